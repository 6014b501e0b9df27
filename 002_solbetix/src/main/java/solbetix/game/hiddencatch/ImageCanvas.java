package solbetix.game.hiddencatch;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Shows one picture of a spot-the-difference pair and holds five mismatch areas, in source image
 * pixels, together with which of them have been found.
 */
public class ImageCanvas extends Canvas {
	static final int STATE_FRONT = 0;
	static final int STATE_BACK = 1;
	static final int INVALID_ID = -1;
	static final int MISMATCH_NUM = 5;
	
	Rectangle[] mismatchArea = null;
	boolean[] searchArea = null;
	int state = STATE_BACK;
	Image image = null;
		

	public ImageCanvas() {
		image = null;
		init();	
	}
	public ImageCanvas(int id, Image image) {
		this.image = image;
		init();
	}
	/**
	 * The arrays are allocated once and reused, but every area and found flag is reset, so
	 * setImage also clears progress.
	 */
	public void init() {
		if (image == null) setSize(0, 0);
	
		if (mismatchArea == null) {
			mismatchArea = new Rectangle[MISMATCH_NUM];
			searchArea = new boolean[MISMATCH_NUM];
		}
		for (int i = 0; i < mismatchArea.length; i++) {
			mismatchArea[i] = new Rectangle();
			searchArea[i] = false;
		} 
		setBackground(new Color(34, 34, 102));	//dark blue
		state = STATE_BACK;			
	}
	public int getState() {return state;}
	public void setState(int state) {this.state = state;}

	/**
	 * 틀린 그림 영역 판정 루틴.
	 *
	 * @param x 마우스의 x 좌표.
	 * @param y 마우스의 y 좌표.
	 * @return x,y가 mismatchArea[MISMATCH_NUM] 중에 포함되는 배열 첨자를 반환한다. 만약 정확한 영역이 없으면 INVALID_ID(-1)를 반환한다.
	 */	
	public int correctArea(int x, int y) {
		// Converts the click from canvas pixels to image pixels: a 400-wide image on a 200-wide
		// canvas gives ww = 2, so x = 50 becomes 100. An image must be set.
		double ww = (double)image.getWidth(this) / (double)(getSize().width);
		double hh = (double)image.getHeight(this) / (double)(getSize().height);
		x = (int)(x * ww);
		y = (int)(y * hh);
		Rectangle r = null;
		for (int i = 0; i < mismatchArea.length; i++) {
			// The width and height fields hold the inclusive right and bottom edges, so size is
			// edge minus origin plus one. If areas overlap, the lowest index wins.
			r = new Rectangle(mismatchArea[i].x, mismatchArea[i].y,
			mismatchArea[i].width - mismatchArea[i].x + 1,
			mismatchArea[i].height - mismatchArea[i].y + 1);
			if (r.contains(x, y)) return i;
		}
		return INVALID_ID;
	}
	
	/**
	 * A true searchArea entry means the area has already been found.
	 */
	public boolean isVirgin(int i) {
		if (!searchArea[i]) return true;
		return false;
	}
	public void disableVirgin(int i) {
		searchArea[i] = true;
	}
	
	/**
	 * 원본 이미지의 x, y, width, height좌표를 현재의 화면 크기에 적합한 x, y, width, height좌표로 변환한다.
	 *
	 * @param x : 원본 이미지의 좌측 상단 x 좌표.
	 * @param y : 원본 이미지의 좌측 상단 y 좌표.
	 * @param width : 원본 이미지의 너비.
	 * @param height : 원본 이미지의 높이.
	 * @return 현재의 화면 크기에 적합한 x, y, width, height좌표.
	 */	
	public Rectangle resizing(int x, int y, int width, int height){	//x, y, width, height: 원본 이미지.
		// Inverse of the scaling in correctArea; results are truncated toward zero.
		double ww = (double)(getSize().width) / image.getWidth(this);
		double hh = (double)(getSize().height) / image.getHeight(this);
		return new Rectangle((int)(x * ww), (int)(y * hh), (int)(width * ww), (int)(height * hh));
	}
	
