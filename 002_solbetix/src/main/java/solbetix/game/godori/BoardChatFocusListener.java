/*
 * Whenever the component it listens to gains focus, passes that focus on to the client's board
 * chat field.
 */
package solbetix.game.godori;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class BoardChatFocusListener extends FocusAdapter {
    final GClient client;

    BoardChatFocusListener(GClient gClient) {
        client = gClient;
    }
    public void focusGained(FocusEvent e) {
        client.boardChatField.requestFocus();
    }
}
