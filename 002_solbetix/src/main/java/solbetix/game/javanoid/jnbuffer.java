package solbetix.game.javanoid;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

// +----------------------------------------------------------------------+
// | CLASS jnbuffer - Double graphic buffer of the applet: a permanent    |
// | image (blocks, background, status) kept between frames, and a frame  |
// | image where the moving objects are drawn again at each frame         |
// +----------------------------------------------------------------------+

class jnbuffer extends Applet
{
	// CONSTANTS

	/** Colors of the background and of the texts */
	final static Color backColor = Color.black, textColor = Color.white;

	/** Font of the texts */
	final static Font font = new Font("Helvetica", Font.BOLD, 12);

	// FIELDS

	/** Permanent image and frame image */
	Image permanentImage, frameImage;
	Graphics permanentGraphics, frameGraphics;

	/** Size of the texts */
	FontMetrics metrics;

	// METHODS

	/**
	 * Create both images at the size of the applet
	 */
	public void init()
	{
		permanentImage = createImage(getWidth(), getHeight());
		permanentGraphics = permanentImage.getGraphics();
		permanentGraphics.setFont(font);
		metrics = permanentGraphics.getFontMetrics();
		frameImage = createImage(getWidth(), getHeight());
		frameGraphics = frameImage.getGraphics();
		clearBackground();
	}

	/**
	 * Draw a moving object on the frame image
	 */
	public void drawImage(Image img, int x, int y)
	{
		frameGraphics.drawImage(img, x, y, this);
	}

	/**
	 * Draw on the permanent image
	 */
	public void drawPermanentImage(Image img, int x, int y)
	{
		permanentGraphics.drawImage(img, x, y, this);
	}

	public void drawPermanentString(String s, int x, int y)
	{
		permanentGraphics.setColor(textColor);
		permanentGraphics.drawString(s, x, y);
	}

	public void clearPermanentImage(int x, int y, int w, int h)
	{
		permanentGraphics.setColor(backColor);
		permanentGraphics.fillRect(x, y, w, h);
	}

	/**
	 * Empty the permanent image
	 */
	public void clearBackground()
	{
		clearPermanentImage(0, 0, getWidth(), getHeight());
	}

	/** @return Size of a text */
	public int getStringWidth(String s)
	{
		return metrics.stringWidth(s);
	}

	public int getStringHeight()
	{
		return metrics.getHeight();
	}

	/**
	 * Start a new frame from the permanent image
	 */
	void clearFrame()
	{
		frameGraphics.drawImage(permanentImage, 0, 0, this);
	}

	/**
	 * Show the last frame
	 */
	public void paint(Graphics g)
	{
		if (frameImage != null) g.drawImage(frameImage, 0, 0, this);
	}

	public void update(Graphics g)
	{
		paint(g);
	}

} // End of class jnbuffer
