/*
 * Draws a horizontal time bar on an AWT Canvas, 3 pixels per unit, with the first time units
 * orange, the rest dark blue, and the number centred on top. setTime and setMaxTime redraw at once
 * through the overridden repaint, which paints directly on getGraphics instead of scheduling a
 * repaint.
 */
package solbetix.game.ganada;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

/** property maxTime을 1:3 비율로 표시한다.
 *  property time에 따라서 색상이 달라진다.
 */
class TimeBar extends Canvas
{
	int time, maxTime;

	Color powerColor = null;
	Color bgColor = null;

	public TimeBar(int maxTime)
	{
		this.maxTime = maxTime;
		time = 0;

		powerColor = new Color(255, 153, 0);
		bgColor = new Color(34,34,102);

		// Size is fixed here, and setMaxTime does not resize the canvas.
		setSize(maxTime*3,16);
	}
	
	int getTime()
	{
		return time;
	}
	
	void setTime(int time)
	{
		this.time = time;
		repaint();
	}
	
	void setMaxTime(int maxTime)
	{
		this.maxTime = maxTime;
		repaint();
	}

	public void repaint()
	{
		// getGraphics returns null until the canvas is displayable, and paint then returns early.
		Graphics g = getGraphics();
		update(g);
		if (g != null) g.dispose();
	}

	public void update(Graphics g)
	{
		// No clearing is needed, because paint redraws every unit column.
		paint(g);
	} 

	public void paint(Graphics g)
	{
		if(g==null) return;

		// 시간 증가 표시(time > 0) 
		for(int i=0;i<time;i++)
		{
			if(powerColor!=null) g.setColor(powerColor);
			else g.setColor(Color.red);

			// Each unit is two coloured columns plus a separator column at i*3+2.
			g.drawLine(i*3, 0, i*3, 15);
			g.drawLine(i*3+1, 0, i*3+1, 15);
			g.setColor(Color.lightGray);
			g.drawLine(i*3+2, 0, i*3+2, 15);
		}

		// 시간 감소 표시(time이 maxTime부터 감소하는 부분)
		for(int i=time;i<maxTime;i++)
		{
			if(bgColor!=null) g.setColor(bgColor);
			else g.setColor(Color.lightGray);

			g.drawLine(i*3, 0, i*3, 15);
			g.drawLine(i*3+1, 0, i*3+1, 15);
			g.setColor(Color.black);
			g.drawLine(i*3+2, 0, i*3+2, 15);
		}
		String timeText = ""+ time;
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
		
		// White text while the fill is under half the width, blue otherwise, e.g. width 180 with
		// time 30 gives 90 > 90, which is false, so blue.
		if((getSize().width>>1) > (time*3))
			g.setColor(Color.white);
		else
			g.setColor(Color.blue);

		g.drawString(timeText, (getSize().width-fm.stringWidth(timeText))>>1, 12);
	}

}
