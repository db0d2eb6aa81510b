/*
 * Checks the canvas's collision, checkpoint and key rules by setting its fields and calling its
 * methods directly. Each test starts from a paused new game. Only these calls move the state, so
 * each assert reads the result of the call before it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The canvas's rules that the jobs rest on, run frame by frame on a paused game.
 */
public class RulesTest
{
	PenguinGameCanvas canvas;
	static final int unit = PenguinGameCanvas.unit;

	/**
	 * Runs before each test, giving a new game paused near its start.
	 */
	@Before
	public void pausedNewGame()
	{
		canvas = Game.start();
		Game.newGame();
		Game.pause();
	}

	@Test
	public void overlapsCountsTouchingEdgesButNotAGap()
	{
		// Boxes spanning 0 to 10 and 10 to 15 share the edge at 10, so they overlap in either
		// order; a box starting at 11 leaves a one-unit gap.
		assertTrue(canvas.overlaps(0, 0, 10, 10, 10, 10, 5, 5));
		assertTrue(canvas.overlaps(10, 10, 5, 5, 0, 0, 10, 10));
		assertFalse(canvas.overlaps(0, 0, 10, 10, 11, 0, 5, 5));
		assertFalse(canvas.overlaps(0, 0, 10, 10, 0, 11, 5, 5));
	}

	@Test
	public void landingOnTopStandsWhileASideHitCrashes()
	{
		// A 16-wide ground block at x 60 to 76, level with the penguin.
		Obstacle block = canvas.obstacles[0];
		block.xPos = 60;
		block.height = 44;
		block.yPos = canvas.levelTime + 40 * unit;
		canvas.penguinFrame = 0;
		canvas.pengState = 1;
		canvas.posX = 77 * unit;
		canvas.updateHitZones();
		// Hit zones are taken at 77, beyond the block's edge at 76, and the penguin then moves to
		// 74: it lands, and scrollOffset takes the 2 units it sank (76 - 74).
		canvas.posX = 74 * unit;
		canvas.checkObstacleCollision();
		assertEquals(2, canvas.pengState);
		assertEquals(2 * unit, canvas.scrollOffset);

		canvas.scrollOffset = 0;
		canvas.pengState = 1;
		canvas.posX = 70 * unit;
		// This time the hit zones are taken at 70, already inside the block, so the same check
		// counts a side hit and crashes.
		canvas.updateHitZones();
		canvas.checkObstacleCollision();
		assertEquals(3, canvas.pengState);
		assertEquals(0, canvas.hitTimer);
	}

	@Test
	public void checkpointIsPassedOnlyBeyondItsDistance()
	{
		canvas.checkpointIndex = 0;
		// One scrollSpeed short of checkpoint 1, so the first call stays at index 0 and the second
		// passes it.
		canvas.levelTime = canvas.checkpointTimes[1] * unit - canvas.scrollSpeed;
		canvas.spawnLevelObjects();
		assertEquals(0, canvas.checkpointIndex);
		canvas.spawnLevelObjects();
		assertEquals(1, canvas.checkpointIndex);
	}

	@Test
	public void jumpKeysLeaveTheStarCountRunningAndOtherKeysBreakItOff()
	{
		Game.respawnAt(5500);
		canvas.score = canvas.bankedScore + 300;
		// Up to 300 frames, until the star count (pengState 7) starts.
		for (int i = 0; i < 300 && canvas.pengState != 7; i++)
			canvas.update();
		assertEquals(7, canvas.pengState);
		canvas.keyPressed(-5);
		canvas.keyPressed(53);
		// The jump keys -5 and 53 leave keyHeld false and the count running; -1 sets it, and the
		// next frame ends the count.
		assertFalse(canvas.keyHeld);
		Game.frames(1);
		assertEquals(7, canvas.pengState);
		canvas.keyPressed(-1);
		assertTrue(canvas.keyHeld);
		Game.frames(1);
		assertEquals(1, canvas.pengState);
	}
}
