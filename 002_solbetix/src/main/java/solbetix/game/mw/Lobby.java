/*
 * Runs a polling chat lobby that keeps logged-in players, game rooms and password-protected groups
 * in three hashtables, and answers pipe-delimited numeric commands with pipe-delimited replies.
 * The run loop wakes every 100 ms, reads one message from each lobby player and dispatches on the
 * first token to the chat, list, room and group handlers. A player who enters a room is taken out
 * of chatList by takePlayerIntoRoom before Room.addPlayer receives them, and takePlayerFromRoom
 * puts them back; getPlayer searches both places. Each list reply is built by appending "item,"
 * per entry and then trimming the final comma. Lobby broadcasts go only to players currently in
 * chatList.
 */
package solbetix.game.mw;

import java.io.IOException;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Runs on its own thread; the constructor already starts six rooms, and run then polls the lobby
 * until the process ends.
 */
public class Lobby extends Thread {
	/**
	 * Equals the number of rooms the constructor creates by name.
	 */
	static final int ROOM_NUMBER = 6;
	
	/**
	 * Maps playerId to ServerPlayer for players now in the lobby; it is both the set that run
	 * polls and the audience of broadcastMessage.
	 */
	Hashtable chatList = null;
	/**
	 * Maps roomId to Room; filled by the constructor and makeRoom, shrunk by removeRoom.
	 */
	Hashtable roomList = null;
	/**
	 * Maps groupId to Group; an entry is created by makeGroup for the first member and removed by
	 * leaveGroup once the group is empty.
	 */
	Hashtable groupList = null;
	
	/**
	 * The three tables must exist before the makeDeamonRoom calls below, because each call puts
	 * its room into roomList.
	 */
	public Lobby() {
		chatList = new Hashtable();
		roomList = new Hashtable();
		groupList = new Hashtable();

		// Room 데몬 생성
		makeDeamonRoom("Room#1");
		makeDeamonRoom("Room#2");
		makeDeamonRoom("Room#3");
		makeDeamonRoom("Room#4");
		makeDeamonRoom("Room#5");
		makeDeamonRoom("Room#6");
	}
	
	/**
	 * Registers the room before starting its thread so the room can be found as soon as it runs;
	 * Hashtable.put replaces any room already stored under the same id.
	 */
	public void makeDeamonRoom(String roomId) {
		Room room = new Room(roomId);
		roomList.put(roomId, room);
		
		room.start();
		System.out.println(new StringBuffer("Room daemon thread, ").append(room.roomId).append(" is started...").toString());
	}
	
	/**
	 * A null or duplicate id is rejected silently, with no reply to the client. The player is
	 * stored before the broadcast below, so the newcomer gets both its own UNICAST welcome and the
	 * BROADCAST entry notice, then the room list and a fresh lobby user list.
	 */
	public void addPlayer(ServerPlayer player) {
		// 1. 아이디 중복 검사
		if(player.playerId == null || chatList.get(player.playerId) != null) {
			return;
		}
		
		// 2. 첫번째 플레이어인 경우
		int i = 0;
		String message = null;
		
		// Checked before the put below, so the log line appears only when a player arrives in an
		// empty lobby, including after the lobby has emptied again.
		if(chatList.size() == 0) {
			System.out.println("Lobby thread is started...");
		}

		// 3. 해시테이블에 자신의 ID를 키로 등록
		chatList.put(player.playerId, player);
		
		// 4. 클라이언트에서 로그인 되었다고 알림
		message = new StringBuffer("300|UNICAST|")
				.append(player.playerId)
				.append("|")
				.append(player.playerId)
				.append("|[")
				.append(player.playerId).append("]님 어서 오십시오.").toString();
		// Reply layout is code|kind|sender|receiver|text; here sender and receiver are both the
		// new player.
		player.sendMessage(message);
		
		message = new StringBuffer("300|BROADCAST|")
				.append(player.playerId)
				.append("|*|[")
				.append(player.playerId)
				.append("]님이 입장하였습니다.").toString();
		broadcastMessage(message);
		
		// 5. Room 정보 전송
		sendRoomList(player.playerId);

		// 6. UserList 정보 broadcast
		// - 대기실의 사용자 목록
		broadcastUserList("대기실");
	}

