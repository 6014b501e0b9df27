package normevan.MW.classes;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;

/**
 * Image Canvas를 이벤트가 가능한 버튼으로 만들어 주는 클래스
 * MW 각 각의 필요한 버튼들을 해당 상태에 맞도록 이미지를 지정하여 사용한다.
 */
class ImageButton extends Canvas{
	private Image currentImage;							//현재 이미지
	private Image pressedImage;							//눌려진 이미지
	private Image releasedOffImage;						//눌러지지 않은 상태의 이미지
	private Image releasedOnImage;						//눌러진 상태이미지
	private ActionListener al;							//액션 리스너

	/**
	 * ImageButton를 만든다.
	 */	
	public ImageButton(Image releasedOff, Image releasedOn, Image pressed){
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}

	/**
	 * 액션 이벤트를 달아준다.
	 */	
	public void addActionListener(ActionListener al) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 화면 갱신 시 호출
	 */	
	public void update(Graphics g) {						
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 *  paint시 호출
	 */
	public void paint(Graphics g){						
		throw new Error("Unresolved compilation problem: \n");
	}
}
