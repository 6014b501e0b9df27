package org.solbetix.godori;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ClientLobbyClosure3 extends FocusAdapter {

	final ClientLobby lobby;

	ClientLobbyClosure3(ClientLobby lobby){
	this.lobby = lobby;
	}  

	public void focusGained(FocusEvent e){ lobby.chat.requestFocus();}
}
