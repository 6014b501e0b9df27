/*
 * Shows a modal dialog with a player search result: a blue message on top, detail labels in the
 * middle and an OK button at the bottom. The constructor builds every component, lays them out,
 * and makes both the OK button and the window close control dispose the dialog. It packs before
 * calling autoAlign, so centring uses the dialog's final size.
 */
package org.solbetix.godori;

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

class SearchDialog extends Dialog {

	Button okButton = null; 
	Label msgLabel = null;
	Label idLabel = null;
	Label roomLabel = null;
	Label statusLabel = null;
	
	public SearchDialog(Frame owner, String title, String message,String searchId, String roomId, String status) {
		// The true argument makes the dialog modal, so while it shows it blocks input to the owner
		// frame.
		super(owner, title, true);

		setLayout(new BorderLayout());
		setBackground(new Color(131, 131, 131));

		////////////////////////////////////////////////////////////////////////////////////////
		// message layout
		////////////////////////////////////////////////////////////////////////////////////////
		msgLabel = new Label(message);
		msgLabel.setAlignment(Label.CENTER);
		msgLabel.setForeground(Color.blue);
		
		////////////////////////////////////////////////////////////////////////////////////////
		// button layout
		////////////////////////////////////////////////////////////////////////////////////////
		okButton = new Button("확인");
		okButton.setBackground(new Color(184, 184, 218));

		////////////////////////////////////////////////////////////////////////////////////////
		// detail layout
		////////////////////////////////////////////////////////////////////////////////////////
		Panel p2 = new Panel(new GridLayout(3, 1));
		p2.setBackground(new Color(131, 131, 131));

		////////////////////////////////////////////////////////////////////////////////////////
		// detail field
		////////////////////////////////////////////////////////////////////////////////////////
		if (!"**^____^**".equals(message)) {
			idLabel = new Label(new StringBuffer("검색아이디: ").append(searchId).toString(), Label.LEFT);
			roomLabel = new Label(new StringBuffer("현재 방: ").append(roomId).toString(), Label.LEFT);
			statusLabel = new Label(new StringBuffer("현재 상태: ").append(status).toString(), Label.LEFT);
			
			p2.add(idLabel);
			p2.add(roomLabel);
			p2.add(statusLabel);
		} else {
			idLabel = new Label(new StringBuffer("[").append(searchId).append("] 님은 존재하지 않습니다.").toString(), Label.CENTER);
			p2.add(idLabel);
		}
		////////////////////////////////////////////////////////////////////////////////////////
		// color layout
		////////////////////////////////////////////////////////////////////////////////////////
		Panel p = new java.awt.Panel();
		p.setBackground(new Color(235, 235, 206));

		////////////////////////////////////////////////////////////////////////////////////
		// 아이템 조립
		////////////////////////////////////////////////////////////////////////////////////
		p.add(okButton);
		
		// In BorderLayout, the message goes across the top, the details fill the middle and the
		// button panel sits at the bottom.
		add("North", msgLabel);
		add("Center", p2);
		add("South", p);

		////////////////////////////////////////////////////////////////////////////////////
		// Start - Listener
		////////////////////////////////////////////////////////////////////////////////////
		okButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
		
		////////////////////////////////////////////////////////////////////////////////////
		addWindowListener(new SearchDialogWindowListener(this));
		// End - Listener
		////////////////////////////////////////////////////////////////////////////////////
		
		pack();
		// This has to follow pack, because before pack getSize is not yet the dialog's real size.
		autoAlign();
		// Puts keyboard focus on the OK button when the dialog opens.
		okButton.requestFocus();
	}
	
	
	/**
	 *  Brings the dialog to the center of the screen.
	 */
	public void autoAlign() {
		// Determine the necessary location of the dialog and move it there.
		// 윈도우 시스템 스펙 얻기(크기 x, y)
		int sw = Toolkit.getDefaultToolkit().getScreenSize().width;
		int sh = Toolkit.getDefaultToolkit().getScreenSize().height;

		// 다이얼로그 크기 얻기
		int dw = getSize().width;
		int dh = getSize().height;

		// 다이얼로그를 위치시킬 x, y 점을 얻기
		int x = (sw - dw) / 2;
		int y = (sh - dh) / 2;
		// A negative offset means the dialog is larger than the screen, for example 1200 wide on
		// 1024 gives -88. The offset is clamped to 0 so the top-left corner stays visible.
		x = (x < 0) ? 0 : x;
		y = (y < 0) ? 0 : y;

		setLocation(x, y);
	}
}
