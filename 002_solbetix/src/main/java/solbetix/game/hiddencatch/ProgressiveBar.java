/*
 * Draws a time bar of maxTime units, each a 3-pixel-wide column strip 16 pixels high, with the
 * current time written as centred text. repaint paints immediately through getGraphics, the same
 * way LifeBar does.
 */
package solbetix.game.hiddencatch;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

class ProgressiveBar extends Canvas {
	int time = 0;
	int maxTime = 0;
	
	public ProgressiveBar(int maxTime) {
		this.maxTime = maxTime;
		setForeground(new Color(255, 153, 0));
		setBackground(new Color(34, 34, 102));	//dark blue
		// Width follows maxTime, e.g. 60 units give 180 pixels; setMaxTime resizes the same way.
		setSize(maxTime * 3, 16);
	}
	
	int getTime() {return time;}
	void setTime(int time) {
		this.time = time;
		repaint();
	}
	int getMaxTime() {return maxTime;}
	void setMaxTime(int maxTime) {
		this.maxTime = maxTime;
		setSize(maxTime * 3, 16);
		repaint();
	}
	public void repaint() {Graphics g = this.getGraphics(); update(g); if (g != null) g.dispose();}
	public void update(Graphics g) {paint(g);}
	public void paint(Graphics g) {
		if (g == null) return;

		// Filled units draw two foreground columns and a light gray third column, while unfilled
		// units draw the background with a black third column.
		for (int i = 0; i < time; i++){
			g.setColor(getForeground());
			g.drawLine(i * 3, 0, i * 3, 15);
			g.drawLine(i * 3 + 1, 0, i * 3 + 1, 15);
			g.setColor(Color.lightGray);
			g.drawLine(i * 3 + 2, 0, i * 3 + 2, 15);
		}		
		for (int i = time; i < maxTime; i++) {
			g.setColor(getBackground());
			g.drawLine(i * 3, 0, i * 3, 15);
			g.drawLine(i * 3 + 1, 0, i * 3 + 1, 15);
			g.setColor(Color.black);
			g.drawLine(i * 3 + 2, 0, i * 3 + 2, 15);
		}
		
		String str = "" + time;
		Font f = getFont();
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
		// The text is white while the filled part ends left of the middle and blue after that. For
		// example, with width 180 and time 20 the filled part is 60 pixels, under 90, so the text
		// is white. It is centred using its FontMetrics width, on baseline 12.
		if ((getSize().width >> 1) > (time * 3)) g.setColor(Color.white);
		else g.setColor(Color.blue);
		g.drawString(str, (getSize().width - (fm.stringWidth(str))) >> 1, 12);
	}
}
