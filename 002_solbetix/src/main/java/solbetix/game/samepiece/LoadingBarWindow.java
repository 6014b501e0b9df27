/*
 * Builds a black window with a logo image above a status area that holds a message label and a
 * progress bar, then sizes it around its contents and centers it on the screen. Callers update it
 * afterwards through the setters, which pass each new value straight to the label, the bar or the
 * logo canvas.
 */
package solbetix.game.samepiece;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;

import solbetix.game.hiddencatch.ImageCanvas;

class LoadingBarWindow extends Frame{
	Label messageLabel = null;
	ImageCanvas logo = null;
	TimeBar loadingBar = null;

//public method
	//생성자
	public LoadingBarWindow(Image logoImage, String message){
		this.setTitle("다운로딩 상태보기");
		this.setLayout(new BorderLayout(4,4));
		this.setBackground(Color.black);
		
		//여기서 logo와 message를 화면에 출력할 컴포넌트를 재정한다.
		logo = new ImageCanvas(0, logoImage);
		logo.setSize(logoImage.getWidth(logo),logoImage.getHeight(logo));
		logo.setState(0);
		Panel logoPanel = new Panel();
		logoPanel.add(logo);

		messageLabel = new Label(message);
		messageLabel.setBackground(Color.lightGray);
		loadingBar = new TimeBar(100);
		Panel barPanel = new Panel();
		barPanel.add(loadingBar);
		Panel statusPanel = new Panel(new BorderLayout(4,4));
		statusPanel.add("North", messageLabel);
		statusPanel.add("Center", barPanel);

		//로딩창에 logo 추가
		this.add("Center", logoPanel);
		//로딩창에 message 추가
		this.add("South", statusPanel);

		// pack must run before the resize and autoAlign, because both read getSize(), which
		// reflects the packed layout; the extra 16 by 8 pixels pad that packed size.
		this.pack();
		this.setSize(this.getSize().width +16, this.getSize().height + 8);
		this.autoAlign();
	}
	public void setStatusLevel(int statusLevel){
		loadingBar.setTime(statusLevel);
	}

	public void setMessage(String message){
		messageLabel.setText(message);
	}

	public void setLogo(Image logoImage){
		logo.setImage(logoImage);
	}

	//로딩창이 화면의 중앙에 오도록 한다.
	public void autoAlign(){
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// Centers the window by halving the spare space: a 1024-wide screen and a 300-wide window
		// give x = (1024-300)/2 = 362.
		int x = (toolkit.getScreenSize().width-this.getSize().width)/2;
		int y = (toolkit.getScreenSize().height-this.getSize().height)/2;
		this.setLocation(x,y);
	}
}
