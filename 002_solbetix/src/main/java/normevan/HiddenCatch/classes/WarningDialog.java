/*
 * Declares an AWT Dialog with an OK button and a message label; the constructor passes a null
 * owner.
 */
package normevan.HiddenCatch.classes;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;

class WarningDialog extends Dialog {
  Button okButton;
  Label msgLabel;

  public WarningDialog(Frame owner, String title, String message) {
    super((Frame) null);
  }

  public void autoAlign() {}
  public void setVisible(boolean b) {}
};
