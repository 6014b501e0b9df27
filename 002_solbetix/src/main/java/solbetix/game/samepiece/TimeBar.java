/*
 * Draws a bar of maxTime cells, filling the first time of them in the foreground colour and the
 * rest in the background colour, with the time value centred on top. setTime and setMaxTime redraw
 * immediately through the overridden repaint, which paints straight onto the component's Graphics.
 */
package solbetix.game.samepiece;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

class TimeBar extends Canvas{
	int time = 0;
	int maxTime;
	
	//public method area
	public TimeBar(int maxTime){
		this.maxTime = maxTime;
		this.setForeground(new Color(0xFF, 0x99, 0x00));
		this.setBackground(new Color(0x22, 0x22, 0x66));
		// Each cell is 3 px wide: two coloured columns and one separator column.
		this.setSize(maxTime*3, 16);
	}
	int getTime(){
		return this.time;
	}
	void setTime(int time){
		this.time = time;
		repaint();
	}
	int getMaxTime(){
		return this.maxTime;
	}
	void setMaxTime(int maxTime){
		this.maxTime = maxTime;
		this.setSize(maxTime*3, 16);
		repaint();
	}
	public void repaint(){
		// getGraphics returns null while the canvas is not displayable, so paint returns early on
		// null.
		Graphics g = this.getGraphics();
		update(g);
		if(g != null) g.dispose();
	}
	
	public void update(Graphics g){
		paint(g);
	}
	
	public void paint(Graphics g){
		if(g == null) return;
		//paint pace... 
		for(int i=0; i<time; i++){
			g.setColor(this.getForeground());
			g.drawLine(i*3, 0, i*3, 15);
			g.drawLine(i*3+1, 0, i*3+1, 15);
			g.setColor(Color.lightGray);
			g.drawLine(i*3+2, 0, i*3+2, 15);
		}
		for(int i=time; i<maxTime; i++){
			g.setColor(this.getBackground());
			g.drawLine(i*3, 0, i*3, 15);
			g.drawLine(i*3+1, 0, i*3+1, 15);
			g.setColor(Color.black);
			g.drawLine(i*3+2, 0, i*3+2, 15);
		}
		
		//character will draw...
		String str = "" + this.time;
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(this.getFont());
		// With maxTime 100 the width is 300: time 49 (147 < 150) gives white text, and time 50
		// gives blue.
		if(this.getSize().width>>1 > this.time*3){
			g.setColor(Color.white);
		}else{
			g.setColor(Color.blue);
		}
		// Subtraction binds tighter than >>, so x is (width - text width) / 2.
		g.drawString(str, this.getSize().width-fm.stringWidth(str)>>1, 12);
		
	}
}
