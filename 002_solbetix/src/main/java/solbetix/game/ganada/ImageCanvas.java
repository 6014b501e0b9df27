package normevan.Ganada.classes;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

// Canvas 로부터 상속받음

class ImageCanvas extends Canvas {
  final static int STATE_FRONT = 0;
  final static int STATE_BACK = 1;
  final static int INVALID_ID = -1;

  Color   bgColor;
  Image   image;      // 표시할 이미지
  int     imageCanvasId;
  int     imageId;
  int     state;
  boolean selected;

  public ImageCanvas(int imageCanvasId) {
    super();
  }

  public ImageCanvas(int imageCanvasId, int imageId, Image image) {
    super();
  }

  public void init() {
  }

  public boolean equals(Object o) { return true; }

  public int getState() { return 0; }
  public int getId() { return 0; }

  public boolean isSelected() { return true; }
  public void select() {}
  public boolean isDeselected() { return true; }
  public void deselect() {}

  public void setId(int imageId) {}
  public int getImageCanvasId() { return 0; }
  public void setImageCanvasId(int imageCanvasId) {}

  public void reverseState() {}
  public void setState(int state) {}
  public Image getImage() { return null; }
  public void setImage(Image image) {}
  public int getWidth() { return 0; }
  public int getHeight() { return 0; }

  public void repaint() {}
  public void update(Graphics g) {}
  public void paint(Graphics g) {}
}
