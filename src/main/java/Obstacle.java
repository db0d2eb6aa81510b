/**
 * 关卡中的物体：地面板块、平台、转盘和火焰
 */
public class Obstacle {

	/**
	 * Creates a ground piece, platform or fire. yPos starts 320 logical pixels above the top (in
	 * fixed-point units), outside the range that is drawn or tested, until a spawn places it.
	 */
	public Obstacle(PenguinGameCanvas game, int xPos, int bounceAngle, byte bounceDir,
			byte spriteType, byte variant) {
		this.game = game;
		yPos = -(320) * PenguinGameCanvas.unit;
		dead = false;
		this.xPos = xPos;
		this.bounceAngle = bounceAngle;
		this.bounceDir = bounceDir;
		this.spriteType = spriteType;
		this.variant = variant;
	}

	/**
	 * Creates a turret. angleStart keeps the spawn angle while angle advances during a ride.
	 * handleTurret measures its arc from angleStart.
	 */
	public Obstacle(PenguinGameCanvas g, int xPos, short angle, short angleLimit,
			byte radius, byte spriteType) {
		this.game = g;
		yPos = -(320) * PenguinGameCanvas.unit;
		dead = false;
		this.xPos = xPos;
		this.angle = angle;
		this.angleStart = angle;
		this.angleLimit = angleLimit;
		this.radius = radius;
		this.spriteType = spriteType;
	}

	private final PenguinGameCanvas game;
	public int xPos;
	public int yPos;
	public short angleStart;
	public short angle;
	public short angleLimit;
	public int pivotOffsetX;
	public int pivotOffsetY;
	public int radius;
	/**
	 * 企鹅相对物体的区域：0在左侧，1重叠，2在右侧
	 */
	public byte zone;
	public int bounceAngle;
	/**
	 * For turrets this is the number of degrees added to angle per frame. For platforms,
	 * handlePlatform sets it to twice baseSpeed in whole units when a bounce starts.
	 */
	public int jumpSpeed;
	public byte bounceDir;
	public boolean dead;
	public byte spriteType;
	public int width;
	public int height;
	public byte variant;
}