	/**
	 * Returns a player from a room to the lobby; put replaces any lobby entry with the same id,
	 * and all lobby players then get the refreshed list.
	 */
	public void takePlayerFromRoom(ServerPlayer player, String roomId) {
		// 1. 해시테이블에 자신의 ID를 키로 등록
		chatList.put(player.playerId, player);
		
		// 2. UserList 정보 broadcast
		// - 대기실의 사용자 목록
		broadcastUserList("대기실");
	}
	
	/**
	 * The removal comes first, so the player leaving the lobby is absent from the refreshed list
	 * and does not receive the announcement below.
	 */
	public void takePlayerIntoRoom(ServerPlayer player, String roomId) {
		// 1. 대기실 명단에서 제거
		chatList.remove(player.playerId);

		// 2. UserList 정보 broadcast
		// - 대기실의 사용자 목록
		broadcastUserList("대기실");

		// 3. 대기실의 참가자들에게 broadcast
		String message = new StringBuffer("300|BROADCAST|")
				.append(player.playerId)
				.append("|*|[")
				.append(player.playerId).append("]님이 ")
				.append(roomId)
				.append("으로 입장하였습니다..").toString();
		broadcastMessage(message);
	}
	
	/**
	 * Only lobby bookkeeping and notices happen here; closing the player's streams and socket is
	 * done separately by destroyPlayer.
	 */
	public void removePlayer(ServerPlayer player) {
		// 1. 대기실 명단에서 제거
		chatList.remove(player.playerId);

		// 2. broadcast UserList
		// - 대기실의 사용자 목록
		broadcastUserList("대기실");
		
		String message = new StringBuffer("300|BROADCAST|")
				.append(player.playerId)
				.append("|*|[")
				.append(player.playerId).append("]님이 퇴장하였습니다..").toString();
		broadcastMessage(message);
	}
	
	/**
	 * Looks in the lobby first, then asks each room in Hashtable enumeration order, returning the
	 * first match; null means the id is in neither place.
	 */
	public ServerPlayer getPlayer(String playerId) {
		// 1. 대기실에서 playerId를 찾는다
		ServerPlayer player = null;

		if((player = (ServerPlayer) chatList.get(playerId)) != null) {
			return player;
		}
		
		// 2. 방에서 playerId를 찾는다
		Enumeration e = roomList.elements();
		Room room = null;
		
		while(e.hasMoreElements()) {
			room = (Room) e.nextElement();
			
			if((player = room.getPlayer(playerId)) != null) {
				return player;
			}
		}
		
		// 3. 해당 플레이어가 없다
		return null;
	}
	
	/**
	 * Compares each group's groupId field rather than looking up the key; a null id returns null
	 * before any scan. Synchronized on the Lobby instance.
	 */
	synchronized public Group getGroup(String groupId) {
		Enumeration e = null;
		
		if(groupId == null) {
			return null;
		}

		// 1. groupList를 뒤지면서 groupId를 찾는다
		e = groupList.elements();
		Group group = null;
		
		while(e.hasMoreElements()) {
			group = (Group) e.nextElement();
			
			if(group.groupId.equals(groupId)) {
				return group;
			}
		}
		
		// 2. 해당 그룹이 없다
		return null;
	}
	
	/**
	 * Delivers only to players in the lobby table; ids of players inside rooms or unknown ids are
	 * dropped without notice.
	 */
	public void sendMessage(String playerId, String message) {
		ServerPlayer otherGuy = (ServerPlayer) chatList.get(playerId);
		
		if(otherGuy != null) {
			otherGuy.sendMessage(message);
		}
	}
	
