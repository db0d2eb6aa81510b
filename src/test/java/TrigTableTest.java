/*
 * Checks TrigTable's quadrant split, angle lookup and its sin and cos tables, which hold values
 * scaled by 1000; getCos(0) gives -1000.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrigTableTest
{
	@Test
	public void quadrantGivesEachAxisOneQuadrantAndTheOriginNone()
	{
		assertEquals(4, TrigTable.quadrant(1, 0));
		assertEquals(3, TrigTable.quadrant(0, 1));
		assertEquals(2, TrigTable.quadrant(-1, 0));
		assertEquals(1, TrigTable.quadrant(0, -1));
		assertEquals(0, TrigTable.quadrant(0, 0));
		// Points off the axes follow their signs: (3, 4) is quadrant 4, (-3, 4) is 3, (-3, -4) is
		// 2 and (3, -4) is 1.
		assertEquals(4, TrigTable.quadrant(3, 4));
		assertEquals(3, TrigTable.quadrant(-3, 4));
		assertEquals(2, TrigTable.quadrant(-3, -4));
		assertEquals(1, TrigTable.quadrant(3, -4));
	}

	@Test
	public void findAngleReadsEachQuadrantsSliceAndElseGivesMinusFive()
	{
		// The x and y arguments are the squared cos and sin, scaled by 10000.
		assertEquals(240, TrigTable.findAngle(1, 2500, 7499));
		// Values just either side of 2500 and 7500 land on the slice edges; quadrant 0, or a
		// squared value above 10000, gives -5.
		assertEquals(330, TrigTable.findAngle(2, 7499, 2500));
		assertEquals(60, TrigTable.findAngle(3, 2499, 7500));
		assertEquals(120, TrigTable.findAngle(4, 2500, 7499));
		assertEquals(-5, TrigTable.findAngle(0, 2500, 7500));
		assertEquals(-5, TrigTable.findAngle(3, 2499, 10001));
	}

	@Test
	public void sinAndCosWrapPastFullTurnsAndNegativeAngles()
	{
		assertEquals(-1000, TrigTable.getCos(0));
		assertEquals(-1000, TrigTable.getCos(360));
		assertEquals(1000, TrigTable.getSin(90));
		assertEquals(0, TrigTable.getSin(540));
		// 725 is two full turns plus 5, so it reads the 5-degree row, 87.
		assertEquals(87, TrigTable.getSin(725));
		assertEquals(-1000, TrigTable.getSin(-90));
		// -10 wraps round to 350.
		assertEquals(-984, TrigTable.getCos(-10));
		assertEquals(-173, TrigTable.getSin(-10));
	}

	@Test
	public void anglesBetweenStepsReadTheNextStepsRow()
	{
		// Angles between table steps read the next step up: 1 reads 5, 359 reads 360, which is 0,
		// and 181 reads 185.
		assertEquals(TrigTable.getSin(5), TrigTable.getSin(1));
		assertEquals(TrigTable.getCos(0), TrigTable.getCos(359));
		assertEquals(TrigTable.getSin(185), TrigTable.getSin(181));
	}
}
