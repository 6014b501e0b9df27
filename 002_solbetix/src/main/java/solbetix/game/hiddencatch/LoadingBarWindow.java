/*
 * Builds a black popup frame that shows a logo above a status message and a progress bar, then
 * centers itself on the screen. After construction, callers update it only through the setters,
 * which pass values straight to the label, bar or logo canvas.
 */
package solbetix.game.hiddencatch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;

class LoadingBarWindow extends Frame {
	Label messageLabel = null;
	ImageCanvas logo = null;
	ProgressiveBar loadingBar = null;	

	public LoadingBarWindow(Image logoImage, String message) {
		setTitle("다운로딩 상태보기");
		setLayout(new BorderLayout(4, 4));
		setBackground(Color.black);
		
		logo = new ImageCanvas(0, logoImage);
		// The canvas takes the image's own pixel size, with itself as the observer, so the image
		// should already be loaded for these sizes to be real.
		logo.setSize(logoImage.getWidth(logo), logoImage.getHeight(logo));
		logo.setState(ImageCanvas.STATE_FRONT);
		Panel logoPanel = new Panel();
		logoPanel.add(logo);

		messageLabel = new Label(message);
		messageLabel.setBackground(Color.lightGray);
		loadingBar = new ProgressiveBar(100);
		Panel barPanel = new Panel();
		barPanel.add(loadingBar);
		Panel statusPanel = new Panel(new BorderLayout(4, 4));
		statusPanel.add("North", messageLabel);
		statusPanel.add("Center", barPanel); 
		
		add("Center", logoPanel);
		add("South", statusPanel);
		
		// pack must run first so getSize holds real dimensions; the padding and centering both
		// read that size.
		pack();
		setSize(getSize().width + 16, getSize().height + 8);
		autoAlign();
	}
	
	/**
	 * Forwards the level unchanged to the bar's setTime, with no range check here.
	 */
	public void setStatusLevel(int statusLevel) {loadingBar.setTime(statusLevel);}
	public void setMessage(String message) {messageLabel.setText(message);}
	public void setLogo(Image logoImage) {logo.setImage(logoImage);}
	public void autoAlign() {	// move popup window to the screen center.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
 		// With a 1024-pixel-wide screen and a 300-pixel window, x is (1024 - 300) / 2 = 362.
 		int x = (toolkit.getScreenSize().width - getSize().width) / 2;
		int y = (toolkit.getScreenSize().height - getSize().height) / 2;
		setLocation(x, y);
	}
}
