/*
 * Server-side waiting room that keeps the players who are not in a game room, keeps the rooms, and
 * relays the lobby's pipe-delimited protocol. chatList maps a player id to its connection and
 * roomList maps a room name to a GRoom. The run loop polls every lobby player every 100 ms, reads
 * each received line by its numeric command prefix, and answers with matching reply codes (300
 * becomes 400, 302 becomes 402, and so on). Entering a room moves a player out of chatList into
 * the room, so lobby broadcasts reach only players still in the lobby. Most helpers swallow
 * exceptions, so a malformed request gets no reply.
 */
package solbetix.game.godori;

import java.io.IOException;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class Lobby extends Thread {

    /**
     * Lobby players keyed by id; this is the set the run loop polls and that broadcasts and single
     * sends can reach.
     */
    Hashtable chatList = null;
    /**
     * Rooms keyed by the room name that clients send in 360 and 362 requests.
     */
    Hashtable roomList = null;
    /**
     * Scratch reference reassigned by makeRoom and sendUserList; several methods declare a local
     * with the same name that hides it.
     */
    GRoom room = null;

    public Lobby() {
        chatList = new Hashtable();
        roomList = new Hashtable();
    }

    /**
     * Acts only when the id is set and not yet a chatList key. It greets the newcomer with 410,
     * then announces them with 400 before inserting them, so the newcomer does not receive their
     * own arrival notice. Finally every lobby player gets the refreshed lobby user list.
     */
    public void addPlayer(GServerPlayer player) {
        if(player.id != null && chatList.get(player.id) == null) {
            int i = 0;
            String message = null;

            //410->입장인사
            message = new StringBuffer("410|").append(player.id).
                      append("|").append("[").append(player.id).
                      append("]님 어서 오십시요...").toString();
            player.sendMessage(message);

            message = new StringBuffer("400|*|").append(player.id).
                      append("|[").append(player.id).
                      append("]님이 입장하였습니다..").toString();
            broadcastMessage(message);
            chatList.put(player.id, player);

            //사용자리스트 전달
            Enumeration e = chatList.elements();
            while(e.hasMoreElements()) {
                player = (GServerPlayer)e.nextElement();
                i++;
            }
            broadcastUserList("대기실");
        }
    }

    /**
     * Removes the player from the lobby and refreshes the user list of those who remain; used both
     * when a connection fails and when a player moves into a room.
     */
    public void removePlayer(GServerPlayer player) {
        chatList.remove(player.id);
        broadcastUserList("대기실");
    }

    /**
     * Reaches only ids present in chatList, so a player who is already inside a room, or who is
     * unknown, silently gets nothing.
     */
    public void sendMessage(String playerName, String message) {
        GServerPlayer player = null;
        player = (GServerPlayer)chatList.get(playerName);
        if(player != null) {
            player.sendMessage(message);
        }
    }

    public void broadcastMessage(String message) {
        GServerPlayer player = null;
        int i = 0;

        Enumeration e = chatList.elements();
        while(e.hasMoreElements()) {
            player = (GServerPlayer)e.nextElement();
            if(player != null) {
                player.sendMessage(message);
            }
        }
    }

    /**
     * idList is comma-separated, and each recipient gets a 404 addressed with its own name: "a,b"
     * yields 404|from|a|msg and 404|from|b|msg. Names not in the lobby are skipped.
     */
    public void multicastMessage(String idList, String fromUser, String message) {
        GServerPlayer player = null;
        int i = 0;

        StringTokenizer st = new StringTokenizer(idList, ",");
        while(st.hasMoreTokens()) {
            String name = st.nextToken();
            String outMessage = new StringBuffer("404|").append(fromUser).append("|").
                                append(name).append("|").append(message).toString();
            player = (GServerPlayer)chatList.get(name);
            if(player != null) {
                player.sendMessage(outMessage);
            }
        }
    }

    /**
     * Replies with 450|name|roomName| followed by comma-separated ids: the lobby members when
     * roomName is 대기실, otherwise the members of that room.
     */
    public void sendUserList(String name, String roomName) {
        GServerPlayer player = null;
        int i = 0;
        try {
            String message = new StringBuffer("450|").append(name).
                             append("|").append(roomName).append("|").toString();
            if("대기실".equals(roomName)) {
                Enumeration e = chatList.elements();
                while(e.hasMoreElements()) {
                    player = (GServerPlayer)e.nextElement();
                    if(player != null) {
                        message = new StringBuffer(message).append(player.id).append(",").toString();
                    }
                }
            }
            else {
                // An unknown room name leaves room null, and the exception this causes is
                // swallowed below, so the requester gets no reply.
                room = (GRoom)roomList.get(roomName);
                for(i = 0; i < room.playerList.size(); i++) {
                    player = (GServerPlayer)room.playerList.elementAt(i);
                    message = new StringBuffer(message).append(player.id).append(",").toString();
                }
            }
            // Only a trailing comma is stripped; with no members the reply ends at the last pipe,
            // e.g. 450|u1|r1|.
            if(message.endsWith(",")) {
                message = message.substring(0, message.length() - 1);
            }
            // The recipient is looked up in the lobby, so a requester who is inside a room is not
            // answered.
            player = (GServerPlayer)chatList.get(name);
            if(player != null) {
                player.sendMessage(message);
            }
        }
        catch(Exception eee) {
        }
    }

    /**
     * Replies with 452|name|j|k|list, where j counts the lobby plus every room and k totals the
     * players in the lobby and in all rooms. Example: 3 lobby players and room r1 with 2 players,
     * 1 of them in game, give j=2, k=5 and the list "대기실 (참여인원: 3),r1 (전체참여인원[2]/게임창가중[1])".
     */
    public void sendRoomList(String name) {
        GServerPlayer player = null;
        int j = 0;
        int k = 0;
        try {
            String message = null;
            //로비리스트
            if(!roomList.isEmpty()) {
                message = new StringBuffer("대기실 (참여인원: ").append(chatList.size()).append("),").toString();
                // Rooms plus one entry for the lobby itself.
                j = roomList.size() + 1;
                k = chatList.size();
                Enumeration e = roomList.elements();
                while(e.hasMoreElements()) {
                    GRoom room = (GRoom)e.nextElement();
                    message = new StringBuffer(message).append(room.roomId).append(" (전체참여인원[").append(room.playerList.size()).
                                                            append("]/게임창가중[").append(room.sessionManList.size()).append("]),").toString();
                    // k starts from the lobby count and adds each room's players, so it counts
                    // everyone known to this lobby.
                    k += room.playerList.size();
                }
                if(message.endsWith(",")) {
                    message = message.substring(0, message.length() - 1);
                }
            }
            else {
                // With no rooms, the single lobby entry carries no trailing comma, so no trimming
                // is needed.
                j = 1;
                k = chatList.size();
                message = new StringBuffer("대기실 (참여인원: ").append(chatList.size()).append(")").toString();
            }
            message = new StringBuffer("452|").append(name).append("|").append(j).append("|").append(k).append("|").append(message).toString();
            player = (GServerPlayer)chatList.get(name);
            if(player != null) {
                player.sendMessage(message);
            }

        }
        catch(Exception eee) {
        }
    }

    /**
     * Sends a fresh room list to each lobby player whose id is set and whose room field is still
     * null.
     */
    public void broadcastRoomList() {
        GServerPlayer player = null;

        Enumeration e = chatList.elements();
        while(e.hasMoreElements()) {
            player = (GServerPlayer)e.nextElement();
            if(player.id != null && player.room == null) {
                sendRoomList(player.id);
            }
        }
    }

    /**
     * roomName is passed through unchanged, so after enterRoom each lobby player receives that
     * room's member list rather than the lobby's.
     */
    public void broadcastUserList(String roomName) {
        GServerPlayer player = null;

        Enumeration e = chatList.elements();
        while(e.hasMoreElements()) {
            player = (GServerPlayer)e.nextElement();
            if(player.id != null && player.room == null) {
                sendUserList(player.id, roomName);
            }
        }
    }

    /**
     * Builds a GRoom for roomName with the named lobby player and stores it, replacing any room
     * already stored under that name, then starts the room's thread. The creator stays in chatList
     * until enterRoom moves them.
     */
    public void makeRoom(String name, String roomName) {
        GServerPlayer player = (GServerPlayer)chatList.get(name);
        room = new GRoom(roomName, player);
        roomList.put(roomName, room);
        for(int i = 0; i < room.playerList.size(); i++) {
            player = (GServerPlayer)room.playerList.elementAt(i);
        }
        room.start();
    }

    /**
     * Removes the player from the lobby first, which also refreshes the lobby user lists, then
     * adds them to the room, then sends the room's member list to those still in the lobby. An
     * unknown room name leaves the player where they are.
     */
    public void enterRoom(String name, String roomName) {
        GRoom room = (GRoom)roomList.get(roomName);
        GServerPlayer player = null;

        if(room != null) {
            player = (GServerPlayer)chatList.get(name);
            removePlayer(player);
            room.addPlayer(player);
            broadcastUserList(roomName);
        }
    }

    /**
     * Removes each listed player through the room, unregisters the room, and sends a new room list
     * to the lobby; an unknown name does nothing.
     */
    public void removeRoom(String roomName) {
        GRoom room = (GRoom)roomList.get(roomName);
        GServerPlayer player = null;

        if(room != null) {
            for(int i = 0; i < room.playerList.size(); i++) {
                player = (GServerPlayer)room.playerList.elementAt(i);
                room.removePlayer(player.id);
            }
            roomList.remove(roomName);
            room = null;
            broadcastRoomList();
        }
    }

    /**
     * message is point,sex,age,win,lose,total,position, e.g. "1000,M,20,3,1,4,A". A non-numeric
     * point keeps the old value, but a missing later field throws. That exception is caught below,
     * so the fields set before it stay changed and no 470 is broadcast.
     */
    public void setProfile(String name, String message) {
        GServerPlayer player = null;

        try {
            player = (GServerPlayer)chatList.get(name);
            if(player != null) {
                StringTokenizer st = new StringTokenizer(message, ",");
                try { player.point = Integer.parseInt(st.nextToken()); } catch(Exception eee) { }
                player.sex = st.nextToken();
                player.age = st.nextToken();
                player.win = st.nextToken();
                player.lose = st.nextToken();
                player.total = st.nextToken();
                player.position = st.nextToken();

                // The raw profile string is rebroadcast to every lobby player.
                String inMessage = new StringBuffer("470|").append(name).append("|").append(message).toString();
                broadcastMessage(inMessage);
            }
        }
        catch(Exception e) {
        }
    }

    /**
     * Searches the lobby first, then each room in turn, returning the first match or null.
     */
    public GServerPlayer getPlayer(String who) {
        GServerPlayer player = null;
        player = (GServerPlayer)chatList.get(who);
        if(player != null) {
            return player;
        }
        if(roomList.isEmpty()) {
            return null;
        }
        Enumeration e = roomList.elements();
        while(e.hasMoreElements()) {
            GRoom room = (GRoom)e.nextElement();
            if((player = room.getPlayer(who)) != null) {
                return player;
            }
        }
        return null;
    }

    /**
     * from is the requester and to is the subject, so whoPlayer holds the subject and toPlayer the
     * requester. The requester gets 472|from|to|profile, or the **^____^** placeholder when the
     * subject is not found. If the requester is not found, nothing is sent.
     */
    public void sendProfile(String from, String to) {
        GServerPlayer whoPlayer = null;
        GServerPlayer toPlayer = null;
        try {
            whoPlayer  = getPlayer(to);
            toPlayer   = getPlayer(from);
            if(whoPlayer != null && toPlayer != null) {
                String message =  new StringBuffer("472|").append(from).append("|").
                                  append(to).append("|").append(whoPlayer.getProfileMessage()).toString();
                toPlayer.sendMessage(message);
            }
            else if(whoPlayer == null && toPlayer != null) {
                String message =  new StringBuffer("472|").append(from).append("|").
                                  append(to).append("|").append("**^____^**").toString();
                toPlayer.sendMessage(message);
            }
        }
        catch(Exception e) {
        }
    }

    /**
     * Same lookup and reply rules as sendProfile, but the reply code is 474, it carries
     * getPlayerInfoMessage, and exceptions are printed.
     */
    public void sendPlayerInfo(String from, String to) {
        GServerPlayer whoPlayer = null;
        GServerPlayer toPlayer = null;
        try {
            whoPlayer  = getPlayer(to);
            toPlayer   = getPlayer(from);
            if(whoPlayer != null && toPlayer != null) {
                String message =  new StringBuffer("474|").append(from).append("|").
                                  append(to).append("|").toString();
                message        += whoPlayer.getPlayerInfoMessage();
                toPlayer.sendMessage(message);
            }
            else if(whoPlayer == null && toPlayer != null) {
                String message =  new StringBuffer("474|").append(from).append("|").
                                  append(to).append("|").append("**^____^**").toString();
                toPlayer.sendMessage(message);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the player under their id without the greeting, announcement or user-list refresh
     * that addPlayer performs. It replaces any entry with the same id, then prints one numbered
     * line per lobby entry, e.g. [1] to [3] for three players.
     */
    public void takePlayer(GServerPlayer player) {
        int i = 0;

        chatList.put(player.id, player);
        Enumeration e = chatList.elements();
        while(e.hasMoreElements()) {
            player = (GServerPlayer)e.nextElement();
            i++;
            System.out.println(new StringBuffer("IIIIII:::[").append(i).append("]").toString());
        }
    }

    /**
     * Endless polling loop: every 100 ms it walks every lobby player and handles one
     * receiveMessage result per player per pass. Interrupts only cut the sleep short. Handlers add
     * and remove chatList entries mid-pass; Hashtable's elements() enumeration is not fail-fast,
     * so this does not throw ConcurrentModificationException.
     */
    public void run() {
        String receive = null; //메시지
        int loopCount = 0;

        while(true) {
            try {
                sleep(100);
            }
            catch(InterruptedException ie) {
            }

            Enumeration e = chatList.elements();
            GServerPlayer player = null;

            int i = 0;
            loopCount++;
            while(e.hasMoreElements()) {
                player = (GServerPlayer)e.nextElement();
                i++;

                try {
                    receive = null;
                    receive = player.receiveMessage();

                    // The line is split on |: the first token is the command, and the second, a
                    // sender id, is read and discarded.
                    if(receive != null && !"".equals(receive)) {
                        StringTokenizer st = new StringTokenizer(receive, "|");
                        String command = st.nextToken();
                        // Commands match by prefix, so any characters after the three-digit code
                        // are ignored.
                        if(command.startsWith("300")) {
                            String name = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            st.nextToken(); //받는 사람 (사용 안 함)
                            // Takes the message token, so a message containing | is cut at the
                            // first pipe. From u1 with "hi" the lobby receives 400|u1|*|[u1] hi.
                            String message = st.nextToken();
                            String outMessage = new StringBuffer("400|").append(name).
                                                append("|*|").append("[").append(name).append("] ").
                                                append(message).toString();
                            broadcastMessage(outMessage);
                        }
                        else if(command.startsWith("302")) {
                            //302|[0]|[1]|[2]|
                            //[0] 메세지보낸사람명, [1] 메세지받는사람명,리스트구분(,), [2] 메시지
                            String name = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            String toId = st.nextToken();
                            String message = st.nextToken();
                            String outMessage = new StringBuffer("402|").append(name).
                                                append("|").append(toId).append("|[").
                                                append(name).append("] ").append(message).toString();
                            // Private message to a single lobby id; a recipient inside a room or
                            // unknown to the lobby gets nothing.
                            sendMessage(toId, outMessage);
                        }
                        else if(command.startsWith("310")) {
                            String name = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            // Sets the id to its own value, so the id in the message has no
                            // effect; addPlayer then acts only if this id is not already a
                            // chatList key.
                            player.id = name;
                            addPlayer(player);
                        }
                        else if(command.startsWith("320")) {
                            String name = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            String message = null;
                            message = new StringBuffer("400|").append(name).
                                             append("|*|").append("[").append(name).
                                             append("]님이 퇴장하셨습니다.").toString();
                            // The leaver is still in chatList, so they receive the departure
                            // notice too; this branch does not remove them from the lobby.
                            broadcastMessage(message);
                            message = new StringBuffer("420|").append(name).
                                      append("|").append("[").append(name).append("]님 안녕히 가세요.").toString();
                            sendMessage(name, message);
                        }
                        else if(command.startsWith("350")) {
                            //350|[0]|[1]
                            //[0]: 대상자, [1]: Room이름
                            //사용자 리스트 요청
                            String name = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            String roomName = st.nextToken();
                            sendUserList(name, roomName);
                        }
                        else if(command.startsWith("352")) {
                            //352|
                            //방 리스트 요청
                            String name = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            sendRoomList(name);
                        }
                        else if(command.startsWith("360")) {
                            //360|[0]|[1]
                            //[0]: 대상자, [1]: Room이름
                            //방만들어 달라고 요청
                            String name = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            String roomName = st.nextToken();
                            // Order matters: the room must be registered before enterRoom can find
                            // it. The 460 reply must go out while the creator is still in
                            // chatList, since sendMessage reaches only lobby players.
                            makeRoom(name, roomName);
                            String message = new StringBuffer("460|").
                                             append(name).append("|").append(roomName).toString();
                            sendMessage(name, message);
                            enterRoom(name, roomName);
                            // After the move, the remaining lobby players learn about the new
                            // room.
                            broadcastRoomList();
                        }
                        else if(command.startsWith("362")) {
                            //362|[0]|[1]
                            //입장메시지
                            String name = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            String roomName = st.nextToken();
                            String message = new StringBuffer("462|").append(name).
                                             append("|").append(roomName).toString();
                            // Replies before entering for the same reason as 360. If the room is
                            // unknown, enterRoom does nothing and room below is null; the
                            // exception that follows is caught by the RuntimeException handler
                            // after the 462 has already gone out.
                            sendMessage(name, message);
                            enterRoom(name, roomName);
                            GRoom room = (GRoom)roomList.get(roomName);
                            // Tells the newcomer who is already in the room, then announces them
                            // and the current player through the room.
                            room.informPlayerList(player);  //입장하는 사람에게 다른 사람의 리스트 정보 알림.
                            room.reportLive(player);
                            room.reportCurrentPlayer();
                        }
                        else if(command.startsWith("366")) {
                            //366|[0]|[1]
                            //[0]: 입장하는 사람명, [1]: Room이름
                            String name = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            String roomName = st.nextToken();
                            String inMessage = new StringBuffer("466|").append(name).
                                               append("|").append(roomName).toString();
                            // The 466 entry notice goes to every lobby player, not to the room.
                            broadcastMessage(inMessage);
                        }
                        else if(command.startsWith("370")) {
                            //370에서 부터 프로파일 세팅과 관련된 내용
                            String name = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            String message = st.nextToken();
                            // The whole comma-separated profile arrives as one token.
                            setProfile(name, message);
                        }
                        else if(command.startsWith("372")) {
                            String from = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            String to = st.nextToken();
                            // from is this connection; to is the player whose profile is
                            // requested.
                            sendProfile(from, to);
                        }
                        else if(command.startsWith("374")) {
                            String from = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            String to = st.nextToken();
                            // Same pattern as 372, for the info reply.
                            sendPlayerInfo(from, to);
                        }
                        else if(command.startsWith("388")) {
                            //초대에 대한 응답을 방 안의 대상자에게 전달
                            try {
                                String from = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                                st.nextToken();
                                String to = st.nextToken();
                                String roomNo = st.nextToken();
                                String inOutviteGubun = st.nextToken();

                                // Relayed unchanged as 688|from|to|roomNo|gubun.
                                String outMessage = new StringBuffer("688|").append(from).append("|").
                                                    append(to).append("|").append(roomNo).append("|").append(inOutviteGubun).toString();
                                // The invite answer goes to the named player inside that room; an
                                // unknown room or player throws, and the inner catch drops the
                                // message.
                                GRoom room = (GRoom)roomList.get(roomNo);
                                player = room.getPlayer(to);
                                player.sendMessage(outMessage);
                            }
                            catch(Exception eee) {
                            }
                        }
                    }
                }
                catch(SocketException ne) {
                    // 소켓이 닫힌 클라이언트는 로비에서 제거함.
                    removePlayer(player);
                }
                catch(IOException ne) {
                    // IO Exception이 발생한 클라이언트는 로비에서 제거함.
                    removePlayer(player);
                }
                catch(RuntimeException ne) {
                    // 필드가 모자라거나 없는 방을 가리킨 메시지는 버리고 로비는 계속 돈다.
                }
            }
        }   // End of while
    }
}