	/**
	 * Iterates the group's own member list, so members receive the message whether they are in the
	 * lobby or inside a room.
	 */
	public void groupcastMessage(String groupId, String message) {
        Group group = getGroup(groupId);
		ServerPlayer player = null;
		Enumeration e = null;
		
		if(group == null || message == null) {
			return;
		}
		
		e = group.playerList.elements();

		while(e.hasMoreElements()) {
			player = (ServerPlayer) e.nextElement();
			player.sendMessage(message);
		}
	}
	
	/**
	 * A null message is skipped entirely; each lobby player is sent the same text.
	 */
	public void broadcastMessage(String message) {
		ServerPlayer player = null;
		Enumeration e = null;
		
		if(message == null) {
			return;
		}
		
		e = chatList.elements();
			
		while(e.hasMoreElements()) {
			player = (ServerPlayer) e.nextElement();
			if(player != null) {
				player.sendMessage(message);
			}
		}
	}

	/**
	 * The lobby name always comes first. With rooms Room#1 and Room#2 the built text is
	 * "310|**SERVER**|대기실,Room#1,Room#2," and the trim drops the final comma; room order follows
	 * Hashtable enumeration, not creation order.
	 */
	public void broadcastRoomList() {
        Enumeration e = roomList.elements();
        
        String message = "310|**SERVER**|대기실,";
        
        while(e.hasMoreElements()) {
            Room room = (Room)e.nextElement();
            message = new StringBuffer(message).append(room.roomId).append(",").toString();
        }
        
        if(message.endsWith(",")) {
            message = message.substring(0, message.length()-1);
        }
        
        broadcastMessage(message);
	}

	/**
	 * Same list as broadcastRoomList but addressed to one player in the second field, and
	 * delivered through sendMessage, so it reaches the player only while they are in the lobby
	 * table.
	 */
	public void sendRoomList(String playerId) {
        Enumeration e = roomList.elements();

        String message = new StringBuffer("310|").append(playerId).append("|대기실,").toString();

        while(e.hasMoreElements()) {
            Room room = (Room)e.nextElement();
            message = new StringBuffer(message).append(room.roomId).append(",").toString();
        }
        
        if(message.endsWith(",")) {
            message = message.substring(0, message.length()-1);
        }
        
        sendMessage(playerId, message);
	}

	/**
	 * The name "대기실" selects the lobby table; any other id selects that room's members, and an
	 * unknown room gets no reply. For player p1 in group g1 with score 3 the reply is
	 * "312|p1|대기실|p1 (g1:3)". An empty table leaves "312|p1|대기실|" with its trailing separator,
	 * since there is no comma to trim.
	 */
	public void sendUserList(String playerId, String roomId) {
        Enumeration e = null;
        
        // 1. roomId로부터 Room 객체를 얻는다
        if("대기실".equals(roomId)) {
            e = chatList.elements();
        }
        else {
            Room room = (Room)roomList.get(roomId);
            
            if(room == null) {
                return;
            }
            
            e = room.playerList.elements();
        }
        
        String message = new StringBuffer("312|").append(playerId).append("|").append(roomId).append("|").toString();
        
        while(e.hasMoreElements()) {
        	ServerPlayer player = (ServerPlayer)e.nextElement();
			if(player.group != null) {
				message = new StringBuffer(message).append(player.playerId).append(" (").append(player.groupId).append(":").append(player.group.score).append("),").toString();
			}
			else {
				message = new StringBuffer(message).append(player.playerId).append(" (그룸명:점수),").toString();
			}
        }
		
		if(message.endsWith(",")) {
			message = message.substring(0, message.length()-1);
		}
		
		sendMessage(playerId, message);
	}

