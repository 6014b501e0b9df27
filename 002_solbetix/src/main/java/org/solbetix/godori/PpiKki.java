/*
 * Runs the game server. Construction binds a ServerSocket to the given port, exiting the process
 * if that fails, then creates and starts a Lobby thread. Once started, run accepts connections
 * forever, wraps each socket in a GServerPlayer tied to that lobby, and registers the player with
 * the lobby.
 */
package org.solbetix.godori;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class PpiKki extends Thread {
	// server variable
	public final static int GODORI_PORT = 4001;
	Lobby lobby = null;
	int port = GODORI_PORT;
	ServerSocket ppikkiSocket = null;
        
	public static void main(String[] args) {
		System.out.println("Godori Server up and running...");
		System.out.println("Godori Pae Initializing.........");

		PpiKki ppikki = new PpiKki(GODORI_PORT);
		ppikki.start();
	}
	
	/**
	 * The port is bound here, not in run, so a busy port ends the program before the lobby or
	 * accept loop start.
	 */
	public PpiKki(int port) {
		try {
			this.port = port;
			ppikkiSocket = new ServerSocket(this.port);
			System.out.println("GServer listening on 4001 PORT");
		} catch (IOException e) {
			System.out.println("Couldn't access port 4001PORT");
			System.exit(1);
		}

		// 로비 객체 생성......
		lobby = new Lobby();
		lobby.start();
	}

	public void run() {
		Socket socket = null;
		GServerPlayer player = null;

		System.out.println("Lobby thread is started...");
		
		// The loop has no exit; an exception on one connection is printed and the loop goes on to
		// the next accept.
		while (true) {
			try {
				socket = ppikkiSocket.accept();
				if (socket != null) {
					player = new GServerPlayer(socket, lobby, null);
					if (player != null) {
						// validation runs first because the next call uses player.id; the player
						// is added before the room list is broadcast.
						player.validation();
						lobby.sendRoomList(player.id);
						lobby.addPlayer(player);
						lobby.broadcastRoomList();
						// Gives the socket a 10 ms read timeout, set only after the lobby has the
						// player.
						player.socket.setSoTimeout(10);
					} else {
						System.out.println("PLAYER is null");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
