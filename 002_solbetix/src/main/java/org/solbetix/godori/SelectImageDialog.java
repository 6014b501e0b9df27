/*
 * A modal chooser showing two images side by side, each sized to one card. Pressing either image
 * records which one was picked in state and closes the dialog. The caller reads state once the
 * dialog is gone; it stays 0 if neither image was pressed.
 */
package org.solbetix.godori;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import solbetix.game.mw.ImageCanvas;

class SelectImageDialog extends Dialog {
	ImageCanvas ic1 = null;
	ImageCanvas ic2 = null;

	static final int STATE_1 = 1, STATE_2 = -1;
	/**
	 * Holds 0 until a press, then STATE_1 for the first image or STATE_2 for the second.
	 */
	int state = 0;

	public SelectImageDialog(Frame f, String title, Image select1, Image select2) {
		super(f, title, true);
		setLayout(new FlowLayout());
		ic1 = new ImageCanvas(select1, this, Whatoo.PAE_WIDTH, Whatoo.PAE_HEIGHT);
		ic2 = new ImageCanvas(select2, this, Whatoo.PAE_WIDTH, Whatoo.PAE_HEIGHT);
		// Each press handler disables its own canvas, then hides and disposes the dialog, so only
		// the first press takes effect.
		ic1.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				state = STATE_1;
				ic1.setEnabled(false);
				setVisible(false);
				dispose();
			}
		});
		ic2.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				state = STATE_2;
				ic2.setEnabled(false);
				setVisible(false);
				dispose();
			}
		});
		add(ic1);
		add(ic2);
		pack();
		autoAlign();
	}

	/**
	 * Centers the packed dialog, clamps negative offsets to 0, then lifts it 50 px; a 100x80
	 * dialog on a 1024x768 screen goes to (462, 294).
	 */
	public void autoAlign() {
		int sw = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width;
		int sh = Toolkit.getDefaultToolkit().getScreenSize().height;
		int dw = getSize().width;
		int dh = getSize().height;

		int x = (sw - dw) / 2 < 0 ? 0 : (sw - dw) / 2;
		int y = (sh - dh) / 2 < 0 ? 0 : (sh - dh) / 2;
		setLocation(x, y - 50);
	}
}
