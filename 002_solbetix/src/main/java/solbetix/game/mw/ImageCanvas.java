package solbetix.game.mw;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * 이미지를 그리는 캔버스
 */
public class ImageCanvas extends Canvas
{
	Container pappy;		//밑에 깔리는 컨테이너
	Image image;			//이미지
	boolean trueSizeKnown;	//진짜 크기를 얻었는지
	Dimension minSize;		//최소 크기
	int width, height;		//폭과 높이 변수

	/**
	 * 이미지 패널 Canvas
	 * @param image 이미지 캔버스에 보여질 이미지
	 * @param parent 이 캔버스를 갖고있는 부모
	 * @param width 폭
	 * @param height 높이
	 */
	public ImageCanvas(Image image, Container parent, int width, int height)
	{
		this.image = image;
		this.pappy = parent;
		this.width = width;
		this.height = height;
		trueSizeKnown = true;
		minSize = new Dimension(width, height);
		setSize(width, height);
	}

	/**
	 * 선호하는 사이즈를 리턴한다.
	 */
	public Dimension preferredSize()
	{
		return minSize;
	}

	/**
	 * 최하 사이즈를 리턴한다.
	 */
	public synchronized Dimension minimumSize()
	{
		return minSize;
	}

	/**
	 * 이미지 세팅
	 */
	public void setImage(Image image)
	{
		this.image = image;
		Graphics g = getGraphics();
		if(g != null)
		{
			paint(g);
			g.dispose();
		}
	}

	/**
	 * 이미지 패널이므로 이미지를 그려야하는 부분
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	/**
	 * 버퍼되었던 것을 paint 한다.
	 */
	public void paint(Graphics g)
	{
		if(image != null)
		{
			g.drawImage(image, 0, 0, getSize().width, getSize().height, this);
		}
	}
}
