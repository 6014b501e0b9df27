package normevan.MW.classes;

import java.util.Hashtable;

/**
 * MW게임을 처리하는 로비 쓰레드 부분
 * @part lobby thread part
 *
 */
public class Lobby extends Thread{	
	static final int ROOM_NUMBER = 6;			//방의 개수
	Hashtable	chatList;						//플레이어들의 채팅리스트					
	Hashtable	roomList;						//방들의 리스트 
	Hashtable	groupList;						//그룹들의 리스트

	/**
	 * 로비 쓰레드의 생성자로서 메시지 리스트 및 그룹 리스트 등등을 초기화 시키는 부분이다.
	 */
	public Lobby() {							//대기실 생성 루틴 
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}

	/**
	 * 방데몬을 생성시키는 부분 즉 방을 생성시킨다.
	 */
	public void makeDeamonRoom(String roomId){	//데몬 방 만들기 	
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 플레이어를 추가시킨다.
	 * @param player
	 */
	public void addPlayer(ServerPlayer player){	
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 데몬방의 플레이어리스트에서 player를 지운다.
	 * @param player
	 */
	public void takePlayerFromRoom(ServerPlayer player, String roomId){		
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 방의 플레이어리스트에 player를 추가시킨다.
	 * @param player
	 */
	public void takePlayerIntoRoom(ServerPlayer player, String roomId){	
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 대기실 플레이어리스트에서 player를 지운다....
	 */
	public void removePlayer(ServerPlayer player){	
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 대기실에서 플레이어의 아이디를 얻어낸다.
	 */
	public ServerPlayer getPlayer(String playerId){	
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 그룹 아이디를 가져옴
	 * @param groupId 그룹 아이디
	 */
	public synchronized Group getGroup(String groupId){	
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * player에게 message을 전송
	 */
	public void sendMessage(String playerId, String message){								
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * playergroup에게 message을 전송
	 */
	public void groupcastMessage(String groupId, String message){							
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 대기실의 모든 플레이어들에게 message을 전송
	 * @param message
	 */
	public void broadcastMessage(String message){					
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 대기실에 있는 모든 플레이어들에게 방리스트를 보낸다.(update시킬때)
	 */
	public void broadcastRoomList(){						
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 특정 플레이어에게 방리스트를 보낸다.
	 */
	public void sendRoomList(String playerId){			
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 특정 플레이어에게 접속유저리스트를 보낸다.
	 */
	public void sendUserList(String playerId, String roomId){					
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 방안에 있는 모든 플레이어들에게 유저리스트를 보낸다.(update시킬때)
	 */
	public void broadcastUserList(String roomId){			
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 방 만들기
	 * @param playerId 방에 참여한 플레이어 아이디
	 * @param roomId 방이름
	 */
	public void makeRoom(String playerId, String roomId){		
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 방 입장
	 * @param playerId 참여한 플레이어 아이디
	 * @param roomId 방에 들어가기 위한 방이름
	 */
	public boolean enterRoom(String playerId, String roomId){			
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 방 제거
	 * @param roomId 제거하고자 하는 방이름
	 */
	public void removeRoom(String roomId){			
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 쓰레드 당 팀 list 브로드 캐스트
	 */
	public void broadcastGroupList(){						
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 서버로부터 플레이어에게 팀 list send
	 */
	public void sendGroupList(String playerId){			
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 쓰레드 당 팀 유저 list 브로드 캐스트
	 */
	public void broadcastGroupUserList(String groupId){
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 특정 플레이어에게 팀 유저 send
	 */
	public void sendGroupUserList(String playerId, String groupId){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 그룹 만들때의 이벤트를 처리하는 부분이다.
	 */
	public void makeGroup(ServerPlayer player, String groupId, String groupPass){
		throw new Error("Unresolved compilation problem: \n");
	}										
	
	/**
	 * 그룹에 들어갈 때의 작업을 처리하는 부분이다.
	 * @param player
	 * @param groupId
	 * @param groupPass
	 */
	public void enterGroup(ServerPlayer player, String groupId, String groupPass){	
		throw new Error("Unresolved compilation problem: \n");
	}	

	/**
	 * 그룹을 나갈 때의 중간의 다양한 정보를 처리하는 부분이다.
	 * @param player
	 */
	public void leaveGroup(ServerPlayer player) {			
		throw new Error("Unresolved compilation problem: \n");
	}		

	/**
	 * 팀에 참여
	 * @param player
	 */
	public void joinGame(ServerPlayer player) {				
		throw new Error("Unresolved compilation problem: \n");
	}			

	/**
	 * 게임에서 탈퇴
	 * @param player
	 */
	public void leaveGame(ServerPlayer player) {			
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 쓰레드가 시작될 때
	 */
	public void run() {	
		throw new Error("Unresolved compilation problem: \n");
	}												
	
	/**
	 * 접속된 플레이어 해제
	 */
	public void destroyPlayer(ServerPlayer player){
		throw new Error("Unresolved compilation problem: \n");
	}
}
