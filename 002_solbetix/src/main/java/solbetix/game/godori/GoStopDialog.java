/*
 * Shows a modal two-button prompt and records which button the user pressed. The constructor
 * builds the label and buttons, wires one shared listener to both, then sizes and places the
 * dialog. Each button press stores its choice in state and closes the dialog. Because the dialog
 * is modal, a caller that shows it regains control only after it closes and can then read state.
 */
package solbetix.game.godori;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoStopDialog extends Dialog {
    Label msg = null;
    Button goBtn = null, stopBtn = null;

    final static int STATE_GO   = 1;
    final static int STATE_STOP = -1;
    /**
     * Stays 0 until a button is pressed, so a caller can tell "no choice" apart from STATE_GO (1)
     * and STATE_STOP (-1).
     */
    int state = 0;

    public GoStopDialog(Frame parent, String title, String message) {
        super(parent, title, true);
        setLayout(new BorderLayout());
        msg = new Label(message);

        Panel panel = new Panel();
        goBtn = new Button("고");
        stopBtn = new Button("스톱");
        panel.add(goBtn);
        panel.add(stopBtn);

        add("North", msg);
        add("Center", panel);
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(e.getSource() == goBtn) {
                    state = STATE_GO;
                    // The pressed button is disabled before dispose so a second click on it cannot
                    // fire again.
                    goBtn.setEnabled(false);
                    dispose();
                }
                else if(e.getSource() == stopBtn) {
                    state =  STATE_STOP;
                    stopBtn.setEnabled(false);
                    dispose();
                }
            }
        };
        goBtn.addActionListener(listener);
        stopBtn.addActionListener(listener);
        pack();
        autoAlign();
    }

    /**
     * Must run after pack() so that getSize() returns the packed size.
     */
    public void autoAlign() {
        int sw = Toolkit.getDefaultToolkit().getScreenSize().width;
        int sh = Toolkit.getDefaultToolkit().getScreenSize().height;
        int dw = getSize().width;
        int dh = getSize().height;

        // The offset is clamped to 0 when the dialog is larger than the screen.
        int x = ((sw - dw) / 2) < 0 ? 0 : (sw - dw) / 2;
        int y = ((sh - dh) / 2) < 0 ? 0 : (sh - dh) / 2;
        // On a 1024x768 screen with a 200x100 dialog, x=412 and y=334, so the dialog lands at
        // (362, 284), 50 pixels up and left of centre.
        setLocation(x - 50, y - 50);
    }
}
