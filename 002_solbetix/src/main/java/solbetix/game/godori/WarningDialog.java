/*
 * Shows a modal warning with the given message above a single OK button; pressing OK or closing
 * the window disposes it. The constructor packs the dialog, centres it on the screen and puts
 * focus on OK.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WarningDialog extends Dialog
{
   Button okButton = null;
   Label msgLabel = null;

	public WarningDialog(Frame owner, String title, String message)
	{
      super(owner, title, true);
      this.setLayout(new BorderLayout());
      msgLabel = new Label(message);
		okButton = new Button("OK");

		Panel p = new Panel();
      p.add(okButton);

      add("Center", msgLabel);
      add("South", p);

      // 버튼에 이벤트를 적용한다.
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });

      // 닫기 버튼에 이벤트를 부여한다.
      this.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            dispose();
         }
      });

      // Packing first gives autoAlign the dialog's real size.
      this.pack();
      this.autoAlign();
      okButton.requestFocus();
   }

	// 대화상자를 중앙에 위치시킨다.
	public void autoAlign()
	{
		int sw = Toolkit.getDefaultToolkit().getScreenSize().width;
		int sh = Toolkit.getDefaultToolkit().getScreenSize().height;

		int dw = this.getSize().width;
		int dh = this.getSize().height;

		// E.g. a screen 800 wide and a dialog 200 wide give x = 300; a dialog wider than the
		// screen gets x = 0.
		int x = ((sw - dw) / 2 < 0) ? 0 : (sw - dw) / 2;
		int y = ((sh - dh) / 2 < 0) ? 0 : (sh - dh) / 2;

		this.setLocation(x, y);
	}
}
