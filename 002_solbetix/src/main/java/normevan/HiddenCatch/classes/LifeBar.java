/*
 * Declares an AWT Canvas showing lives as repeated 16 by 16 images, with current and maximum life
 * counts. As written, isAlive and isDead both return true, and the setters and painting overrides
 * do nothing.
 */
package normevan.HiddenCatch.classes;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

class LifeBar extends Canvas {
  static final int LIFE_WIDTH = 16;
  static final int LIFE_HEIGHT = 16;

  int life;
  int maxLife;
  Image lifeImage;

  public LifeBar(int maxLife) {
    super();
  }

  public LifeBar(int maxLife, Image lifeImage) {
    super();
  }

  public void init() {
  }

  void setImage(Image lifeImage) {}
  void setLife(int life) {}
  void decLife(int life) {}
  boolean isAlive() { return true; }
  boolean isDead() { return true; }
  void setMaxLife(int maxLife) {}

  public void repaint() {}
  public void update(Graphics g) {}
  public void paint(Graphics g) {}
};
