import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TrackDataTest
{
	@Test
	public void rectGettersFoldStagesZeroAndOneOntoTheFirstTheme()
	{
		TrackData td = new TrackData();
		assertSame(td.smallRects[0], td.getSmallRects(0));
		assertSame(td.smallRects[0], td.getSmallRects(1));
		assertSame(td.smallRects[1], td.getSmallRects(2));
		assertSame(td.bigRects[2], td.getBigRects(3));
		assertSame(td.hitBoxes[3], td.getHitBoxes(3));
	}
}