	/**
	 * Builds the same entries as sendUserList with **SERVER** as sender, but always delivers to
	 * lobby players, so a room's member list is shown to the lobby rather than to the room.
	 */
	public void broadcastUserList(String roomId) {
		Enumeration e = null;
		
		// 1. roomId로부터 Room 객체를 얻는다
		if("대기실".equals(roomId)) {
			e = chatList.elements();
		}
		else {
			Room room = (Room)roomList.get(roomId);
			
			if(room == null) {
				return;
			}
			
			e = room.playerList.elements();
		}
		
		String message = new StringBuffer("312|**SERVER**|").append(roomId).append("|").toString();
		
		while(e.hasMoreElements()) {
			ServerPlayer player = (ServerPlayer)e.nextElement();
			if(player.group != null) {
				message = new StringBuffer(message).append(player.playerId).append(" (").append(player.groupId).append(":").append(player.group.score).append("),").toString();
			}
			else {
				message = new StringBuffer(message).append(player.playerId).append(" (그룸명:점수),").toString();
			}
		}
		
		if(message.endsWith(",")) {
			message = message.substring(0, message.length()-1);
		}
		
		broadcastMessage(message);
	}

	/**
	 * 0. If a Room of that roomId is there, keep it.
	 * 1. Create a Room.
	 * 2. Put the Room into roomList.
	 * 3. Start the Room.
	 */
	public void makeRoom(String playerId, String roomId) {
		// An existing id keeps its room and owner unchanged. The owner is looked up in the lobby
		// and is null when playerId is not there; it is passed to Room as is.
		if(roomList.containsKey(roomId)) {
			return;
		}
		ServerPlayer player = (ServerPlayer) chatList.get(playerId);
		Room room = new Room(roomId, player);
		roomList.put(roomId, room);
		
		room.start();
		System.out.println(new StringBuffer("Room thread, ").append(room.roomId).append(" is started...").toString());
	}
	
	/**
	 * 1. 해당 방이 없다면 NOROOM 통보
	 * 2. 해당 방의 그룹개수가 2개 이상이면 FULL 통보
	 */
	public boolean enterRoom(String playerId, String roomId) {
		// Admission rule: the room holds fewer than two groups, or the player's group is already
		// one of them. With groups A and B present, a member of A gets in and a member of C gets
		// FULL.
		ServerPlayer player = (ServerPlayer) chatList.get(playerId);
		Room room = (Room)roomList.get(roomId);
		String message = null;
		
		// 1. 해당 방이 있는 경우
		if(room != null) {
			// 1-1 참가 그룹이 2개 미만이거나 이미 등록된 그룹인 경우
			if(room.groupList.size() < 2 || room.groupList.contains(player.group)){
				// 1-2 대기실 참가자 명단에서 퇴출
				message = new StringBuffer("322|").append(playerId).append("|").append(roomId).append("|SUCCESS").toString();
				// The SUCCESS reply goes straight to the player. takePlayerIntoRoom then runs
				// before room.addPlayer, so the lobby list and entry notice exclude the player
				// before the room takes them.
				player.sendMessage(message);
				takePlayerIntoRoom(player, roomId);
				room.addPlayer(player);			
	
				// 4. broadcast UserList
				// - 해당 방의 사용자 목록
				broadcastUserList(room.roomId);
				// On true, the run loop broadcasts the lobby user list again.
				return true;
			}
			// 1-2. 해당 방에 더이상 들어 갈 수 없음
			else {
				message = new StringBuffer("322|").append(playerId).append("|").append(roomId).append("|FULL").toString();
				player.sendMessage(message);
				
				// 정보 메시지
				message = new StringBuffer("399|").append(playerId).append("|[").append(roomId).append("]에 들어갈 수 없습니다.").toString();
				player.sendMessage(message);
			}
		}
		// 2. 방이 없어서 들어갈 수 없음
		else {
			// The NOROOM path replies through the lobby table rather than player.sendMessage, so
			// the reply is dropped if the sender is not in the lobby.
			message = new StringBuffer("322|").append(playerId).append("|").append(roomId).append("|NOROOM").toString();
			sendMessage(playerId, message);
			
			// 정보 메시지
			message = new StringBuffer("399|").append(playerId).append("|[").append(roomId).append("]이 존재하지 않습니다.").toString();
			sendMessage(playerId, message);
		}
		return false;
	}
	
