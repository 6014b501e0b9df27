package normevan.MW.src;

import java.util.Vector;

/**
 *  Class Room.java which will be a card game room. if users enter room, this will start.
 *  Users select group(side), if all users choose groups, card game will start. 
 *
 */
class Room extends Thread {

	static int roomCount = 0;

	static final int GROUP_NUMBER = 2;
	static final int MATCH_NUMBER = 8;

	String roomId;

	ServerPlayer hostPlayer;
	Vector groupList;
	Vector playerList;		/* current player list in room */

	int putCount;
	int matchCount;
	boolean inGame;

    public Room(String roomId) {
        
    }

    public Room(String roomId, ServerPlayer player) {
       
    }

    public synchronized void addPlayer(ServerPlayer player) {
       
    }

    public synchronized void removePlayer(ServerPlayer player) {
       
    }

    public synchronized void removePlayer(String playerId) {
        
    }

    public synchronized void removeAllToLobby() {
        
    }

    public synchronized ServerPlayer getPlayer(String playerId) {
    	return null;
    }

    public synchronized Group getGroup(String groupId) {
    	return null;
    }

    public void sendMessage(String playerId, String message) {
       
    }

    public void groupcastMessage(String groupId, String message) {
        
    }

    public void broadcastMessage(String message) {
        
    }

    void sendUserList(String playerId) {
        
    }

    void sendUserList(ServerPlayer player) {
        
    }

    void broadcastUserList() {
      
    }

    public synchronized void clearPae() {
     
    }

    public synchronized void clearGame() {
     
    }

    public synchronized void startGame() {
     
    }

    public synchronized void putPae (String groupId, String mw) {
       
    }

    /**
     * Game is finished, sending the result(win and loo) and clear the room which is default
     * state of Room class
     */
    public synchronized void finishGame() {
       
    }

    public synchronized void calculatePoint() {
        
    }

    public synchronized void sendPoint() {
       
    }

    // group will be selected by user, So player should request.
    public synchronized void joinGame(ServerPlayer player) {
    
    }

    public void run() {
    
    }
}
