/*
 * Whenever the watched component gains focus, the focus is passed straight on to the chat field of
 * the wrapped ClientRoom.
 */
package solbetix.game.mw;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ClientRoomFocusAdapter extends FocusAdapter {
   ClientRoomFocusAdapter(ClientRoom adaptee) {
      this.adaptee = adaptee;
   }
   ClientRoom adaptee;

   public void focusGained(FocusEvent e) {
      adaptee.chatField.requestFocus();
   }
}
