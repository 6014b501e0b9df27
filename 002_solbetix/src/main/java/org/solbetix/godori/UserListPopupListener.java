/*
 * Shows the lobby's popup menu at the pressed point, but only when a user is selected in the list
 * and the modifiers are exactly the right-button mask.
 */
package org.solbetix.godori;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class UserListPopupListener extends MouseAdapter {

	final ClientLobby lobby;

	UserListPopupListener(ClientLobby lobby){
	this.lobby = lobby;
	}    

	public void mousePressed(MouseEvent e) {
if(lobby.userList.getSelectedItem() != null && e.getModifiers()==MouseEvent.BUTTON3_MASK) lobby.popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

}
