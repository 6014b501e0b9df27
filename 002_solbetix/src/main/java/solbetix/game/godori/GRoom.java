/*
 * Runs one three-player card room on its own thread, and run() is the only loop that reads client
 * input. Every 50 ms it polls each player in turn, parses pipe-separated commands, and changes the
 * shared lists. Those lists are everyone in the room, the joined participants, and up to three
 * seated players whose order is also the index into the score and card arrays. A session starts
 * when the third seat fills: the deck is cleared, shuffled and dealt. It ends on a finish request,
 * on the third END report, or when a seat empties. Most 5xx client commands are echoed to the room
 * with the leading digit changed to 6.
 */
package solbetix.game.godori;

import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

class GRoom extends Thread {
	/**
	 * Deck size; shakePae fills every index 0..48 of paeList, and the deal takes 6 + 3×7 cards and
	 * leaves the remaining 22 for the giri pile.
	 */
	final static int PAE_NUMBER = 49;

	/**
	 * Cap on participantList enforced by the 502 join command; a player over the cap gets a
	 * message saying the room is full.
	 */
	final static int PARTICIPANT_NUMBER = 10;
	/**
	 * Number of seats; the score array, the three playerPaeList vectors and every modulo-turn
	 * calculation assume exactly this many.
	 */
	final static int SESSION_MAN_NUMBER = 3;

	int numPlayer = 0;
	int count = 0;

	/**
	 * Counts END reports in the current session; reset by finishSession, and reaching three ends
	 * the session.
	 */
	int endedPlayer = 0;

	GServerPlayer hostPlayer = null;

	/**
	 * Everyone connected to the room, in arrival order; run() polls this list and broadcastMessage
	 * sends to it.
	 */
	Vector playerList = null;
	Vector participantList = null;
	/**
	 * Seated players; a player's position here is their seat index into sessionManScore and
	 * playerPaeList, so removing one shifts the seats of those after it.
	 */
	Vector sessionManList = null;
	int[] sessionManScore = null;
	Vector badakPaeList = null;
	Vector giriPaeList = null;
	/**
	 * Cards held per seat; these are filled only through applyExchangePae, as the deal itself only
	 * broadcasts hands.
	 */
	Vector[] playerPaeList = null;

	/**
	 * After shakePae, a random permutation of 0..48 read in order by distributionPae; -1 marks a
	 * cleared slot.
	 */
	int[] paeList = null;
	/**
	 * Marks slots already filled during shakePae; all entries must be false before a shuffle
	 * starts.
	 */
	boolean[] paeFlag = null;

	public String roomId = null;

	/** 게임 운영여부 */
	boolean onSession = false;
	/** 현재 패가 돌아가야 하는 플레이어의 순서 */
	int currentPlayer = 0;
	/** 직전 승자 플레이어의 순서 */
	int winnerPlayer = -1;
	/** 직전 승자 플레이어의 아이디 */
	String winnerPlayerId = null;

	/**
	 * Creates the room with its host already inside and an empty deck; the thread is not started
	 * here.
	 */
	public GRoom(String roomId, GServerPlayer player) {
		hostPlayer = player;

		playerList = new Vector();
		participantList = new Vector();
		sessionManList = new Vector();
		sessionManScore = new int[SESSION_MAN_NUMBER];
		sessionManScore[0] = 0;
		sessionManScore[1] = 0;
		sessionManScore[2] = 0;

		giriPaeList = new Vector();
		badakPaeList = new Vector();
		playerPaeList = new Vector[SESSION_MAN_NUMBER];
		playerPaeList[0] = new Vector();
		playerPaeList[1] = new Vector();
		playerPaeList[2] = new Vector();

		paeList = new int[PAE_NUMBER];
		paeFlag = new boolean[PAE_NUMBER];

		this.roomId = roomId;

		addPlayer(player);

		clearPae();
	}

	/**
	 * Ignores a player already present, so repeated adds neither duplicate the entry nor disturb
	 * the order.
	 */
	public void addPlayer(GServerPlayer player) {
		if (!playerList.contains(player)) {
			player.room = this;
			playerList.addElement(player);
		}
	}

	/**
	 * Linear search by id; returns null when no player in the room has that id.
	 */
	public GServerPlayer getPlayer(String playerId) {
		GServerPlayer player = null;

		for (int i = 0; i < playerList.size(); i++) {
			player = (GServerPlayer) playerList.elementAt(i);

			if (player.id.equals(playerId))
				return player;
		}

		return null;
	}

