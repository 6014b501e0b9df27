package normevan.MW.classes;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;

/**
 * 게임이 시작한 이후 접속한 유저에게 보여주기 위한 Frame 및 관리해주는 부분이다.
 * 예를 들어 접속햇을 때 6명 5명 4명 .. 이런식으로 알려주는 부분
 */
class WarningDialog extends Dialog{
	Button okButton;				//확인 버튼
	Label msgLabel;					//메시지 라벨
	/**
	 * 경고창을 생성시켜주기 위해 필요한 프레임.
	 */
	public WarningDialog(Frame owner, String title, String message) {
		super((Frame) null);
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}

	/**
	 * 경고창의 사이즈만큼 확보하기 위한 부분
	 */
	public void autoAlign(){									
		throw new Error("Unresolved compilation problem: \n");
	}
}
