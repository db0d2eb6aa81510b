import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless host as the emulator starts it, and drives its
 * canvas with the large device's key codes.
 */
public class Game
{
	/**
	 * Shared by every test in the JVM and null until the first start, so tests find it in whatever
	 * state the last one left.
	 */
	public static PenguinGameCanvas canvas;

	/**
	 * Starts the emulator once per test JVM, waits until the logos hand over to the menu and
	 * returns the canvas that startApp showed.
	 */
	public static PenguinGameCanvas start()
	{
		// Only the first call starts the emulator; later calls return the same canvas without
		// waiting.
		if (canvas == null)
		{
			Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml",
					"--appclassloader", "system", "hbMIDlet" });
			waitFor(() -> hbMIDlet.instance != null
					&& hbMIDlet.instance.display.getCurrent() instanceof PenguinGameCanvas);
			canvas = (PenguinGameCanvas) hbMIDlet.instance.display.getCurrent();
			waitFor(() -> canvas.screen == 1);
		}
		return canvas;
	}

	public static void press(int... codes)
	{
		for (int code : codes)
		{
			canvas.keyPressed(code);
			canvas.keyReleased(code);
		}
	}

	public static void waitFor(BooleanSupplier condition)
	{
		// Twenty seconds of polling; a timeout fails with the screen and pengState it stuck on.
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > deadline)
				fail(canvas == null ? "timed out before the canvas showed"
						: "timed out on screen " + canvas.screen + ", pengState " + canvas.pengState);
			sleep(2);
		}
	}

	/**
	 * Leaves whatever screen is showing for the menu: the main page, or the game menu once a game
	 * has been left running. Both hold new game, settings, help, about and exit.
	 */
	public static void toMenu()
	{
		start();
		// Screens 0, 2, 4 and 5 move on by themselves, so they are waited out rather than left by
		// key.
		waitFor(() -> canvas.screen != 0 && canvas.screen != 2 && canvas.screen != 4
				&& canvas.screen != 5);
		// The right soft key leaves play, about or help for the menu.
		if (canvas.screen != 1)
			press(-7);
		// menuState 0 is the main page and 2 the game menu; each press steps back from a sub page.
		while (canvas.menuState != 0 && canvas.menuState != 2)
			press(-7);
	}

	/**
	 * Moves the menu cursor onto the item and presses FIRE.
	 */
	public static void select(int item)
	{
		// Never returns if the item is not on the current page; -3 steps the cursor up by one.
		while (canvas.menuItems[canvas.menuCursor] != item)
			press(-3);
		press(-5);
	}

	/**
	 * Starts a new game from the menu and waits until the penguin stands on the track.
	 */
	public static void newGame()
	{
		toMenu();
		select(5);
		waitFor(() -> canvas.screen == 3 && canvas.pengState == 2);
	}

	/**
	 * Pauses the game, so that the frame loop leaves the play state to the test.
	 */
	public static void pause()
	{
		// Only pressed during play, since the same key on screen 7 would resume the game.
		if (canvas.screen == 3)
			press(-6);
		waitFor(() -> canvas.screen == 7);
		// Gives the frame loop time to finish the frame it is in before the test writes to the
		// canvas.
		sleep(100);
	}

	public static void sleep(int millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Pauses the game and rebuilds the scene at a level position through the game's own
	 * checkpoint respawn, at the base speed that a crash leaves before it respawns.
	 */
	public static void respawnAt(int time)
	{
		pause();
		// The time is written into the current checkpoint's slot, so respawn rebuilds the scene
		// there.
		canvas.checkpointTimes[canvas.checkpointIndex] = time;
		canvas.scrollSpeed = PenguinGameCanvas.baseSpeed;
		canvas.respawn();
	}

	/**
	 * Runs the game's own update for a number of frames while it is paused.
	 */
	public static void frames(int count)
	{
		// Runs on the test thread, so it is only used while paused, when the frame loop leaves the
		// play state alone.
		for (int i = 0; i < count; i++)
			canvas.update();
	}
}
