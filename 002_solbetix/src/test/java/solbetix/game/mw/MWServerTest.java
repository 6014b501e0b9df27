/*
 * Starts the PpiKki server once for the class as a separate process through TestSite.server, and
 * skips every test when that returns null. The server is destroyed afterwards. Socket tests use
 * the nested Client, which sends '|'-separated numbered commands and reads lines until one with an
 * expected prefix arrives. Other tests open the example page's ClientLobby in the applet viewer,
 * or feed messages to a ClientLobby directly. All tests share one server, so each uses its own
 * ids, teams and rooms, and expect skips broadcasts caused by other clients.
 */
package solbetix.game.mw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solbetix.test.TestSite;

import appletviewer.AppletViewer;

/**
 * M-W 서버(PpiKki)를 README의 명령 그대로 따로 띄우고 (4001 포트가 비어 있을 때만)
 * 소켓과 예제 페이지의 클라이언트로 시험한다. 끝나면 내린다.
 */
public class MWServerTest {
	/**
	 * Null when the server could not be started, in which case stopServer does nothing.
	 */
	static Process server;

	@BeforeClass
	public static void startServer() throws IOException {
		server = TestSite.server("solbetix.game.mw.PpiKki", "PpiKki thread is started");
		// An assumption failure marks the tests as skipped rather than failed.
		Assume.assumeNotNull("port 4001 is in use", server);
	}

	@AfterClass
	public static void stopServer() throws InterruptedException {
		if(server != null) {
			server.destroy();
			server.waitFor();   // 4001 포트가 비어야 다음 서버가 뜬다
		}
	}

	@Test
	public void thePageReachesTheLobby() throws Exception {
		ClientLobby client = (ClientLobby) AppletViewer.open(new File("src/main/webapp/normevan/MW/MW.html").toURI().toString(), null, "id=viewer");
		try {
			// Polls every 100 ms and fails on the hundredth try, about 10 s, until the lobby lists
			// the id passed as the page parameter.
			for(int i = 0; !Arrays.asList(client.infoList.getItems()).contains("viewer (그룸명:점수)"); i++, Thread.sleep(100)) {
				if(i == 100) fail("no user list");
			}
			// M도 W도 아닌 패가 먼저 와도 방 화면은 메시지를 계속 처리한다
			client.boardPanel.processMessage("723|PUT|guest|X");
			client.boardPanel.processMessage("722|PUT|guest,X|B,W");
			// '|'가 든 대화도 끝까지 보인다
			client.processMessage("300|BROADCAST|x|*|[x] a|b");
			client.boardPanel.processMessage("700|BROADCAST|x|*|[x] c|d");
			// The text after the fourth '|' is kept whole, '|' included, for both the lobby chat
			// and the room chat.
			assertTrue(client.chatArea.getText().contains("[x] a|b\n"));
			assertTrue(client.boardPanel.chatArea.getText().contains("[x] c|d\n"));
		} finally {
			AppletViewer.close(client);
		}
	}

