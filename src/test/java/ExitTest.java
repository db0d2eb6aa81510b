import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit ends the MIDlet, so it runs in a test JVM of its own.
 */
public class ExitTest
{
	@Test
	public void exitStopsTheMusicAndTellsTheEmulator()
	{
		PenguinGameCanvas canvas = Game.start();
		Game.toMenu();
		Game.select(2);
		// Item 2 is exit: afterwards the music is no longer playing and the emulator no longer
		// holds this MIDlet.
		assertNotEquals(Player.STARTED, canvas.player.getState());
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof hbMIDlet);
	}
}
