/*
 * Runs the lobby of a card-game chat server on its own thread. run polls each player in chatList
 * about every 100 ms, splits each incoming line on "|" and dispatches on its leading code to the
 * helpers below, which reply with pipe-separated lines starting with a 4xx or 6xx code. chatList
 * holds players who are in the lobby and roomList holds rooms by id. Entering a room moves a
 * player out of chatList into a GRoom, so messages addressed through chatList no longer reach
 * them, while getPlayer searches both.
 */
package org.solbetix.godori;

import java.io.IOException;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class Lobby extends Thread {
	/**
	 * Lobby players keyed by player id; values are GServerPlayer connections.
	 */
	Hashtable chatList = null;
	/**
	 * Open rooms keyed by room id; values are GRoom.
	 */
	Hashtable roomList = null;
	/**
	 * Shared slot overwritten by both sendUserList and makeRoom, so it holds only the room most
	 * recently looked up or created.
	 */
	GRoom room = null;

	public Lobby() {
		chatList = new Hashtable();
		roomList = new Hashtable();
	}

	/*
	 * 사용자가 입장함
	 */
	public void addPlayer(GServerPlayer player) {
		// A null id or an id already in the lobby makes the call do nothing, so a repeated 310
		// from one connection sends no second welcome.
		if (player.id != null && chatList.get(player.id) == null) {
			int i = 0;
			String message = null;
			GServerPlayer player1 = null;

			// 최초 사용자에게 환영 메시지 전송
			message = new StringBuffer("410|").append(player.id).append("|").append("[").append(player.id).append("]님 어서 오십시요...").toString();
			player.sendMessage(message);

			message = 
				new StringBuffer("400|*|").append(player.id).append("|")
					 .append("[").append(player.id).append("]님이 입장하였습니다..")
					 .toString();
			// Broadcast happens before the put below, so players already in the lobby get the
			// entry notice but the newcomer does not.
			broadcastMessage(message);

			chatList.put(player.id, player);
			Enumeration e = chatList.elements();

			while (e.hasMoreElements()) {
				player1 = (GServerPlayer) e.nextElement();
				i++;
			}
			// Sends the refreshed lobby list to every lobby player whose room field is null, the
			// newcomer included.
			broadcastUserList("대기실");

		}
	}

	/*
	 * 사용자가 로그아웃..
	 */
	public void removePlayer(GServerPlayer player) {
		// Drops the player from the lobby map only; used both on connection failure and by
		// enterRoom when moving a player into a room.
		chatList.remove(player.id);
		broadcastUserList("대기실");
	}

	public void sendMessage(String playerId, String message) {

		GServerPlayer player = null;

		// Only lobby players are found here, so a message to someone inside a room is silently
		// dropped.
		player = (GServerPlayer) chatList.get(playerId);
		if (player != null) {
			player.sendMessage(message);
		}
	}

	public void broadcastMessage(String message) {
		GServerPlayer player = null;
		int i = 0;

		Enumeration e = chatList.elements();
		while (e.hasMoreElements()) {
			player = (GServerPlayer) e.nextElement();
			if (player != null) {
				player.sendMessage(message);
			}
		}
	}

	public void multicastMessage(String toIds, String fromId, String chatStr) {
		GServerPlayer player = null;
		int i = 0;

		// toIds is comma-separated and each recipient gets its own line, e.g. "a,b" sends
		// "404|from|a|chat" to a and "404|from|b|chat" to b; unknown ids are skipped.
		StringTokenizer st = new StringTokenizer(toIds, ",");

		while (st.hasMoreTokens()) {
			String toId = st.nextToken();
			String message = new StringBuffer("404|").append(fromId).append("|").append(toId).append("|").append(chatStr).toString();
			player = (GServerPlayer) chatList.get(toId);
			if (player != null) {
				player.sendMessage(message);
			}
		}
	}

	public void sendUserList(String playerId, String roomId) {
		GServerPlayer player = null;
		
		try {
			// Builds "450|playerId|roomId|" and then appends each member id followed by a comma.
			String message = 
							new StringBuffer("450|")
									.append(playerId).append("|")
									.append(roomId).append("|").toString();
			
			// This fixed name is the lobby's own room id; any other id is looked up among the
			// rooms.
			if ("대기실".equals(roomId)) {
				Enumeration e = chatList.elements();
				while (e.hasMoreElements()) {
					player = (GServerPlayer) e.nextElement();
					if (player != null) {
						message = new StringBuffer(message).append(player.id).append(",").toString();
					}
				}
			} else {
				// An unknown room id yields null, the loop below throws, the catch swallows it and
				// no reply is sent.
				room = (GRoom) roomList.get(roomId);
				for (int i = 0; i < room.playerList.size(); i++) {
					player = (GServerPlayer)room.playerList.elementAt(i);
					message = new StringBuffer(message).append(player.id).append(",").toString();
				}
			}
			// Strips the comma after the last id; with no members the message ends in "|" and is
			// sent as is.
			if (message.endsWith(",")) {
				message = message.substring(0, message.length() - 1);
			}
			// The reply goes out only if the requester is still in the lobby.
			player = (GServerPlayer) chatList.get(playerId);
			if (player != null) {
				player.sendMessage(message);
			} 
		} catch (Exception e) {
			// ignore
		}
	}
	
	public void sendRoomList(String playerId) {
		GServerPlayer player = null;

		int roomNum = 0;
		int userNum = 0;
		
		try {
			String message = null;
			if (!roomList.isEmpty()) {
				// lobby info
				message = new StringBuffer("대기실 (참여인원: ").append(chatList.size()).append("),").toString();
				
				// The count includes the lobby itself, e.g. two rooms give roomNum 3.
				roomNum = roomList.size() + 1;
				userNum = chatList.size();
				
				// room info
				Enumeration e = roomList.elements();
				while (e.hasMoreElements()) {
					GRoom room = (GRoom) e.nextElement();
					
					//////////////////////////////////////////////////////
					// ex) "방이름 (전체참여인원[6]/게임창가중[1]),"
					//////////////////////////////////////////////////////
					message = new StringBuffer(message)
							.append(room.roomId).append(" (전체참여인원[")
							.append(room.playerList.size()).append("]/게임창가중[")
							.append(room.sessionManList.size()).append("]),")
							.toString();
					
					// userNum adds every room's players to the lobby count, e.g. lobby 4 plus
					// rooms of 3 and 2 gives 9.
					userNum += room.playerList.size();
				}
				if(message.endsWith(",")) {
					message = message.substring(0, message.length() - 1);
				}
			} else {
				// With no rooms the list holds just the lobby entry, with no trailing comma to
				// strip.
				roomNum = 1;
				userNum = chatList.size();
				message = new StringBuffer("대기실 (참여인원: ").append(chatList.size()).append(")").toString();
			}
			
			// "452|playerId|roomNum|userNum|room list"
			message = new StringBuffer("452|").append(playerId).append("|")
									 		     .append(roomNum).append("|")
									 		     .append(userNum).append("|").append(message).toString();
			
			player = (GServerPlayer) chatList.get(playerId);
			if (player != null) {
				player.sendMessage(message);
			}
		} catch (Exception e) {
		}
	}
	
	public void broadcastRoomList() {
		GServerPlayer player = null;

		Enumeration e = chatList.elements();
		while (e.hasMoreElements()) {
			player = (GServerPlayer) e.nextElement();
			// Only players with an id and a null room field get the list, which in practice means
			// lobby players not yet placed in a room.
			if (player.id != null && player.room == null) {
				sendRoomList(player.id);
			}
		}
	}

	public void broadcastUserList(String roomId) {
		GServerPlayer player = null;

		Enumeration e = chatList.elements();
		while (e.hasMoreElements()) {
			player = (GServerPlayer) e.nextElement();
			// Each such player receives the member list of roomId, so passing a room id sends that
			// room's members to lobby players.
			if (player.id != null && player.room == null) {
				sendUserList(player.id, roomId);
			}
		}
	}
	
	public void makeRoom(String playerId, String roomId) {
		GServerPlayer player = (GServerPlayer) chatList.get(playerId);
		
		// The creator becomes the room's first player; an existing room with the same id is
		// replaced in roomList by the put.
		room = new GRoom(roomId, player);
		roomList.put(roomId, room);
		for (int i = 0; i < room.playerList.size(); i++) {
			player = (GServerPlayer)room.playerList.elementAt(i);
		}
		// Starts the room's own thread; the creator is still in chatList until the 360 handler
		// calls enterRoom.
		room.start();
	}

	public void enterRoom(String playerId, String roomId) {
		GRoom room = (GRoom) roomList.get(roomId);
		
		// An unknown room id leaves the player where they are.
		if (room != null) {
			GServerPlayer player = (GServerPlayer) chatList.get(playerId);
			// Leaves the lobby first, which also refreshes the lobby list, before joining the
			// room.
			removePlayer(player);
			room.addPlayer(player);
			// Lobby players then receive the joined room's member list.
			broadcastUserList(roomId);
		}
	}
	
	public void removeRoom(String roomId) {
		GRoom room = (GRoom) roomList.get(roomId);
		
		if (room != null) {
			GServerPlayer player = null;
			for(int i=0; i<room.playerList.size(); i++) {
				player = (GServerPlayer)room.playerList.elementAt(i);
				room.removePlayer(player.id);
			}
			
			// After the room has dropped its players, the room id is unregistered and lobby
			// players get the new room list.
			roomList.remove(roomId);
			room = null;
			broadcastRoomList();
		}
	}
	
	public void setProfile(String playerId, String profile) {
		GServerPlayer player = null;

		try {
			player = (GServerPlayer) chatList.get(playerId);
			if (player != null) {
				// profile is "point,sex,age,win,lose,total,position" in that order.
				StringTokenizer st = new StringTokenizer(profile, ",");
				try {
					// nextToken runs before parseInt, so a non-numeric point still consumes its
					// token and the old point is kept.
					player.point = Integer.parseInt(st.nextToken());					
				} catch (Exception e) {}
				// Fewer than seven fields throws here; the outer catch ends the call, fields
				// already set keep their new values and no 470 is broadcast.
				player.sex = st.nextToken();
				player.age = st.nextToken();
				player.win = st.nextToken();
				player.lose = st.nextToken();
				player.total = st.nextToken();
				player.position = st.nextToken();
				broadcastMessage(
						new StringBuffer("470|")
							.append(playerId).append("|")
							.append(profile)
							.toString());
			}
		} catch (Exception e) {
			// ignore
		}
	}
	
	public GServerPlayer getPlayer(String playerId) {
		GServerPlayer player = null;
		player = (GServerPlayer) chatList.get(playerId);
		// Looks in the lobby first, then asks each room in turn; null means no lobby or room holds
		// that id.
		if (player != null) {
			return player;
		} else {
			if (roomList.isEmpty()) {
				return null;
			} else {
				Enumeration e = roomList.elements();
				while(e.hasMoreElements()) {
					GRoom room = (GRoom)e.nextElement();
					player = room.getPlayer(playerId);
					if (player != null) {
						return player;
					}
				}
				return null;
			}
		}
	}
	
	public void sendProfile(String to, String who) {
		GServerPlayer whoPlayer = null;
		GServerPlayer toPlayer = null;

		try {
			whoPlayer = getPlayer(who);
			toPlayer = getPlayer(to);
			// Reply is "472|to|who|profile"; nothing is sent when the requester itself cannot be
			// found.
			if (whoPlayer != null && toPlayer != null) {
				String profileMessage = new StringBuffer("472|")
						.append(to).append("|")
						.append(who).append("|")
						.append(whoPlayer.getProfileMessage())
						.toString();
				toPlayer.sendMessage(profileMessage);
			} else if (whoPlayer == null && toPlayer != null) {
				String profileMessage = new StringBuffer("472|")
						.append(to).append("|")
						.append(who).append("|")
						.append("**^____^**")
						.toString();
				toPlayer.sendMessage(profileMessage);
			}
		} catch (Exception e) {
			// ignore
		}
	}

	public void sendPlayerInfo(String to, String who) {
		GServerPlayer whoPlayer = null;
		GServerPlayer toPlayer = null;

		try {
			whoPlayer = getPlayer(who);
			toPlayer = getPlayer(to);
			// Same shape as sendProfile with code 474 and the player-info text; failures here are
			// printed instead of ignored.
			if (whoPlayer != null && toPlayer != null) {
				String playerInfoMessage = new StringBuffer("474|").append(to).append("|").append(who).append("|").toString();
				playerInfoMessage = new StringBuffer(playerInfoMessage).append(whoPlayer.getPlayerInfoMessage()).toString();
				toPlayer.sendMessage(playerInfoMessage);
			} else if (whoPlayer == null && toPlayer != null) {
				String playerInfoMessage = new StringBuffer("474|").append(to).append("|").append(who).append("|").append("**^____^**").toString();
				toPlayer.sendMessage(playerInfoMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void takePlayer(GServerPlayer player) {

		int i = 0;
		GServerPlayer player1 = null;

		// Registers the player without any welcome, broadcast or duplicate check, replacing any
		// entry with the same id, then prints a running count per entry to standard output.
		chatList.put(player.id, player);
		Enumeration e = chatList.elements();

		while (e.hasMoreElements()) {
			player1 = (GServerPlayer) e.nextElement();
			System.out.println("IIIIII:::[" + (++i) + "]");
		}
	}
	
	public void run() {
		int ccc = 0;

		while (true) {
			try {
				// Sleeps 100 ms between passes over all lobby players.
				Thread.sleep(100);
			} catch (InterruptedException ie) {
			}
			GServerPlayer player = null;
			Enumeration e = chatList.elements();
			int iii = 0;
			
			ccc++;
			while (e.hasMoreElements()) {
				player = (GServerPlayer) e.nextElement();
				iii++;
				String receive = null;

				try {
					receive = player.receiveMessage();
					// Null or empty means nothing arrived from this player on this pass.
					if (receive != null && !"".equals(receive)) {
						StringTokenizer st = new StringTokenizer(receive, "|");
						/////////////////////
						// message processing
						/////////////////////
						String command = st.nextToken();
						// Codes are matched by prefix on the first field, and fields are read by
						// position after it.
						if (command.startsWith("300")) {
							// request message (to all)
							String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
							// Skips the message's own id field and the second field, e.g.
							// "300|me|*|hello" yields chat text "hello".
							st.nextToken();
							st.nextToken();
							// Text containing "|" is cut at its first pipe, because the tokenizer
							// splits on it.
							String chatStr = st.nextToken();
							String message = 
										new StringBuffer("400|")
												.append(fromId).append("|").append("*|")
									 			.append("[").append(fromId).append("] ")
									 			.append(chatStr).toString();
							broadcastMessage(message);
						} else if (command.startsWith("302")) {
							// request message (to a player)
							String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
							st.nextToken();
							String toId = st.nextToken();
							String chatStr = st.nextToken();
							String message = 
										new StringBuffer("402|")
												.append(fromId).append("|").append(toId).append("|")
												.append("[").append(fromId).append("] ")
									 			.append(chatStr).toString();
							// Routed through sendMessage, so a target who has entered a room does
							// not receive it.
							sendMessage(toId, message);
						} else if (command.startsWith("310")) {
							// 로비 입장
							String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
							st.nextToken();
							player.id = fromId;
							// addPlayer ignores the call when the connection has no id yet or is
							// already in the lobby.
							addPlayer(player);
						} else if (command.startsWith("320")) {
							// 로비 퇴장
							String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
							st.nextToken();
							String message = 
									new StringBuffer("400|").append(fromId).append("|").append("*|")
									.append("[").append(fromId).append("]님이 퇴장하셨습니다.")
									.toString();
							broadcastMessage(message);							
							message = 
									new StringBuffer("420|").append(fromId).append("|")
									.append("[").append(fromId).append("]님 안녕히 가세요.")
									.toString();
							// Only the notices are sent here; the player stays in chatList, since
							// removal happens through removePlayer, as in the socket error
							// handlers below.
							sendMessage(fromId, message);
						} else if (command.startsWith("350")) {
							// 접속인원 리스트 요청
							String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
							st.nextToken();
							String roomId = st.nextToken();
							sendUserList(fromId, roomId);
						} else if (command.startsWith("352")) {
							// 룸 리스트 요청
							String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
							st.nextToken();
							sendRoomList(fromId);
						} else if (command.startsWith("360")) {
							// 게임방 만들기
							String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
							st.nextToken();
							String roomId = st.nextToken();
							
							// Order: create the room, tell the creator with 460, move the creator
							// in with enterRoom, then send the new room list to the lobby.
							makeRoom(fromId, roomId);
							
							String message = 
								new StringBuffer("460|").append(fromId).append("|")
							 			.append(roomId).toString();
							
							// 생성자에게 통보..
							sendMessage(fromId, message);
							
							// 생성자 로비에서 빼서 방에 넣기..
							enterRoom(fromId, roomId);
							
							broadcastRoomList();
						} else if (command.startsWith("362")) {
							// 게임방 들어가기
							String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
							st.nextToken();
							String roomId = st.nextToken();
							
							// 462 is sent before the room is checked; with an unknown room id the
							// call on room below throws and the RuntimeException handler drops the
							// rest.
							String message = new StringBuffer("462|").append(fromId).append("|").append(roomId).toString();
							sendMessage(fromId, message);
							
							enterRoom(fromId, roomId);
							GRoom room = (GRoom) roomList.get(roomId);
							room.informPlayerList(player);
							room.reportLive(player);
							//-- 게임정보 보여주기..
							room.reportCurrentPlayer();
						} else if (command.startsWith("366")) {
							// 게임방 나가기
							String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
							st.nextToken();
							String roomId = st.nextToken();
							
							String message = new StringBuffer("466|").append(fromId).append("|").append(roomId).toString();
							// Only announces the exit to lobby players; it moves no one between
							// lobby and room.
							broadcastMessage(message);
						} else if (command.startsWith("370")) {
							// 플레이어 프로필 세팅...
							String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
							st.nextToken();
							String profile = st.nextToken();
							setProfile(fromId, profile);
						} else if (command.startsWith("372")) {
							// 플레이어 프로필 요청.
							String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
							st.nextToken();
							String who = st.nextToken();
							sendProfile(fromId, who);
						} else if (command.startsWith("374")) {
							// 플레이어 정보 요청...(광장)
							String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
							st.nextToken();
							String who = st.nextToken();
							sendPlayerInfo(fromId, who);
						} else if (command.startsWith("388")) {
							// 입장 거부 통보를 방 안의 플레이어에게 전달
							try {
								String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
								st.nextToken();
								String toId = st.nextToken();
								String roomId = st.nextToken();
								String joinRefuse = st.nextToken();
								// Forwards "688|from|to|room|refuse" to the target inside the
								// named room; a missing room or player throws and the inner catch
								// drops it.
								String message = new StringBuffer("688|").append(fromId).append("|").append(toId).append("|").append(roomId).append("|").append(joinRefuse).toString();
								
								GRoom room = (GRoom)roomList.get(roomId);
								
								player = room.getPlayer(toId);
								player.sendMessage(message);
							} catch (Exception e1) {
								
							}
						}
					}
				} catch (SocketException ne) {
					// 접속자 퇴장이 있을 수 있는 구간...
					removePlayer(player);
				} catch(IOException ne) {
					// 접속자 퇴장이 있을 수 있는 구간...
					removePlayer(player);
				} catch (RuntimeException ne) {
					// 항목이 모자라거나 없는 방을 가리킨 메시지는 버리고 로비는 계속 돈다
				}
			}
		}
	}
}
