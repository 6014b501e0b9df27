/*
 * Dialog with an OK Button and a message Label, built from an owner frame, a title and a message
 * text. It overrides setVisible from Dialog.
 */
package normevan.ShinKyoungShoiYak.classes;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;

/**
  * 경고 정보를 보여주는 Dialog 클래스.
  */
class WarningDialog extends Dialog {

    Button okButton;
    Label msgLabel;

    public WarningDialog (Frame owner, String title, String message) 
    {
        // The cast picks the Dialog(Frame) overload for a null owner; the owner and title
        // parameters are not handed to Dialog here.
        super ((Frame) null);
        throw new Error ("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.ShinKyoungShoiYak.classes\n");
    }

    public void autoAlign ()
    {
        throw new Error ("Unresolved compilation problem: \n");
    }

    public void setVisible (boolean b) {
        throw new Error ("Unresolved compilation problem: \n");
    }
}
