/*
 * Thread with a main method, holding a Lobby and a ServerSocket field and a port constant shared
 * with ClientLobby.
 */
package normevan.MW.src;

import java.net.ServerSocket;

public class PpiKki extends Thread {

    /*
	 *  Constants.
	 */
	
	static final int MW_GAME_PORT = 4001;

    Lobby lobby;

    /**
     *  Socket Connection
     */

    ServerSocket ppikkiSocket;

	public static void main(String args[]) {
		
	}

	public PpiKki(){}

	public void run() {
        
	}
}
