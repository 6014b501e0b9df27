/*
 * Whenever the component it is attached to gains focus, it passes keyboard focus on to the lobby's
 * chat component.
 */
package org.solbetix.godori;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ChatFocusListener extends FocusAdapter {

	final ClientLobby lobby;

	ChatFocusListener(ClientLobby lobby){
	this.lobby = lobby;
	}  

	public void focusGained(FocusEvent e){ lobby.chat.requestFocus();}
}
