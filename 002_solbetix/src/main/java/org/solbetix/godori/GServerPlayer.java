package org.solbetix.godori;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * 서버에 접속한 플레이어
 */
class GServerPlayer {
	public Socket socket;			//소켓
	BufferedReader is;
	PrintWriter os;
	Lobby lobby;					//플레이어가 있는 대기실
	GRoom room;						//플레이어가 들어간 방 (대기실이면 null)

	String id;						//플레이어 아이디
	int point;						//포인트
	String sex, age, win, lose, total, position;	//프로필

	/**
	 * 플레이어의 생성자
	 * @param socket 소켓
	 * @param lobby 대기실
	 * @param room 방
	 * @throws IOException
	 */
	GServerPlayer(Socket socket, Lobby lobby, GRoom room) throws IOException {
		this.socket = socket;
		this.lobby = lobby;
		this.room = room;
		is = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		// Autoflush is on, so each println goes out at once.
		os = new PrintWriter(socket.getOutputStream(), true);
	}

	/**
	 * 접속 인사를 보내고 플레이어의 아이디를 받는다.
	 */
	public void validation() throws IOException {
		sendMessage("Godori Server");
		// The first line after the greeting is taken as the id; it is null if the client closes
		// first.
		id = is.readLine();
	}

	/**
	 * 플레이어에게 message 전송
	 */
	public void sendMessage(String message) {
		os.println(message);
	}

	/**
	 * 플레이어가 보낸 메세지 받기 (10ms 안에 한 줄이 다 오지 않으면 null, 온 부분은 다음 번에 다시 읽는다)
	 */
	public String receiveMessage() throws SocketException, IOException {
		String message = null;
		try {
			// The mark lets a timed-out read go back to the start of the line. A partial line
			// longer than 8192 chars invalidates the mark, and reset then throws IOException.
			is.mark(8192);
			message = is.readLine();
		} catch (SocketTimeoutException e) {
			is.reset();
			return null;
		}
		if (message == null) {
			// End of stream is turned into SocketException, so callers treat a closed peer like a
			// broken socket.
			throw new SocketException("[" + id + "] 연결이 끊어졌습니다.");
		}
		return message;
	}

	/**
	 * 프로필: point,sex,age,win,lose,total,position
	 */
	public String getProfileMessage() {
		// Fields go out in this fixed order; an unset field prints as "null".
		return point + "," + sex + "," + age + "," + win + "," + lose + "," + total + "," + position;
	}

	/**
	 * 검색 결과: 방이름,상태
	 */
	public String getPlayerInfoMessage() {
		// A null room means the player is in the lobby.
		if (room == null) {
			return "대기실,대기중";
		}
		return room.roomId + "," + (room.inSession(this) ? "게임중" : "관전중");
	}
}
