/*
 * AWT Canvas for showing an image inside a parent container, with fields for the image, the
 * parent, a width and height, and a minimum size.
 */
package normevan.MW.src;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ImageCanvas extends Canvas {

    Container pappy;
    Image image;
    boolean trueSizeKnown;
    Dimension minSize;
    int width, height;

    public ImageCanvas(Image image, Container parent, int width, int height) {
    }

    public Dimension preferredSize() {
        return minSize;
    }

    /**
     * Unlike preferredSize, this one is synchronized, so reading minSize here locks the canvas.
     */
    public synchronized Dimension minimumSize() {
        return minSize;
    }

    public void setImage(Image image) {
    }

    public void update(Graphics g) {
    }

    public void paint(Graphics g) {
    }
}