	/**
	 * Sends a departing player back to the lobby and updates the room state. If the player held a
	 * seat during a session, a runaway query with all three ids, scores and card lists goes to the
	 * first remaining player. If fewer than three seats remain, the session is finished.
	 */
	public synchronized void removePlayer(GServerPlayer player) {
		String setRunawayQuery = "";

		if (player == null) {
			return;
		}

		// The lobby takes the player before the room lists are changed, so the player is never
		// left in neither place.
		player.room = null;
		player.lobby.takePlayer(player);

		playerList.removeElement(player);
		participantList.removeElement(player);
		if (sessionManList.contains(player)) {
			if (onSession) {
				// Built before the player is removed, because the ids are read from seats 0, 1 and
				// 2. Any exception leaves the query empty and the 690 message goes out with an
				// empty payload.
				try {
					String id1 = ((GServerPlayer) sessionManList.elementAt(0)).id;
					String id2 = ((GServerPlayer) sessionManList.elementAt(1)).id;
					String id3 = ((GServerPlayer) sessionManList.elementAt(2)).id;
	
					String[] paeList = new String[SESSION_MAN_NUMBER];
	
					// Joins each seat's cards with commas, for example cards 3, 17 and 40 become
					// "3,17,40"; an empty seat gives "".
					for (int i = 0; i < playerPaeList.length; i++) {
						paeList[i] = "";
						for (int j = 0; j < playerPaeList[i].size(); j++) {
							int pae = ((Integer) playerPaeList[i].elementAt(j)).intValue();
							paeList[i] = paeList[i] + pae + ",";
						}
						if (paeList[i].endsWith(",")) {
							paeList[i] = paeList[i].substring(0, paeList[i].length() - 1);
						}
					}
	
					// Uses the single-argument URLEncoder.encode, which applies the platform
					// default encoding.
					setRunawayQuery = "runaway=" + URLEncoder.encode(player.id) + "&roomId=" + URLEncoder.encode(roomId) + "&sessionMan1=" + URLEncoder.encode(id1)
							+ "&sessionManScore1=" + sessionManScore[0] + "&paeList1=" + URLEncoder.encode(paeList[0]) + "&sessionMan2=" + URLEncoder.encode(id2)
							+ "&sessionManScore2=" + sessionManScore[1] + "&paeList2=" + URLEncoder.encode(paeList[1]) + "&sessionMan3=" + URLEncoder.encode(id3)
							+ "&sessionManScore3=" + sessionManScore[2] + "&paeList3=" + URLEncoder.encode(paeList[2]);
				} catch (Exception ex) {
				}
			}
			sessionManList.removeElement(player);
			if (sessionManList.size() > 0) {
				GServerPlayer pp = (GServerPlayer) playerList.elementAt(0);
				pp.sendMessage("690|" + pp.id + "|" + setRunawayQuery);
			}

			// Forgets a departed winner so the next startSession falls back to seat 0.
			if (player.id.equals(winnerPlayerId)) {
				winnerPlayerId = null;
				winnerPlayer = -1;
			}
		}

		// With no players left the lobby drops the room, and the while condition in run() then
		// ends the thread.
		if (playerList.size() == 0) {
			player.lobby.removeRoom(roomId);
		}

		String message = null;

		// Because finishSession empties sessionManList, every remaining player must send join or
		// STARTGO again to take a seat.
		if (sessionManList.size() < SESSION_MAN_NUMBER) {
			message = "606|*|참가자가 세명이 될 때까지 기다립니다...";
			broadcastMessage(message);

			finishSession();

			message = "650|*|" + "GO/DIE?";
			broadcastMessage(message);

			message = "650|*|" + "JOINSESSION";
			broadcastMessage(message);
		}

		informPlayerList();
	}

	/**
	 * An unknown id leaves player null, which the other overload returns on at once.
	 */
	public synchronized void removePlayer(String playerId) {
		GServerPlayer player = null;

		for (int i = 0; i < playerList.size(); i++) {
			player = (GServerPlayer) playerList.elementAt(i);

			if (player.id.equals(playerId))
				break;

			player = null;
		}

		removePlayer(player);
	}

