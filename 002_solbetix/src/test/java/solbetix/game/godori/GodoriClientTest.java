/*
 * Runs the Godori lobby client from the site's example page in the viewer, connected to a game
 * server started in its own process on the fixed port. The tests then drive the client through
 * extra raw-socket users and direct calls on its board. Setup skips the whole class when the
 * server cannot start, and teardown waits for that process to end. Several tests swap the lobby's
 * os writer for a StringWriter to capture or silence what the client sends, and restore it in
 * finally.
 */
package solbetix.game.godori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solbetix.test.TestSite;

import appletviewer.AppletViewer;

/**
 * 사이트(TestSite)가 내주는 예제 페이지의 클라이언트를 뷰어로 띄운다. 클라이언트는 4001 포트에만 붙으므로
 * 서버는 README의 명령 그대로 따로 띄우고 (포트가 비어 있을 때만), 끝나면 내린다.
 */
public class GodoriClientTest {
	static Process server;
	static ClientLobby lobby;

	@BeforeClass
	public static void open() throws Exception {
		// server() returns null when the process ends before printing its ready line.
		server = TestSite.server("solbetix.game.godori.PpiKki", "GServer listening");
		// With no server, assumeNotNull marks every test in the class as skipped rather than
		// failed.
		Assume.assumeNotNull("port 4001 is in use", server);
		lobby = (ClientLobby) AppletViewer.open(TestSite.get().url("/normevan/godori/Godori.html"), null, "id=tester");
	}

	@AfterClass
	public static void close() throws InterruptedException {
		if (lobby != null) AppletViewer.close(lobby);
		if (server != null) {
			server.destroy();
			server.waitFor();   // 4001 포트가 비어야 다음 서버가 뜬다
		}
	}

