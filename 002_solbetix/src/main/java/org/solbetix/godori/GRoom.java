/*
 * Runs one game room as its own thread. run polls each player in the room about every 50 ms,
 * splits each message on "|" and dispatches on the numeric prefix of the first field; most replies
 * echo the request with its leading 5 turned into 6. Three lists share the membership: playerList
 * holds everyone in the room, participantList holds up to ten who asked to join, and
 * sessionManList holds the seated players. A player's position in sessionManList is also their
 * index into playerPaeList and sessionManScore. A session starts when the third seat fills: it
 * clears, shuffles, announces and deals, then picks the first turn; finishSession ends it and
 * empties the seats.
 */
package org.solbetix.godori;

import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

class GRoom extends Thread {
    /**
     * Size of the card set. shakePae permutes all 49 slots, and distributionPae deals them as 6 to
     * the floor, 7 to each of three seats and the remaining 22 to giriPaeList.
     */
    static final int PAE_NUMBER = 49;
    /**
     * Cap checked by the "502" join request before a player is added to participantList.
     */
    static final int PARTICIPANT_NUMBER = 10;
    /**
     * Seat count. The constructor, finishSession, startSession and reportLive index arrays 0 to 2
     * directly, so changing this value means editing those places as well.
     */
    static final int SESSION_MAN_NUMBER = 3;

    /** 현재 방에 들어와 있는 플레이어의 수 */
    int numPlayer = 0;
    int count = 0;
    /**
     * Counts "560|...|END" reports in the current session. finishSession resets it, and the third
     * report ends the session; it counts messages, not distinct senders.
     */
    int endedPlayer = 0;

    /**
     * Set to the creating player; no other code shown here reads it.
     */
    GServerPlayer hostPlayer = null;

    /** 현재 방에 들어와 있는 플레이어들의 List */
    Vector playerList = null;

    /** 정원으로는 10명까지 들어올 수 있다 */
    Vector participantList = null;

    /** 세션에 참가하고 있는 참가자들의 List */
    Vector sessionManList = null;
    /**
     * Last score each seat reported through "560|...|SCORE", indexed like sessionManList. It is
     * reset to zero when a session starts or finishes, and is sent out in the runaway query when a
     * seated player leaves mid-session.
     */
    int[] sessionManScore = null;

    /** 참가자 바닥에 눕혀진 패들의 List */
    Vector badakPaeList = null;

    /** 나눠주고 남은 패들의 List */
    Vector giriPaeList = null;

    /** 참가자들 각자의 패 List */
    Vector[] playerPaeList = null;

    /** 패의 번호를 순서대로 기록한 배열, 모든 패에 제 각각의 번호가 부여된다. 사용시점은 패를 섞고 난 후부터다 */
    int[] paeList = null;
    /**
     * Marks which paeList slots shakePae has already filled. It must be all false before
     * shuffling, which is why clearPae runs first.
     */
    boolean[] paeFlag = null;

    /**
     * Key under which the lobby stores this room. removeRoom gets it when the last player leaves,
     * and invitations send it.
     */
    public String roomId = null;

    /**
     * True from the end of startSession until finishSession. It gates joining seats, the leave
     * refusal in "504" and the live view in "580".
     */
    boolean onSession = false;

    /** 현재 패를 내야 하는 사람의 index */
    int currentPlayer = 0;

    /** 전 판의 승리한 사람, 만일 첫 번째 판이라면 -1 */
    int winnerPlayer = -1;
    /**
     * Id of the last player to send ONSTOP. startSession looks this id up again because seat order
     * can change between sessions, so a stored index alone could point at the wrong player.
     */
    String winnerPlayerId = null;

    /**
     * Builds empty lists and the three per-seat piles, registers the creating player through
     * addPlayer so their room field points here, and runs clearPae so every paeList slot starts at
     * -1.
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
     * Ignores a player who is already listed, so repeated enters never create a duplicate entry.
     * Unlike removal, it is not synchronized.
     */
    public void addPlayer(GServerPlayer player) {
        if(!playerList.contains(player)) {
            player.room = this;
            playerList.addElement(player);
        }
    }

