package normevan.MW.classes;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;

/**
 * 로딩 바가 보여질 때 창을 만들어 준다.
 */
class LoadingBarWindow extends Dialog{
	Label messageLabel;		//이미지 로드할 때 나오는 메시지
	TimeBar loadingBar;		//로딩 바
	ImageCanvas logo;		//MW  로고

	/**
	 * 로딩할 때 로딩 바를 보여 주기 위해
	 * @param owner	부모 프레임
	 * @param logoImage	로고 이미지
	 * @param message	메시지
	 */
	public LoadingBarWindow(Frame owner, Image logoImage, String message) { //로딩 할 때 로딩 바를 보여 주기 위해
		super((Frame) null);
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}

	/**
	 * 로딩바의 레벨을 정한다.
	 * @param statusLevel 로딩바의 레벨
	 */
	public void setStatusLevel(int statusLevel){				
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 로딩바의 메시지를 정한다.
	 * @param message 로딩바의 메시지
	 */
	public void setMessage(String message) {			
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 로딩바의 로고를 업데이트 시킨다.
	 * @param logoImage 로딩바의 로고
	 */
	public void setLogo(Image logoImage)				
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 로딩할그림을 정렬시킨다.
	 */
	public void autoAlign()								
	{
		throw new Error("Unresolved compilation problem: \n");
	}
}
