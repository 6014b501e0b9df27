package solbetix.game.javanoid;

// +----------------------------------------------------------------------+
// | CLASS jnlevel                                                        |
// +----------------------------------------------------------------------+

final class jnlevel
{
	// CONSTANTS

	/** Number of rows of blocks */
	final static int nbRow = 8;

	/** Number of columns of blocks */
	final static int nbCol = 10;

	/** Number of predefined levels available */
	final static int nbLevel = 20;

	/** Width of a block */
	final static int colWidth = 32;

	/** Height of a block */
	final static int rowHeight = 20;

	/** Name of the levels */
	final static String names[] =
	{
		"CLASSIC LEVEL N?",
		"GHOST LEVEL",
		"COFFEE CUP LEVEL",
		"BEE LEVEL",
		"CLASSIC LEVEL N?",
		"BUBBLE BOBBLE LEVEL",
		"SUPER SPRINT LEVEL",
		"ARKANOID LEVEL",
		"CLASSIC LEVEL N?",
		"PACMAN LEVEL",
		"R-TYPE LEVEL",
		"ASTEROIDS LEVEL",
		"CLASSIC LEVEL N?",
		"CHUCK YEAGER LEVEL",
		"COMMANDO LEVEL",
		"UMBRELLA LEVEL",
		"CLASSIC LEVEL N?",
		"TIE-FIGHTER LEVEL",
		"CENTIPEDE LEVEL",
		"BLACK BOX LEVEL"
	};

	/** Definition of predefined levels */
	final static String blockLevel[][] =
	{
		{ // Classic
		"FFFFFFFFFF", "FFFFFFFFFF", "AAAAAAAAAA", "6666666666", "3333333333", "2222222222", "0000000000", "FFFFFFFFFF" },
		{ // Ghost
		"FF77777FFF", "F7777777FF", "F7227227FF", "F7297297FF", "F7297297FF", "F7777777FF", "F7A7A7A7FF", "FAFAFAFAFF" },
		{ // Coffee Cup
		"FAA9A9AFFF", "FFA9AAFFFF", "FFFA9FFFFF", "F444444FFF", "F45556444F", "F455564F4F", "F4666644FF", "FF4444FFFF" },
		{ // Bee
		"F555FFFFFB", "44445FFFBF", "444445F99F", "F244445909", "9292929999", "929292999F", "F2A2A2AFFF", "FFAFAFFAFF" },
		{ // Classic
		"FFFFFFFFFF", "FAAAFFAAAF", "F012FF678F", "F120FF786F", "F201FF867F", "F012FF678F", "F120FF786F", "FAAAFFAAAF" },
		{ // Bubble Bobble
		"FF1F1F1F1F", "F1B1B1B1FF", "1B3333553F", "F13333593F", "1B3333333F", "F13333399F", "1B3333333F", "F1AAAAAAAF" },
		{ // Super Sprint
		"FF000000FF", "F99000099F", "F99044099F", "FF045540FF", "FF000000FF", "F990AA099F", "F9A2222A9F", "F9A2222A9F" },
		{ // Arkanoid
		"FFFFFFFFFF", "FFFFFFA9FF", "FFFFFF99FF", "FFFFFFFFFF", "FB1AAAAB1F", "B104444100", "100AAAA100", "F00999900F" },
		{ // Classic
		"FFFFFFFFFF", "F01234567F", "FBBBBBBBBF", "FFFFFFFFFF", "F01234567F", "FBBBBBBBBF", "FFFFFFFFFF", "AAAAAAAAAA" },
		{ // Pacman
		"FFFBBBBBFF", "FFB19911BF", "FB119911FF", "FB11111FFF", "FB11111FFF", "FB111111FF", "FFB11111BF", "FFFBBBBBFF" },
		{ // R-Type
		"FFFF555FFF", "FAAA66655F", "ABBA666665", "AAAA666665", "ABBBB66665", "AAAAAA666F", "F9AAA9AFFF", "9F9FF999BF" },
		{ // Asteroids
		"F3FFA9FF3F", "FAFFA9FFAF", "FFFAA99FFF", "FFFAA99FFF", "FFAA1199FF", "FFA1BB19FF", "FFFA119FFF", "FFFFA9FFFF" },
		{ // Classic
		"8F7F6F4F3F", "AFAFAFAFAF", "F8F7F6F4F3", "FAFAFAFAFA", "0F8F7F6F4F", "BFBFBFBFBF", "F0F8F7F6F4", "FBFBFBFBFB" },
		{ // Chuck Yeager
		"FFFFAAFFFF", "FFF995AFFF", "FF9A55AFFF", "FFFA99AFFF", "ABAA99AABA", "FAAA99AAAF", "FFFFAAF9FF", "FFFFF99FFF" },
		{ // Commando
		"FFFF33FFFF", "FFF3333F9F", "FFFB33B9FF", "FF33BB33FF", "FFB3333BFF", "FFF3333FFF", "FFFBB33FFF", "FFFFFBBFFF" },
		{ // umbrella
		"FFF0236FFF", "F00223366F", "0002233666", "0002233666", "FFFFAAFFFF", "FFFFAAFFFF", "FFBFBBFFFF", "FFFBBFFFFF" },
		{ // Classic
		"BBBBBBBBBB", "B1FB1FF1FB", "B2FB2FF2FB", "B3FB3FB3FB", "B4FB4FB4FB", "B5FF5FB5FB", "B6FF6FB6FB", "BBBBBBBFFB" },
		{ // tie-fighter
		"FFBFFFFBFF", "FBFFAAFFBF", "FBFA99AFBF", "FBAA99AABF", "FBAA99AABF", "FBFA99AFBF", "FBFFAAFFBF", "FFBFFFFBFF" },
		{ // centipede
		"F22F22FFFF", "233244222F", "233B44B552", "F2BF22B552", "FFFFBBF22F", "FFFB772662", "FFFB772662", "FFFFBBFBBF" },
		{ // black box
		"B2B2B2B2BB", "299999999B", "B92B2B2B92", "29B999929B", "B929999B92", "29B2B2B29B", "B999999992", "2B2B2B2B2B" }
	};

