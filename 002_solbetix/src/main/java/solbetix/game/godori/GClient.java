/*
 * Runs one player's side of a three-seat card game on an 800 by 584 AWT panel hosted by a
 * ClientLobby. Server lines enter processMessage, which dispatches on a numeric prefix to apply
 * methods; these move shared Whatoo instances among the hand, table, deck and per-seat capture
 * Vectors and then repaint. A local move starts in mouseDown and runs through doPut, which
 * animates, decides captures on temporary copies and reports each card move through doExchangePae.
 * The shared lists are then changed by applyExchangePae when 610 to 620 commands arrive. Scores
 * and settlements leave as 560 messages, and point balances are also posted over HTTP.
 */
package solbetix.game.godori;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.FocusListener;
import java.io.PrintWriter;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Does its own drawing: paint composes the whole board into an off-screen image at fixed pixel
 * positions, and the few controls sit at absolute bounds. The hit box in mouseDown, the slot walk
 * in getBadakX and getBadakY, and the drawing code therefore share one hard-coded geometry and
 * must be changed together.
 */
public class GClient extends Panel {

    /**
     * Values for currentStep: mouseDown passes through STEP_PUT_PAE to STEP_PUT_PAE_ING while it
     * handles a click, and returns to STEP_NONE after a finished put or after a click that hits no
     * card.
     */
    static final int STEP_NONE = 0;
    static final int STEP_PUT_PAE = 1;
    static final int STEP_PUT_PAE_ING = 2;
    static final int STEP_SELECT_PAE = 3;
    /**
     * Host applet that owns the socket, the dialog frame, the audio clips, the image loader and
     * the local playerId and playerPoint; most send and receive calls here pass straight through
     * to it.
     */
    ClientLobby parentApplet = null;

    // Vector
    Vector myPaeList = null;
    /**
     * myPaeList is the local hand in screen order, so index i is drawn and hit-tested at x = 485 +
     * 41 * i. playerMePaeList, player1PaeList and player2PaeList hold the cards captured by seats
     * 0, 1 and 2. badakPaeList is the face-up table, and giriPaeList is the pile whose first
     * element is the next card turned.
     */
    Vector playerMePaeList = null;
    Vector player1PaeList = null;
    Vector player2PaeList = null;
    Vector badakPaeList = null;
    Vector giriPaeList = null;

    /**
     * One Whatoo per card id, created in init. Every list shares these instances, so a card id
     * received from the server becomes its object as paes[id], and moving a card means removing
     * and adding the same reference.
     */
    Whatoo paes[] = null;

    // Player
    String idString[] = null;
    /**
     * Per-seat arrays share the seat order of idString. playerPoint is the running balance updated
     * from POINT messages. playerScore is the score of the current hand; for seat 0 it is card
     * points plus one per GO, as set in doPut. playerGoCount and playerSsamCount count GO calls
     * and ssam events, and shakeFlag marks a seat whose shake was announced.
     */
    int playerPoint[] = null;
    int playerScore[] = null;
    int playerSsamCount[] = null;
    int playerGoCount[] = null;
    boolean shakeFlag[] = null;

    // Panel
    Button joinButton = null;
    /**
     * joinButton sends a 502 join request, exitButton leaves the room and standByButton sends a
     * 584 message. Their enabled states are switched by the 650 session messages and by
     * applySetPlayer.
     */
    Button exitButton = null;
    Button standByButton = null;

    /**
     * Room roster: seated names carry the 게임참가 suffix and spectators carry 관전중. applySetPlayer
     * rebuilds it from a full list, while 602 and 604 edit single entries.
     */
    List displayBoard = null;

    /**
     * boardChatArea receives chat and game-event lines, resultArea receives settlement lines from
     * applyProcessPoint, and pressing Enter in boardChatField sends its text as chat through
     * action.
     */
    TextArea boardChatArea = null;
    TextArea resultArea = null;
    TextField boardChatField = null;
    Panel pan = null;
    Panel sidePan = null;
    Panel sidePan1 = null;
    Panel sidePanBtn = null;

    // Graphic-related
    MediaTracker godoriTrack = null;
    Image goImg = null;
    Image stopImg = null;
    /**
     * bottomImg is also handed to Whatoo as the shared card back. backgroundImg is drawn first at
     * the origin in every paint, underneath everything else.
     */
    Image bottomImg = null;
    Image backgroundImg = null;

    /**
     * Off-screen buffer: paint builds the complete frame here and copies it to the screen with one
     * drawImage, so partial frames are not shown.
     */
    Image offImage = null;
    Graphics offGraphics = null;

    // FLAG
    int currentStep = STEP_NONE;
    /**
     * Set only by a TURN message naming this player, and cleared after a finished put or on any
     * ONSTOP; mouseDown ignores every click while it is false.
     */
    boolean myTurn = false;
    boolean onSession = false;
    boolean godie = false;
    boolean gostop = false;
    /**
     * firstTurn makes the first TURN after STARTSESSION run the one-time shake, chongtong and
     * joker checks. myFirstTurn stays true until this player's first finished put, which is how
     * doPut knows to call doFirstSsam.
     */
    boolean firstTurn = false;
    boolean myFirstTurn = false;
    /**
     * Seat index whose turn it is, used only to place the red marker in paint; the value -1 set by
     * initGodori hides the marker.
     */
    int turnOwner = -1;

    /**
     * Builds everything at once through init, so the host must already be able to create images
     * and resolve its document base when the panel is constructed.
     */
    public GClient(ClientLobby parentApplet) {
        this.parentApplet = parentApplet;
        init();
    }

    /** 처음 초대된후, 1판 끝난후에 모든 변수 초기화
     */
    public void reset() {
        // Clears game state for the next hand but keeps seat ids, controls and card objects, then
        // paints at once through the overridden repaint.
        initGodori();
        repaint();
    }

    /** 매 판 끝날때마다
     */
    public void initGodori() {
        // Empties all six lists and zeroes every per-seat counter, including playerPoint, which
        // POINT messages fill in again. idString and the paes array survive, so seats and card
        // objects carry over to the next hand.
        myPaeList.removeAllElements();
        player1PaeList.removeAllElements();
        player2PaeList.removeAllElements();
        playerMePaeList.removeAllElements();
        badakPaeList.removeAllElements();
        giriPaeList.removeAllElements();

        playerScore[0] = 0;
        playerScore[1] = 0;
        playerScore[2] = 0;

        playerGoCount[0] = 0;
        playerGoCount[1] = 0;
        playerGoCount[2] = 0;

        playerSsamCount[0] = 0;
        playerSsamCount[1] = 0;
        playerSsamCount[2] = 0;

        shakeFlag[0] = false;
        shakeFlag[1] = false;
        shakeFlag[2] = false;

        playerPoint[0] = 0;
        playerPoint[1] = 0;
        playerPoint[2] = 0;

        turnOwner = -1;
    }

    /** component를 초기화 한다.
     */
    public void initComponent() {
        // Puts the controls back in the not-seated state: chat, roster, input and results are
        // emptied, join is disabled and exit is enabled.
        boardChatArea.setText("");
        displayBoard.removeAll();
        boardChatField.setText("");
        resultArea.setText("");
        joinButton.setEnabled(false);
        exitButton.setEnabled(true);
    }

    /**
     * Rebinds the host and reruns init, which recreates the lists, card objects, images and
     * controls.
     */
    public void init(ClientLobby parentApplet) {
        this.parentApplet = parentApplet;
        init();
    }

    /** 초기화 시킨다.
     */
    public void init() {

        // 초기 이미지 버퍼
        offImage = parentApplet.createImage(800, 584);
        // The buffer and the setSize call below are both 800 by 584; every coordinate in paint,
        // mouseDown and the getBadak methods assumes that surface.
        offGraphics = offImage.getGraphics();

        // 화투패 정의
        myPaeList = new Vector();
        player1PaeList = new Vector();
        player2PaeList = new Vector();
        playerMePaeList = new Vector();
        badakPaeList = new Vector();
        giriPaeList = new Vector();
        // Sized by Whatoo.PAE_NUMBER; the loop below fills ids 0 to 47, and the extra card is
        // stored at index Whatoo.WHATOO_J0.
        paes = new Whatoo[Whatoo.PAE_NUMBER];
        idString = new String[3];
        idString[0] = "";
        idString[1] = "";
        idString[2] = "";
        playerScore = new int[3];
        playerScore[0] = 0;
        playerScore[1] = 0;
        playerScore[2] = 0;

        playerGoCount = new int[3];
        playerGoCount[0] = 0;
        playerGoCount[1] = 0;
        playerGoCount[2] = 0;

        playerSsamCount = new int[3];
        playerSsamCount[0] = 0;
        playerSsamCount[1] = 0;
        playerSsamCount[2] = 0;

        playerPoint = new int[3];
        playerPoint[0] = 0;
        playerPoint[1] = 0;
        playerPoint[2] = 0;

        shakeFlag = new boolean[3];
        shakeFlag[0] = false;
        shakeFlag[1] = false;
        shakeFlag[2] = false;

        Image frontNormalImage = null;
        Image frontRotateImage = null;

        // All card, back and background images go into tracker group 0, so a single waitForAll can
        // block until they are ready before the first paint.
        godoriTrack = new MediaTracker(this);
        // 48개 패..
        for (int i = 0; i < 48; i++) {
            // Ids come in blocks of four: i / 4 + 1 is the group number and i % 4 + 1 is the card
            // within it. For example, i = 13 loads images/go4-2.gif and images/go4-2_1.gif. The
            // same id / 4 grouping drives every match and count in this class.
            frontNormalImage = parentApplet.getImage(parentApplet.getDocumentBase(), "images/go" + (i / 4 + 1) + "-" + (i % 4 + 1) + ".gif");
            frontRotateImage = parentApplet.getImage(parentApplet.getDocumentBase(), "images/go" + (i / 4 + 1) + "-" + (i % 4 + 1) + "_1.gif");
            System.out.println("image : images/go" + (i / 4 + 1) + "-" + (i % 4 + 1) + ".gif");
            System.out.println("image : images/go" + (i / 4 + 1) + "-" + (i % 4 + 1) + "_1.gif");
            godoriTrack.addImage(frontNormalImage, 0);
            godoriTrack.addImage(frontRotateImage, 0);
            // Each card gets a normal and a rotated front image. paint sets STATUS_FRONT_ROTATE
            // for the two opponents' columns and STATUS_FRONT_NORMAL everywhere else it shows a
            // face.
            paes[i] = new Whatoo(i, frontNormalImage, frontRotateImage, parentApplet);
            paes[i].setStatus(Whatoo.STATUS_FRONT_NORMAL);
        }

        // 49번째 조커/보너스
        frontNormalImage = parentApplet.getImage(parentApplet.getDocumentBase(), "images/GO0.GIF");
        frontRotateImage = parentApplet.getImage(parentApplet.getDocumentBase(), "images/GO0_1.GIF");
        System.out.println("image : images/GO0.GIF");
        System.out.println("image : images/GO0_1.GIF");
        godoriTrack.addImage(frontNormalImage, 0);
        godoriTrack.addImage(frontRotateImage, 0);
        // The extra card is built the same way but under Whatoo.WHATOO_J0, so code that looks for
        // it compares ids with that constant; its status is not set here.
        paes[Whatoo.WHATOO_J0] = new Whatoo(Whatoo.WHATOO_J0, frontNormalImage, frontRotateImage, parentApplet);

        // 패 밑에 그림, 배경그림
        bottomImg = parentApplet.getImage(parentApplet.getDocumentBase(), "images/bottom.gif");
        backgroundImg = parentApplet.getImage(parentApplet.getDocumentBase(), "images/background.jpg");
        godoriTrack.addImage(bottomImg, 0);
        godoriTrack.addImage(backgroundImg, 0);
        try {
            // Waits for every tracked image; an interruption is swallowed, so init carries on even
            // if loading did not finish.
            godoriTrack.waitForAll();
        } catch (Exception exx) {
        }

        // Static, so every Whatoo shares this back image; paint depends on it when it draws the
        // top deck card with STATUS_BACK_NORMAL.
        Whatoo.setBackNormalImage(bottomImg);

        // No layout manager: each control below keeps exactly the bounds passed to setBounds.
        setLayout(null);
        this.setSize(800, 584);
        boardChatArea = new TextArea();
        boardChatArea.setBackground(new Color(254, 249, 209));
        boardChatArea.setForeground(Color.blue);

        boardChatArea.setBounds(612, 11, 183, 214);

        resultArea = new TextArea();
        resultArea.setBackground(new Color(31, 119, 0));
        resultArea.setForeground(new Color(255, 255, 255));
        resultArea.setFont(new java.awt.Font("Batang", Font.PLAIN, 12));

        resultArea.setBounds(180, 12, 273, 103);

        displayBoard = new List();
        displayBoard.setBackground(new Color(254, 249, 209));
        displayBoard.setForeground(Color.blue);
        displayBoard.setBounds(612, 228, 183, 81);

        boardChatField = new TextField(20);
        boardChatField.setBackground(new Color(254, 249, 209));
        boardChatField.setForeground(Color.blue);
        boardChatField.setBounds(612, 313, 183, 23);

        // action() identifies these buttons by reference, not by label, so the labels can change
        // without touching the handler.
        joinButton = new Button("참가하기");
        joinButton.setBounds(610, 345, 60, 20);
        joinButton.setBackground(new Color(184, 184, 218));
        exitButton = new Button("나가기");
        exitButton.setBounds(674, 345, 60, 20);
        exitButton.setBackground(new Color(184, 184, 218));
        standByButton = new Button("초대");
        standByButton.setBounds(738, 345, 60, 20);
        standByButton.setBackground(new Color(184, 184, 218));

        add(displayBoard);
        add(boardChatArea);
        add(boardChatField);
        add(resultArea);
        add(joinButton);
        add(exitButton);
        add(standByButton);

        // One BoardChatFocusListener instance, given this panel, is shared by the roster and the
        // chat area.
        FocusListener wa = new BoardChatFocusListener(this);
        displayBoard.addFocusListener(wa);
        boardChatArea.addFocusListener(wa);
    }

    /**
     * Paints synchronously on the calling thread through getGraphics instead of queueing an AWT
     * repaint. When doPut or an apply method returns, the board already shows its change, and the
     * animations that follow start from a current frame.
     */
    public void repaint() {
        Graphics g = this.getGraphics();
        paint(g);
        if (g != null) g.dispose();
    }