    /**
     * Linear search by id that returns the first match, or null when the id is not in this room.
     */
    public GServerPlayer getPlayer(String playerId) {
        GServerPlayer player = null;
        
        for(int i = 0; i < playerList.size(); i++) {
            player = (GServerPlayer)playerList.elementAt(i);
            if(player.id.equals(playerId)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Detaches a player from the room and every list, and returns them to the lobby. A null player
     * is ignored. If the leaver held a seat during a session, the rest of the room is told; any
     * drop below three seats ends the session; an empty room is deleted from the lobby.
     */
    public synchronized void removePlayer(GServerPlayer player) {
        String setRunawayQuery = "";
        int pae = 0;
        
        if(player==null) {
            return;
        }

        // Cleared before the lobby takes the player back, so the player no longer points at this
        // room once they are in the lobby.
        player.room = null;
        player.lobby.takePlayer(player);
        playerList.removeElement(player);
        participantList.removeElement(player);

        if(sessionManList.contains(player)) {
            // The runaway report is only built mid-session. If fewer than three seats exist,
            // elementAt throws, the catch swallows it, and the query stays empty.
            if(onSession) {
                try {
                    String p1 = ((GServerPlayer)sessionManList.elementAt(0)).id;
                    String p2 = ((GServerPlayer)sessionManList.elementAt(1)).id;
                    String p3 = ((GServerPlayer)sessionManList.elementAt(2)).id;
                    
                    // Serializes each seat's pile as comma-separated card numbers without a
                    // trailing comma. For example, a pile of 4, 17 and 30 becomes "4,17,30", and
                    // an empty pile becomes "".
                    String[] paeList = new String[SESSION_MAN_NUMBER];
                    for(int i = 0; i < playerPaeList.length; i++) {
                        paeList[i] = "";
                        for(int j = 0; j < playerPaeList[i].size(); j++) {
                            pae = ((Integer)playerPaeList[i].elementAt(j)).intValue();
                            paeList[i] += pae + ",";
                        }
                        if(paeList[i].endsWith(",")) {
                            paeList[i] = paeList[i].substring(0, paeList[i].length()-1);
                        }
                    }
                    
                    // Query string of the leaver id, the room id, and each seat's id, score and
                    // encoded pile. It is built while the leaver is still in sessionManList, so
                    // all three seats are present.
                    setRunawayQuery =
                             "runaway=" + URLEncoder.encode(player.id)
                        + "&roomId=" + URLEncoder.encode(roomId)
                        + "&sessionMan1=" + URLEncoder.encode(p1) + "&sessionManScore1=" + sessionManScore[0] + "&paeList1=" + URLEncoder.encode(paeList[0])
                        + "&sessionMan2=" + URLEncoder.encode(p2) + "&sessionManScore2=" + sessionManScore[1] + "&paeList2=" + URLEncoder.encode(paeList[1])
                        + "&sessionMan3=" + URLEncoder.encode(p3) + "&sessionManScore3=" + sessionManScore[2] + "&paeList3=" + URLEncoder.encode(paeList[2]);
                } catch(Exception e) {
                }
            }
            
            // Removed only after the report above has captured all three seats.
            sessionManList.removeElement(player);

            if(sessionManList.size() > 0) {
                // The "690" report goes to whoever is first in playerList, which is not
                // necessarily a seated player.
                GServerPlayer pp = (GServerPlayer)playerList.elementAt(0);
                pp.sendMessage("690|" + pp.id + "|" + setRunawayQuery);
            }

            // Forgets the previous winner if they left, so the next startSession falls back to
            // seat 0.
            if(player.id.equals(winnerPlayerId)) {
                winnerPlayerId = null;
                winnerPlayer = -1;
            }
        }

        // When the room is empty the lobby drops it by roomId. The run loop also stops on its next
        // check of playerList.
        if(playerList.size() == 0) {
            player.lobby.removeRoom(roomId);
        }

        // Runs whenever fewer than three seats remain, including when the leaver held no seat.
        // finishSession empties sessionManList, so everyone is then prompted with GO/DIE? and
        // JOINSESSION to seat again.
        if(sessionManList.size() < SESSION_MAN_NUMBER) {
            String message = "606|*|참가자가 세명이 될 때까지 기다립니다...";
            broadcastMessage(message);
            finishSession();
            message = "650|*|GO/DIE?";
            broadcastMessage(message);
            message = "650|*|JOINSESSION";
            broadcastMessage(message);
        }

        informPlayerList();
    }

    /**
     * Finds the player by id. player is reset to null after each miss, so an unknown id reaches
     * removePlayer as null and nothing happens.
     */
    public synchronized void removePlayer(String playerId) {
        GServerPlayer player = null;
        
        for(int i = 0; i < playerList.size(); i++) {
            player = (GServerPlayer)playerList.elementAt(i);
            if(player.id.equals(playerId)) {
                break;
            }
            player = null;
        }

        removePlayer(player);
    }

    /**
     * Resets every slot to -1 and every flag to false, and empties the floor, the giri list and
     * all three seat piles. shakePae needs this state, because with every flag still true it would
     * never place a card.
     */
    public void clearPae() {
        for(int i = 0; i < PAE_NUMBER; i++) {
            paeList[i] = -1;
            paeFlag[i] = false;
        }

        giriPaeList.removeAllElements();
        badakPaeList.removeAllElements();
        playerPaeList[0].removeAllElements();
        playerPaeList[1].removeAllElements();
        playerPaeList[2].removeAllElements();
    }

    /**
     * Answers whether the player holds one of the session seats. The room-empty check only returns
     * false sooner.
     */
    boolean inSession(GServerPlayer player) {
        if(sessionManList.size() == 0 && playerList.size() == 0) {
            return false;
        }

        if(sessionManList.contains(player))
            return true;
        return false;
    }

    /**
     * Sends one player the room roster, then asks the lobby to refresh its room list. Seated
     * players come first, each prefixed with "**__**", followed by everyone else. For example,
     * with seats a and b and players a, b and c, the message is "632|*|**__**a,**__**b,c".
     */
    void informPlayerList(GServerPlayer targetPlayer) {
        String message = null;
        GServerPlayer player = null;
        
        if(sessionManList.size() == 0 && playerList.size() == 0) {
            return;
        }

        // Each seated id is followed by a comma, so the unseated ids can be appended directly
        // after it.
        message = "632|*|";
        Enumeration e = sessionManList.elements();
        while(e.hasMoreElements()) {
            player = (GServerPlayer)e.nextElement();
            message = message + "**__**" + player.id + ",";
        }


        // Seated players are skipped by comparing ids rather than object identity, so each player
        // appears exactly once.
        e = playerList.elements();
        while(e.hasMoreElements()) {
            player = (GServerPlayer)e.nextElement();
            Enumeration ee = sessionManList.elements();
            GServerPlayer p = null;
            boolean flag = false;
            while(ee.hasMoreElements()) {
                p = (GServerPlayer)ee.nextElement();
                if(p.id.equals(player.id)) {
                    flag = true;
                    break;
                }
            }
            if(!flag) {
                message = message + player.id + ",";
            }
        }

        // Drops the single trailing comma. With no players at all, the message would end in "|"
        // instead.
        if(message.endsWith(",")) {
            message = message.substring(0, message.length()-1);
        }

        // The lobby refresh is reached through the target player's own lobby reference.
        targetPlayer.sendMessage(message);

        targetPlayer.lobby.broadcastRoomList();
    }

    /**
     * Same roster as the single-target version, but broadcast to the whole room.
     */
    void informPlayerList() {
        String message = null;
        GServerPlayer player = null;
        if(sessionManList.size() == 0 && playerList.size() == 0) {
            return;
        }

        message = "632|*|";
        Enumeration e = sessionManList.elements();
        while(e.hasMoreElements()) {
            player = (GServerPlayer)e.nextElement();
            message = message + "**__**" + player.id + ",";
        }

        e = playerList.elements();
        while(e.hasMoreElements()) {
            player = (GServerPlayer)e.nextElement();
            Enumeration ee = sessionManList.elements();
            GServerPlayer p = null;
            boolean flag = false;
            while(ee.hasMoreElements()) {
                p = (GServerPlayer)ee.nextElement();
                if(p.id.equals(player.id)) {
                    flag = true;
                    break;
                }
            }
            if(!flag) {
                message = message + player.id + ",";
            }
        }

        if(message.endsWith(",")) {
            message = message.substring(0, message.length()-1);
        }

        broadcastMessage(message);

        // player still holds the last element enumerated above. The early return guarantees at
        // least one list was non-empty, so it is set here and is used only to reach the lobby.
        player.lobby.broadcastRoomList();
    }

    /**
     * Rejection shuffle: picks random slots and writes the next order number into each unused one
     * until all 49 are filled. For example, if the first draws hit 17 and then 3, paeList[17]
     * becomes 0 and paeList[3] becomes 1. The result is a permutation of 0 to 48.
     */
    public void shakePae() {
        int pae = 0;
        int paeCount = 0;

        while(paeCount < PAE_NUMBER) {
            // Math.random is below 1, so the floor of its product with 49 always lands in 0 to 48.
            pae = (int)Math.floor(Math.random() * PAE_NUMBER);
            if(paeFlag[pae]) {
                continue;
            }
            paeFlag[pae] = true;

            // paeCount only advances on a fresh slot, so exactly 49 placements end the loop.
            paeList[pae] = paeCount++;
        }
    }

    /**
     * Deals from paeList in order and broadcasts each pile as a "630" message. Cards 0 to 5 go to
     * the floor, cards 6 to 26 go to the three seats, and cards 27 to 48 go to giri. Only the
     * floor and giri piles are stored in this method.
     */
    void distributionPae() {
        int index = 0;
        int paeIndex = 0;
        String message = null;
        GServerPlayer player = null;

        // The floor pile is both recorded in badakPaeList and announced.
        message = "630|$$바닥$$|";
        for(int i = 0; i < 6; i++) {
            message = message + paeList[paeIndex] + ",";
            badakPaeList.addElement(new Integer(paeList[paeIndex]));
            paeIndex++;
        }
        System.out.println("MESSAGE: [" + message + "]");

        if(message.endsWith(",")) {
            message = message.substring(0, message.length()-1);
        }
        System.out.println("MESSAGE: [" + message + "]");
        broadcastMessage(message);

        for(int i = 0; i < SESSION_MAN_NUMBER; i++) {
            // Dealing starts at currentPlayer's seat and wraps around. For example, with
            // currentPlayer 2 the seats are dealt in the order 2, 0, 1. startSession calls this
            // before it recomputes currentPlayer, so the previous session's value is used.
            index = (currentPlayer + i) % SESSION_MAN_NUMBER;
            player = (GServerPlayer)sessionManList.elementAt(index);
            message = "630|" + player.id + "|";
            for(int j = 0; j < 7; j++) {
                message = message + paeList[paeIndex] + ",";
                paeIndex++;
            }
            if(message.endsWith(",")) {
                message = message.substring(0, message.length()-1);
            }
            broadcastMessage(message);
        }

        // Every card left after the seats, 22 in all, goes to giriPaeList.
        message = "630|$$기리$$|";
        while(paeIndex < PAE_NUMBER) {
            message = message + paeList[paeIndex] + ",";
            giriPaeList.addElement(new Integer(paeList[paeIndex]));
            paeIndex++;
        }
        if(message.endsWith(",")) {
            message = message.substring(0, message.length()-1);
        }
        broadcastMessage(message);
    }

    /**
     * With fewer than three seats it only broadcasts a waiting notice. Otherwise it resets and
     * shuffles the cards, sends the roster, deals, and then picks the first turn. The roster must
     * go out before the 630 deal messages.
     */
    public synchronized void startSession() {
        String message = null;
        if(sessionManList.size() < SESSION_MAN_NUMBER) {
            message = "606|*|참가자가 세명이 될 때까지 기다립니다...";
            broadcastMessage(message);
            return;
        }

        // clearPae must precede shakePae, because the shuffle relies on every flag being false.
        clearPae();
        shakePae();
        informPlayerList();        
        distributionPae();

        // The previous winner leads if they still hold a seat; otherwise seat 0 leads.
        currentPlayer = -1;
        Enumeration e = sessionManList.elements();
        GServerPlayer player = null;
        for(int i = 0; i < sessionManList.size(); i++) {
            player = (GServerPlayer)sessionManList.elementAt(i);
            if(player.id.equals(winnerPlayerId)) {
                currentPlayer = i;
            }
        }

        if(currentPlayer == -1) {
            currentPlayer = 0;
        }

        // winnerPlayer is re-pointed at the seat that leads this session.
        winnerPlayer = currentPlayer;

        message = "650|*|STARTSESSION";
        broadcastMessage(message);

        // onSession is set only after the deal and the STARTSESSION broadcast.
        onSession = true;

        sessionManScore[0] = 0;
        sessionManScore[1] = 0;
        sessionManScore[2] = 0;

        reportCurrentPlayer();        
    }

    /**
     * Ends the session for everyone. It clears cards, scores and the END count, and empties
     * sessionManList, so all three seats must be taken again before another start. participantList
     * is left as it is.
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
     * Announces the wait, pauses five seconds, then prompts GO/DIE?. It is synchronized and called
     * from run, so this thread stops polling and holds the room's lock for the whole pause. Other
     * threads calling removePlayer or startSession wait meanwhile.
     */
    public synchronized void waitingSession() {
        String message = "650|*|WAITINGSESSION";
        broadcastMessage(message);

        try {
            Thread.sleep(5000);
        } catch(InterruptedException e) {
        }

        message = "650|*|GO/DIE?";
        broadcastMessage(message);
    }

    /**
     * Only announces a turn when all three seats are filled, because currentPlayer indexes
     * sessionManList directly.
     */
    public void reportCurrentPlayer() {
        String message = null;
        GServerPlayer player = null;

        // The message is "650|id|TURN|id" and goes to everyone in the room.
        if(sessionManList.size() >= SESSION_MAN_NUMBER) {
            player = (GServerPlayer)sessionManList.elementAt(currentPlayer);
            message = "650|" + player.id + "|TURN|" + player.id;
            broadcastMessage(message);
        }
    }

    /**
     * Sends the current card view to every player without a seat.
     */
    void reportLive() {
        GServerPlayer player = null;

        for(int i = 0; i < playerList.size(); i++) {
            player = (GServerPlayer)playerList.elementAt(i);
            if(!sessionManList.contains(player)) {
                reportLive(player);
            }
        }
    }

    /**
     * Sends one player the floor pile and each existing seat's pile, each as a separate
     * "680|*|owner|cards" message. Empty piles and missing seats are skipped, and the giri pile is
     * never sent.
     */
    public void reportLive(GServerPlayer player) {
        int pae = 0;
        int index = 0;
        String message = null;

        if(badakPaeList.size() > 0) {
            message = "680|*|$$바닥$$|";
            for(int i = 0; i < badakPaeList.size(); i++) {
                pae = ((Integer)badakPaeList.elementAt(i)).intValue();
                message = message + pae + ",";
            }
            if(message.endsWith(",")) {
                message = message.substring(0, message.length()-1);
            }
            player.sendMessage(message);
        }

        index = 0;
        // Checks the seat exists before reading its id, so a partly emptied sessionManList cannot
        // throw here.
        if(index < sessionManList.size() && playerPaeList[0].size() > 0) {
            message = "680|*|" + ((GServerPlayer)sessionManList.elementAt(index)).id + "|";
            for(int i = 0; i < playerPaeList[0].size(); i++) {
                pae = ((Integer)playerPaeList[0].elementAt(i)).intValue();
                message = message + pae + ",";
            }
            if(message.endsWith(",")) {
                message = message.substring(0, message.length()-1);
            }
            player.sendMessage(message);
        }

        index = 1;
        if(index < sessionManList.size() && playerPaeList[1].size() > 0) {
            message = "680|*|" + ((GServerPlayer)sessionManList.elementAt(index)).id + "|";
            for(int i = 0; i < playerPaeList[1].size(); i++) {
                pae = ((Integer)playerPaeList[1].elementAt(i)).intValue();
                message = message + pae + ",";
            }
            if(message.endsWith(",")) {
                message = message.substring(0, message.length()-1);
            }
            player.sendMessage(message);
        }

        index = 2;
        if(index < sessionManList.size() && playerPaeList[2].size() > 0) {
            message = "680|*|" + ((GServerPlayer)sessionManList.elementAt(index)).id + "|";
            for(int i = 0; i < playerPaeList[2].size(); i++) {
                pae = ((Integer)playerPaeList[2].elementAt(i)).intValue();
                message = message + pae + ",";
            }
            if(message.endsWith(",")) {
                message = message.substring(0, message.length()-1);
            }
            player.sendMessage(message);
        }
    }

    /** 방에 있는 모든 사람들에게 메시지를 준다 */
    public void broadcastMessage(String message) {
        GServerPlayer player = null;

        // A null message is dropped. sessioncastMessage below has no such check.
        if(message == null) {
            return;
        }
        for(int i = 0; i < playerList.size(); i++) {
            player = (GServerPlayer)playerList.elementAt(i);
            player.sendMessage(message);
        }
    }

    /** 세션에 참가한 사람들에게만 메시지를 보낸다 */
    public void sessioncastMessage(String message) {
        // Reaches only the seated players, whether or not a session is running.
        GServerPlayer player = null;

        for(int i = 0; i < sessionManList.size(); i++) {
            player = (GServerPlayer)sessionManList.elementAt(i);
            player.sendMessage(message);
        }
    }

    /**
     * Moves the cards in paeList, a comma list, from one pile to another. "$$바닥$$" names the
     * floor, "$$기리$$" names giri, "$$$$" means no pile, and any other value is matched against the
     * three seat ids. For example, from "$$바닥$$" to "bob" with "3,12" removes 3 and 12 from the
     * floor and appends them to bob's pile.
     */
    public void applyExchangePae(String fromId, String toId, String paeList) {
        Vector fromVector = null;
        Vector toVector = null;

        if("$$바닥$$".equals(fromId)) {
            fromVector = badakPaeList;
        } else if("$$기리$$".equals(fromId)) {
            fromVector = giriPaeList;
        } else if("$$$$".equals(fromId)) {
            fromVector = null;
        } else if(((GServerPlayer)sessionManList.elementAt(0)).id.equals(fromId)) {
            fromVector = playerPaeList[0];
        } else if(((GServerPlayer)sessionManList.elementAt(1)).id.equals(fromId)) {
            fromVector = playerPaeList[1];
        } else if(((GServerPlayer)sessionManList.elementAt(2)).id.equals(fromId)) {
            fromVector = playerPaeList[2];
        }

        if("$$바닥$$".equals(toId)) {
            toVector = badakPaeList;
        } else if("$$기리$$".equals(toId)) {
            toVector = giriPaeList;
        } else if("$$$$".equals(toId)) {
            toVector = null;
        } else if(((GServerPlayer)sessionManList.elementAt(0)).id.equals(toId)) {
            toVector = playerPaeList[0];
        } else if(((GServerPlayer)sessionManList.elementAt(1)).id.equals(toId)) {
            toVector = playerPaeList[1];
        } else if(((GServerPlayer)sessionManList.elementAt(2)).id.equals(toId)) {
            toVector = playerPaeList[2];
        }

        // Errors while moving cards are swallowed, so cards moved before the error stay moved.
        try {
            StringTokenizer tokenizer = new StringTokenizer(paeList, ",");
            while(tokenizer.hasMoreTokens()) {
                int paeId = 0;
                // A non-numeric token is skipped and the rest are still moved.
                try {
                    paeId = Integer.parseInt(tokenizer.nextToken());
                } catch(NumberFormatException e) {
                    System.out.println(e);
                    e.printStackTrace();
                    continue;
                }
                Integer intObj = null;
                // The source is searched by value. A card absent from the source is still added to
                // the destination.
                if(fromVector != null) {
                    for(int i = 0; i < fromVector.size(); i++) {
                        intObj = (Integer)fromVector.elementAt(i);
                        if(intObj.intValue() == paeId) {
                            fromVector.removeElement(intObj);
                        }
                    }
                }
                // With a null destination, for example "$$$$", the cards are only removed.
                if(toVector != null) {
                    toVector.addElement(new Integer(paeId));
                }
            }
        } catch(Exception e) {
        }        
    }

    /**
     * Room loop: it runs until playerList empties, polling each player in turn. A disconnect
     * removes that player, and a malformed message is discarded.
     */
    public void run() {
        GServerPlayer player = null;
        int pae = -1;
        String message = null;

        // 마지막 사람이 나가 방이 없어지면 끝낸다
        while(playerList.size() > 0) {
            try {
                // The 50 ms pause sets the polling rate for the whole room, because every player
                // is served from this one thread.
                Thread.sleep(50);
            } catch(InterruptedException e) {
            }

            // The size is reread on every pass. If a removal shifts a player into slot i, that
            // player is polled on the next pass.
            for(int i = 0; i < playerList.size(); i++) {
                player = (GServerPlayer)playerList.elementAt(i);

                try {
                    String receive = null;

                    // A null or empty receive means nothing is handled for this player on this
                    // pass.
                    receive = player.receiveMessage();

                    if(receive != null && !"".equals(receive)) {
                        // The fields after the command are read by position. A missing field
                        // throws NoSuchElementException, a RuntimeException.
                        StringTokenizer st = new StringTokenizer(receive, "|");
                        String command = st.nextToken();

                        message = null;

                        if(command == null) {
                            // 아무것도 하지 않는다.
                        } else if(command.startsWith("500")) {

                            String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            String toId = st.nextToken();
                            String chatStr = st.nextToken();

                            // Chat is rebroadcast as "600|sender|*|[sender] text". The skipped
                            // field and toId are not used to pick recipients.
                            message = "600|" + fromId + "|*|" + "[" + fromId + "] " + chatStr;
                            broadcastMessage(message);
                        } else if(command.startsWith("501")) {
                            /* "501": Room 입장 */

                            String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            // Looks the player up again by the connection's id; this is the same
                            // player unless they were removed.
                            player = getPlayer(fromId);

                            if(player != null) {
                                message = "601|" + fromId + "*|enter";
                                broadcastMessage(message);

                                // Only offers a seat while no session runs or a seat is free.
                                if(!onSession || sessionManList.size() < SESSION_MAN_NUMBER) {
                                    message = "650|*|JOINSESSION";
                                    player.sendMessage(message);
                                }
                            }

                            informPlayerList();
                        } else if(command.startsWith("502")) {
                            /* "502": 세션 참가 */

                            String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            player = getPlayer(fromId);
                            if(player != null) {
                                // A player who is already a participant gets no reply here, only
                                // the roster refresh below.
                                if(!participantList.contains(player) && participantList.size() < PARTICIPANT_NUMBER) {
                                    participantList.addElement(player);

                                    // A seat is only taken while no session runs or fewer than
                                    // three are seated. The third seat starts the session
                                    // immediately.
                                    if(!sessionManList.contains(player) && (!onSession || sessionManList.size() < SESSION_MAN_NUMBER)) {
                                        sessionManList.addElement(player);

                                        message = "602|" + fromId + "|*|join";
                                        broadcastMessage(message);

                                        if(sessionManList.size() == SESSION_MAN_NUMBER) {
                                            startSession();
                                        }
                                    }

                                    // Any joiner who finds a session running is told to wait, even
                                    // if they were just added to participantList.
                                    if(onSession) {
                                        message = "606|" + fromId + "|지금 고도리가 진행중입니다." + " 잠시만 기다리세요.";
                                        player.sendMessage(message);
                                    }
                                } else if(participantList.size() >= PARTICIPANT_NUMBER) {
                                    message = "606|" + fromId + "|정원이 찼습니다.";
                                    player.sendMessage(message);
                                }
                            }

                            informPlayerList();
                        } else if(command.startsWith("504")) {
                            String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();

                            player = getPlayer(fromId);

                            if(player != null) {
                                // Seated players cannot leave while a session runs.
                                if(onSession  && sessionManList.contains(player)) {
                                    message = "606|" + fromId + "|고도리를 치는 중에는 빠져 나갈 수 없습니다.";
                                    player.sendMessage(message);
                                } else {

                                    if(sessionManList.contains(player)) {
                                        sessionManList.removeElement(player);
                                    }

                                    if(participantList.contains(player)) {
                                        participantList.removeElement(player);
                                    }

                                    // removePlayer returns the player to the lobby, and may end
                                    // the session if a seat was vacated.
                                    removePlayer(player);

                                    // The exit notice is broadcast after removal, so the leaver
                                    // does not receive it.
                                    message = "604|" + fromId + "|*|exit";
                                    broadcastMessage(message);
                                }
                            }
                            informPlayerList();
                        } else if(command.startsWith("510") || command.startsWith("512")
                                || command.startsWith("514") || command.startsWith("516")
                                || command.startsWith("518") || command.startsWith("520")) {
                            /* 패를 옮기고 세션 참가자들에게 알린다. */
                            String fromId = st.nextToken();
                            // Card moves take their from, to and card fields from the message
                            // itself, not from the connection. For example, "512|a|b|5" is applied
                            // as a move from a to b and relayed as "612|a|b|5".
                            String toId = st.nextToken();
                            String paeList = st.nextToken();

                            applyExchangePae(fromId, toId, paeList);

                            // Replacing the first character turns the request code into its 6xx
                            // reply while keeping every field.
                            message = "6" + receive.substring(1);
                            sessioncastMessage(message);

                            // Spectators then get the refreshed card view.
                            reportLive();
                        } else if(command.startsWith("532")) {
                            /* "532": informPlayerList()플레이어의 상태를 알린다. */
                            String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            player = getPlayer(fromId);
                            if(player != null) {
                                informPlayerList(player);
                            }
                        } else if(command.startsWith("560")) {
                            // fromId here comes from the message, while ONSTOP and SCORE use the
                            // connection's player.
                            String fromId = st.nextToken();
                            String type = st.nextToken();

                            // FINISHSESSION ends the session and pauses five seconds before the
                            // relay goes out, so clients get FINISHSESSION, WAITINGSESSION and
                            // GO/DIE? first.
                            if("FINISHSESSION".equals(type)) {
                                finishSession();
                                waitingSession();
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                continue;
                            }
                            
                            if("STARTGO".equals(type)) {
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                if(player != null) {
                                    // GO seats the sender if a seat is free and starts the session
                                    // when the third seat fills.
                                    if(!sessionManList.contains(player) && sessionManList.size() < SESSION_MAN_NUMBER) {
                                        sessionManList.addElement(player);
                                    }

                                    if(sessionManList.size() == SESSION_MAN_NUMBER) {
                                        startSession();                                        
                                    }
                                }
                                informPlayerList();
                                continue;
                            }
                            
                            // DIE is only relayed; it takes no seat.
                            if("STARTDIE".equals(type)) {
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                informPlayerList();
                                continue;
                            }

                            if("FINISHPUT".equals(type)) {
                                // Passes the turn to the next seat, wrapping. For example, seat 2
                                // becomes seat 0. Only the TURN announcement is sent.
                                currentPlayer = (currentPlayer + 1) % SESSION_MAN_NUMBER;
                                reportCurrentPlayer();
                                continue;
                            }

                            if("ONGO".equals(type)) {
                                // The two extra fields are read so that a short ONGO message
                                // throws and is dropped, not relayed.
                                String toId = st.nextToken();
                                String turn = st.nextToken();
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                continue;
                            }

                            if("ONSTOP".equals(type)) {
                                // Records the sender as the next session's leader by id;
                                // currentPlayer is stored as well.
                                winnerPlayerId = player.id;
                                winnerPlayer = currentPlayer;
                                String toId = st.nextToken();
                               
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                continue;
                            }

                            if("DOUBLE".equals(type)) {
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                continue;
                            }

                            if("SCORE".equals(type)) {
                                String score = st.nextToken();
                                if(player != null && sessionManList.contains(player)) {
                                    int index = sessionManList.indexOf(player);
                                    // A non-numeric score throws NumberFormatException, and the
                                    // message is discarded without a relay. A non-seated sender is
                                    // relayed but not stored.
                                    sessionManScore[index] = Integer.parseInt(score);
                                }
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                continue;
                            }

                            if("POINT".equals(type)) {
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                continue;
                            }

                            if("SSAM".equals(type)) {
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                continue;
                            }

                            if("FIRSTSSAM".equals(type)) {
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                continue;
                            }

                            if("WINNER".equals(type)) {
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                continue;
                            }

                            if("LOSER".equals(type)) {
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                continue;
                            }

                            if("DOKBAK".equals(type)) {
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                continue;
                            }

                            if("SOUND".equals(type)) {
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                continue;
                            }

                            if("ANIMATEPUT".equals(type)) {
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                continue;
                            }

                            if("END".equals(type)) {
                                String score = st.nextToken();
                                message = "6" + receive.substring(1);
                                broadcastMessage(message);
                                
                                // After the third END report of the session, the session ends and
                                // the room enters the five-second wait.
                                endedPlayer++;
                                if(endedPlayer == SESSION_MAN_NUMBER) {
                                    onSession = false;

                                    finishSession();

                                    waitingSession();
                                }
                                continue;
                            }
                        } else if(command.startsWith("580")) {
                            // 패 교환상태
                            String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();

                            // The live card view is sent to the requester only while a session
                            // runs.
                            if(onSession) {
                                player = getPlayer(fromId);
                                reportLive(player);
                            }
                        } else if(command.startsWith("584")) {
                            // 접속자 명단 요청
                            String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();

                            try {
                                // 채팅 사용자 정보
                                if(player.lobby.chatList.size()>0) {
                                    // Lists the lobby's chat users as "684|requester|대기실|id,id";
                                    // when there are none, the reply is the "688" EMPTY form.
                                    message = "684|" + fromId + "|대기실|";   
                                     
                                    Enumeration e = player.lobby.chatList.elements();

                                    while(e.hasMoreElements()) {
                                        player = (GServerPlayer)e.nextElement();
                                        message = message + player.id + ",";
                                    }

                                    if(message.endsWith(",")) {
                                        message = message.substring(0, message.length()-1);
                                    }
                                } else {
                                    message = "688|none|" + fromId + "|대기실|EMPTY";
                                }
                            } catch(Exception ee) {
                            }

                            // player was reused to walk the chat list, so the requester is looked
                            // up again before the reply.
                            player = getPlayer(fromId);
                            player.sendMessage(message);
                        } else if(command.startsWith("586")) {
                            // 초대하기
                            String fromId = player.id; // 보낸 사람은 메시지의 아이디가 아닌 이 접속
                            st.nextToken();
                            String who = st.nextToken();
                            try {
                                message = "486|" + fromId + "|" + who + "|";

                                // 초대하기 수신자에게
                                if((player = (GServerPlayer)player.lobby.chatList.get(who))!=null) {
                                    // The invitation goes to the named lobby user, with this
                                    // room's id appended. If the user is not found, no message is
                                    // sent.
                                    message = message + getPlayer(fromId).room.roomId;
                                    player.sendMessage(message);
                                }
                            } catch(Exception ee) {
                                System.out.println("Invitation: " + ee);
                            }
                        }
                    }
                } catch(SocketException e) {
                    // A socket or I/O failure on this player's connection removes them from the
                    // room.
                    removePlayer(player);
                } catch(IOException ne) {
                    removePlayer(player);
                } catch(RuntimeException re) {
                    // 항목이 모자라거나 맞지 않는 메시지 하나 때문에 방이 멈추지 않게 버린다
                }                
            }
        }
    }
}
