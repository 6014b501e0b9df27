package normevan.MW.classes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;

/***
 * ServerPlayer 클래스
 *
 */
class ServerPlayer {	
	public Socket socket;					//소켓
	public BufferedReader is; 
	public PrintWriter os;
	Lobby lobby;							//플레이어가 있는 대기실
	Group group;							//플레이어가 속한 그룹
	Room room;
	static final int ROOM_NUM = 6;			//방 챗리스트 사이즈

	String groupId;			//그룹 아이디			
	String playerId;							//플레이어의 닉네임							
												
	
	/**
	 * 플레이어의 생성자
	 * @param socket 소켓
	 * @param lobby 대기실 
	 * @param room 방
	 * @throws IOException
	 */
	ServerPlayer(Socket socket , Lobby lobby, Room room) throws IOException {														
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}

	/**
	 * 접속유저의 기본 정보
	 * 닉네임 = 닉네임 + 접속랭크
	 * 어플렛 시작 IP 얻기 안되는 경우는 사설 IP, 로컬인 경우, 고객측 쓰레기일 경우
	 */
	public void getInitialInfo()					
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 플레이어에게 message 전송
	 */
	public void sendMessage(String message)			
	{				
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 플레이어가 보낸 메세지 받기 load and 메세지 구분
	 */
	public String receiveMessage() throws SocketException, IOException {					
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Player clear
	 */
	protected void clear(){
		throw new Error("Unresolved compilation problem: \n");
	}												

	/**
	 * Player의 정보를 IP : Player 정보
	 */
	public String toString(){				
		throw new Error("Unresolved compilation problem: \n");
	}										
}
