/*
 * Canvas that keeps a current time and a maximum time as two ints, with the maximum taken from the
 * constructor argument. It overrides repaint, update and paint from Component to draw the bar.
 */
package normevan.ShinKyoungShoiYak.classes;

import java.awt.Canvas;
import java.awt.Graphics;

/**
  * Progress Bar를 보여주는 Canvas.
  */
class ProgressiveBar extends Canvas {

	/**
	 * Both values are plain ints with package access, so classes in this package can read them
	 * without the getters.
	 */
	int time, maxTime;

	public ProgressiveBar (int maxTime)
	{
		super ();
		throw new Error ("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.ShinKyoungShoiYak.classes\n");
	}

	int getTime ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	void setTime (int time)
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	int getMaxTime ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	void setMaxTime (int maxTime)
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	/**
	 * Overrides only the no-argument Component.repaint; the other repaint overloads are still
	 * inherited unchanged.
	 */
	public void repaint ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void update (Graphics g)
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void paint (Graphics g)
	{
		throw new Error ("Unresolved compilation problem: \n");
	}
}