    /**
     * Skips the default background clear; paint fills the whole panel from the same-sized buffer,
     * so clearing first would only add flicker.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /** 배경 및 패 그림, 이름, 점수 등등 전체 그리기
     */
    public void paint(Graphics g) {

        // Rebuilds the full frame in offGraphics on every call: background, table, deck card,
        // hand, the three capture areas, ids and scores, then the turn marker, and finally copies
        // the buffer to g. The table walk here must match getBadakX and getBadakY, which replay it
        // to find card positions.
        int x = 0;
        int y = 0;
        int t = 0;
        int p = 0;
        Whatoo pae = null;
        Enumeration e = null;

        offGraphics.drawImage(backgroundImg, 0, 0, this);

        // 바닥 패
        int hCount = 1;
        // Table layout: slots are 50 px wide starting at (195, 142), with five per row and rows 70
        // px apart. hCount is the 1-based slot in the row and vCount is the row.
        int vCount = 1;
        x = 195;
        y = 142;
        int[] paeCount = new int[13];
        for (int i = 0; i < paeCount.length; i++) {
            paeCount[i] = 0;
        }
        int xx = 0;
        int yy = 0;
        // Holds the group numbers (id / 4) that appear three times on the table; those groups are
        // drawn first as overlapping stacks.
        int[] memorialPae = new int[4];
        for (int i = 0; i < memorialPae.length; i++) {
            memorialPae[i] = -1;
        }
        for (int i = 0; i < badakPaeList.size(); i++) {
            pae = (Whatoo) badakPaeList.elementAt(i);
            xx = pae.id / 4;
            // A group is recorded when its count reaches exactly 3, so a fourth card of that group
            // does not record it again, and all four cards are drawn in that one stack.
            if (++paeCount[xx] == 3) { // 포
                memorialPae[yy++] = xx;
            }
        }
        // memorialPae에서 순서대로, paeCount의 값이 3인 것에 대하여 먼저 그린다.
        for (int ii = 0; ii < yy; ii++) {
            int xxx = 0; // 포마다 그 자리에서부터 16씩 비켜 그린다
            // Draws each card of the stacked group from the same slot, 16 px further right each
            // time; for example, three cards starting at x = 195 land at 195, 211 and 227.
            for (int i = 0; i < badakPaeList.size(); i++) {
                pae = (Whatoo) badakPaeList.elementAt(i);
                if (memorialPae[ii] == pae.id / 4) { // 포
                    pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
                    pae.draw(offGraphics, x + xxx, y);
                    xxx += 16;
                }
            }

            // run(write) position 변경
            hCount += 2;
            // A stack takes two slots. From slot 1 it moves to slot 3 and x grows by 100; from
            // slot 3 or later it wraps to a new row at x = 195, 70 px lower.
            if (hCount < 4) { // hCount + 1 <=4
                x += 50;
                x += 50;
            } else {
                vCount++;
                hCount = 1;
                x = 195;
                y += 70;
            }

            // Row 2, slot 3 is skipped because the deck card is drawn there: y = 142 + 70 = 212
            // and x = 195 + 2 * 50 = 295, the (295, 212) used below.
            if (vCount == 2 && hCount == 3) {
                hCount++;
                x += 50;
            }
        }

        // Second pass draws every card not in a stacked group, one slot each, continuing from
        // where the stacks left off. For example, one stack followed by two singles puts the
        // singles at x = 295 and 345 on the first row.
        for (int i = 0; i < badakPaeList.size(); i++) {
            pae = (Whatoo) badakPaeList.elementAt(i);

            // 포 판별
            boolean memorial = false;
            // A card belongs to a stack when its group number is among the first yy entries of
            // memorialPae.
            for (int ii = 0; ii < yy; ii++) {
                if (memorialPae[ii] == pae.id / 4) {
                    memorial = true;
                    break;
                }
            }

            // 포가 아닌것
            if (!memorial) {
                // After each single, slots 1 to 4 advance x by 50 and slot 5 wraps to a new row;
                // the row 2, slot 3 check then again reserves the deck position.
                pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
                pae.draw(offGraphics, x, y);

                // run(write) position 변경
                if (hCount++ < 5) { // hCount + 1 <=5
                    x += 50;
                } else {
                    vCount++;
                    hCount = 1;
                    x = 195;
                    y += 70;
                }

                if (vCount == 2 && hCount == 3) {
                    hCount++;
                    x += 50;
                }
            }
        }

        // 기리패
        if (giriPaeList.size() > 0) {
            // Only the first deck card is shown, face down, in the slot reserved above.
            pae = (Whatoo) giriPaeList.firstElement();
            pae.setStatus(Whatoo.STATUS_BACK_NORMAL);
            pae.draw(offGraphics, 295, 212);
        }

        // my pae
        // pae group 설정
        x = 485;
        // Hand cards start at (485, 454) and step 41 px, the same geometry that mouseDown
        // hit-tests and doPut animates from.
        y = 454;
        for (int i = 0; i < myPaeList.size(); i++) {
            pae = (Whatoo) myPaeList.elementAt(i);
            pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
            pae.draw(offGraphics, x, y);
            x += 41;
        }

        // 그룹핑하면서 넣기
        // 광그룹핑
        x = 36;
        // Local captures are grouped by the Whatoo category tests. Cards passing isKwang overlap
        // 10 px apart; after a 38 px gap come the isFive cards, and after another gap the isTen
        // cards, each 22 px apart.
        y = 430;
        e = playerMePaeList.elements();
        while (e.hasMoreElements()) {
            pae = (Whatoo) e.nextElement();
            if (Whatoo.isKwang(pae.id)) {
                pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
                pae.draw(offGraphics, x, y);
                x += 10;
            }
        }
        x += 38;

        // 5끗
        e = playerMePaeList.elements();
        while (e.hasMoreElements()) {
            pae = (Whatoo) e.nextElement();
            if (Whatoo.isFive(pae.id)) {
                pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
                pae.draw(offGraphics, x, y);
                x += 22;
            }
        }
        x += 38;

        // 10끗
        e = playerMePaeList.elements();
        while (e.hasMoreElements()) {
            pae = (Whatoo) e.nextElement();
            if (Whatoo.isTen(pae.id)) {
                pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
                pae.draw(offGraphics, x, y);
                x += 22;
            }
        }

        // 피는 새로운 라인
        x = 36;
        // Cards passing isP or isDP start a second row 63 px lower at x = 36, spaced 20 px apart.
        y += 63;

        // pi
        e = playerMePaeList.elements();
        while (e.hasMoreElements()) {
            pae = (Whatoo) e.nextElement();
            if (Whatoo.isP(pae.id) || Whatoo.isDP(pae.id)) {
                pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
                pae.draw(offGraphics, x, y);
                x += 20;
            }
        }

        // player 2 pae
        x = 100;
        // Seat 2's captures run down a column at x = 100 with rotated status, in the same category
        // order and spacing as seat 0 but along y; its isP and isDP cards form a separate column
        // at x = 33.
        y = 55;
        e = player2PaeList.elements();
        while (e.hasMoreElements()) {
            pae = (Whatoo) e.nextElement();
            if (Whatoo.isKwang(pae.id)) {
                pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
                pae.draw(offGraphics, x, y);
                y += 14;
            }
        }
        y += 36;

        // 5끗
        e = player2PaeList.elements();
        while (e.hasMoreElements()) {
            pae = (Whatoo) e.nextElement();
            if (Whatoo.isFive(pae.id)) {
                pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
                pae.draw(offGraphics, x, y);
                y += 22;
            }
        }
        y += 36;

        // 10끗
        e = player2PaeList.elements();
        while (e.hasMoreElements()) {
            pae = (Whatoo) e.nextElement();
            if (Whatoo.isTen(pae.id)) {
                pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
                pae.draw(offGraphics, x, y);
                y += 22;
            }
        }

        // pi
        x = 33;
        y = 55;
        e = player2PaeList.elements();
        while (e.hasMoreElements()) {
            pae = (Whatoo) e.nextElement();
            if (Whatoo.isP(pae.id) || Whatoo.isDP(pae.id)) {
                pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
                pae.draw(offGraphics, x, y);
                y += 20;
            }
        }

        // player 1 pae

        x = 537;
        // Seat 1 mirrors seat 2 on the right, with the category column at x = 537 and the isP/isDP
        // column at x = 470.
        y = 55;
        e = player1PaeList.elements();
        while (e.hasMoreElements()) {
            pae = (Whatoo) e.nextElement();
            if (Whatoo.isKwang(pae.id)) {
                pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
                pae.draw(offGraphics, x, y);
                y += 14;
            }
        }
        y += 36;

        // 5끗
        e = player1PaeList.elements();
        while (e.hasMoreElements()) {
            pae = (Whatoo) e.nextElement();
            if (Whatoo.isFive(pae.id)) {
                pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
                pae.draw(offGraphics, x, y);
                y += 22;
            }
        }
        y += 36;

        // 10끗
        e = player1PaeList.elements();
        while (e.hasMoreElements()) {
            pae = (Whatoo) e.nextElement();
            if (Whatoo.isTen(pae.id)) {
                pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
                pae.draw(offGraphics, x, y);
                y += 22;
            }
        }

        // pi
        x = 470;
        y = 55;
        e = player1PaeList.elements();
        while (e.hasMoreElements()) {
            pae = (Whatoo) e.nextElement();
            if (Whatoo.isP(pae.id) || Whatoo.isDP(pae.id)) {
                pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
                pae.draw(offGraphics, x, y);
                y += 20;

            }
        }

        // 각자 포인트, 레벨 등
        offGraphics.setColor(Color.white);
        // Seat 0's id and score go above the local capture area, seat 1's at the top right and
        // seat 2's at the top left, matching where their cards were drawn; the score line reads
        // playerScore / playerPoint.
        offGraphics.drawString("ID: " + idString[0], 70, 407);
        offGraphics.drawString("ID: " + idString[1], 510, 24);
        offGraphics.drawString("ID: " + idString[2], 65, 24);

        offGraphics.drawString("점수/합계:" + playerScore[0] + "/" + playerPoint[0], 70, 424);
        offGraphics.drawString("점수/합계:" + playerScore[1] + "/" + playerPoint[1], 510, 41);
        offGraphics.drawString("점수/합계:" + playerScore[2] + "/" + playerPoint[2], 65, 41);

        // 플레이어 네모 색
        offGraphics.setColor(Color.red);
        // Marker squares: seat 0 near the hand, seat 1 at the right and seat 2 at the left. Any
        // other turnOwner, including -1, draws none.
        if (turnOwner == 0) { // me
            offGraphics.fillRect(747, 414, 20, 20);
        } else if (turnOwner == 1) { // right
            offGraphics.fillRect(588, 345, 20, 20);
        } else if (turnOwner == 2) { // left
            offGraphics.fillRect(134, 345, 20, 20);
        }

        // Single copy of the finished frame to the target; together with the overridden repaint
        // and update, this is paint's only write to the screen.
        g.drawImage(offImage, 0, 0, this);
    }

    /**
     * Old-style AWT action handler, synchronized on the panel. Join, chat and the 584 button only
     * send requests. The exit branch also switches to the lobby and resets locally right away.
     * Returning true marks every action as handled.
     */
    public synchronized boolean action(Event event, Object arg) {

        String message = null;

        if (event.target == exitButton) {

            // Exit first sends the 504 leave message for this room. After switching the host's
            // card layout to Lobbypanel, it sends a 352 message with the player id.
            message = "504" + "|" + parentApplet.playerId + "|*|exit";
            sendToServer(message);
            parentApplet.makeButton.setEnabled(true);
            parentApplet.joinButton.setEnabled(false);
            parentApplet.exitButton.setEnabled(true);

            parentApplet.godoriCardLayout.show(parentApplet.cardPanel, "Lobbypanel");
            parentApplet.currentRoomIsLobby = true;

            message = "352" + "|" + parentApplet.playerId;
            sendToServer(message);

            // Local state is wiped without waiting for a reply, so the board starts empty if the
            // player comes back.
            initGodori();
            initComponent();
        } else if (event.target == joinButton) {
            boolean available = true;
            if (available) {
                // Join is disabled at once to block repeat requests; applySetPlayer or a
                // JOINSESSION message can enable it again.
                message = "502" + "|" + parentApplet.playerId + "|*|join";
                sendToServer(message);
                joinButton.setEnabled(false);
            }
        } else if (event.target == boardChatField) {
            // Chat goes out as the fourth pipe-separated field, and the input is cleared after
            // sending.
            message = "500" + "|" + parentApplet.playerId + "|*|" + boardChatField.getText();
            sendToServer(message);
            boardChatField.setText("");
        } else if (event.target == standByButton) {
            // Sends a 584 message carrying only the player id.
            message = "584" + "|" + parentApplet.playerId;
            sendToServer(message);
        }

        return true;
    }

    // 패 주위에 테두리를 깜박이게 그리기
    public void blinkingRect(Graphics g, Whatoo whatoo, int x, int y, int width, int height, int border, int count, int period, Color color) {

        // Blinks a border made of `border` nested one-pixel rectangles inside the card's box,
        // `count` times. Each cycle sleeps period ms after drawing the border and again after
        // redrawing the card, so the caller blocks for count * 2 * period ms; for example, 200 ms
        // for count 1 and period 100.
        g.setColor(color);
        for (int c = 0; c < count; c++) {
            for (int b = 0; b < border; b++) {
                // Ring b is inset b pixels on every side, so with border 4 the rings fill the
                // outer 4 pixels of the card box.
                g.drawRect(x + b, y + b, width - b * 2 - 1, height - b * 2 - 1);
            }

            try {
                Thread.sleep(period);
            } catch (Exception ex) {
            }

            // Redrawing the card at the same spot paints over the rings, which produces the off
            // half of each blink.
            whatoo.draw(g, x, y);

            try {
                Thread.sleep(period);
            } catch (Exception ex) {
            }
        }
    }

    // 자동 애니메이션
    public void animatePut(Whatoo whatoo, int x, int y, int c) {

        // Draws directly on screen rather than into the buffer and blinks a 4-pixel blue border c
        // times at 100 ms. Because nothing reaches the buffer, the next repaint removes all
        // traces.
        Graphics g = getGraphics();

        whatoo.setStatus(Whatoo.STATUS_FRONT_NORMAL);
        whatoo.draw(g, x, y);
        // Rotated cards get width and height swapped so the border fits the turned image.
        if (whatoo.isFrontRotate() || whatoo.isBackRotate()) {
            blinkingRect(g, whatoo, x, y, Whatoo.PAE_HEIGHT, Whatoo.PAE_WIDTH, 4, c, 100, Color.blue);
        } else {
            blinkingRect(g, whatoo, x, y, Whatoo.PAE_WIDTH, Whatoo.PAE_HEIGHT, 4, c, 100, Color.blue);
        }
        g.dispose();
    }

