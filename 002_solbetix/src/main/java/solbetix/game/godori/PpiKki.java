/*
 * Runs the game server: main builds a PpiKki on port 4001, whose constructor opens the listening
 * socket and starts the Lobby thread before run begins accepting clients. Each accepted socket
 * becomes a GServerPlayer bound to that lobby. The player is validated, is sent the room list, and
 * joins the lobby, and then the room list is broadcast to everyone.
 */
package solbetix.game.godori;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

//게임서버
public class PpiKki extends Thread{
	
	public static void main(String args[])
	{
		System.out.println("Godori Server up and running...");
		System.out.println("Godori Pae Initializing.........");
		PpiKki ppikki = new PpiKki(GODORI_PORT);
		ppikki.start();
	}
	public static final int GODORI_PORT = 4001;
	Lobby lobby = null;
	int port = GODORI_PORT;
	ServerSocket ppikkiSocket = null;

	public PpiKki(int port)
	{
		try
		{
			this.port = port;
			//server socket을 open
			ppikkiSocket = new ServerSocket(this.port);
			System.out.println("GServer listening on 4001 PORT");
		}
		catch (IOException e)
		{
			System.out.println("Couldn't access port 4001PORT");
			System.exit(1);
		}
		// The lobby is created only after the socket has opened, because a failure above exits the
		// process first.
		lobby = new Lobby();
		lobby.start();
	}

	public void run()
	{
		Socket socket = null;
		GServerPlayer player = null;
		System.out.println("Lobby thread is started...");
		while (true)
		{
			try
			{
				//클라이언트의 접속을 기다린다.
				socket = ppikkiSocket.accept();
				if (socket == null) continue;

				//클라이언트 객체를 생성한다.
				player = new GServerPlayer(socket, lobby, null);
				if (player == null){
					System.out.println("PLAYER is null");
					continue;}
				player.validation();
				//로비에 접속하면서 방의 리스트를 전송
				lobby.sendRoomList(player.id);
				//로비의 playerList에 추가
				lobby.addPlayer(player);
				lobby.broadcastRoomList();
				player.socket.setSoTimeout(10);
			}
			//예외검출
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
