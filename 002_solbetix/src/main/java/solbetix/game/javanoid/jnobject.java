package solbetix.game.javanoid;

import java.awt.Image;

// +----------------------------------------------------------------------+
// | CLASS jnobject - Basic graphic object to display on the applet       |
// | screen. Has a position, a size and an image.                         |
// | A JnObject can be moved, drawn and tested for collision              |
// +----------------------------------------------------------------------+

abstract class jnobject
{
	// FIELDS

	/** Dimensions of the object */
	protected int width, height;

	/** Initial position of the object */
	protected int X0, Y0;

	/** Current position of the object */
	protected int X, Y;

	/** Min and max values for both coordinates */
	protected int minX, maxX, minY, maxY;

	/** Indicates if object is currently alive */
	protected boolean alive;

	/** Graphic buffer control */
	jnbuffer buffer;

	/** Image used to draw the object */
	Image image;

	// --- METHODS ---

	/**
	 * Basic constructor. Object is draw at start position x0, y0.
	 * Boundaries are set to 0, maxX/Y of the window buffer
	 */
	public jnobject(jnbuffer buf, Image img, int w, int h, int x0, int y0)
	{
		// Save data
		buffer = buf;
		image = img;

		width = w;
		height = h;

		X0 = x0;
		Y0 = y0;
		X = x0;
		Y = y0;

		minX = 0;
		maxX = buffer.getWidth() - width;
		minY = 0;
		maxY = buffer.getHeight() - height;

		alive = true;
		draw(); // Object is always drawn alive
	}

	/**
	 * Set current x,y values
	 * 
	 * @param x
	 *            Abscissa
	 * @param y
	 *            Ordinate
	 */
	public void setXY(int x, int y)
	{
		setX(x);
		setY(y);
	}

	/**
	 * Test if x is too large or too small, then set it to maximum or minimum
	 * value
	 * 
	 * @param x
	 *            Abscissa
	 */
	public void setX(int x)
	{
		if (x > maxX) X = maxX;
		else
			if (x < minX) X = minX;
			else
				X = x;
	}

	/**
	 * Test if y is too large or too small, then set it to maximum or minimum
	 * value
	 * 
	 * @param y
	 *            Ordinate
	 */
	public void setY(int y)
	{
		if (y > maxY) Y = maxY;
		else
			if (y < minY) Y = minY;
			else
				Y = y;
	}

	/**
	 * Put the object at its intial position
	 */
	public void reset()
	{
		X = X0;
		Y = Y0;
	}

	/**
	 * Draw object at its current position
	 */
	public void draw()
	{
		buffer.drawImage(image, X, Y);
	}

	/**
	 * Draw the object if it is alive
	 */
	public void live()
	{
		if (alive) draw();
	}

	/**
	 * Kill object
	 */
	public void die()
	{
		alive = false;
	}

	/**
	 * Test if x/y is inside the object
	 * 
	 * @param x
	 *            Abscissa
	 * @param y
	 *            Ordinate
	 * @return True if x/y is within object limits
	 */
	public boolean isHit(int x, int y)
	{
		if (alive && (x > X) && (x < X + width) && (y > Y) && (y < Y + height)) return true;
		else
			return false;
	}

	/**
	 * Change object image and dimensions (used for special effects)
	 * 
	 * @param img
	 *            New image
	 * @param w
	 *            New width
	 * @param h
	 *            New height
	 */
	public void change(Image img, int w, int h)
	{
		image = img;
		width = w;
		height = h;
		minX = 0;
		maxX = buffer.getWidth() - width;
		minY = 0;
		maxY = buffer.getHeight() - height;
	}

	/** @return True if object is alive */
	public boolean isAlive()
	{
		return alive;
	}

	/** @return Dimensions of the object */
	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	/** @return Last position of the object */
	public int getX()
	{
		return X;
	}

	public int getY()
	{
		return Y;
	}

} // End of class jnobject
