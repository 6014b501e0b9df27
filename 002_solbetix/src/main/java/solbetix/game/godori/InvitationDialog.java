/*
 * Lets a player pick one id from a comma-separated list and sends one pipe-delimited request for
 * it to the server. The constructor fills an AWT List from idList, lays out a header label, the
 * list and a button row, and attaches the listeners. Both the invite button and a list action send
 * the same message through the GClient and close the dialog. Cancel and the window's close box
 * only dispose it. The dialog is non-modal, so the caller is not blocked while it is open.
 */
package solbetix.game.godori;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

class InvitationDialog extends Dialog {
    List playerList = null;
    Label invitationMsg = null;
    Button invitationButton = null, exitButton = null;
    GClient sender = null;
    String playerIdx = null;

    public InvitationDialog(Frame parent, GClient sender, String playerIdx, String idList) {
        super(parent, "초대하기 창", false);
        setLayout(new BorderLayout());
        this.sender = sender;
        this.playerIdx = playerIdx;
        invitationMsg = new Label("초대할 사람을 선택하세요..", Label.LEFT);
        invitationMsg.setBackground(new java.awt.Color(31, 119, 0));
        invitationMsg.setForeground(new java.awt.Color(255, 255, 255));
        invitationButton = new Button("초대하기");
        invitationButton.setBackground(new java.awt.Color(184, 184, 218));
        exitButton = new Button("취소");
        exitButton.setBackground(new java.awt.Color(184, 184, 218));
        playerList = new List();

        try {
            // StringTokenizer skips empty tokens, so "a,,b" yields two entries. A null idList
            // throws inside this try, and the empty catch leaves the list empty.
            StringTokenizer st = new StringTokenizer(idList, ",");
            String savedId = null;

            while(st.hasMoreTokens()) {
                savedId = st.nextToken();
                playerList.add(savedId);
            }
        }
        catch(Exception ee) {
        }
        Panel commandPanel = new Panel();
        commandPanel.add(invitationButton);
        commandPanel.add(exitButton);
        add("North", invitationMsg);
        add("Center", playerList);
        add("South", commandPanel);

        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The list itself fires an action on a double-click or Enter, so picking an id
                // that way works like pressing the invite button. The null check means nothing is
                // sent while no row is selected.
                if((e.getSource() == invitationButton || e.getSource() == playerList) &&
                        playerList.getSelectedItem() != null) {
                    // With playerIdx "3" and selected id "p1", this builds "586|3|p1".
                    String message = new StringBuffer("586|").append(InvitationDialog.this.playerIdx).
                                     append("|").append(playerList.getSelectedItem()).toString();
                    InvitationDialog.this.sender.sendToServer(message);
                    dispose();
                }
            }
        };
        invitationButton.addActionListener(listener);
        playerList.addActionListener(listener);
        exitButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            }
        );
        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    dispose();
                }
            }
        );
        pack();
        autoAlign();
    }

    /**
     * Called after pack() so the packed size is used, with the position clamped to 0 on each axis.
     */
    public void autoAlign() {
        int sw = Toolkit.getDefaultToolkit().getScreenSize().width;
        int sh = Toolkit.getDefaultToolkit().getScreenSize().height;
        int dw = getSize().width;
        int dh = getSize().height;

        int x = ((sw - dw) / 2) < 0 ? 0 : (sw - dw) / 2;
        int y = ((sh - dh) / 2) < 0 ? 0 : (sh - dh) / 2;
        // Unlike GoStopDialog, the result is placed unshifted: a 300x200 dialog on 1024x768 goes
        // to (362, 284).
        setLocation(x, y);
    }
}