    /**
     * Finds the screen x of a table card by replaying paint's slot walk. A card in a stacked group
     * gets that stack's x + 24, any other table card gets its slot x + 8, and a card not on the
     * table gets 395. The offset lets an animated card land slightly over the existing one so both
     * stay visible; for example, a single in the first slot gives 203.
     */
    public int getBadakX(Whatoo whatoo) {

        int x = 0;
        int y = 0;

        int hCount = 1;
        int vCount = 1;
        Whatoo pae = null;

        x = 195;
        y = 142;
        int[] paeCount = new int[13];
        for (int i = 0; i < paeCount.length; i++) {
            paeCount[i] = 0;
        }
        int xx = 0;
        int yy = 0;
        int[] memorialPae = new int[4];
        for (int i = 0; i < memorialPae.length; i++) {
            memorialPae[i] = -1;
        }
        // Counts table cards per group as paint does, but records a group every time its count is
        // 3 or more.
        for (int i = 0; i < badakPaeList.size(); i++) {
            pae = (Whatoo) badakPaeList.elementAt(i);
            xx = pae.id / 4;
            if (++paeCount[xx] >= 3) {
                memorialPae[yy++] = xx;
            }
        }

        for (int ii = 0; ii < yy; ii++) {
            for (int i = 0; i < badakPaeList.size(); i++) {
                pae = (Whatoo) badakPaeList.elementAt(i);
                if (memorialPae[ii] == pae.id / 4) { // 포

                    // Matches on the group, not the id, so every card of a stacked group maps to
                    // that stack's position.
                    if (pae.id / 4 == whatoo.id / 4) { // 해당하는 포의 좌표 리턴
                        return x + 16 + 8;
                    }
                }
            }

            // Same slot advance as paint for a two-slot stack, including the reserved deck slot in
            // row 2.
            hCount += 2;
            if (hCount < 4) { // hCount + 1 <=4
                x += 50;
                x += 50;
            } else {
                vCount++;
                hCount = 1;
                x = 195;
                y += 70;
            }

            if (vCount == 2 && hCount == 3) {
                hCount++;
                x += 50;
            }
        }

        for (int i = 0; i < badakPaeList.size(); i++) {
            pae = (Whatoo) badakPaeList.elementAt(i);

            // 포 판별
            boolean memorial = false;
            for (int ii = 0; ii < yy; ii++) {
                if (memorialPae[ii] == pae.id / 4) {
                    memorial = true;
                    break;
                }
            }

            // 포가 아닌것
            if (!memorial) {
                // Singles match by exact id, and the check happens before x moves on, so the
                // returned x is the card's own slot.
                if (pae.id == whatoo.id) { // 해당하는 좌표 리턴
                    return x + 8;
                }

                if (hCount++ < 5) { // hCount + 1 <=5
                    x += 50;
                } else {
                    vCount++;
                    hCount = 1;
                    x = 195;
                    y += 70;
                }

                if (vCount == 2 && hCount == 3) {
                    hCount++;
                    x += 50;
                }
            }
        }

        // Fallback when the card is not on the table; together with getBadakY's 282, this is the
        // same (395, 282) that doPut uses for a played card with no match.
        return 395; // 기리(whatoo가 기리임)
    }

    /**
     * Same walk as getBadakX, returning y + 8 for the card's row or 282 when the card is not on
     * the table; for example, a card in row 2 gives 142 + 70 + 8 = 220. Both methods must stay in
     * step with each other and with paint.
     */
    public int getBadakY(Whatoo whatoo) {
        int x = 0;
        int y = 0;

        int hCount = 1;
        int vCount = 1;
        Whatoo pae = null;

        x = 195;
        y = 142;
        int[] paeCount = new int[13];
        for (int i = 0; i < paeCount.length; i++) {
            paeCount[i] = 0;
        }
        int xx = 0;
        int yy = 0;
        int[] memorialPae = new int[4];
        for (int i = 0; i < memorialPae.length; i++) {
            memorialPae[i] = -1;
        }
        for (int i = 0; i < badakPaeList.size(); i++) {
            pae = (Whatoo) badakPaeList.elementAt(i);
            xx = pae.id / 4;
            if (++paeCount[xx] >= 3) {
                memorialPae[yy++] = xx;
            }
        }

        for (int ii = 0; ii < yy; ii++) {
            for (int i = 0; i < badakPaeList.size(); i++) {
                pae = (Whatoo) badakPaeList.elementAt(i);
                if (memorialPae[ii] == pae.id / 4) { // 포

                    if (pae.id / 4 == whatoo.id / 4) { // 해당하는 포의 좌표 리턴
                        return y + 8;
                    }
                }
            }

            hCount += 2;
            if (hCount < 4) { // hCount + 1 <=4
                x += 50;
                x += 50;
            } else {
                vCount++;
                hCount = 1;
                x = 195;
                y += 70;
            }

            if (vCount == 2 && hCount == 3) {
                hCount++;
                x += 50;
            }
        }

        for (int i = 0; i < badakPaeList.size(); i++) {
            pae = (Whatoo) badakPaeList.elementAt(i);

            // 포 판별
            boolean memorial = false;
            for (int ii = 0; ii < yy; ii++) {
                if (memorialPae[ii] == pae.id / 4) {
                    memorial = true;
                    break;
                }
            }

            // 포가 아닌것
            if (!memorial) {

                if (pae.id == whatoo.id) { // 해당하는 좌표 리턴
                    return y + 8;
                }

                if (hCount++ < 5) { // hCount + 1 <=5
                    x += 50;
                } else {
                    vCount++;
                    hCount = 1;
                    x = 195;
                    y += 70;
                }

                if (vCount == 2 && hCount == 3) {
                    hCount++;
                    x += 50;
                }
            }
        }

        return 282; // 기리(whatoo가 기리임)
    }

    /**
     * Picks one card to take from an opponent's captures. It returns the first card passing
     * Whatoo.isP, otherwise the first passing isDP, otherwise null, in which case the callers take
     * nothing.
     */
    public Whatoo getP(Vector paeList) {
        Whatoo pae = null;
        for (int i = 0; i < paeList.size(); i++) {
            pae = (Whatoo) paeList.elementAt(i);
            if (Whatoo.isP(pae.id)) {
                return pae;
            }
        }

        for (int i = 0; i < paeList.size(); i++) {
            pae = (Whatoo) paeList.elementAt(i);
            if (Whatoo.isDP(pae.id)) {
                return pae;
            }
        }

        return null;
    }

    /**
     * Called on the first TURN of a session by the client whose turn it is. If the extra card lies
     * on the table, it asks the server to give that card to seat who and to turn the next deck
     * card onto the table. Then every group with all four cards on the table is given to that
     * seat. Only requests are sent, so the local lists, and the enumerations over them, are
     * unchanged here.
     */
    public void jokerInBadak(int who) {

        Whatoo whatoo = null;
        Whatoo giriWhatoo = null;
        Enumeration e = null;

        // 바닥에 조커 있나?
        e = badakPaeList.elements();
        while (e.hasMoreElements()) {
            whatoo = (Whatoo) e.nextElement();

            if (whatoo.id == Whatoo.WHATOO_J0) {
                doExchangePae("$$바닥$$", idString[who], whatoo.id);
                // giriPaeList must hold at least one card here, because firstElement throws on an
                // empty Vector.
                giriWhatoo = (Whatoo) giriPaeList.firstElement();
                doExchangePae("$$기리$$", "$$바닥$$", giriWhatoo.id);
            }
        }

        // 바닥에 4장있나
        int[] paeCount = new int[13];
        for (int i = 0; i < paeCount.length; i++) {
            paeCount[i] = 0;
        }
        int xx = 0;
        int yy = 0;
        int[] memorialPae = new int[4];
        for (int i = 0; i < memorialPae.length; i++) {
            memorialPae[i] = -1;
        }

        e = badakPaeList.elements();
        while (e.hasMoreElements()) {
            whatoo = (Whatoo) e.nextElement();
            xx = whatoo.id / 4;
            // Testing for exactly 4 records each full group once; the 13 counters cover group
            // numbers 0 to 12.
            if (++paeCount[xx] == 4) {
                memorialPae[yy++] = xx;
            }
        }

        int xxx = 0;
        // Each card of a full group is requested separately, one 512 message per card.
        for (int ii = 0; ii < yy; ii++) {
            e = badakPaeList.elements();
            while (e.hasMoreElements()) {
                whatoo = (Whatoo) e.nextElement();
                if (memorialPae[ii] == whatoo.id / 4) {
                    doExchangePae("$$바닥$$", idString[who], whatoo.id);
                }
            }
        }
    }

    /**
     * Counts the hand by group. At the first group reaching three cards, it sends one DOUBLE 흔들기
     * message carrying the 1-based group number and stops; for example, ids 8, 9 and 10 send 3.
     * The fields match what the 660 DOUBLE branch reads: the item, then the group number.
     */
    public void shakeCheck() {
        Whatoo whatoo = null;

        int[] paeCount = new int[13];
        for (int i = 0; i < paeCount.length; i++) {
            paeCount[i] = 0;
        }
        for (int i = 0; i < myPaeList.size(); i++) {
            whatoo = (Whatoo) myPaeList.elementAt(i);
            paeCount[whatoo.id / 4]++;
            if (paeCount[whatoo.id / 4] >= 3) {
                String message = "560" + "|" + idString[0] + "|" + "DOUBLE|흔들기" + "|" + (whatoo.id / 4 + 1);
                sendToServer(message);
                return;
            }
        }
    }

    /**
     * Like shakeCheck but for four of a group in the hand: it announces a CHONGTONG stop and
     * settles through doChongTong with the 1-based group number.
     */
    public void chongTongCheck() {
        Whatoo whatoo = null;

        int[] paeCount = new int[13];
        for (int i = 0; i < paeCount.length; i++) {
            paeCount[i] = 0;
        }
        for (int i = 0; i < myPaeList.size(); i++) {
            whatoo = (Whatoo) myPaeList.elementAt(i);
            paeCount[whatoo.id / 4]++;
            if (paeCount[whatoo.id / 4] >= 4) {
                String message = "560" + "|" + idString[0] + "|" + "ONSTOP" + "|" + "CHONGTONG";
                sendToServer(message);

                doChongTong(whatoo.id / 4 + 1);
            }
        }
    }

    /**
     * Broadcasts an animation so the other clients can replay it; the 660 ANIMATEPUT handler skips
     * messages from this player, who has already animated locally.
     */
    void doAnimatePut(int putPae, int x, int y, int c) {
        String message = "560" + "|" + parentApplet.playerId + "|" + "ANIMATEPUT|" + putPae + "," + x + "," + y + "," + c;
        sendToServer(message);
    }

    /**
     * Replays an animation described by another client, looking the card up by id.
     */
    void applyAnimatePut(int putPae, int x, int y, int c) {
        animatePut(paes[putPae], x, y, c);
    }

