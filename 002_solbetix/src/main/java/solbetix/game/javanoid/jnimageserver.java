package solbetix.game.javanoid;

import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.net.URL;

// +----------------------------------------------------------------------+
// | CLASS jnimageserver                                                  |
// +----------------------------------------------------------------------+

final class jnimageserver
{
	// --- CONSTANTS ---

	/** Name of the image file (used for all images here) */
	final static String imageFile = "images/javanoid.gif";

	/** Number of "ball" images available */
	final static int nbBallImg = 2;

	/** Number of "paddle" images available */
	final static int nbPaddleImg = 4;

	/** Number of "block" images available */
	final static int nbBlockImg = 12;

	/** Number of "pill" images available */
	final static int nbPillImg = 6;

	/** Number of "bullet" images available */
	final static int nbBulletImg = 1;

	/** Coordinates of the "ball" images in image file */
	final static int ballCoords[][] =
	{
		{ 0, 88, 12, 12 },
		{ 12, 88, 12, 12 }
	};

	/** Coordinates of the "block" images in image file */
	final static int blockCoords[][] =
	{
		{ 0, 0, 32, 20 },
		{ 0, 20, 32, 20 },
		{ 0, 40, 32, 20 },
		{ 0, 60, 32, 20 },
		{ 32, 0, 32, 20 },
		{ 32, 20, 32, 20 },
		{ 32, 40, 32, 20 },
		{ 32, 60, 32, 20 },
		{ 64, 0, 32, 20 },
		{ 64, 20, 32, 20 },
		{ 64, 40, 32, 20 },
		{ 64, 60, 32, 20 }
	};

	/** Coordinates of the "paddle" images in image file */
	final static int paddleCoords[][] =
	{
		{ 24, 88, 40, 12 },
		{ 64, 88, 32, 12 },
		{ 0, 108, 48, 12 },
		{ 48, 108, 40, 12 }
	};

	/** Coordinates of the "pill" images in image file */
	final static int pillCoords[][] =
	{
		{ 0, 122, 16, 8 },
		{ 16, 122, 16, 8 },
		{ 32, 122, 16, 8 },
		{ 48, 122, 16, 8 },
		{ 64, 122, 16, 8 },
		{ 80, 122, 16, 8 }
	};

	/** Coordinates of the "bullet" images in image file */
	final static int bulletCoords[][] =
	{
		{ 88, 114, 4, 6 }
	};

	// --- FIELDS ---

	/** Applet that controls images */
	Applet applet;

	/** Media tracker for loading images */
	MediaTracker tracker;

	/** Image file path */
	String imageRep;

	// --- Images used by the applet ---

	/** "Ball" images */
	protected Image ballImg[] = new Image[nbBallImg];
	protected Image paddleImg[] = new Image[nbPaddleImg];
	protected Image blockImg[] = new Image[nbBlockImg];
	protected Image pillImg[] = new Image[nbPillImg];
	protected Image bulletImg[] = new Image[nbBulletImg];

	// --- METHODS ---

	public jnimageserver(Applet appl)
	{
		applet = appl;
	}

	/**
	 * Create and extract all images required by the applet
	 */
	public void init()
	{
		Image img;

		tracker = new MediaTracker(applet);

		URL url = applet.getDocumentBase();
		System.out.println("URL.getDocumentBase() : " + url.toString());
		img = applet.getImage(url, imageFile);
		tracker.addImage(img, 0);

		extractImages(ballImg, img, nbBallImg, ballCoords);
		extractImages(paddleImg, img, nbPaddleImg, paddleCoords);
		extractImages(blockImg, img, nbBlockImg, blockCoords);
		extractImages(pillImg, img, nbPillImg, pillCoords);
		extractImages(bulletImg, img, nbBulletImg, bulletCoords);

		try
		{
			tracker.waitForAll();
		} catch (InterruptedException e)
		{}
	}

	/**
	 * Extract a set of basic images given a superposed image
	 * containing all basic images ("img") and a set of
	 * coordinates ("coordinates")
	 */
	public void extractImages(Image images[], Image img, int number, int coordinates[][])
	{
		for (int i = 0; i < number; i++)
		{
			ImageFilter filter = new CropImageFilter(coordinates[i][0], coordinates[i][1], coordinates[i][2], coordinates[i][3]);
			ImageProducer source = new FilteredImageSource(img.getSource(), filter);
			images[i] = applet.createImage(source);
			tracker.addImage(images[i], 0);
		}
	}

	/**
	 * Get a "paddle" image
	 * 
	 * @param n
	 *            Image number
	 * @return A "paddle" image
	 */
	public Image paddleImage(int n)
	{
		if (n >= nbPaddleImg) n = 0;
		return paddleImg[n];
	}

	/**
	 * Get a "ball" image
	 * 
	 * @param n
	 *            Image number
	 * @return A "ball" image
	 */
	public Image ballImage(int n)
	{
		if (n >= nbBallImg) n = 0;
		return ballImg[n];
	}

	/**
	 * Get a "block" image
	 * 
	 * @param n
	 *            Image number
	 * @return A "block" image
	 */
	public Image blockImage(int n)
	{
		if (n >= nbBlockImg) n = 0;
		return blockImg[n];
	}

	/**
	 * Get a "pill" image
	 * 
	 * @param n
	 *            Image number
	 * @return A "pill" image
	 */
	public Image pillImage(int n)
	{
		if (n >= nbPillImg) n = 0;
		return pillImg[n];
	}

	/**
	 * Get a "bullet" image
	 * 
	 * @param n
	 *            Image number
	 * @return A "bullet" image
	 */
	public Image bulletImage(int n)
	{
		if (n >= nbBulletImg) n = 0;
		return bulletImg[n];
	}
}
