/*
 * Starts a PpiKki game server on a free port before each test and talks to it as clients do, one
 * pipe-separated line per message over UTF-8 sockets. Player wraps one connection, and its
 * expect() reads past lines until one with the wanted prefix comes, so tests assert only the
 * messages they care about. room() and deal() build on Player to set up a room and a dealt hand.
 * The tests then check lobby lists, chat, profiles, invitations, surviving bad input, and the next
 * hand after a finished one.
 */
package solbetix.game.godori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * 고도리 서버(PpiKki)를 빈 포트에 띄우고 클라이언트가 보내는 그대로 소켓으로 주고받는다.
 */
public class GodoriServerTest {
	int port;
	PpiKki server;

	@Before
	public void startServer() throws IOException {
		// Binding port 0 and closing at once yields a port that was free for PpiKki to take.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		server = new PpiKki(port);
		server.start();
	}

	/** 로비에 들어온 클라이언트 하나 (예전 고도리 시험도 쓴다) */
	public static class Player {
		public String id;
		public PrintWriter out;
		BufferedReader in;

		public Player(String id, int port) throws IOException {
			this.id = id;
			Socket socket = new Socket("127.0.0.1", port);
			// The 10 s read timeout keeps expect() from waiting forever; a message that never
			// comes ends the test with a SocketTimeoutException.
			socket.setSoTimeout(10000);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
			in.readLine();		// 접속 인사
			out.println(id);
			// Login is done once the 410 line for this id arrives.
			expect("410|" + id + "|");
		}

		public void send(String message) {
			out.println(message);
		}

