package normevan.MW.classes;

import java.awt.Choice;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.net.SocketException;

/**
 * 게임을 실제 플레이하면서 게이머끼리 정보를 교환에 따른 작업을 수행한다.
 * 게임 진행에 따른 애님을 ImageCanvas에 그린다.
 * @part game client part
 */
public class ClientRoom	extends	Panel {
	ClientLobby parentApplet;
	//BackGround Image
	Image backgroundImage;				//배경 그림
	ImageCanvas	backgroundCanvas;		//배경 그림 캔버스
	//Buttons
	ImageButton mButton;				//엠 버튼
	ImageButton wButton;				//윙 버튼
	ImageButton	exitButton;				//종료 버튼

	//Picture Canvas
	ImageCanvas leftMW;					//게임 진행상황을 표시하는 부분.
	ImageCanvas rightMW;

	Image mImage;						//엠 이미지
	Image wImage;						//윙 이미지
	Image mButtonImage[];				//m 버튼 이미지
	Image wButtonImage[];				//w 버튼 이미지
	Image exitButtonImage[];			//종료 버튼 이미지

	//Label,List
	Label	playerId1Label;				//플레이어1의 ID
	Label	playerId2Label;				//플레이어2의 ID
	Label	pointLabel;					//포인트 라벨
	List	playerList;					//접속자명단

	//Text Area
	TextArea chatArea;					//채팅 공간
	TextField chatField;				//채팅 입력 공간
	Choice chatChoice;					//채팅 대사 선택

	//Graphics
	Image offImage;						//더블 버퍼링용 Offscreen Image
	Graphics offGraphics;				//더블 버퍼링용 Offscreen Image의 Graphics

	int myX, yourX;						//프리젠트 돌리기?

	/**
	 * ClientRoom의 Constructor로 경계 군에서 초기화 함수가 실행.
	 * 기본 초기화 부분이라고 보면 무방하다.
	 */
	public ClientRoom(ClientLobby parentApplet) {
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}

	/**
	 * 클라이언트 란 실행하기 위해 처음으로 호출되는 함수로서 각 각 room에 대한 초기화 동작을 한다.
	 * 기본 초기화 작업을 한다고 보면 무방하며 이전부터 버퍼링 하는 방법으로 만들었다고 보면 무방하다.
	 * @param parentApplet ClientLobby
	 */
	public void init(ClientLobby parentApplet) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 기본 초기화 시 버택등의 초기화 등 각 각의 요소에 대해서 속성이 지정이 되며 그것에 대한 부분이라 보면 무방하다.
	 */
	public void init() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 더블버퍼링 하기 위해서 필요한 애님들을 ImageCanvas에 그리는 작업을 한다.
	 */
	public void repaint() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 채팅부분 및 플레이어의 접속 및 여러 메시지를 주고 받는 부분 즉 서버와의 다양한 패킷 및 통신을 위한 부분이다.
	 */
	public void messageBoard(String message) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Server로 부터 다양한 data를 받아 오기 위한 부분
	 * / 서버로 부터 data를 받아 오기 위한 부분(실제 소켓통신으로 받아와서 각 정보를 처리하는 부분)
	 */
	public String receiveMessage() throws SocketException {
		throw new Error("Unresolved compilation problem: \n");
	}

    /**
	 * Server로 data를 보내는 부분이다.
	 */
	public void sendToServer(String message) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 버튼생성시 플레이어들의 flag값에 따라 button Enable시켜주는 부분 즉 버튼 이벤트를 설정시켜주는 부분이다.
	 * @param flag 이벤트를 설정하기 위한 기준 값
	 */
	public void setButtonEvent(boolean flag) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 게임을 시작하기 위해 초기화 동작을 하는 부분
	 */
	public void startGame() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 게임의 시작을 위해 초기화 과정을 하기 위한 부분
	 */
	public void initGame() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 게임을 끝마친 이후 게임 종료시키는 부분
	 */
	public void finishGame() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * m를 놓기위한 게임 진행 부분
	 */
	public void myPut(String pae) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * w을 놓기위한 게임 진행 부분
	 */
	public void yourPut(String pae) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 각 각의 놓은 돌들에 따른 애님을 처리하는 부분.
	 */
	public void animatePut(String playerPae1, String playerPae2) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 게임의 상황을 접속한 유저들에게 보기 위한 부분
	 */
	public void putGame(String playerInfo1, String playerInfo2) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 게임점수를 접속한 유저들에게 보여주기 위한 부분
	 */
	public void putPoint(String playerInfo1, String playerInfo2) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 접속자들의 정보를 업데이트시켜주는 부분
	 */
	public void updateUserList(String playerIds) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 각 메시지마다의 처리 구간을 지정시켜주는 부분이다.
	 * 받아온 메시지에 따라 각 이벤트를 처리하는 부분이다.
	 */
	public void processMessage(String receive) {
		throw new Error("Unresolved compilation problem: \n");
	}
}
