/*
 * Shows a modal message with a single OK button, centered on screen. The OK button and the
 * window's close box both just dispose the dialog, so no choice is recorded for the caller.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/* Dialog class for showing error message */
class WarningDialog extends Dialog {
	Button okButton = null;
	Label msgLabel = null;

	public WarningDialog(Frame f, String title, String message) {
		super(f, title, true);
		setLayout(new BorderLayout());
		msgLabel = new Label(message);
		okButton = new Button("OK");
		Panel p = new Panel();
		p.add(okButton);
		add("Center", msgLabel);
		add("South", p);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		// Packing first gives the dialog its real size, which autoAlign needs in order to center
		// it.
		pack();
		autoAlign();

		okButton.requestFocus();
	}

	public void autoAlign() {
		int sw = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width;
		int sh = Toolkit.getDefaultToolkit().getScreenSize().height;
		int dw = getSize().width;
		int dh = getSize().height;

		// Half the leftover space on each axis; a negative gap, when the dialog exceeds the
		// screen, becomes 0 so the top-left corner stays on screen.
		int x = (sw - dw) / 2 < 0 ? 0 : (sw - dw) / 2;
		int y = (sh - dh) / 2 < 0 ? 0 : (sh - dh) / 2;
		setLocation(x, y);
	}
}
