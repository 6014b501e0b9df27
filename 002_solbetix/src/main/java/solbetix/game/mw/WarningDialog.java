/*
 * Shows a modal warning with a message label in the centre and an OK button below. The OK button
 * and the window's close box both dispose it. It is packed, then centred on the screen, before
 * focus goes to OK.
 */
package solbetix.game.mw;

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

/**
 * 
 *        OK 버튼을 가진 모달 경고 Dialog 클래스.
 * 
 */ 
class WarningDialog extends Dialog
{
      Button okButton = null;
      Label msgLabel  = null;
    
      public WarningDialog(Frame frame,String str,String msg){
        // The true argument makes the dialog modal.
        super(frame, str, true);
        setLayout(new BorderLayout());

        /* 중앙에 놓을 Label을 생성한다.*/
        msgLabel = new Label(msg);
        okButton = new Button("OK");
        Panel p   = new Panel();
        p.add(okButton);

        add("Center", msgLabel);
        add("South", p);

        okButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            dispose();
          }
        });
        this.addWindowListener(new WindowAdapter(){
          public void windowClosing(WindowEvent e) { dispose(); }
        });
        // Packing must come before autoAlign, which reads the packed size; an unpacked dialog
        // would measure zero.
        pack();
        autoAlign();
        okButton.requestFocus();
    }
  /**
   * 다이얼로그를 화면 가운데로 이동시킨다.
   */
  public void autoAlign() 
  {
    int screenW = Toolkit.getDefaultToolkit().getScreenSize().width;
    int screenH = Toolkit.getDefaultToolkit().getScreenSize().height;
    int dialogW = this.getSize().width;
    int dialogH = this.getSize().height;

    // For example, a 1920x1080 screen and a 300x100 dialog give a position of (810, 490).
    int dialogX = (screenW - dialogW) / 2;
    int dialogY = (screenH - dialogH) / 2;

    if (
    	(dialogX >= 0) &&
    	(dialogY >= 0)
       )
    {
      this.setLocation(dialogX, dialogY);
    } else {
      // A dialog larger than the screen gives a negative offset, e.g. width 2000 on a 1920 screen
      // gives -40, which is clamped to 0 so the top-left corner stays visible.
      dialogX = dialogX < 0 ? 0 : dialogX;
      dialogY = dialogY < 0 ? 0 : dialogY;
      this.setLocation(dialogX, dialogY);
    }
  }
}
