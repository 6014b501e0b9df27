package normevan.MW.classes;

import java.util.Vector;

/***
 * Room 클래스
 * 게임이 진행되는 곳
 */
class Room extends Thread{
	static int roomCount = 0;			//방생성시 번호를 매겨준다.
	static final int GROUP_NUMBER = 2;	//한사람당 두게임씩 할수있음(2명 가능)	
	static final int MATCH_NUMBER = 8;	//총 8게임		
	String roomId;						//방이름
	ServerPlayer hostPlayer;			//방장인 플레이어
	Vector groupList;					//그룹리스트
	Vector playerList;					//플레이어들
	int putCount;						//MW가 총 8번 나와야되므로... 이에 대한 처리
	int matchCount;						//총 8판에 대한 처리.
	
	boolean inGame;						//게임중인지에 대한 유무.

	/**
	 * 방의 생성자로서 기본적인 초기화 작업을 한다고 보면 무방하다.
	 */
	public Room(String roomId) {				
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}

	/**
	 * 방장 플레이어를 지정하는 생성자부분
	 */		
	public Room(String roomId, ServerPlayer player){	
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}												

	/**
	 * 쓰레드 시작으로부터 메시지의 처리과정등을 수행다고 봄 무방하다.
	 */
	public void run() {									
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 방에 사람들이 들어올경우 플레이어리스트에 플레이어 추가
	 */
	public synchronized void	addPlayer(ServerPlayer player) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 방의 플레이어리스트에서 player를 지운다.
	 */
	public synchronized void	removePlayer(ServerPlayer player) {	
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 방의 플레이어리스트에서 player를 지운다.
	 */
	public synchronized void	removePlayer(String playerId) {		
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 방속의 모든 인원을 대기실로 방출하기 위한 역할
	 */
	public synchronized void removeAllToLobby() {		
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 플레이어의 아이디를 얻어낸다.
	 */
	public synchronized ServerPlayer	getPlayer(String playerId) {	
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 그룹 아이디를 가져옴
	 */
	public synchronized Group	getGroup(String groupId) {	
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * player에게 message을 전송
	 */
	public void sendMessage(String playerId, String message){							
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 그룹의 플레이어들에게 message을 전송
	 */
	public void groupcastMessage(String groupId, String message){				
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 방의 모든 플레이어들에게 message을 전송
	 */
	public void broadcastMessage(String message){								
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 특정 플레이어에게 접속유저리스트를 보낸다.
	 */
	void sendUserList(String playerId){									
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 특정 플레이어에게 접속유저리스트를 보낸다.
	 */
	void sendUserList(ServerPlayer player){								
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 방안에 있는 모든 플레이어들에게 유저리스트를 보낸다.(update시킬때)
	 */
	void broadcastUserList(){									
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 윙,엠정보를 리셋시켜주는 부분
	 */
	public synchronized void clearPae() {					
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 게임의 정보를 리셋시켜주는 부분
	 */
	public synchronized void clearGame() {					
		throw new Error("Unresolved compilation problem: \n");
	}												

	/**
	 * 게임을 시작할 때의 처리하는 부분
	 */
	public synchronized void startGame(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 그룹이 낸 윙,엠을 처리한다.
	 */
	public synchronized void putPae(String groupId, String mw) {										
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 게임의 진행에 대해 끝났을 때 처리히 위한 함수
	 */
	public synchronized void finishGame() {		
		throw new Error("Unresolved compilation problem: \n");
	}											

	/**
	 * 대기중인 플레이어에게 MW value를 계산
	 */
	public synchronized void calculatePoint(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 모든 플레이어에게 MW value와 점수를 보냄
	 */
	public synchronized void sendPoint(){
		throw new Error("Unresolved compilation problem: \n");
	}											

	/**
	 * 플레이어가 게임 진행 부분 및 입장
	 */
	public synchronized void joinGame(ServerPlayer player){		//게임 참여
		throw new Error("Unresolved compilation problem: \n");
	}												
}
