/*
 * Draws one board cell: its picture when face up, a flat background otherwise, and a three-pixel
 * red border while selected. Each cell keeps a fixed board index in imageCanvasId and a picture id
 * in imageId, where INVALID_ID means empty. equals compares picture ids, so two cells match by
 * picture. repaint is overridden to paint at once through getGraphics instead of queuing a paint,
 * so a change shows before the caller continues.
 */
package solbetix.game.ganada;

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
    this(imageCanvasId, INVALID_ID, null);
  }

  public ImageCanvas(int imageCanvasId, int imageId, Image image) {
    super();
    this.imageCanvasId = imageCanvasId;
    this.imageId = imageId;
    this.image = image;
    init();
  }

  /**
   * Resets the cell to face down and unselected; imageId and image are left as they are, so
   * callers clear those separately.
   */
  public void init() {
    bgColor = new Color(0xef, 0xf8, 0xff);
    setBackground(bgColor);
    state = STATE_BACK;
    selected = false;
  }

  // imageId 가 같으면 true, 다르면 false
  public boolean equals(Object o) {
    // Only the picture id is compared, so two empty cells, both holding INVALID_ID, are equal too.
    if (o == null || !(o instanceof ImageCanvas)) return false;
    return ((ImageCanvas) o).getId() == imageId;
  }

  public int getState() { return state; }
  public int getId() { return imageId; }

  public boolean isSelected() { return selected; }
  public void select() {
    selected = true;
    repaint();
  }
  public boolean isDeselected() { return !selected; }
  public void deselect() {
    selected = false;
    repaint();
  }

  public void setId(int imageId) { this.imageId = imageId; }
  public int getImageCanvasId() { return imageCanvasId; }
  public void setImageCanvasId(int imageCanvasId) { this.imageCanvasId = imageCanvasId; }

  // 상태를 반전한다. always repaint
  public void reverseState() {
    if (state == STATE_FRONT) state = STATE_BACK;
    else state = STATE_FRONT;
    repaint();
  }
  public void setState(int state) {
    this.state = state;
    repaint();
  }
  public Image getImage() { return image; }
  public void setImage(Image image) { this.image = image; }
  public int getWidth() { return getSize().width; }
  public int getHeight() { return getSize().height; }

  // 바로 그린다
  public void repaint() { Graphics g = getGraphics(); update(g); if (g != null) g.dispose(); }
  public void update(Graphics g) { paint(g); }
  // 앞면이면 그림을, 아니면 바탕색을 그린다. 선택되면 테두리를 그린다.
  public void paint(Graphics g) {
    // repaint passes a null Graphics when getGraphics has none, e.g. before the canvas is
    // displayable.
    if (g == null) return;
    int width = getWidth();
    int height = getHeight();

    // A picture is drawn only when one is set and the cell is face up; it is scaled to the whole
    // canvas and given a one-pixel black outline.
    if (image != null && state == STATE_FRONT) {
      g.drawImage(image, 0, 0, width, height, this);
      g.setColor(Color.black);
      g.drawRect(0, 0, width - 1, height - 1);
    } else {
      g.setColor(bgColor);
      g.fillRect(0, 0, width, height);
    }
    if (selected) {
      g.setColor(Color.red);
      // Three nested outlines, each one pixel further in, form the border: on a 40 by 40 cell they
      // span pixels 0 to 39, 1 to 38 and 2 to 37.
      g.drawRect(0, 0, width - 1, height - 1);
      g.drawRect(1, 1, width - 3, height - 3);
      g.drawRect(2, 2, width - 5, height - 5);
    }
  }
}
