/*
 * Tests the old PpiKki server and the old client classes. Server tests use Player clients from the
 * newer godori test, which send pipe-separated lines and wait for a line with a given prefix; they
 * cover lines split over two writes, malformed lines, room member lists and what a spectator sees.
 * Client tests drive ClientLobby over a bare socket pair, and GClient with its output caught in a
 * StringWriter.
 */
package org.solbetix.godori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.Test;
import org.solbetix.test.TestSite;

import solbetix.game.godori.GodoriServerTest.Player;

/**
 * 예전 고도리 (org.solbetix.godori): 서버는 빈 포트에 띄워 소켓으로, 클라이언트의 판 끝내기는
 * 사이트(TestSite)의 예제 페이지를 문서 위치로 하여 부른다.
 */
public class OldGodoriTest {
	/**
	 * Set by startServer; JUnit makes a new instance per test, so each test has its own port.
	 */
	int port;

	/**
	 * Opening a ServerSocket on port 0 picks a free port, which is closed and handed to PpiKki.
	 */
	void startServer() throws IOException {
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		new PpiKki(port).start();
	}

	@Test
	public void lobbyGoesOnAfterSplitLinesShortLinesAndMissingRooms() throws Exception {
		startServer();
		Player a = new Player("a", port);
		// The lobby reply, which must come back the same after each bad input below.
		String rooms = "452|a|1|1|대기실 (참여인원: 1)";	// 클라이언트가 아는 대기실 이름
		assertEquals(rooms, a.expect("452|"));
		// "35" goes without a newline and "2|a" 200 ms later, so the server must join them into
		// 352|a, a new list request.
		a.out.print("35");
		a.out.flush();
		Thread.sleep(200);			// 한 줄이 두 번에 나뉘어 온다
		a.send("2|a");
		assertEquals(rooms, a.expect("452|"));
		a.send("300|a|*||");		// 채팅 글이 "|" 뿐이다
		a.send("362|a|gone");		// 없어진 방에 들어간다
		a.send("352|a");
		// If the list still arrives after the two bad lines, neither stopped the handling of this
		// player.
		assertEquals(rooms, a.expect("452|"));
	}

	@Test
	public void enteringARoomListsItsOwnPlayers() throws Exception {
		startServer();
		Player a = new Player("a", port);
		a.send("360|a|r1");
		a.expect("460|");
		Player c = new Player("c", port);
		// r2 comes after r1, so b entering r1 must see only a and b, not c.
		c.send("360|c|r2");			// 나중에 만든 방
		c.expect("460|");
		Player b = new Player("b", port);
		b.send("362|b|r1");
		assertEquals("632|*|a,b", b.expect("632|"));
	}

	@Test
	public void aSpectatorSeesTakenCardsUnderTheirOwner() throws Exception {
		startServer();
		Player[] p = new Player[3];
		for (int i = 0; i < 3; i++) {
			p[i] = new Player("p" + i, port);
			p[i].send((i == 0 ? "360|p0|r1" : "362|p" + i + "|r1"));
			// Accepts the reply to either creating or entering, as long as it starts with 46.
			p[i].expect("46");
			p[i].send("502|p" + i + "|*|join");
		}
		p[0].expect("650|*|STARTSESSION");
		// p1이 이기고 다음 판은 p1부터: 자리 순서는 그대로 p0, p1, p2
		p[1].send("560|p1|ONSTOP|3");
		p[1].send("560|p1|FINISHSESSION");
		// Finishing asks everyone GO/DIE, and three STARTGO answers start the next session.
		p[0].expect("650|*|GO/DIE?");
		for (int i = 0; i < 3; i++) p[i].send("560|p" + i + "|STARTGO");
		p[0].expect("650|*|STARTSESSION");
		p[0].send("512|$$바닥$$|p0|7");	// p0가 바닥의 7번 패를 가져간다
		p[0].expect("612|");
		Player s = new Player("s", port);
		s.send("362|s|r1");
		// A spectator entering later must get the taken card listed under its owner p0.
		assertEquals("680|*|p0|7", s.expect("680|*|p"));
	}

	@Test
	public void aLineInTwoPartsIsReadWholeAndNothingIsSentUnconnected() throws Exception {
		ServerSocket server = new ServerSocket(0);
		Socket socket = new Socket("127.0.0.1", server.getLocalPort());
		Socket from = server.accept();
		// A real socket pair gives the client the short read timeout it has when connected.
		socket.setSoTimeout(10);
		ClientLobby client = new ClientLobby();
		client.sendToServer("300|a|*|안녕");	// 서버에 붙지 못한 클라이언트
		client.is = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		// The first part stops in the middle of a Korean word; the client must return "" and keep
		// the bytes already read.
		from.getOutputStream().write("400|a|*|[a] 안".getBytes("UTF-8"));
		Thread.sleep(100);
		assertEquals("", client.receiveMessage());
		from.getOutputStream().write("녕\n".getBytes("UTF-8"));
		String line = "";
		// Each read is bounded by the 10 ms timeout; once the rest arrives the whole line must
		// come back.
		for (int i = 0; i < 100 && "".equals(line); i++) line = client.receiveMessage();
		assertEquals("400|a|*|[a] 안녕", line);
		socket.close();
		from.close();
		server.close();
	}

	@Test
	public void thirdSsamEndsTheGameAndTheSiteStoresIt() throws Exception {
		final URL page = new URL(TestSite.get().url("/normevan/godori/Godori.html"));
		ClientLobby lobby = new ClientLobby() {		// 뷰어 없이: 문서 위치는 사이트의 예제 페이지, 그림은 빈 것
			public URL getDocumentBase() { return page; }
			public Image getImage(URL url, String name) { return createImage(1, 1); }
			public void showStatus(String status) { fail(status); }
		};
		Frame frame = new Frame();
		frame.add(lobby);
		// addNotify gives the lobby a peer without showing the frame, so createImage can return an
		// image.
		frame.addNotify();
		try {
			GClient board = new GClient(lobby);
			StringWriter sent = new StringWriter();
			// Lines meant for the server are caught in a StringWriter instead of a socket.
			lobby.os = new PrintWriter(sent);
			lobby.playerId = "old1";
			board.idString = new String[] {"old1", "old2", "old3"};
			board.playerPoint = new int[] {-100, -100, -100};	// 점수표에서 solbetix.game.godori 시험의 순위보다 아래에 둔다
			board.playerSsamCount[0] = 2;
			// Two ssams are already counted, so this one is the third and must send FINISHSESSION
			// last.
			board.doSsam(5);
			assertTrue(sent.toString(), sent.toString().trim().endsWith("560|old1|FINISHSESSION"));
			// The board chat must then announce the third ssam for old1.
			board.processMessage("660|old1|ONSTOP|TRIPLESSAM");
			assertTrue(board.boardChatArea.getText().contains("old1님이 3번 쌈"));
			board.joinButton.setEnabled(false);
			board.processMessage("650|*|JOINSESSION");
			assertFalse(board.joinButton.isEnabled());	// 이미 앉은 사람에게는 참가하기를 주지 않는다

			String top = new String(new URL(TestSite.get().url("/normevan/godori/TopTen.jsp")).openStream().readAllBytes(), "EUC-KR");
			// old1 must stand 20 points above its start and old2 10 below, with the counts shown.
			assertTrue(top, top.contains("<td>old1</td><td>-80</td><td>1</td><td>0</td><td>1</td>"));
			assertTrue(top, top.contains("<td>old2</td><td>-110</td><td>0</td><td>1</td><td>1</td>"));
		} finally {
			// Releases the frame's peer even when an assertion fails.
			frame.dispose();
		}
	}
}
