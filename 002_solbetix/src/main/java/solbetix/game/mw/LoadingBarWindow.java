/*
 * Shows a loader window: a black AWT frame with a logo in the centre and, below it, a message
 * label above a progress bar. The constructor builds the panels, packs, pads the size and centres
 * the frame. Centring must come after sizing because it reads the current size. Callers then
 * update progress, text and logo through the setters, which hand values straight to the bar, label
 * and canvas.
 */
package solbetix.game.mw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// The Window Class
class LoadingBarWindow extends Frame
{
	Label messageLabel = null;
	TimeBar loadingBar = null;
	ImageCanvas logo = null;

	public LoadingBarWindow(Image logoImage, String message)
	{
		setTitle("MW Dilemma Game Loader");
		setLayout(new BorderLayout(4,4));
		setBackground(Color.black);

		// logo canvas
		logo = new ImageCanvas(logoImage, this, logoImage.getWidth(logo), logoImage.getHeight(logo));

		// logo panel
		Panel logoPanel = new Panel();
		logoPanel.add(logo);

		// status bar
		messageLabel = new Label(message);
		messageLabel.setBackground(Color.lightGray);

		loadingBar = new TimeBar(100);
		Panel barPanel = new Panel();
		barPanel.add(loadingBar);

		// status panel
		Panel statusPanel = new Panel(new BorderLayout(4,4));
		statusPanel.add("North", messageLabel);
		statusPanel.add("Center", barPanel);

		add("Center", logoPanel);
		add("South", statusPanel);

		pack();
		// Adds 16 by 8 pixels of margin beyond the packed preferred size.
		this.setSize(this.getSize().width+16, this.getSize().height+8);
		autoAlign();

		addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					// An AWT Frame ignores its close button unless a listener acts on it.
					dispose();
				}
			}
		);
	}

	public void setStatusLevel(int statusLevel)
	{
		// Passes the level through unchanged, with no range check here.
		loadingBar.setTime(statusLevel);
	}


	public void setMessage(String message)
	{
		messageLabel.setText(message);
	}


	public void setLogo(Image logoImage)
	{
			logo.setImage(logoImage);
	}


	// centre the window on the screen
	public void autoAlign()
	{
		int w = Toolkit.getDefaultToolkit().getScreenSize().width;
		int h = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Clamps at zero so a window wider than the screen keeps its left edge visible, e.g.
		// screen 800, window 1000 gives -100, so x becomes 0.
		int x = ((w - this.getSize().width)/2) < 0 ? 0 : ((w - this.getSize().width)/2);
		int y = ((h - this.getSize().height)/2) < 0 ? 0 : ((h - this.getSize().height)/2);
		this.setLocation(x,y);
	}
} // end of Window class LoadingBarWindow()
