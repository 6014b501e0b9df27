package solbetix.game.javanoid;

// +----------------------------------------------------------------------+
// | CLASS jnpaddle - The paddle which the player uses to bounce the ball |
// +----------------------------------------------------------------------+

final class jnpaddle extends jnobject
{
	// CONSTANTS

	/** Default paddle params */
	final static int defaultWidth = 40, defaultWidthBig = 48,
	    defaultWidthSmall = 32, defaultHeight = 12, defaultImage = 0;

	// FIELDS

	/** Min and max values the paddle can move between */
	protected int minX, maxX, newX;

	/** Indicates if game is in demo mode (autoplay) */
	protected boolean demo;

	/** Paddle sound and image servers */
	jnsoundserver soundSrv;
	jnimageserver imageSrv;

	// METHODS

	/**
	 * Constructor
	 * Create a paddle located at the bottom of buf window,
	 * "altitude" pixels above the ground
	 * 
	 * @param imageServer
	 *            Image server of the calling applet
	 * @param soundServer
	 *            Sound server of the calling applet
	 * @param buf
	 *            Game graphic buffer control
	 * @param altitude
	 *            Altitude of the paddle (from the ground) in pixels
	 * @param d
	 *            Indicates if game is in demo mode
	 */
	public jnpaddle(jnimageserver imageServer, jnsoundserver soundServer, jngame buf, int altitude, boolean d)
	{
		// Starts centred: with a 320-pixel buffer, X0 = (320 - 40) / 2 = 140.
		super(buf, imageServer.paddleImage(defaultImage), // Initial image
				defaultWidth, defaultHeight, // Dimensions
				(buf.getWidth() - defaultWidth) / 2, // X0
				buf.getHeight() - altitude); // Y0

		// Save servers
		imageSrv = imageServer;
		soundSrv = soundServer;

		// Set min/max values
		minX = 0;
		// Computed once from the default width; resizing does not change it.
		maxX = buffer.getWidth() - width;
		newX = X;

		// Other data
		demo = d;
	}

	/**
	 * Move to new X value saved after last call
	 */
	public void live()
	{
		// The follow methods only store a target, so the paddle moves once per call here.
		setX(newX);
		super.live();
	}

	/**
	 * Deal with a ball hit. Get new dx for the ball depending on position
	 * 
	 * @param x
	 *            X ball
	 * @param dx
	 *            dx ball
	 * @param speed
	 *            speed of the ball
	 * @return new dx for the ball
	 */
	public int hit(int x, int dx, int speed)
	{
		// Offset from the paddle centre scaled to about -speed..speed. Speed 4, width 40, X = 100,
		// ball at 130: 2*4*10/40 = 2. Near the centre the division gives 0 and dx is kept.
		int n = 2 * speed * (x - X - width / 2) / width;

		soundSrv.playTouch();
		return (n == 0) ? dx : n;
	}

	/**
	 * Set the pad follow the ball with X
	 * 
	 * @param x
	 *            X ball
	 */
	public void followBall(int x)
	{
		// Centres the paddle under the ball.
		newX = x - width / 2;
	}

	/**
	 * Set the pad follow the mouse with X
	 * 
	 * @param x
	 *            X of the pointer on the applet
	 */
	public void followMouse(int x)
	{
		newX = x - width / 2;
	}

	/**
	 * Move the pad with the arrow keys
	 * 
	 * @param dx
	 *            dX for the pad
	 */
	public void followArrows(int dx)
	{
		// Relative to the current position, not to the pending target.
		newX = X + dx;
	}

	/**
	 * Set paddle at the regular size
	 */
	public void setNormal()
	{
		change(imageSrv.paddleImage(defaultImage), defaultWidth, defaultHeight);
	}

	/**
	 * Resize the paddle (applies the small pill effect)
	 */
	public void setSmall()
	{
		change(imageSrv.paddleImage(1), defaultWidthSmall, defaultHeight);
	}

	/**
	 * Resize the paddle (applies the big pill effect)
	 */
	public void setBig()
	{
		change(imageSrv.paddleImage(2), defaultWidthBig, defaultHeight);
	}

	/**
	 * Change paddle image to the fire one
	 */
	public void setFire()
	{
		change(imageSrv.paddleImage(3), defaultWidth, defaultHeight);
	}

} // End of class jnpaddle
