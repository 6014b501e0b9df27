package solbetix.game.mw;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;

/***
 * ServerPlayer 클래스
 *
 */
class ServerPlayer {
	public Socket socket;					//소켓
	public BufferedReader is;
	public PrintWriter os;
	Lobby lobby;							//플레이어가 있는 대기실
	Group group;							//플레이어가 속한 그룹
	Room room;
	static final int ROOM_NUM = 6;			//방 챗리스트 사이즈

	String groupId;							//그룹 아이디
	String playerId;						//플레이어의 닉네임

	/**
	 * 플레이어의 생성자
	 * @param socket 소켓
	 * @param lobby 대기실
	 * @param room 방
	 * @throws IOException
	 */
	ServerPlayer(Socket socket, Lobby lobby, Room room) throws IOException {
		this.socket = socket;
		this.lobby = lobby;
		this.room = room;

		is = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		os = new PrintWriter(socket.getOutputStream(), true);

		// This runs before the timeout is set, so the first readLine blocks until the client sends
		// its nickname. A failed read leaves playerId null.
		getInitialInfo();

		// 대기실과 방 쓰레드가 돌아가며 읽으므로 기다리지 않는다
		socket.setSoTimeout(10);
	}

	/**
	 * 접속유저의 기본 정보
	 * 클라이언트는 첫 줄을 읽고 나서 닉네임을 보낸다
	 */
	public void getInitialInfo() {
		sendMessage("000|**SERVER**|M-W 딜레마 게임 서버입니다.");
		try {
			playerId = is.readLine();
		}
		catch(IOException e) {
			System.out.println(new StringBuffer("IOException: ").append(e).toString());
		}
	}

	/**
	 * 플레이어에게 message 전송
	 */
	public void sendMessage(String message) {
		if(os != null && message != null) {
			os.println(message);
		}
	}

	/**
	 * 플레이어가 보낸 메세지 받기, 없으면 ""
	 */
	public String receiveMessage() throws SocketException, IOException {
		String message = null;

		try {
			// The mark lets a timed-out partial line be read again later. It holds up to 8192
			// characters.
			is.mark(8192);
			message = is.readLine();
		}
		catch(InterruptedIOException e) {
			// 줄 중간에 시간이 다 되면 읽은 글자를 되돌려 다음에 이어 읽는다
			try { is.reset(); } catch(IOException ie) {}
			return "";
		}

		// A null line means the peer closed the stream, so callers get a SocketException, kept
		// apart from "" for no data yet.
		if(message == null) {
			throw new SocketException(new StringBuffer("Connection closed: ").append(this).toString());
		}
		return message;
	}

	/**
	 * Player clear
	 */
	protected void clear() {
		group = null;
		groupId = null;
		room = null;
	}

	/**
	 * Player의 정보를 IP : Player 정보
	 */
	public String toString() {
		return new StringBuffer(socket.getInetAddress().getHostAddress()).append(" : ").append(playerId).toString();
	}
}
