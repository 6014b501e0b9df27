/*
 * Canvas for a bar that shows a current time against a maximum time, drawn with a fill colour and
 * a background colour. It overrides repaint, update and paint.
 */
package normevan.MW.src;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

class TimeBar extends Canvas {

    int time;
    int maxTime;

    Color powerColor;
    Color bgColor;

    public TimeBar(int maxTime) {}
 	
    int getTime() {
        return 0;
    }

    void setTime(int time) {
        
    }

    void setMaxTime(int maxTime) {
        
    }

    public void repaint() {
        
       
        
    }

    public void update(Graphics g) {
        
    }

    public void paint(Graphics g) {
        
    }

}
