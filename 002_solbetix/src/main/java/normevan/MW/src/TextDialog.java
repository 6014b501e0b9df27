/*
 * Dialog that holds a message label, a text input field and a stored title string.
 */
package normevan.MW.src;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;

class TextDialog extends Dialog {

    Label msgLabel;
    TextField field;
    String strTitle;

    public TextDialog(Frame owner, String title, String msg) {
        super((Frame) null);
        
    }
}
