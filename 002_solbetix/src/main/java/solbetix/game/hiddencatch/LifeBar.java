/*
 * Shows remaining lives as a row of maxLife slots, each 16 pixels square. The first life slots
 * show lifeImage, the rest are filled with the background colour, and every slot is outlined in
 * black. repaint is overridden to paint at once through getGraphics in the calling thread. paint
 * returns early when no Graphics is available yet.
 */
package solbetix.game.hiddencatch;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

class LifeBar extends Canvas {
	static final int LIFE_WIDTH = 16;
	static final int LIFE_HEIGHT = 16;
	
	int life = 0;
	int maxLife = 0;
	Image lifeImage = null;

	public LifeBar(int maxLife) {this(maxLife, null);}
	public LifeBar(int maxLife, Image lifeImage) {
		this.maxLife = maxLife;
		this.lifeImage = lifeImage;
		setBackground(new Color(34, 34, 102));	//dark blue
		setSize(maxLife * LIFE_WIDTH, LIFE_HEIGHT);
		init();
	}
	public void init() {life = maxLife;}
	
	void setImage(Image lifeImage) {
		this.lifeImage = lifeImage;
		repaint();
	}
	void setLife(int life) {
		this.life = life;
		repaint();
	}
	/**
	 * Subtracts the given amount and clamps the result at zero, so isAlive turns false once the
	 * bar is emptied.
	 */
	void decLife(int life) {
		this.life -= life;
		if (this.life < 0) this.life = 0;
		repaint();
	}
	boolean isAlive() {
		if (life != 0) return true;
		return false;
	}
	boolean isDead() {return !isAlive();}
	/**
	 * Only the slot count changes here; the component size set in the constructor is not updated.
	 */
	void setMaxLife(int maxLife) {
		this.maxLife = maxLife;
		repaint();
	}
	
	public void repaint() {Graphics g = this.getGraphics(); update(g); if (g != null) g.dispose();}
	public void update(Graphics g) {paint(g);}
	public void paint(Graphics g) {
		if (g == null) return;
		
		for (int i = 0; i < life; i++) {
			g.drawImage(lifeImage, i * LIFE_WIDTH, 0, LIFE_WIDTH, LIFE_HEIGHT, this);
			g.setColor(Color.black);
			g.drawRect(i * LIFE_WIDTH, 0, LIFE_WIDTH, LIFE_HEIGHT);
		}
		for (int i = life; i < maxLife; i++) {
			g.setColor(getBackground());
			g.fillRect(i * LIFE_WIDTH, 0, LIFE_WIDTH, LIFE_HEIGHT);
			g.setColor(Color.black);
			g.drawRect(i * LIFE_WIDTH, 0, LIFE_WIDTH, LIFE_HEIGHT);
		}
	}
}
