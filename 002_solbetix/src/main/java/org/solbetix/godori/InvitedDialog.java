/*
 * Modal dialog that tells the player who invited them to which room and records their answer in
 * status. Because it is modal, showing it blocks the caller until a button disposes it, and the
 * caller can then read status: 1 means join and -1 means refuse.
 */
package org.solbetix.godori;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvitedDialog extends Dialog {
	Label invitedMsg = null;
	Button joinButton = null;
	Button exitButton = null;
	
	/**
	 * Defaults to -1, the same value as refusing, so only the join button ever sets 1.
	 */
	int status = -1;
	
	public InvitedDialog(Frame owner, String fromId, String roomId) {
		super(owner, "초대받기 창", true);
		setLayout(new BorderLayout());
			
		invitedMsg = new Label(new StringBuffer("[").append(fromId).append("] 님으로부터 [")
				.append(roomId).append("] 방으로 초대받았습니다...")
				.toString(), Label.LEFT);
		
		invitedMsg.setBackground(new Color(31, 119, 0));
		invitedMsg.setForeground(Color.white);
		
		joinButton = new Button("초대에 응하기");
		joinButton.setBackground(new Color(184, 184, 218));
		
		exitButton = new Button("거절하기");
		exitButton.setBackground(new Color(184, 184, 218));
		
		Panel commandPanel = new Panel();
		commandPanel.setBackground(new Color(76, 165, 197));
		commandPanel.add(joinButton);
		commandPanel.add(exitButton);
		
		add("Center", invitedMsg);
		add("South", commandPanel);
		
		// One listener serves both buttons and checks the event source. Each branch sets status
		// before dispose, so the value is already in place when the blocking show returns.
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				if(e.getSource() == joinButton) {
					status = 1;
					InvitedDialog.this.dispose();
				}
				else if(e.getSource() == exitButton) {
					status = -1;
					InvitedDialog.this.dispose();
				}
			}
		};
		
		joinButton.addActionListener(al);
		exitButton.addActionListener(al);
		
		// Pack must come before autoAlign so that the centring uses the real dialog size.
		pack();		
		autoAlign();
	}
	
	public void autoAlign() {
		int sw = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width;
		int sh = java.awt.Toolkit.getDefaultToolkit().getScreenSize().height;
		int dw = getSize().width;
		int dh = getSize().height;
		// Same centring as the invitation dialog, with each coordinate clamped to 0 for oversized
		// dialogs.
		int x = ((sw - dw) / 2) < 0 ? 0 : (sw - dw) / 2;
		int y = ((sh - dh) / 2) < 0 ? 0 : (sh - dh) / 2;

		this.setLocation(x, y);
	}
}
