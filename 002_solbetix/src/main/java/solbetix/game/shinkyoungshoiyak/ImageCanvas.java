/*
 * Canvas that shows either its image, stretched to fill the canvas, or a plain bordered back face,
 * depending on state. Instances are compared by id alone, so two canvases with different images
 * but the same id are equal. Every state change redraws synchronously through the overridden
 * repaint.
 */
package solbetix.game.shinkyoungshoiyak;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

class ImageCanvas extends Canvas{
	//상수.
	static final int STATE_FRONT = 0;
	static final int STATE_BACK = 1;
	static final int INVALID_ID = -1;

	//멤버변수.
	Image image = null;
	/**
	 * INVALID_ID (-1) marks a canvas created without an id, as the no-argument constructor does.
	 */
	int id = INVALID_ID;
	int state = STATE_BACK;

	//public method
	//생성자
	public ImageCanvas(){
		this(INVALID_ID,null);
	}
	//생성자
	public ImageCanvas(int id, Image image){
		this.id = id;
		this.image = image;
		this.state = STATE_BACK;
		this.setBackground(new Color(0xef, 0xf8, 0xff));
	}

	//equals구현. id 가 동일하면 true, 다르면 false;
	public boolean equals(Object o){
		if(o==null || !(o instanceof ImageCanvas)) return false;
		ImageCanvas p = (ImageCanvas)o;
		// Only id is compared; image and state are ignored.
		if(p.getId() == id) return true;
		else return false;
	}

	public int getState(){
		return state;
	}
	public void setState(int state){
		this.state = state;
		this.repaint();
	}
	//상태를 반전한다. always repaint;
	public void reverseState(){
		if(state == STATE_FRONT) state = STATE_BACK;
		else state = STATE_FRONT;
		this.repaint();
	}
	public int getId() {
		return id;
	}
	public void setId(int id){
		this.id = id;
	}
	public Image getImage(){
		return this.image;
	}
	public void setImage(Image image){
		this.image = image;
	}
	//레퍼 repaint메쏘드.
	public void repaint(){
		System.out.println("repaint");
		Graphics g = this.getGraphics();
		// Paints directly instead of queuing an AWT repaint; a null Graphics from an undisplayed
		// canvas is handled by paint.
		paint(g);
		if(g != null) g.dispose();
	}
	//레퍼 update메쏘드.
	public void update(Graphics g){
		System.out.println("update");
		paint(g);
	}
	//진짜 페인트.
	public void paint(Graphics g){
		System.out.println("paint-gate");
		if(g == null) return;
		int width = this.getSize().width;
		int height = this.getSize().height;

		// A null image shows the back face even in STATE_FRONT.
		if(image!=null && state==STATE_FRONT){
			System.out.println("paint-STATE_FRONT");
			g.drawImage(image, 0, 0, width, height, this);
		}else{
			System.out.println("paint-STATE_BACK");
			g.setColor(this.getBackground());
			// Width-1 and height-1 leave room for the 1 px black border drawn next.
			g.fillRect(0,0,width-1, height-1);
			g.setColor(Color.black);
			g.drawRect(0,0,width-1, height-1);
		}
	}
}
