/*
 * Whenever the component it listens to gains focus, it passes keyboard focus on to the client's
 * board chat field.
 */
package org.solbetix.godori;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class BoardChatFocusListener extends FocusAdapter {
	final GClient client;
	
	BoardChatFocusListener(GClient client) {
		this.client = client;
	}

	public void focusGained(FocusEvent e) {
		client.boardChatField.requestFocus();
	}
}
