package solbetix.game.javanoid;

import java.awt.Image;

// +----------------------------------------------------------------------+
// | CLASS jnmovingobject - Graphic object that moves by dx, dy at each   |
// | frame, and dies when it leaves the field                             |
// +----------------------------------------------------------------------+

class jnmovingobject extends jnobject
{
	// FIELDS

	/** Move of the object at each frame */
	protected int dx, dy;

	// METHODS

	/**
	 * Constructor
	 * 
	 * @param dx0
	 *            Initial dx
	 * @param dy0
	 *            Initial dy
	 */
	public jnmovingobject(jngame buf, Image img, int w, int h, int x0, int y0, int dx0, int dy0)
	{
		super(buf, img, w, h, x0, y0);
		dx = dx0;
		dy = dy0;
	}

	/**
	 * Move by dx, dy then draw the object if it is still in the field
	 */
	public void live()
	{
		if (alive)
		{
			X += dx;
			Y += dy;
			if ((Y < minY) || (Y > maxY)) die();
		}
		super.live();
	}

} // End of class jnmovingobject
