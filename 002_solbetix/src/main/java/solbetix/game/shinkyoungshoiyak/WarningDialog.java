/*
 * Shows a modal message dialog with a single OK button, centered on the screen. Pressing OK or
 * closing the window disposes it.
 */
package solbetix.game.shinkyoungshoiyak;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WarningDialog extends Dialog{
	Button okButton = null;
	Label msgLabel = null;
	
	//public method.
	//생성자
	public WarningDialog(Frame owner, String title, String message){
		// The true argument makes the dialog modal, so while it is shown it blocks input to the
		// owner frame until it is disposed.
		super(owner,title,true);
		this.setLayout(new BorderLayout());
		
		//members initializing
		msgLabel = new Label(message);
		okButton = new Button("OK");
		Panel p = new Panel();
		p.add(okButton);
		this.add("Center", msgLabel);
		this.add("South", p);
		
		//give an event handler about this.
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				dispose();
			}
		});
		
		//give an event handler about this.
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				dispose();
			}
		});
		
		// pack comes first so that autoAlign reads the laid-out size rather than zero.
		this.pack();
		this.autoAlign();
		okButton.requestFocus();
	}
	
	//다이얼로그 창이 물리적 화면의 중앙에 위치하게 한다.
	public void autoAlign(){
			int sw = Toolkit.getDefaultToolkit().getScreenSize().width;
			int sh = Toolkit.getDefaultToolkit().getScreenSize().height;
			int dw = this.getSize().width;
			int dh = this.getSize().height;
			// A dialog larger than the screen is pinned to 0 instead of a negative offset: on an
			// 800-wide screen, a 900-wide dialog gets x = 0, while a 200-wide one gets x = 300.
			int x = sw-dw >= 0 ? (sw-dw)/2 : 0;
			int y = sh-dh >= 0 ? (sh-dh)/2 : 0;
			this.setLocation(x,y);
	}
}
