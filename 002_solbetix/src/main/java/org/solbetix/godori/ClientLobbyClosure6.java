package org.solbetix.godori;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClientLobbyClosure6 extends MouseAdapter {

	final ClientLobby lobby;

	ClientLobbyClosure6(ClientLobby lobby){
	this.lobby = lobby;
	}    

	public void mousePressed(MouseEvent e) {
if(lobby.userList.getSelectedItem() != null && e.getModifiers()==MouseEvent.BUTTON3_MASK) lobby.popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

}
