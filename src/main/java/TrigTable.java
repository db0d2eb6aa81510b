/**
 * Converts angles in degrees to scaled trigonometric values, and maps coordinates back to angles,
 * using two static 72-row tables that start at 185 degrees and step by 5 degrees around the
 * circle. In each circleTable row, the second column is minus the cosine times 1000 (0 degrees
 * stores -1000) and the third is the sine times 1000. getSin and getCos read circleTable through
 * toIndex, which rounds any int angle up to the next stored step. circleTableHighRes holds squared
 * cosine and sine times 10000 and is searched by findAngle, whose type argument uses the same 1 to
 * 4 numbering that quadrant returns.
 */
public class TrigTable
{
		//precomputed trig table in 5 degree steps, scaled by 1000
		public static int circleTable [][] = { { 185, 996, -87},
										{ 190, 984, -173},
								        { 195, 965, -258},
								        { 200, 939, -342},
								        { 205, 906, -422},
								        { 210, 866, -500},
								        { 215, 819, -573},
								        { 220, 766, -642},
								   	    { 225, 707, -707},
									    { 230, 642, -766},
	 								    { 235, 573, -819},
									    { 240, 500, -866},
									    { 245, 422, -906},
									    { 250, 342, -939},
									    { 255, 258, -965},
									    { 260, 173, -984},
									    { 265,  87, -996},
									    { 270,   0, -1000},

									    //-1000 to 0
									    { 275, -87, -996},
									    { 280, -173, -984},
									    { 285, -258, -965},
									    { 290, -342, -939},
									    { 295, -422, -906},
									    { 300, -500, -866},
									    { 305, -573, -819},
									    { 310, -642, -766},
	 								    { 315, -707, -707},
									    { 320, -766, -642},
									    { 325, -819, -573},
									    { 330, -866, -500},
									    { 335, -906, -422},
									    { 340, -939, -342},
									    { 345, -965, -258},
									    { 350, -984, -173},
									    { 355, -996,  -87},
									    { 0, -1000,       0 },
								        {   5, -996,  87},
								        {  10, -984, 173},
								        {  15, -965, 258},
								        {  20, -939, 342},
								        {  25, -906, 422},
								        {  30, -866, 500},
								        {  35, -819, 573},
	 								    {  40, -766, 642},
									    {  45, -707, 707},
									    {  50, -642, 766},
									    {  55, -573, 819},
									    {  60, -500, 866},
									    {  65, -422, 906},
									    {  70, -342, 939},
									    {  75, -258, 965},
								    	{  80, -173, 984},
									    {  85,  -87, 996},
									    {  90,    0, 1000},

									    // 1000 - 0, quadrant 4
									    {  95,  87, 996},
								        { 100,  173, 984},
								        { 105,  258, 965},
								        { 110,  342, 939},
								        { 115,  422, 906},
								        { 120,  500, 866},
								        { 125,  573, 819},
	 								    { 130,  642, 766},
									    { 135,  707, 707},
									    { 140,  766, 642},
									    { 145,  819, 573},
									    { 150,  866, 500},
									    { 155,  906, 422},
									    { 160,  939, 342},
									    { 165,  965, 258},
									    { 170,  984, 173},
									    { 175,  996,  87},
									    { 180, 1000,    0}};


		//first column is the angle, second and third are the squared cos and sin, scaled by 10000
		public static int circleTableHighRes [][] = { { 185, 9924, 75},
										{ 190, 9698, 301},
								        { 195, 9330, 669},
								        { 200, 8830, 1169},
								        { 205, 8213, 1786},
								        { 210, 7499, 2500},
								        { 215, 6710, 3289},
								        { 220, 5868, 4131},
								   	    { 225, 4999, 5000},
									    { 230, 4131, 5868},
	 								    { 235, 3289, 6710},
									    { 240, 2500, 7499},
									    { 245, 1786, 8213},
									    { 250, 1169, 8830},
									    { 255, 669, 9330},
									    { 260, 301, 9698},
									    { 265,  75, 9924},
									    { 270,   0, 10000},

									    { 275, 75, 9924},
									    { 280, 301, 9698},
									    { 285, 669, 9330},
									    { 290, 1169, 8830},
									    { 295, 1786, 8213},
									    { 300, 2500, 7499},
									    { 305, 3289, 6710},
	 								    { 310, 4131, 5868},
									    { 315, 5000, 4999},
									    { 320, 5868, 4131},
									    { 325, 6710, 3289},
									    { 330, 7499, 2500},
									    { 335, 8213, 1786},
									    { 340, 8830, 1169},
									    { 345, 9330, 669},
									    { 350, 9698, 301},
									    { 355, 9924,  75},
									    { 0,     10000,       0 },
								        {   5, 9924,  75},
								        {  10, 9698, 301},
								        {  15, 9330, 669},
								        {  20, 8830, 1169},
								        {  25, 8213, 1786},
								        {  30, 7500, 2499},
								        {  35, 6710, 3289},
	 								    {  40, 5868, 4131},
									    {  45, 4999, 5000},
									    {  50, 4131, 5868},
									    {  55, 3289, 6710},
									    {  60, 2499, 7500},
									    {  65, 1786, 8213},
									    {  70, 1169, 8830},
									    {  75,  669, 9330},
								    	{  80,  301, 9698},
									    {  85,  75, 9924},
									    {  90,    0, 10000},

									    {  95,  75, 9924},
								        { 100,  301, 9698},
								        { 105,  669, 9330},
								        { 110,  1169, 8830},
								        { 115,  1786, 8213},
								        { 120,  2500, 7499},
								        { 125,  3289, 6710},
	 								    { 130,  4131, 5868},
									    { 135,  5000, 4999},
									    { 140,  5868, 4131},
									    { 145,  6710, 3289},
									    { 150,  7500, 2499},
									    { 155,  8213, 1786},
									    { 160,  8830, 1169},
									    { 165,  9330, 669},
									    { 170,  9698, 301},
									    { 175,  9924,  75},
									    { 180,    10000, 0}};