	/** Current level and remaining number of blocks */
	protected int blocksLeft, number;

	/** Level block map */
	protected jnblock blockMap[][] = new jnblock[nbCol][nbRow];

	/** Game graphics buffer control */
	jngame game;

	/** Game sound server */
	jnsoundserver soundSrv;

	/** Game image server */
	jnimageserver imageSrv;

	/** Game status administrator */
	jnstatus status;

	// METHODS

	/**
	 * Constructor
	 * 
	 * @param imageServer
	 *            Image server of the calling applet
	 * @param soundServer
	 *            Sound server of the calling applet
	 * @param gameObj
	 *            Game graphics buffer
	 * @param statusObj
	 *            Game status administrator
	 */
	public jnlevel(jnimageserver imageServer, jnsoundserver soundServer, jngame gameObj, jnstatus statusObj)
	{
		// Store fields
		imageSrv = imageServer;
		soundSrv = soundServer;
		game = gameObj;
		status = statusObj;

		// Default parameters
		number = 0;

		// Load default level
		clear();
		// Starts from level 0 with an empty map, so the first layout is built before any frame is
		// drawn.
		compute();
	}

	/**
	 * Go to next level
	 */
	public void next()
	{
		// The old map must be emptied before the next layout is read, since 'F' cells are set to
		// null but the background is only cleared here.
		clear();
		// May go past the last level; compute() wraps it back to 0.
		number++;
		status.addLevel();
		compute();
	}

	/**
	 * Erase previous level
	 */
	void clear()
	{
		game.clearBackground(); // Empties background buffer
		for (int y = 0; y < nbRow; y++)
			for (int x = 0; x < nbCol; x++)
				blockMap[x][y] = null;
	}

