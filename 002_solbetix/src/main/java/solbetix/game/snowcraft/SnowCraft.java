/*
 * Runs a snowball fight in an applet: the player's three snowmen on the lower right face up to
 * seven computer opponents on the upper left over three levels. init shows a loading window while
 * it decodes sprites from a zip archive and preloads sounds, then builds an off-screen buffer.
 * start launches two threads on the same run loop: one calls repaint every 50 ms, the other drives
 * the opponents every 100 ms through computerAction. Each paint draws the scene into the buffer
 * with showAll, then advances every ball one step with ballXYZ, which resolves hits and level
 * changes. Mouse press, drag and release pick a snowman, move it and throw. The threads share the
 * position, status and ball fields, and the opponent-ball vectors are locked on avx.
 */
package solbetix.game.snowcraft;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.DataInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Snowball fight applet: the player's three snowmen against a growing number
 * of computer-controlled opponents over three levels.
 */
public class SnowCraft extends java.applet.Applet implements Runnable, MouseListener, MouseMotionListener {
	/**
	 * Only index 0 is read, in init, to pick the crosshair cursor.
	 */
	int type[] = { Cursor.CROSSHAIR_CURSOR };
	Cursor cursor;
	AudioClip audioClip, levelClip, strikeClip, astrikeClip, endClip, notcomeClip, shootClip, deadClip, adeadClip,
			dropClip, ashootClip;

	/**
	 * Number of player snowmen; it also gives opponents three hits (aenergy) and snowmen two
	 * (energy), and MS + 4 sizes the seven opponent slots.
	 */
	final static int MS = 3;
	/**
	 * In comMove, run lengths up to BSD step up-left and longer ones step down-right; BSD + 5 = 15
	 * is the height above which a ball is drawn at full lift.
	 */
	final static int BSD = 10;
	/**
	 * Sleep times in milliseconds of the display and computer threads.
	 */
	final static int DISPLAY_DELAY = 50;
	final static int DISPLAY_COMPUTING = 100;

	int paintMode = 0;
	/**
	 * images1 is indexed by status (0 to 3) and images2 by astatus (0 to 7).
	 */
	int totalImages1 = 4, totalImages2 = 8;

	/**
	 * AMS is the number of opponent slots in play: 3, 5 and 7 on levels 1, 2 and 3.
	 */
	int level = 1, AMS = 3;
	/**
	 * count counts knocked-out snowmen, acount knocked-out opponents; levelUp resets both.
	 */
	int count = 0, acount = 0;
	long speed = 1;

	int xpos[] = new int[MS], ypos[] = new int[MS];

	/**
	 * Start slots of the seven opponents; initGame shifts them by 30 and levelUp rewrites them.
	 */
	int axpos[] = { 75, 225, 150, 10, 230, 50, 125 };
	int aypos[] = { 110, 50, 100, 150, 10, 75, 25 };

	/**
	 * dx and dy hold where the press fell inside the grabbed sprite, so dragging keeps that
	 * offset; who is the selected snowman; width and height form its hit box.
	 */
	int dx, dy, who, width, height;

	/**
	 * Snowman states: 0 idle, 1 held and charging, 2 thrown or hit, 3 out.
	 */
	int status[] = new int[MS];
	/**
	 * aicom is the current command (0 to 4); astatus is 0 or 1 while walking, 2 to 5 while winding
	 * up a throw, 6 when knocked down and 7 when out.
	 */
	int aicom[] = new int[MS + 4], astatus[] = new int[MS + 4], aenergy[] = { MS, MS, MS, MS, MS, MS, MS },
			energy[] = { MS - 1, MS - 1, MS - 1 };
	/**
	 * Ticks a knocked-down opponent has waited before getting up.
	 */
	int agetUp[] = new int[MS + 4];
	int tempx[], tempy[];

	/**
	 * comdir is what is left of the current move run; comdir2 is redrawn on each move call.
	 */
	int comdir[] = new int[MS + 4], comdir2[] = new int[MS + 4];
	/**
	 * tx, ty1 and ty2 keep the column of the last drawn power bar so the next frame can erase it;
	 * power runs from 0 to 50.
	 */
	int tx, ty1, ty2, power = 1;

	/**
	 * Parallel vectors of player balls: x, y and a height z that falls by one per frame.
	 */
	Vector vx, vy, vz;
	/**
	 * Opponent balls in the same layout; avx also serves as the lock between paint and comThrow.
	 */
	Vector avx, avy, avz;

	Graphics bufferGraphics;
	Image bufferImage, bg, ball, shadow, burst;

	Image images1[], images2[];

	MediaTracker imageTracker;