	/**
	 * Only an existing room triggers the room-list broadcast; removing an unknown id sends
	 * nothing.
	 */
	public void removeRoom(String roomId) {
		Room room = (Room) roomList.get(roomId);

		if(room != null) {
			roomList.remove(roomId);
			room = null;
			broadcastRoomList();
		}
	}

	/**
	 * With groups g1 (score 3) and g2 (score 0) the text is "314|**SERVER**|g1(3),g2(0)"; with no
	 * groups it stays "314|**SERVER**|".
	 */
	public void broadcastGroupList() {
        Enumeration e = groupList.elements();
        
        String message = "314|**SERVER**|";
        
        while(e.hasMoreElements()) {
            Group group = (Group)e.nextElement();
            message = new StringBuffer(message)
                            .append(group.groupId)
                            .append("(")
                            .append(group.score)
                            .append("),").toString();
        }
        
        if(message.endsWith(",")) {
            message = message.substring(0, message.length()-1);
        }
        
        broadcastMessage(message);
	}

	/**
	 * Builds the same text as broadcastGroupList, still with **SERVER** in the second field, but
	 * sends it to one lobby player.
	 */
	public void sendGroupList(String playerId) {
        Enumeration e = groupList.elements();
        
        String message = "314|**SERVER**|";
        
        while(e.hasMoreElements()) {
            Group group = (Group)e.nextElement();
            message = new StringBuffer(message)
                            .append(group.groupId)
                            .append("(")
                            .append(group.score)
                            .append("),").toString();
        }
        
        if(message.endsWith(",")) {
            message = message.substring(0, message.length()-1);
        }
        
        sendMessage(playerId, message);
	}

	/**
	 * Looks the group up by key, unlike getGroup's scan; entries use the user-list layout with the
	 * group id in the third field, and the result goes to lobby players.
	 */
	public void broadcastGroupUserList(String groupId) {
		Enumeration e = null;
		
		// 1. groupId로부터 group 객체를 얻는다.
		Group group = (Group) groupList.get(groupId);
		
		if(group == null) {
			return;
		}
		
		e = group.playerList.elements();
		
		String message = new StringBuffer("312|**SERVER**|").append(groupId).append("|").toString();
		
		while(e.hasMoreElements()) {
			ServerPlayer player = (ServerPlayer)e.nextElement();
			if(player.group != null) {
				message = new StringBuffer(message)
							.append(player.playerId)
							.append(" (")
							.append(player.groupId)
							.append(":")
							.append(player.group.score)
							.append("),").toString();
			}
			else {
				message = new StringBuffer(message)
							.append(player.playerId)
							.append(" (그룸명:점수),").toString();
			}
		}
		
		if(message.endsWith(",")) {
			message = message.substring(0, message.length()-1);
		}
		
		broadcastMessage(message);
	}

	/**
	 * The one-player form of broadcastGroupUserList; an unknown group id gets no reply.
	 */
	public void sendGroupUserList(String playerId, String groupId) {
		Enumeration e = null;
		
		// 1. groupId로부터 group 객체를 얻는다.
		Group group = (Group) groupList.get(groupId);
		
		if(group == null) {
			return;
		}
		
		e = group.playerList.elements();
		
		String message = new StringBuffer("312|").append(playerId).append("|")
					.append(groupId).append("|").toString();
		
		while(e.hasMoreElements()) {
			ServerPlayer player = (ServerPlayer)e.nextElement();
			if(player.group != null) {
				message = new StringBuffer(message)
							.append(player.playerId)
							.append(" (")
							.append(player.groupId)
							.append(":")
							.append(player.group.score)
							.append("),").toString();
			}
			else {
				message = new StringBuffer(message)
							.append(player.playerId)
							.append(" (그룸명:점수),").toString();
			}
		}
		
		if(message.endsWith(",")) {
			message = message.substring(0, message.length()-1);
		}
		
		sendMessage(playerId, message);
	}