	/**
	 * Compute new level
	 */
	void compute()
	{
		// Replaced by each row string, so every string in blockLevel must hold at least nbCol
		// characters and each level exactly nbRow strings.
		char tab[] = new char[nbCol];
		blocksLeft = 0;
		// Wraps after the last layout: number 20 becomes 0. getName() relies on this having run
		// first.
		number %= nbLevel;
		for (int r = 0; r < nbRow; r++)
		{
			tab = blockLevel[number][r].toCharArray();
			for (int c = 0; c < nbCol; c++)
				switch (tab[c])
				{

				case 'A': // Brick using image 10, counted as breakable
					blockMap[c][r] = new jnblock(imageSrv, soundSrv, game, 10, c, r);
					blocksLeft++;
					break;

				// Not counted in blocksLeft, so a level is complete once only 'B' cells remain.
				case 'B': // Indestructible brick
					blockMap[c][r] = new jnblock(imageSrv, soundSrv, game, jnblock.hardImage, c, r);
					break;

				case 'F': // Nothing
					blockMap[c][r] = null;
					break;

				// Any other character is read as a digit giving the image index, e.g. '7' - '0' =
				// 7.
				default: // Normal brick
					blockMap[c][r] = new jnblock(imageSrv, soundSrv, game, tab[c] - '0', c, r);
					blocksLeft++;
				}
		}
	}

	/**
	 * Get the block at position x, y
	 * 
	 * @param x
	 *            Abscissa (pixels)
	 * @param y
	 *            Ordinate (pixels)
	 * @return The block at this position, or null if there is none
	 */
	public jnblock block(int x, int y)
	{
		// Pixels to cell: x = 100, y = 45 gives column 3, row 2. Only upper bounds are checked, so
		// x and y must not be negative.
		int c = x / colWidth;
		int r = y / rowHeight;

		if ((c >= nbCol) || (r >= nbRow)) return null;
		else
			return blockMap[c][r];
	}

	/**
	 * Tell if block map at position x, y is hit
	 * 
	 * @param x
	 *            Abscissa (pixels)
	 * @param y
	 *            Ordinate (pixels)
	 * @param ball
	 *            Indicate if ball is passthru
	 * @return True if a block has been hit (always false when ball is passthru)
	 */
	public boolean hitBlock(int x, int y, boolean ball)
	{
		boolean result = false;
		int c = x / colWidth;
		int r = y / rowHeight;

		// An occupied cell always counts as hit, including indestructible bricks that survive it.
		if ((c < nbCol) && (r < nbRow) && (blockMap[c][r] != null))
		{
			result = true;
			if (ball)
			{
				// The passthru ball clears the cell whatever kill() returns; score and the
				// remaining count change only when it reports a kill.
				if (blockMap[c][r].kill())
				{
					status.addScore();
					blocksLeft--;
					// About 30% of destroyed bricks drop a pill at the impact point.
					if (Math.random() < 0.3) game.throwPill(x, y);
				}
				blockMap[c][r] = null;
			} else if (blockMap[c][r].hit())
			{
				status.addScore();
				blocksLeft--;
				blockMap[c][r] = null;
				if (Math.random() < 0.3) game.throwPill(x, y);
			}
		}
		// A passthru ball never reports a hit, so it keeps its direction.
		if (result && !ball) return true;
		else
			return false;
	}

	/**
	 * May be used to test if level is complete
	 * 
	 * @return True if there is no more bricks left
	 */
	public boolean isEmpty()
	{
		if (blocksLeft == 0) return true;
		else
			return false;
	}

	/** @return Current level number */
	public int getNumber()
	{
		return number;
	}

	/** @return Current level name */
	public String getName()
	{
		// names and blockLevel share the same index, so both must hold nbLevel entries in the same
		// order.
		return names[number];
	}

} // End of class jnlevel
