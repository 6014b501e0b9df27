package normevan.MW.classes;

import java.net.ServerSocket;

/**
 * MW게임을 처리하는 메인 서버 쓰레드
 */
public class PpiKki	extends	Thread{
	static final int MW_GAME_PORT = 4001;	//포트의 번호
	Lobby lobby;							//대기실
	ServerSocket ppikkiSocket;              //서버소켓

	/**
	 * 서버 메인 쓰레드로서 에러시 출력문 이용해서 출력시켜주고, 쓰레드 처리를 하는 부분
	 */
	public static void main(String[] args) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 서버 메인 쓰레드로서 객체 생성 즉 소켓생성과, 대기실 객체를 생성시키는 역할을 한다.
	 */
	public PpiKki() {	
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}

	/**
	 * 쓰레드 시작시에 초기화 동작 및 기능부분
	 */
	public void run() {
		throw new Error("Unresolved compilation problem: \n");
	}																
}
