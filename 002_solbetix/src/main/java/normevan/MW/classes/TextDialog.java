package normevan.MW.classes;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;

/**
 * 채팅창을 만든다.
 */
class TextDialog extends	Dialog{
	Label msgLabel;				//채팅 메시지
	TextField field;			//채팅에서 이용되는 텍스트
	String strTitle;			//dialog 타이틀의 이름

	/**
	 * 채팅창의 Constructor
	 * @param owner 채팅창이 설치될 frame
	 * @param title 타이틀
	 * @param msg 채팅창의 메시지
	 */
	public TextDialog(Frame owner, String title, String msg) {
		super((Frame) null);
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}
}
