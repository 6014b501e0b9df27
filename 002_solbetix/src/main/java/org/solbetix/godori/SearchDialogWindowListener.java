/*
 * Disposes its SearchDialog when the window is closed, so the close button works like OK.
 */
package org.solbetix.godori;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SearchDialogWindowListener extends WindowAdapter {
	final SearchDialog dialog;
	SearchDialogWindowListener(SearchDialog dialog) {
		this.dialog = dialog;
	}
	public void windowClosing(WindowEvent e) {
		dialog.dispose();
	}
}