	/**
	 * Resets the deck and every pile; must run before shakePae, whose loop only ends when all 49
	 * flags start false.
	 */
	public void clearPae() {
		for (int i = 0; i < PAE_NUMBER; i++) {
			paeList[i] = -1;
			paeFlag[i] = false;
		}

		///// 패 분포 영역의 자료구조들도 비운다.
		giriPaeList.removeAllElements();
		badakPaeList.removeAllElements();
		playerPaeList[0].removeAllElements();
		playerPaeList[1].removeAllElements();
		playerPaeList[2].removeAllElements();
	}

	/**
	 * True only for a player currently holding one of the seats.
	 */
	boolean inSession(GServerPlayer player) {
		if ((sessionManList.size() == 0) && (playerList.size() == 0))
			return false;

		if (sessionManList.contains(player)) {
			return true;
		}

		return false;
	}

	/**
	 * Sends the 632 roster to one player. For example, seats [a, b] and room [a, b, c] give
	 * "632|*|**__**a,**__**b,c". It then has the lobby refresh its room list.
	 */
	void informPlayerList(GServerPlayer targetPlayer) {
		String message = null;

		GServerPlayer player = null;

		if ((sessionManList.size() == 0) && (playerList.size() == 0))
			return;

		message = "632|*|";

		// session players are marked with "**__**", the other players follow
		Enumeration e = sessionManList.elements();
		while (e.hasMoreElements()) {
			player = (GServerPlayer) e.nextElement();
			message += "**__**" + player.id + ",";
		}

		// Compares by id against every seat so seated players are not listed twice.
		e = playerList.elements();
		while (e.hasMoreElements()) {
			player = (GServerPlayer) e.nextElement();
			Enumeration ee = sessionManList.elements();
			GServerPlayer p = null;
			while (ee.hasMoreElements()) {
				p = (GServerPlayer) ee.nextElement();
				if (p.id.equals(player.id))
					break;
				p = null;
			}

			if (p == null) {
				message += player.id + ",";
			}
		}

		if (message.endsWith(",")) {
			message = message.substring(0, message.length() - 1);
		}

		targetPlayer.sendMessage(message);

		targetPlayer.lobby.broadcastRoomList();
	}

	/**
	 * Same roster as the targeted overload but broadcast to the whole room.
	 */
	void informPlayerList() {
		String message = null;

		GServerPlayer player = null;

		if ((sessionManList.size() == 0) && (playerList.size() == 0))
			return;

		message = "632|*|";

		// session players are marked with "**__**", the other players follow
		Enumeration e = sessionManList.elements();
		while (e.hasMoreElements()) {
			player = (GServerPlayer) e.nextElement();
			message += "**__**" + player.id + ",";
		}

		e = playerList.elements();
		while (e.hasMoreElements()) {
			player = (GServerPlayer) e.nextElement();
			Enumeration ee = sessionManList.elements();
			GServerPlayer p = null;
			while (ee.hasMoreElements()) {
				p = (GServerPlayer) ee.nextElement();
				if (p.id.equals(player.id))
					break;
				p = null;
			}

			if (p == null) {
				message += player.id + ",";
			}
		}

		if (message.endsWith(",")) {
			message = message.substring(0, message.length() - 1);
		}

		broadcastMessage(message);

		// Reaches the lobby through whichever player the last enumeration ended on.
		player.lobby.broadcastRoomList();
	}

	/**
	 * Draws random slots until all 49 are filled; the nth free slot hit receives value n, so
	 * paeList ends as a random ordering of 0..48.
	 */
	public void shakePae() {
		int pae = 0;
		int paeCount = 0;

		while (paeCount < PAE_NUMBER) {
			pae = (int) Math.floor(Math.random() * PAE_NUMBER);
			// Retries on a slot already taken; late in the shuffle most draws repeat, but the loop
			// still ends once the flags are all set.
			if (paeFlag[pae] == true) {
				continue;
			}

			paeFlag[pae] = true;
			paeList[pae] = paeCount;
			paeCount++;
		}
	}

