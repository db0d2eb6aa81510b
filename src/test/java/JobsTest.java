/*
 * Drives one shared canvas through the menu, loading, play, crash, finish, pause, settings, help
 * and about flows by pressing key codes and waiting on its public fields. The canvas is never
 * reset between tests, so each test first returns to the menu or starts a new game through
 * Game.toMenu or Game.newGame. Tests that need a level position set levelTime, posX or checkpoint
 * times on a paused game, then press -6 to resume. The game moves on by itself between calls, so
 * asserts on moving state are wrapped in Game.waitFor.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test a job of shared/JOBS.md, each through the MIDlet as the emulator starts it.
 */
public class JobsTest
{
	/**
	 * Set once in startGame, so state left by one test carries into the next.
	 */
	static PenguinGameCanvas canvas;
	/**
	 * Scale of the canvas's fixed-point fields: levelTime and posX hold level coordinates times
	 * unit, as in 282 * unit below.
	 */
	static final int unit = PenguinGameCanvas.unit;

	/**
	 * Runs once per class; Game.start caches the canvas in a static field, so later calls return
	 * the same one.
	 */
	@BeforeClass
	public static void startGame()
	{
		canvas = Game.start();
	}

	@Test
	public void startShowsTheLogosThenTheMenuWithMusic()
	{
		assertSame(canvas, hbMIDlet.instance.display.getCurrent());
		assertNotNull(canvas.dingtiImage);
		assertNotNull(canvas.player);
		// toMenu waits until screen is none of 0, 2, 4 or 5, so the logos are over before the
		// player's state is read.
		Game.toMenu();
		assertEquals(Player.STARTED, canvas.player.getState());
	}

	@Test
	public void menuMovesAndWraps()
	{
		Game.toMenu();
		// A known start, whatever cursor the previous test left.
		canvas.menuCursor = 0;
		Game.press(-3);
		assertEquals(1, canvas.menuCursor);
		// Exit is the last item on the main page and on the game menu.
		Game.press(-4, -4);
		assertEquals(2, canvas.menuItems[canvas.menuCursor]);
		// 52 steps forward from the last item and wraps round to row 0.
		Game.press(52);
		assertEquals(0, canvas.menuCursor);
	}

	@Test
	public void newGameResetsLoadsAndStarts()
	{
		Game.toMenu();
		// Nonzero values, so the asserts after select(5) show new game clearing them.
		canvas.score = 700;
		canvas.stage = 3;
		Game.select(5);
		assertEquals(2, canvas.screen);
		assertEquals(0, canvas.score);
		assertEquals(0, canvas.stage);
		// Screen 2 lasts while loadStep counts up; this wait catches a step in between, and play
		// (screen 3) comes only once loadStep reaches 35.
		Game.waitFor(() -> canvas.loadStep > 0 && canvas.loadStep < 35);
		Game.waitFor(() -> canvas.screen == 3);
		assertTrue(canvas.loadStep >= 35);
		assertNotNull(canvas.obstacles[13]);
	}

	@Test
	public void playJumpsFlipsScrollsAndScoresAStarOnce()
	{
		Game.newGame();
		assertNotNull(canvas.arrowheadImage);
		int before = canvas.levelTime;
		// pengState and phase are read straight after each press, so the key handler sets them
		// without waiting for a frame.
		Game.press(-5);
		assertEquals(1, canvas.pengState);
		Game.press(53);
		assertEquals(1, canvas.phase);
		Game.waitFor(() -> canvas.levelTime > before);
		// Star 0 (x 120 at 350) reaches the penguin's height as it falls past it.
		Game.pause();
		// Star 0 at 350 lies 68 units past levelTime 282, with the penguin at x 110, airborne and
		// with no velocity; score 0 makes 100 the star's value alone.
		canvas.levelTime = 282 * unit;
		canvas.posX = 110 * unit;
		canvas.pengState = 1;
		canvas.phase = 0;
		canvas.velocity = 0;
		canvas.score = 0;
		Game.press(-6);
		Game.waitFor(() -> canvas.score == 100);
		assertEquals(100, canvas.bonusPoints);
		// Still 100 after 300 ms of frames, so the star pays only once.
		Game.sleep(300);
		assertEquals(100, canvas.score);
	}