	/** 보이는 type의 대화상자가 뜰 때까지 기다린다. */
	static Window waitFor(Class type) throws InterruptedException {
		// Polls every 100 ms for about ten seconds; the sleep sits in the loop's update part, so
		// it comes after each pass.
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) return w;
			}
		}
		fail("no " + type.getSimpleName());
		return null;
	}

	@Test
	public void aRoomNameInUseIsRefused() throws Exception {
		// A second user connects by raw socket, skips the greeting line, sends its id, then makes
		// room r1 with 360.
		Socket other = new Socket("127.0.0.1", PpiKki.GODORI_PORT);
		new BufferedReader(new InputStreamReader(other.getInputStream())).readLine();
		PrintWriter os = new PrintWriter(other.getOutputStream(), true);
		os.println("other");
		os.println("360|other|r1");
		// Waits for the lobby's room list to show the waiting room and r1.
		for (int i = 0; lobby.roomList.getItemCount() < 2; i++, Thread.sleep(100)) {
			if (i == 100) fail("no room list");
		}
		// Pressing the make button opens the name dialog and may not return until that dialog
		// closes, so the press runs on its own thread while this one fills the dialog in.
		Thread make = new Thread() {
			public void run() {
				lobby.makeButton.dispatchEvent(new ActionEvent(lobby.makeButton, ActionEvent.ACTION_PERFORMED, "방만들기"));
			}
		};
		make.start();
		TextDialog name = (TextDialog) waitFor(TextDialog.class);
		name.field.setText("r1");
		name.dispose();
		// r1 is already taken, so the client shows a WarningDialog and stays in the lobby.
		waitFor(WarningDialog.class).dispose();
		make.join(5000);
		assertTrue(lobby.currentRoomIsLobby);
		other.close();
	}

	@Test
	public void pointRulesOfTheWinner() throws Exception {
		GClient board = lobby.boardPanel;
		PrintWriter os = lobby.os;
		StringWriter sent = new StringWriter();
		// What the board sends is captured in sent instead of going to the server.
		lobby.os = new PrintWriter(sent);
		try {
			board.idString = new String[] {"tester", "b", "c"};

			// 세 번째 쌈: 20점을 따고 다음 판으로
			board.playerSsamCount[0] = 2;
			board.doSsam(5);
			assertTrue(sent.toString().contains("560|tester|WINNER|20|[3번 쌈]"));
			assertTrue(sent.toString().trim().endsWith("560|tester|FINISHSESSION"));

			// 피 10장으로 3점 스톱: 피 한 장뿐인 b는 피박(두 배), 고를 부르고 진 b는 독박
			sent.getBuffer().setLength(0);
			board.playerMePaeList = cards(2, 3, 6, 7, 10, 11, 14, 15, 18, 19);
			board.player1PaeList = cards(22);
			board.player2PaeList = cards(23, 26, 27, 30, 31, 34);
			board.playerSsamCount[0] = 0;
			// playerScore[0] of 3 is the stop score, and playerGoCount[1] of 1 marks b as having
			// called go.
			board.playerScore[0] = 3;
			board.playerGoCount[1] = 1;
			board.doProcessPoint();
			// Lines are split on an optional \r since println uses the platform line separator.
			// b's 6 is the 3 points doubled for pibak, and the DOKBAK line sums what b pays for
			// both losers: 6 + 3 = 9.
			String[] lines = sent.toString().split("\\r?\\n");
			assertEquals("560|tester|WINNER|3|[]", lines[0]);
			assertEquals("560|b|LOSER|6|[피박]", lines[1]);
			assertEquals("560|c|LOSER|3|[]", lines[2]);
			assertEquals("560|b|DOKBAK|9|[피박], []", lines[3]);
			assertTrue(sent.toString().contains("560|b|POINT|-9"));	// 0 아래로 내려간 포인트도 알린다

			// 두 판의 포인트와 승패가 사이트에 올라갔다 (포인트는 테스트가 돌려주지 않아 0에서 센다)
			String top = new String(new URL(TestSite.get().url("/normevan/godori/TopTen.jsp")).openStream().readAllBytes(), "EUC-KR");
			// The page is decoded as EUC-KR and matched on whole table rows, so the rank and every
			// column must agree.
			assertTrue(top, top.contains("<td>1</td><td>tester</td><td>9</td><td>2</td><td>0</td><td>2</td>"));
			assertTrue(top, top.contains("<td>2</td><td>b</td><td>-9</td><td>0</td><td>2</td><td>2</td>"));
			assertTrue(top, top.contains("<td>3</td><td>c</td><td>-10</td><td>0</td><td>2</td><td>2</td>"));
		} finally {
			lobby.os = os;
		}
	}

	@Test
	public void theBoardFollowsTheServersNotices() throws Exception {
		GClient board = lobby.boardPanel;
		PrintWriter os = lobby.os;
		// Discards what the board sends while it handles the notices.
		lobby.os = new PrintWriter(new StringWriter());
		try {
			board.idString = new String[] {"tester", "b", "c"};
			board.joinButton.setEnabled(false);
			board.processMessage("650|*|JOINSESSION");
			assertFalse(board.joinButton.isEnabled());	// 이미 앉은 사람에게는 참가하기를 주지 않는다
			// An ONSTOP notice with TRIPLESSAM is written into the board chat under the player's
			// id.
			board.processMessage("660|b|ONSTOP|TRIPLESSAM");
			assertTrue(board.boardChatArea.getText().contains("b님이 3번 쌈"));
		} finally {
			lobby.os = os;
		}
	}

	@Test
	public void whisperingWithNoRoomSelectedDoesNothing() {
		// With no room selected, the first popup item must return without throwing; the test
		// passes when the dispatch completes.
		int selected = lobby.roomList.getSelectedIndex();
		if (selected >= 0) lobby.roomList.deselect(selected);
		MenuItem whisper = lobby.popupMenu.getItem(0);
		whisper.dispatchEvent(new ActionEvent(whisper, ActionEvent.ACTION_PERFORMED, whisper.getLabel()));
	}

	@Test
	public void aLineInTwoPartsIsReadWholeAndNothingIsSentUnconnected() throws Exception {
		// A loopback socket pair lets the test write into the client's reader in pieces.
		ServerSocket server = new ServerSocket(0);
		Socket socket = new Socket("127.0.0.1", server.getLocalPort());
		Socket from = server.accept();
		// The 10 ms read timeout makes receiveMessage return "" instead of blocking when no full
		// line has arrived.
		socket.setSoTimeout(10);
		ClientLobby client = new ClientLobby();
		// Sending before any connection has been made must return quietly.
		client.sendToServer("300|a|*|안녕");	// 서버에 붙지 못한 클라이언트
		client.is = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		from.getOutputStream().write("400|a|*|[a] 안".getBytes("UTF-8"));
		Thread.sleep(100);
		// Only half the line has arrived, so receiveMessage gives ""; the part already read is
		// kept, because the whole line comes back next.
		assertEquals("", client.receiveMessage());
		from.getOutputStream().write("녕\n".getBytes("UTF-8"));
		String line = "";
		// Polls up to 100 times until the rest of the line arrives.
		for (int i = 0; i < 100 && "".equals(line); i++) line = client.receiveMessage();
		assertEquals("400|a|*|[a] 안녕", line);
		socket.close();
		from.close();
		server.close();
	}

	@Test
	public void theSelectedRoomStaysSelectedWhenItsCountChanges() throws Exception {
		// o1 makes room r2 from a raw socket, and the loop waits for a list entry starting with
		// "r2 (".
		Socket o1 = lobbyUser("o1");
		new PrintWriter(o1.getOutputStream(), true).println("360|o1|r2");
		int r2 = -1;
		for (int i = 0; r2 < 0; i++, Thread.sleep(100)) {
			if (i == 100) fail("no r2");
			String[] items = lobby.roomList.getItems();
			for (int j = 0; j < items.length; j++) if (items[j].startsWith("r2 (")) r2 = j;
		}
		// r2 is selected before o2 joins it, so the list, redrawn with the new count, must keep
		// that selection.
		lobby.roomList.select(r2);
		Socket o2 = lobbyUser("o2");
		new PrintWriter(o2.getOutputStream(), true).println("362|o2|r2");
		// 인원수가 바뀐 목록에서도 r2가 골라져 있고, 그 사용자 목록을 다시 받는다
		for (int i = 0; !String.valueOf(lobby.roomList.getSelectedItem()).startsWith("r2 (전체참여인원[2]")
				|| lobby.userList.getItemCount() < 2; i++, Thread.sleep(100)) {
			if (i == 100) fail(lobby.roomList.getSelectedItem() + " " + lobby.userList.getItemCount());
		}
		o1.close();
		o2.close();
		// Closing both sockets empties r2, and the wait for a single entry keeps r2 out of the
		// room list of later tests.
		for (int i = 0; i < 100 && lobby.roomList.getItemCount() > 1; i++) Thread.sleep(100);	// 방이 없어질 때까지
	}

	/** 서버에 들어온 다른 사용자 */
	static Socket lobbyUser(String id) throws Exception {
		// Connects, reads and drops the greeting line, then sends the id, which is all a lobby
		// login takes.
		Socket socket = new Socket("127.0.0.1", PpiKki.GODORI_PORT);
		new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
		new PrintWriter(socket.getOutputStream(), true).println(id);
		return socket;
	}

	/**
	 * Builds a pile of Whatoo cards from ids alone, passing null for the other three constructor
	 * arguments.
	 */
	static Vector cards(int... ids) {
		Vector v = new Vector();
		for (int i = 0; i < ids.length; i++) {
			v.addElement(new Whatoo(ids[i], null, null, null));
		}
		return v;
	}
}
