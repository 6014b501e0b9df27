/*
 * Declares an AWT Canvas holding an image, a front or back state code, mismatch rectangles and
 * per-area flags, with methods for hit testing, marking areas and drawing. As written, getState
 * returns 0, correctArea returns INVALID_ID, isVirgin returns true, getImage and resizing return
 * null, and the drawing overrides draw nothing.
 */
package normevan.HiddenCatch.classes;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

class ImageCanvas extends Canvas {
  /**
   * The two codes are 0 and 1.
   */
  final static int STATE_FRONT = 0;
  final static int STATE_BACK = 1;
  final static int INVALID_ID = -1;
  /**
   * The count of mismatch areas is fixed at five.
   */
  final static int MISMATCH_NUM = 5;

  Rectangle[] mismatchArea;
  boolean[]   searchArea;
  int         state;
  Image       image;

  public ImageCanvas() {
    super();
  }

  public ImageCanvas(int id, Image image) {
    super();
  }

  public void init() {}
  public int getState() { return 0; }
  public void setState(int state) {}
  public int correctArea(int x, int y) { return INVALID_ID; }
  public boolean isVirgin(int i) { return true; }
  public void disableVirgin(int i) {}
  public Rectangle resizing(int x, int y, int width, int height) { return null; }
  public Image getImage() { return null; }
  public void setImage(Image image) {}
  public void setBack() {}
  public void setFront() {}
  public void setBounds(Rectangle[] r) {}
  public void drawCorrect(int i) {}
  public void drawCorrect(int x, int y) {}
  public void drawIncorrect(int x, int y) {}
  public void drawAll() {}

  public void repaint() {}
  public void update(Graphics g) {}
  public void paint(Graphics g) {}
};
