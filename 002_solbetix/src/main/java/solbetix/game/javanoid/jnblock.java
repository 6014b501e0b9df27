package solbetix.game.javanoid;

// +----------------------------------------------------------------------+
// | CLASS jnblock - A block of the level, drawn on the permanent image   |
// +----------------------------------------------------------------------+

final class jnblock extends jnobject
{
	// CONSTANTS

	/** Image of the indestructible block ('B') */
	final static int hardImage = 11;

	// FIELDS

	/** Image number of the block */
	protected int imageNo;

	/** Block sound server */
	jnsoundserver soundSrv;

	// METHODS

	/**
	 * Constructor
	 * 
	 * @param imageServer
	 *            Image server of the calling applet
	 * @param soundServer
	 *            Sound server of the calling applet
	 * @param buf
	 *            Game graphic buffer control
	 * @param n
	 *            Image number
	 * @param col
	 *            Column of the block
	 * @param row
	 *            Row of the block
	 */
	public jnblock(jnimageserver imageServer, jnsoundserver soundServer, jngame buf, int n, int col, int row)
	{
		super(buf, imageServer.blockImage(n), jnlevel.colWidth, jnlevel.rowHeight, col * jnlevel.colWidth, row * jnlevel.rowHeight);
		soundSrv = soundServer;
		imageNo = n;
	}

	/**
	 * Blocks are drawn once on the permanent image
	 */
	public void draw()
	{
		buffer.drawPermanentImage(image, X, Y);
	}

	/**
	 * Clear the place of the block
	 */
	public void die()
	{
		super.die();
		buffer.clearPermanentImage(X, Y, width, height);
	}

	/**
	 * Deal with a ball hit
	 * 
	 * @return True if the block breaks
	 */
	public boolean hit()
	{
		if (imageNo == hardImage)
		{
			soundSrv.playTouch();
			return false;
		}
		soundSrv.playHit();
		die();
		return true;
	}

	/**
	 * Deal with a pass-through ball: the block goes anyway
	 * 
	 * @return True if the block was counted
	 */
	public boolean kill()
	{
		soundSrv.playHit();
		die();
		return imageNo != hardImage;
	}

} // End of class jnblock
