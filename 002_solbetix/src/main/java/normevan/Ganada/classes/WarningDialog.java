/*
 * Declares an AWT Dialog with OK and message buttons; the constructor passes a null owner.
 */
package normevan.Ganada.classes;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;

class WarningDialog extends Dialog {
  Button okButton, msgButton;

  public WarningDialog(Frame owner, String title, String message) {
    super((Frame) null);
  }

  public void autoAlign() {}
  public void setVisible(boolean b) {}
}
