package solbetix.game.mw;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A image button which performs an action on mouse release.
 * The button can either be a on/off/pressed state.
 */
class ImageButton extends Canvas
{
	Image currentImage = null;	// current image to display

	// state images
	Image pressedImage = null;
	Image releasedOffImage = null;
	Image releasedOnImage = null;

	ActionListener al = null;	// action listener

	/**
	 * Creates an image button sized to the released-off image.
	 *
	 * @param releasedOff	image to display when mouse is off button with button in released state
	 * @param releasedOn	image to display when mouse is on button with button in released state
	 * @param pressed 		image to display when button pressed
	 */
	public ImageButton(Image releasedOff, Image releasedOn, Image pressed)
	{
		pressedImage = pressed;
		releasedOffImage = releasedOff;
		releasedOnImage = releasedOn;
		currentImage = releasedOff;

		this.setSize(releasedOff.getWidth(this), releasedOff.getHeight(this));

		this.addMouseListener(
			new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					currentImage = pressedImage;
					repaint();
				}

				public void mouseReleased(MouseEvent e)
				{
					currentImage = releasedOffImage;
					repaint();
					ActionEvent ae = new ActionEvent(ImageButton.this, ActionEvent.ACTION_PERFORMED, "ImageButton");
					al.actionPerformed(ae);
				}

				public void mouseEntered(MouseEvent e)
				{
					currentImage = releasedOnImage;
					repaint();
				}

				public void mouseExited(MouseEvent e)
				{
					currentImage = releasedOffImage;
					repaint();
				}
			}
		);
	}


	public void addActionListener(ActionListener al)
	{
		this.al = al;
	}


	// Overridden from Component
	/**
	 * Redraws the button.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}


	// Overridden from Component
	/**
	 * Redraws the button.
	 */
	public void paint(Graphics g)
	{
		if(currentImage != null)
		{
			g.drawImage(currentImage, 0, 0, this.getSize().width, this.getSize().height, this);
		}
	}
}
