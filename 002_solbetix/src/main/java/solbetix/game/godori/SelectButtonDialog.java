/*
 * Asks the user to pick one of two captioned buttons in a modal dialog and records the choice in
 * state: STATE_1 for the left button, STATE_2 for the right, or 0 if neither was pressed. Each
 * press disposes the dialog, so state holds the choice once the modal dialog has closed.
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

class SelectButtonDialog extends Dialog
{
   Label messageLabel = null;
   Button leftButton;
   Button rightButton;

   final static int STATE_1 = 1;
   final static int STATE_2 = 2;

   /**
    * Stays 0 unless a button was pressed.
    */
   int state = 0;

	public SelectButtonDialog(Frame parent, String title, String message, String button1Text, String button2Text)
	{
      super(parent, title, true);
      this.setLayout(new BorderLayout());
      messageLabel = new Label(message);

      // 버튼 선택부분 구성
      Panel selectPanel = new Panel();
      leftButton = new Button(button1Text);
      rightButton = new Button(button2Text);
      selectPanel.add(leftButton);
      selectPanel.add(rightButton);


      add("North", messageLabel);
      add("Center", selectPanel);

      // 버튼 이벤트 부여
      ActionListener al = new ActionListener()
	  {
         public void actionPerformed(ActionEvent e)
		 {
            if (e.getSource() == leftButton)
            {
               state = STATE_1;
               leftButton.setEnabled(false);
            }
            else if (e.getSource() == rightButton)
            {
               state = STATE_2;
               rightButton.setEnabled(false);
            }
            dispose();
         }
      };

		leftButton.addActionListener(al);
		rightButton.addActionListener(al);

      this.pack();
      this.autoAlign();
   }

	// 대화상자를 중앙에 위치시킨다.
	public void autoAlign()
	{
		int sw = Toolkit.getDefaultToolkit().getScreenSize().width;
		int sh = Toolkit.getDefaultToolkit().getScreenSize().height;

		int dw = this.getSize().width;
		int dh = this.getSize().height;

		// Centres the packed dialog, clamping to 0 when it is larger than the screen.
		int x = ((sw - dw) / 2 < 0) ? 0 : (sw - dw) / 2;
		int y = ((sh - dh) / 2 < 0) ? 0 : (sh - dh) / 2;

		this.setLocation(x, y);
	}
}
