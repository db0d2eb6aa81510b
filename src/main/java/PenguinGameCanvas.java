/*
 * Runs a scrolling penguin game on a full-screen canvas. A game thread repaints in a loop and
 * calls update() only while screen is 3; a load thread calls loadAssets until the fifteen
 * obstacles exist. The screen number picks both the paint method and the key handling, and
 * setState switches screens while resetting frame, which many paint methods use as a first-frame
 * load flag. Per level, loadLevel fills spawn tables, spawnLevelObjects recycles fixed pools of
 * obstacles and stars as levelTime advances, and collision handlers change pengState, velocity,
 * scrollSpeed and scrollOffset for updateState to apply.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * One run method serves both the game loop thread and the asset loading thread; run tells them
 * apart by comparing the current thread with gameThread and loadThread.
 */
public class PenguinGameCanvas extends FullCanvas implements Runnable{
	public Player player;
	/**
	 * 游戏界面的宽、高
	 */
	public final int screenWidth = getWidth();
	public final int logicalHeight = 320;
	/**
	 * 游戏实际显示区域的左边距、上边、宽、高
	 */
	public final int marginX = (screenWidth - 240) / 2;
	public final int topEdge = 0;
	/**
	 * The play area is fixed at 240 by 320 pixels and marginX centres it horizontally. For
	 * example, a 320-pixel-wide screen gives marginX 40 and rightEdge 280.
	 */
	public final int playWidth = 240;
	public final int playHeight = 320;
	/**
	 * 计算区域右边框和底边框
	 */
	public final int rightEdge = marginX + playWidth;
	public final int bottomEdge = topEdge + playHeight;
	/**
	 * 字体
	 */
	private static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * 关卡
	 */
	public byte stage = 0;
	/**
	 * 企鹅生命初始化
	 */
	public byte lives = 3;
	public boolean lifeLost = false;//本次撞击是否已扣过生命
	/**
	 * 定点数单位
	 */	
	public static int unit = 10000;
	//倍数，速度，运动距离等都是unit的倍数
	public static int baseSpeed = 5 * unit;
	/**
	 * 企鹅速度
	 */
	public int velocity;
	/**
	 * 背景
	 */
	public int scrollSpeed = baseSpeed;
	/**
	 * Fixed-point horizontal camera offset that is subtracted from each obstacle and star x when
	 * drawing. updateState grows it once posX is past maxPosX or minPosX, and ground or platform
	 * contacts rewrite it to move the penguin's world position.
	 */
	public int scrollOffset;//不为0表示横向移动
	/**
	 * 界面
	 */
	public byte screen = 0;
	/**
	 * 帧
	 */
	public int frame;//图片帧
	/**
	 * 界面图片
	 */
	public Image dingtiImage;//各个地形的顶替
	public Image dingti1Image;
	public Image dingti2Image;
	public Image logo1Image;
	public Image backgroundImage;
	public Image pauseImage;
	public Image menuImage;
	public Image sanjiaoImage;
	public Image endImage;
	public Image overlayImage;
	public Image explainImage;
	/**
	 * 游戏界面图片
	 */
	public Image pengImage;
	public Image backImage;
	public Image clogImage;
	public Image windImage;
	public Image manImage;
	public Image xingImage;
	public Image fireImage;
	public Image iconImage;//icon序列帧，包括标签，分数和生命
	/**
	 * 撞击图片大小
	 */
	public int hitImageWidth;
	public int hitImageHeight;
	/**
	 * 撞击效果
	 */
	public byte hitTimer = 10;
	public int hitX;
	public int hitY;
	/**
	 * 菜单
	 */
	public byte[] menuItems = { 5, 3, 4, 16, 2 };
	/**
	 * Each row lists the entries for one menuState. keyPressed treats the numbers as action codes,
	 * and paintMenu multiplies the selected one by cursorWidth to pick a 13-pixel column of the
	 * menu image.
	 */
	public byte[][] menuLayouts = { 
		{ 5, 3, 4, 16, 2 }, { 0, 3, 4, 10, 2 }, { 1, 5, 3, 4, 16, 2 },
		{ 8 }, { 7, 6 }, { 13, 14, 15 }, { 11, 12 } };
	public byte menuState;//对应上一句每一组菜单
	/**
	 * Row that the right soft key returns to from rows 3 and 6. In-game exits set it to 2, and
	 * paintMenu loads a different background when it is 0.
	 */
	public byte lastMenuState;
	public int menuCursor;//指向菜单中的哪一个
	public int cursorWidth = 13;
	/**
	 * Set by any key except FIRE and 5, and cleared by any release. updateFinish uses it to leave
	 * the star tally state 7 early.
	 */
	public boolean keyHeld;
	/**
	 * 抖动
	 */
	public byte bobStep;
	/**
	 * paintMenu swings bobStep between 0 and 10 to move the two cursor arrows in and out; setState
	 * resets it to 0.
	 */
	public boolean bobUp = true;
	/**
	 * 时间
	 */
	public int defaultDelay = 30;
	/**
	 * Milliseconds the game thread sleeps per loop. Flip, dash and tally poses lower it toward 20
	 * for faster animation, and many state changes set it back to defaultDelay.
	 */
	public int sleepDelay = defaultDelay;
	/**
	 * 随机数
	 */
	public Random random = new Random();
	/**
	 * 线程
	 */
	public Thread gameThread;
	/**
	 * Started by restart for stage 0. run leaves its loading loop once loadAssets sets this field
	 * to null.
	 */
	public Thread loadThread;
	/**
	 * 云
	 */
	public int cloudX[] = new int[3];
	public int cloudY[] = new int[3];
	public byte cloudSizes[] = new byte[3];
	/**
	 * Fixed-point scroll of the bottom background strip. updateClouds wraps it between 0 and
	 * (logicalHeight + strip height) * unit.
	 */
	public int bottomOffset;
	/**
	 * 企鹅
	 */
	public int pengState = 0;
	/**
	 * Row of frameTable for the current pose. Drawing, obstacle collision, star pickup and hit
	 * zones all read this row, so changing the pose also changes the hit box.
	 */
	public int penguinFrame;
	public boolean finalMode = false;//终点阶段
	public int animIndex;//相同动作的不同动画
	/**
	 * posX is fixed-point. Motion moves posX freely between these two screen positions, 49 and 100
	 * pixels into the play area; beyond them it goes into scrollOffset instead.
	 */
	public int minPosX = (marginX + 49) * unit;
	public int maxPosX = (marginX + 100) * unit;
	public int posX = minPosX;//在x轴的基本水平位置
	/**
	 * Unlike posX, posY is plain pixels. It is compared with obstacle tops only after those are
	 * divided by unit.
	 */
	public int posY = 60;
	public int hitMargin = 5;
	public int accel = 1 * unit;//加速度
	/**
	 * Sub-state of pengState 1 set by keyPressed: 1 after a second FIRE press, 2 after the down
	 * key, 3 after the up key, and 0 otherwise. Gravity and the pose both depend on it.
	 */
	public byte phase = 0; //阶段
	/**
	 * Counts the 10 boost frames of phase 3. Gravity resumes after that, and scrollSpeed falls
	 * back to baseSpeed.
	 */
	public byte phaseTimer;//阶段计时器
	/**
	 * Once this passes 15, updateState respawns the penguin.
	 */
	public byte idleCounter;//撞击后停留计数
	/**
	 * 企鹅分框
	 */
	public int[][] frameTable = {
			// 左，上，宽，高，x偏移，y偏移
			{ 165, 161, 40, 38, 0, -25 },
			{ 165, 199, 40, 37, 0, -24 },
			{ 165, 236, 40, 39, 0, -26 },
			{ 164, 0, 41, 45, 0, -27 }, 
			{ 5, 145, 34, 41, 0, -26 },
			{ 131, 0, 33, 42, 0, -26 },
			{ 131, 4, 33, 34, 0, -24 },
			{ 131, 79, 33, 27, 0, -10 },
			{ 131, 106, 31, 35, 0, -16 },
			{ 131, 141, 33, 27, 0, -18 },
			{ 131, 168, 33, 34, 0, -10 },
			{ 131, 0, 33, 42, 0, -26 },
			{ 41, 0, 45, 44, 0, -26 },
			{ 47, 47, 44, 44, 0, -29 },
			{ 46, 91, 45, 44, 0, -28 },
			{ 46, 217, 35, 48, 0, -33 },
			{ 0, 0, 41, 54, 0, -24 },
			{ 4, 55, 41, 90, 0, -25 },
			{ 58, 135, 34, 41, 0, -25 },
			{ 5, 145, 34, 41, 0, -25 },
			{ 164, 0, 41, 45, 0, -27 },
			{ 171, 48, 34, 40, 0, -23 },
			{ 165, 88, 40, 34, 0, -18 },
			{ 164, 122, 41, 39, 0, -25 },
			{ 165, 236, 40, 39, 0, -26 },
			{ 164, 0, 41, 45, -3, -33 },
			{ 171, 48, 34, 40, -7, -33 },
			{ 128, 202, 37, 39, -21, -39 },
			{ 121, 241, 44, 38, -35, -38 },
			{ 86, 0, 45, 34, -39, -27 },
			{ 92, 34, 39, 33, -39, -16 },
			{ 91, 68, 40, 43, -38, -7 },
			{ 97, 111, 34, 40, -28, -3 },
			{ 94, 151, 37, 39, -17, 0 },
			{ 84, 190, 44, 40, -9, -2 },
			{ 81, 230, 40, 35, -7, -6 },
			{ 165, 236, 40, 39, 0, -26 },
			{ 164, 0, 41, 45, 0, -27 },
			{ 171, 48, 34, 40, 0, -23 },
			{ 128, 202, 37, 39, 0, -21 },
			{ 121, 241, 44, 38, 0, -21 },
			{ 86, 0, 45, 34, 0, -16 },
			{ 92, 34, 39, 33, -5, -13 },
			{ 91, 68, 40, 43, 0, -16 },
			{ 97, 111, 34, 40, 0, -16 },
			{ 94, 151, 37, 39, 0, -17 },
			{ 84, 190, 44, 40, 0, -20 },
			{ 81, 230, 40, 35, 0, -18 }
	};
	/**
	 * 分层的背景图片的坐标和大小
	 */
	public int[][] backgroundFrames;
	/**
	 * 地面物件在图片中的坐标和大小
	 */
	public int[][] spriteFrames;
	/**
	 * 地面组件的刷出信息：x，起始y，高
	 */
	public int[][] groundSpawns;
	/**
	 * 火焰的刷出位置
	 */
	public int[] fireSpawnTimes;
	/**
	 * 平台的刷出信息
	 */
	public int[][] platformSpawns;
	/**
	 * 转盘的刷出信息：x，y，起始角，终止角，半径，类型，中心x，中心y，转速
	 */
	public int[][] turretSpawns;
	/**
	 * 检查点位置
	 */
	public int[] checkpointTimes;
	/**
	 * 星星（吃到加分）
	 */
	public Projectile[] projectiles;
	/**
	 * Built once per level by updateFinish, one star per 100 unbanked points. restart sets it back
	 * to null so the next level builds its own.
	 */
	public Projectile[] finishProjectiles;
	/**
	 * 关卡背景序号
	 */
	public int themeIndex;
	/**
	 * 终点星星出现的倒计时
	 */
	public int finishCountdown;
	/**
	 * 已飞完的终点星星数
	 */
	public int finishArrivals;
	/**
	 * 星星的x坐标和出现位置
	 */
	public int[] projectileXPositions;
	/**
	 * Parallel to projectileXPositions: entry k is the trigger position, in pixels of levelTime,
	 * at which star k is placed.
	 */
	public int[] projectileTimes;
	public int projectileCounter;//用于指定放哪一个
	/**
	 * 地面组件
	 */
	public Obstacle[] obstacles;
	/**
	 * 关卡已滚动的距离
	 */
	public int levelTime;
	/**
	 * 各类物体下一个刷出的序号
	 */
	public int groundSpawnIndex;
	/**
	 * Fire spawns cycle through obstacle slots 9 to 13. Fresh starts begin this at 5, leaving in
	 * place the fires that createSprites stacks from yPos 0, while a checkpoint respawn replays
	 * from 0.
	 */
	public int fireSpawnIndex;
	public int platformSpawnIndex;
	public int turretSpawnIndex;
	public int checkpointIndex;
	/**
	 * Vertical part of the snap onto a turret's rim, subtracted from scrollSpeed when a ride
	 * begins.
	 */
	public int recoil;
	/**
	 * The turret's radius vector from the last frame, and its angle for the pose.
	 */
	public int pushX;
	public int pushY;
	public int angleDeg;
	/**
	 * Counts frames in states 5 and 6 that had no contact, before the penguin is returned to state
	 * 1.
	 */
	public byte stateTimer;
	/**
	 * 吃星星得分
	 */
	public int score;
	/**
	 * Nonzero while the floating +100 label shows; updateBonus clears it after 10 frames.
	 */
	public int bonusPoints;
	public int bonusTimer;
	public int bonusWidth = 12;
	public int bonusHeight = 10;
	public int bonusX;
	public int bonusY;
	/**
	 * Column 4 is a frame counter that paintArrow increments. Starting stage 0 rebuilds the whole
	 * table in spawnLevelObjects, which resets those counters.
	 */
	public int[][] arrowRanges = {
			// 起点，终点，交替显示的两个帧号，计数器
			{ 200, 300, 0, 4, 0 },
			{ 450, 550, 0, 1, 0 },
			{ 750, 850, 0, 3, 0 },
			{ 1000, 1130, 0, 2, 0 }
	};
	/**
	 * Current row of arrowRanges; paintArrow moves it forward as levelTime passes each row's
	 * start.
	 */
	public int rangeIndex;
	public Image arrowheadImage;
	public int arrowFrameWidth;
	public int arrowFrameHeight;
	public static boolean paused;
	/**
	 * 已结算的分数
	 */
	public int bankedScore;
	public Image offscreenImage = Image.createImage(320, 240);
	/**
	 * Counts loadAssets calls. paintLoading turns it into a progress bar that is full at 40.
	 */
	public int loadStep;
	public byte bounceDir;//用于判断左弹还是右弹
	/**
	 * checkObstacleCollision resets this to 0 each frame. Contacts set it to 1 (pushed back by
	 * ground), 2 (on a turret) or 3 (on a platform). Because updateState runs first, the bounce
	 * states read the previous frame's value.
	 */
	public byte collisionType;
	/**
	 * Frames between releases of successive finish stars.
	 */
	public int finishDelay = 15;