    /**
     * Plays hand card putPae and resolves the whole move. It animates the played card, matches it
     * against the table (asking the player when two cards match), turns the deck card and matches
     * it, then decides captures, ssam and cards taken from opponents. Finally it rescores and may
     * end the hand or ask GO/STOP. It returns false only when the extra card was played, in which
     * case the turn continues.
     */
    boolean doPut(int putPae) {

        // badakExist and badakExist2 count table cards in the played card's group and the drawn
        // card's group; the X1 and X2 arrays hold those cards, four slots each.
        int badakExist = 0;
        int badakExist2 = 0;
        Whatoo badakSelect = null;
        Whatoo badakSelect2 = null;
        Whatoo[] badakWhatooX1 = new Whatoo[4];
        Whatoo[] badakWhatooX2 = new Whatoo[4];

        // Temporary copies of the local captures and the table model the state after this move.
        // Whatoo.pointOf scores tempPlayerMePaeList, and the empty-table check reads
        // tempBadakPaeList; the real captures and table are left to applyExchangePae.
        Vector tempPlayerMePaeList = new Vector();
        Vector tempBadakPaeList = new Vector();
        for (int i = 0; i < playerMePaeList.size(); i++) {
            tempPlayerMePaeList.addElement(playerMePaeList.elementAt(i));
        }
        for (int i = 0; i < badakPaeList.size(); i++) {
            tempBadakPaeList.addElement(badakPaeList.elementAt(i));
        }
        Whatoo putWhatoo = null;
        Whatoo giriWhatoo = null;
        Whatoo giriWhatoo2 = null;

        // 놓을 패를 애니메이팅을 위한 selection
        putWhatoo = (Whatoo) myPaeList.elementAt(putPae);

        // 손 패에서 보이도록(flicking)
        putWhatoo.setStatus(Whatoo.STATUS_FRONT_NORMAL);
        // Blinks the chosen card in the hand first, at the same x the hand is drawn at.
        animatePut(putWhatoo, 485 + putPae * 41, 454, 1);

        // The extra card goes straight to the local captures without matching, and the top deck
        // card replaces it in the hand locally. Because the hand edits are done here, both moves
        // name $$$$ on the hand side, so applyExchangePae does not touch myPaeList again.
        if (putWhatoo.id == Whatoo.WHATOO_J0) { // joker
            myPaeList.removeElement(putWhatoo);
            tempPlayerMePaeList.addElement(putWhatoo);
            doExchangePae("$$$$", idString[0], putWhatoo.id);
            giriWhatoo = (Whatoo) giriPaeList.firstElement();
            myPaeList.addElement(giriWhatoo);
            doExchangePae("$$기리$$", "$$$$", giriWhatoo.id);

            repaint();
            // Returning false keeps myTurn set in mouseDown, so the player plays again, now
            // holding the replacement card.
            return false;
        }

        // 바닥에서 같은 패가 있는지
        for (int i = 0; i < badakPaeList.size(); i++) {
            // Collects same-group cards from the real table list, which does not include the
            // played card.
            Whatoo whatoo = (Whatoo) badakPaeList.elementAt(i);

            if (whatoo.id / 4 == putWhatoo.id / 4) {
                badakWhatooX1[badakExist] = whatoo;
                badakExist++;
            }
        }

        // stack(위치) 정의
        int x = 0;
        int y = 0;
        // Target spot by match count: none goes to (395, 282), one goes onto that card, and three
        // go onto their stack. Two open a SelectImageDialog, where state 1 picks the first card
        // and anything else the second; for example, choosing the second makes badakSelect
        // badakWhatooX1[1]. s.state is read right after show().
        if (badakExist == 0) {
            x = 395;
            y = 282;
        } else if (badakExist == 1) {
            x = getBadakX(badakWhatooX1[0]);
            y = getBadakY(badakWhatooX1[0]);
            badakSelect = badakWhatooX1[0];
        } else if (badakExist == 2) {
            Whatoo badakWhatoo1 = badakWhatooX1[0];
            Whatoo badakWhatoo2 = badakWhatooX1[1];

            SelectImageDialog s = new SelectImageDialog(parentApplet.baseFrame, "패 선택", badakWhatoo1.frontNormalImage, badakWhatoo2.frontNormalImage);
            s.show();

            if (s.state == 1) {
                badakSelect = badakWhatooX1[0];
            } else {
                badakSelect = badakWhatooX1[1];
            }

            x = getBadakX(badakSelect);
            y = getBadakY(badakSelect);
        } else if (badakExist == 3) {
            // With three matches no card is selected; the target is the stack, which getBadakX
            // reports for any card of the group.
            x = getBadakX(badakWhatooX1[0]);
            y = getBadakY(badakWhatooX1[0]);
        }

        putWhatoo.setStatus(Whatoo.STATUS_FRONT_NORMAL);
        doSound("STRIKE");
        animatePut(putWhatoo, x, y, 1);
        // The card is animated locally first and the same animation is then broadcast. The 500 ms
        // pause that follows lets it be seen before the deck card is turned.
        doAnimatePut(putWhatoo.id, x, y, 1);

        try {
            Thread.sleep(500);
        } catch (Exception ex) {
        }

        boolean joker = false;

        // 기리 뒤집기
        giriWhatoo = (Whatoo) giriPaeList.firstElement();
        // If the deck's top card is the extra card, it is shown and moved to the table, and the
        // following card is turned as the real draw. It is removed from giriPaeList locally so
        // that firstElement yields that next card. Both cards animate at the unmatched spot (395,
        // 282).
        if (giriWhatoo.id == Whatoo.WHATOO_J0) { // joker

            // 일단 deck
            giriWhatoo.setStatus(Whatoo.STATUS_FRONT_NORMAL);
            doSound("STRIKE");
            animatePut(giriWhatoo, 395, 282, 1);
            doAnimatePut(giriWhatoo.id, 395, 282, 1);

            giriPaeList.removeElement(giriWhatoo);
            tempBadakPaeList.addElement(giriWhatoo);
            doExchangePae("$$기리$$", "$$바닥$$", giriWhatoo.id);

            // 두번뒤집어여함
            giriWhatoo = (Whatoo) giriPaeList.firstElement();
            giriWhatoo.setStatus(Whatoo.STATUS_FRONT_NORMAL);
            doSound("STRIKE");
            animatePut(giriWhatoo, 395, 282, 1);
            doAnimatePut(giriWhatoo.id, 395, 282, 1);
        }

        // 기리패가 바닥에 있는지 조사
        for (int i = 0; i < badakPaeList.size(); i++) {
            // Matches the drawn card against the real table, so neither the played card nor an
            // extra card just placed is counted.
            Whatoo whatoo = (Whatoo) badakPaeList.elementAt(i);

            if (whatoo.id / 4 == giriWhatoo.id / 4) {
                badakWhatooX2[badakExist2] = whatoo;
                badakExist2++;
            }
        }

        // stack(위치) 정의
        // 기리
        if (badakExist2 == 0) {
            // An unmatched drawn card lands at (355, 282), 40 px left of the spot for an unmatched
            // played card, so both remain visible.
            x = 355;
            y = 282;
        } else if (badakExist2 == 1) {
            x = getBadakX(badakWhatooX2[0]);
            y = getBadakY(badakWhatooX2[0]);
            badakSelect2 = badakWhatooX2[0];
        } else if (badakExist2 == 2) {

            // Played and drawn cards of the same group face the same two table cards. The drawn
            // card takes whichever one the player did not pick for the played card, so the dialog
            // appears only once.
            if (putWhatoo.id / 4 == giriWhatoo.id / 4) { // 같은 패인데
                // 바닥에 위의 첫째 친 것과 중복이 아닐 경우
                if (badakSelect.id == badakWhatooX2[0].id) {
                    badakSelect2 = badakWhatooX2[1];
                } else {
                    badakSelect2 = badakWhatooX2[0];
                }
            } else {

                Whatoo badakWhatoo1 = badakWhatooX2[0];
                Whatoo badakWhatoo2 = badakWhatooX2[1];
                SelectImageDialog s = new SelectImageDialog(parentApplet.baseFrame, "패 선택", badakWhatoo1.frontNormalImage, badakWhatoo2.frontNormalImage);
                s.show();

                if (s.state == 1) {
                    badakSelect2 = badakWhatooX2[0];
                } else {
                    badakSelect2 = badakWhatooX2[1];
                }
            }

            x = getBadakX(badakSelect2);
            y = getBadakY(badakSelect2);
        } else if (badakExist2 == 3) {
            x = getBadakX(badakWhatooX2[0]);
            y = getBadakY(badakWhatooX2[0]);
        }

        // Same animate, broadcast and 500 ms pause as for the played card.
        giriWhatoo.setStatus(Whatoo.STATUS_FRONT_NORMAL);
        doSound("STRIKE");
        animatePut(giriWhatoo, x, y, 1);
        doAnimatePut(giriWhatoo.id, x, y, 1);

        try {
            Thread.sleep(500);
        } catch (Exception ex) {
        }

        // 먹기 또는 바닥에 놓기 처리
        boolean ssam = false;
        // Resolution when the played and drawn cards share a group, split by how many table cards
        // matched the played card.
        if (putWhatoo.id / 4 == giriWhatoo.id / 4) { // 낸 패와 기리패가 같은 달

            // One match: with cards left in hand, the played and drawn cards join the table card
            // as a ssam. doSsam counts it, and on this player's first turn doFirstSsam rewards it.
            // With an empty hand, the played card and the selected table card are captured and the
            // drawn card goes to the table.
            if (badakExist == 1) { // 쌈

                // 1. put Whatoo에서 remove
                myPaeList.removeElement(putWhatoo);
                // 손에 패가 아직 있다.
                if (myPaeList.size() > 0) {

                    // 2-1. put Whatoo를 바닥에 놓기
                    tempBadakPaeList.addElement(putWhatoo);
                    doExchangePae("$$$$", "$$바닥$$", putWhatoo.id);

                    // 3-1. 기리 whatoo를 바닥에 놓기
                    tempBadakPaeList.addElement(giriWhatoo);
                    doExchangePae("$$기리$$", "$$바닥$$", giriWhatoo.id);

                    // 시작시 쌈일 경우
                    if (myFirstTurn) {
                        doFirstSsam(putWhatoo.id / 4 + 1);
                    }

                    // 정상적인 쌈
                    ssam = true;
                    doSsam(putWhatoo.id / 4 + 1);
                } else {
                    // 2-2. put Whatoo를 먹기
                    tempPlayerMePaeList.addElement(putWhatoo);
                    doExchangePae("$$$$", idString[0], putWhatoo.id);

                    // 3-2. 기리 whatoo를 바닥에 놓기
                    tempBadakPaeList.addElement(giriWhatoo);
                    doExchangePae("$$기리$$", "$$바닥$$", giriWhatoo.id);

                    // 4-2. 선택한 쌈을 먹기
                    Whatoo badakWhatoo = badakSelect;
                    tempPlayerMePaeList.addElement(badakWhatoo);
                    tempBadakPaeList.removeElement(badakWhatoo);
                    doExchangePae("$$바닥$$", idString[0], badakWhatoo.id);
                }
            } else if (badakExist == 2) {

                // 1. put Whatoo에서 remove
                myPaeList.removeElement(putWhatoo);

                // 2. put Whatoo를 먹기
                tempPlayerMePaeList.addElement(putWhatoo);
                // Two matches: all four cards of the group are captured (played card, both
                // selected table cards and drawn card), then one card is taken from each opponent
                // through getP while the hand is not empty.
                doExchangePae("$$$$", idString[0], putWhatoo.id);

                // 3. 선택한 쌈을 먹기
                Whatoo badakWhatoo = badakSelect;
                tempPlayerMePaeList.addElement(badakWhatoo);
                tempBadakPaeList.removeElement(badakWhatoo);
                doExchangePae("$$바닥$$", idString[0], badakWhatoo.id);

                // 4. 기리 Whatoo를 먹기
                tempPlayerMePaeList.addElement(giriWhatoo);
                doExchangePae("$$기리$$", idString[0], giriWhatoo.id);

                // 5. 선택한 쌈을 먹기
                Whatoo badakWhatoo2 = badakSelect2;
                tempPlayerMePaeList.addElement(badakWhatoo2);
                tempBadakPaeList.removeElement(badakWhatoo2);
                doExchangePae("$$바닥$$", idString[0], badakWhatoo2.id);

                // 피/쌍피 가져오기

                Whatoo p1Whatoo = null;
                Whatoo p2Whatoo = null;

                // Cards are taken from opponents only while cards remain in hand; each taken card
                // also triggers the drip sound for all clients.
                if (myPaeList.size() > 0) {

                    // player 1
                    p1Whatoo = getP(player1PaeList);
                    if (p1Whatoo != null) {
                        // 가져오기
                        tempPlayerMePaeList.addElement(p1Whatoo);
                        doExchangePae(idString[1], idString[0], p1Whatoo.id);
                        doSound("drip");
                    }

                    // player 2
                    p2Whatoo = getP(player2PaeList);
                    if (p2Whatoo != null) {
                        // 가져오기
                        tempPlayerMePaeList.addElement(p2Whatoo);
                        doExchangePae(idString[2], idString[0], p2Whatoo.id);
                        doSound("drip");
                    }
                }
            } else {
                // 1. put Whatoo에서 remove
                myPaeList.removeElement(putWhatoo);

                // 2. put Whatoo를 먹기
                tempPlayerMePaeList.addElement(putWhatoo);
                // Zero or three matches: the played and drawn cards are captured together, plus
                // one card from each opponent while the hand is not empty; table cards stay where
                // they are.
                doExchangePae("$$$$", idString[0], putWhatoo.id);

                // 3. 기리 Whatoo를 먹기
                tempPlayerMePaeList.addElement(giriWhatoo);
                doExchangePae("$$기리$$", idString[0], giriWhatoo.id);

                // 피/쌍피 가져오기
                // tempPlayerMePaeList에 p 추가
                Whatoo p1Whatoo = null;
                Whatoo p2Whatoo = null;

                if (myPaeList.size() > 0) {

                    // player 1
                    p1Whatoo = getP(player1PaeList);
                    if (p1Whatoo != null) {

                        // 가져오기
                        tempPlayerMePaeList.addElement(p1Whatoo);
                        doExchangePae(idString[1], idString[0], p1Whatoo.id);
                        doSound("drip");
                    }

                    // player 2
                    p2Whatoo = getP(player2PaeList);
                    if (p2Whatoo != null) {

                        // 가져오기
                        tempPlayerMePaeList.addElement(p2Whatoo);
                        doExchangePae(idString[2], idString[0], p2Whatoo.id);
                        doSound("drip");
                    }
                }
            }
        } else { // 낸 패와 기리패가 다른 달
            // Different groups: each card is resolved on its own. For the played card, no match
            // leaves it on the table, and one or two matches capture it with the selected table
            // card. Three matches capture all three plus the played card and take one card from
            // each opponent.
            if (badakExist == 0) {

                // 1-1. put Whatoo에서 remove
                myPaeList.removeElement(putWhatoo);

                // 2-1. put Whatoo를 바닥에 놓기
                tempBadakPaeList.addElement(putWhatoo);
                doExchangePae("$$$$", "$$바닥$$", putWhatoo.id);
            } else if (badakExist == 1 || badakExist == 2) {

                // 1-2. 선택한 쌈을 먹기
                Whatoo badakWhatoo = badakSelect;
                // The selected table card is reported before the played card leaves the hand.
                tempPlayerMePaeList.addElement(badakWhatoo);
                tempBadakPaeList.removeElement(badakWhatoo);
                doExchangePae("$$바닥$$", idString[0], badakWhatoo.id);

                // 2-2. put Whatoo를 먹기
                myPaeList.removeElement(putWhatoo);
                tempPlayerMePaeList.addElement(putWhatoo);
                doExchangePae("$$$$", idString[0], putWhatoo.id);
            } else if (badakExist == 3) {
                for (int i = 0; i < 3; i++) {
                    Whatoo badakWhatoo = badakWhatooX1[i];
                    tempPlayerMePaeList.addElement(badakWhatoo);
                    tempBadakPaeList.removeElement(badakWhatoo);
                    doExchangePae("$$바닥$$", idString[0], badakWhatoo.id);
                }

                // 1. put Whatoo에서 remove
                myPaeList.removeElement(putWhatoo);

                // 2. put Whatoo를 먹기
                tempPlayerMePaeList.addElement(putWhatoo);
                doExchangePae("$$$$", idString[0], putWhatoo.id);

                // 피/쌍피 가져오기
                // tempPlayerMePaeList에 p 추가
                Whatoo p1Whatoo = null;
                Whatoo p2Whatoo = null;

                if (myPaeList.size() > 0) {

                    // player 1
                    p1Whatoo = getP(player1PaeList);
                    if (p1Whatoo != null) {

                        // 가져오기
                        tempPlayerMePaeList.addElement(p1Whatoo);
                        doExchangePae(idString[1], idString[0], p1Whatoo.id);
                        doSound("drip");
                    }

                    // player 2
                    p2Whatoo = getP(player2PaeList);
                    if (p2Whatoo != null) {

                        // 가져오기
                        tempPlayerMePaeList.addElement(p2Whatoo);
                        doExchangePae(idString[2], idString[0], p2Whatoo.id);
                        doSound("drip");
                    }
                }
            }

            // The drawn card follows the same three cases, using badakExist2, badakSelect2 and
            // badakWhatooX2.
            if (badakExist2 == 0) {
                // 3-1. 기리 whatoo를 바닥에 놓기
                tempBadakPaeList.addElement(giriWhatoo);
                doExchangePae("$$기리$$", "$$바닥$$", giriWhatoo.id);
            } else if (badakExist2 == 1 || badakExist2 == 2) {
                // 3-2. 선택한 쌈을 먹기
                Whatoo badakWhatoo2 = badakSelect2;
                tempPlayerMePaeList.addElement(badakWhatoo2);
                tempBadakPaeList.removeElement(badakWhatoo2);
                doExchangePae("$$바닥$$", idString[0], badakWhatoo2.id);

                // 4-2. 기리 Whatoo를 먹기
                tempPlayerMePaeList.addElement(giriWhatoo);
                doExchangePae("$$기리$$", idString[0], giriWhatoo.id);
            } else if (badakExist2 == 3) {
                for (int i = 0; i < 3; i++) {
                    Whatoo badakWhatoo2 = badakWhatooX2[i];
                    tempPlayerMePaeList.addElement(badakWhatoo2);
                    tempBadakPaeList.removeElement(badakWhatoo2);
                    doExchangePae("$$바닥$$", idString[0], badakWhatoo2.id);
                }

                // 4-2. 기리 Whatoo를 먹기
                tempPlayerMePaeList.addElement(giriWhatoo);
                doExchangePae("$$기리$$", idString[0], giriWhatoo.id);

                // 피/쌍피 가져오기
                // tempPlayerMePaeList에 p 추가
                Whatoo p1Whatoo = null;
                Whatoo p2Whatoo = null;
                if (myPaeList.size() > 0) {
                    // player 1
                    p1Whatoo = getP(player1PaeList);
                    if (p1Whatoo != null) {
                        // 가져오기
                        tempPlayerMePaeList.addElement(p1Whatoo);
                        doExchangePae(idString[1], idString[0], p1Whatoo.id);
                        doSound("drip");
                    }

                    // player 2
                    p2Whatoo = getP(player2PaeList);
                    if (p2Whatoo != null) {
                        // 가져오기
                        tempPlayerMePaeList.addElement(p2Whatoo);
                        doExchangePae(idString[2], idString[0], p2Whatoo.id);
                        doSound("drip");
                    }
                }
            }
        }

        // joker in 기리
        if (joker) {
            doExchangePae("$$$$", idString[0], Whatoo.WHATOO_J0);
        }

        // 쌈을 먹지 않으면서 조커가 바닥에 있으면
        if (!ssam && badakPaeList.contains(paes[Whatoo.WHATOO_J0])) {
            // If no ssam was made and the extra card sits on the real table, it is captured as
            // well.
            tempPlayerMePaeList.addElement(paes[Whatoo.WHATOO_J0]);
            tempBadakPaeList.removeElement(paes[Whatoo.WHATOO_J0]);
            doExchangePae("$$바닥$$", idString[0], Whatoo.WHATOO_J0);
        }

        // 패가 남았는데 바닥패가 없다.. 피/쌍피 가져오기
        // tempPlayerMePaeList에 p 추가
        if (myPaeList.size() > 0 && tempBadakPaeList.size() == 0) {

            // Clearing the table while cards remain in hand takes one more card from each
            // opponent. The check uses the temporary table, which reflects this move's captures.
            Whatoo p1Whatoo = null;
            Whatoo p2Whatoo = null;

            // player 1
            p1Whatoo = getP(player1PaeList);
            if (p1Whatoo != null) {
                // 가져오기
                tempPlayerMePaeList.addElement(p1Whatoo);
                doExchangePae(idString[1], idString[0], p1Whatoo.id);
                doSound("drip");
            }

            // player 2
            p2Whatoo = getP(player2PaeList);
            if (p2Whatoo != null) {
                // 가져오기
                tempPlayerMePaeList.addElement(p2Whatoo);
                doExchangePae(idString[2], idString[0], p2Whatoo.id);
                doSound("drip");
            }
        }
        // The repaint shows whatever the server has applied so far; the scoring below uses the
        // temporary list, not the screen.
        repaint();

        // 점수 재세팅
        int oldScore = (playerScore[0] - playerGoCount[0]);
        // oldScore strips the GO bonus from the previous score to recover the old card points. The
        // new score is card points plus one per GO; for example, 4 card points with one GO give 5.
        int currentScore = Whatoo.pointOf(tempPlayerMePaeList);

        // 처음부터 대상으로 해서 연산
        playerScore[0] = currentScore + playerGoCount[0];

        // 모두 버린 경우 .. enforced Go .. process Point
        if (myPaeList.size() == 0) {

            // 3점 넘었을 때 스톱만 가능
            if (playerScore[0] >= 3) {
                // Empty hand: at 3 or more points the hand stops and settles at once through
                // doProcessPoint, with no GO option; below 3 only END is reported with the score.
                String message = "560" + "|" + idString[0] + "|" + "ONSTOP" + "|" + playerScore[0];
                sendToServer(message);
                // send process point 메세지
                doProcessPoint();
            } else {
                // 점수 미달 set만 END
                doSetEnd();
            }
        } else {
            // 모두 버린것이 아니면

            // Go가 아닌경우
            if (playerGoCount[0] == 0) {

                // 증가했을 경우에만 증가 메시지 전송
                if (currentScore > oldScore) {
                    // Before any GO, a score report is sent only when the card points rose, and
                    // GO/STOP is offered whenever the score is at least 3.
                    doSetScore();
                }

                // gostop Event 발생
                if (playerScore[0] >= 3) {
                    doGoStop();
                }

            } else {
                // GO의 경우

                // 증가했을 경우에만 증가 메시지 전송
                if (currentScore > oldScore) {
                    // After a GO, the score is reported and GO/STOP is offered again only when the
                    // card points rose this turn.
                    doSetScore();

                    // 증가했을경우에만 gostop
                    doGoStop();
                }
            }
        }

        // Recomputed because doGoStop may have added a GO; for example, 3 card points and a new GO
        // give 4.
        playerScore[0] = currentScore + playerGoCount[0];
        return true;
    }

