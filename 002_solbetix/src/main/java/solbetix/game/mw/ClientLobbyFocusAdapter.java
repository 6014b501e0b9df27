/*
 * Moves focus to the lobby's chatField whenever a component this listener is attached to gains
 * focus.
 */
package solbetix.game.mw;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ClientLobbyFocusAdapter extends FocusAdapter {
   ClientLobbyFocusAdapter(ClientLobby adaptee) {
      this.adaptee = adaptee;
   }

   ClientLobby adaptee;

   public void focusGained(FocusEvent e) {
      adaptee.chatField.requestFocus();
   }
}
