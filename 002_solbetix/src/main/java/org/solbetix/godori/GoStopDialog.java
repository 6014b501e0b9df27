/*
 * Modal dialog that asks the player to go or stop. Pressing a button stores STATE_GO or STATE_STOP
 * in state and disposes the dialog. Because the dialog is modal, the caller can read state once
 * showing it returns.
 */
package org.solbetix.godori;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoStopDialog extends Dialog {
	Label msg = null;
	Button goBtn, stopBtn;

	static final int STATE_GO = 1;
	static final int STATE_STOP = -1;
	
	/**
	 * 0 means no button has been pressed yet.
	 */
	int state = 0;
	
	public GoStopDialog(Frame owner, String title, String message) {
		super(owner, title, true);
		setLayout(new BorderLayout());
		
		msg = new Label(message);
		
		Panel p = new Panel();
		goBtn = new Button("고");
		stopBtn = new Button("스톱");
		p.add(goBtn);
		p.add(stopBtn);
		
		add("North", msg);
		add("Center", p);
		
		// One listener serves both buttons and tells them apart by the event source; the pressed
		// button is disabled before the dialog is disposed.
		ActionListener wa = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == goBtn) {
					state = STATE_GO;
					goBtn.setEnabled(false);
					GoStopDialog.this.dispose();
				}				
				else if (e.getSource() == stopBtn) {
					state = STATE_STOP;
					stopBtn.setEnabled(false);
					GoStopDialog.this.dispose();
				}
			}
		};
		
		goBtn.addActionListener(wa);
		stopBtn.addActionListener(wa);
		
		pack();		
		autoAlign();
	}
	
	public void autoAlign() {
		int sw = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width;
		int sh = java.awt.Toolkit.getDefaultToolkit().getScreenSize().height;
		int dw = getSize().width;
		int dh = getSize().height;
		// Centers the packed dialog and clamps to 0 when it is larger than the screen. For
		// example, a 1024x768 screen and a 200x100 dialog give 412,334.
		int x = ((sw - dw) / 2) < 0 ? 0 : (sw - dw) / 2;
		int y = ((sh - dh) / 2) < 0 ? 0 : (sh - dh) / 2;

		// The 50-pixel shift up and left comes after the clamp, so the example becomes 362,284,
		// and a very large dialog can get a negative location.
		this.setLocation(x - 50, y - 50);
	}
}