	/**
	 * An existing id with the right password joins the player, replying with code 326 as
	 * enterGroup does; a wrong password gets 324 FAIL. A new id creates the group with this player
	 * and replies 324 SUCCESS.
	 */
	public void makeGroup(ServerPlayer player, String groupId, String groupPass) {
		if(groupList.containsKey(groupId)) {
			// 그룹이 이미 존재하는 경우
			Group group = (Group)groupList.get(groupId);
			
			if(group.groupPass.equals(groupPass)) {
				group.add(player);
				
				sendMessage(player.playerId, new StringBuffer("326|")
									.append(player.playerId).append("|")
									.append(groupId).append("|")
									.append("SUCCESS").toString());
									
				sendMessage(player.playerId, new StringBuffer("399|")
									.append(player.playerId).append("|")
									.append("기존의 [").append(groupId).append("] 그룹에 연결합니다.").toString());
						
				broadcastUserList("대기실");
			}
			else {
				sendMessage(player.playerId, new StringBuffer("324|")
									.append(player.playerId).append("|")
									.append(groupId).append("|")
									.append("FAIL").toString());

				sendMessage(player.playerId, new StringBuffer("399|")
									.append(player.playerId).append("|")
									.append("[").append(groupId).append("] 그룹이 이미 존재합니다.").toString());
			}
		}
		else {
			// 그룹이 존재하지 않는 경우
			// 1. 그룹 객체를 생성한다.
			Group group = new Group(player, groupId, groupPass);
			
			// 2. groupList에 그룹을 등록한다.
			groupList.put(groupId, group);
			
			// 3. client에 성공했다는 메시지를 보낸다.
			sendMessage(player.playerId, new StringBuffer("324|")
								.append(player.playerId).append("|")
								.append(groupId).append("|")
								.append("SUCCESS").toString());
								
			System.out.println(new StringBuffer("Group, ").append(group.groupId).append(" is created...").toString());

			// 4. UserList 정보 broadcast
			// - 대기실의 사용자 목록
			broadcastUserList("대기실");
		}
	}
	
	/**
	 * 그룹명을 통한 조인하기
	 */
	public void enterGroup(ServerPlayer player, String groupId, String groupPass) {
		// Unlike makeGroup this never creates a group; an unknown name and a wrong password both
		// reply 326 FAIL, followed by a 399 notice saying which one happened.
		if(groupList.containsKey(groupId)) {
			// 그룹이 이미 존재하는 경우
			Group group = (Group)groupList.get(groupId);
			
			if(group.groupPass.equals(groupPass)) {
				group.add(player);
				
				sendMessage(player.playerId, new StringBuffer("326|")
									.append(player.playerId).append("|")
									.append(groupId).append("|")
									.append("SUCCESS").toString());
									
				sendMessage(player.playerId, new StringBuffer("399|")
									.append(player.playerId).append("|")
									.append("기존의 [").append(groupId).append("] 그룹에 연결합니다.").toString());

				broadcastUserList("대기실");
			}
			else {
				sendMessage(player.playerId, new StringBuffer("326|")
									.append(player.playerId).append("|")
									.append(groupId).append("|")
									.append("FAIL").toString());

				sendMessage(player.playerId, new StringBuffer("399|")
									.append(player.playerId).append("|")
									.append("[").append(groupId).append("] 그룹의 암호가 다릅니다.").toString());
			}
		}
		else {
			// 그룹이 없음을 통보
			// client에 실패했다는 메시지를 보낸다.
			sendMessage(player.playerId, new StringBuffer("326|")
								.append(player.playerId).append("|")
								.append(groupId).append("|")
								.append("FAIL").toString());

			sendMessage(player.playerId, new StringBuffer("399|")
								.append(player.playerId).append("|")
								.append("[").append(groupId).append("] 그룹의 이름이 틀립니다.").toString());
		}
	}
	
