package org.solbetix.godori;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class GClientClosure extends FocusAdapter {
	final GClient client;
	
	GClientClosure(GClient client) {
		this.client = client;
	}

	public void focusGained(FocusEvent e) {
		client.boardChatField.requestFocus();
	}
}