 public TrigTable()
 {
}


/**
 * Classifies a point by the signs of x and y. Positive x with non-negative y gives 4, non-positive
 * x with positive y gives 3, negative x with non-positive y gives 2, and non-negative x with
 * negative y gives 1, so each point on an axis falls into exactly one case.
 */
public static int quadrant(int x, int y)
{
	// Stays 0 only for the origin, where none of the four conditions hold.
	int q=0;
	if(x > 0 && y >= 0)
		q = 4;
	else if(x <= 0 && y > 0)
		q = 3;
	else if(x < 0 && y <= 0)
		q = 2;
	else if(x >= 0 && y < 0)
		q = 1;

	return q;
}

/**
 * Scans the quarter of circleTableHighRes chosen by type and returns the angle of the first row
 * whose squared components bound x and y. It returns -5 if no row matched or type was not 1 to 4.
 * Each quarter is 18 rows, since the table has 72.
 */
public static int findAngle(int type, int x, int y)
{
	switch(type)
	{
		case 1:	//check quadrant 1

				// Covers rows 0 to 18 inclusive, 185 through 275 degrees. The inclusive bound
				// means row 18 is also the first row checked for type 2, and rows 36 and 54 are
				// likewise shared with the next case.
				for(int k = 0; k <= circleTableHighRes.length / 4; k++)
				{
					// Matches the first row where x has reached the stored cos squared and y has
					// not passed sin squared. For example, x 9000 and y 1000 fail the 185 to 195
					// rows on x and match row 3, returning 200.
					if(x >= circleTableHighRes[k][1] && y <= circleTableHighRes[k][2])
					{
						return circleTableHighRes[k][0];
					}
				}	//end for

				break;

		case 2:	//check quadrant 2

				// Covers rows 18 to 36, 275 through 5 degrees, where cos squared grows, so the
				// comparisons are reversed from type 1.
				for(int k = circleTableHighRes.length / 4; k <= (circleTableHighRes.length / 4) * 2; k++)
				{
					if(x <= circleTableHighRes[k][1] && y >= circleTableHighRes[k][2])
					{
						return circleTableHighRes[k][0];
					}
				}//end for

				break;

		case 3:	//check quadrant 3

				// Covers rows 36 to 54, 5 through 95 degrees, and uses the same test as type 1
				// because cos squared falls again here.
				for(int k = circleTableHighRes.length / 2; k <= (circleTableHighRes.length / 4) * 3; k++)
				{
					if(x >= circleTableHighRes[k][1] && y <= circleTableHighRes[k][2])
					{
						return circleTableHighRes[k][0];
					}
				}	//end for

				break;

		case 4:	//check quadrant 4

				// Covers rows 54 to 71, 95 through 180 degrees; the exclusive bound stops at the
				// last row.
				for(int k = (circleTableHighRes.length / 4) * 3; k < circleTableHighRes.length; k++)
				{
					if(x <= circleTableHighRes[k][1] && y >= circleTableHighRes[k][2])
					{
						return circleTableHighRes[k][0];
					}
				}	//end for

				break;

	}

	// no matching angle
	return -5;
}

/**
 * Reads the third column, the sine times 1000 at the angle rounded up to a 5 degree step, so
 * getSin(30) gives 500 and getSin(31) gives the 35 degree value 573.
 */
public static int getSin(int angle)
{
	return circleTable[toIndex(angle)][2];
}


/**
 * Reads the second column, which holds minus the cosine times 1000, so getCos(0) gives -1000 and
 * getCos(180) gives 1000.
 */
public static int getCos(int angle)
{
	return circleTable[toIndex(angle)][1];
}



/**
 * Maps any int angle to a circleTable row. Row i holds angle (185 + 5i) mod 360, so after
 * normalising, the row is (angle + 175) / 5.
 */
private static int toIndex(int angle)
{
	// Values of 360 and above are reduced here, and negative values are lifted by the loop below,
	// since % keeps the sign; together they leave 0 to 359.
	if(angle >= 360)
		angle = angle % 360;

	while(angle < 0)
		angle = angle + 360;

	//shift so that the table's first entry (185 degrees) maps to 0.
	// for example 10 degrees becomes 185.
	angle = ((angle + (175)) % 360);

	// Rounds angles between steps up to the next row. For example, 12 becomes 187 and row 38 (15
	// degrees), while 183 becomes 358, whose row 72 wraps through the modulo to row 0 (185
	// degrees).
	if(angle % 5 == 0)
		return angle / 5;
	else
		return (angle / 5 + 1) % circleTable.length;
}
}