	@Test
	public void platformsBounceBothWaysAndTurretsLockOn()
	{
		Game.newGame();
		// The stage 0 turret at 1800 turns from 5 to 90 degrees.
		Game.respawnAt(1600);
		Game.press(-6);
		Game.waitFor(() -> canvas.pengState == 5);
		// Index 6 holds the turret in the stage 0 layout.
		Obstacle turret = canvas.obstacles[6];
		Game.waitFor(() -> turret.angle == turret.angleLimit);
		Game.waitFor(() -> canvas.pengState == 1);
		// Stage 1: the platform at 3050 faces right (45 degrees), the one at 5500 left (135).
		Game.pause();
		canvas.stage = 1;
		// Changing stage and calling restart switches the layout before respawnAt places the
		// penguin in it.
		canvas.restart();
		Game.respawnAt(2980);
		canvas.posX = 130 * unit;
		Game.press(-6);
		Game.waitFor(() -> canvas.pengState == 6);
		// The right-facing platform gives bounceDir -1; the left-facing one at 5500 gives 1.
		assertEquals(-1, canvas.bounceDir);
		Game.respawnAt(5400);
		Game.press(-6);
		Game.waitFor(() -> canvas.pengState == 6);
		assertEquals(1, canvas.bounceDir);
		Game.waitFor(() -> canvas.pengState == 1);
		// Lives stay at 3 through both bounces, so a platform bounce costs none.
		assertEquals(3, canvas.lives);
	}

	@Test
	public void crashCostsALifeAndRespawnsThenEndsTheGame()
	{
		Game.newGame();
		// From the checkpoint at 1800 the penguin runs into the ground block at 2350.
		Game.pause();
		canvas.checkpointIndex = 1;
		// Checkpoint 1's stored time is used as it is, without respawnAt.
		canvas.respawn();
		Game.press(-6);
		Game.waitFor(() -> canvas.pengState == 3);
		Game.waitFor(() -> canvas.pengState != 3);
		assertEquals(2, canvas.lives);
		assertEquals(1, canvas.checkpointIndex);
		// 1900 lies between the checkpoint and the block, so the crash set the level back.
		assertTrue(canvas.levelTime < 1900 * unit);
		Game.pause();
		canvas.lives = 1;
		canvas.score = 500;
		// With one life left the next crash ends the game; score 500 against bankedScore 300 shows
		// the unbanked 200 being dropped.
		canvas.bankedScore = 300;
		Game.press(-6);
		Game.waitFor(() -> canvas.screen == 5);
		assertEquals(300, canvas.score);
		Game.waitFor(() -> canvas.screen == 1);
		// menuState 0 is the main page, not the game menu, since no game is left running.
		assertEquals(0, canvas.menuState);
	}

	@Test
	public void finishBanksTheStarsAndRunsTheStagesToTheEnding()
	{
		Game.newGame();
		Game.respawnAt(5500);
		canvas.score = 300;
		Game.press(-6);
		Game.waitFor(() -> canvas.pengState == 7);
		assertEquals(3, canvas.finishProjectiles.length);
		// Finishing stage 0 banks the score: bankedScore and score both read 300 afterwards.
		Game.waitFor(() -> canvas.stage == 1);
		assertEquals(300, canvas.bankedScore);
		assertEquals(300, canvas.score);
		Game.respawnAt(6300);
		Game.press(-6);
		// After respawning at 6300 only stage 1 is set; the wait for stage 3 lets stage 2 run from
		// its own start to its end unaided.
		Game.waitFor(() -> canvas.stage == 3);
		Game.respawnAt(8150);
		Game.press(-6);
		Game.waitFor(() -> canvas.screen == 4);
		// Reaching screen 4 leaves stage back at 0.
		assertEquals(0, canvas.stage);
		Game.waitFor(() -> canvas.screen == 1);
		assertEquals(0, canvas.menuState);
	}

	@Test
	public void finishWaitsForAnAirbornePenguinToLand()
	{
		Game.newGame();
		// Still in the air as the count starts at 5706, 300 rows before the fire at 6006.
		Game.respawnAt(5690);
		canvas.posX = 150 * unit;
		canvas.velocity = 0;
		canvas.score = 300;
		// update is called directly, so the 60 frames run on the paused game in a known order.
		Game.frames(60);
		// The count still starts once the penguin lands.
		assertEquals(7, canvas.pengState);
		assertEquals(3, canvas.finishProjectiles.length);
	}

