package normevan.MW.src;

import java.util.Hashtable;

public class Lobby extends Thread {
    /**
     * Lobby manages the connected players, the rooms and the groups.
     */
    // Rooms are made in advance as daemon thread.
    static final int ROOM_NUMBER = 6;

    // key, RoomID
    // key, GroupID
    Hashtable chatList;
    Hashtable roomList;
    Hashtable groupList;

    public Lobby() {}
    
    /**
     * Make daemon rooms.
     */
    public void makeDeamonRoom(String roomId) {
    	
    }
    
    public void addPlayer(ServerPlayer player) {
    	
    }

    public void removePlayer(ServerPlayer player) {
        
    }

    /**
     * Take specific player from chatList into a room.
     */
    public void takePlayerIntoRoom(ServerPlayer player, String roomId) {
    	
    }

    /**
     * Take player out of a room and back into chatList.
     */
    public void takePlayerFromRoom(ServerPlayer player, String roomId) {
        
    }

    public ServerPlayer getPlayer(String playerId) {
    	return null;
    }

    public synchronized Group getGroup(String groupId) {
    	return null;
    }

    /**
     * Send message to just one player.
     */
    public void sendMessage(String playerId, String message) {
        
    }

    /**
     * Send message to all players included in that group.
     */
    public void groupcastMessage(String groupId, String message) {
        
    }

    public void broadcastMessage(String message) {
        
    }

    public void broadcastRoomList() {
        
    }

    /**
     * Show updated room list to specific player.
     */
    public void sendRoomList(String playerId) {
        
    }

    /**
     * Send the user list of a room to one player.
     */
    public void sendUserList(String playerId, String roomId) {
        
    }

    /**
     * Broadcast the user list of a room over all players.
     */
    public void broadcastUserList(String roomId) {
        
    }
    
    /**
     * Make new room and insert that to room list.
     */
    public void makeRoom(String playerId, String roomId) {
       
    }
    
    /**
     * Enter selected room
     */
    public boolean enterRoom(String playerId, String roomId) {
        return false;
    }

    /**
     * Remove useless rooms.
     */
    public void removeRoom(String roomId) {
        
    }

    public void broadcastGroupList() {
       
    }

    /**
     * Similar to sendRoomList(String playerId)
     */
    public void sendGroupList(String playerId) {
        
    }

    public void broadcastGroupUserList(String groupId) {
       
    }

    public void sendGroupUserList(String playerId, String groupId) {
        
    }

    public void makeGroup(ServerPlayer player, String groupId, String groupPass) {
        
    }

    /**
     * Enter selected group.
     */
    public void enterGroup(ServerPlayer player, String groupId, String groupPass) {
        
    }

    public void leaveGroup(ServerPlayer player) {
        
    }

    public void joinGame(ServerPlayer player) {
       
    }
    
    public void leaveGame(ServerPlayer player) {
        
    }

    public void run() {
        
    }

	public void destroyPlayer(ServerPlayer player) {
		
	}
}