	@Test
	public void imagesFromAZipWithoutSizes() throws Exception {
		// jar처럼 항목 크기를 적지 않은 images.zip으로도 그림을 읽는다
		File page = Files.createTempDirectory("mw").toFile();
		// The page and its images are copied to a temporary directory so that images.zip can be
		// replaced there.
		new File(page, "images").mkdir();
		Files.copy(new File("src/main/webapp/normevan/MW/MW.html").toPath(), new File(page, "MW.html").toPath());
		for(File f : new File("src/main/webapp/normevan/MW/images").listFiles()) {
			Files.copy(f.toPath(), new File(page, "images/" + f.getName()).toPath());
		}
		try(ZipFile in = new ZipFile("src/main/webapp/normevan/MW/images/images.zip");
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(page, "images/images.zip")))) {
			for(ZipEntry e : Collections.list(in.entries())) {
				// A new entry carrying only the name is deflated by default, so ZipOutputStream
				// writes its sizes after the data rather than in the entry header.
				out.putNextEntry(new ZipEntry(e.getName()));
				in.getInputStream(e).transferTo(out);
			}
		}
		ClientLobby client = (ClientLobby) AppletViewer.open(new File(page, "MW.html").toURI().toString(), null, "id=nosize");
		// The images are read while the applet opens, so closing it before the checks is enough.
		AppletViewer.close(client);
		assertNotNull(client.backgroundImage);
		assertNotNull(client.exitButtonImage[2]);
	}

	@Test
	public void clientReadsSplitLinesUntilTheEnd() throws Exception {
		// Constructed outside the viewer and never connected.
		ClientLobby client = new ClientLobby();
		client.sendToServer("100|BROADCAST|c|*|접속 전");   // 접속이 안 되었어도 예외 없이 넘어간다
		// A loopback pair: socket is the client's end and server is the accepted end that the test
		// writes to.
		try(ServerSocket listen = new ServerSocket(0); Socket socket = new Socket("127.0.0.1", listen.getLocalPort());
				Socket server = listen.accept()) {
			// The 10 ms read timeout makes receiveMessage return while only half a line has
			// arrived.
			socket.setSoTimeout(10);
			client.is = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			OutputStream out = server.getOutputStream();
			// 한 줄이 10 ms보다 늦게 두 번에 나뉘어 와도 온전히 읽는다
			out.write("300|BROADCAST|s|*|[s] 반".getBytes("UTF-8"));
			Thread.sleep(200);
			// Only part of the line is there, so the result is empty; the next call must return
			// the two parts joined.
			assertEquals("", client.receiveMessage());
			out.write("갑습니다\n".getBytes("UTF-8"));
			Thread.sleep(200);
			assertEquals("300|BROADCAST|s|*|[s] 반갑습니다", client.receiveMessage());
			// 서버가 연결을 끊으면 끊겼다고 알린다
			server.close();
			try {
				client.receiveMessage();
				fail("no end of the connection");
			} catch(SocketException e) {
			}
		}
	}

	/** ClientLobby처럼 접속한다: 첫 줄을 읽고 아이디를 보낸다. */
	static class Client {
		Socket socket;
		BufferedReader is;
		PrintWriter os;

		/**
		 * The server's first line is read and dropped, then the id is sent. The 10 s timeout makes
		 * a missing reply fail the test instead of hanging it.
		 */
		Client(String id) throws IOException {
			socket = new Socket("127.0.0.1", PpiKki.MW_GAME_PORT);
			socket.setSoTimeout(10000);
			is = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			// Auto-flush makes each println go out at once.
			os = new PrintWriter(socket.getOutputStream(), true);
			is.readLine();
			os.println(id);
		}

		void send(String message) {
			os.println(message);
		}

		/** prefix로 시작하는 줄이 올 때까지 읽는다. */
		String expect(String prefix) throws IOException {
			String line;
			// Skips lines that do not start with the prefix. It throws once the stream ends, or
			// when a read times out after 10 s.
			while((line = is.readLine()) != null) {
				if(line.startsWith(prefix)) {
					return line;
				}
			}
			throw new IOException("closed before " + prefix);
		}

		void joinTeam(String id, String team, String room) throws IOException {
			// Creates the team with password pw and then joins the room, waiting for SUCCESS after
			// each step.
			send("124|" + id + "|" + team + "|pw");
			expect("324|" + id + "|" + team + "|SUCCESS");
			send("122|" + id + "|" + room);
			expect("322|" + id + "|" + room + "|SUCCESS");
		}
	}

	@Test
	public void handshakeListsAndChat() throws Exception {
		Client a = new Client("a1");
		a.expect("300|UNICAST|a1|a1|[a1]님 어서 오십시오.");
		// The room list reply splits on commas into 7 parts.
		assertEquals(7, a.expect("310|a1|대기실,").split(",").length);
		assertTrue(a.expect("312|**SERVER**|대기실|").contains("a1 (그룸명:점수)"));

		Client b = new Client("b1");
		a.expect("300|BROADCAST|b1|*|[b1]님이 입장하였습니다.");
		a.send("100|BROADCAST|a1|*|안녕하세요");
		b.expect("300|BROADCAST|a1|*|[a1] 안녕하세요");

		// 10 ms보다 늦게 나뉘어 온 줄과 '|'가 든 대화도 그대로 간다
		a.os.print("100|BROADCAST|a1|*|반");
		a.os.flush();
		Thread.sleep(300);
		a.send("갑습니다 a|b");
		assertEquals("300|BROADCAST|a1|*|[a1] 반갑습니다 a|b", b.expect("300|BROADCAST|a1|"));

		// 칸이 모자란 명령 뒤에도 대기실은 계속 돈다
		a.send("100");
		a.send("110|a1");
		a.expect("310|a1|");
		a.socket.close();
		b.socket.close();
	}

	@Test
	public void teamsAndTeamChat() throws IOException {
		Client a = new Client("t1");
		Client b = new Client("t2");
		Client c = new Client("t3");
		a.send("124|t1|팀A|pw");
		a.expect("324|t1|팀A|SUCCESS");
		b.send("126|t2|팀A|틀림");
		b.expect("326|t2|팀A|FAIL");
		b.expect("399|t2|[팀A] 그룹의 암호가 다릅니다.");
		b.send("126|t2|팀A|pw");
		b.expect("326|t2|팀A|SUCCESS");
		while(!c.expect("312|**SERVER**|대기실|").contains("t2 (팀A:0)"));
		c.send("116|t3|팀A");
		assertEquals("312|t3|팀A|t1 (팀A:0),t2 (팀A:0)", c.expect("312|t3|"));

		// 팀 대화는 팀원에게만 간다
		a.send("102|GROUPCAST|t1|팀A|비밀");
		b.expect("302|GROUPCAST|t1|팀A|[GROUP (팀A)] 비밀");
		a.send("100|BROADCAST|t1|*|공개");
		// Prefix "30" takes c's next 300 or 302 line; since it is the public 300 line, the team
		// message never reached c.
		assertEquals("300|BROADCAST|t1|*|[t1] 공개", c.expect("30"));

		// 창을 닫으면 대기실과 팀에서 빠지고, 빈 팀은 없어진다
		a.socket.close();
		c.expect("300|BROADCAST|t1|*|[t1]님이 퇴장하였습니다..");
		b.socket.close();
		c.expect("300|BROADCAST|t2|*|[t2]님이 퇴장하였습니다..");
		c.send("114|t3");
		// Once both members have gone, the team list no longer has a 팀A( entry.
		assertFalse(c.expect("314|").contains("팀A("));
		c.socket.close();
	}

	@Test
	public void commandsActForTheSender() throws IOException {
		// 남의 아이디를 적어 보내도 보낸 사람의 일로 처리된다
		Client a = new Client("s1");
		Client b = new Client("s2");
		// b writes s1 into the id field, yet the broadcast and the replies name s2.
		b.send("100|BROADCAST|s1|*|가짜");
		a.expect("300|BROADCAST|s2|*|[s2] 가짜");
		b.send("124|s1|팀S|pw");
		b.expect("324|s2|팀S|SUCCESS");
		b.send("182|LEAVE|s1");
		a.expect("300|BROADCAST|s2|*|[s2]님이 퇴장하였습니다..");
		a.send("110|s1");
		a.expect("310|s1|");
		a.socket.close();
		b.socket.close();
	}

	@Test
	public void twoTeamsPlayEightRounds() throws IOException {
		Client a = new Client("g1");
		Client b = new Client("g2");
		a.joinTeam("g1", "A", "Room#1");
		// Only a, already in the room, is expected to see the INIT line.
		a.expect("721|INIT|g1");
		b.joinTeam("g2", "B", "Room#1");

		// W/W +3/+3, W/M -6/+6, M/W +6/-6, M/M -3/-3
		String[] putA = { "W", "W", "M", "M", "W", "W", "W", "W" };
		String[] putB = { "W", "M", "W", "M", "W", "W", "W", "W" };
		String[] point = { "A,3|B,3", "A,-3|B,9", "A,3|B,3", "A,0|B,0", "A,3|B,3", "A,6|B,6", "A,9|B,9", "A,12|B,12" };
		for(int i = 0; i < 8; i++) {
			a.expect("720|START|*");
			b.expect("720|START|*");
			a.send("522|PUT|A|" + putA[i]);
			if(i == 0) {
				// 같은 판에 두 번 내도 한 번만 센다
				a.expect("723|PUT|A|");
				a.send("522|PUT|A|M");
				// The 722 line still shows A's first card, W, so the second put does not replace
				// it.
				a.expect("723|PUT|A|M");
			}
			// B가 A의 이름을 적어 내도 B의 패다
			b.send("522|PUT|" + (i == 1 ? "A" : "B") + "|" + putB[i]);
			assertEquals("722|PUT|A," + putA[i] + "|B," + putB[i], b.expect("722|"));
			assertEquals("724|POINT|" + point[i], b.expect("724|"));
		}

		// 8판 뒤에는 모두 대기실로 돌아가고 팀 목록에 점수가 보인다
		a.expect("782|EXIT_ROOM|g1");
		b.expect("782|EXIT_ROOM|g2");
		a.send("114|g1");
		String teams = a.expect("314|");
		assertTrue(teams, teams.contains("A(12)") && teams.contains("B(12)"));
		a.socket.close();
		b.socket.close();
	}

	@Test
	public void fullRoomRefusesOtherTeams() throws IOException {
		Client x = new Client("x1");
		Client y = new Client("y1");
		Client z = new Client("z1");
		Client n = new Client("n1");
		x.joinTeam("x1", "X", "Room#2");
		y.joinTeam("y1", "Y", "Room#2");
		z.send("124|z1|Z|pw");
		z.expect("324|z1|Z|SUCCESS");
		z.send("122|z1|Room#2");
		// Room#2 already holds teams X and Y, so a third team's player gets FULL.
		z.expect("322|z1|Room#2|FULL");

		// 팀이 없는 플레이어도 거절되고 대기실은 계속 돈다
		n.send("122|n1|Room#2");
		n.expect("322|n1|Room#2|FULL");
		// The reply names the sender n1, not the id written in the command.
		n.send("122|nobody|Room#2");
		n.expect("322|n1|Room#2|FULL");
		n.send("122|n1|Room#9");
		n.expect("322|n1|Room#9|NOROOM");

		// 있는 방 이름으로 방을 만들어도 그 방은 그대로다
		n.send("120|n1|Room#2");
		n.send("112|n1|Room#2");
		assertTrue(n.expect("312|n1|Room#2|").contains("x1 (X:0)"));

		// 방에서 남의 아이디로 나가기를 보내면 보낸 사람이 나간다
		y.send("582|EXIT_ROOM|x1");
		y.expect("782|EXIT_ROOM|y1");
		x.socket.close();
		y.socket.close();
		z.socket.close();
		n.socket.close();
	}
}
