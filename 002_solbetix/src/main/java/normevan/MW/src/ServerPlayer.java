/*
 * Server-side record of one connected player: its socket with a text reader and writer, the Lobby,
 * Group and Room it belongs to, and its group and player ids.
 */
package normevan.MW.src;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;

class ServerPlayer {
	
	public Socket socket; /* Client-Server Connection */
	public BufferedReader is;
	public PrintWriter os;
	
	Lobby lobby;
	Group group;
	Room room;
	
	/**
	 * Six rooms, the same count as the rows of ClientLobby.roomButtonImage.
	 */
	static final int ROOM_NUM = 6;


	String groupId;
	
	String playerId;

	/**
	 * Construction can throw IOException, which the code building a player from an accepted socket
	 * must handle.
	 */
	ServerPlayer(Socket socket, Lobby lobby, Room room) throws IOException {
		
	}

	public void getInitialInfo() {
	}

	public void sendMessage(String message) {
	
	}

	public String receiveMessage() throws SocketException, IOException {
		
		return "null";
	}

	protected void clear() {
		
	}
	
	public String toString() {
		return "";
	}
}
