/*
 * AWT Canvas for an image button, with fields for released-off, released-on, pressed and current
 * images plus one ActionListener slot, and its own update and paint.
 */
package normevan.MW.src;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;

class ImageButton extends Canvas {

    private Image currentImage;
    private Image pressedImage;
    private Image releasedOffImage;
    private Image releasedOnImage;
    private ActionListener al;

    public ImageButton(Image releasedOff, Image releasedOn, Image pressed) {
        super();
    }

    public void addActionListener(ActionListener al) {
        
    }

    public void update(Graphics g) {
        
    }

    public void paint(Graphics g) {
        
    }
}
