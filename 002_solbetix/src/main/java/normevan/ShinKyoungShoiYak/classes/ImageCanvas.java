/*
 * Holds one Image on an AWT Canvas, together with an int id, the canvas width and height, and a
 * current state. The constants name that state as front (0) or back (1) and reserve -1 as the id
 * that matches no image. Equality, state flipping, update and paint are overridden from the Object
 * and Canvas defaults.
 */
package normevan.ShinKyoungShoiYak.classes;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

/**
 * 그림 보여주는 Canvas
 *
 */
class ImageCanvas extends Canvas {

	final static int STATE_FRONT = 0;		// 앞면
	/**
	 * Derived from STATE_FRONT, so it is 1 and the two states stay adjacent ints.
	 */
	final static int STATE_BACK = STATE_FRONT + 1;	// 뒷면
	final static int INVALID_ID = -1;		// 존재하지 않는 그림 번호

	Image image;		// 보여줄 이미지
	int id;			// 이미지 번호
	int width;		// Canvas 넓이
	int height;		// Canvas 높이
	int state;		// 이미지의 현 보여줌 상태

	public ImageCanvas ()
	{
	    super ();
	    throw new Error ("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.ShinKyoungShoiYak.classes\n");
	}

	public ImageCanvas (int id, Image image)
	{
	    super ();
	    throw new Error ("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.ShinKyoungShoiYak.classes\n");
	}

	public boolean equals (Object o)
	{
	    throw new Error ("Unresolved compilation problem: \n");
	}

	public int getState ()
	{
	    throw new Error ("Unresolved compilation problem: \n");
	}

	public void setState (int state)
	{
	    throw new Error ("Unresolved compilation problem: \n");
	}

	public void reverseState ()
	{
	    throw new Error ("Unresolved compilation problem: \n");
	}

	public int getId ()
	{
	    throw new Error ("Unresolved compilation problem: \n");
	}

	public void setId (int id)
	{
	    throw new Error ("Unresolved compilation problem: \n");
	}

	public Image getImage ()
	{
	    throw new Error ("Unresolved compilation problem: \n");
	}

	public void setImage (Image image)
	{
	    throw new Error ("Unresolved compilation problem: \n");
	}

	/**
	 * Overrides Canvas update, whose default clears the background before it calls paint.
	 */
	public void update (Graphics g)
	{
	    throw new Error ("Unresolved compilation problem: \n");
	}

	public void paint (Graphics g)
	{
	    throw new Error ("Unresolved compilation problem: \n");
	}
}