	@Test
	public void pauseFreezesAndResumesAndTheSoftKeyOpensTheGameMenu()
	{
		Game.newGame();
		Game.pause();
		int frozen = canvas.levelTime;
		Game.sleep(200);
		// levelTime stays frozen for 200 ms while paused.
		assertEquals(frozen, canvas.levelTime);
		Game.press(-6);
		Game.waitFor(() -> canvas.screen == 3 && canvas.levelTime > frozen);
		Game.press(-7);
		assertEquals(1, canvas.screen);
		// Continue (1) heads the game menu, ahead of new game, settings, help, about and exit.
		assertArrayEquals(new byte[] { 1, 5, 3, 4, 16, 2 }, canvas.menuItems);
	}

	@Test
	public void continueReturnsToTheRunningGame()
	{
		Game.newGame();
		// -7 leaves the game running and opens the game menu.
		Game.press(-7);
		int left = canvas.levelTime;
		// Settings and help, opened from the game menu, lead back to it.
		Game.select(3);
		Game.press(-7);
		// Backing out of settings lands on page 2, the game menu, not the main page; help below
		// does the same.
		assertEquals(2, canvas.menuState);
		Game.select(4);
		Game.press(-7);
		assertEquals(2, canvas.menuState);
		Game.select(1);
		assertEquals(3, canvas.screen);
		Game.waitFor(() -> canvas.levelTime > left);
		// Continuing costs no life.
		assertEquals(3, canvas.lives);
	}

	@Test
	public void soundSettingTogglesTheMusic()
	{
		Game.toMenu();
		int page = canvas.menuState;
		Game.select(3);
		// Settings is page 3 and its sound page is 4.
		assertEquals(3, canvas.menuState);
		Game.press(-5);
		assertEquals(4, canvas.menuState);
		// After each FIRE the test waits for the cursor to reach the row it needs: FIRE on row 1
		// leaves the player PREFETCHED, and FIRE on row 0 starts it.
		Game.waitFor(() -> canvas.menuCursor == 1);
		Game.press(-5);
		assertEquals(Player.PREFETCHED, canvas.player.getState());
		Game.waitFor(() -> canvas.menuCursor == 0);
		Game.press(-5);
		assertEquals(Player.STARTED, canvas.player.getState());
		Game.waitFor(() -> canvas.menuCursor == 1);
		Game.press(-7);
		assertEquals(3, canvas.menuState);
		Game.press(-7);
		// Two -7 presses climb back to whichever page settings was opened from.
		assertEquals(page, canvas.menuState);
	}

	@Test
	public void helpShowsTwoPagesAndAnyKeyReturns()
	{
		Game.toMenu();
		Game.select(4);
		assertEquals(6, canvas.menuState);
		Game.select(11);
		// Item 11 shows screen 8 and item 12 shows screen 6; the keys -1 and -2 each lead back to
		// the menu.
		assertEquals(8, canvas.screen);
		Game.press(-1);
		assertEquals(1, canvas.screen);
		Game.select(12);
		assertEquals(6, canvas.screen);
		Game.press(-2);
		assertEquals(1, canvas.screen);
	}

	@Test
	public void aboutReturnsOnTheRightSoftKey()
	{
		Game.toMenu();
		Game.select(16);
		assertEquals(9, canvas.screen);
		Game.press(-5);
		// FIRE leaves about open; only -7 closes it.
		assertEquals(9, canvas.screen);
		Game.press(-7);
		assertEquals(1, canvas.screen);
	}

	@Test
	public void hiddenGamePausesIntoTheGameMenuAndResumesWithoutANewCanvas() throws Exception
	{
		Game.newGame();
		Display display = hbMIDlet.instance.display;
		Form call = new Form("call");
		display.setCurrent(call);
		// Showing another Displayable hides the canvas and drops it onto the game menu, page 2.
		Game.waitFor(() -> canvas.screen == 1);
		assertEquals(2, canvas.menuState);
		canvas.player.stop();
		hbMIDlet.instance.startApp();
		Game.sleep(100);
		// The Form stays current after startApp, so a resume neither makes a new canvas nor takes
		// the screen.
		assertSame(call, display.getCurrent());
		display.setCurrent(canvas);
		// Showing the canvas again clears the static paused flag and restarts the music.
		Game.waitFor(() -> !PenguinGameCanvas.paused);
		assertEquals(Player.STARTED, canvas.player.getState());
	}
}