	/**
	 * 그룹 탈퇴하기
	 */
	public void leaveGroup(ServerPlayer player) {
		// 1. groupId 검사
		if(player.groupId != null && groupList.containsKey(player.groupId)) {
			// 2. group Remove및 동시에 그룹 삭제 검사
			Group group = (Group) groupList.get(player.groupId);
			// Once a group empties it is dropped from groupList, so makeGroup can later create the
			// same id again with a new password.
			group.remove(player);

			if(group.isEmpty()) {
				// 3. group 목록에서 삭제
				groupList.remove(group.groupId);
				
				System.out.println(new StringBuffer("Group, ").append(group.groupId).append(" is removed...").toString());
			}

			// Logged to the console only, in the 399 layout; nothing is sent to the client on this
			// path.
			System.out.println(new StringBuffer("399|").append(player.playerId).append("|[").append(player.groupId).append("|").append(group.isEmpty()).append("]").toString());
		}
		else {
			// Reached when the player has no group id or the group is no longer registered; the
			// notice carries whatever groupId holds.
			sendMessage(player.playerId, new StringBuffer("399|").append(player.playerId).append("|[").append(player.groupId).append("] 그룹의 이름이  틀립니다.").toString());
		}		
	}

	public void joinGame(ServerPlayer player) {
	}

	/**
	 * Leaves the group before removing the player from the lobby; the connection itself stays
	 * open.
	 */
	public void leaveGame(ServerPlayer player) {
		leaveGroup(player);
		removePlayer(player);
	}
	
