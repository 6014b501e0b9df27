/*
 * Shows a modal dialog with a colored message label over a 20-column text field. Pressing Enter in
 * the field disposes the dialog and leaves the typed text in field for the caller. Closing the
 * window clears the field first, so the caller sees empty text after a close.
 */
package org.solbetix.godori;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextDialog extends Dialog {
	Label msgLabel = null;
	TextField field = null;
	String strTitle = null;

	public TextDialog(Frame parent, String title, String msg) {
		super(parent, title);
		setModal(true);
		msgLabel = new Label(msg);
		msgLabel.setBackground(new Color(0x1f, 0x77, 0x00));
		msgLabel.setForeground(Color.white);
		field = new TextField(20);

		add("North", msgLabel);
		add("South", field);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				field.setText("");
				dispose();
			}
		});

		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (ae.getSource() == field) {
					dispose();
				}
			}
		});

		setSize(300, 100);
		setLocation(200, 150);
	}
}
