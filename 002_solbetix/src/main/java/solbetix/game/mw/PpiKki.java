/*
 * Runs the game server: the constructor binds a fixed TCP port and starts a Lobby thread, then
 * run() accepts connections forever, wraps each socket in a ServerPlayer and adds it to the lobby.
 * run() relies on both being set up first.
 */
package solbetix.game.mw;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 1. lobby 생성 및 구동
 * 2. Client 접속 대기, 생성, Client의 Player 생성
 * 3. lobby에 player 등록
 */
public class PpiKki extends Thread {
	final static int MW_GAME_PORT = 4001;
	
	Lobby lobby = null;
	ServerSocket ppikkiSocket = null;

	public static void main(String args[]) {
		System.out.println("MW Game Server Running...");
		PpiKki ppikki = new PpiKki();
		ppikki.start();
	}
	
	public PpiKki() {
		try {
			ppikkiSocket = new ServerSocket(MW_GAME_PORT);
		}
		catch(IOException e) {
			System.out.println(new StringBuffer("IOException: ").append(e).toString());
			// Exits the process if the port cannot be bound, so run() never works with a null
			// server socket.
			System.exit(1);
		}
		
		lobby = new Lobby();
		lobby.start();
	}
	
	public void run() {
		Socket socket = null;
		ServerPlayer player = null;

		System.out.println("PpiKki thread is started...");
		
        while(true) {
            try {
                socket = ppikkiSocket.accept();
                if(socket == null) {
	                System.out.println("Can't create a socket...");
                    continue;
                }
                
	            player = new ServerPlayer(socket, lobby, null);
                if(player == null) {
	                System.out.println("Can't create a player...");
	                continue;
                }
                lobby.addPlayer(player);
            }
            catch(Exception e) {
				e.printStackTrace();
            }
        }
	}
}
