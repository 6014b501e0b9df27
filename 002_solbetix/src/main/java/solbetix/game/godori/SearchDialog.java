/*
 * Shows a modal search result for a nickname: the caller's message on top, the nickname, room and
 * status lines in the centre, and an OK button below. A message equal to "**^____^**" replaces the
 * centre with one not-found line. OK or closing the window disposes the dialog, and the
 * constructor packs and centres it.
 */
package solbetix.game.godori;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SearchDialog extends Dialog
{
   Button okButton = null;
	// 서버에서 넘겨받은 메시지, nickname, status를 표시해 줍니다.
   Label msgLabel = null, idLabel = null, roomLabel = null, statusLabel = null;

	public SearchDialog(Frame owner, String title, String message, String nickname, String roomnumber, String status)
	{
      super(owner, title, true);
      this.setLayout(new BorderLayout());
      this.setBackground(new Color(131, 131, 131));
      // 메인라벨 구성
      msgLabel = new Label(message);
      msgLabel.setAlignment(Label.CENTER);
      msgLabel.setForeground(Color.blue);
      // 확인버튼 구성
		okButton = new Button("확인");
		okButton.setBackground(new Color(184,184,218));
      // 검색 정보 레이블 구성
      Panel infoPanel = new Panel(new GridLayout(3, 1));
      infoPanel.setBackground(new Color(131, 131, 131));
      if (!"**^____^**".equals(message))
      {
         idLabel = new Label(new StringBuffer("검색아이디: ").append(nickname).toString(), Label.LEFT);
         roomLabel = new Label(new StringBuffer("현재 방: ").append(roomnumber).toString(), Label.LEFT);
         statusLabel = new Label(new StringBuffer("현재 상태: ").append(status).toString(), Label.LEFT);
         infoPanel.add(idLabel);
			infoPanel.add(roomLabel);
         infoPanel.add(statusLabel);
      }
      else
      {
			// idLabel is reused for the not-found text, so roomLabel and statusLabel stay null in
			// this case.
			idLabel = new Label(new StringBuffer("[").append(nickname).append("] 님은 존재하지 않습니다.").toString(), Label.CENTER);
         infoPanel.add(idLabel);
      }
      // 확인버튼 패널 구성
      Panel buttonPanel = new Panel();
      buttonPanel.setBackground(new Color(235, 235, 206));
      buttonPanel.add(okButton);

      // 메인 패널 구성
      add("North", msgLabel);
      add("Center", infoPanel);
      add("South", buttonPanel);

      // 버튼에 이벤트를 적용한다.
      okButton.addActionListener(new ActionListener()
	  {
         public void actionPerformed(ActionEvent e)
		 {
            dispose();
         }
      });

      // 닫기 버튼에 이벤트를 부여한다.
      this.addWindowListener(new WindowAdapter()
	  {
         public void windowClosing(WindowEvent e)
		 {
            dispose();
         }
      });

      // Packing first gives autoAlign the real size to centre on.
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

		int x = ((sw - dw) / 2 < 0) ? 0 : (sw - dw) / 2;
		// When the dialog is taller than the screen the offset would be negative, so it is clamped
		// to 0 and the top edge stays on screen.
		int y = ((sh - dh) / 2 < 0) ? 0 : (sh - dh) / 2;

		this.setLocation(x, y);
	}
}