	/**
	 * Deals from paeList in order and broadcasts every pile to the whole room, each as a 630
	 * message with its owner label or player id.
	 */
	void distributionPae() {
		int paeIndex = 0;
		String message = null;

		GServerPlayer player = null;

		message = "630|$$바닥$$|";
		// The first six cards form the badak pile and are also stored in badakPaeList.
		for (int i = 0; i < 6; i++) {
			message += paeList[paeIndex] + ",";

			badakPaeList.addElement(new Integer(paeList[paeIndex]));

			paeIndex++;
		}

		System.out.println("MESSAGE: [" + message + "]");
		if (message.endsWith(",")) {
			message = message.substring(0, message.length() - 1);
		}
		System.out.println("MESSAGE: [" + message + "]");

		broadcastMessage(message);

		// Hands go out starting at seat currentPlayer and wrap modulo 3; with currentPlayer 2 the
		// order is seats 2, 0, 1. Each seat gets seven cards.
		for (int i = 0; i < SESSION_MAN_NUMBER; i++) {
			int index = (currentPlayer + i) % SESSION_MAN_NUMBER;
			player = (GServerPlayer) sessionManList.elementAt(index);
			message = "630|" + player.id + "|";

			for (int j = 0; j < 7; j++) {
				message += paeList[paeIndex] + ",";

				paeIndex++;
			}

			if (message.endsWith(",")) {
				message = message.substring(0, message.length() - 1);
			}

			broadcastMessage(message);
		}

		message = "630|$$기리$$|";
		// Indices 27..48, all 22 cards left, become the giri pile.
		while (paeIndex < PAE_NUMBER) {
			message += paeList[paeIndex] + ",";

			giriPaeList.addElement(new Integer(paeList[paeIndex]));

			paeIndex++;
		}

		if (message.endsWith(",")) {
			message = message.substring(0, message.length() - 1);
		}

		broadcastMessage(message);
	}

	/**
	 * Does nothing but announce the wait while fewer than three are seated. Otherwise it
	 * reshuffles, deals and picks the first turn.
	 */
	public synchronized void startSession() {
		String message = null;

		if (sessionManList.size() < SESSION_MAN_NUMBER) {
			message = "606|*|참가자가 세명이 될 때까지 기다립니다...";
			broadcastMessage(message);

			return;
		}

		clearPae();
		shakePae();

		informPlayerList();
		distributionPae();

		// The previous winner opens if still seated; otherwise seat 0 does.
		currentPlayer = -1;
		Enumeration e = sessionManList.elements();
		for (int i = 0; i < sessionManList.size(); i++) {
			GServerPlayer player = (GServerPlayer) sessionManList.elementAt(i);
			if (player.id.equals(winnerPlayerId)) {
				currentPlayer = i;
			}
		}
		if (currentPlayer == -1) {
			currentPlayer = 0;
		}
		winnerPlayer = currentPlayer;

		message = "650|*|STARTSESSION";
		broadcastMessage(message);

		// Scores are zeroed here so SCORE reports from the last session do not carry over.
		onSession = true;
		sessionManScore[0] = 0;
		sessionManScore[1] = 0;
		sessionManScore[2] = 0;

		reportCurrentPlayer();
	}

	/**
	 * Marks the room idle, tells clients, and clears the deck, the scores and all seats.
	 */
	public synchronized void finishSession() {
		onSession = false;
		endedPlayer = 0;

		String message = "650|*|FINISHSESSION";
		broadcastMessage(message);

		clearPae();
		sessionManScore[0] = 0;
		sessionManScore[1] = 0;
		sessionManScore[2] = 0;
		sessionManList.removeAllElements();
	}

	/**
	 * Runs on the room thread while holding the room lock, so no client messages are read during
	 * the five-second pause before the GO/DIE prompt.
	 */
	public synchronized void waitingSession() {
		String message = "650|*|WAITINGSESSION";
		broadcastMessage(message);

		try {
			Thread.sleep(5000);
		} catch (InterruptedException ie) {
		}

		message = "650|*|GO/DIE?";
		broadcastMessage(message);
	}

	/**
	 * Sent only with all three seats filled; currentPlayer must then lie in 0..2.
	 */
	public void reportCurrentPlayer() {
		String message = null;

		GServerPlayer player = null;
		if (sessionManList.size() >= SESSION_MAN_NUMBER) {
			player = (GServerPlayer) sessionManList.elementAt(currentPlayer);
			message = "650|" + player.id + "|TURN|" + player.id;
			broadcastMessage(message);
		}
	}

