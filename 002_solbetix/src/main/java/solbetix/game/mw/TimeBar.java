/*
 * Draws a time bar of 3-pixel cells, one per unit up to maxTime, filling the first time cells in
 * the power color and the rest in the background color, with the current value centered as text.
 * setTime and setMaxTime redraw immediately through repaint, which paints directly through
 * getGraphics.
 */
package solbetix.game.mw;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

/**
 * 시간 막대를 그리는 Canvas 클래스.
 */
class TimeBar extends Canvas 
{
  int   time;
  int   maxTime;

  Color     powerColor  = null;
  Color     bgColor     = null;
  
  public TimeBar(int mTime) 
  {
    maxTime     = mTime;
    time        = 0;
    
	powerColor  = new Color(255,153,0);
  	bgColor     = new Color(34,34,102);
    
    // Three pixels per unit matches the cell layout in paint; mTime 60 gives 180 pixels.
    setSize(mTime * 3,16);
  }

  /**
   * 현재 time를 반환.
   * @return 현재 time를 반환.
   */
  int getTime() 
  {
    return time;
  }

  /**
   * 현재 time를 set.
   */
  void setTime(int t) 
  {
    time = t;
	repaint();
  }

  /**
   * Max time를 set.
   */
  void setMaxTime(int t) 
  {
    maxTime = t;
	repaint();
  }
  
  /**
   * re-paint.
   */
  public void repaint()
  {
    // getGraphics yields null while the canvas is not displayable; paint then draws nothing.
    Graphics g = this.getGraphics();
    update(g);
    if (g != null) g.dispose();
  }
  
  /**
   * Graphics.
   */
  public void update(Graphics g) 
  {
    paint(g);
  }

  /**
   * Graphics.
   */
  public void paint(Graphics g) 
  {
    if (g == null) return;

    for(int i=0; i < time; i++)
    {
      if (powerColor != null) g.setColor(powerColor);
      else                    g.setColor(Color.red);
      
      g.drawLine(i*3,0,i*3,15);
      g.drawLine(i*3+1,0,i*3+1,15);
      g.setColor(Color.lightGray);
      g.drawLine(i*3+2,0,i*3+2,15);
    }
    
    for(int i=time; i < maxTime; i++)
    {
      if (bgColor != null)
      {
	    g.setColor(bgColor);
      }
      else
      {
	    g.setColor(Color.lightGray);
      }
      g.drawLine(i*3,0,i*3,15);
      g.drawLine(i*3+1,0,i*3+1,15);
      g.setColor(Color.black);
      g.drawLine(i*3+2,0,i*3+2,15);
    }
	
	String str = ""+time;
	FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());

    // White text while the filled part ends left of center; with width 180 and time 40, 120 pixels
    // are filled, past center 90, so blue.
    if ((getSize().width>>1) > time*3 ) g.setColor(Color.white);
    else                                g.setColor(Color.blue);
    
	g.drawString(str,(getSize().width-fm.stringWidth(str))>>1,12);
  }
}
