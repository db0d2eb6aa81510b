/*
 * Stages 0 and 1 share theme 0, so stage 2 and later read entry stage - 1; groundSpawns are
 * indexed by the stage itself.
 */
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TrackDataTest
{
	@Test
	public void rectGettersFoldStagesZeroAndOneOntoTheFirstTheme()
	{
		TrackData td = new TrackData();
		assertSame(td.backgroundFrames[0], td.getBackgroundFrames(0));
		assertSame(td.backgroundFrames[0], td.getBackgroundFrames(1));
		assertSame(td.backgroundFrames[1], td.getBackgroundFrames(2));
		assertSame(td.spriteFrames[2], td.getSpriteFrames(3));
		assertSame(td.groundSpawns[3], td.getGroundSpawns(3));
	}
}