	/**
	 * Sends the current table to each player who is in the room without a seat.
	 */
	void reportLive() {
		GServerPlayer player = null;

		for (int i = 0; i < playerList.size(); i++) {
			player = (GServerPlayer) playerList.elementAt(i);
			if (sessionManList.contains(player) == false) {
				reportLive(player);
			}
		}
	}

	/**
	 * Sends one 680 message for the badak pile and one per seat, skipping empty piles and seats
	 * beyond the size of sessionManList.
	 */
	public void reportLive(GServerPlayer player) {
		int index = 0;
		int pae = 0;
		String message = null;

		if (badakPaeList.size() > 0) {
			message = "680|*|$$바닥$$|";
			for (int i = 0; i < badakPaeList.size(); i++) {
				pae = ((Integer) badakPaeList.elementAt(i)).intValue();
				message += pae + ",";
			}

			if (message.endsWith(",")) {
				message = message.substring(0, message.length() - 1);
			}

			player.sendMessage(message);
		}

		index = 0;
		if ((index < sessionManList.size()) && (playerPaeList[0].size() > 0)) {
			message = "680|*|" + ((GServerPlayer) sessionManList.elementAt(index)).id + "|";
			for (int i = 0; i < playerPaeList[0].size(); i++) {
				pae = ((Integer) playerPaeList[0].elementAt(i)).intValue();
				message += pae + ",";
			}

			if (message.endsWith(",")) {
				message = message.substring(0, message.length() - 1);
			}
			
			player.sendMessage(message);
		}

		index = 1;
		if ((index < sessionManList.size()) && (playerPaeList[1].size() > 0)) {
			message = "680|*|" + ((GServerPlayer) sessionManList.elementAt(index)).id + "|";
			for (int i = 0; i < playerPaeList[1].size(); i++) {
				pae = ((Integer) playerPaeList[1].elementAt(i)).intValue();
				message += pae + ",";
			}

			if (message.endsWith(",")) {
				message = message.substring(0, message.length() - 1);
			}
			
			player.sendMessage(message);
		}

		index = 2;
		if ((index < sessionManList.size()) && (playerPaeList[2].size() > 0)) {
			message = "680|*|" + ((GServerPlayer) sessionManList.elementAt(index)).id + "|";
			for (int i = 0; i < playerPaeList[2].size(); i++) {
				pae = ((Integer) playerPaeList[2].elementAt(i)).intValue();
				message += pae + ",";
			}

			if (message.endsWith(",")) {
				message = message.substring(0, message.length() - 1);
			}

			player.sendMessage(message);
		}
	}

	/**
	 * A null message is dropped silently; otherwise every player in the room receives it.
	 */
	public void broadcastMessage(String message) {
		GServerPlayer player = null;

		if (message == null)
			return;

		for (int i = 0; i < playerList.size(); i++) {
			player = (GServerPlayer) playerList.elementAt(i);
			player.sendMessage(message);
		}
	}

	/**
	 * Reaches only the seated players.
	 */
	public void sessioncastMessage(String message) {
		GServerPlayer player = null;

		for (int i = 0; i < sessionManList.size(); i++) {
			player = (GServerPlayer) sessionManList.elementAt(i);
			player.sendMessage(message);
		}
	}