	Thread displayThread, computerActionThread;
	// This boolean will be used in paint(Graphics g) to see if this is the
	// first time that paint() is called.
	boolean first = true;

	// The loader window, which apprises the user that the game is loading.
	// This includes a nifty status indicator.
	MediaTracker tracker = null;
	Toolkit tk = null;
	Image logoImage = null;
	LoadingBarWindow loadingBarWindow = null;
	/**
	 * Progress counter shared by image and sound loading, each phase scaling it to 0 to 100.
	 */
	int loadingBarCount = 0;

	// init() gets called when the Applet starts.
	public void init() {
		// Getting the cursor for this Applet.
		this.cursor = Cursor.getPredefinedCursor(type[0]);

		// And saying to conform.
		this.setCursor(this.cursor);

		// Load the logo image
		logoImage = getImage(this.getDocumentBase(), "images/logo.jpg");

		// Create a MediaTracker to load the image, watch it and wait for it to
		// complete
		if (tracker == null) {
			// The logo must be fully loaded before the loading window shows it, so init waits on
			// it first.
			tracker = new MediaTracker(this);
		}
		tracker.addImage(logoImage, 0);
		try {
			tracker.waitForAll();
		} catch (InterruptedException ie) {
			// Do nothing since it's just going to be the loading bar window.
		}

		// Print the container hierarchy
		System.out.println("this: " + this);
		System.out.println("this.getParent(): " + this.getParent());
		System.out.println("this.getParent().getParent(): " + this.getParent().getParent());

		// Make up the loader window
		loadingBarWindow = new LoadingBarWindow(logoImage, "loading images...");

		// Show the loader
		loadingBarWindow.show();

		// Load the image
		loadingBarWindow.setMessage("loading images...");
		// Each phase starts the bar from zero.
		loadingBarWindow.setStatusLevel(0);
		loadImages();

		// Load the sound
		loadingBarWindow.setMessage("loading sounds...");
		loadingBarWindow.setStatusLevel(0);
		loadSounds();

		// Get rid of the window
		loadingBarWindow.dispose();

		// The ball vectors must exist before the threads and paint run, which start after init.
		vx = new Vector();
		vy = new Vector();
		vz = new Vector();
		avx = new Vector();
		avy = new Vector();
		avz = new Vector();
		tempx = new int[MS];
		tempy = new int[MS];

		bufferImage = createImage(size().width, size().height);
		bufferGraphics = bufferImage.getGraphics();

		// Size of avatar picture

		width = images1[0].getWidth(this);
		// The first snowman frame's size is the press hit box; the tracker wait in loadImages lets
		// these calls see the loaded size rather than -1.
		height = images1[0].getHeight(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Reads images/images.zip from the document base and turns each entry into an Image by name:
	 * background.jpg, shadow.gif, fall.gif and ball.gif fill the single images, sf1 to sf4 fill
	 * images1 and asf1 to asf8 fill images2. Other names are skipped. Any exception is printed and
	 * loading goes on, leaving unfilled images null.
	 */
	private void getImagesFromZip()
	{
		try {
			ZipInputStream zin = null;
			ZipEntry entry = null;

			URL url = new URL(this.getDocumentBase(), "images/images.zip");

			DataInputStream in = new DataInputStream(url.openStream());

			// read the image archive
			zin = new ZipInputStream(in);

			try {
				if (tk == null) {
					tk = Toolkit.getDefaultToolkit();
				}
				// read each entry into memory and create the matching image from it
				while ((entry = zin.getNextEntry()) != null) {
					String entryName = entry.getName();
					int bufferLength = 0;
					int offset = 0;
					int readlen = 0;

					// The buffer is sized from the entry header, so the archive must record each
					// entry's size there.
					int len = (int) entry.getSize();
					byte[] buf = new byte[len];
					bufferLength = len;
					// A single read may return fewer bytes than asked, so reading repeats until
					// the whole entry is in.
					while (bufferLength > 0) {
						readlen = zin.read(buf, offset, bufferLength);
						offset += readlen;
						bufferLength -= readlen;
					}
					if ("background.jpg".equals(entryName)) {
						bg = tk.createImage(buf);
					} else if ("shadow.gif".equals(entryName)) {
						shadow = tk.createImage(buf);
					} else if ("fall.gif".equals(entryName)) {
						burst = tk.createImage(buf);
					} else if ("ball.gif".equals(entryName)) {
						ball = tk.createImage(buf);
					} else {
						// flag skips the asf search once an sf name has matched.
						boolean flag = true;
						for (int i = 0; i < images1.length; i++) {
							if (("sf" + (i + 1) + ".gif").equals(entryName)) {
								images1[i] = tk.createImage(buf);
								flag = false;
								break;
							}
						}
						for (int i = 0; flag && i < images2.length; i++) {
							if (("asf" + (i + 1) + ".gif").equals(entryName)) {
								images2[i] = tk.createImage(buf);
								break;
							}
						}
					}
					loadingBarCount++;
					// Sixteen entries make 100 percent; the eighth gives (8 / 16) * 100 = 50.
					int level = (int) ((loadingBarCount / 16.0) * 100.0);
					loadingBarWindow.setStatusLevel(level);
				}
			} finally {
				zin.close(); // also when an entry cannot be read
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Load all images and do the tracking.
	private void loadImages() {
		// Reuses init's tracker. Background uses id 0, ball, shadow and burst id 1 and the sprites
		// id 2; waitForAll then waits on every id. Exceptions are swallowed so the game still
		// starts.
		if (tracker == null) {
			tracker = new MediaTracker(this);
		}
		try {
			images1 = new Image[totalImages1];
			images2 = new Image[totalImages2];
			getImagesFromZip();

			// Start downloading the images.
			tracker.addImage(bg, 0);
			
			// Tracking for Priority 1
			tracker.addImage(ball, 1);
			tracker.addImage(shadow, 1);
			tracker.addImage(burst, 1);

			// Tracking for Priority 2
			for (int i = 0; i < images1.length; i++) {
				tracker.addImage(images1[i], 2);
			}
			for (int i = 0; i < images2.length; i++) {
				tracker.addImage(images2[i], 2);
			}
		} catch (Exception e) {
		}

		// Wait until they're all loaded.
		try {
			tracker.waitForAll();
		} catch (Exception ie) {
		}
	}

	/**
	 * Wraps the applet's loader: playing and at once stopping the clip forces it to load, and each
	 * call moves the bar by one of the eleven clips loadSounds asks for, so the third gives (3 /
	 * 11) * 100 = 27.
	 */
	public AudioClip getAudioClip(URL url, String name) {
		AudioClip clip = super.getAudioClip(url, name);
		// Play the clip so that it gets loaded
		clip.play(); 
		loadingBarCount++;
		int level = (int) ((loadingBarCount / 11.0) * 100.0);

		// Send the progress back to be displayed
		loadingBarWindow.setStatusLevel(level);

		// Stop the clip again.
		clip.stop();
		return clip;
	}

	private void loadSounds() {
		// The image phase left the counter at its entry count, so sound progress restarts from
		// zero.
		loadingBarCount = 0;
		audioClip = getAudioClip(this.getCodeBase(), "audio/audioclip.au"); 
		levelClip = getAudioClip(this.getCodeBase(), "audio/levelclip.au"); 
		shootClip = getAudioClip(this.getCodeBase(), "audio/shootclip.au"); 
		ashootClip = getAudioClip(this.getCodeBase(), "audio/ashootclip.au"); 

		astrikeClip = getAudioClip(this.getCodeBase(),"audio/astrikeclip.au");
		strikeClip = getAudioClip(this.getCodeBase(), "audio/strikeclip.au"); 
		notcomeClip = getAudioClip(this.getCodeBase(), "audio/notcomeclip.au"); 
		endClip = getAudioClip(this.getCodeBase(), "audio/endclip.au"); 
		deadClip = getAudioClip(this.getCodeBase(), "audio/deadclip.au"); 
		adeadClip = getAudioClip(this.getCodeBase(), "audio/adeadclip.au"); 
		dropClip = getAudioClip(this.getCodeBase(), "audio/dropclip.au");

		loadingBarWindow.setStatusLevel(100);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Checks snowmen in index order, skipping any that are out, and selects the first whose box
	 * holds the press. When none does, dx and dy keep the last checked snowman's offset, which
	 * failed the box test, so drag and release fail it too and do nothing.
	 */
	public void mousePressed(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		for (int i = 0; i < MS; i++) {
			if (status[i] != 3) {
				dx = x - xpos[i];
				dy = y - ypos[i];
				if ((dx < width) && (dx >= 0) && (dy < height) && (dy >= 0)) {
					status[i] = 1;
					who = i;
					return;
				}
			}
		}
	}

	/**
	 * The player's field is below the diagonal x + y = 400, left of 582 and above 312. A drag to
	 * (250, 140) sums to 390, so the notcome clip plays and the snowman stays put.
	 */
	public void mouseDragged(MouseEvent e) {
		if (status[who] != 3) {
			int x = e.getX();
			int y = e.getY();
			if ((x + y) <= 400) {
				if (notcomeClip != null) {
					notcomeClip.play();
				}
			}
			if ((x + y) > 400 && (dx < width) && (dx >= 0) && (dy < height) && (dy >= 0) && (x < 582) && (y < 312)) {
				xpos[who] = x - dx;
				ypos[who] = y - dy;
				status[who] = 1;
			}
		}
	}

	/**
	 * Launches from 5 right and 10 below the sprite's corner with height power / 2, at most 50 / 2
	 * = 25. Power resets even when the release is rejected.
	 */
	public void mouseReleased(MouseEvent e) {
		if (status[who] != 3) {
			if ((dx < width) && (dx >= 0) && (dy < height) && (dy >= 0)) {
				vx.addElement(new Integer(xpos[who] + 5));
				vy.addElement(new Integer(ypos[who] + 10));
				vz.addElement(new Integer(power / 2));
				status[who] = 2;
			}
		}
		power = 0;
	}

	// This is called when the Applet's web page has been accessed
	// by the browser. It's a good way for the Applet to fire off
	// its display thread.
	public void start() {
		// Begin the background music too
		if (audioClip != null) {
			// Background music loops until stop.
			audioClip.loop();
		}

		// Threads are made only when their field is null, so the start call in levelUp does not
		// add a second pair.
		if (displayThread == null) {
			displayThread = new Thread(this);
			displayThread.start();
		}
		if (computerActionThread == null) {
			computerActionThread = new Thread(this);
			computerActionThread.start();
		}
	}

	// When the user leaves the page, this method is called. Stopping
	// the displayThread means that we will no longer update the
	// Applet, which saves CPU cycles since there is no point in
	// running the Applet if the user cannot see it.
	public void stop() {
		// Terminate the audio
		if (audioClip != null) {
			audioClip.stop();
		}
		if (strikeClip != null) {
			strikeClip.stop();
		}
		if (astrikeClip != null) {
			astrikeClip.stop();
		}
		if (levelClip != null) {
			levelClip.stop();
		}
		if (endClip != null) {
			endClip.stop();
		}
		if (notcomeClip != null) {
			notcomeClip.stop();
		}
		if (shootClip != null) {
			shootClip.stop();
		}
		if (deadClip != null) {
			deadClip.stop();
		}
		if (adeadClip != null) {
			adeadClip.stop();
		}
		if (dropClip != null) {
			dropClip.stop();
		}
		if (ashootClip != null) {
			ashootClip.stop();
		}

		if (displayThread != null) {
			displayThread.stop();
			// Nulling the fields lets a later start create fresh threads.
			displayThread = null;
		}
		if (computerActionThread != null) {
			computerActionThread.stop();
			computerActionThread = null;
		}

	}

	// Shared loop of both threads: the display thread repaints, the computer
	// thread moves the opponents. Both charge the throw power while a snowman
	// is held.
	public void run() {
		// Both threads add to power, at most 20 times a second from display and 10 from computer,
		// so the cap of 50 takes about 50 / 30, near 1.7 seconds. Each thread finds its role by
		// comparing itself with the two fields.
		Thread thisThread = null;

		while (true) {
			if (status[who] == 1 && power < 50) {
				power++;
			}
			thisThread = Thread.currentThread();
			if (thisThread == displayThread) {
				try {
					Thread.sleep(DISPLAY_DELAY);
				} catch (InterruptedException ie) {
					showStatus(ie.toString());
				}
				repaint();
			} else if (thisThread == computerActionThread) {
				try {
					Thread.sleep(DISPLAY_COMPUTING);
				} catch (InterruptedException ie) {
					showStatus(ie.toString());
				}
				computerAction();
			}
		}
	}

	/**
	 * Gets a player ball's next position from ballXYZ: 10 left, 10 up and one lower. Each standing
	 * opponent whose box, x between ax + 10 and ax + 35 and y between ay + 15 and ay + 36
	 * exclusive, holds the point loses one energy and falls (6), or is out (7) when energy hits
	 * zero, raising acount. The ball then goes, unless it hit something, left the field past -10
	 * or its height went negative.
	 */
	public void tranject(int dirx, int diry, int dirz, int ith) {
		int check = 0;

		if (shootClip != null) {
			shootClip.play();
		}

		for (int i = 0; i < AMS; i++) {
			if (astatus[i] != 6 && astatus[i] != 7) {
				if (axpos[i] + 10 < dirx && axpos[i] + 35 > dirx
						&& aypos[i] + 15 < diry && aypos[i] + 36 > diry) {
					if (adeadClip != null) {
						adeadClip.play();
					}
					if (astatus[i] != 6 && astatus[i] != 7) {
						aenergy[i]--;
					}
					if (aenergy[i] != 0) {
						astatus[i] = 6;
					} else if (aenergy[i] == 0) {
						astatus[i] = 7;
						if (adeadClip != null) {
							adeadClip.play();
						}
						acount++;
					}
					check = 1;
				}
			}
		}
		// Removing and reinserting at ith keeps later balls' indexes, which the descending loop in
		// ballXYZ relies on.
		vx.removeElementAt(ith);
		vy.removeElementAt(ith);
		vz.removeElementAt(ith);
		if ((dirx > -10 && diry > -10 && dirz >= 0) && check == 0) {
			vx.insertElementAt(new Integer(dirx), ith);
			vy.insertElementAt(new Integer(diry), ith);
			vz.insertElementAt(new Integer(dirz), ith);
		}
	}

	/**
	 * Mirror of tranject for opponent balls, which move 10 right and 10 down per step. A snowman
	 * with energy left is hit when the point is strictly inside x + 15 to x + 50 and y + 10 to y +
	 * 30; its two energy points give one hit frame (2) and then out (3). The third snowman out
	 * ends the game.
	 */
	public void atranject(int adirx, int adiry, int adirz, int aith) {
		int acheck = 0;
		if (ashootClip != null) {
			ashootClip.play();
		}

		for (int i = 0; i < MS; i++) {
			if (energy[i] != 0) {
				if (xpos[i] + 15 < adirx && xpos[i] + 50 > adirx && ypos[i] + 10 < adiry
						&& ypos[i] + 30 > adiry) {
					if (deadClip != null) {
						deadClip.play();
					}
					if (status[i] != 3) {
						energy[i]--;
					}
					if (energy[i] > 0) {
						status[i] = 2;
					} else if (energy[i] == 0) {
						status[i] = 3;
						if (deadClip != null) {
							deadClip.play();
						}
						count++;
						if (count >= MS) {
							gameOver();
						}
					}
					acheck = 1;
				}
			}
		}
		avx.removeElementAt(aith);
		avy.removeElementAt(aith);
		avz.removeElementAt(aith);
		// The ball stays while it is within 612 by 339, has height zero or more and hit nothing.
		if (adirx <= 612) {
			if (adiry <= 339) {
				if (adirz >= 0) {
					if (acheck == 0) {
						avx.insertElementAt(new Integer(adirx), aith);
						avy.insertElementAt(new Integer(adiry), aith);
						avz.insertElementAt(new Integer(adirz), aith);
					}
				}
			}
		}
	}

	// Game AI
	public void comMove(int i) {

		// A fresh run length is 1 to 20. Lengths up to BSD step up-left down to zero; longer ones
		// step down-right until they reach BSD, then reset. A run of 14 takes four steps, 14 to
		// 10, before aicom is cleared for a new command.
		if (comdir[i] == 0) {
			comdir[i] = 1 + (int) (Math.random() * 20);
		}
		if (axpos[i] > 0 && aypos[i] > 0 && comdir[i] < (BSD + 1)) {
			axpos[i]--;
			aypos[i]--;
			comdir[i]--;
			astatus[i] = comdir[i] % 2; // alternate animation frame
			if (comdir[i] == 0) {
				aicom[i] = 0;
			}
		} else if (axpos[i] < 250 && aypos[i] < 250 && comdir[i] >= (BSD + 1)) {
			axpos[i]++;
			aypos[i]++;
			comdir[i]--;
			astatus[i] = comdir[i] % 2; // alternate animation frame
			if (comdir[i] == BSD) {
				comdir[i] = 0;
				aicom[i] = 0;
			}
		} else {
			comdir[i] = 0;
		}

		// This step follows comdir, while the new comdir2 only picks the frame parity. When both
		// steps run they cancel in y, so the opponent moves two pixels left or right per call.
		comdir2[i] = 1 + (int) (Math.random() * 20);
		if (axpos[i] > 0 && aypos[i] > 0 && comdir[i] < (BSD + 1)) {
			axpos[i]--;
			aypos[i]++;
			astatus[i] = comdir2[i] % 2; // alternate animation frame
			if (comdir2[i] == 0) {
				aicom[i] = 0;
			}
		} else if (axpos[i] < 592 && axpos[i] < 322 && comdir[i] >= (BSD + 1)) {
			axpos[i]++;
			aypos[i]--;
			astatus[i] = comdir2[i] % 2; // alternate animation frame
			if (comdir2[i] == BSD) {
				comdir2[i] = 0;
				aicom[i] = 0;
			}
		} else {
			comdir2[i] = 0;
		}
	}

	/**
	 * Winds up over calls: the first lifts a walking frame to 2 and then to 3, later calls go to 4
	 * and 5, and the call after reaching 5 launches. From walking that is four calls, about 0.4
	 * seconds, with a random height of 5 to 29.
	 */
	public void comThrow(int i) {
		if (astatus[i] < 2) {
			astatus[i] = 2;
		}

		if (astatus[i] == 5) {
			astatus[i] = 0;
			aicom[i] = 0;
			synchronized (avx) { // paint reads and removes these balls on the event thread
				avx.addElement(new Integer(axpos[i] + 10));
				avy.addElement(new Integer(aypos[i] + 10));
				avz.addElement(new Integer(5 + (int) (Math.random() * 25)));
			}
		} else if (astatus[i] < 5) {
			astatus[i]++;
		}
	}

	/**
	 * Only slots below AMS act. A standing opponent without a command draws 0 to 4: 0 idles and
	 * redraws next tick, 1 and 3 move, 2 and 4 throw, and the command lasts until comMove or
	 * comThrow clears aicom. Opponents who are out are left alone.
	 */
	public void computerAction() {
		for (int i = 0; i < AMS; i++) {
			if (astatus[i] != 6 && astatus[i] != 7) {
				if (aicom[i] == 0) {
					aicom[i] = (int) (Math.random() * 5);
				}
				switch (aicom[i]) {
					case 0:
						break;
					case 1:
						comMove(i);
						break;
					case 2:
						comThrow(i);
						break;
					case 3:
						comMove(i);
						break;
					case 4:
						comThrow(i);
						break;
				}
			} else if (astatus[i] == 6) {
				// Use the timer to create a delay before they get up.
				if (agetUp[i]++ == 10) {
					// The post-increment compares before adding, so the opponent stands again on
					// the eleventh tick, about 1.1 seconds.
					agetUp[i] = 0;
					astatus[i] = 0;
				}
			}
		}
	}

	/**
	 * Draws into the buffer: background, snowmen with the selected one last so it is on top, the
	 * power bar, opponents, then both kinds of ball.
	 */
	public void showAll(Graphics g) {
		bufferGraphics.drawImage(bg, 0, 0, this);

		for (int j = 0; j < MS; j++) {
			if (j != who) {
				bufferGraphics.drawImage(images1[status[j]], xpos[j], ypos[j], this);
			}
			tempx[j] = xpos[j];
			tempy[j] = ypos[j];
		}

		bufferGraphics.drawImage(images1[status[who]], xpos[who], ypos[who], this);
		// Update the power bar while the ball is in throwing
		if (status[who] == 1) {
			// ty1 and tx still hold the previous frame's bar, so its column is wiped with
			// background before redrawing.
			bufferGraphics.drawImage(bg, tx, ty1, tx + 5, ty2, tx, ty1, tx + 5, ty2, this); // Erase
			// Every five power units share one 5 by 5 square and each next group rises 5 pixels,
			// so power 23 draws five squares from ypos + 40 up to ypos + 20.
			for (int k = 0; k < power; k++) {
				bufferGraphics.setColor(Color.blue);
				bufferGraphics.fillRect(tx = xpos[who] + 65, ty1 = ypos[who] + 40 - ((k / 5) * 5), 5,
						5);
			}
			ty2 = ypos[who] + 45;
		}

		for (int l = 0; l < AMS; l++) {
			bufferGraphics.drawImage(images2[astatus[l]], axpos[l], aypos[l], this);
		}

		for (int i = 0; i < vx.size(); i++) {
			Integer xx = (Integer) vx.elementAt(i);
			Integer yy = (Integer) vy.elementAt(i);
			Integer zz = (Integer) vz.elementAt(i);
			// At height 15 or more the ball sits 20 pixels above its shadow; lower, the gap
			// shrinks, so z = 10 draws it 16 above and z = 3 draws it 9 above. At z = 2 a burst is
			// drawn with the drop sound, and heights of 1 or less are not drawn.
			if ((zz.intValue()) - 1 >= BSD + 5) {
				bufferGraphics.drawImage(shadow, xx.intValue() - 10, yy.intValue() - 10, this);
				bufferGraphics.drawImage(ball, xx.intValue() - 10, yy.intValue() - 10 - 20,
						this);
			} else if (((zz.intValue()) - 1 < BSD + 5) && ((zz.intValue()) - 1 > 1)) {
				bufferGraphics.drawImage(shadow, xx.intValue() - 10, yy.intValue() - 10, this);
				bufferGraphics
						.drawImage(ball, xx.intValue() - 10,
								yy.intValue() - 10 - 20 + (BSD + 5 - (zz.intValue()) - 1), this);
			} else if ((zz.intValue()) - 1 == 1) {
				bufferGraphics.drawImage(burst, xx.intValue() - 10,
						yy.intValue() - 10 - 20 + (BSD + 5 - (zz.intValue()) - 1), this);
				if (dropClip != null) {
					dropClip.play();
				}
			}
		}

		for (int ai = 0; ai < avx.size(); ai++) {
			Integer axx = (Integer) avx.elementAt(ai);
			Integer ayy = (Integer) avy.elementAt(ai);
			Integer azz = (Integer) avz.elementAt(ai);
			// Opponent balls use +10 offsets, matching how atranject moves them.
			if ((azz.intValue()) - 1 >= (BSD + 5)) {
				bufferGraphics.drawImage(shadow, axx.intValue() + 10, ayy.intValue() + 10, this);
				bufferGraphics.drawImage(ball, axx.intValue() + 10, ayy.intValue() + 10 - 20,
						this);
			} else if (((azz.intValue()) - 1) < (BSD + 5) && ((azz.intValue()) - 1) > 1) {
				bufferGraphics.drawImage(shadow, axx.intValue() + 10, ayy.intValue() + 10, this);
				bufferGraphics
						.drawImage(ball, axx.intValue() + 10,
								ayy.intValue() + 10 - 20 + (BSD + 5 - (azz.intValue()) - 1), this);
			} else if (((azz.intValue()) - 1) == 1) {
				bufferGraphics.drawImage(burst, axx.intValue() + 10,
						ayy.intValue() + 10 - 20 + (BSD + 5 - (azz.intValue()) - 1), this);
				if (dropClip != null) {
					dropClip.play();
				}
			}
		}
	}

	/**
	 * Moves every ball one step per paint and then checks for a level change. Thrown with height
	 * 25, a player ball survives 25 steps, 250 pixels both left and up, before its height turns
	 * negative.
	 */
	public void ballXYZ() {
		// from the last ball down: tranject may remove ball i, the balls before it keep their index
		for (int i = vx.size() - 1; i >= 0; i--) {
			Integer xx = (Integer) vx.elementAt(i);
			Integer yy = (Integer) vy.elementAt(i);
			Integer zz = (Integer) vz.elementAt(i);
			tranject(xx.intValue() - 10, yy.intValue() - 10, zz.intValue() - 1, i);
		}

		for (int ai = avx.size() - 1; ai >= 0; ai--) {
			Integer axx = (Integer) avx.elementAt(ai);
			Integer ayy = (Integer) avy.elementAt(ai);
			Integer azz = (Integer) avz.elementAt(ai);
			atranject(axx.intValue() + 10, ayy.intValue() + 10, azz.intValue() - 1, ai);
		}
		levelUpCkeck();
	}

	// This method is called from paint(Graphics g) later on and is used
	// to set the original positions of each of the Avatars.
	public void initGame(Graphics g) {
		// Places snowmen in x 300 to 529 and y 160 to 269, whose smallest sum, 460, lies inside
		// the player's field.
		int cx = 400, cy = 30;
		bufferGraphics.drawImage(bg, 0, 0, this);
		first = false;
		for (int j = 0; j < MS; j++) {
			xpos[j] = 300 + (int) (Math.random() * 230);
			ypos[j] = 160 + (int) (Math.random() * 110);
			bufferGraphics.drawImage(images1[status[j]], xpos[j], ypos[j], this);
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException ie) {
			showStatus(ie.toString());
		}
		int i;
		// Thirty 100 ms frames slide each opponent one pixel down and right, wiping its 55 by 36
		// area with background first and drawing straight to the screen, since this runs inside
		// paint.
		for (i = 0; i < 30; i++) {
			bufferGraphics.setColor(new Color(100 + i * 5, 100 + i * 5, 100 + i * 5));
			Font f = new Font("Times New Roman", Font.BOLD | Font.ITALIC, 15);
			bufferGraphics.setFont(f);
			bufferGraphics.drawString("<< SNOWCRAFT GAME >>", cx - 30, cy);
			bufferGraphics.drawString("프로젝트 실무과정 48기 1조 ", cx - 30, cy + 20);
			if (level == 1) {
				bufferGraphics.drawString("LEVEL 1", 250, 200);
			} else if (level == 2) {
				bufferGraphics.drawString("LEVEL 2", 250, 200);
			} else if (level == 3) {
				bufferGraphics.drawString("LEVEL 3", 250, 200);
			}
			for (int k = 0; k < AMS; k++) {
				bufferGraphics.drawImage(bg, axpos[k] + i - 1, aypos[k] + i - 1, axpos[k] + i - 1 + 55, aypos[k] + i - 1 + 36,
						axpos[k] + i - 1, aypos[k] + i - 1, axpos[k] + i - 1 + 55, aypos[k] + i - 1 + 36, this);
				bufferGraphics.drawImage(images2[i % 2], axpos[k] + i, aypos[k] + i, this);
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {
				showStatus(ie.toString());
			}
			g.drawImage(bufferImage, 0, 0, this);
		}
		// i ends at 30, so slot 1 moves from (225, 50) to (255, 80).
		for (int l = 0; l < AMS; l++) {
			axpos[l] = axpos[l] + i;
			aypos[l] = aypos[l] + i;
		}
		// Clears the snowmen's 63 by 52 areas from the buffer after the intro.
		for (int j = 0; j < MS; j++) {
			bufferGraphics.drawImage(bg, xpos[j], ypos[j], xpos[j] + 63, ypos[j] + 52, xpos[j], ypos[j],
					xpos[j] + 63, ypos[j] + 52, this);
		}
	}

	/**
	 * Reached from paint through atranject, so the text appears when that paint copies the buffer;
	 * stop then ends both threads and the repaints they drive.
	 */
	public void gameOver() {
		Font f = new Font("Times New Roman", Font.BOLD | Font.ITALIC, 30);
		bufferGraphics.setFont(f);
		bufferGraphics.setColor(Color.red);
		bufferGraphics.drawString("GAME OVER", 200, 150);
		if (endClip != null) {
			endClip.play();
		}
		stop();
	}

	/**
	 * Resets snowmen and the slots of the new AMS, then sets first so the next paint replays
	 * initGame with new snowman spots. start resumes the music while the running threads are kept.
	 */
	public void levelUp() {
		if (levelClip != null) {
			levelClip.play();
		}
		for (int i = 0; i < MS; i++) {
			status[i] = 0;
			energy[i] = MS - 1;
		}
		for (int i = 0; i < AMS; i++) {
			astatus[i] = 0;
			aenergy[i] = MS;
			aicom[i] = 0;
			agetUp[i] = 0;
		}
		// initGame shifted the slots by 30, so they are restored before it runs again.
		axpos[0] = 75;
		aypos[0] = 150;
		axpos[1] = 225;
		aypos[1] = 50;
		axpos[2] = 150;
		aypos[2] = 100;
		axpos[3] = 10;
		aypos[3] = 150;
		axpos[4] = 230;
		aypos[4] = 10;
		axpos[5] = 50;
		aypos[5] = 75;
		axpos[6] = 125;
		aypos[6] = 25;

		first = true;
		start();
		acount = 0;
		count = 0;
	}

	/**
	 * A level ends when all its opponents are out: 3 on level 1, 5 on level 2, 7 on level 3, the
	 * last giving the win text and stopping the threads.
	 */
	public void levelUpCkeck() {
		if (acount >= 1 && acount <= 7) {
			if (level == 1) {
				if (acount == 3) {
					level = 2;
					AMS = 5;
					speed = 1;
					levelUp();
				}
			} else if (level == 2) {
				if (acount == 5) {
					level = 3;
					AMS = 7;
					speed = 0;
					levelUp();
				}
			} else if (level == 3) {
				if (acount == 7) {
					Font f = new Font("Times New Roman", Font.BOLD | Font.ITALIC, 50);
					bufferGraphics.setFont(f);
					bufferGraphics.setColor(Color.blue);
					bufferGraphics.drawString("YOU WIN !!", 200, 150);
					if (endClip != null) {
						endClip.play();
					}
					stop();
				}
			}
		}
	}

	public void scoreBoard(int score) {
		// Opens a score page relative to the code base in the same frame, with the score as a
		// query parameter.
		AppletContext a = getAppletContext();
		String app = getCodeBase() + "ScoreBoard/ScoreBoard.asp?score=" + score;
		try {
			a.showDocument(new URL(app), "_self");
		} catch (MalformedURLException ee) {
			a.showStatus("URL Exception: " + ee);
		}
	}

	// And finally, paint.
	public void update(Graphics g) {
		// Skips the default background clear before paint; the full buffer copy covers the screen,
		// so there is no flicker.
		paint(g);
	}

	public void paint(Graphics g) {
		if (first == true) {
			initGame(g);
		}
		// Holding the lock across drawing and stepping stops the computer thread from adding balls
		// while showAll reads the vectors and ballXYZ removes and reinserts.
		synchronized (avx) { // the computer thread adds opponent balls (comThrow)
			showAll(g);
			ballXYZ();
		}
		// The buffer reaches the screen only after drawing and stepping, so each frame shows balls
		// before their step.
		g.drawImage(bufferImage, 0, 0, this);
	}
}