    /**
     * Handles a click while it is this player's turn. It hit-tests the hand row and calls doPut
     * for the card found. After a finished put it clears myTurn and myFirstTurn and sends
     * FINISHPUT; clicks that hit no card only reset currentStep.
     */
    public boolean mouseDown(Event evt, int x, int y) {

        int xx = 0;
        int yy = 0;
        int putPae = -1;

        if (!myTurn) {
            return false;
        }

        // 패를 놓거나 다른 플레이어의 패를 초이스 하거나
        currentStep = STEP_PUT_PAE;

        if (currentStep == STEP_PUT_PAE) {
            currentStep = STEP_PUT_PAE_ING;

            int i = 0;
            // Coarse box around the hand row; the loop then looks for the exact card.
            if (x >= 482 && x <= 775 && y >= 414 && y <= 554) {

                // 패를 놓는다
                xx = 485;
                yy = 454;

                for (i = 0; i < myPaeList.size(); i++) {
                    // Each card's box is PAE_WIDTH by PAE_HEIGHT at x = 485 + 41 * i, and the loop
                    // stops at the lowest index that contains the point. For example, a click at x
                    // = 530 is tested against the box at 485 before the one at 526.
                    if (x >= xx && x <= xx + Whatoo.PAE_WIDTH && y >= yy && y <= yy + Whatoo.PAE_HEIGHT) {
                        putPae = i;
                        break;
                    }
                    xx += 41;
                }

                if (putPae != -1) {

                    // doPut에서 놓는 것 뿐만아니라 기리를 바닥에 놓고(추가적인 2번의 패를 놓는 것에 대하여 처리)매칭
                    if (doPut(putPae)) { // 조커를 낸 경우에는 차례가 계속됨
                        // The turn ends here: later clicks are ignored until the next TURN for
                        // this player.
                        myTurn = false;
                        myFirstTurn = false;

                        String message = null;
                        message = "560" + "|" + idString[0] + "|" + "FINISHPUT";
                        sendToServer(message);
                    } else {
                        // Reached after the extra card was played; myTurn stays set for another
                        // pick.
                        return true;
                    }
                }
            }
            // 단계 초기화
            currentStep = STEP_NONE;
        }

        return true;
    }

    /**
     * Sends 532 with the player id; the 680 handler calls it when this client has no seat ids yet.
     */
    public void doRequestPlayerList() {
        String message = null;
        message = "532" + "|" + parentApplet.playerId;
        sendToServer(message);
    }

    /**
     * Sends 580 with only the player id, together with doRequestPlayerList from the 680 handler.
     */
    public void doPaeList() {
        String message = null;
        message = "580" + "|" + parentApplet.playerId;
        sendToServer(message);
    }

    /**
     * Encodes one card move from fromId to toId, with a code chosen by the source and, for deck
     * moves, by the destination. From $$$$ (used for the local hand, which doPut edits itself) the
     * code is 520, and from $$바닥$$ it is 512. $$기리$$ to $$바닥$$ is 516 and $$기리$$ elsewhere is 518.
     * A player to $$바닥$$ is 510, and player to player is 514. For example, card 7 taken from seat
     * 1 becomes 514|id1|id0|7.
     */
    public void doExchangePae(String fromId, String toId, int pae) {

        String message = null;

        if ("$$$$".equals(fromId)) {
            message = "520";
        } else if ("$$바닥$$".equals(fromId)) {
            message = "512";
        } else if ("$$기리$$".equals(fromId)) {
            if ("$$바닥$$".equals(toId)) {
                message = "516";
            } else {
                message = "518";
            }
        } else if ("$$바닥$$".equals(toId)) {
            message = "510";
        } else {
            message = "514";
        }

        message = message + "|" + fromId + "|" + toId + "|" + pae;
        sendToServer(message);
    }

    /**
     * Sends a DOUBLE announcement only for the four listed reasons; any other reason returns
     * without sending.
     */
    public void doDouble(String reason) {

        String message = "560" + "|" + idString[0] + "|DOUBLE|";

        if ("흔들기".equals(reason)) {
        } else if ("피박".equals(reason)) {
        } else if ("광박".equals(reason)) {
        } else if ("멍따".equals(reason)) {
        } else {
            return;
        }

        message += reason;
        sendToServer(message);
    }

    /**
     * Reports the hand ending below 3 points, with seat 0's score.
     */
    public void doSetEnd() {
        String message = null;
        message = "560" + "|" + idString[0] + "|END|" + playerScore[0];
        sendToServer(message);
    }