	/**
	 * Only stage 0's tables are loaded here. Images, stars and obstacles are created later, when a
	 * menu action calls restart and starts the load thread. Setting musicOn makes showNotify start
	 * the music.
	 */
	public PenguinGameCanvas() {
		//加载第一关数据
		loadLevel(stage);
		musicOn = true;
		//跑线程
		gameThread = new Thread(this);
		gameThread.start();
	}
	/**
	 * 加载关卡数据
	 */
	public void loadLevel(int level) {
		// Each call creates a new TrackData and replaces all level tables. Spawn indexes must be
		// reset separately, as loadAssets and respawn do.
		TrackData td = new TrackData();
		backgroundFrames = td.getBackgroundFrames(level);// 背景层
		spriteFrames = td.getSpriteFrames(level);// 地面层物件
		groundSpawns = td.getGroundSpawns(level);// 初始地面组件，因为后来是不断加入的
		fireSpawnTimes = td.getFireSpawnTimes(level);// prime fires.
		platformSpawns = td.getPlatformSpawns(level);// prime platforms.
		turretSpawns = td.getTurretSpawns(level);// prime turrets.
		projectileXPositions = td.getProjectileXPositions(level);
		projectileTimes = td.getProjectileTimes(level);
		checkpointTimes = td.getCheckpoints(level);
	}
	/**
	 * 游戏重新开始
	 */
	public void restart() {
		/**
		 * 每条路开始或重开
		 */
		levelTime = 0;
		// Lives and checkpoint reset for every stage start. Clearing finalMode lets updateFinish
		// run its thresholds again.
		lives = 3;
		checkpointIndex = 0;
		finalMode = false;
		// Clearing this re-arms the finish sequence in updateFinish for the new level.
		finishProjectiles = null;
		finishArrivals = 0;
		// Stage 4 is reached after stage 3 finishes. It sets up the falling scene on screen 4 with
		// posY -50 and wraps stage to 0 without loading any level.
		if (stage == 4) {
			posY = -50;
			setState((byte) 4);
			stage = 0;
			return;
		}
		loadLevel(stage);
		// Stage 0 loads everything on the load thread while screen 2 waits for obstacles[14].
		// Later stages keep loaded images, swap only the theme pair, and respawn at once.
		if (stage == 0) {
			themeIndex = 0;
			loadStep = 0;
			// obstacles is cleared first, so the loading screen and the screen 2 key handler wait
			// until createSprites refills it.
			obstacles = null;
			loadThread = new Thread(this);
			loadThread.start();
		} else {
			loadTheme(stage);
			respawn();
		}
	}
	/**
	 * 来电模式
	 */
	protected void hideNotify() {
		// Losing the display during play moves to menu row 2. Because update runs only on screen
		// 3, the game stops advancing.
		paused = true;
		if (screen == 3) {
			setState((byte) 1);
			menuState = 2;
			lastMenuState = 2;
			menuCursor = 0;
			menuItems = menuLayouts[menuState];
		}
	}
	protected void showNotify() {
		// Music resumes only if it was on when the display was lost.
		paused = false;
		if (musicOn) {
			playMusic();
		}
	}
	/**
	 * 按键处理
	 */
	public void keyPressed(int code) {
		// Every key but the jump keys (FIRE and 5) sets keyHeld.
		if (code != -5 && code != 53)
			keyHeld = true;
		// Keys are handled per screen, using the same numbers as the paint switch. Screens 0, 4
		// and 5 have no case here and advance by themselves in their paint methods.
		switch (screen) {
		case 9:
			if (code == -7) {
				setState((byte) 1);
			}
			break;
		case 3:
			switch (code) {
			case -1:
			case 50:
				if (!finalMode) {
					// Up acts only in state 1 with phase 0. It triples scrollSpeed for the 10
					// frames that updateState counts with phaseTimer, then gravity applies at 1
					// accel per frame.
					if (pengState == 1 && phase == 0) {
						phaseTimer = 0;
						velocity = 5 * unit;
						scrollSpeed = baseSpeed * 3;
						phase = 3;
					}
				}
				break;
			case -2:
			case 56:
				if (!finalMode) {
					// Down sets a 7-unit push at triple scroll speed. In phase 2, gravity takes 1
					// accel per frame instead of 2.
					if (pengState == 1 && phase == 0) {
						velocity = 7 * unit;
						scrollSpeed = baseSpeed * 3;
						phase = 2;
					}
				}
				break;
			case -3:
			case 52:
				if (!finalMode) {
					// Left holds state 4 only from the ground states 0 and 2; keyReleased turns it
					// back into state 1.
					if (pengState == 0 || pengState == 2)
						pengState = 4;
				}
				break;
			case -5:
			case 53:
				if (!finalMode) {
					// From the ground, FIRE starts a jump at 14 units per frame. A second press in
					// phase 0 gives 16 units and phase 1. animIndex -1 makes updatePenguinFrame
					// start the flip at frameTable row 36.
					if (pengState == 0 || pengState == 2) {
						pengState = 1;
						velocity = 14 * unit;
						phase = 0;
					} else if (pengState == 1 && phase == 0) {
						velocity = 16 * unit;
						phase = 1;
						animIndex = -1;
					}
				}
				break;
			case -6:// pause.
				setState((byte) 7);
				break;
			case -7:
				setState((byte) 1);
				menuState = 2;
				lastMenuState = 2;
				menuCursor = 0;
				menuItems = menuLayouts[menuState];
				break;
			}
			break;
		case 7:
			switch (code) {
			case -6:
				setState((byte) 3);
				break;
			case -7:
				setState((byte) 1);
				menuState = 2;
				lastMenuState = 2;
				menuCursor = 0;
				menuItems = menuLayouts[menuState];
				break;
			}
			break;
		case 8:
			setState((byte) 1);
			break;
		case 6:
			setState((byte) 1);
			break;
		case 2:
			// Slot 14 is the last that createSprites fills, so this waits for loading to finish
			// before entering the game.
			if (obstacles != null && obstacles[14] != null) {
				setState((byte) 3);
				// All stars are parked above the drawn range before play starts, so none from the
				// spawn tables shows until spawnLevelObjects places it.
				for (int i = 0; i < projectiles.length; i++) {
					projectiles[i].yPos = -logicalHeight * unit;
				}
				backgroundImage = null;
			}
			break;
		case 1:
			overlayImage = null;
			explainImage = null;
			switch (code) {
			case -5:
			case 53:
				// Action codes from menuLayouts: 2 quits, 0 restarts the stage, 1 resumes, 5
				// starts over from stage 0, 6 and 7 toggle music, 3, 4, 8, 9 and 10 open other
				// rows, 11 and 12 open screens 8 and 6, 13 to 15 go back to row 3, and 16 opens
				// screen 9.
				switch (menuItems[menuCursor]) {
				case 2:
					stopMusic();
					try {
						hbMIDlet.quit();
					} catch (MIDletStateChangeException e) {
						e.printStackTrace();						
					}
					break;
				case 0:
					// Restarting the stage drops score back to bankedScore, discarding stars
					// collected since the last finish tally.
					score = bankedScore;
					restart();
					setState((byte) 2);
					backgroundImage = null;
					break;
				case 1:
					setState((byte) 3);
					backgroundImage = null;
					break;
				case 5:
					// Reset scores and start over.
					score = 0;
					bankedScore = 0;
					stage = 0;
					restart();
					setState((byte) 2);
					menuImage = null;
					sanjiaoImage = null;
					break;
				case 6:
				case 7:// music.
					if (musicOn) {
						stopMusic();
						// After a toggle the cursor shows the new music state: 1 when on and 0
						// when off. paintMenu applies the same mapping every frame on row 4.
						menuCursor = 0;
					} else {
						playMusic();
						menuCursor = 1;
					}
					break;
				case 3:
					menuState = 3;
					menuCursor = 0;
					menuItems = menuLayouts[menuState];
					break;
				case 4:
					menuState = 6;
					menuCursor = 0;
					menuItems = menuLayouts[menuState];
					break;
				case 8:
					menuState = 4;
					menuCursor = 0;
					menuItems = menuLayouts[menuState];
					break;
				case 9:
					menuState = 5;
					menuCursor = 0;
					menuItems = menuLayouts[menuState];
					break;
				case 10:
					menuState = lastMenuState = 0;
					frame = 0;
					menuCursor = 0;
					menuItems = menuLayouts[menuState];
					break;
				case 11:
					setState((byte) 8);
					break;
				case 12:
					setState((byte) 6);
					break;
				case 13:
					menuState = 3;
					menuCursor = 1;
					menuItems = menuLayouts[menuState];
					break;
				case 14:
					menuState = 3;
					menuCursor = 1;
					menuItems = menuLayouts[menuState];
					break;
				case 15:
					menuState = 3;
					menuCursor = 1;
					menuItems = menuLayouts[menuState];
					break;
				case 16:
					setState((byte) 9);
					break;
				}
				break;
			case -4:
			case 54:
				// Rows 3 and 4 ignore these keys. Elsewhere the cursor wraps: for example,
				// stepping back from 0 on a five-item row lands on 4.
				if (menuState != 4 && menuState != 3) {
					menuCursor = menuCursor - 1;
					if (menuCursor < 0) { 
						menuCursor = menuItems.length - 1; 
					}
					frame = 1;//重新播放菜单动画
				}
				break;
			case -3:
			case 52:
				if (menuState != 4 && menuState != 3) {
					menuCursor = menuCursor + 1;
					if (menuCursor >= menuItems.length) {
						menuCursor = 0;
					}
					frame = 1;
				}
				break;
			case -7:
				// The right soft key backs out one level. Rows 3 and 6 return to lastMenuState,
				// and rows 4 and 5 return to row 3 with the cursor on the entry that opened them.
				switch (menuState) {
				case 3:
					menuState = lastMenuState;
					menuCursor = 1;
					menuItems = menuLayouts[menuState];
					break;
				case 4:
					menuState = 3;
					menuCursor = 0;
					menuItems = menuLayouts[menuState];
					break;
				case 5:
					menuState = 3;
					menuCursor = 1;
					menuItems = menuLayouts[menuState];
					break;
				case 6:
					menuState = lastMenuState;
					menuCursor = 2;
					menuItems = menuLayouts[menuState];
					break;
				}
				break;
			}
		}
	}
	public void keyReleased(int keycode) {
		// Any release clears keyHeld. Releasing left during play ends the hold state 4 by
		// switching to state 1.
		keyHeld = false;
		if (screen == 3) {
			switch (keycode) {
			case -3:
			case 52:
				if (pengState == 4) {
					pengState = 1;
				}
				break;
			}
		}
	}