	/**
	 * Sleeps 100 ms between passes, and an interrupt is swallowed, so the loop keeps running. Each
	 * pass reads at most one message per lobby player; null or empty input is skipped.
	 */
	public void run() {
		StringTokenizer st = null;
		String receive = null;
		Enumeration e = null;
		ServerPlayer player = null;
		
		while(true) {
			try {
				Thread.sleep(100);
			}
			catch(InterruptedException ie) {
			}
			
			// 1. 모든 플레이어로부터 메시지를 읽는다
			e = chatList.elements();
			
			while(e.hasMoreElements()) {
				player = (ServerPlayer)e.nextElement();

				try {
					receive = null;
					receive = player.receiveMessage();
					if(receive == null || "".equals(receive)) {
						continue;
					}
					
					// StringTokenizer skips empty tokens, so "a||b" yields two tokens, not three.
					st = new StringTokenizer(receive, "|");
					String command = st.nextToken();

					if("100".equals(command)) {
						/*[사용자명]님이 [위치]에서 보낸 메시지*/
						st.nextToken();
						st.nextToken();
						// The sender id always comes from the connection, not from the message
						// fields.
						String playerId = player.playerId;
						st.nextToken();
						// Switching the delimiter to newline returns the rest of the line
						// including the leading '|', which substring(1) drops. For
						// "100|a|b|c|hi|there" the three skips consume a, b and c, and chatStr
						// becomes "hi|there", so chat text may contain '|'.
						String chatStr = st.nextToken("\n").substring(1);
						String message = new StringBuffer("300|BROADCAST|")
									.append(playerId).append("|*|[")
									.append(playerId).append("] ").append(chatStr).toString();
						broadcastMessage(message);
					}
					else if("102".equals(command)) {
						st.nextToken();
						st.nextToken();
						String playerId = player.playerId;
						// The third field names the target group; the rest of the line is the
						// text, taken as for command 100.
						String groupId = st.nextToken();
						String chatStr = st.nextToken("\n").substring(1);

						String message = new StringBuffer("302|GROUPCAST|")
									.append(playerId).append("|")
									.append(groupId).append("|[GROUP (")
									.append(groupId).append(")] ").append(chatStr).toString();

						groupcastMessage(groupId, message);
					}
					else if("104".equals(command)) {
						st.nextToken();
						st.nextToken();
						String playerId = player.playerId;
						// The third field is the target player id; delivery reaches the target
						// only while they are in the lobby.
						String target = st.nextToken();
						String chatStr = st.nextToken("\n").substring(1);

						String message = new StringBuffer("304|UNICAST|")
									.append(playerId).append("|")
									.append(target).append("|[")
									.append(playerId).append("] ").append(chatStr).toString();

						sendMessage(target, message);
					}
					else if("110".equals(command)) {
						// Commands 110 to 116 take the reply address from the message's second
						// field, not from the connection.
						String playerId = st.nextToken();
						sendRoomList(playerId);
					}
					else if("112".equals(command)) {
						String playerId = st.nextToken();
						String roomId = st.nextToken();
						sendUserList(playerId, roomId);
					}
					else if("114".equals(command)) {
						String playerId = st.nextToken();
						sendGroupList(playerId);
					}
					else if("116".equals(command)) {
						String playerId = st.nextToken();
						String groupId = st.nextToken();
						sendGroupUserList(playerId, groupId);
					}
					else if("120".equals(command)) {
						String playerId = st.nextToken();
						String roomId = st.nextToken();
						// The room's owner is the connected player; the room list is rebroadcast
						// even when the id already existed.
						makeRoom(player.playerId, roomId);
						broadcastRoomList();
					}
					else if("122".equals(command)) {
						String playerId = st.nextToken();
						String roomId = st.nextToken();

						// A successful entry leads to a second lobby-list broadcast on top of the
						// one takePlayerIntoRoom sent.
						if(enterRoom(player.playerId, roomId)) {
							broadcastUserList("대기실");
						}
					}
					else if("124".equals(command)) {
						String playerId = st.nextToken();
						String groupId = st.nextToken();
						String groupPass = st.nextToken();
						ServerPlayer pp = player;
						if(pp != null) {
							// A 124 message whose group id is taken but whose password matches
							// joins that group instead of failing.
							makeGroup(pp, groupId, groupPass);
						}
					}
					else if("126".equals(command)) {
						String playerId = st.nextToken();
						String groupId = st.nextToken();
						String groupPass = st.nextToken();
						ServerPlayer pp = player;
						if(pp != null) {
							enterGroup(pp, groupId, groupPass);
						}
					}
					else if("180".equals(command)) {
						st.nextToken();
						String playerId = (st.nextToken());
						ServerPlayer pp = player;
						if(pp != null) {
							joinGame(pp);
						}
					}
					else if("182".equals(command)) {
						st.nextToken();
						String playerId = (st.nextToken());
						ServerPlayer pp = player;
						if(pp != null) {
							// Command 182 leaves the group and the lobby but keeps the connection
							// open.
							leaveGame(pp);
						}
					}
				}
				catch(SocketException ne) {
					// SocketException must be caught before its superclass IOException, or the
					// compiler rejects this catch. Either failure is treated as a disconnect.
					leaveGroup(player);
					removePlayer(player);
				}
				catch(IOException ne) {
					leaveGroup(player);
					removePlayer(player);
				}
				catch(RuntimeException re) {
					// Covers missing fields, since StringTokenizer throws NoSuchElementException;
					// the trace is printed and polling continues with the next player.
					re.printStackTrace();
				}
			}
		}
	}

	/**
	 * Closes input, output and socket in that order, each in its own try, so one failing close
	 * does not skip the rest. A field is set to null only after its close succeeds, so a repeat
	 * call skips what is already closed.
	 */
	public void destroyPlayer(ServerPlayer player) {
		try {
			if(player.is != null) {
				player.is.close();
				player.is = null;
			}
		}
		catch(Exception e) {
		}

		try {
			if(player.os != null) {
				player.os.close();
				player.os = null;
			}
		}
		catch(Exception e) {
		}

		try {
			if(player.socket != null) {
				player.socket.close();
				player.socket = null;
			}
		}
		catch(Exception e) {
		}
	}
}