    /**
     * Posts a new point balance for id to SetPoint.jsp on the host and port the applet was loaded
     * from, with id and point in the query string.
     */
    void doCallSetPointAsp(String id, int point) {
        String servleturl = "http://" + parentApplet.getDocumentBase().getHost() + ":" + parentApplet.getDocumentBase().getPort() + "/solbetix/normevan/godori/SetPoint.jsp?id=" + id + "&point=" + point;
        System.out.println(servleturl);
        try {
            URL call = new URL(servleturl);
            URLConnection conn = call.openConnection();
            // With output enabled, the written text becomes the request body, which for HTTP means
            // a POST. Opening and closing the input stream makes the request complete. Any failure
            // only reaches the status bar and console.
            conn.setDoOutput(true);
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(servleturl);
            out.flush();
            out.close();
            conn.getInputStream().close();
        } catch (Exception e) {
            parentApplet.showStatus("Error: " + e);
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts one settlement row, the winner and two losers with their amounts, to setResult.jsp in
     * the same way; failures only reach the status bar.
     */
    void doCallSetResultAsp(String id1, int point1, String id2, int point2, String id3, int point3) {
        String servleturl = "http://" + parentApplet.getDocumentBase().getHost() + ":" + parentApplet.getDocumentBase().getPort() + "/solbetix/normevan/godori/setResult.jsp";
        servleturl += "?winner=" + id1 + "&winnerPoint=" + point1 + "&loser1=" + id2 + "&loserPoint1=" + point2 + "&loser2=" + id3 + "&loserPoint2=" + point3;
        System.out.println(servleturl + "2");
        try {
            URL call = new URL(servleturl);
            URLConnection conn = call.openConnection();
            conn.setDoOutput(true);
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(servleturl);
            out.flush();
            out.close();
            conn.getInputStream().close();
        } catch (Exception e) {
            parentApplet.showStatus("Error: " + e);
        }
    }

    /**
     * Posts a query received in a 690 message to SetRunaway.jsp, both appended to the URL and
     * written as the body.
     */
    void doCallSetRunaway(String query) {
        String servletUrl = "http://" + parentApplet.getDocumentBase().getHost()
                + ":" + parentApplet.getDocumentBase().getPort()
                + "/solbetix/normevan/godori/SetRunaway.jsp?" + query;

        try {
            URL call = new URL(servletUrl);
            URLConnection conn = call.openConnection();
            conn.setDoOutput(true);
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(query);
            out.flush();
            out.close();
            conn.getInputStream().close();
        } catch (Exception e) {
            parentApplet.showStatus("Error: " + e);
            System.out.println(e);
            e.printStackTrace();
        }
    }

    // 시작쌈.. 다른 점수에 추가점수 발생
    public void doFirstSsam(int paeNo) {

        // 자기한테 10점 추가
        doSetPoint(idString[0], playerPoint[0] + 10);
        // Rewards a ssam on the first turn: +10 to seat 0 and -5 to each other seat. Each change
        // is an absolute balance computed from the current playerPoint and is sent both as a POINT
        // message and over HTTP. One result row and a FIRSTSSAM notice follow.
        doCallSetPointAsp(idString[0], playerPoint[0] + 10);

        // 나머지 플레이어에게 -5점
        doSetPoint(idString[1], playerPoint[1] - 5);
        doCallSetPointAsp(idString[1], playerPoint[1] - 5);

        doSetPoint(idString[2], playerPoint[2] - 5);
        doCallSetPointAsp(idString[2], playerPoint[2] - 5);

        doCallSetResultAsp(idString[0], 10, idString[1], 5, idString[2], 5);

        String message = "560" + "|" + idString[0] + "|" + "FIRSTSSAM|" + paeNo;
        sendToServer(message);
    }

    // 총통
    public void doChongTong(int paeId) {
        // Settles a four-of-a-group hand: WINNER 20 for seat 0 and LOSER 10 for each other seat.
        // The same amounts are applied to balances and posted, and FINISHSESSION then ends the
        // session.
        String message = "";

        message = "560" + "|" + idString[0] + "|" + "WINNER" + "|" + 20 + "|" + "[" + "총통" + " " + 20 + "점" + "]";
        sendToServer(message);

        message = "560" + "|" + idString[1] + "|" + "LOSER" + "|" + 10 + "|" + "[" + "총통" + " " + 10 + "점" + "]";
        sendToServer(message);
        message = "560" + "|" + idString[2] + "|" + "LOSER" + "|" + 10 + "|" + "[" + "총통" + " " + 10 + "점" + "]";
        sendToServer(message);

        doSetPoint(idString[0], playerPoint[0] + 20);
        doCallSetPointAsp(idString[0], playerPoint[0] + 20);

        doSetPoint(idString[1], playerPoint[1] - 10);
        doCallSetPointAsp(idString[1], playerPoint[1] - 10);

        doSetPoint(idString[2], playerPoint[2] - 10);
        doCallSetPointAsp(idString[2], playerPoint[2] - 10);

        doCallSetResultAsp(idString[0], 20, idString[1], 10, idString[2], 10);

        message = "560" + "|" + idString[0] + "|" + "FINISHSESSION";
        sendToServer(message);
    }

    // 세션 끝, stop on event
    // ASP 디비 저장
    public void doProcessPoint() {
        // Settles a hand won by seat 0. Three ssams pay a fixed 20, made up of 10 from each other
        // seat. Otherwise the winner's multiplier comes from GO count, shake and isMungTta, and
        // each loser's own multiplier from isKwangBak and isPBak. Each loser pays score × winner
        // multiplier × own multiplier, and the winner's balance rises by the sum charged before
        // FINISHSESSION is sent.
        int winnerDouble = 1;
        int loserDouble1 = 1;
        int loserDouble2 = 1;
        int winnerPoint = 0;
        int loser1Point = 0;
        int loser2Point = 0;

        // send winner
        String message = null;
        String winnerMsg = null;
        String loserMsg1 = null;
        String loserMsg2 = null;

        // 쌈 3번일 경우만
        if (playerSsamCount[0] == 3) {
            // Checked first with an early return, so no multiplier applies to a three-ssam win.
            message = "560" + "|" + idString[0] + "|" + "WINNER" + "|" + 20 + "|" + "[" + "3번 쌈" + "]";
            sendToServer(message);

            message = "560" + "|" + idString[1] + "|" + "LOSER" + "|" + 10 + "|" + "[" + "3번 쌈" + "]";
            sendToServer(message);

            message = "560" + "|" + idString[2] + "|" + "LOSER" + "|" + 10 + "|" + "[" + "3번 쌈" + "]";
            sendToServer(message);

            // 자기한테 20점 추가
            doSetPoint(idString[0], playerPoint[0] + 20);
            doCallSetPointAsp(idString[0], playerPoint[0] + 20);

            // 나머지 플레이어에게 -10점
            doSetPoint(idString[1], playerPoint[1] - 10);
            doCallSetPointAsp(idString[1], playerPoint[1] - 10);

            doSetPoint(idString[2], playerPoint[2] - 10);
            doCallSetPointAsp(idString[2], playerPoint[2] - 10);

            doCallSetResultAsp(idString[0], 20, idString[1], 10, idString[2], 10);

            message = "560" + "|" + idString[0] + "|" + "FINISHSESSION";
            sendToServer(message);
            return;
        }

        winnerDouble = 1;
        winnerMsg = "";
        // The two GO checks compound: 3 GOs give ×2, and 4 or more give 2 × 4 = ×8. The second
        // check overwrites the reason text instead of appending to it.
        if (playerGoCount[0] >= 3) {
            winnerDouble *= 2;
            winnerMsg = playerGoCount[0] + "고,";
        }

        if (playerGoCount[0] >= 4) {
            winnerDouble *= 4;
            winnerMsg = playerGoCount[0] + "고,";
        }

        // Shake and isMungTta each double again; for example, 3 GOs plus a shake make ×4.
        if (shakeFlag[0]) {
            winnerDouble *= 2;
            winnerMsg += "흔들기,";
        }

        if (Whatoo.isMungTta(playerMePaeList)) {
            winnerDouble *= 2;
            winnerMsg += "멍따,";
        }

        // Drops one trailing comma from the reason text.
        if (winnerMsg.length() > 0 && winnerMsg.endsWith(",")) {
            winnerMsg = winnerMsg.substring(0, winnerMsg.length() - 1);
        }

        // send loser 1
        loserDouble1 = 1;
        // Each loser's reason text starts from the winner's and adds that loser's own items.
        loserMsg1 = winnerMsg;
        if (Whatoo.isKwangBak(playerMePaeList, player1PaeList)) {
            loserDouble1 *= 2;
            loserMsg1 += "광박,";
        }
        if (Whatoo.isPBak(playerMePaeList, player1PaeList)) {
            loserDouble1 *= 2;
            loserMsg1 += "피박,";
        }

        if (loserMsg1.length() > 0 && loserMsg1.endsWith(",")) {
            loserMsg1 = loserMsg1.substring(0, loserMsg1.length() - 1);
        }

        // send loser 2
        loserDouble2 = 1;
        loserMsg2 = winnerMsg;
        if (Whatoo.isKwangBak(playerMePaeList, player2PaeList)) {
            loserDouble2 *= 2;
            loserMsg2 += "광박,";
        }
        if (Whatoo.isPBak(playerMePaeList, player2PaeList)) {
            loserDouble2 *= 2;
            loserMsg2 += "피박,";
        }

        if (loserMsg2.length() > 0 && loserMsg2.endsWith(",")) {
            loserMsg2 = loserMsg2.substring(0, loserMsg2.length() - 1);
        }

        // 나머지
        message = "560" + "|" + idString[0] + "|" + "WINNER" + "|" + (playerScore[0] * winnerDouble) + "|" + "[" + winnerMsg + "]";
        sendToServer(message);

        // Worked example: with score 5, winner ×2, loser 1 at ×2 for isPBak and loser 2 with
        // nothing, the LOSER amounts are 20 and 10, and the winner later gains 30.
        message = "560" + "|" + idString[1] + "|" + "LOSER" + "|" + (playerScore[0] * winnerDouble * loserDouble1) + "|" + "[" + loserMsg1 + "]";
        sendToServer(message);

        message = "560" + "|" + idString[2] + "|" + "LOSER" + "|" + (playerScore[0] * winnerDouble * loserDouble2) + "|" + "[" + loserMsg2 + "]";
        sendToServer(message);

        // 독박
        if (playerGoCount[1] > 0 && playerGoCount[2] == 0) {
            // When exactly one opponent has called GO, that opponent pays both losers' amounts
            // alone (e.g. 20 + 10 = 30) and the other pays nothing; the result row records the
            // same split.
            message = "560" + "|" + idString[1] + "|" + "DOKBAK" + "|" + ((playerScore[0] * winnerDouble * loserDouble1) + (playerScore[0] * winnerDouble * loserDouble2)) + "|" + "[" + loserMsg1 + "]" + ", " + "[" + loserMsg2 + "]";
            sendToServer(message);

            loser1Point = (playerScore[0] * winnerDouble * loserDouble1);
            loser2Point = (playerScore[0] * winnerDouble * loserDouble2);
            doSetPoint(idString[1], playerPoint[1] - (loser1Point + loser2Point));
            doCallSetPointAsp(idString[1], playerPoint[1] - (loser1Point + loser2Point));

            doCallSetResultAsp(idString[0], (loser1Point + loser2Point), idString[1], loser1Point + loser2Point, idString[2], 0);
        } else if (playerGoCount[2] > 0 && playerGoCount[1] == 0) {
            message = "560" + "|" + idString[2] + "|" + "DOKBAK" + "|" + ((playerScore[0] * winnerDouble * loserDouble1) + (playerScore[0] * winnerDouble * loserDouble2)) + "|" + "[" + loserMsg1 + "]" + ", " + "[" + loserMsg2 + "]";
            sendToServer(message);

            loser1Point = (playerScore[0] * winnerDouble * loserDouble1);
            loser2Point = (playerScore[0] * winnerDouble * loserDouble2);
            doSetPoint(idString[2], playerPoint[2] - (loser1Point + loser2Point));
            doCallSetPointAsp(idString[2], playerPoint[2] - (loser1Point + loser2Point));

            doCallSetResultAsp(idString[0], (loser1Point + loser2Point), idString[1], 0, idString[2], loser1Point + loser2Point);
        } else {
            loser1Point = (playerScore[0] * winnerDouble * loserDouble1);
            doSetPoint(idString[1], playerPoint[1] - loser1Point);
            doCallSetPointAsp(idString[1], playerPoint[1] - loser1Point);

            loser2Point = (playerScore[0] * winnerDouble * loserDouble2);
            doSetPoint(idString[2], playerPoint[2] - loser2Point);
            doCallSetPointAsp(idString[2], playerPoint[2] - loser2Point);

            // Otherwise each loser pays only their own amount.
            doCallSetResultAsp(idString[0], loser1Point + loser2Point, idString[1], loser1Point, idString[2], loser2Point);
        }

        // 승자 반드시.. 아직 점수 입력한 post가 없는 상태, playerPoint에 변화가 발생하는 놈만 post에 반영해야 함.
        winnerPoint = playerPoint[0] + loser1Point + loser2Point;
        // Credited last, from the current playerPoint plus both charged amounts, so every balance
        // message precedes FINISHSESSION.
        doSetPoint(idString[0], winnerPoint);
        doCallSetPointAsp(idString[0], winnerPoint);

        message = "560" + "|" + idString[0] + "|" + "FINISHSESSION";
        sendToServer(message);
    }

    /**
     * Asks the server to play a sound; nothing plays locally here, and clips play only when
     * applySound handles an incoming SOUND event.
     */
    public void doSound(String type) {
        String message = "560" + "|" + idString[0] + "|" + "SOUND|" + type;
        sendToServer(message);
    }

    /**
     * Counts a ssam for seat 0 and announces it with the 1-based group and the new count. The
     * third ssam stops the hand and settles through doProcessPoint, which then takes its
     * three-ssam branch.
     */
    public void doSsam(int paeNo) {
        // send ssam
        String message = null;
        playerSsamCount[0]++;
        message = "560" + "|" + idString[0] + "|" + "SSAM|" + paeNo + "|" + playerSsamCount[0];
        sendToServer(message);

        // 세번 쌈이면 stop이다.
        if (playerSsamCount[0] == 3) {
            message = "560" + "|" + idString[0] + "|" + "ONSTOP" + "|" + "TRIPLESSAM";
            sendToServer(message);

            // process point
            doProcessPoint();
        }
    }

    /**
     * Asks GO or STOP in a SelectButtonDialog. GO (state 1) adds one to seat 0's GO count and
     * reports the count with the current score. Any other choice settles through doProcessPoint
     * before the ONSTOP message goes out, because that message is built first but sent last.
     */
    public void doGoStop() {
        String message = null;

        SelectButtonDialog s = new SelectButtonDialog(parentApplet.baseFrame, "Go/Stop?", "GO 또는 STOP을 선택하세요?", "GO", "STOP");
        s.show();

        if (s.state == 1) {
            playerGoCount[0]++;
            message = "560" + "|" + idString[0] + "|" + "ONGO" + "|" + playerGoCount[0] + "|" + playerScore[0];
        } else {
            message = "560" + "|" + idString[0] + "|" + "ONSTOP" + "|" + playerScore[0];

            // send  process point 메세지
            doProcessPoint();
        }
        sendToServer(message);
    }

    /**
     * Answers the GO/DIE prompt; the 650 handler passes true.
     */
    public void doGoDie(boolean godie) {
        String message = null;

        if (godie) {
            message = "560" + "|" + idString[0] + "|" + "STARTGO";
        } else {
            message = "560" + "|" + idString[0] + "|" + "STARTDIE";
        }
        sendToServer(message);
    }

    public void doSetScore() {

        String message = null;

        // Only positive scores are reported; otherwise the message stays null and sendToServer
        // logs instead of sending.
        if (playerScore[0] > 0) {
            message = "560" + "|" + idString[0] + "|" + "SCORE|" + playerScore[0];
        }

        sendToServer(message);
    }

    // 주의: 너무 시점이른(처음) 보내지 말것
    public void doSetPoint(String id, int point) {

        // point is the new absolute balance, not a change.
        String message = "560" + "|" + id + "|" + "POINT|" + point;

        sendToServer(message);
    }

    /** 패 위치 sync
     */
    public void reportLive() {

        // Sends four 580 snapshots: the table, then the captures of seats 0, 1 and 2. Each is a
        // comma list of card ids with the trailing comma removed; for example, a table holding 3
        // and 17 gives 580|own id|$$바닥$$|3,17. The hand and the deck are not included.
        Whatoo pae = null;
        String message = null;

        message = "580" + "|" + idString[0] + "|" + "$$바닥$$" + "|";
        for (int i = 0; i < badakPaeList.size(); i++) {
            pae = (Whatoo) badakPaeList.elementAt(i);
            message += pae.id + ",";
        }
        if (message.endsWith(",")) {
            message = message.substring(0, message.length() - 1);
        }
        sendToServer(message);

        message = "580" + "|" + idString[0] + "|" + idString[0] + "|";
        for (int i = 0; i < playerMePaeList.size(); i++) {
            pae = (Whatoo) playerMePaeList.elementAt(i);
            message += pae.id + ",";
        }
        if (message.endsWith(",")) {
            message = message.substring(0, message.length() - 1);
        }
        sendToServer(message);

        message = "580" + "|" + idString[0] + "|" + idString[1] + "|";
        for (int i = 0; i < player1PaeList.size(); i++) {
            pae = (Whatoo) player1PaeList.elementAt(i);
            message += pae.id + ",";
        }
        if (message.endsWith(",")) {
            message = message.substring(0, message.length() - 1);
        }
        sendToServer(message);

        message = "580" + "|" + idString[0] + "|" + idString[2] + "|";
        for (int i = 0; i < player2PaeList.size(); i++) {
            pae = (Whatoo) player2PaeList.elementAt(i);
            message += pae.id + ",";
        }
        if (message.endsWith(",")) {
            message = message.substring(0, message.length() - 1);
        }
        sendToServer(message);
    }

    /** Pass through to the host applet of this gamer
     */
    public void sendToServer(String message) {
        // Null messages are not passed on; a console note is printed instead.
        if (message != null) {
            parentApplet.sendToServer(message);
        } else {
            System.out.println("ERROR: NULL WRITING");
        }
    }

    /**
     * Applies a card move from the server. The source list comes from fromId: table, deck, no list
     * for $$$$, the other seats' captures, or, for seat 0, the hand during this player's turn and
     * the captures otherwise. The destination is resolved the same way, except that seat 0 always
     * means its captures. Each comma-separated id is removed from the source and added to the
     * destination, so an unmatched id leaves that side unchanged.
     */
    public void applyExchangePae(String fromId, String toId, String paeList) {
        Vector fromVector = null;
        Vector toVector = null;
        if ("$$바닥$$".equals(fromId)) {
            fromVector = badakPaeList;
        } else if ("$$기리$$".equals(fromId)) {
            fromVector = giriPaeList;
        } else if ("$$$$".equals(fromId)) {
            // $$$$ maps to no list because doPut has already edited myPaeList for those moves.
            fromVector = null;
        } else if (idString[0].equals(fromId)) {
            // During this player's turn a card leaving seat 0 comes from the hand; otherwise it
            // comes from the captures, as when an opponent takes a card from seat 0.
            if (myTurn) {
                fromVector = myPaeList;
            } else {
                fromVector = playerMePaeList;
            }
        } else if (idString[1].equals(fromId)) {
            fromVector = player1PaeList;
        } else if (idString[2].equals(fromId)) {
            fromVector = player2PaeList;
        }

        if ("$$바닥$$".equals(toId)) {
            toVector = badakPaeList;
        } else if ("$$기리$$".equals(toId)) {
            toVector = giriPaeList;
        } else if ("$$$$".equals(toId)) {
            toVector = null;
        } else if (idString[0].equals(toId)) {
            toVector = playerMePaeList;
        } else if (idString[1].equals(toId)) {
            toVector = player1PaeList;
        } else if (idString[2].equals(toId)) {
            toVector = player2PaeList;
        }

        // Tokens that are not numbers are skipped. Any other exception, such as an id outside
        // paes, ends the loop silently, and the repaint still runs.
        try {
            StringTokenizer tokenizer = new StringTokenizer(paeList, ",");
            while (tokenizer.hasMoreTokens()) {
                int paeId = 0;
                try {
                    paeId = Integer.parseInt(tokenizer.nextToken());
                } catch (NumberFormatException ex) {
                    continue;
                }

                if (fromVector != null) {
                    fromVector.removeElement(paes[paeId]);
                }
                if (toVector != null) {
                    toVector.addElement(paes[paeId]);
                }
            }
        } catch (Exception ex) {
        }

        repaint();
    }

    /** 처음 분배
     */
    public void applyDistributionPae(String toId, String paeList) {
        // Handles the initial deal: cards for the table, the deck or this player's hand are
        // appended, and deals to any other id are ignored because other hands are not tracked.
        Vector toVector = null;
        if ("$$바닥$$".equals(toId)) {
            toVector = badakPaeList;
        } else if ("$$기리$$".equals(toId)) {
            toVector = giriPaeList;
        } else if (toId.equals(parentApplet.playerId)) {
            // Compared with the host's playerId rather than idString[0], so the deal lands even
            // before seats are set.
            toVector = myPaeList;
        }

        if (toVector == null) {
            return;
        }

        try {
            StringTokenizer tokenizer = new StringTokenizer(paeList, ",");
            while (tokenizer.hasMoreTokens()) {
                int paeId = 0;
                try {
                    paeId = Integer.parseInt(tokenizer.nextToken());
                } catch (NumberFormatException ex) {
                    continue;
                }
                toVector.addElement(paes[paeId]);
            }
        } catch (Exception ex) {
        }

        repaint();
    }

    /**
     * Rebuilds the roster and seat ids from a comma list. Entries prefixed **__** are seated
     * players; the 6-character prefix is stripped and they are taken in order into ss. The rest
     * are spectators. A seated client rotates the seats so it is index 0, while a spectator keeps
     * its current order as far as possible.
     */
    public void applySetPlayer(String players) {

        // 실질적인 참여자를 선별할 수 있어야 함.... 서로간에 id는 구분된다.
        int i = 0;
        int j = 0;
        String[] ss = {"", "", ""};

        try {
            displayBoard.removeAll();
            StringTokenizer tokenizer = new StringTokenizer(players, ",");
            while (tokenizer.hasMoreTokens()) {
                String name = tokenizer.nextToken();

                if (name != null) {
                    if (name.startsWith("**__**")) { // 게임 참가자
                        ss[i] = name.substring(6);
                        displayBoard.add(ss[i] + " (게임참가)");
                        i++;
                    } else { // 관전자
                        displayBoard.add(name + " (관전중)");
                    }
                }
            }
        } catch (Exception ex) {
        }

        try {
            // seatPlayers는 idString과 순서가 순환하게 된다... 주의
            if (ss[0].equals(parentApplet.playerId)) { // 내가 0번 자리
                // Seats rotate cyclically so play order is kept: at ss[1] this client gets [ss1,
                // ss2, ss0], and at ss[2] it gets [ss2, ss0, ss1].
                idString[0] = parentApplet.playerId;
                idString[1] = ss[1];
                idString[2] = ss[2];
                // 이미 참가중
                joinButton.setEnabled(false);
            } else if (ss[1].equals(parentApplet.playerId)) { // 내가 1번 자리
                idString[0] = parentApplet.playerId;
                idString[1] = ss[2];
                idString[2] = ss[0];
                // 이미 참가중
                joinButton.setEnabled(false);
            } else if (ss[2].equals(parentApplet.playerId)) { // 내가 2번 자리
                idString[0] = parentApplet.playerId;
                idString[1] = ss[0];
                idString[2] = ss[1];
                // 이미 참가중
                joinButton.setEnabled(false);
            } else {

                // 순서 보정을 위한 idString과 seatPlayers비교
                boolean[] x = {false, false, false};
                // x marks seat positions whose current id is still seated, and y marks seated ids
                // already placed; unmatched ids then fill unmatched positions in order. For
                // example, idString [a, b, c] and ss [b, d, a] keep a and b and put d in position
                // 2.
                boolean[] y = {false, false, false};
                for (int ii = 0; ii < 3; ii++) {
                    for (int jj = 0; jj < 3; jj++) {
                        if (idString[ii].equals(ss[jj])) { // 매칭
                            x[ii] = true;
                            y[jj] = true;
                            break;
                        }
                    }
                }

                // 매칭이 안된 자리에 남은 아이디 배정
                for (int ii = 0; ii < 3; ii++) {
                    if (x[ii] == false) { // 매칭이 안된 경우
                        for (int jj = 0; jj < 3; jj++) {
                            if (y[jj] == false) { // 매칭이 안된 아이디
                                idString[ii] = ss[jj];
                                x[ii] = true;
                                y[jj] = true;
                                break;
                            }
                        }
                    }
                }

                // i counts seated entries; fewer than three leaves a place to join.
                if (i < 3) { // player id list에 빈 공간이 있다.
                    joinButton.setEnabled(true);
                } else { // 3명이 꽉찬 경우
                    joinButton.setEnabled(false);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Shows message centered in a filled box with a 4-pixel blue border, drawn directly on screen.
     * It holds for one second on the calling thread, then repaints from the buffer to remove it.
     */
    public void messageBoard(String message) {

        int boardX = 0;
        int boardY = 0;
        int boardWidth = getSize().width;
        int boardHeight = getSize().height;

        Font f = new Font("Batang", Font.BOLD, 15);
        FontMetrics fm = getFontMetrics(f);
        int messageWidth = fm.stringWidth(message);
        int messageHeight = fm.getHeight();

        // The box is the text size plus 20 px of padding on each side, centered; for example, a
        // 200 px message on the 800 px panel gives a box starting at x = 280, 240 px wide.
        int rectX = (boardWidth - messageWidth) / 2 - 20;
        int rectY = (boardHeight - messageHeight) / 2 - 20;
        int rectWidth = messageWidth + 40;
        int rectHeight = messageHeight + 40;

        Graphics g = getGraphics();

        // 배경 네모
        g.setColor(new Color(153, 140, 10));
        g.fillRect(rectX, rectY, rectWidth, rectHeight);

        // 테두리 그리기
        g.setColor(Color.blue);
        for (int b = 0; b < 4; b++) {
            g.drawRect(rectX + b, rectY + b, rectWidth - b * 2 - 1, rectHeight - b * 2 - 1);
        }

        // 글씨
        int drawX = (boardWidth - messageWidth) / 2;
        int drawY = (boardHeight - messageHeight) / 2 + fm.getAscent();

        g.setFont(f);
        g.drawString(message, drawX, drawY);

        try {
            Thread.sleep(1000);
        } catch (Exception ex) {
        }
        g.dispose();

        repaint();
    }

    /**
     * Plays the host's clip for a sound type; WINNER and LOSER are recognised but silent, and
     * unknown types are logged.
     */
    public void applySound(String type) {
        if ("STRIKE".equals(type)) {
            parentApplet.strikeAudioClip.play();
        } else if ("WINNER".equals(type) || "LOSER".equals(type)) {
            // 재생하지 않음
        } else if ("SSAM".equals(type)) {
            parentApplet.ssamAudioClip.play();
        } else if ("GO".equals(type)) {
            parentApplet.goAudioClip.play();
        } else if ("STOP".equals(type)) {
            parentApplet.stopAudioClip.play();
        } else if ("SHAKE".equals(type)) {
            parentApplet.shakeAudioClip.play();
        } else if ("drip".equals(type)) {
            parentApplet.dripAudioClip.play();
        } else {
            System.out.println("ERROR: Invalid Sound. [" + type + "]");
        }
    }

    public void applySsam(String who, String paeNo, String ssamCount) {
        String message = who + "님 :" + ssamCount + "번 쌈.";
        boardChatArea.append(message + "\n");
    }

    /**
     * Stores GO counts for seats 1 and 2 only, since seat 0's count is kept by doGoStop;
     * doProcessPoint reads them for the single-GO-caller case. Ids that are not seated are ignored
     * entirely.
     */
    public void applyGo(String who, String goCount) {
        String message = who + "님 :" + goCount + "고";

        if (idString[0].equals(who)) { // ME
        } else if (idString[1].equals(who)) {
            playerGoCount[1] = Integer.parseInt(goCount);
        } else if (idString[2].equals(who)) {
            playerGoCount[2] = Integer.parseInt(goCount);
        } else {
            return;
        }

        boardChatArea.append(message + "\n");
    }

    /**
     * Chat-log line for a stop; TRIPLESSAM and CHONGTONG replace the numeric score with fixed
     * texts.
     */
    public void applyStop(String winner, String score) {
        String message = null;

        if ("TRIPLESSAM".equals(score)) {
            message = winner + "님이 3번 쌈: 기본 10점";
        } else if ("CHONGTONG".equals(score)) {
            message = winner + "님이 총통입니다. 기본 10점";
        } else {
            message = winner + "님이 " + score + "점으로 스톱";
        }

        boardChatArea.append(message + "\n");
    }

    /**
     * Writes a settlement line to resultArea, worded for this player when who is seat 0; types
     * other than WINNER, LOSER and DOKBAK add nothing.
     */
    public void applyProcessPoint(String who, String how, String howMuch, String why) {
        String message = null;

        if (idString[0].equals(who)) { // ME
            message = "당신이 ";
        } else {
            message = who + "님이 ";
        }

        if ("WINNER".equals(how)) {
            message += howMuch + " 포인트를 땄습니다. " + why;
            resultArea.append(message + "\n");
            resultArea.append("point update중입니다. 잠시 기다려 주세요\n");
        } else if ("LOSER".equals(how)) {
            message += howMuch + " 포인트를 잃었습니다. " + why;
            resultArea.append(message + "\n");
            resultArea.append("point update중입니다. 잠시 기다려 주세요\n");
        } else if ("DOKBAK".equals(how)) {
            message += "독박으로 " + howMuch + " 포인트를 잃었습니다. " + why;
            resultArea.append(message + "\n");
            resultArea.append("point update중입니다. 잠시 기다려 주세요\n");
        }
    }

    public void applySetEnd(String who, String score) {
        String message = who + "님이 " + score + "점으로 끝.";
        boardChatArea.append(message + "\n");
    }

    /**
     * Stores a balance for a seated id; unknown ids are logged, and a malformed number keeps the
     * old value. For this player it also updates the host's playerPoint, which later 602,
     * STARTSESSION and first-TURN handling rebroadcast.
     */
    public void applySetPoint(String fromId, String pointStr) {
        int whosPoint = -1;

        if (idString[0].equals(fromId)) { // ME
            whosPoint = 0;
        } else if (idString[1].equals(fromId)) {
            whosPoint = 1;
        } else if (idString[2].equals(fromId)) {
            whosPoint = 2;
        } else {
            System.out.println("SETPOINT ERROR: [" + fromId + "," + pointStr + "]");
            return;
        }

        if (whosPoint != -1) {
            try {
                playerPoint[whosPoint] = Integer.parseInt(pointStr);
            } catch (NumberFormatException ex) {
            }
        }

        if (fromId.equals(parentApplet.playerId)) parentApplet.playerPoint = playerPoint[whosPoint];
        repaint();
    }

    /**
     * Stores a reported score for seats 1 and 2 only, leaving seat 0 with the score computed in
     * doPut; the chat line is written for any seated id.
     */
    public void applySetScore(String fromId, String scoreStr) {
        int whosScore = 0;

        if (idString[0].equals(fromId)) { // ME
            whosScore = 0;
        } else if (idString[1].equals(fromId)) {
            whosScore = 1;
        } else if (idString[2].equals(fromId)) {
            whosScore = 2;
        } else {
            System.out.println("SETPOINT ERROR: [" + fromId + "," + scoreStr + "]");
            return;
        }

        if (whosScore != 0) {
            try {
                playerScore[whosScore] = Integer.parseInt(scoreStr);
            } catch (NumberFormatException ex) {
            }
        }

        String message = fromId + "님 " + "현재 " + scoreStr + "점";
        boardChatArea.append(message + "\n");
    }

    /**
     * Replaces the table or one seat's captures with a full snapshot from a 680 message, which
     * lets a spectator follow a game already in progress.
     */
    public void applyLive(String who, String paeList) {
        Vector toVector = null;
        if ("$$바닥$$".equals(who)) {
            toVector = badakPaeList;
        } else if (idString[0].equals(who)) {
            toVector = playerMePaeList;
        } else if (idString[1].equals(who)) {
            toVector = player1PaeList;
        } else if (idString[2].equals(who)) {
            toVector = player2PaeList;
        }

        if (toVector == null) {
            return;
        }
        // Cleared first, so the snapshot replaces the list rather than extending it.
        toVector.removeAllElements();

        try {
            StringTokenizer tokenizer = new StringTokenizer(paeList, ",");
            while (tokenizer.hasMoreTokens()) {
                int paeId = 0;
                try {
                    paeId = Integer.parseInt(tokenizer.nextToken());
                } catch (NumberFormatException ex) {
                    continue;
                }
                toVector.addElement(paes[paeId]);
            }
        } catch (Exception ex) {
        }

        repaint();
    }

    /**
     * Handles only 흔들기: it requests the SHAKE sound, sets that seat's shakeFlag for
     * doProcessPoint, and logs which group was shown. Group numbers 11 and 12 get their own
     * wording.
     */
    public void applyDoubleScore(String who, String doubleItems, String paeId) {

        try {
            if ("흔들기".equals(doubleItems)) {

                doSound("SHAKE");

                if (idString[0].equals(who)) { // ME
                    shakeFlag[0] = true;
                } else if (idString[1].equals(who)) {
                    shakeFlag[1] = true;
                } else if (idString[2].equals(who)) {
                    shakeFlag[2] = true;
                }

                String message = null;
                if ("11".equals(paeId)) {
                    message = who + "님 똥 흔들었음.";
                } else if ("12".equals(paeId)) {
                    message = who + "님 비 흔들었음.";
                } else {
                    message = who + "님: " + paeId + " 흔들었음";
                }

                boardChatArea.append(message + "\n");
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Blocking read through the host; a SocketException is rethrown to the caller.
     */
    public String receiveMessage() throws SocketException {
        String message = null;
        try {
            message = parentApplet.receiveMessage();
        } catch (SocketException ex) {
            throw ex;
        }

        return message;
    }

    /**
     * Dispatches one server line. Fields are pipe-separated, the first field's prefix picks the
     * branch, and each branch reads the fields it needs in order.
     */
    public void processMessage(String receive) {


        StringTokenizer st = new StringTokenizer(receive, "|");
        String command = st.nextToken();
        System.out.println("processMessage(" + command + ", " + receive + ")");

        // 처리할 command handling
        if (command != null) {

            if (command.startsWith("600")) // 채팅
            {
                String fromId = st.nextToken();
                String toId = st.nextToken();
                String chatStr = st.nextToken();
                boardChatArea.append(chatStr + "\n");
            } else if (command.startsWith("601")) { // 퇴장
                // 601: when this client is the one leaving, its seat ids and game state are
                // cleared.
                String fromId = st.nextToken();
                if (fromId != null && fromId.equals(parentApplet.playerId)) {
                    idString[0] = "";
                    idString[1] = "";
                    idString[2] = "";

                    initGodori();
                    initComponent();
                }
            } else if (command.startsWith("602")) { // 입장
                String fromId = st.nextToken();
                if (fromId != null && fromId.equals(parentApplet.playerId)) {
                    initGodori();
                }
                // 602: on every arrival this client rebroadcasts its own balance, and the newcomer
                // is added to the roster.
                doSetPoint(parentApplet.playerId, parentApplet.playerPoint);
                displayBoard.add(fromId + " (게임참가)");
            } else if (command.startsWith("604")) {
                String fromId = st.nextToken();
                try {
                    // 604: removes a roster entry equal to fromId; an absent entry throws
                    // IllegalArgumentException, which is ignored.
                    displayBoard.remove(fromId);
                } catch (IllegalArgumentException ex) {
                }
            } else if (command.startsWith("606")) { // 메시지 공지
                st.nextToken();
                String mesg = st.nextToken();
                messageBoard(mesg);
            } else if (command.startsWith("630")) // distribution pae
            {
                String toId = st.nextToken();
                String paeList = st.nextToken();
                applyDistributionPae(toId, paeList);
            } else if (command.startsWith("632")) // set player (list)
            {
                st.nextToken();
                String players = st.nextToken();
                applySetPlayer(players);
            } else if (command.startsWith("650")) // set GO/DIE
            {
                String toId = st.nextToken();
                String type = st.nextToken();

                // 650 drives the session flow: GO/DIE?, STARTSESSION, FINISHSESSION,
                // WAITINGSESSION, JOINSESSION, TURN and GO/STOP?.
                if ("GO/DIE?".equals(type)) {
                    if (idString[0].equals(parentApplet.playerId)) { // ME
                    } else if (idString[1].equals(parentApplet.playerId)) {
                    } else if (idString[2].equals(parentApplet.playerId)) {
                    } else {
                        return;
                    }
                    // Clients whose id appears in idString answer GO/DIE? with GO automatically;
                    // others return without answering.
                    doGoDie(true);
                } else if ("STARTSESSION".equals(type)) { // non-GoDie

                    if (idString[0].equals(parentApplet.playerId) || idString[1].equals(parentApplet.playerId)
                            || idString[2].equals(parentApplet.playerId)) { // 참가자
                        joinButton.setEnabled(false);
                        exitButton.setEnabled(false);

                        doSetPoint(parentApplet.playerId, parentApplet.playerPoint);
                    } else {
                        joinButton.setEnabled(false);
                        exitButton.setEnabled(true);
                    }

                    // A new session arms the first-turn checks and the first-ssam reward.
                    onSession = true;
                    firstTurn = true;
                    myFirstTurn = true;
                    boardChatArea.append("\n    고스톱을 시작합니다.\n");
                    resultArea.append("   각 게임에 대한 포인트 가감 결과창 입니다.\n");
                } else if ("FINISHSESSION".equals(type)) {
                    if (idString[0].equals(parentApplet.playerId) || idString[1].equals(parentApplet.playerId)
                            || idString[2].equals(parentApplet.playerId)) { // 참가자
                        joinButton.setEnabled(false);
                        exitButton.setEnabled(true);
                    }
                    // Hand over: state is reset for the next hand, and seated players get the exit
                    // button back.
                    reset();
                    onSession = false;
                } else if ("WAITINGSESSION".equals(type)) {
                    if (idString[0].equals(parentApplet.playerId) || idString[1].equals(parentApplet.playerId)
                            || idString[2].equals(parentApplet.playerId)) { // 참가자
                        joinButton.setEnabled(false);
                        exitButton.setEnabled(true);
                    }

                    // 한시적 message flicking
                    messageBoard("그만 하시려면 나가기 버튼을 누르세요. (5초)");
                } else if ("JOINSESSION".equals(type)) {
                    if (idString[0].equals(parentApplet.playerId)) { // ME
                    } else if (idString[1].equals(parentApplet.playerId)) {
                    } else if (idString[2].equals(parentApplet.playerId)) {
                    } else {
                        // 참가 가능
                        joinButton.setEnabled(true);
                    }
                } else if ("TURN".equals(type)) {
                    // TURN: myTurn is set here for the named player and cleared by mouseDown or
                    // ONSTOP; turnOwner is mapped to a seat for the marker.
                    String ownerTurn = st.nextToken();

                    if (parentApplet.playerId.equals(ownerTurn)) { // 자신의 턴이면
                        myTurn = true;
                    }

                    if (idString[0].equals(ownerTurn)) { // ME
                        turnOwner = 0;
                    } else if (idString[1].equals(ownerTurn)) {
                        turnOwner = 1;
                    } else if (idString[2].equals(ownerTurn)) {
                        turnOwner = 2;
                    }

                    // First TURN of a session: every client rebroadcasts its balance and checks
                    // its own hand for shake and chongtong. Only the client whose turn it is
                    // handles the extra card and full groups on the table, so those moves are
                    // requested once.
                    if (firstTurn) {
                        doSetPoint(parentApplet.playerId, parentApplet.playerPoint);

                        // 흔들기 CHECK(자기패만 체크)
                        shakeCheck();

                        //  초구의 총통체크(자기패만 체크)
                        chongTongCheck();

                        // 초구 조커에 대하여 처리
                        if (myTurn) {
                            jokerInBadak(turnOwner);
                        }

                        firstTurn = false;
                    }
                    repaint();

                } else if ("GO/STOP?".equals(type)) {
                    doGoStop();
                } else {
                    System.out.println("COMMAND 650 (진행1) ERROR: [" + toId + "," + type + "]");
                }
            } else if (command.startsWith("660")) // on event
            {
                String fromId = st.nextToken();
                String type = st.nextToken();
                // 660 carries game events from a player; STARTGO and STARTDIE need no action here.
                if ("STARTGO".equals(type) || "STARTDIE".equals(type)) {
                } else if ("ONGO".equals(type)) {
                    String goCount = st.nextToken();
                    String score = st.nextToken();
                    doSound("GO");
                    applyGo(fromId, goCount);
                } else if ("ONSTOP".equals(type)) {
                    String score = st.nextToken();
                    // Any stop also ends this client's turn.
                    myTurn = false;
                    doSound("STOP");
                    applyStop(fromId, score);
                } else if ("SSAM".equals(type)) {
                    String paeNo = st.nextToken();
                    String ssamCount = st.nextToken();
                    doSound("SSAM");
                    applySsam(fromId, paeNo, ssamCount);
                } else if ("FIRSTSSAM".equals(type)) {
                    String paeNo = st.nextToken();
                    doSound("SSAM");
                    resultArea.append("[" + fromId + "] 님이 [" + paeNo + "] 패를 첫뻑했습니다.." + "\n");
                    resultArea.append("[" + fromId + "] 님에게 각5점씩 10점을 드립니다.." + "\n");
                } else if ("END".equals(type)) {
                    String score = st.nextToken();
                    applySetEnd(fromId, score);
                } else if ("DOUBLE".equals(type)) {
                    String doubleItems = st.nextToken();
                    String paeId = st.nextToken();
                    applyDoubleScore(fromId, doubleItems, paeId);
                } else if (type.startsWith("SCORE")) {
                    String score = st.nextToken();
                    applySetScore(fromId, score);
                } else if (type.startsWith("POINT")) {
                    String point = st.nextToken();
                    applySetPoint(fromId, point);
                } else if (type.startsWith("WINNER")) {
                    String point = st.nextToken();
                    String doubleMsg = st.nextToken();
                    applyProcessPoint(fromId, type, point, doubleMsg);
                } else if (type.startsWith("LOSER")) {
                    String point = st.nextToken();
                    String doubleMsg = st.nextToken();
                    applyProcessPoint(fromId, type, point, doubleMsg);
                } else if (type.startsWith("DOKBAK")) {
                    String point = st.nextToken();
                    String doubleMsg = st.nextToken();
                    applyProcessPoint(fromId, type, point, doubleMsg);
                } else if (type.startsWith("SOUND")) {
                    String soundType = st.nextToken();
                    applySound(soundType);
                } else if (type.startsWith("ANIMATEPUT")) {
                    String parameter = st.nextToken();

                    // doPut has already shown this player's own animations, so only other players'
                    // animations are replayed.
                    if (!fromId.equals(parentApplet.playerId)) {
                        StringTokenizer sst = new StringTokenizer(parameter, ",");
                        // Defaults used when a field is missing or malformed: card 0 at (0, 0)
                        // with one blink.
                        int putPae = 0;
                        int x = 0;
                        int y = 0;
                        int c = 1;

                        try {
                            putPae = Integer.parseInt(sst.nextToken());
                        } catch (Exception ex) {
                            System.out.println("AnimatePut: " + ex);
                        }
                        try {
                            x = Integer.parseInt(sst.nextToken());
                        } catch (Exception ex) {
                            System.out.println("AnimatePut: " + ex);
                        }
                        try {
                            y = Integer.parseInt(sst.nextToken());
                        } catch (Exception ex) {
                            System.out.println("AnimatePut: " + ex);
                        }
                        try {
                            c = Integer.parseInt(sst.nextToken());
                        } catch (Exception ex) {
                            System.out.println("AnimatePut: " + ex);
                        }

                        applyAnimatePut(putPae, x, y, c);
                    }
                } else {
                    System.out.println("COMMAND 660 (진행2) ERROR: [" + fromId + "," + type + "]");
                    return;
                }
            } else if (command.startsWith("680")) {
                // 680 live snapshot: a client with no seat ids yet asks for the player list and
                // card lists, a seated player ignores the snapshot, and a spectator applies it.
                st.nextToken();
                String who = st.nextToken();
                String paeList = st.nextToken();

                if (idString[0] == null || "".equals(idString[0])) {
                    // room 입장시를 체크
                    doRequestPlayerList();

                    // pae list 뿌림
                    doPaeList();
                } else if (idString[0].equals(parentApplet.playerId)) { // ME
                } else if (idString[1].equals(parentApplet.playerId)) {
                } else if (idString[2].equals(parentApplet.playerId)) {
                } else {
                    // 관전자
                    applyLive(who, paeList);
                }
            } else if (command.startsWith("684")) {
                String playerId = st.nextToken();
                st.nextToken();
                String idList = st.nextToken();

                // 다이얼로그 하나 띄운다.
                InvitationDialog ii = new InvitationDialog(parentApplet.baseFrame, this, playerId, idList);
                // 684 opens an InvitationDialog with this panel, the sender and an id list.
                ii.show();
            } else if (command.startsWith("688")) { // 초대 결과
                String fromId = st.nextToken();
                String toId = st.nextToken();
                String gameType = st.nextToken();
                String joinRefuse = st.nextToken();
                String message = "";

                System.out.println("688: " + receive);

                if ("JOIN".equals(joinRefuse)) { // 참가
                    message = "[" + fromId + "] 님께서 초대에 응하셨습니다..";
                } else if ("REFUSE".equals(joinRefuse)) { // 거절
                    message = "[" + fromId + "] 님께서 초대를 거절하셨습니다..";
                } else if ("EMPTY".equals(joinRefuse)) {
                    message = "대기실에 아무도 없습니다..";
                }

                if (!"".equals(message)) {
                    messageBoard(message);
                }
            } else if (command.startsWith("690")) {
                st.nextToken();
                String url = st.nextToken();
                doCallSetRunaway(url);
            } else if (command.startsWith("610") || command.startsWith("612") || command.startsWith("614")
                    || command.startsWith("616") || command.startsWith("618") || command.startsWith("620")) { // 패 교환
                // 610 to 620 are card moves, all applied the same way by applyExchangePae.
                String fromId = st.nextToken();
                String toId = st.nextToken();
                String paeList = st.nextToken();
                applyExchangePae(fromId, toId, paeList);
            }
        }
    }
}
