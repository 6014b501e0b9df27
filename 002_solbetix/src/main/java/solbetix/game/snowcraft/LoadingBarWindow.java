/*
 * Builds a black AWT window with a logo image above a status panel holding a text label and a bar,
 * sizes it to fit its contents plus a margin, and centers it on screen. The setters update the
 * label, bar and image canvas that the constructor creates and stores in fields.
 */
package solbetix.game.snowcraft;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import solbetix.game.hiddencatch.ImageCanvas;

/**
 *   A frame showing a logo, a status message and a loading bar.
 */
public class LoadingBarWindow extends Frame {
	
	Label messageLabel = null;
	TimeBar loadingBar = null;
	ImageCanvas logo = null;
	
	public LoadingBarWindow(Image logoImage, String message) {
		super("\ub2e4\uc6b4\ub85c\ub529 \uc0c1\ud0dc\ubcf4\uae30");
		
		setLayout(new BorderLayout(4, 4));
		setBackground(Color.black);
		
		// logo on top, message and loading bar below
		logo = new ImageCanvas(0, logoImage);
		// Reads the image size with the canvas as observer; AWT returns -1 while that size is not
		// yet known.
		logo.setSize(logoImage.getWidth(logo), logoImage.getHeight(logo));
		logo.setState(0);
		Panel logoPanel = new Panel();
		// A plain Panel keeps the canvas at its own size instead of letting the BorderLayout
		// center stretch it.
		logoPanel.add(logo);
		
		messageLabel = new Label(message);
		messageLabel.setBackground(Color.lightGray);
		loadingBar = new TimeBar(100);
		Panel barPanel = new Panel();
		barPanel.add(loadingBar);
		
		Panel statusPanel = new Panel(new BorderLayout(4, 4));
		statusPanel.add("North", messageLabel);
		statusPanel.add("Center", barPanel);
		
		add("Center", logoPanel);
		add("South", statusPanel);
		
		pack();
		// Adds margin after pack, and must precede autoAlign, which centers using the current
		// size.
		setSize(getSize().width + 16, getSize().height + 8);
		autoAlign();
		
		addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {      // close button releases the window
					dispose();
				}
			});
	}
	
	/**
	 * Passes the level to the bar's setTime unchanged, with no range check here.
	 */
	public void setStatusLevel(int statusLevel){loadingBar.setTime(statusLevel);}
	public void setMessage(String message){messageLabel.setText(message);}
	public void setLogo(Image logoImage){logo.setImage(logoImage);}
	
	// centers the window on the screen, clamped to the top-left corner
	public void autoAlign(){
		int w = Toolkit.getDefaultToolkit().getScreenSize().width;
		int h = Toolkit.getDefaultToolkit().getScreenSize().height;
		// A 1024-wide screen and 400-wide window give x=312; a 1200-wide window gives -88, clamped
		// to 0.
		int x = (w - this.getSize().width)/2 <0 ? 0 : (w - this.getSize().width)/2;
		int y = (h - this.getSize().height)/2 <0 ? 0 : (h - this.getSize().height)/2;
		
		this.setLocation(x,y);		
	}	
	
} // class end
