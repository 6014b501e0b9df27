package normevan.MW.classes;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Image;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;

/**
 * MW Applet Client
 * @part Applet part
 */
public class ClientLobby extends Applet	implements Runnable{	
	Thread	clientLobbyThread;

	private AppletContext appletContext;							//Applet Context
	static String		KAWUI_BAWUI_BO_GAME_SERVER;		//Default server address
	static final int	KAWUI_BAWUI_BO_GAME_PORT = 4001;	//Server Port No
	public Socket socket;										//소켓				
	public BufferedReader is;
	public PrintWriter os;
	String roomId;												//room number
	String groupId;												//group id
	String playerId;											//player id
	String playerName;											//player name

	//Button,ChoiceList
	//Default Page
	String exitPageURL;											//퇴장시 보여지는 페이지
	Image logoImage;											//로고 이미지	
	Image backgroundImage;										//배경 이미지 
	ImageCanvas backgroundCanvas;								//배경 이미지 캔버스
	int roomButtonX[];											//방 버튼	
	ImageButton roomButton[];
	Image roomButtonImage[][];
	ImageButton joinButton;												//대전 버튼			
	ImageButton loginButton;											//로그인 버튼			
	ImageButton regiButton;												//등록 버튼		
	ImageButton teamListButton;											//팀리스트 버튼			
	ImageButton lobbyInfoButton;										//로비정보 버튼
	ImageButton exitButton;				

	//Basic Image 
	static final int IMAGE_NUM = 37;								//로드되는 이미지 잘못되면 아래 Load 메소드 확인
	Image[] joinButtonImage;
	Image[] loginButtonImage;	
	Image[] regiButtonImage;
	Image[] teamListButtonImage;	
	Image[] lobbyInfoButtonImage;
	Image[] exitButtonImage;
	
	TextField	roomField;										//방만들 때 방이름 입력 텍스트 필드				
	TextField	idField;										//로그인시 아이디 입력 텍스트 필드				
	TextField	passwordField;									//로그인시 패스워드 입력 텍스트 필드				
	TextArea	chatArea;										//대기실 채팅 텍스트 에리어			
	TextField	chatField;										//대기실 채팅 입력 텍스트 필드			
	Choice  	chatChoice;										//대기실 채팅 대사 선택 초이스				
	List		infoList;										//인포리스트				

	//Card Layout
	CardLayout	godoriCardLayout;								//Default Page는 카드로 구성		
	Panel		cardPanel;										//카드 패널				
	Panel		lobbyPanel;										//로비 패널
	ClientRoom	boardPanel;										//계원들이 있는 패널

	//Etc.
	int countImagesLoaded;										//Num of loaded images
	Toolkit toolkit;											//Toolkit 
	MediaTracker mwTrack;										//MediaTracker
	LoadingBarWindow loadingBarWindow;							//Loading bar

	public ClientLobby() {
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}

	/**
	 * 초기화 부분으로 런타임시 한번 실행된다.
	 */
	public void init() {
		throw new Error("Unresolved compilation problem: \n");
	}						

	/**
	 * 로비 패널을 만들면서 버튼 셋팅을 해준다.
	 */	
	public Panel initLobbyPanel() {		
		throw new Error("Unresolved compilation problem: \n");
	}		

	/**
	 * 버튼 셋팅하는 메소드
	 */	
	public void buttonDefaultSetting() {	
		throw new Error("Unresolved compilation problem: \n");
	}									

	/**
	 * 서버와 연결하는 부분
	 */	
	private void connect() {		
		throw new Error("Unresolved compilation problem: \n");
	}								

	/**
	 * 쓰레드 루틴이 실행되기 시작할 때
	 */	
	public synchronized void start() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 쓰레드 루틴이 중지되기 바로 전 
	 */	
	public synchronized void stop() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 종료될 때 쓰레드를 정지 시킨다.
	 */	
	public synchronized void destroy() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 서버에 메시지를 보낸다.
	 * @param message	서버에 보낼 메시지 
	 */	
	public void sendToServer(String message) {
		throw new Error("Unresolved compilation problem: \n");
	}									

	/**
	 * 요기는 서버로부터 메시지를 받아오는부분 
	 * 물론 받아오는걸 모두 여기로 받아 오지만 
	 * 부가적으로 중간에 뭐 들어오는 부분은 따로 다른 부분에서 처리된다.
	 * 받아온 메시지를 모두 리턴하면서 받아온 메시지로 이벤트를 처리하기 위해 processMessage호출
	 */	
	public String receiveMessage() throws SocketException	{
		throw new Error("Unresolved compilation problem: \n");
	}					

	/**
	 * 채팅 메시지창에 메시지 넣기 
	 * @param message 채팅 메시지창에 띄워주는 메시지
	 */	
	public void messageBoard(String message) {		
		throw new Error("Unresolved compilation problem: \n");
	}		

	/**
	 * 방리스트를 업데이트시킨다.
	 * @param roomIds 뒤의 "," 을 기준으로 readStream 함수를 이용하여 방개수를 구하고 이를 이용하여 구분하면 각 방상태를 버튼에 출력한다.
	 */	
	public void updateRoomList(String roomIds) {				
		throw new Error("Unresolved compilation problem: \n");
	}		

	/**
	 * 유저 리스트를 업데이트
	 * @param roomId 방이름
	 * @param playerIds 이름,아이디,접속자 = 유저정보 객체 => "," 을 기준으로 readStream함수를 이용해 서 유저 개수를 구하고 infoList에 출력한다.
	 */	
	public void updateUserList(String roomId, String playerIds) {	
		throw new Error("Unresolved compilation problem: \n");
	}		

	/**
	 * 팀 정보 업데이트 함수
	 * @param groupIds 인자를 가져와서 처리부
	 */	
	public void updateGroupList(String groupIds) {	
		throw new Error("Unresolved compilation problem: \n");
	}		

	/**
	 * 팀 유저 정보 업데이트 함수
	 * @param groupId 팀 아이디 값을 구해서
	 * @param playerIds 그룹 유저 리스트 인자를 받아온다.
	 */	
	public void updateGroupUserList(String groupId, String playerIds) {
		throw new Error("Unresolved compilation problem: \n");
	}		

	/**
	 *  초기버튼 셋팅
	 */
	public void defaultButtonSetting() {
		throw new Error("Unresolved compilation problem: \n");
	}   

	/**
	 *  로그인 버튼 셋팅
	 */
	public void loginButtonSetting(){
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public void run() { 
		throw new Error("Unresolved compilation problem: \n");
	}   	

	/**
	 * 받아온 메시지를 처리하는 부분이다.
	 * @param receive 받아온 메시지를 처리하는 부분이다.
	 */	
	public void processMessage(String receive){	
		throw new Error("Unresolved compilation problem: \n");
	}		

//  이미지들을 겟
	private void getImagesFromZip()	{	
		throw new Error("Unresolved compilation problem: \n");
	}		

	/**
	 * 사운드 클립을 얻는다.
	 * @param url URL
	 * @param name 사운드 파일 이름
	 */	
	public AudioClip getAudioClip(URL url, String name) {
		throw new Error("Unresolved compilation problem: \n");
	}					

	/**
	 * 이미지 load하는 부분
	 * 이미지가 만약에 예외로 안 될때가 있으면 여기서 제대로 loading 되었나 확인해 보시면 될 것입니다.
	 */	
	private void loadImages() {		
		throw new Error("Unresolved compilation problem: \n");
	}					

	private void loadSounds() {		
		throw new Error("Unresolved compilation problem: \n");
	}			

}
