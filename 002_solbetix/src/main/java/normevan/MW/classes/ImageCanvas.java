package normevan.MW.classes;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * 이미지를 그리는 캔버스
 */
public class ImageCanvas extends Canvas{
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
	public ImageCanvas(Image image, Container parent, int width, int height){
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}

	/**
	 * 선호하는 사이즈를 리턴한다.
	 */
	public Dimension preferredSize(){					
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 최하 사이즈를 리턴한다.
	 */
	public synchronized Dimension minimumSize(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 이미지 세팅
	 */
	public void setImage(Image image){						
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 이미지 패널이므로 이미지를 그려야하는 부분
	 */
	public void update(Graphics g){		
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 버퍼되었던 것을 paint 한다.
	 */
	public void paint(Graphics g){						
		throw new Error("Unresolved compilation problem: \n");
	}
}
