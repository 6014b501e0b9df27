/*
 * Declares an AWT Canvas for elapsed and maximum game time. As written, both getters return 0
 * whatever the setters receive.
 */
package normevan.HiddenCatch.classes;

import java.awt.Canvas;
import java.awt.Graphics;

class ProgressiveBar extends Canvas {
  int   time;       // 게임 시작 후 지난 시간을 의미
  int   maxTime;

  public ProgressiveBar(int maxTime) {
    super();
  }

  int getTime() { return 0; }

  void setTime(int time) {}

  int getMaxTime() { return 0; }

  void setMaxTime(int maxTime) {}

  public void repaint() {}
  public void update(Graphics g) {}
  public void paint(Graphics g) {}
};
