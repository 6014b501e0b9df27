package solbetix.game.snowcraft;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

/*****************************************************************************
 TimeBar.java
 
 - constructor : TimeBar(int maxTime)
 - methods : void setTime(int) changes the current level and redraws.
             void setMaxTime(int) changes the maximum level and redraws.
             int getTime() returns the current level.
 ******************************************************************************/

public class TimeBar extends Canvas{
	
   int     time;                   //current level
   int     maxTime;                //maximum level
   Color   powerColor   = null;
   Color   bgColor      = null;
   
   public TimeBar(int maxTime){  
      this.maxTime   = maxTime;
      this.time      = 0 ;
      this.powerColor= new Color(255,153,0);
      this.bgColor   = new Color(34,34,102);
      setSize(maxTime * 3 , 16);    //each step is 3 pixels wide
   }   
   
   int getTime(){
      return time;
   }
   
   void setTime(int time){
      this.time = time;
   	  repaint();
   }
   
   void setMaxTime(int maxTime){
      this.maxTime   = maxTime;
      setSize(maxTime * 3 , 16);    //each step is 3 pixels wide
      repaint();
   }
   
   public void repaint()
   {
	  // Paints at once through a fresh Graphics instead of queueing a paint request; getGraphics
	  // gives null while the canvas is not displayable, and paint then returns early.
	  Graphics g = this.getGraphics();
	  update(g);
	  // The context came from getGraphics, so it is released here.
	  if (g != null) g.dispose();
   }
   
   /**
    * Skips clearing the background, since paint redraws every column of the bar.
    */
   public void update(Graphics g)
   {
	  this.paint(g);
   }
   
   public void paint(Graphics g){
	   
	  if (g == null) return;
   
      /////////////////////////////////////
      ////// filled part of the bar
      /////////////////////////////////////
      for(int i = 0 ; i < time ; i++){ 
         if(powerColor != null)  g.setColor(powerColor); 
         else                    g.setColor(Color.red);
         
         // Each step is two colored columns and one separator column.
         g.drawLine((i * 3)      , 0 , (i * 3)       , 15);
         g.drawLine((i * 3) + 1  , 0 , (i * 3) + 1   , 15);
         g.setColor(Color.lightGray);
         g.drawLine((i * 3) + 2  , 0 , (i * 3) + 2   , 15);
      }

      /////////////////////////////////////
      ////// empty part of the bar
      /////////////////////////////////////
      for(int i = time ; i < maxTime  ; i ++){
		 if(bgColor != null)  g.setColor(bgColor);  
         else                 g.setColor(Color.lightGray);

         g.drawLine((i * 3)      , 0 , (i * 3)       , 15);
         g.drawLine((i * 3) + 1  , 0 , (i * 3) + 1   , 15);
         g.setColor(Color.black);
         g.drawLine((i * 3) + 2  , 0 , (i * 3) + 2   , 15);
      }
      
      ////////////////////////////////////////////
      ////// current level as centered text
      ///////////////////////////////////////////
      String 	timeText = "" + time;
      FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(this.getFont());
      
      // White while the filled part ends left of the middle: maxTime 20 gives width 60, so time 9
      // (27 px) draws white and time 10 (30 px) blue.
      if(getSize().width >> 1 > time * 3)   g.setColor(Color.white);
      else                                  g.setColor(Color.blue);      
      g.drawString(timeText , ((getSize().width - fm.stringWidth(timeText)) >> 1 ), 12);
   }
}