	public Image getImage() {return image;}
	public void setImage(Image image) {
		this.image = image;
		init();
	}
	public void setBack() {
		state = STATE_BACK;
		repaint();
	}
	public void setFront() {
		state = STATE_FRONT;
		repaint();
	}
	
	/**
	 * The array needs at least MISMATCH_NUM entries. A null entry becomes an empty area that no
	 * click hits. Values are copied into the existing rectangles.
	 */
	public void setBounds(Rectangle[] r) {
		if (r == null) return;
		for (int i = 0; i < MISMATCH_NUM; i++) {
			if (r[i] == null) mismatchArea[i].setBounds(0, 0, 0, 0);
			else mismatchArea[i].setBounds(r[i]);
		}
	}
	
	public void drawCorrect(int i) {
		double ww, hh;
		int x, y, w, h;
		Graphics g = null;
		
		// This check also absorbs INVALID_ID, so drawCorrect(x, y) on a miss draws nothing.
		if ((i < 0) || (i >= mismatchArea.length)) return;
		ww = (double)image.getWidth(this) / (double)(getSize().width);
		hh = (double)image.getHeight(this) / (double)(getSize().height);
		g = getGraphics();
		x = (int)(mismatchArea[i].x / ww);
		y = (int)(mismatchArea[i].y / hh);
		// Edge coordinates are scaled first, then turned into a size.
		w = (int)(mismatchArea[i].width / ww) - x + 1;
		h = (int)(mismatchArea[i].height / hh) - y + 1;
		g.setColor(Color.red);
		// Three nested rectangles make a 3-pixel red border.
		g.drawRect(x, y, w, h);
		g.drawRect(x + 1, y + 1, w - 2, h - 2);
		g.drawRect(x + 2, y + 2, w - 4, h - 4);
		g.dispose();
	}
	
	public void drawCorrect(int x, int y) {
		drawCorrect(correctArea(x, y));
	}

	public void drawIncorrect(int x, int y) {
		Graphics g = getGraphics();
		g.setColor(Color.red);
		g.drawLine(x - 7, y - 8, x + 8, y + 7);
		g.drawLine(x - 8, y - 8, x + 8, y + 8);
		g.drawLine(x - 8, y - 7, x + 7, y + 8);
		g.drawLine(x - 8, y + 7, x + 7, y - 8);
		g.drawLine(x - 8, y + 8, x + 8, y - 8);
		g.drawLine(x - 7, y + 8, x + 8, y - 7);
		// Blocks the calling thread for half a second so the cross stays visible, then repaint
		// wipes it.
		try{Thread.sleep(500);}catch(InterruptedException ex){}
		repaint();
		g.dispose();
	}
	
	public void drawAll() {
		for (int i = 0; i < mismatchArea.length; i++)
			drawCorrect(i);
		try{Thread.sleep(750);}catch(InterruptedException ex){}
	}

	/**
	 * Paints at once on the calling thread instead of queuing a repaint. getGraphics gives null
	 * before the canvas is displayable, and paint ignores null.
	 */
	public void repaint() {Graphics g = this.getGraphics(); update(g); if (g != null) g.dispose();}
	public void update(Graphics g) {paint(g);}
	public void paint(Graphics g) {
		int width, height;
		
		if (g == null) return;
		width = getSize().width;
		height = getSize().height;
		
		//paints image.
		if ((image != null) && (state == STATE_FRONT)) {
			g.drawImage(image, 0, 0, width, height, this);
			g.setColor(Color.black);
			g.drawRect(0, 0, width - 1, height - 1);

			for (int i = 0; i < mismatchArea.length; i++)
				if (searchArea[i]) drawCorrect(i);
			return;
		}

		//paint back.		
		g.setColor(getBackground());
		g.fillRect(0, 0, width - 1, height - 1);
		g.setColor(Color.black);
		g.drawRect(0, 0, width - 1, height - 1);
	}
}
