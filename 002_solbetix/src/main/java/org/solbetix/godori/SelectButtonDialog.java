/*
 * Shows a modal dialog with a message above two buttons, and records which button was pressed.
 * Pressing either button sets state to STATE_1 or STATE_2, disables that button and disposes the
 * dialog. A caller can read state once the modal call returns, and it stays 0 if no button fired.
 */
package org.solbetix.godori;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectButtonDialog extends Dialog {
	Label messageLabel = null;
	Button leftButton, rightButton;

	static final int STATE_1 = 1, STATE_2 = 2;
	int state = 0;

	public SelectButtonDialog(Frame parent, String title, String message,
			String text1, String text2) {
		super(parent, title, true);
		setLayout(new BorderLayout());
		messageLabel = new Label(message);
		Panel selectPanel = new Panel();
		leftButton = new Button(text1);
		rightButton = new Button(text2);
		selectPanel.add(leftButton);
		selectPanel.add(rightButton);
		add("North", messageLabel);
		add("Center", selectPanel);

		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == leftButton) {
					state = STATE_1;
					leftButton.setEnabled(false);
				} else if (e.getSource() == rightButton) {
					state = STATE_2;
					rightButton.setEnabled(false);
				}
				dispose();
			}
		};

		leftButton.addActionListener(al);
		rightButton.addActionListener(al);
		// pack must come before autoAlign, because centering uses the packed size.
		pack();
		autoAlign();
	}

	public void autoAlign() {
		int sw = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width;
		int sh = Toolkit.getDefaultToolkit().getScreenSize().height;
		int dw = getSize().width;
		int dh = getSize().height;

		// Clamped at 0 when the dialog is wider than the screen; for example, a 1024-wide screen
		// and a 300-wide dialog give x = 362.
		int x = (sw - dw) / 2 < 0 ? 0 : (sw - dw) / 2;
		int y = (sh - dh) / 2 < 0 ? 0 : (sh - dh) / 2;
		setLocation(x, y);
	}
}
