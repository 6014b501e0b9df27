package solbetix.game.javanoid;

// +----------------------------------------------------------------------+
// | CLASS jnstatus                                                       |
// +----------------------------------------------------------------------+

final class jnstatus
{
	// CONSTANTS

	/** Applet infos messages */
	final static String appletString1 = "JAVANOID V1.45",
			appletString2 = "by Alex Martin";

	/** Status display prefixes */
	final static String scoreString = "SCORE : ", levelString = "LEVEL : ",
			livesString = "LIVES : ", hiScoreString = "HIGH SCORE :";

	/** Game parameters */
	final static int nbLives = 2, maxLives = 5, lifeSize = 12, hitScore = 10,
			bonusScore = 100, levelScore = 500;

	// FIELDS

	/** Global scores fields */
	protected int hiScore = 1000, score = 0;
	protected int lives = 0, level = 0;

	/** Position of the status elements on the screen */
	protected int scoreX, scoreXX, livesX, livesXX, levelX, namesX, statusY,
			textY, namesY;

	/** Width and height of the status elements in pixels */
	protected int width, height, livesWidth, scoreWidth, levelWidth;

	/** Indicates if names are currently displayed */
	protected boolean nameDisplay;

	/** Game graphic buffer control */
	jnbuffer buffer;

	/** Game image server */
	jnimageserver imageSrv;

	// METHODS

	/**
	 * Constructor
	 * 
	 * @param buf
	 *            Graphic buffer
	 */
	public jnstatus(jnbuffer buf, jnimageserver imageServer, int statAlt,
			int intAlt)
	{
		buffer = buf;
		imageSrv = imageServer;
		width = buffer.getWidth();
		height = buffer.getStringHeight();
		livesX = 1 * width / 18;
		levelX = 8 * width / 18;
		scoreX = 13 * width / 18;
		namesX = width / 2;
		livesXX = livesX + buffer.getStringWidth(livesString);
		scoreXX = scoreX + buffer.getStringWidth(scoreString);
		statusY = buffer.getHeight() - statAlt;
		namesY = buffer.getHeight() - intAlt;
		nameDisplay = false;
	}

	/**
	 * Deal with pill events
	 */
	public void addLife()
	{
		if (lives < maxLives) buffer.drawPermanentImage(imageSrv.ballImage(0),
				livesXX + lives * lifeSize, statusY);
		lives++;
	}

	public void removeLife()
	{
		lives--;
		set();
	}

	public void addLevel()
	{
		level++;
		score += levelScore;
		set(); // Complete update of status display
	}

	public void addScore()
	{
		score += hitScore;
		setScore();
	}

	public void addBonus()
	{
		score += bonusScore;
		set(); // Complete update of status display
	}

	/**
	 * Display some infos below game
	 * 
	 * @param s
	 *            String to display
	 */
	public void showName(String s)
	{
		nameDisplay = true;
		buffer.drawPermanentString(s, namesX - buffer.getStringWidth(s) / 2,
				namesY + height);
	}

	/**
	 * Remove names from screen
	 */
	public void hideName()
	{
		if (nameDisplay) buffer.clearPermanentImage(0, namesY, width, height);
	}

	/**
	 * Show some more infos
	 */
	public void showHiScore()
	{
		String s0 = appletString1, s1 = appletString2, s2 = hiScoreString
				+ hiScore;
		int h = height / 2;

		buffer.drawPermanentString(s0, namesX - buffer.getStringWidth(s0) / 2,
				namesY - 2 * h);
		buffer.drawPermanentString(s1, namesX - buffer.getStringWidth(s1) / 2,
				namesY + h);
		buffer.drawPermanentString(s2, namesX - buffer.getStringWidth(s2) / 2,
				namesY + 5 * h);
	}

	/**
	 * Reset status display for a new game
	 */
	public void reset()
	{
		if (score > hiScore) hiScore = score;
		lives = nbLives;
		level = 1;
		score = 0;
		set();
	}

	/**
	 * Force a complete draw of the status display after writing on permanent
	 * buffer image
	 */
	void set()
	{
		buffer.clearPermanentImage(0, statusY, width, height);
		buffer.drawPermanentString(livesString, livesX, statusY + height);
		for (int i = 0; i < lives; i++)
			if (i < maxLives) buffer.drawPermanentImage(imageSrv.ballImage(0),
					livesXX + i * lifeSize, statusY);
		buffer.drawPermanentString(levelString + level, levelX, statusY
				+ height);
		buffer.drawPermanentString(scoreString + score, scoreX, statusY
				+ height);
	}

	/**
	 * Draw only the score field
	 */
	void setScore()
	{
		buffer.clearPermanentImage(scoreXX, statusY, width - scoreXX, height);
		buffer.drawPermanentString(String.valueOf(score), scoreXX, statusY
				+ height);
	}

	// GETTERS

	/** @return Number of lives left */
	public int getLives()
	{
		return lives;
	}

} // End of class jnstatus