		/** prefix로 시작하는 메시지가 올 때까지 읽는다. */
		public String expect(String prefix) throws IOException {
			// Lines without the prefix are skipped and lost; if the stream ends first, fail() ends
			// the test.
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith(prefix)) return line;
			}
			fail(id + ": no " + prefix);
			return null;
		}
	}

	/** ids[0]이 방을 만들고 나머지가 들어온다 (게임창에 들어온 것까지). */
	Player[] room(String roomId, String... ids) throws IOException {
		Player[] players = new Player[ids.length];
		for (int i = 0; i < ids.length; i++) {
			players[i] = new Player(ids[i], port);
			// Only the first player sends 360 to make the room; each player then joins with 362,
			// enters the game window with 501 and waits for JOINSESSION.
			if (i == 0) players[i].send("360|" + ids[i] + "|" + roomId);
			players[i].send("362|" + ids[i] + "|" + roomId);
			players[i].send("501|" + ids[i] + "|*|enter");
			players[i].expect("650|*|JOINSESSION");
		}
		return players;
	}

	/** 세 명이 참가하여 패를 돌린다; 받은 패를 "받는사람:장수,..."로 돌려준다. */
	String deal(Player[] players) throws IOException {
		String deal = "";
		for (int i = 0; i < players.length; i++) {
			// Each player sends join with 502, and the deal then arrives at players[0] as five 630
			// lines.
			players[i].send("502|" + players[i].id + "|*|join");
		}
		Set<String> cards = new HashSet<String>();
		for (int i = 0; i < 5; i++) {
			// The fields are the code, the receiver and a comma-separated card list; deal records
			// receiver:count, for example a:7, in arrival order.
			String[] f = players[0].expect("630|").split("\\|");
			deal += f[1] + ":" + f[2].split(",").length + ",";
			cards.addAll(Arrays.asList(f[2].split(",")));
		}
		// The five piles together hold 49 distinct cards (6 + 7 + 7 + 7 + 22), so no card is dealt
		// twice.
		assertEquals(49, cards.size());
		players[0].expect("650|*|STARTSESSION");
		return deal;
	}

	@Test
	public void enteringTheLobbyGivesTheUserAndRoomLists() throws IOException {
		Player a = new Player("a", port);
		// On entering, a receives the waiting room's user list as 450 and the room list as 452,
		// naming the waiting room with one participant.
		assertEquals("450|a|대기실|a", a.expect("450|"));
		assertEquals("452|a|1|1|대기실 (참여인원: 1)", a.expect("452|"));
	}

	@Test
	public void lobbyChatGoesToAllAndWhisperToOne() throws IOException {
		Player a = new Player("a", port);
		Player b = new Player("b", port);
		a.send("300|a|*|안녕하세요");
		assertEquals("400|a|*|[a] 안녕하세요", b.expect("400|a|"));
		// The whisper 302 has an empty second field, then sender a and receiver b; b gets it as
		// 402.
		a.send("302||a|b|귓속말");
		assertEquals("402|a|b|[a] 귓속말", b.expect("402|"));
	}

	@Test
	public void profileAndIdSearch() throws IOException {
		Player a = new Player("a", port);
		Player b = new Player("b", port);
		// 370 stores a profile that others receive as 470; 372 asks for a stored profile, and 374
		// for where a user is, with an unknown id answered by a fixed text.
		a.send("370|a|1000,남,25,3,1,4,학생");
		b.expect("470|a|");
		b.send("372|b|a");
		assertEquals("472|b|a|1000,남,25,3,1,4,학생", b.expect("472|"));
		b.send("374|b|a");
		assertEquals("474|b|a|대기실,대기중", b.expect("474|"));
		b.send("374|b|nobody");
		assertEquals("474|b|nobody|**^____^**", b.expect("474|"));
	}

	@Test
	public void joiningANamedRoomListsItsOwnPlayers() throws IOException {
		Player a = room("r1", "a")[0];
		// c's room r2 also exists, so the 632 list for r1 must name only a and b.
		room("r2", "c");		// 나중에 만든 방
		Player b = new Player("b", port);
		b.send("374|b|a");
		assertEquals("474|b|a|r1,관전중", b.expect("474|"));
		b.send("362|b|r1");
		assertEquals("462|b|r1", b.expect("462|"));
		assertEquals("632|*|a,b", b.expect("632|"));
		b.send("501|b|*|enter");
		assertEquals("601|b|*|enter", a.expect("601|"));
	}

	@Test
	public void lobbyAndRoomOutliveABadMessage() throws Exception {
		Player a = room("r1", "a")[0];
		// An empty chat line must not stop the room: the next chat still comes back as 600.
		a.send("500|a|*|");			// 빈 채팅 칸에서 Enter
		a.send("500|a|*|안녕");
		assertEquals("600|a|*|[a] 안녕", a.expect("600|"));
		Player b = new Player("b", port);
		// The server must get past a join to the missing r9 and join the two writes of the chat
		// into one line.
		b.send("362|b|r9");			// 그 사이 없어진 방
		b.out.print("300|b|*|안");	// 한 줄이 두 번에 나뉘어 온다
		b.out.flush();
		Thread.sleep(300);
		b.send("녕");
		assertEquals("400|b|*|[b] 안녕", b.expect("400|b|"));

		// The room is a thread kept in the lobby's roomList under its name; join waits up to 5 s
		// for it to end after a, the last member, exits with 504.
		GRoom r1 = (GRoom) server.lobby.roomList.get("r1");
		a.send("504|a|*|exit");		// 마지막 사람이 나가면 방 스레드도 끝난다
		r1.join(5000);
		assertFalse(r1.isAlive());
	}

	@Test
	public void invitationIsAnswered() throws IOException {
		Player a = room("r1", "a")[0];
		Player b = new Player("b", port);
		a.send("584|a");
		assertEquals("684|a|대기실|b", a.expect("684|"));
		a.send("586|a|b");
		assertEquals("486|a|b|r1", b.expect("486|"));
		b.send("388|b|a|r1|JOIN");
		assertEquals("688|b|a|r1|JOIN", a.expect("688|"));
	}

	@Test
	public void finishedHandDealsAgainAndTheWinnerLeads() throws IOException {
		Player[] p = room("r1", "a", "b", "c");
		// The deal gives 6 floor cards, 7 to each player and 22 left in the pile.
		assertEquals("$$바닥$$:6,a:7,b:7,c:7,$$기리$$:22,", deal(p));
		assertEquals("650|a|TURN|a", p[0].expect("650|a|TURN|"));
		// a ends its turn with FINISHPUT, which passes the turn to b; b then stops with ONSTOP and
		// ends the hand with FINISHSESSION.
		p[0].send("560|a|FINISHPUT");
		p[0].expect("650|b|TURN|b");
		p[1].send("560|b|ONSTOP|5");
		p[1].send("560|b|FINISHSESSION");
		// Every player is asked GO/DIE, and once each answers STARTGO a new hand starts with b,
		// the last winner, leading.
		for (int i = 0; i < 3; i++) {
			p[i].expect("650|*|GO/DIE?");
		}
		for (int i = 0; i < 3; i++) {
			p[i].send("560|" + p[i].id + "|STARTGO");
			p[i].expect("660|" + p[i].id + "|STARTGO");
		}
		p[0].expect("650|*|STARTSESSION");
		assertEquals("650|b|TURN|b", p[0].expect("650|b|TURN|"));

		// 두 번째 판: b가 먹은 패를 관전자는 b의 패로 본다
		p[1].send("512|$$바닥$$|b|5");
		p[1].expect("612|");
		Player d = new Player("d", port);
		d.send("362|d|r1");
		d.expect("680|*|$$바닥$$|");
		assertEquals("680|*|b|5", d.expect("680|*|"));
	}
}