	protected void paint(Graphics g) {
		switch (screen) {
		case 0:
			paintLogo(g);
			break;
		case 2:
			paintLoading(g);
			break;
		case 1:
			paintMenu(g);
			break;
		case 3:
			paintGame(g);
			break;
		case 4:
			paintFire(g);
			break;
		case 7:
			paintPause(g);
			break;
		case 5:
			paintEnd(g);
			break;
		case 6:
			paintExplain(g);
			break;
		case 8:
			paintExpound(g);
			break;
		case 9:
			paintAbout(g);
			break;
		}
		/**
		 * 画显示区域的黑色边框
		 */
		g.setClip(0, 0, screenWidth, logicalHeight);
		// The clip is widened to the whole screen just before this line because drawFrame leaves
		// it at the last sprite's rectangle, which would otherwise cut off the border.
		g.setColor(0x000000);
		g.drawRect(marginX, topEdge, playWidth, playHeight);
	}
	/**
	 * 主线程更新并重画界面
	 * 加载线程读取资源
	 */
	public void run() {
		// The game thread loop runs update only on screen 3 but repaints on every pass. The load
		// thread loop calls loadAssets until loadAssets sets loadThread to null.
		Thread runningThread = Thread.currentThread();		
		while (runningThread == gameThread) {
			if (screen == 3) {
				update();
			}
			repaint();
			try {
				Thread.sleep(sleepDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		while (runningThread == loadThread) {
			// Assets.
			loadAssets();
			try {
				Thread.sleep(sleepDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 加载企鹅、云等游戏界面必须图片
	 * 少许其他游戏初始化参数
	 */
	public void loadAssets() {
		// Loading is spread across calls, one chunk at each of steps 10, 15, 20, 25, 30 and 35,
		// with a sleep between calls. Repaints of the progress bar happen between chunks.
		loadStep++;
		if (loadStep == 10) {
			{
				// The same spawn and penguin resets as respawn performs, so a fresh stage 0 starts
				// at levelTime 0 in state 1.
				levelTime = 0;
				// level geometry
				groundSpawnIndex = 0;
				fireSpawnIndex = 5;
				platformSpawnIndex = 0;
				turretSpawnIndex = 0;
				projectileCounter = 0;
				// Penguin
				posX = minPosX;
				posY = 60;
				scrollOffset = 0;
				sleepDelay = defaultDelay;
				pengState = 1;
				phase = 0;
				idleCounter = 0;
			}
			windImage = loadImage("/wind.png");
			pengImage = loadImage("/peng.png");
			hitImageWidth = pengImage.getWidth();
			hitImageHeight = pengImage.getHeight();
		} else if (loadStep == 15) {
			clogImage = loadImage("/clog.png");
			backImage = loadImage("/back.png");
		} else if (loadStep == 20) {
			manImage = loadImage("/man.png");
		} else if (loadStep == 25) {
			iconImage = loadImage("/icon2.png");
			// clouds
			for (int i = 0; i < 3; i++) {
				// Cloud x lands 90 to 239 pixels into the play area. Cloud y falls anywhere from 0
				// to bottomEdge - 1 pixels and is stored fixed-point.
				cloudX[i] = marginX + 90 + Math.abs(random.nextInt()) % 150;
				cloudY[i] = Math.abs(random.nextInt()) % bottomEdge * unit;
				cloudSizes[i] = (byte) (Math.abs(random.nextInt()) % 104);
			}
		} else if (loadStep == 30) {
			xingImage = loadImage("/xing.png");			
			// Game variables
			{
				// Ten stars, each given a kind from 1 to 5. In paintProjectiles, kind is how many
				// frames each of a star's two animation cells lasts.
				projectiles = new Projectile[10];
				for (int i = 0; i < projectiles.length; i++)
					projectiles[i] = new Projectile(this,
							(Math.abs(random.nextInt() % 5)) + 1,
							xingImage.getWidth() / 6, xingImage.getHeight());
			}
		} else if (loadStep == 35) {
			createSprites();
		} else if (loadStep < 40) {
		} else if (obstacles[14] != null) {
			loadThread = null;
		}
	}
	/**
	 * 加载关卡图形
	 * 
	 * @param level
	 */
	public void loadTheme(int level) {
		// Levels 0 and 1 share theme 0, while 2 and 3 get their own image pairs. updateState jumps
		// from stage 1 to 3.
		if (level <= 1) {// 现在支持三种关卡的背景
			themeIndex = 0;
			backImage = loadImage("/back.png");
			clogImage = loadImage("/clog.png");
		} else if (level == 2) {
			themeIndex = 1;
			backImage = loadImage("/back2.png");
			clogImage = loadImage("/clog2.png");
		} else if (level == 3) {
			themeIndex = 2;
			backImage = loadImage("/back3.png");
			clogImage = loadImage("/clog3.png");
		}
		// The obstacle pool is rebuilt with new objects, so every slot returns to its parked or
		// stacked start position.
		createSprites();
	}
	/**
	 * 创建图形
	 */
	public void createSprites() {
		// Fixed pool of 15 slots: 0-3 ground, 4-5 platforms, 6-8 turrets and 9-14 fires.
		// spawnLevelObjects and respawn pick slots with matching modulo arithmetic, so these
		// ranges must stay in step with them.
		obstacles = new Obstacle[15];
		for (int i = 0; i < obstacles.length; i++) {
			if (i < 4) {// 地面板块
				// Ground pieces use sprite type 1. Their height is left 0 until a spawn copies it
				// from groundSpawns.
				obstacles[i] = new Obstacle(this, groundSpawns[i][0], 0
						, (byte) 1, (byte) 1, (byte) 1);
				obstacles[i].width = spriteFrames[obstacles[i].spriteType][2];
			} else if (i < 6) {// 平台
				// Platforms start from the first two platformSpawns rows. Width and height stay 0
				// until a spawn sets them from spriteFrames.
				obstacles[i] = new Obstacle(this, platformSpawns[i - 4][0],
						platformSpawns[i - 4][2],
						(byte) platformSpawns[i - 4][3],
						(byte) platformSpawns[i - 4][4],
						(byte) platformSpawns[i - 4][5]);
			} else if (i < 9) {// 转盘
				// jumpSpeed is not set here, so a turret does not turn until a spawn copies its
				// speed from column 8.
				obstacles[i] = new Obstacle(this, turretSpawns[i - 6][0],
						(short) turretSpawns[i - 6][2],
						(short) turretSpawns[i - 6][3],
						(byte) turretSpawns[i - 6][4],
						(byte) turretSpawns[i - 6][5]);
				obstacles[i].width = spriteFrames[obstacles[i].spriteType][2];
				obstacles[i].height = spriteFrames[obstacles[i].spriteType][3];
				obstacles[i].pivotOffsetX = turretSpawns[i - 6][6];
				obstacles[i].pivotOffsetY = turretSpawns[i - 6][7];
			} else if (i < 15) {// 火焰，初始位置注意不一样
				obstacles[i] = new Obstacle(this, 0, 0
				, (byte) 1, (byte) 0, (byte) 1);
				obstacles[i].width = spriteFrames[obstacles[i].spriteType][2];
				obstacles[i].height = spriteFrames[obstacles[i].spriteType][3];
				// Fires stack downward from yPos 0. With a 40-pixel sprite, slot 9 would sit at 0,
				// slot 10 at 40, and so on up to slot 14 at 200.
				obstacles[i].yPos = (i - 9) * obstacles[i].height * unit;
				// Starting in zone 2 makes checkObstacleCollision treat an overlap as a push-back
				// rather than a hit until updateHitZones recomputes the zone.
				obstacles[i].zone = 2;
			}
		}
	}
	/**
	 * 重生：重置刷出序号，并按当前检查点重新摆放物体
	 */
	public void respawn() {
		// Spawn indexes are reset first. With no lives left the whole level restarts; otherwise
		// the pools are replayed up to the current checkpoint.
		groundSpawnIndex = 0;
		fireSpawnIndex = 5;
		platformSpawnIndex = 0;
		turretSpawnIndex = 0;
		projectileCounter = 0;
		if (lives == 0) {// 没有生命时从头开始
			levelTime = 0;
			checkpointIndex = 0;
			// Obstacles
			for (int i = 0; i < obstacles.length; i++) {
				// Slots 0-8 are parked above the view, and fires are restacked exactly as
				// createSprites placed them.
				if (i < 9) {
					obstacles[i].yPos = -logicalHeight * unit;
				} else {
					obstacles[i].yPos = (i - 9) * obstacles[i].height * unit;
				}
			}
			// projectiles
			for (int i = 0; i < projectiles.length; i++) {
				projectiles[i].yPos = -logicalHeight * unit;
			}
		} else {// 从检查点重新刷出
			// Each pass places at most one item per table, and the loop repeats while any table
			// placed one. This catches the pools up to a view ending one screen height (320) past
			// the checkpoint, which spawnLevelObjects would otherwise have reached one item per
			// frame.
			levelTime = checkpointTimes[checkpointIndex] * unit;
			boolean keepGoing = true;
			// Unlike a fresh start, a checkpoint replay walks the fire table from entry 0.
			fireSpawnIndex = 0;
			int reckonedTime = levelTime + logicalHeight * unit;
			while (keepGoing) {
				keepGoing = false;
				int ls = groundSpawns.length;
				if (reckonedTime < (groundSpawns[ls - 1][1] + 20) * unit
						&& reckonedTime >= groundSpawns[groundSpawnIndex % ls][1] * unit) {
					keepGoing = true;
					obstacles[groundSpawnIndex % 4].xPos = groundSpawns[groundSpawnIndex % ls][0];
					obstacles[groundSpawnIndex % 4].height = groundSpawns[groundSpawnIndex % ls][2];
					obstacles[groundSpawnIndex % 4].yPos = groundSpawns[groundSpawnIndex % ls][1] * unit;
					groundSpawnIndex++;
				}
				ls = platformSpawns.length;
				if (reckonedTime < (platformSpawns[ls - 1][1] + 50) * unit
						&& reckonedTime >= platformSpawns[platformSpawnIndex % ls][1] * unit) {
					keepGoing = true;
					int platformIndex = platformSpawnIndex % 2 + 4;
					obstacles[platformIndex].xPos = platformSpawns[platformSpawnIndex % ls][0];
					obstacles[platformIndex].spriteType = (byte) platformSpawns[platformSpawnIndex % ls][4];
					obstacles[platformIndex].width = spriteFrames[obstacles[platformIndex].spriteType][2];
					obstacles[platformIndex].height = spriteFrames[obstacles[platformIndex].spriteType][3];
					obstacles[platformIndex].yPos = platformSpawns[platformSpawnIndex % ls][1] * unit;
					obstacles[platformIndex].bounceAngle = platformSpawns[platformSpawnIndex
							% ls][2];
					obstacles[platformIndex].bounceDir = (byte) platformSpawns[platformSpawnIndex
							% ls][3];
					platformSpawnIndex++;
				}
				ls = turretSpawns.length;
				if (reckonedTime < (turretSpawns[ls - 1][1] + 50) * unit
						&& reckonedTime > turretSpawns[turretSpawnIndex % ls][1] * unit) {
					keepGoing = true;
					int turretIndex = turretSpawnIndex % 3 + 6;
					obstacles[turretIndex].xPos = turretSpawns[turretSpawnIndex % ls][0];
					obstacles[turretIndex].spriteType = (byte) turretSpawns[turretSpawnIndex % ls][5];
					obstacles[turretIndex].width = spriteFrames[obstacles[turretIndex].spriteType][2];
					obstacles[turretIndex].height = spriteFrames[obstacles[turretIndex].spriteType][3];
					obstacles[turretIndex].angleStart = obstacles[turretIndex].angle = (short) turretSpawns[turretSpawnIndex
							% ls][2];
					obstacles[turretIndex].angleLimit = (short) turretSpawns[turretSpawnIndex
							% ls][3];
					obstacles[turretIndex].pivotOffsetX = turretSpawns[turretSpawnIndex % ls][6];
					obstacles[turretIndex].pivotOffsetY = turretSpawns[turretSpawnIndex % ls][7];
					obstacles[turretIndex].radius = turretSpawns[turretSpawnIndex
							% ls][4];
					obstacles[turretIndex].jumpSpeed = turretSpawns[turretSpawnIndex
							% ls][8];
					obstacles[turretIndex].yPos = turretSpawns[turretSpawnIndex % ls][1] * unit;
					turretSpawnIndex++;
				}
				ls = fireSpawnTimes.length;
				// fires
				if (reckonedTime < (fireSpawnTimes[ls - 1] + 50) * unit
						&& reckonedTime >= fireSpawnTimes[fireSpawnIndex % ls]
								* unit) {
					keepGoing = true;
					int fireIndex = fireSpawnIndex % 5 + 9;
					obstacles[fireIndex].yPos = fireSpawnTimes[fireSpawnIndex
							% ls]
							* unit;
					fireSpawnIndex++;
				}
				ls = projectileXPositions.length;
				// projectiles
				if (reckonedTime < (projectileTimes[ls - 1] + 20) * unit
						&& reckonedTime >= projectileTimes[projectileCounter
								% ls]
								* unit) {
					keepGoing = true;
					int projectileIndex = projectileCounter % 10;
					projectiles[projectileIndex].xPos = projectileXPositions[projectileCounter
							% ls];
					projectiles[projectileIndex].yPos = projectileTimes[projectileCounter
							% ls]
							* unit;
					projectileCounter++;
				}
			}
		}
		// Both branches end with the penguin at its start position in state 1, phase 0, with no
		// camera offset.
		posX = minPosX;
		posY = 60;
		scrollOffset = 0;
		sleepDelay = defaultDelay;
		pengState = 1;
		phase = 0;
		idleCounter = 0;
	}

	public void update() {
		// baseSpeed grows by 3 fixed-point units for every pixel of levelTime. After 1000 pixels
		// (levelTime 10,000,000) it is 50000 + 3000 = 53000. The field is static, so the new value
		// is shared by everything that reads it.
		baseSpeed = 5 * unit + (levelTime / 10000) * 3;// 随距离加速滚动
		// States 3 and 7 freeze clouds, collisions, star pickups and spawning. State, finish,
		// bonus and pose updates still run in them.
		if (pengState != 3 && pengState != 7) {
			updateClouds();
		}
		updateState();
		if (pengState != 3 && pengState != 7) {
			checkObstacleCollision();
			checkProjectileHits();
			spawnLevelObjects();
			updateHitZones();
		}
		updateFinish();
		updateBonus();
		updatePenguinFrame();
	}
	/**
	 * 底部背景与scrollSpeed同速，云按不同速度移动
	 */
	public void updateClouds() {
		if (scrollSpeed >= 0) {
			// Scrolling forward, bottomOffset wraps to 0 after (320 + strip height) pixels. Cloud
			// i moves at scrollSpeed / (i + 2), so cloud 0 moves at half speed. A cloud is
			// recycled at the bottom once its top passes -(size + 50) pixels.
			bottomOffset = bottomOffset + scrollSpeed >= (logicalHeight + backgroundFrames[4][3])
					* unit ? 0 : bottomOffset + scrollSpeed;
			for (int i = 0; i < 3; i++) {
				cloudY[i] -= scrollSpeed / (i + 2);
				if ((cloudY[i] / unit) < (-(cloudSizes[i] + 50))) {
					cloudX[i] = marginX + 90 + Math.abs(random.nextInt()) % 150;
					cloudY[i] = logicalHeight * unit;
					cloudSizes[i] = (byte) (Math.abs(random.nextInt()) % 104);
				}
			}
		} else {
			// Scrolling backward, bottomOffset wraps to its maximum at 0. Clouds that pass below
			// the view restart 104 to 303 pixels above the top.
			bottomOffset = bottomOffset + scrollSpeed <= 0 ? (logicalHeight + backgroundFrames[4][3])
					* unit
					: bottomOffset + scrollSpeed;
			for (int i = 0; i < 3; i++) {
				cloudY[i] -= scrollSpeed / (i + 2);
				if (cloudY[i] > logicalHeight * unit) {
					cloudX[i] = marginX + 90 + Math.abs(random.nextInt()) % 150;
					cloudY[i] = -Math.abs(random.nextInt() % 200) * unit
							- 104 * unit;
					cloudSizes[i] = (byte) (Math.abs(random.nextInt()) % 104);
				}
			}
		}
	}
	/**
	 * 按企鹅状态更新位置和速度
	 */
	public void updateState() {
		switch (pengState) {
		case 2:
		case 0:
			// A negative scrollOffset eases back by accel per frame. posX moves the other way by
			// the same amount, so posX + scrollOffset, the world position, stays unchanged.
			if (scrollOffset < -1) {
				scrollOffset += accel;
				posX -= accel;
			}

			// scrollSpeed steps by 200 toward baseSpeed and snaps to it once within 200. For
			// example, going from 150000 to 50000 takes 500 frames.
			if (scrollSpeed != baseSpeed) {
				if (scrollSpeed > baseSpeed)
					scrollSpeed -= 200;
				else
					scrollSpeed += 200;
				if (absValue(scrollSpeed - baseSpeed) < 200) {
					scrollSpeed = baseSpeed;
				}
			}
			// In finalMode, once finish stars exist, the penguin slides down 6 pixels per frame.
			// Past 340 the stage advances, skipping 2, and restart loads the next stage or the
			// ending.
			if (finalMode && finishProjectiles != null) {
				scrollSpeed = 0;
				posY += 6;
				if (posY > 340) {
					stage++;
					if (stage == 2) {
						stage++;
					}
					restart();
				}
				break;
			}
			break;
		case 1:
			// Phase 3 holds velocity for its 10 boost frames. After that, velocity drops by 2
			// accel per frame in phases 0 and 1 and by 1 in phases 2 and 3. A 14-unit jump
			// therefore reaches 0 after 7 frames.
			if (phase == 3 && phaseTimer < 10) {
				phaseTimer++;
				if (phaseTimer >= 10) {
					scrollSpeed = baseSpeed;
				}
			} else {
				if (phase <= 1)
					velocity -= accel * 2;
				else
					velocity -= accel;
				// Positive velocity moves posX until maxPosX and then feeds scrollOffset.
				// Non-positive velocity moves it back to minPosX and then feeds scrollOffset, so
				// the penguin stays inside its screen band.
				if (velocity > 0 && posX < maxPosX) {
					posX += velocity;
				} else if (velocity > 0 && posX >= maxPosX) {
					scrollOffset += velocity;
				} else if (velocity <= 0 && posX > minPosX) {
					posX += velocity;
				} else if (velocity <= 0 && posX <= minPosX) {
					scrollOffset += velocity;
				}
			}
			// During the finish, while stars remain unbanked, the penguin sinks only down to y
			// 160. Once score equals bankedScore it keeps sinking.
			if (finalMode) {
				if (score != bankedScore) {
					if (posY < 160) {
						posY += 6;
					}
					break;
				}
				posY += 6;
				break;
			}
			break;
		case 3:// Hit.
			// lifeLost makes the life loss happen once per hit, however many frames state 3 lasts.
			// It is cleared only after respawn.
			if (!lifeLost) {
				lives--;
				lifeLost = true;
			}
			scrollSpeed = baseSpeed;
			if (scrollOffset < -1) {
				scrollOffset += accel;
				posX -= accel;
			}
			// A positive scrollOffset keeps playing out velocity with gravity, as in state 1. Once
			// it is not positive it is zeroed and idleCounter starts counting.
			if (scrollOffset > 0) {
				velocity -= accel;
				if (velocity > 0 && posX < maxPosX) {
					posX += velocity;
				} else if (velocity > 0 && posX >= maxPosX) {
					scrollOffset += velocity;
				} else if (velocity <= 0 && posX > minPosX) {
					posX += velocity;
				} else if (velocity <= 0 && posX <= minPosX) {
					scrollOffset += velocity;
				}
				break;
			}
			scrollOffset = 0;
			idleCounter++;//控制撞击后停留一段时间
			// After 16 idle frames the penguin respawns. With no lives left, respawn has already
			// reset the level, score rolls back to bankedScore, and screen 5 shows.
			if (idleCounter > 15) {
				respawn();
				lifeLost = false;
				if (lives == 0) {
					score = bankedScore;
					setState((byte) 5);
				}
			}
			break;
		// Bounce state: the same horizontal motion as state 1 but without gravity.
		case 6:// Bouncing
			if (velocity > 0 && posX < maxPosX) {
				posX += velocity;
			} else if (velocity > 0 && posX >= maxPosX) {
				scrollOffset += velocity;
			} else if (velocity <= 0 && posX > minPosX) {
				posX += velocity;
			} else if (velocity <= 0 && posX <= minPosX) {
				scrollOffset += velocity;
			}
			// collisionType still holds last frame's contact, because checkObstacleCollision runs
			// after this method. Only frames with no contact count toward release.
			if (collisionType == 0) {
				stateTimer++;
				// By precedence this reads (stateTimer > 7 && bounceDir > 0) || bounceDir < 0. A
				// leftward bounce ends on the first free frame; a rightward one ends after 8 free
				// frames, at double scroll speed.
				if (stateTimer > 7 && bounceDir > 0 || bounceDir < 0) {
					stateTimer = 0;
					pengState = 1;
					phase = 0;
					sleepDelay = defaultDelay;
					velocity = 0;
					scrollSpeed = baseSpeed * 2;
				}
				break;
			}
			break;
		case 5:
			if (velocity > 0 && posX < maxPosX) {
				posX += velocity;
			} else if (velocity > 0 && posX >= maxPosX) {
				scrollOffset += velocity;
			} else if (velocity <= 0 && posX > minPosX) {
				posX += velocity;
			} else if (velocity <= 0 && posX <= minPosX) {
				scrollOffset += velocity;
			}
			// Turret state: after the ride has released (collisionType 0), the penguin keeps its
			// momentum for 6 free frames before returning to state 1.
			if (collisionType == 0) {
				stateTimer++;
				if (stateTimer > 5) {
					stateTimer = 0;
					pengState = 1;
					phase = 0;
					sleepDelay = defaultDelay;
					velocity = 0;
					scrollSpeed = baseSpeed * 2;
				}
			}
			break;
		}
	}
	/**
	 * 判断企鹅在物体的左侧、重叠还是右侧
	 * @param item
	 */
	public void updateHitZone(Obstacle item) {
		// Compares the left edge of the penguin's pose box with the obstacle's screen span: 0 is
		// left of it, 1 inside it, and 2 at or past its right edge. For example, an obstacle drawn
		// from 100 to 140 with a box edge at 120 gives zone 1.
		int topLeftX = posX / unit + frameTable[penguinFrame][4];
		if (topLeftX < marginX + item.xPos - scrollOffset / unit) {
			item.zone = 0;
		} else if (topLeftX < marginX + item.xPos
				+ item.width - scrollOffset / unit) {
			item.zone = 1;
		} else {
			item.zone = 2;
		}
	}
	/**
	 * 企鹅与地面物体的碰撞检测
	 */
	public void checkObstacleCollision() {
		collisionType = 0;
		for (int i = 0; i < obstacles.length; i++) {
			// Only obstacles whose bottom is below the screen top are tested. The pose box from
			// frameTable is tested against the obstacle's screen rectangle.
			if ((obstacles[i].yPos - levelTime) / unit + obstacles[i].height > 0
					&& overlaps(posX / unit + frameTable[penguinFrame][4],
							posY + frameTable[penguinFrame][5],
							frameTable[penguinFrame][2],
							frameTable[penguinFrame][3], marginX
									+ obstacles[i].xPos - scrollOffset
									/ unit, (obstacles[i].yPos - levelTime)
									/ unit, obstacles[i].width,
							obstacles[i].height)) {
				// Turrets and platforms go to their own handlers. The scan stops after a hit,
				// after a platform bounce with positive bounceDir, or during a turret ride unless
				// collisionType is 0 and the sprite type is 7.
				if (i >= 4 && i < 9) {
					if (i >= 6) {
						handleTurret(obstacles[i]);
						if (pengState == 3 || pengState == 5
								&& (collisionType != 0 || obstacles[i].spriteType != 7))
							break;
						continue;
					}
					if (i >= 4) {
						handlePlatform(obstacles[i]);
						if (pengState == 3 || pengState == 6
								&& obstacles[i].bounceDir > 0)
							break;
						continue;
					}
				}
				// Overlapping a ground piece or fire before passing its right edge is a hit. hitX
				// is stored in world x so paintHitEffect can subtract scrollOffset. It is placed
				// at the penguin's front if the obstacle extends past it, and otherwise at the
				// obstacle's top middle.
				if (obstacles[i].zone != 2) {// 不在物体右侧，撞上
					pengState = 3;
					if (marginX + obstacles[i].xPos + obstacles[i].width
							- scrollOffset / unit > posX / unit
							+ frameTable[penguinFrame][4]
							+ frameTable[penguinFrame][2]) {
						hitX = posX / unit + frameTable[penguinFrame][4]
								+ frameTable[penguinFrame][2] + scrollOffset / unit;
						hitY = posY + frameTable[penguinFrame][3]
								+ frameTable[penguinFrame][5] - 5;
					} else {
						hitX = marginX + obstacles[i].xPos
								+ obstacles[i].width / 2;
						hitY = (obstacles[i].yPos - levelTime)
								/ unit;
					}
					hitTimer = 0;
					velocity = 0;
					return;
				}
				// Overlap in zone 2: scrollOffset is set so the obstacle's drawn right edge meets
				// the penguin's left edge. The penguin rests there in state 2, or keeps holding in
				// state 4.
				scrollOffset = (marginX + obstacles[i].xPos
						+ obstacles[i].width - (posX / unit + frameTable[penguinFrame][4]))
						* unit;
				if (pengState == 1 && phase <= 2)
					scrollSpeed = baseSpeed;
				if (pengState != 4)
					pengState = 2;
				velocity = accel;
				collisionType = 1;
				sleepDelay = defaultDelay;
			}
		}
		// Nothing supported the penguin this frame, so ground and hold states drop to state 1 with
		// zero velocity, where gravity takes over.
		if (collisionType == 0 && (pengState == 2 || pengState == 4)) {
			pengState = 1;
			phase = 0;
			velocity = 0;
			sleepDelay = defaultDelay;
		}
	}
	/**
	 * 更新各物体相对企鹅的区域
	 */
	public void updateHitZones() {
		for (int i = 0; i < obstacles.length; i++) {
			updateHitZone(obstacles[i]);
			// During a turret ride, fires are forced to zone 2, so on the next frame an overlap
			// with a fire pushes back instead of hitting.
			if (pengState == 5
					&& i >= 9)
				obstacles[i].zone = 2;
		}
	}
	/**
	 * 平台检查
	 * @param item
	 */
	public void handlePlatform(Obstacle item) {
		// Already bouncing: once posY is above the platform's bottom, shifted by this frame's
		// scroll, velocity and scrollSpeed are set from jumpSpeed along bounceAngle. For example,
		// jumpSpeed 10 and a table cosine of 1000 give velocity 10 * unit.
		if (pengState == 6) {
			if (posY < (item.yPos - levelTime) / unit + item.height
					- scrollSpeed / unit) {
				// While bouncing, launch along the angle in bounceAngle. Trig tables are scaled by
				// 1000, so dividing by 1000 gives whole units of jumpSpeed.
				velocity = item.jumpSpeed * unit
						* TrigTable.getCos(item.bounceAngle) / 1000;
				scrollSpeed = item.jumpSpeed * unit
						* TrigTable.getSin(item.bounceAngle) / 1000;
				collisionType = 3;
			}
		} else if (item.zone < 0) {
			pengState = 3;
			hitX = marginX + item.xPos;
			hitY = (item.yPos - levelTime)
					/ unit;
			hitTimer = 0;
		} else if (item.bounceDir < 0
				&& posY < (item.yPos - levelTime) / unit
						&& item.zone < 2) {
			// A leftward platform (negative bounceDir) touched while the penguin is above its top
			// and not yet past its right edge counts as a hit.
			pengState = 3;
			hitX = posX / unit
					+ (frameTable[penguinFrame][4] + frameTable[penguinFrame][2] - 10)
					+ scrollOffset / unit;
			hitY = posY + frameTable[penguinFrame][3]
					+ frameTable[penguinFrame][5] - 5;
			hitTimer = 0;
		} else {
			// Landing window: posY between the platform's top and bottom, both shifted by
			// scrollSpeed. diffX grows with how far down the platform the penguin is, in
			// fixed-point, so the contact x slides along the platform's slope.
			if (posY >= (item.yPos - levelTime) / unit
					- scrollSpeed / unit
					&& posY <= (item.yPos - levelTime)
							/ unit + item.height - scrollSpeed / unit) {
				int diffX = posY * unit
						- (item.yPos - levelTime - scrollSpeed * 2);
				// A rightward platform catches the penguin only while posX is at or before the
				// sloped edge. scrollOffset then shifts by the gap so the edge lands exactly on
				// posX. The leftward case mirrors this against the right edge.
				if (item.bounceDir > 0) {
					int distX = posX
							- ((marginX + item.xPos) * unit - scrollOffset + diffX);
					if (distX > 0)
						return;
					scrollOffset -= distX;
				} else if (item.bounceDir < 0) {
					int distX = posX
							- ((marginX + item.xPos + item.width) * unit
									- scrollOffset - diffX);
					if (distX > 0)
						return;
					scrollOffset -= distX;
				}
				// jumpSpeed becomes twice baseSpeed in whole units, for example 10 when baseSpeed
				// is 50000. The launch branch above reads it on later frames.
				item.jumpSpeed = baseSpeed * 2 / unit;
				pengState = 6;
				velocity = 0;
				bounceDir = item.bounceDir;
				collisionType = 3;
				sleepDelay = defaultDelay;
			}
		}
	}
	
	/**
	 * 转盘检查，企鹅随转盘角度转动
	 * @param item
	 */
	public void handleTurret(Obstacle item) {
		if (pengState != 5) {
			// Not yet riding: the penguin's offset from the turret pivot on screen gives a squared
			// distance. The squared ratios, scaled by 10000, go to TrigTable with the quadrant to
			// get theta.
			int relativeX = posX / unit
					- (item.pivotOffsetX + (marginX + item.xPos) - scrollOffset / unit);
			int relativeY = posY - (item.pivotOffsetY + (item.yPos - levelTime) / unit);
			int distanceSquared = relativeX * relativeX + relativeY * relativeY;
			int radiusSquared = item.radius * item.radius;
			/**
			 * 用反三角求角度
			 */
			int theta = TrigTable.findAngle(TrigTable.quadrant(relativeX, relativeY), relativeX * relativeX
					* 10000 / distanceSquared, relativeY * relativeY
					* 10000 / distanceSquared);
			// theta is shifted by 360 when it is more than 180 below angleStart, so the arc test
			// works across 0. For example, angleStart 300 and theta 30 give 390.
			if (theta < item.angleStart - 180)
				theta += 360;
			// Outside the radius while still left of the turret (zone 0) is a hit. Outside the
			// radius within the arc, below angleLimit and above the turret's bottom starts a ride.
			if (distanceSquared > radiusSquared && item.zone == 0) {
				pengState = 3;
				velocity = 0;
			} else if (distanceSquared > radiusSquared && theta >= item.angleStart
					&& theta < item.angleStart + 180
					&& theta < item.angleLimit
					&& posY < (item.yPos - levelTime) / unit + item.height
					&& item.angle < item.angleLimit) {
				// Snapping on: the turret angle jumps to theta and pushX/pushY keep the rim point.
				// The gap between the penguin's offset and that rim point moves scrollOffset
				// horizontally and scrollSpeed vertically, putting the penguin on the rim.
				item.angle = (short) theta;
				pushX = item.radius * TrigTable.getCos(theta) / 1000;
				pushY = item.radius * TrigTable.getSin(theta) / 1000;
				scrollOffset -= (Math.abs(relativeX) - Math.abs(pushX))
						* sign(relativeX) * unit;
				recoil = (Math.abs(relativeY) - Math.abs(pushY))
						* sign(relativeY) * unit;
				velocity = 0;
				scrollSpeed -= recoil;
				pengState = 5;
				collisionType = 2;
				sleepDelay = defaultDelay;
			}
		}
		// Riding: the angle advances by jumpSpeed degrees per frame up to angleLimit. velocity and
		// scrollSpeed become the change in rim position since last frame, so the penguin traces
		// the circle.
		if (pengState == 5) {
			if (item.angle < item.angleLimit) {
				item.angle += item.jumpSpeed;
				if (item.angle > item.angleLimit)
					item.angle = item.angleLimit;
				angleDeg = item.angle;
				int deltaX = item.radius * TrigTable.getCos(item.angle) / 1000;
				int deltaY = item.radius * TrigTable.getSin(item.angle) / 1000;
				velocity = (deltaX - pushX) * unit;
				scrollSpeed = (deltaY - pushY) * unit;
				pushX = deltaX;
				pushY = deltaY;
				collisionType = 2;
			} else {
				// At the limit the ride releases: vertical speed is capped at 7 units, and
				// collisionType 0 lets state 5 count down.
				if (scrollSpeed > 7 * unit)
					scrollSpeed = 7 * unit;
				collisionType = 0;
			}
		}
	}
	/**
	 * 终点结算：星星绕企鹅转一圈后飞向右上角计分
	 */
	public void updateFinish() {
		// Thresholds are measured from the second-to-last fire spawn. From 450 to 300 pixels
		// before it, finalMode is set each frame with velocity -10 accel; past 300 before it, the
		// tally logic runs.
		if (levelTime > (fireSpawnTimes[fireSpawnTimes.length - 2]
				- 300) * unit) {
			if (pengState != 1 && pengState != 7 && finishProjectiles == null) {
				velocity = 7 * unit;
				phase = 0;
				pengState = 1;
				// One flying star per 100 unbanked points. For example, 700 points gives 7 stars
				// released every finishDelay frames.
				finishProjectiles = new Projectile[(score - bankedScore) / 100];
				// With 7 stars the countdown starts at 105. The loops use stars below length -
				// countdown / finishDelay, so one more star joins every 15 frames of state 7.
				finishCountdown = finishProjectiles.length * finishDelay;
				for (int i = 0; i < finishProjectiles.length; i++) {
					finishProjectiles[i] = new Projectile(this, i % 3
							+ 1, xingImage.getWidth() / 6, xingImage
							.getHeight());
					// Each star circles from 180 to 540 degrees, one full turn, at 5 degrees per
					// frame before flying off.
					finishProjectiles[i].angle = finishProjectiles[i].angleProgress = 180;
					finishProjectiles[i].angleEnd = 540;
					finishProjectiles[i].frame = i % 2;
				}
			} else if (finishProjectiles != null && velocity <= 0 && score != bankedScore) {
				// Once the stars exist and the penguin has stopped rising with points still
				// unbanked, the tally state 7 begins.
				pengState = 7;
			}
		} else if (levelTime > (fireSpawnTimes[fireSpawnTimes.length - 2] - 450) * unit) {
			finalMode = true;
			velocity = -10 * accel;
			scrollSpeed = baseSpeed;
			phase = 0;
		}
		if (pengState == 7) {
			finishCountdown = (finishCountdown - 1) < 0 ? 0 : finishCountdown - 1;
			// A held key or an empty star set returns to state 1. The loop below still runs once
			// this frame.
			if (keyHeld) {
				pengState = 1;
				phase = 0;
			} else if (finishProjectiles.length == 0) {
				pengState = 1;
				phase = 0;
			}
			// Stars already arrived are skipped by starting at finishArrivals, and only released
			// stars are moved.
			for (int i=finishArrivals; i<finishProjectiles.length - finishCountdown / finishDelay;i++) {
				// 绕企鹅转圈
				if (finishProjectiles[i].angleProgress <= finishProjectiles[i].angleEnd) {
					// Circle of radius 25 pixels centred 15 pixels right of and 5 pixels above the
					// penguin's origin. xPos is absolute pixels here, while yPos stays
					// fixed-point.
					finishProjectiles[i].xPos = 25 * TrigTable.getCos(finishProjectiles[i].angleProgress) / 1000 + posX
							/ unit + 15;
					finishProjectiles[i].yPos = (25 * TrigTable.getSin(finishProjectiles[i].angleProgress) / 1000 + posY - 5)
							* unit;
					finishProjectiles[i].angleProgress += 5;
				} else if (finishProjectiles[i].xPos < rightEdge - finishProjectiles[i].width
						&& finishProjectiles[i].yPos > topEdge * unit) {
					// 按斜率直线飞向右上角
					int slope = (finishProjectiles[i].xPos - (rightEdge - finishProjectiles[i].width))
							* unit
							/ (finishProjectiles[i].yPos / unit - topEdge);
					// slope is fixed-point dx per pixel of dy toward the top-right corner, and y
					// rises 4 pixels per frame. For example, 80 pixels left of and 100 below the
					// corner gives slope -8000, so x moves right by 4 * 8000 / 10000 = 3 pixels.
					finishProjectiles[i].xPos -= 4 * slope / unit;
					finishProjectiles[i].yPos -= 4 * unit;
				} else {
					// An arriving star is clamped to the corner and is not moved again.
					finishProjectiles[i].xPos = rightEdge
							- finishProjectiles[i].width;
					finishProjectiles[i].yPos = topEdge * unit;
					finishArrivals++;
					// Each star that arrives banks 100 points, so bankedScore catches up with
					// score.
					bankedScore += 100;
					// When the last star arrives, the tally ends by returning to state 1.
					if (finishArrivals == finishProjectiles.length) {
						pengState = 1;
						phase = 0;
					}
				}
			}
		}
	}
	/**
	 * 推进关卡并刷出物体
	 */
	public void spawnLevelObjects() {
		if (stage == 0 && levelTime == 0) {// 第一关开始时加载提示箭头
			arrowheadImage = loadImage("/arrowhead.png");
			arrowFrameWidth = arrowheadImage.getWidth() / 4;
			arrowFrameHeight = arrowheadImage.getHeight();
			arrowRanges = new int[][] {
					{ 200, 300, 0, 4, 0 },
					{ 450, 550, 0, 1, 0 }, { 750, 850, 0, 2, 0 },
					{ 1000, 1130, 0, 3, 0 } };
			rangeIndex = 0;
		}
		// levelTime advances by scrollSpeed each frame. checkpointIndex moves up once levelTime
		// passes the next checkpoint.
		levelTime += scrollSpeed;
		if (levelTime > checkpointTimes[checkpointIndex + 1] * unit)
			checkpointIndex++;
		// Items are placed when their trigger comes within one screen height (320 pixels) of
		// levelTime. Each table places at most one item per frame and stops 20 or 50 pixels past
		// its last trigger.
		int reckonedTime = levelTime + logicalHeight * unit;
		// ground spawn add
		int ls = groundSpawns.length;
		if (reckonedTime < (groundSpawns[ls - 1][1] + 20) * unit
				&& reckonedTime >= groundSpawns[groundSpawnIndex % ls][1]
						* unit) {
			// Ground pieces reuse slots 0-3 in turn, so the fifth piece replaces slot 0. The
			// trigger also becomes yPos, so a piece first appears near the bottom edge.
			obstacles[groundSpawnIndex % 4].xPos = groundSpawns[groundSpawnIndex % ls][0];
			obstacles[groundSpawnIndex % 4].height = groundSpawns[groundSpawnIndex % ls][2];
			obstacles[groundSpawnIndex % 4].yPos = groundSpawns[groundSpawnIndex % ls][1] * unit;
			groundSpawnIndex++;
		}
		// platform spawn add
		ls = platformSpawns.length;
		if (reckonedTime < (platformSpawns[ls - 1][1] + 50) * unit
				&& reckonedTime >= platformSpawns[platformSpawnIndex % ls][1] * unit) {
			// Platforms alternate between slots 4 and 5, taking size from spriteFrames by their
			// sprite type.
			int platformIndex = platformSpawnIndex % 2 + 4;
			obstacles[platformIndex].xPos = platformSpawns[platformSpawnIndex % ls][0];
			obstacles[platformIndex].spriteType = (byte) platformSpawns[platformSpawnIndex % ls][4];
			obstacles[platformIndex].width = spriteFrames[obstacles[platformIndex].spriteType][2];
			obstacles[platformIndex].height = spriteFrames[obstacles[platformIndex].spriteType][3];
			obstacles[platformIndex].yPos = platformSpawns[platformSpawnIndex % ls][1] * unit;
			obstacles[platformIndex].bounceAngle = platformSpawns[platformSpawnIndex % ls][2];
			obstacles[platformIndex].bounceDir = (byte) platformSpawns[platformSpawnIndex % ls][3];
			platformSpawnIndex++;
		}
		// turret spawn add
		ls = turretSpawns.length;
		if (reckonedTime < (turretSpawns[ls - 1][1] + 50) * unit
				&& reckonedTime > turretSpawns[turretSpawnIndex % ls][1] * unit) {
			int turretIndex = turretSpawnIndex % 3 + 6;
			obstacles[turretIndex].xPos = turretSpawns[turretSpawnIndex % ls][0];
			obstacles[turretIndex].spriteType = (byte) turretSpawns[turretSpawnIndex % ls][5];
			obstacles[turretIndex].width = spriteFrames[obstacles[turretIndex].spriteType][2];
			obstacles[turretIndex].height = spriteFrames[obstacles[turretIndex].spriteType][3];
			obstacles[turretIndex].angleStart = obstacles[turretIndex].angle = (short) turretSpawns[turretSpawnIndex % ls][2];
			obstacles[turretIndex].angleLimit = (short) turretSpawns[turretSpawnIndex % ls][3];
			obstacles[turretIndex].pivotOffsetX = turretSpawns[turretSpawnIndex % ls][6];
			obstacles[turretIndex].pivotOffsetY = turretSpawns[turretSpawnIndex % ls][7];
			obstacles[turretIndex].radius = turretSpawns[turretSpawnIndex % ls][4];
			obstacles[turretIndex].jumpSpeed = turretSpawns[turretSpawnIndex % ls][8];
			obstacles[turretIndex].yPos = turretSpawns[turretSpawnIndex % ls][1] * unit;
			turretSpawnIndex++;
		}
		// fire spawn add
		ls = fireSpawnTimes.length;
		if (reckonedTime < (fireSpawnTimes[ls - 1] + 50) * unit
				&& reckonedTime >= fireSpawnTimes[fireSpawnIndex % ls] * unit) {
			// Only slots 9 to 13 are reused for later fires.
			int fireIndex = fireSpawnIndex % 5 + 9;
			obstacles[fireIndex].yPos = fireSpawnTimes[fireSpawnIndex % ls] * unit;
			fireSpawnIndex++;
		}
		// projectile spawn add
		ls = projectileXPositions.length;
		if (reckonedTime < (projectileTimes[ls - 1] + 20) * unit
				&& reckonedTime >= projectileTimes[projectileCounter % ls] * unit) {
			// Stars reuse the ten pool entries in turn, so an unpicked star is moved once ten
			// newer ones have spawned.
			int projectileIndex = projectileCounter % 10;
			projectiles[projectileIndex].xPos = projectileXPositions[projectileCounter
					% ls];
			projectiles[projectileIndex].yPos = projectileTimes[projectileCounter
					% ls]
					* unit;
			projectileCounter++;
		}
	}
	/**
	 * 分数判断
	 */
	public void checkProjectileHits() {
		for (int i = 0; i < projectiles.length; i++) {
			// Star pickups use the pose box shrunk by hitMargin on every side. For example, a 40
			// by 38 pose is tested as 30 by 28.
			if ((projectiles[i].yPos - levelTime) / unit
					+ projectiles[i].height > 0
					&& overlaps(posX / unit + frameTable[penguinFrame][4]
							+ hitMargin, posY + frameTable[penguinFrame][5]
							+ hitMargin, frameTable[penguinFrame][2] - hitMargin
							* 2, frameTable[penguinFrame][3] - hitMargin * 2,
							marginX + projectiles[i].xPos - scrollOffset
									/ unit, (projectiles[i].yPos - levelTime)
									/ unit, projectiles[i].width,
							projectiles[i].height)) {
				// Each pickup adds 100 and parks the star above the view. bonusX/bonusY record
				// where the label floats.
				bonusPoints = 100;
				score += bonusPoints;
				bonusX = marginX + projectiles[i].xPos;
				bonusY = (projectiles[i].yPos - levelTime)
						/ unit;
				projectiles[i].yPos = -logicalHeight * unit;
			}
		}
	}
	public void updateBonus() {
		// The label lasts 10 frames, counted by bonusTimer.
		if (bonusPoints != 0) {
			bonusTimer++;
			if (bonusTimer >= 10) {
				bonusTimer = 0;
				bonusPoints = 0;
			}
		}
	}
	public void updatePenguinFrame() {
		switch (pengState) {
		case 2:
		case 0:
			// Ground states cycle through rows 0 to 2.
			animIndex = animIndex + 1 > 2 ? 0 : animIndex + 1;
			penguinFrame = animIndex;
			break;
		case 1:
			if (phase == 0) {
				// Phase 0 shows row 3 while rising and row 4 while falling.
				penguinFrame = velocity >= 0 ? 3 : 4;
				break;
			}
			if (phase == 1) {
				// The flip plays rows 36 to 46 at 20 ms per frame, then rests on row 4 at the
				// default delay.
				animIndex = animIndex + 1 > 11 ? 11 : animIndex + 1;
				if (animIndex != 11) {
					penguinFrame = 36 + animIndex;
					sleepDelay = 20;
				} else {
					penguinFrame = 4;
					sleepDelay = defaultDelay;
				}
				break;
			}
			if (phase == 2) {
				// Phase 2 picks a pose by speed: above 7 units row 12, above 5 row 13, otherwise
				// row 14.
				if (absValue(velocity / unit) > 7)
					penguinFrame = 12;
				else if (absValue(velocity / unit) > 5)
					penguinFrame = 13;
				else
					penguinFrame = 14;
			} else if (phase == 3) {
				// The dash cycles rows 5 to 10 and shortens sleepDelay by 2 per frame, down to 20.
				animIndex = animIndex + 1 > 5 ? 0 : animIndex + 1;
				penguinFrame = 5 + animIndex;
				sleepDelay -= 2;
				if (sleepDelay < 20)
					sleepDelay = 20;
			}
			break;
		case 3:
			// While the hit still slides (scrollOffset > 0), animIndex climbs to 19, showing row
			// 15 for values 0-9 and row 16 from 10. Otherwise row 17 is shown.
			if (scrollOffset > 0) {
				animIndex = animIndex + 1 > 19 ? 19 : animIndex + 1;
				penguinFrame = animIndex / 10 + 15;
			} else {
				penguinFrame = 17;
			}
			break;
		case 4:
			animIndex = animIndex + 1 > 1 ? 0 : animIndex + 1;
			penguinFrame = animIndex + 18;
			break;
		case 5:
			// One of 12 rows from 24 picked by the turret angle in 30-degree steps. For example,
			// angle 95 gives row 27.
			penguinFrame = angleDeg % 360 / 30 + 24;
			break;
		case 6:
			// Bounce pose: row 21 for rightward platforms and 22 for leftward ones.
			if (bounceDir > 0) {
				penguinFrame = 21;
				break;
			}
			penguinFrame = 22;
			break;
		case 7:
			// Tally state 7 reuses the dash animation and its shrinking delay.
			animIndex = animIndex + 1 > 5 ? 0 : animIndex + 1;
			penguinFrame = 5 + animIndex;
			sleepDelay -= 2;
			if (sleepDelay < 20)
				sleepDelay = 20;
			break;
		}
	}

	//画面
	public void paintLogo(Graphics g) {
		// frame counts paint calls. Frame 1 loads the first images and frame 20 the second one,
		// which then opens as a square growing 2 pixels per frame. When its side reaches
		// playHeight, at frame 180, the menu opens.
		frame++;// 先画公司的图片
		if (frame == 1) {
			logo1Image = loadImage("/logo1.png");
			if (dingtiImage == null) dingtiImage = loadImage("/dingti.png");
			if (dingti1Image == null) dingti1Image = loadImage("/dingti1.png");
			if (dingti2Image == null) dingti2Image = loadImage("/dingti2.png");
		}
		if (frame == 20) {
			backgroundImage = loadImage("/logo2.png");
		}
		fillScreen(g, 0xffffff);
		g.drawImage(logo1Image, screenWidth / 2, logicalHeight / 2, Graphics.VCENTER
				| Graphics.HCENTER);
		// 第二张图从中心向外展开
		if (frame > 20) {
			g.setClip(screenWidth / 2 - (frame - 20), logicalHeight / 2 - (frame - 20),
					(frame - 20) * 2, (frame - 20) * 2);
			fillScreen(g, 0xffffff);
			g.drawImage(backgroundImage, screenWidth / 2, logicalHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);
		}
		// Break off to next scene.
		if ((frame - 20) * 2 >= playHeight) {
			setState((byte) 1);
			logo1Image = null;
		}
	}
	public void paintMenu(Graphics g) {
		fillScreen(g, 0xffffff);
		// frame 0, set by setState, loads the menu images. keyPressed sets frame to 1 to replay
		// the short opening before the item is shown.
		if (frame == 0) {
			if (lastMenuState == 0) {
				backgroundImage = loadImage("/gameBack.png");
			} else {
				backgroundImage = loadImage("/menu1.png");
			}
			menuImage = loadImage("/menu.png");
			sanjiaoImage = loadImage("/sanjiao.png");
			frame = 1;
		}
		frame = frame + 1 < 8 ? frame + 1 : 8;
		int px = screenWidth / 2 - 54 - 15;
		int py = logicalHeight / 2;
		g.drawImage(backgroundImage, screenWidth / 2, logicalHeight / 2,
				Graphics.VCENTER | Graphics.HCENTER);

		// Below frame 8 the image's last 13-pixel column is shown. From frame 8 on, the column of
		// the selected item is shown.
		if (frame < 8) {
			g.setClip(px, py - menuImage.getHeight() / 2, 
					cursorWidth, menuImage.getHeight());
			g.drawImage(menuImage, px - (menuImage.getWidth() - cursorWidth)
					, py - menuImage.getHeight() / 2, 0);
		} else {
			// Row 4 forces the cursor to the music state every frame.
			if (menuState == 4) {// 音乐开关
				if (musicOn) {
					menuCursor = 1;
				} else {
					menuCursor = 0;
				}
			}
			g.setClip(px, py - menuImage.getHeight() / 2, 
					cursorWidth, menuImage.getHeight());
			g.drawImage(menuImage, px - menuItems[menuCursor] * cursorWidth,
					py - menuImage.getHeight() / 2, 0);
		}
		int sw = sanjiaoImage.getWidth();
		// The arrow image holds four equal rows. Rows 2 and 3 are drawn right and left of the
		// item, moved outward by bobStep.
		int sh = sanjiaoImage.getHeight() / 4;
		if (bobStep >= 10) {
			bobUp = false;
		} else if (bobStep <= 0) {
			bobUp = true;
		}
		if (bobUp) {
			bobStep++;
		} else {
			bobStep--;
		}
		drawFrame(g , sanjiaoImage, px + cursorWidth + bobStep, py - sh / 2, 
				sw, sh, 0, sh * 2, Graphics.TOP | Graphics.LEFT);
		drawFrame(g , sanjiaoImage, px - sw - bobStep, py - sh / 2, sw, sh,
				0, sh * 3, Graphics.TOP | Graphics.LEFT);
	}
	public void paintLoading(Graphics g) {
		if (frame == 0) {
			logo1Image = loadImage("/zi.png");
			frame = 1;
		}
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, logicalHeight);
		g.setColor(0x0000ff);
		// Bar height grows with loadStep: step 20 gives 20 * 100 / 40 = 50 percent of 260, that is
		// 130 pixels.
		g.fillRect(marginX + 40, topEdge + 30, 10, 
				loadStep * 100/40 * (playHeight - 60) / 100);
		g.setColor(0xffff00);
		g.drawRect(marginX + 40 - 1, topEdge + 30 - 1, 10 + 2, playHeight - 60);
		int logo1Height = logo1Image.getHeight();
		drawFrame(g , logo1Image, screenWidth / 2 - logo1Image.getWidth() / 2
				, logicalHeight / 2 - logo1Height / 2,
				logo1Image.getWidth(), logo1Height, 0, 0, Graphics.TOP | Graphics.LEFT);
		// This is the same readiness test as keyPressed screen 2, so play starts on its own once
		// loading finishes.
		if (obstacles != null && obstacles[14] != null)
			setState((byte) 3);
	}
	public void paintGame(Graphics g) {
		paintBackground(g);
		// A 320 by 240 clip starting 75 pixels left of obstacle 0's drawn x frames the stage image
		// drawn 70 pixels above the top. Stage 2 draws none. Later calls set the draw order, back
		// to front.
		g.setClip(marginX + obstacles[0].xPos - scrollOffset / unit - 75, 0, 320, 240);
		switch (stage) {
		case 0:
		case 1:
			g.drawImage(dingtiImage, marginX + obstacles[0].xPos - scrollOffset / unit - 75, -70, 0);
			break;
		case 3:
			g.drawImage(dingti2Image, marginX + obstacles[0].xPos - scrollOffset / unit - 75, -70, 0);
			break;
		}
		paintGround(g);
		if (stage == 0) {
			paintArrow(g);
		}
		paintPenguin(g);
		paintProjectiles(g);
		paintBonus(g);
		paintHitEffect(g);
		if (!finalMode) {
			paintHud(g);
		} else {
			paintFinish(g);
		}
	}
	public void paintArrow(Graphics g) {
		// arrowheadImage is tested first, so the table nulled below is never read afterwards.
		// Drawing starts once levelTime passes the first row's start.
		if (arrowheadImage != null
				&& levelTime 
				> arrowRanges[0][0] * unit) {
			if (levelTime 
					< arrowRanges[rangeIndex][/* end */1] * unit) {
				// 两帧交替显示
				int numberOfFramesShown = arrowRanges[rangeIndex][4]++ / 3;
				// Every 3 frames the column cycles 2, 3, 4. Only 2 and 3 draw, so the arrow
				// alternates two cells and then blanks for one step.
				int frameColumn = numberOfFramesShown % 3 + 2;
				if (frameColumn < 4) {
					drawFrame(g, arrowheadImage, screenWidth / 2,
							0, arrowFrameWidth, arrowFrameHeight, arrowRanges[rangeIndex][frameColumn]
									* arrowFrameWidth, 0, Graphics.TOP
									| Graphics.LEFT);
				}
			}
			// Rows advance when the next start passes. After the last row's end, the image and
			// table are released.
			if (rangeIndex <= 2) {
				if (levelTime > arrowRanges[rangeIndex + 1][/* start */0]
						* unit)
					rangeIndex++;
			} else if (levelTime > arrowRanges[rangeIndex]
					[/* end */1] * unit) {
				arrowheadImage = null;
				arrowRanges = null;
			}
		}
	}
	public void paintBackground(Graphics g) {
		switch (stage) {
		case 0:
		case 1:
			g.setColor(0xf8e0c8);
			break;
		case 2:
			g.setColor(0x80a0f8);
			break;
		case 3:
			g.setColor(0x5020f0);
			break;
		}
		g.fillRect(0, 0, screenWidth, logicalHeight);
		// sky
		for (int i = 0; i < 6; i++) {
			// Six tiles of background row 3, 70 pixels apart, follow the camera horizontally but
			// not vertically. The bottom strip rises as bottomOffset grows.
			drawFrame(g, backImage, marginX - scrollOffset / unit,
					topEdge + i * 70, backgroundFrames[3][2],
					backgroundFrames[3][3], backgroundFrames[3][0],
					backgroundFrames[3][1], Graphics.TOP | Graphics.LEFT);
		}
		// clouds
		drawFrame(g, backImage, cloudX[0] - scrollOffset / unit,
				cloudY[0] / unit, backgroundFrames[0][2],
				backgroundFrames[0][3], backgroundFrames[0][0],
				backgroundFrames[0][1], Graphics.TOP | Graphics.LEFT);
		// 底部
		drawFrame(g, backImage, marginX - scrollOffset / unit,
				logicalHeight - bottomOffset / unit, backgroundFrames[4][2],
				backgroundFrames[4][3], backgroundFrames[4][0],
				backgroundFrames[4][1], Graphics.TOP | Graphics.LEFT);
	}
	public void paintGround(Graphics g) {
		for (int i = 0; i < obstacles.length; i++) {
			// Only obstacles whose bottom is below the screen top are drawn, each as its
			// spriteFrames cell from the shared image.
			if ((obstacles[i].yPos - levelTime) / unit
					+ obstacles[i].height > 0)
				drawFrame(
						g,
						clogImage,
						marginX + obstacles[i].xPos - scrollOffset
								/ unit,
						(obstacles[i].yPos - levelTime) / unit,
						obstacles[i].width,
						obstacles[i].height,
						spriteFrames[obstacles[i].spriteType][0],
						spriteFrames[obstacles[i].spriteType][1],
						Graphics.TOP | Graphics.LEFT);
		}
	}
	public void paintPenguin(Graphics g) {
		drawFrame(g, manImage, posX / unit
				+ frameTable[penguinFrame][4], posY
				+ frameTable[penguinFrame][5], frameTable[penguinFrame][2],
				frameTable[penguinFrame][3], frameTable[penguinFrame][0],
				frameTable[penguinFrame][1], Graphics.TOP | Graphics.LEFT);
		// Dash rows 5 to 11 get a windImage overlay, choosing one of its three cells by (row - 5)
		// % 3.
		if (penguinFrame >= 5 && penguinFrame <= 11) {
			drawFrame(g, windImage, posX / unit + frameTable[penguinFrame][4]
					+ 5, posY + frameTable[penguinFrame][5],
					windImage.getWidth(),
					windImage.getHeight() / 3, 0, (penguinFrame - 5)
							% 3 * windImage.getHeight() / 3,
					Graphics.TOP | Graphics.LEFT);
		}
	}
	public void paintProjectiles(Graphics g) {
		for (int i = 0; i < projectiles.length; i++) {
			// Star animation freezes during a hit. The cell is themeIndex * 2 + frame / kind, so
			// each theme owns two cells of the six-cell strip.
			if (pengState != 3) {
				projectiles[i].frame 
				= 
				projectiles[i].frame + 1 >=	projectiles[i].kind * 2 ? 0 : projectiles[i].frame + 1;
			}
			if ((projectiles[i].yPos - levelTime) / unit
					+ projectiles[i].height > 0)
				drawFrame(g, xingImage, marginX
						+ projectiles[i].xPos - scrollOffset
						/ unit, (projectiles[i].yPos - levelTime)
						/ unit, projectiles[i].width,
						projectiles[i].height, (themeIndex * 2 + projectiles[i].frame / projectiles[i].kind)
								 * projectiles[i].width, 0, Graphics.TOP
						| Graphics.LEFT);
		}
	}
	public void paintBonus(Graphics g) {
		if (bonusPoints > 0) {
			// The label drifts 2 pixels right per frame, with its digits drawn below it.
			drawFrame(g, iconImage, bonusX - scrollOffset / unit + bonusTimer
					* 2, bonusY, bonusWidth, bonusHeight, 0 + themeIndex
					* bonusWidth, 0, Graphics.TOP | Graphics.LEFT);
			drawNumber(g, iconImage, bonusPoints, bonusX - scrollOffset / unit
					+ bonusTimer * 2, bonusY + bonusHeight, bonusWidth,
					bonusHeight, themeIndex * bonusWidth, 0, Graphics.TOP
							| Graphics.LEFT);
		}
	}
	public void paintHitEffect(Graphics g) {
		// The burst shows for 10 frames after a collision sets hitTimer to 0, clipped to one image
		// size around hitX, hitY.
		if (hitTimer < 10) {
			hitTimer++;
			g.setClip(hitX - scrollOffset / unit - hitImageWidth / 2,
					hitY - hitImageHeight / 2, hitImageWidth, hitImageHeight);
			g.drawImage(this.pengImage, hitX - scrollOffset / unit, hitY,
					Graphics.VCENTER | Graphics.HCENTER);
		}
	}
	public void paintHud(Graphics g) {
		// flag
		drawFrame(g, iconImage, rightEdge - 28, topEdge, 28, iconImage.getHeight(), 47, 0, Graphics.TOP
				| Graphics.LEFT);
		// points
		drawPaddedNumber(g, iconImage, true, 6, score, rightEdge - 26, 45, 8, 8, 38, 0, Graphics.TOP
				| Graphics.LEFT);
		// lives
		for (int i = 0; i < lives; i++) {
			// One life icon per remaining life, stacked 21 pixels apart from y 40.
			drawFrame(g, iconImage, rightEdge - 14, 40 + i * 21,
					14, 16, 24, 111, Graphics.TOP | Graphics.LEFT);
		}
	}
	public void paintFinish(Graphics g) {
		if (pengState == 7) {
			// Same release rule as updateFinish, so only released stars are drawn.
			for (int i = 0; i < finishProjectiles.length - finishCountdown / finishDelay; i++) {
				finishProjectiles[i].frame 
				= 
				finishProjectiles[i].frame + 1 >=	finishProjectiles[i].kind * 2 ? 0 : finishProjectiles[i].frame + 1;
				drawFrame(g, xingImage, finishProjectiles[i].xPos, finishProjectiles[i].yPos / unit, finishProjectiles[i].width,
						finishProjectiles[i].height, (themeIndex * 2 + finishProjectiles[i].frame / finishProjectiles[i].kind)
								 * finishProjectiles[i].width, 0, Graphics.TOP
						| Graphics.LEFT);
			}
		}
		// The banked score is drawn as six 12 by 10 digits, so it can be seen rising as stars
		// arrive.
		drawPaddedNumber(g, iconImage, true, 6, bankedScore,
				screenWidth/2 + 40, 130, 12, 10, 0, 0,
				Graphics.TOP | Graphics.LEFT);
	}
	public void paintFire(Graphics g) {
		g.setClip(0, 0, screenWidth, logicalHeight);
		fillScreen(g, 0x000000);
		// Two flames cycle cells at (frame % 25) / 4, offset by 3 frames. A white line marks posX,
		// and the penguin falls 6 pixels per frame from -50 until past 370, when the start menu
		// row 0 opens.
		if (frame == 0) {
			fireImage = loadImage("/fire.png");
		}
		int fw = fireImage.getWidth();
		int fh = fireImage.getHeight() / 5;
		frame++;
		g.setClip(90, 50, fw, fh);
		g
				.drawImage(fireImage, 90, 50 - (frame % 25) / 4 * fh,
						Graphics.LEFT | Graphics.TOP);
		g.setClip(110, 120, fw, fh);
		g.drawImage(fireImage, 110,
				120 - (frame + 3) % 25 / 4 * fh, Graphics.LEFT
						| Graphics.TOP);

		g.setColor(0xffffff);
		g.setClip(0, 0, screenWidth, logicalHeight);
		g.fillRect(posX / unit - 1, 0, 3, logicalHeight);

		posY += 6;
		animIndex = animIndex + 1 > 2 ? 0 : animIndex + 1;
		penguinFrame = animIndex;
		paintPenguin(g);
		if (posY > 370) {
			lastMenuState = 0;
			menuState = 0;
			menuItems = menuLayouts[menuState];
			endImage = null;
			fireImage = null;
			setState((byte) 1);
		}
	}
	public void paintEnd(Graphics g) {
		g.setClip(0, 0, screenWidth, logicalHeight);
		if (frame == 0) {
			endImage = loadImage("/end.png");
		}
		// The ending image shows for 19 frames, then the start menu row 0 opens.
		frame++;
		if (frame < 20) {
			g.drawImage(endImage, screenWidth / 2, logicalHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);
		} else {
			lastMenuState = 0;
			menuState = 0;
			menuItems = menuLayouts[menuState];
			endImage = null;
			setState((byte) 1);
		}
	}
	public void paintExplain(Graphics g) {
		if (frame == 0) {
			// The explain, expound and about screens share explainImage. Opening the menu screen
			// nulls it.
			explainImage = loadImage("/explain.png");
			frame = 1;
		}
		g.setClip(0, 0, screenWidth, logicalHeight);
		fillScreen(g, 0x1e2646);
		g.drawImage(explainImage, screenWidth / 2, logicalHeight / 2,
				Graphics.VCENTER | Graphics.HCENTER);
	}
	public void paintPause(Graphics g) {
		if (frame == 0) {
			pauseImage = loadImage("/pause.png");
		}
		frame++;
		g.setClip(0, 0, screenWidth, logicalHeight);
		g.drawImage(pauseImage, screenWidth / 2, logicalHeight / 2,
				Graphics.VCENTER | Graphics.HCENTER);
	}
	public void paintExpound(Graphics g) {
		if (frame == 0) {
			explainImage = loadImage("/expound.png");
			frame = 1;
		}
		g.setClip(0, 0, screenWidth, logicalHeight);
		fillScreen(g, 0x1e2646);
		g.drawImage(explainImage, screenWidth / 2, logicalHeight / 2,
				Graphics.VCENTER | Graphics.HCENTER);
	}
	public void paintAbout(Graphics g) {
		if (frame == 0) {
			explainImage = loadImage("/about.png");
			frame = 1;
		}
		g.setClip(0, 0, screenWidth, logicalHeight);
		g.drawImage(explainImage, screenWidth / 2, logicalHeight / 2,
				Graphics.VCENTER | Graphics.HCENTER);
	}
	//工作方法
	public int sign(int value) {
		// Zero counts as positive, so handleTurret applies its rim correction with +1 when an
		// offset is 0.
		return value >= 0 ? 1 : -1;
	}
	public int absValue(int value) {
		if (value < 0)
			value *= -1;
		return value;
	}
	public void drawNumber(Graphics g, Image image, int value, int atX, int atY,
			int itemWidth, int itemHeight, int frameX, int frameY, int anchor) {
		// Digits are stacked downward, one per itemHeight. Digit d comes from the cell at (d + 1)
		// * itemHeight, leaving cell 0 for the label that paintBonus draws. For example, 100 uses
		// cells 2, 1, 1.
		String digits = String.valueOf(value);
		int length = digits.length();
		for (int i = 0; i < length; i++) {
			// 取对应数字的帧
			drawFrame(g , image, atX, atY + i * itemHeight, 
					itemWidth, itemHeight, frameX, (Integer.parseInt(String.valueOf(digits.charAt(i))) + 1)
					 * itemHeight, anchor);
		}
	}
	public void drawPaddedNumber(Graphics g, Image image, boolean addLeadingZeros,
			int padAmount, int value, int atX, int atY, int itemWidth,
			int itemHeight, int frameX, int frameY, int anchor) {
		String digits = String.valueOf(value);
		int length = digits.length();
		int start = 0;
		// With zero padding, a value wider than padAmount is skipped after a console message. For
		// example, 1200 with 6 places draws two zero cells, then 1, 2, 0, 0.
		if (addLeadingZeros) {
			if (padAmount < length) {
				System.out.println("value的位数超出规定的bit");
				return;
			}
			for (int i = 0; i < padAmount - length; i++) {
				// 前面补0
				drawFrame(g , image, atX, atY + i * itemHeight,
						itemWidth, itemHeight, frameX, /* 0 */ itemHeight, anchor);
			}
			start = padAmount - length;
		}
		for (int i = start; i < padAmount; i++) {
			drawFrame(g , image, atX, atY + i * itemHeight,
					itemWidth, itemHeight, frameX, (Integer.parseInt(String.valueOf(digits.charAt(i - start))) + 1)
							 * itemHeight, anchor);
		}
	}
	public boolean overlaps(int x1, int y1, int w1,
			int h1, int x2, int y2, int w2, int h2) {
		// Edges that only touch count as overlapping, because the tests use >=.
		if(x1 + w1 >= x2 && x2 + w2 >= x1) {
			if(y1 + h1 >= y2 && y2 + h2 >= y1) {
				return true;
			}
		}
		return false;
	}
	public void setState(byte value) {
		// Resetting frame to 0 is what triggers each screen's first-frame image load in its paint
		// method.
		screen = value;
		frame = 0;
		bobStep = 0;
	}
	/**
	 * 图片剪切+平移
	 * 
	 * @param g
	 *            屏幕
	 * @param image
	 *            大图
	 * @param drawX
	 *            画图坐标
	 * @param drawY
	 *            画图坐标
	 * @param drawWidth
	 *            画图大小
	 * @param drawHeight
	 *            画图大小
	 * @param sourceX
	 *            剪图坐标
	 * @param sourceY
	 *            剪图坐标
	 * @param anchor
	 *            锚点
	 */
	public void drawFrame(Graphics g, Image image, int drawX, int drawY,
			int drawWidth, int drawHeight, int sourceX, int sourceY,
			int anchor) {
		// Clipping to the target rectangle and offsetting the whole image by the source corner
		// shows one cell of a sprite sheet. The clip is left set afterwards.
		g.setClip(drawX, drawY, drawWidth, drawHeight);
		g.drawImage(image, drawX - sourceX, drawY - sourceY, anchor);
	}
	public void fillScreen(Graphics g, int rgbColor) {
		g.setColor(rgbColor);
		// Only the 240 by 320 play area is filled, not the side margins.
		g.fillRect(marginX, topEdge, playWidth, playHeight);
	}
	/**
	 * 从资源文件读取图片
	 * 
	 * @param pathname
	 *            图片路径
	 * @return 读到的图片，失败时为null
	 */
	public Image loadImage(String pathname) {
		Image image = null;
		try {
			image = Image.createImage(pathname);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
	private boolean musicOn;
	/**
	 * 播放背景音乐
	 */
	public void playMusic() {
		// The player is created once from the bundled MIDI resource and loops forever (loop count
		// -1). Later calls restart the same player. musicOn changes only on success.
		if (player == null) {
			try {
				player = Manager.createPlayer(getClass().getResourceAsStream("/bad.mid"), "audio/midi");
				player.realize();
				player.setLoopCount(-1);
				player.start();
				musicOn = true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		} else {
			try {
				player.start();
				musicOn = true;
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}
	public void stopMusic() {
		if (player != null) {
			try {
				// Stopping keeps the player so playMusic can start it again. musicOn becomes false
				// only if stop succeeds.
				player.stop();
				musicOn = false;
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}
}
