/*
 * Shows a modal dialog with a player's profile, built from strings passed in by the caller: a
 * message on top, the profile lines in the middle and an OK button at the bottom. A message equal
 * to the marker "**^____^**" replaces the middle with a single line saying the id does not exist.
 * OK and the window's close box both dispose the dialog. The constructor sizes and centres the
 * dialog on screen before returning.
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

class ProfileDialog extends Dialog
{
   Button okButton = null;
	// 서버에서 넘겨받은 메시지, id, 점수, 성별, 나이, 전체전적, 승리전적, 패배전적, e-mail을 표시해 줍니다.
   Label msgLabel = null, idLabel = null, pointLabel=null, sexLabel = null, ageLabel = null, totalLabel = null, winLabel = null, loseLabel = null, positionLabel=null, finishLabel = null;

	public ProfileDialog(Frame owner, String title, String message, String id, String point, String sex, String age, String total, String win,String lose,String position)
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
      // 프로파일 정보 레이블 구성
      Panel infoPanel = new Panel(new GridLayout(7, 1));
	  infoPanel.setBackground(new Color(131, 131, 131));
      if (!"**^____^**".equals(message))
      {
         idLabel = new Label(new StringBuffer("ID: ").append(id).toString(), Label.LEFT);
         pointLabel=new Label(new StringBuffer("POINT: ").append(point).toString(), Label.LEFT);
         sexLabel = new Label(new StringBuffer("성별 :").append(sex).toString(), Label.LEFT);
         ageLabel = new Label(new StringBuffer("나이: ").append(age).toString(), Label.LEFT);
         // Joins total, win and lose into one line, e.g. 10, 6 and 4 give "총전적: 10전 6승 4패".
         totalLabel = new Label(new StringBuffer("총전적: ").append(total).append("전 ").append(win).append("승 ").append(lose).append("패").toString(), Label.LEFT);
         positionLabel = new Label(new StringBuffer("나의 이메일: ").append(position).toString(), Label.LEFT);
		finishLabel=new Label("검색사항이 이렇군요!",Label.CENTER);
		 infoPanel.add(idLabel);
		 infoPanel.add(pointLabel);
         infoPanel.add(sexLabel);
         infoPanel.add(ageLabel);
         infoPanel.add(totalLabel);
         infoPanel.add(positionLabel);
		 infoPanel.add(finishLabel);
      }
      else
      {
			// Only idLabel is set here, so the other profile labels stay null in the not-found
			// case.
			idLabel = new Label(new StringBuffer("[").append(id).append("] 님은 존재하지 않습니다.").toString(), Label.CENTER);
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

      // pack must come before autoAlign, which centres the dialog using the packed size.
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

		// Clamps at 0 so a dialog larger than the screen keeps its top-left corner visible; e.g. a
		// screen 1024 wide and a dialog 300 wide give x = 362.
		int x = ((sw - dw) / 2 < 0) ? 0 : (sw - dw) / 2;
		int y = ((sh - dh) / 2 < 0) ? 0 : (sh - dh) / 2;

		this.setLocation(x, y);
	}
}
