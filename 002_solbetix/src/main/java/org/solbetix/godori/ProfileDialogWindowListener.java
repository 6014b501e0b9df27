/*
 * Disposes its ProfileDialog when the user closes the dialog's window, so the close button
 * dismisses it.
 */
package org.solbetix.godori;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ProfileDialogWindowListener extends WindowAdapter {
	final ProfileDialog dialog;
	ProfileDialogWindowListener(ProfileDialog dialog) {
		this.dialog = dialog;
	}
	public void windowClosing(WindowEvent e) {
		dialog.dispose();
	}
}
