/*
 * A non-modal green status box of fixed size, centered on its parent frame, that paints one
 * message inside a framed panel. setMessage swaps the text, requests a repaint and then blocks the
 * calling thread for the given delay, so a sequence of calls shows each message for its own pause.
 * paint measures the message with the same font it later draws with, so the panel and the text
 * stay aligned.
 */
package org.solbetix.godori;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;

class StatusDialog extends Dialog {
	String message = "";
	int delayTime = 0;

	public StatusDialog(Frame f, String title, String message) {
		super(f, title, false);
		this.message = message;
		setLayout(null);
		setBackground(new Color(0x1f, 0x77, 0x00));
		setSize(480, 240);

		// Centering uses the parent's current size, so the parent must already be laid out; an
		// unsized parent places the dialog at negative coordinates.
		int wid = getParent().getSize().width;
		int hei = getParent().getSize().height;
		int w = getSize().width;
		int h = getSize().height;
		setLocation((wid - w) / 2, (hei - h) / 2);
	}

	public void setMessage(String message, int delayTime) {
		this.message = message;
		this.delayTime = delayTime;
		repaint();
		// 부른 쪽(초기화)이 delayTime만큼 기다린다; paint에서 자면 화면 스레드가 멈춘다
		try {
			Thread.sleep(delayTime);
		} catch (Exception e) {
		}
	}

	public void paint(Graphics g) {
		int boardX = 0, boardY = 0;
		int boardWidth = getSize().width;
		int boardHeight = getSize().height;

		Font f = new Font("Batang", Font.BOLD, 16);
		FontMetrics fm = getFontMetrics(f);
		int messageWidth = fm.stringWidth(message);
		int messageHeight = fm.getHeight();

		/* Drawing a message */
		int rectX = (boardWidth - messageWidth) / 2 - 20;
		int rectY = (boardHeight - messageHeight) / 2 - 20;
		// The panel pads the text by 20 px on each side; a 200x20 message in the 480x240 box gives
		// a panel at (120, 90) measuring 240x60.
		int rectWidth = messageWidth + 40;
		int rectHeight = messageHeight + 40;
		g.setColor(new Color(0x99, 0x8c, 0x0a));
		g.fillRect(rectX, rectY, rectWidth, rectHeight);

		g.setColor(Color.blue);
		// Four rectangles, each inset 1 px and 2 px narrower than the last, form a solid 4-px blue
		// border inside the panel's edge.
		for (int b = 0; b < 4; b++) {
			g.drawRect(rectX + b, rectY + b, rectWidth - b * 2 - 1, rectHeight
					- b * 2 - 1);
		}
		int drawX = (boardWidth - messageWidth) / 2;
		// Adding the ascent turns the centered top edge into the baseline that drawString expects.
		int drawY = (boardHeight - messageHeight) / 2 + fm.getAscent();

		g.setFont(f);
		g.drawString(message, drawX, drawY);
	}
}
