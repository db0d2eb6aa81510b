/*
 * MIDlet entry point that publishes itself and its Display, then shows a new PenguinGameCanvas on
 * start unless that canvas reports being paused.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class hbMIDlet extends MIDlet
{

	public Display display;
	public static hbMIDlet instance;

	public hbMIDlet()
	{
		instance = this;
		display  = Display.getDisplay(this);
	}

	protected void startApp() throws MIDletStateChangeException
	{
		if (!PenguinGameCanvas.paused)
		{
			PenguinGameCanvas canvas = new PenguinGameCanvas();
			display.setCurrent(canvas);
		}
	}

	protected void pauseApp()
	{
	}

	/**
	 * Requires the constructor to have set instance; runs the empty destroyApp before telling the
	 * platform to exit.
	 */
	public static void quit() throws MIDletStateChangeException
	{
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

 	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
	{
	}

}
