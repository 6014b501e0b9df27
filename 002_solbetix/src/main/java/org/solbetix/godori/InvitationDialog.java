/*
 * Non-modal AWT dialog that lets the player pick one id from a comma-separated list and send an
 * invitation through the given GClient. The constructor fills the list, lays out a header label,
 * the list and a button panel, then wires the listeners. Pressing the invite button or activating
 * a list entry builds a pipe-delimited message from the stored player id and the selected entry,
 * sends it and disposes the dialog. Cancel and the window close box only dispose it.
 */
package org.solbetix.godori;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

class InvitationDialog extends Dialog {
	List playerList = null;
	Label invitationMsg = null;
	Button invitationButton = null;
	Button exitButton = null;
	
	GClient sender = null;
	/**
	 * Holds the caller's playerId as given; it becomes the second field of the outgoing message.
	 */
	String playerIdx = null;
	
	public InvitationDialog(Frame owner, GClient client, String playerId, String idList) {
		super(owner, "초대하기 창", false);
		setLayout(new BorderLayout());
		
		sender = client;
		playerIdx = playerId;
			
		invitationMsg = new Label("초대할 사람을 선택하세요..", Label.LEFT);
		invitationMsg.setBackground(new Color(31, 119, 0));
		invitationMsg.setForeground(new Color(255, 255, 255));
		
		invitationButton = new Button("초대하기");
		invitationButton.setBackground(new Color(184, 184, 218));
		
		exitButton = new Button("취소");
		exitButton.setBackground(new Color(184, 184, 218));
		
		playerList = new List();
		// Each non-empty comma-separated token becomes one row, so "a,,b" yields two rows; a null
		// idList makes the tokenizer throw, the catch swallows it and the list stays empty.
		try {
			StringTokenizer tokenizer = new StringTokenizer(idList, ",");
							
			while(tokenizer.hasMoreTokens()) {
				String id = tokenizer.nextToken();
				playerList.add(id);
			}
		}
		catch (Exception e) {
		}
		
		Panel commandPanel = new Panel();
		commandPanel.add(invitationButton);
		commandPanel.add(exitButton);
		
		add("North", invitationMsg);
		add("Center", playerList);
		add("South", commandPanel);
		
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				// Both sources share this listener, and with no selection nothing is sent and the
				// dialog stays open. For playerId "7" and selected entry "kim" the message is
				// "586|7|kim".
				if ((e.getSource() == invitationButton || e.getSource() == playerList) 
						&& playerList.getSelectedItem() != null) {
					//자신의 등록번호, 초대할 아이디
					String message = new StringBuffer().append("586|").append(playerIdx).append("|").append(playerList.getSelectedItem()).toString();
					sender.sendToServer(message);
					InvitationDialog.this.dispose();
				}				
			}
		};
		
		invitationButton.addActionListener(al);
		playerList.addActionListener(al);
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				InvitationDialog.this.dispose();
			}
		});
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				InvitationDialog.this.dispose();
			}
		});
		
		// Packing first gives the dialog its laid-out size, which autoAlign reads.
		pack();
		autoAlign();
	}
	
	public void autoAlign() {
		int sw = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width;
		int sh = java.awt.Toolkit.getDefaultToolkit().getScreenSize().height;
		int dw = getSize().width;
		int dh = getSize().height;
		// Centres the dialog and clamps to 0 when it is larger than the screen; a 1024-wide screen
		// and a 300-wide dialog give x = (1024 - 300) / 2 = 362.
		int x = ((sw - dw) / 2) < 0 ? 0 : (sw - dw) / 2;
		int y = ((sh - dh) / 2) < 0 ? 0 : (sh - dh) / 2;

		this.setLocation(x, y);
	}	
}