	/**
	 * Moves the comma-separated card ids from one pile to another. Labels "$$바닥$$" and "$$기리$$"
	 * name the shared piles, "$$$$" names no pile, and any other value is matched against seats
	 * 0..2. An id that matches nothing leaves that side null, so cards are only removed or only
	 * added.
	 */
	public void applyExchangePae(String fromId, String toId, String paeList) {
		Vector fromVector = null;
		Vector toVector = null;

		if ("$$바닥$$".equals(fromId)) {
			fromVector = badakPaeList;
		} else if ("$$기리$$".equals(fromId)) {
			fromVector = giriPaeList;
		} else if ("$$$$".equals(fromId)) {
			fromVector = null;
		} else if (((GServerPlayer) sessionManList.elementAt(0)).id.equals(fromId)) {
			fromVector = playerPaeList[0];
		} else if (((GServerPlayer) sessionManList.elementAt(1)).id.equals(fromId)) {
			fromVector = playerPaeList[1];
		} else if (((GServerPlayer) sessionManList.elementAt(2)).id.equals(fromId)) {
			fromVector = playerPaeList[2];
		}

		if ("$$바닥$$".equals(toId)) {
			toVector = badakPaeList;
		} else if ("$$기리$$".equals(toId)) {
			toVector = giriPaeList;
		} else if ("$$$$".equals(toId)) {
			toVector = null;
		} else if (((GServerPlayer) sessionManList.elementAt(0)).id.equals(toId)) {
			toVector = playerPaeList[0];
		} else if (((GServerPlayer) sessionManList.elementAt(1)).id.equals(toId)) {
			toVector = playerPaeList[1];
		} else if (((GServerPlayer) sessionManList.elementAt(2)).id.equals(toId)) {
			toVector = playerPaeList[2];
		}

		try {
			int paeId = 0;
			Integer intObj = null;

			// Tokens that are not integers are logged and skipped, so "3,x,5" moves 3 and 5.
			StringTokenizer tokenizer = new StringTokenizer(paeList, ",");

			while (tokenizer.hasMoreTokens()) {
				paeId = 0;

				try {
					paeId = Integer.parseInt(tokenizer.nextToken());
				} catch (NumberFormatException nfe) {
					System.out.println(nfe);
					nfe.printStackTrace();

					continue;
				}

				intObj = null;
				// Removes each stored Integer equal to the card id while scanning the source pile.
				if (fromVector != null) {
					for (int i = 0; i < fromVector.size(); i++) {
						intObj = (Integer) fromVector.elementAt(i);

						if (intObj.intValue() == paeId) {
							fromVector.removeElement(intObj);
						}
					}
				}

				if (toVector != null) {
					toVector.addElement(new Integer(paeId));
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps running while the room has players. Each pass sleeps 50 ms, then polls every player
	 * once and dispatches on the three-digit command prefix.
	 */
	public void run() {
		GServerPlayer player = null;

		int pae = -1;

		// 마지막 플레이어가 나가 방이 없어지면 끝난다.
		while (playerList.size() > 0) {

			try {
				Thread.sleep(50);
			} catch (java.lang.InterruptedException ie) {
			}

			// removePlayer may shrink playerList during this loop, and the size is re-read on each
			// iteration.
			for (int i = 0; i < playerList.size(); i++) {
				player = (GServerPlayer) playerList.elementAt(i);

				try {
					String receive = null;
					receive = player.receiveMessage();

					if ((receive == null) || "".equals(receive))
						continue;

					// Messages have the form command|field|field|...; a missing field raises
					// NoSuchElementException, a RuntimeException that discards the message.
					StringTokenizer st = new StringTokenizer(receive, "|");

					String command = st.nextToken();

					String fromId = null;
					String message = null;

					if (command == null) { //// 명령이 실행으로 되있지 않으면...
					} else if (command.startsWith("500")) {
						// The sender field is read and discarded; the id of the polled connection
						// is used instead.
						st.nextToken(); // 보낸 사람은 메시지의 아이디가 아닌 이 접속
						fromId = player.id;
						st.nextToken();
						String chatStr = st.nextToken();

						// For example "500|x|*|hi" from player a becomes "600|a|*|[a] hi".
						message = "600|" + fromId + "|*|" + "[" + fromId + "] " + chatStr;
						broadcastMessage(message);
					} else if (command.startsWith("501")) {
						st.nextToken(); // 보낸 사람은 메시지의 아이디가 아닌 이 접속
						fromId = player.id;

						player = getPlayer(fromId);
						if (player != null) {
							message = "601|" + fromId + "|*|enter";
							broadcastMessage(message);

							// Offers a seat when no session is running or a seat is free.
							if ((onSession == false) || (sessionManList.size() < SESSION_MAN_NUMBER)) {
								message = "650|*|" + "JOINSESSION";
								player.sendMessage(message);
							}
						}

						informPlayerList();
					} else if (command.startsWith("502")) {
						///////// JOINING

						st.nextToken(); // 보낸 사람은 메시지의 아이디가 아닌 이 접속
						fromId = player.id;

						player = getPlayer(fromId);
						if (player != null) {
							// A player joins participantList at most once, while fewer than ten
							// participants are listed.
							if ((participantList.contains(player) == false) && (participantList.size() < PARTICIPANT_NUMBER)) {
								participantList.addElement(player);

								if ((sessionManList.contains(player) == false) && ((onSession == false) || (sessionManList.size() < SESSION_MAN_NUMBER))) {
									sessionManList.addElement(player);

									message = "602|" + fromId + "|*|join";
									broadcastMessage(message);

									// The join that fills the third seat starts the session
									// immediately.
									if (sessionManList.size() == SESSION_MAN_NUMBER) {
										startSession();
									}
								}

								if (onSession == true) {
									message = "606|" + fromId + "|지금 고도리가 진행중입니다." + " 잠시만 기다리세요.";
									player.sendMessage(message);
								}
							} else if (participantList.size() >= PARTICIPANT_NUMBER) {
								message = "606|" + fromId + "|정원이 찼습니다.";
								player.sendMessage(message);
							}
						}

						informPlayerList();
					} else if (command.startsWith("504")) {
						///////// CANCEL JOINING
						st.nextToken(); // 보낸 사람은 메시지의 아이디가 아닌 이 접속
						fromId = player.id;

						player = getPlayer(fromId);
						if (player != null) {
							// A seated player cannot leave during a session; anyone else is taken
							// out of the room and sent to the lobby.
							if ((onSession == true) && sessionManList.contains(player)) {
								message = "606|" + fromId + "|고도리를 치는 중에는 빠져 나갈 수 없습니다.";
								player.sendMessage(message);
							} else {
								if (sessionManList.contains(player)) {
									sessionManList.removeElement(player);
								}
								if (participantList.contains(player)) {
									participantList.removeElement(player);
								}
								removePlayer(player);

								message = "604|" + fromId + "|*|exit";
								broadcastMessage(message);
							}
						}

						informPlayerList();
					} else if (command.startsWith("510") || command.startsWith("512") || command.startsWith("514") || command.startsWith("516") || command.startsWith("518") || command.startsWith("520")) {
						///////// CARD EXCHANGE between players, floor and deck
						fromId = st.nextToken();
						String toId = st.nextToken();
						String paeList = st.nextToken();

						applyExchangePae(fromId, toId, paeList);

						// Turns the 5xx code into 6xx, for example "514|a|b|3,4" becomes
						// "614|a|b|3,4", and relays it to the seated players only.
						message = "6" + receive.substring(1);
						sessioncastMessage(message);

						reportLive();
					} else if (command.startsWith("532")) {
						// ////////// SERVER->CLIENT USER_LIST
						// ANSWER

						st.nextToken(); // 보낸 사람은 메시지의 아이디가 아닌 이 접속
						fromId = player.id;

						player = getPlayer(fromId);
						if (player != null) {
							informPlayerList(player);
						}
					} else if (command.startsWith("560")) {
						// ////////// SYSTEM | START OR FINISH GAMING

						fromId = st.nextToken();
						String type = st.nextToken();

						// The session is torn down before the relay, so clients receive
						// FINISHSESSION, WAITINGSESSION and GO/DIE? before the echo.
						if ("FINISHSESSION".equals(type)) {
							finishSession();
							waitingSession();

							message = "6" + receive.substring(1);
							broadcastMessage(message);
						} else if ("STARTGO".equals(type)) {
							message = "6" + receive.substring(1);
							broadcastMessage(message);

							// Seats the sender if a seat is free; filling the third seat starts
							// the session.
							if (player != null) {
								if ((sessionManList.contains(player) == false) && (sessionManList.size() < SESSION_MAN_NUMBER)) {
									sessionManList.addElement(player);
								}
	
								if (sessionManList.size() == SESSION_MAN_NUMBER) {
									startSession();
								}
							}

							informPlayerList();
						} else if ("STARTDIE".equals(type)) {
							message = "6" + receive.substring(1);
							broadcastMessage(message);

							informPlayerList();
						} else if ("FINISHPUT".equals(type)) {
							// 패 내기가 끝났다면, 부디 현재 플레이어 순서를 바꿔라.

							currentPlayer = (currentPlayer + 1) % SESSION_MAN_NUMBER;
							reportCurrentPlayer();
						} else if ("ONGO".equals(type)) {
							st.nextToken();
							st.nextToken();

							message = "6" + receive.substring(1);
							broadcastMessage(message);
						} else if ("ONSTOP".equals(type)) {
							// Recorded so that the next startSession gives the opening turn to
							// this player.
							winnerPlayerId = player.id;
							winnerPlayer = currentPlayer;

							st.nextToken();

							message = "6" + receive.substring(1);
							broadcastMessage(message);
						} else if ("DOUBLE".equals(type)) {
							message = "6" + receive.substring(1);
							broadcastMessage(message);
						} else if ("SCORE".equals(type)) {
							// A non-numeric score raises NumberFormatException, which drops the
							// message before the relay. Senders without a seat are relayed without
							// being stored.
							String score = st.nextToken();

							if (player != null) {
								if (sessionManList.contains(player)) {
									int index = sessionManList.indexOf(player);
									sessionManScore[index] = Integer.parseInt(score);
								}
							}

							message = "6" + receive.substring(1);
							broadcastMessage(message);
						} else if ("POINT".equals(type)) {
							message = "6" + receive.substring(1);
							broadcastMessage(message);
						} else if ("SSAM".equals(type)) {
							message = "6" + receive.substring(1);
							broadcastMessage(message);
						} else if ("FIRSTSSAM".equals(type)) {
							message = "6" + receive.substring(1);
							broadcastMessage(message);
						} else if ("WINNER".equals(type)) {
							message = "6" + receive.substring(1);
							broadcastMessage(message);
						} else if ("LOSER".equals(type)) {
							message = "6" + receive.substring(1);
							broadcastMessage(message);
						} else if ("DOKBAK".equals(type)) {
							message = "6" + receive.substring(1);
							broadcastMessage(message);
						} else if ("SOUND".equals(type)) {
							message = "6" + receive.substring(1);
							broadcastMessage(message);
						} else if ("ANIMATEPUT".equals(type)) {
							message = "6" + receive.substring(1);
							broadcastMessage(message);
						} else if ("END".equals(type)) {
							st.nextToken();

							message = "6" + receive.substring(1);
							broadcastMessage(message);

							// The third END report finishes the session and starts the waiting
							// sequence.
							endedPlayer++;
							if (endedPlayer == SESSION_MAN_NUMBER) {
								onSession = false;

								finishSession();
								waitingSession();
							}
						}
					} else if (command.startsWith("580")) {
						// ////////// SERVER->CLIENT LIVE_INFO
						// REQUEST
						st.nextToken(); // 보낸 사람은 메시지의 아이디가 아닌 이 접속
						fromId = player.id;

						// Table state is sent only while a session runs.
						if (onSession == true) {
							player = getPlayer(fromId);
							reportLive(player);
						}
					} else if (command.startsWith("584")) {
						// ////////// CLIENT->SERVER CHAT_LIST
						// REQUEST
						st.nextToken(); // 보낸 사람은 메시지의 아이디가 아닌 이 접속
						fromId = player.id;

						try {
							if (player.lobby.chatList.size() > 0) {
								message = "684" + "|" + fromId + "|대기실" + "|";

								// The loop reuses player, so getPlayer(fromId) afterwards restores
								// the requester before the reply is sent.
								Enumeration e = player.lobby.chatList.elements();
								while (e.hasMoreElements()) {
									player = (GServerPlayer) e.nextElement();
									message += player.id + ",";
								}

								if (message.endsWith(",")) {
									message = message.substring(0, message.length() - 1);
								}
							} else {
								message = "688|none" + "|" + fromId + "|대기실" + "|EMPTY";
							}
						} catch (Exception ce) {
						}

						player = getPlayer(fromId);
						player.sendMessage(message);
					} else if (command.startsWith("586")) {
						// ///////////////////////// INVITATION
						st.nextToken(); // 보낸 사람은 메시지의 아이디가 아닌 이 접속
						fromId = player.id;
						String who = st.nextToken();
						try {
							message = "486|" + fromId + "|" + who + "|";

							// Looks up the invited id in the lobby chat list and, if found, sends
							// a 486 with the sender and this room's id.
							player = (GServerPlayer) player.lobby.chatList.get(who);
							if (player != null) {
								message += getPlayer(fromId).room.roomId;
								player.sendMessage(message);
							}
						} catch (Exception ee) {
							System.out.println("Invitation: " + ee);
						}
					}
				} catch (SocketException se) {
					removePlayer(player);
				} catch (IOException ne) {
					removePlayer(player);
				} catch (RuntimeException re) {
					// 필드가 모자라거나 틀린 메시지는 버리고 방은 계속 돈다.
				}
			}
		}
	}
}
