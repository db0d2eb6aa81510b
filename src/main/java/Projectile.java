/**
 * Holds one star's state: a fixed-point yPos that starts 320 pixels above the top, x and size in
 * pixels, animation frame timed by kind, and finish-circle angles.
 */
public class Projectile {
	
	public Projectile(PenguinGameCanvas game, int kind, int width, int height) {
		this.game = game;
		yPos = -320 * PenguinGameCanvas.unit;
		this.kind = kind;
		this.width = width;
		this.height = height;
	}

	private final PenguinGameCanvas game;
	public int xPos;
	public int yPos;
	public int kind;
	public int frame;
	public int width;
	public int height;

	/**
	 * 终点飞行轨迹的角度
	 */
	public short angle;
	public short angleProgress;
	public short angleEnd;
}
