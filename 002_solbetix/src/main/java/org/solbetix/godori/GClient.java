/*
 * Runs one seat of a three-player card table inside a lobby applet. It keeps local vectors for the
 * hand, the floor, the draw pile and each seat's captured cards. All of them hold the shared
 * Whatoo objects from the paes table, indexed by card id. A click in the hand goes to doPut, which
 * finds matches, asks for choices through modal dialogs, animates the cards and sends every card
 * move and score change as a pipe-separated command through parentApplet.sendToServer, while it
 * scores against temporary copies of the piles. Lines from the server reach processMessage, which
 * routes them by command prefix to the apply* methods; these move cards between the vectors,
 * update seats, scores and points, and write to the text areas. Point settlement is also posted
 * over HTTP to JSP pages on the host the applet was loaded from.
 */
package org.solbetix.godori;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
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
 * A null-layout AWT panel, 800x584, placed inside the parent's card layout. Drawing, input
 * handling, the outgoing protocol and the incoming protocol all live in this one class.
 */
public class GClient extends Panel
{
	//////////////////////////////////////////////
	//-- 멤버정의
	ClientLobby parentApplet=null;	//부모 Applet

	/**
	 * The local player's hand. Its order matters: slot i is drawn at x=485+41*i, and mouseDown and
	 * doPut map a click back to an index with the same spacing.
	 */
	Vector myPaeList=null;		//나에게 패리스트
	/**
	 * Cards captured by seat 0 (the local player). paint draws them along the bottom, and
	 * doProcessPoint scores from it.
	 */
	Vector playerMePaeList=null;//나의 획득패 리스트
	/**
	 * Captures of idString[1]. paint draws them rotated on the right side, with their P/DP cards
	 * in a separate column at x=470.
	 */
	Vector player1PaeList=null;//플레이어1 획득 패 리스트
	/**
	 * Captures of idString[2]. paint draws them rotated on the left side, with their P/DP cards in
	 * a column at x=33.
	 */
	Vector player2PaeList=null;//플레이어2 획득 패 리스트
	/**
	 * Face-up floor cards. paint, getBadakX and getBadakY all walk it in the same order, so their
	 * layouts agree.
	 */
	Vector badakPaeList=null;		//바닥패 리스트
	/**
	 * The draw pile. firstElement() is always the next card drawn, and paint shows only that card,
	 * face down.
	 */
	Vector giriPaeList=null;			//뽑기본더미

	/**
	 * Lookup table from card id to its Whatoo. Every list stores these same instances, so
	 * removeElement(paes[id]) on a received id finds the card that an earlier message added.
	 */
	Whatoo[] paes=null;
	/**
	 * Seat ids. Index 0 is the local player once seated, 1 and 2 are the others. The same index is
	 * used by playerPoint, playerScore, playerSsamCount, playerGoCount and shakeFlag. The entries
	 * start as "" so that equals() comparisons never meet null.
	 */
	String[] idString=null;
	/**
	 * Running point balances per seat, set from POINT messages in applySetPoint. The settlement
	 * methods compute new balances from these cached values.
	 */
	int[] playerPoint=null;
	/**
	 * Round score per seat. For seat 0 it is pointOf(captures) plus the go count, worked out in
	 * doPut. Seats 1 and 2 are set from SCORE messages.
	 */
	int[] playerScore=null;
	int[] playerSsamCount=null;
	int[] playerGoCount=null;
	/**
	 * Set per seat by applyDoubleScore. doProcessPoint doubles the winner's multiplier when
	 * shakeFlag[0] is true.
	 */
	boolean[] shakeFlag=null;  //true이면 흔들기

	Button joinButton=null;
	Button exitButton=null;
	Button standByButton=null;

	List displayBoard=null;
	TextArea boardChatArea=null;
	TextArea resultArea=null;
	TextField boardChatField=null;

	Panel pan=null;

	Panel sidePan=null;
	Panel sidePan1=null;
	Panel sidePanBtn=null;

	//////////////////////////////////////////////
	//-- 이미지관련
	MediaTracker godoriTrack=null;

	/**
	 * Loaded nowhere in this class; only the images handed to the MediaTracker are waited on.
	 */
	Image goImg=null;		//고
	Image stopImg=null;		//스톱
	Image bottomImg=null;	//뒷면패 get함
	Image backgroundImg=null;//배경

	/**
	 * Offscreen buffer the same size as the panel. paint composes the whole frame here, then
	 * copies it out with a single drawImage.
	 */
	Image offImage=null;
	Graphics offGraphics=null;

	//////////////////////////////////////////
	//-- 현재 진행행위 STEP
	final static int STEP_NONE=0;
	/**
	 * mouseDown sets the step values and resets them to STEP_NONE inside one call, so no step
	 * survives between clicks.
	 */
	final static int STEP_PUT_PAE=1;
	final static int STEP_PUT_PAE_ING=2;
	final static int STEP_SELECT_PAE=3;

	int currentStep=0;

	/**
	 * Set by a TURN message naming this player. Cleared after a card is put, and by any ONSTOP. It
	 * also decides which own list applyExchangePae takes cards from.
	 */
	boolean myTurn=false;

	//-- 게임진행여부
	boolean onSession=false;

	/**
	 * Neither flag is read or written anywhere else in this class.
	 */
	boolean godie = false;
	boolean gostop = false;
	/**
	 * firstTurn is set by STARTSESSION and cleared by the first TURN message, so the shake,
	 * chongtong and floor-joker checks run once per session. myFirstTurn stays true until this
	 * player's first put, and doPut uses it to detect doFirstSsam.
	 */
	boolean firstTurn=false;
	boolean myFirstTurn=false;
    /**
     * paint reads this to place the red turn marker next to the matching seat.
     */
    int turnOwner=-1; //turn의 주인표시. 0은 본인, 1은 1번 상대방, 2는 2번 상대방, -1은 없음.


	//////////////////////////////////////////////
	public GClient(ClientLobby parentApplet)
	{
		// Must come before init(), because init builds the offscreen image and loads every image
		// through parentApplet.
		this.parentApplet=parentApplet;
		init();
	}

	/**
	 * Clears the game state and redraws at once. processMessage uses it when a session finishes.
	 */
	public void reset() {
		initGodori();
		repaint();
	}

	/**
	 * Empties every card list and zeroes the per-seat arrays, but keeps idString and the
	 * components. Callers that also need the seats cleared (the 601 handler) blank idString
	 * themselves.
	 */
	public void initGodori() {
		myPaeList.removeAllElements();
		player1PaeList.removeAllElements();
		player2PaeList.removeAllElements();

		playerMePaeList.removeAllElements();
		badakPaeList.removeAllElements();
		giriPaeList.removeAllElements();

		playerScore[0]=0;
		playerScore[1]=0;
		playerScore[2]=0;

		playerGoCount[0]=0;
		playerGoCount[1]=0;
		playerGoCount[2]=0;
		playerSsamCount[0]=0;
		playerSsamCount[1]=0;
		playerSsamCount[2]=0;

		shakeFlag[0]=false;
		shakeFlag[1]=false;
		shakeFlag[2]=false;

		playerPoint[0]=0;
		playerPoint[1]=0;
		playerPoint[2]=0;

	    turnOwner=-1;
	}

	/**
	 * Resets the widgets to their out-of-game state: join disabled, exit enabled, all text
	 * cleared.
	 */
	public void initComponent() {
		boardChatArea.setText("");
		displayBoard.removeAll();
		boardChatField.setText("");
		resultArea.setText("");
		joinButton.setEnabled(false);
		exitButton.setEnabled(true);
	}

	//////////////////////////////////////////////
	public void init(ClientLobby parentApplet)
	{
		// Lets the panel be rebound to another parent. Everything is rebuilt, including the card
		// lists and the components added to the panel.
		this.parentApplet=parentApplet;
		init();
	}

	/**
	 * Order matters here. Images are registered and waited on before setBackNormalImage and before
	 * any component exists, so the first paint finds every image loaded.
	 */
	public void init()
	{
		//-- 오프스크린 초기화.
		offImage=parentApplet.createImage(800,584);
		// offGraphics is kept for the life of the panel and never disposed; paint reuses it on
		// every frame.
		offGraphics=offImage.getGraphics();

		//-- myPaeList 초기화
		myPaeList=new Vector();
		player1PaeList=new Vector();
		player2PaeList=new Vector();

		playerMePaeList=new Vector();
		badakPaeList=new Vector();
		giriPaeList=new Vector();

		// Sized by Whatoo.PAE_NUMBER. The loop fills ids 0..47, and the joker is stored separately
		// at WHATOO_J0.
		paes=new Whatoo[Whatoo.PAE_NUMBER];
		idString=new String[3];
		idString[0]="";
		idString[1]="";
		idString[2]="";

		playerScore=new int[3];
		playerScore[0]=0;
		playerScore[1]=0;
		playerScore[2]=0;

		playerGoCount=new int[3];
		playerGoCount[0]=0;
		playerGoCount[1]=0;
		playerGoCount[2]=0;

		playerSsamCount=new int[3];
		playerSsamCount[0]=0;
		playerSsamCount[1]=0;
		playerSsamCount[2]=0;

		playerPoint=new int[3];
		playerPoint[0]=0;
		playerPoint[1]=0;
		playerPoint[2]=0;

		shakeFlag=new boolean[3];
		shakeFlag[0]=false;
		shakeFlag[1]=false;
		shakeFlag[2]=false;

		//-- 초기화용
		Image frontNormalImage=null;
		Image frontRotateImage=null;

		godoriTrack=new MediaTracker(this);

		//-- 패 이미지 48장
		for(int i=0;i<48;i++) {
			// Each id maps to a file name through id/4+1 and id%4+1. For id 13 that gives
			// image/go4-2.gif and the rotated image/go4-2_1.gif. The same id/4 grouping is the
			// matching rule used across the class.
			frontNormalImage=parentApplet.getImage(parentApplet.getDocumentBase(),
								new StringBuffer("image/go")
									.append(i/4+1)
									.append("-")
									.append(i%4+1)
									.append(".gif")
									.toString());
			frontRotateImage=parentApplet.getImage(parentApplet.getDocumentBase(),
									new StringBuffer("image/go")
										.append(i/4+1)
										.append("-")
										.append(i%4+1)
										.append("_1.gif")
										.toString());
			// All images share tracker id 0, so the single waitForAll below blocks until every one
			// of them is loaded.
			godoriTrack.addImage(frontNormalImage,0);
			godoriTrack.addImage(frontRotateImage,0);

			paes[i]=new Whatoo(i,frontNormalImage,frontRotateImage,parentApplet);
			paes[i].setStatus(Whatoo.STATUS_FRONT_NORMAL);
		}

		//-- 조커
		frontNormalImage=parentApplet.getImage(parentApplet.getDocumentBase(), "image/go0.gif");
		// The joker gets its own normal and rotated images, but unlike the regular cards no status
		// is set on it here.
		frontRotateImage=parentApplet.getImage(parentApplet.getDocumentBase(), "image/go0_1.gif");
		godoriTrack.addImage(frontNormalImage,0);
		godoriTrack.addImage(frontRotateImage,0);
		paes[Whatoo.WHATOO_J0]=new Whatoo(Whatoo.WHATOO_J0,frontNormalImage,frontRotateImage,parentApplet);

		bottomImg=parentApplet.getImage(parentApplet.getDocumentBase(), "image/bottom.gif");
		backgroundImg=parentApplet.getImage(parentApplet.getDocumentBase(), "image/background.jpg");
		godoriTrack.addImage(bottomImg,0);
		godoriTrack.addImage(backgroundImg,0);

		// Blocks the constructing thread until loading ends. An interruption is swallowed and
		// setup goes on.
		try {
			godoriTrack.waitForAll();
		} catch (Exception e) {
		}

		// The back image is set through a static setter, so every Whatoo drawn face down uses this
		// one picture.
		Whatoo.setBackNormalImage(bottomImg);
		// With no layout manager, each component below is placed by its absolute setBounds
		// rectangle inside the 800x584 panel.
		setLayout(null);
		setSize(800,584);

		//-- 채팅창 생성
		boardChatArea=new TextArea();
		boardChatArea.setBackground(new Color(254,249,209));
		boardChatArea.setForeground(Color.blue);
        boardChatArea.setBounds(612,11,183,214);

		resultArea=new TextArea();
		resultArea.setBackground(new Color(31,119,0));
		resultArea.setForeground(new Color(255,255,255));
		resultArea.setFont(new Font("Batang",Font.PLAIN,12));
        resultArea.setBounds(180,12,273,103);

		displayBoard=new List();
		displayBoard.setBackground(new Color(254,249,209));
		displayBoard.setForeground(Color.blue);
		displayBoard.setBounds(612,228,183,81);

		//-- 채팅글 쓰는 창 생성
		boardChatField=new TextField(20);
		boardChatField.setBackground(new Color(254,249,209));
		boardChatField.setForeground(Color.blue);
		boardChatField.setBounds(612,313,183,23);

		//-- '참가하기' 버튼 생성
		joinButton=new Button("참가하기");
		// The three buttons sit in one row, 64 px apart (x=610, 674, 738).
		joinButton.setBounds(610,345,60,20);
		joinButton.setBackground(new Color(184,184,218));

		//-- '나가기' 버튼 생성
		exitButton=new Button("나가기");
		exitButton.setBounds(674,345,60,20);
		exitButton.setBackground(new Color(184,184,218));

		standByButton=new Button("초대");
		standByButton.setBounds(738,345,60,20);
		standByButton.setBackground(new Color(184,184,218));

		//-- 우측 패널에 버튼과 채팅창 설치
		add(displayBoard);
		add(boardChatArea);
		add(boardChatField);
		add(resultArea);
		add(joinButton);
		add(exitButton);
		add(standByButton);

		// One listener instance is shared by the player list and the chat area.
		FocusListener focusListener=new BoardChatFocusListener(this);
		displayBoard.addFocusListener(focusListener);
		boardChatArea.addFocusListener(focusListener);
	}

	//////////////////////////////////////////////////////////////////////////
	//-- offImage 이미지로 그리도록 Override한다.
	public void repaint() {
		// Paints at once on the calling thread instead of queueing a paint request. doPut, the
		// apply* handlers and messageBoard therefore see the board redrawn before their next step.
		Graphics g=getGraphics();
		paint(g);
		if(g!=null) g.dispose();
	}

	//////////////////////////////////////////////////////////////////////////
	//-- offImage 이미지로 그리도록 Override한다.
	public void update(Graphics g) {
		// Skips AWT's default background clear; paint covers the whole area from the offscreen
		// image, so clearing first would only cause flicker.
		paint(g);
	}

	//////////////////////////////////////////////////////////////////////////
	//-- offscreen에 그린 뒤 g에 한 번에 옮긴다.
	public void paint(Graphics g)
	{
		// Floor layout: slots are 50 px wide and rows 70 px tall, starting at (195,142), five
		// slots per row. In row 2 the third slot (x=295, y=212) is kept free for the face-down
		// draw pile.
		int x=0;				//치복시작 x좌표
		int y=0;				//치복시작 y좌표
		int t=0;
		int p=0;
		Whatoo pae=null;
		Enumeration e=null;

		// The background is drawn first; everything after it is layered on top within the same
		// offscreen frame.
		offGraphics.drawImage(backgroundImg,0,0,this);

		//-- 바닥 패
		int hCount=1;
		int vCount=1;
		x=195;
		y=142;

		//-- 배열정의는 무조건 0으로
		int[] paeCount=new int[13];
		// One counter per id/4 group, filled from the floor so that groups of three can be drawn
		// fanned together.
		for(int i=0;i<paeCount.length;i++) {
			paeCount[i]=0;
		}

		//-- 배열정의는 무조건 -1 0은 들어가기 때문에
		int xx=0;
		int yy=0;
		int[] memorialPae=new int[4];
		for(int i=0;i<memorialPae.length;i++) {
			memorialPae[i]=-1;
		}

		for(int i=0;i<badakPaeList.size();i++)
		{
			pae=(Whatoo)badakPaeList.elementAt(i);
			xx=pae.id/4;
			// The pre-increment equality fires once per group, on its third floor card, so each
			// such group is recorded only once in memorialPae.
			if(++paeCount[xx]==3) {
				memorialPae[yy++]=xx;
			}
		}

		//-- 추억의 패 3개 껍질 먼저 처리하고 .. gori
		for(int ii=0;ii<yy;ii++) {
			// The cards of one group are fanned 16 px apart inside a single slot position. Three
			// cards at x=195 land at 195, 211 and 227.
			int xxx=0;	//포마다 그 자리에서부터 16씩 비켜 그린다
			for(int i=0;i<badakPaeList.size();i++)
			{
				pae=(Whatoo)badakPaeList.elementAt(i);
				if(memorialPae[ii]==(pae.id/4)) {
					pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
					pae.draw(offGraphics,x+xxx,y);
					xxx+=16;
				}
			}
			// A fanned group uses two slots. Starting from hCount=1, the first group is drawn at
			// x=195 and the next at x=295; a third wraps to row 2 at x=195, y=212.
			hCount+=2;
			if (hCount < 4) {
				x += 50;
				x += 50;
			} else {
				vCount += 1;
				hCount = 1;
				x = 195;
				y += 70;
			}
			// Skips the slot kept for the draw pile. With vCount=2 and hCount=3 the next card
			// moves from x=295 to x=345.
			if (vCount == 2 && hCount == 3) {
				hCount += 1;
				x += 50;
			}
		}

		//-- 추억의 패 3개에 속하는 내역은 빼고
		for(int i=0;i<badakPaeList.size();i++)
		{
			// Second pass: the cards of any fanned group are skipped, and the rest fill single
			// slots after the groups.
			pae=(Whatoo)badakPaeList.elementAt(i);
			boolean isContinue=true;
			for(int ii=0;ii<yy;ii++) {
				if(memorialPae[ii]==(pae.id/4)) {
					isContinue=false;
					break;
				}
			}
			if(!isContinue) {
				continue;
			}

			pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
			pae.draw(offGraphics,x,y);

			// Advances up to the fifth slot, then wraps. Slots x=195..395 fill row 1, then x
			// resets to 195 and y grows by 70.
			if (hCount++ < 5) {
				x += 50;
			} else {
				vCount += 1;
				hCount = 1;
				x = 195;
				y += 70;
			}
			if (vCount == 2 && hCount == 3) {
				hCount += 1;
				x += 50;
			}
		}

		//-- 기리패
		if(giriPaeList.size()>0) {
			// Only the top card of the pile is drawn, face down, at the gap the floor loops leave
			// at (295,212).
			pae=(Whatoo)giriPaeList.firstElement();
			pae.setStatus(Whatoo.STATUS_BACK_NORMAL);
			pae.draw(offGraphics,295,212);
		}

		//-- 내 손패
		x=485;
		// Hand origin and 41 px step. They must match the hit test in mouseDown and the animatePut
		// start in doPut (485+putPae*41, 454).
		y=454;
		for(int i=0;i<myPaeList.size();i++)
		{
			pae=(Whatoo)myPaeList.elementAt(i);
			pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
			pae.draw(offGraphics,x,y);
			x+=41;
		}

		//-- 내 획득패
		x=36;
		y=430;
		// Own captures are drawn in type groups, each group a separate pass over the list: isKwang
		// cards 10 px apart, then isFive and isTen cards 22 px apart with 38 px gaps between
		// groups, then isP/isDP cards on a second row 63 px lower.
		e=playerMePaeList.elements();
		while(e.hasMoreElements()) {
			pae=(Whatoo)e.nextElement();
			if(pae.isKwang(pae.id)) {
				pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
				pae.draw(offGraphics,x,y);
				x+=10;
			}
		}

		x+=38;
		e=playerMePaeList.elements();
		while(e.hasMoreElements()) {
			pae=(Whatoo)e.nextElement();
			if(pae.isFive(pae.id)) {
				pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
				pae.draw(offGraphics,x,y);
				x+=22;
			}
		}
		x+=38;
		e=playerMePaeList.elements();
		while(e.hasMoreElements()) {
			pae=(Whatoo)e.nextElement();
			if(pae.isTen(pae.id)) {
				pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
				pae.draw(offGraphics,x,y);
				x+=22;
			}
		}
		x=36;
		y+=63;
		e=playerMePaeList.elements();
		while(e.hasMoreElements()) {
			pae=(Whatoo)e.nextElement();
			if(pae.isP(pae.id) || pae.isDP(pae.id)) {
				pae.setStatus(Whatoo.STATUS_FRONT_NORMAL);
				pae.draw(offGraphics,x,y);
				x+=20;
			}
		}

		//-- left
		x=100;
		// The left column belongs to idString[2]. Its cards are drawn rotated and stack downward
		// from y=55, with the same type grouping as the bottom row.
		y=55;

		e=player2PaeList.elements();
		while(e.hasMoreElements()) {
			pae=(Whatoo)e.nextElement();
			if(pae.isKwang(pae.id)) {
				pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
				pae.draw(offGraphics,x,y);
				y+=14;
			}
		}

		y+=36;
		e=player2PaeList.elements();
		while(e.hasMoreElements()) {
			pae=(Whatoo)e.nextElement();
			if(pae.isFive(pae.id)) {
				pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
				pae.draw(offGraphics,x,y);
				y+=22;
			}
		}

		y+=36;
		e=player2PaeList.elements();
		while(e.hasMoreElements()) {
			pae=(Whatoo)e.nextElement();
			if(pae.isTen(pae.id)) {
				pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
				pae.draw(offGraphics,x,y);
				y+=22;
			}
		}

		x=33;
		y=55;

		e=player2PaeList.elements();
		while(e.hasMoreElements()) {
			pae=(Whatoo)e.nextElement();
			if(pae.isP(pae.id) || pae.isDP(pae.id)) {
				pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
				pae.draw(offGraphics,x,y);
				y+=20;
			}
		}

		//-- right
		x=537;
		// The right column belongs to idString[1] and mirrors the left one: type groups at x=537,
		// P/DP cards at x=470.
		y=55;

		e=player1PaeList.elements();
		while(e.hasMoreElements()) {
			pae=(Whatoo)e.nextElement();
			if(pae.isKwang(pae.id)) {
				pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
				pae.draw(offGraphics,x,y);
				y+=14;
			}
		}

		y+=36;
		e=player1PaeList.elements();
		while(e.hasMoreElements()) {
			pae=(Whatoo)e.nextElement();
			if(pae.isFive(pae.id)) {
				pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
				pae.draw(offGraphics,x,y);
				y+=22;
			}
		}

		y+=36;
		e=player1PaeList.elements();
		while(e.hasMoreElements()) {
			pae=(Whatoo)e.nextElement();
			if(pae.isTen(pae.id)) {
				pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
				pae.draw(offGraphics,x,y);
				y+=22;
			}
		}

		x=470;
		y=55;

		e=player1PaeList.elements();
		while(e.hasMoreElements()) {
			pae=(Whatoo)e.nextElement();
			if(pae.isP(pae.id) || pae.isDP(pae.id)) {
				pae.setStatus(Whatoo.STATUS_FRONT_ROTATE);
				pae.draw(offGraphics,x,y);
				y+=20;
			}
		}

		//-- ID/점수 표시
		offGraphics.setColor(Color.white);
		// Seat labels: seat 0 at the bottom left (70,407), seat 1 at the top right (510,24), seat
		// 2 at the top left (65,24). Each score line sits 17 px below its label as score/point.
		offGraphics.drawString(new StringBuffer("ID: ")
							.append(idString[0])
							.toString()
					   				,70
					   				,407);
		offGraphics.drawString(new StringBuffer("ID: ")
							.append(idString[1])
							.toString(),510,24);
		offGraphics.drawString(new StringBuffer("ID: ")
							.append(idString[2])
							.toString(),65,24);

		offGraphics.drawString(new StringBuffer("점수/합계:")
							.append(playerScore[0])
							.append("/")
							.append(playerPoint[0])
							.toString(),70,424);
		offGraphics.drawString(new StringBuffer("점수/합계:")
							.append(playerScore[1])
							.append("/")
							.append(playerPoint[1])
							.toString(),510,41);
		offGraphics.drawString(new StringBuffer("점수/합계:")
							.append(playerScore[2])
							.append("/")
							.append(playerPoint[2])
							.toString(),65,41);

		offGraphics.setColor(Color.red);
        // A 20x20 red square marks whose turn it is. Nothing is drawn while turnOwner is -1.
        if(turnOwner==0) {
    		offGraphics.fillRect(747,414,20,20);
		} else if(turnOwner==1) {
		    offGraphics.fillRect(588,345,20,20);
		} else if(turnOwner==2) {
		    offGraphics.fillRect(134,345,20,20);
		}

		//-- 완성된 offscreen 이미지를 화면으로
		g.drawImage(offImage,0,0,this);
	}

	/**
	 * Uses the AWT 1.0 event model. It always returns true, so every action event on this panel is
	 * treated as handled, whichever component it came from.
	 */
	public synchronized boolean action(Event event, Object arg) {
		String message=null;
		// Leaving the room sends 504 with the player id, re-enables the lobby buttons, switches
		// the parent's card layout to "Lobbypanel", then sends 352 to register in the lobby. The
		// local game state and widgets are cleared last.
		if (event.target==exitButton) {
			//-- 서버로 나가기 메세지 보냄
			message=new StringBuffer("504").append("|")
				.append(parentApplet.playerId)
				.append("|").append("*").append("|")
				.append("exit")
				.toString();
			sendToServer(message);
			parentApplet.makeButton.setEnabled(true);
			parentApplet.joinButton.setEnabled(false);
			parentApplet.exitButton.setEnabled(true);

			//-- 로비패널로 전환
			parentApplet.godoriCardLayout.show(parentApplet.cardPanel, "Lobbypanel");
			parentApplet.currentRoomIsLobby=true;

			//-- lobby에 내 아이디 등록하기
			message=new StringBuffer("352").append("|")
					.append(parentApplet.playerId)
					.toString();
			sendToServer(message);

			//-- 변수값 및 컴포넌트 초기화
			initGodori();
			initComponent();

		} else if(event.target==joinButton) {
			// available is set true just above, so a click always sends the 502 join request. The
			// button stays disabled from then on; later 650 messages enable it again.
			boolean available=true;

			if(available) {
				message=new StringBuffer("502").append("|")
					.append(parentApplet.playerId)
					.append("|").append("*").append("|")
					.append("join")
					.toString();
				sendToServer(message);
				joinButton.setEnabled(false);
			}
		} else if(event.target==boardChatField) {
		    //-- 채팅글 보내기
            message=new StringBuffer("500").append("|")
				.append(parentApplet.playerId)
				.append("|").append("*").append("|")
				.append(boardChatField.getText())
				.toString();
            // The field's text is sent as the last field of a 500 message, and the field is
            // cleared after sending.
            sendToServer(message);
            boardChatField.setText("");
		} else if(event.target==standByButton) {
        //-- 초대 요청
            message=new StringBuffer("584")
				.append("|")
				.append(parentApplet.playerId)
				.toString();
            // Sends the 584 invitation request. Replies come back as 688 and are shown by
            // messageBoard.
            sendToServer(message);

		}
		return true;
	} // action

	/**
	 * Draws `border` nested rectangles, each 1 px further inside, then sleeps, redraws the card
	 * over the same spot and sleeps again, `count` times. It blocks the caller for count*2*period
	 * ms: animatePut's count 1 and period 100 gives 200 ms.
	 */
	public void blinkingRect(Graphics g,
								Whatoo whatoo,
								int x,int y,
								int width,int height,
								int border,
								int count,int period,Color color) {

		g.setColor(color);
		for(int c=0;c<count;c++) {
			for(int b=0;b<border;b++) {
				g.drawRect((x+b), (y+b), (width-(b*2))-1, (height-(b*2))-1);
			}
			try {
				Thread.sleep(period);
			} catch(Exception e) {
			}
			whatoo.draw(g,x,y);
			try {
				Thread.sleep(period);
			} catch(Exception e) {
			}
		}
	}

	public void animatePut(Whatoo whatoo,int x,int y,int c) {
		// Draws straight to the screen rather than the offscreen image, so the highlight lasts
		// only until the next paint.
		Graphics g=getGraphics();
		whatoo.setStatus(Whatoo.STATUS_FRONT_NORMAL);
		whatoo.draw(g,x,y);
		// Width and height are swapped for a rotated card so the border follows the card's
		// outline.
		if(whatoo.isFrontRotate() || whatoo.isBackRotate()) {
			blinkingRect(g,whatoo,x,y,Whatoo.PAE_HEIGHT,Whatoo.PAE_WIDTH,4,c,100,Color.blue);
		} else {
			blinkingRect(g,whatoo,x,y,Whatoo.PAE_WIDTH,Whatoo.PAE_HEIGHT,4,c,100,Color.blue);
		}
		g.dispose();
	}

	/**
	 * Replays paint's floor layout step by step, stopping at the target card, so the result must
	 * change whenever paint's layout changes. A fanned group returns x+16+8, its second fanned
	 * card plus 8; a single card returns x+8; a card not on the floor returns 395.
	 */
	public int getBadakX(Whatoo whatoo) {
		int x=0;				//치복시작 x좌표
		int y=0;				//치복시작 y좌표

		//-- 바닥 패
		int hCount=1;
		int vCount=1;
		Whatoo pae=null;

		x=195;
		y=142;

		//-- 배열정의는 무조건 0으로
		int[] paeCount=new int[13];
		for(int i=0;i<paeCount.length;i++) {
			paeCount[i]=0;
		}

		//-- 배열정의는 무조건 -1 0은 들어가기 때문에
		int xx=0;
		int yy=0;
		int[] memorialPae=new int[4];
		for(int i=0;i<memorialPae.length;i++) {
			memorialPae[i]=-1;
		}

		for(int i=0;i<badakPaeList.size();i++)
		{
			pae=(Whatoo)badakPaeList.elementAt(i);
			xx=pae.id/4;
			// Unlike paint, this counts with >=3, so a group reaching a fourth card is recorded a
			// second time.
			if(++paeCount[xx]>=3) {
				memorialPae[yy++]=xx;
			}
		}

		//-- 추억의 패 3개 껍질 먼저 처리하고 .. gori
		for(int ii=0;ii<yy;ii++) {
			for(int i=0;i<badakPaeList.size();i++)
			{
				pae=(Whatoo)badakPaeList.elementAt(i);
				// Matches by group, not by id, so any card of a fanned group resolves to that
				// group's position.
				if(memorialPae[ii]==(pae.id/4) && (pae.id/4)==(whatoo.id/4)) {
					return x+16+8;
				}
			}
			hCount+=2;
			if (hCount < 4) {
				x += 50;
				x += 50;
			} else {
				vCount += 1;
				hCount = 1;
				x = 195;
				y += 70;
			}
			if (vCount == 2 && hCount == 3) {
				hCount += 1;
				x += 50;
			}
		}

		//-- 추억의 패 3개에 속하는 내역은 빼고
		for(int i=0;i<badakPaeList.size();i++)
		{
			pae=(Whatoo)badakPaeList.elementAt(i);
			boolean isContinue=true;
			for(int ii=0;ii<yy;ii++) {
				if(memorialPae[ii]==(pae.id/4)) {
					isContinue=false;
					break;
				}
			}
			if(!isContinue) {
				continue;
			}

			if(pae.id==whatoo.id) {
				return x+8;
			}

			if (hCount++ < 5) {
				x += 50;
			} else {
				vCount += 1;
				hCount = 1;
				x = 195;
				y += 70;
			}
			if (vCount == 2 && hCount == 3) {
				hCount += 1;
				x += 50;
			}
		}

// 395 together with getBadakY's 282 is the same fallback spot doPut uses when a played card has no
// floor match.
return 395;
}
	/**
	 * Same walk as getBadakX but returns y+8. A card not on the floor gives 282.
	 */
	public int getBadakY(Whatoo whatoo) {
		int x=0;				//치복시작 x좌표
		int y=0;				//치복시작 y좌표

		//-- 바닥 패
		int hCount=1;
		int vCount=1;
		Whatoo pae=null;

		x=195;
		y=142;

		//-- 배열정의는 무조건 0으로
		int[] paeCount=new int[13];
		for(int i=0;i<paeCount.length;i++) {
			paeCount[i]=0;
		}

		//-- 배열정의는 무조건 -1 0은 들어가기 때문에
		int xx=0;
		int yy=0;
		int[] memorialPae=new int[4];
		for(int i=0;i<memorialPae.length;i++) {
			memorialPae[i]=-1;
		}

		for(int i=0;i<badakPaeList.size();i++)
		{
			pae=(Whatoo)badakPaeList.elementAt(i);
			xx=pae.id/4;
			if(++paeCount[xx]>=3) {
				memorialPae[yy++]=xx;
			}
		}

		//-- 추억의 패 3개 껍질 먼저 처리하고 .. gori
		for(int ii=0;ii<yy;ii++) {
			for(int i=0;i<badakPaeList.size();i++)
			{
				pae=(Whatoo)badakPaeList.elementAt(i);
				if(memorialPae[ii]==(pae.id/4) && (pae.id/4)==(whatoo.id/4)) {
					return y+8;
				}
			}
			hCount+=2;
			if (hCount < 4) {
				x += 50;
				x += 50;
			} else {
				vCount += 1;
				hCount = 1;
				x = 195;
				y += 70;
			}
			if (vCount == 2 && hCount == 3) {
				hCount += 1;
				x += 50;
			}
		}

		//-- 추억의 패 3개에 속하는 내역은 빼고
		for(int i=0;i<badakPaeList.size();i++)
		{
			pae=(Whatoo)badakPaeList.elementAt(i);
			boolean isContinue=true;
			for(int ii=0;ii<yy;ii++) {
				if(memorialPae[ii]==(pae.id/4)) {
					isContinue=false;
					break;
				}
			}
			if(!isContinue) {
				continue;
			}

			if(pae.id==whatoo.id) {
				return y+8;
			}

			if (hCount++ < 5) {
				x += 50;
			} else {
				vCount += 1;
				hCount = 1;
				x = 195;
				y += 70;
			}
			if (vCount == 2 && hCount == 3) {
				hCount += 1;
				x += 50;
			}
		}

return 282;
	}

	/**
	 * Returns the first isP card in list order. Only if there is none does it fall back to the
	 * first isDP card, and it returns null when neither exists. doPut uses this to pick the card
	 * taken from each opponent.
	 */
	public Whatoo getP(Vector paeList) {
		Whatoo pae=null;
		for(int i=0;i<paeList.size();i++)
		{
			pae=(Whatoo)paeList.elementAt(i);
			if(pae.isP(pae.id)) {
				return pae;
			}
		}
		for(int i=0;i<paeList.size();i++)
		{
			pae=(Whatoo)paeList.elementAt(i);
			if(pae.isDP(pae.id)) {
				return pae;
			}
		}
		return null;

	}

	/**
	 * `who` is a seat index (turnOwner) used to pick the receiving id from idString. A floor joker
	 * is sent to that seat and replaced from the draw pile, then every group with all four cards
	 * on the floor goes to that seat. No local list is changed here; only exchange messages are
	 * sent.
	 */
	public void jokerInBadak(int who) {
		Whatoo whatoo=null;
		Whatoo giriWhatoo=null;
		Enumeration e=null;
		e=badakPaeList.elements();
		while(e.hasMoreElements()) {
			whatoo=(Whatoo)e.nextElement();
			if(whatoo.id==Whatoo.WHATOO_J0) {
				doExchangePae("$$바닥$$",idString[who],whatoo.id);

				//-- 기리에서 하나 뺀다.
				giriWhatoo=(Whatoo)giriPaeList.firstElement();
				// The replacement card is read from the head of giriPaeList and reported as moving
				// from the draw pile to the floor.
				doExchangePae("$$기리$$","$$바닥$$",giriWhatoo.id);
			}
		}


		//-- 배열정의는 무조건 0으로
		int[] paeCount=new int[13];
		for(int i=0;i<paeCount.length;i++) {
			paeCount[i]=0;
		}

		//-- 배열정의는 무조건 -1 0은 들어가기 때문에
		int xx=0;
		int yy=0;
		int[] memorialPae=new int[4];
		for(int i=0;i<memorialPae.length;i++) {
			memorialPae[i]=-1;
		}

		e=badakPaeList.elements();
		while(e.hasMoreElements()) {
			whatoo=(Whatoo)e.nextElement();
			xx=whatoo.id/4;
			// Fires once per group, when its fourth floor card is seen.
			if(++paeCount[xx]==4) {
				memorialPae[yy++]=xx;
			}
		}

		//-- 바닥에 4장 깔린 패는 가져간다
		int xxx=0;
		// Each card of a four-card group is reported as a separate floor-to-player exchange.
		for(int ii=0;ii<yy;ii++) {
			e=badakPaeList.elements();
			while(e.hasMoreElements()) {
				whatoo=(Whatoo)e.nextElement();
				if(memorialPae[ii]==(whatoo.id/4)) {
					doExchangePae("$$바닥$$",idString[who],whatoo.id);
				}
			}
		}
	}

	/**
	 * Counts the hand by id/4 group. As soon as any group reaches three, it sends one DOUBLE/흔들기
	 * message carrying the group number id/4+1 and stops. The shake flag itself is set only in
	 * applyDoubleScore.
	 */
	public void shakeCheck() {
		Whatoo whatoo=null;

		int[] paeCount=new int[13];
		for(int i=0;i<paeCount.length;i++) {
			paeCount[i]=0;
		}
		for(int i=0;i<myPaeList.size();i++)
		{
			whatoo=(Whatoo)myPaeList.elementAt(i);
			paeCount[whatoo.id/4]=paeCount[whatoo.id/4]+1;
			//-- 더블 체크
			if(paeCount[whatoo.id/4]>=3) {
				// For a hand holding cards 20, 21 and 22 (group 5) the message ends with |6.
				String message=new StringBuffer("560").append("|")
						.append(idString[0]).append("|")
						.append("DOUBLE").append("|")
						.append("흔들기").append("|")
						.append(whatoo.id/4+1)
						.toString();
				sendToServer(message);
				return;
			}
		}
	}

	/**
	 * Triggers when a group reaches four cards in the hand. It announces an ONSTOP CHONGTONG and
	 * settles at once through doChongTong.
	 */
	public void chongTongCheck() {
		Whatoo whatoo=null;

		int[] paeCount=new int[13];
		for(int i=0;i<paeCount.length;i++) {
			paeCount[i]=0;
		}
		for(int i=0;i<myPaeList.size();i++)
		{
			whatoo=(Whatoo)myPaeList.elementAt(i);
			paeCount[whatoo.id/4]=paeCount[whatoo.id/4]+1;
			//-- 총통 체크
			if(paeCount[whatoo.id/4]>=4) {
				String message=new StringBuffer("560").append("|")
						.append(idString[0]).append("|")
						.append("ONSTOP").append("|")
						.append("CHONGTONG")
						.toString();
				sendToServer(message);
				// doChongTong gets the 1-based group number, id/4+1.
				doChongTong(whatoo.id/4+1);
			}
		}
	}

	/**
	 * Broadcasts a played-card animation as "560|id|ANIMATEPUT|card,x,y,count". Other clients
	 * replay it through applyAnimatePut; the sender skips its own copy because it has already
	 * animated locally.
	 */
	void doAnimatePut(int putPae,int x,int y,int c) {
		String message=new StringBuffer("560").append("|")
				.append(parentApplet.playerId).append("|")
				.append("ANIMATEPUT").append("|")
				.append(putPae).append(",")
				.append(x).append(",")
				.append(y).append(",")
				.append(c)
				.toString();
		sendToServer(message);
	}

	void applyAnimatePut(int putPae,int x,int y,int c) {
		// Here putPae is a card id indexing paes. In doPut the same name is a hand index.
		animatePut(paes[putPae],x,y,c);
	}

	/**
	 * Plays hand slot putPae. It returns false only for a joker, which leaves the turn with this
	 * player. Otherwise it matches the played card and then one card from the draw pile against
	 * the floor, sends every move through doExchangePae, and scores against tempPlayerMePaeList
	 * and tempBadakPaeList because the real lists change only when exchanges are applied.
	 */
	boolean doPut(int putPae) {
		int badakExist=0;
		int badakExist2=0;

		Whatoo badakSelect=null;
		Whatoo badakSelect2=null;

		// Matching floor cards per group; four entries cover every card of one group.
		Whatoo[] badakWhatooX1=new Whatoo[4];
		Whatoo[] badakWhatooX2=new Whatoo[4];

		// Copies are taken up front so the end of turn can score and test for a swept floor before
		// the server has applied any exchange.
		Vector tempPlayerMePaeList=new Vector();
		Vector tempBadakPaeList=new Vector();

		for(int i=0;i<playerMePaeList.size();i++) {
			tempPlayerMePaeList.addElement(playerMePaeList.elementAt(i));
		}
		for(int i=0;i<badakPaeList.size();i++) {
			tempBadakPaeList.addElement(badakPaeList.elementAt(i));
		}

		Whatoo putWhatoo=null;
		Whatoo giriWhatoo=null;
        Whatoo giriWhatoo2=null;

		// A hand index here, not a card id; it must be within myPaeList.
		putWhatoo=(Whatoo)myPaeList.elementAt(putPae);
		putWhatoo.setStatus(Whatoo.STATUS_FRONT_NORMAL);
		// Highlights the card at its own hand slot before moving it to the floor.
		animatePut(putWhatoo,485+(putPae*41),454,1);

		// Playing a joker captures it straight away and draws a replacement into the hand. The
		// hand list is changed locally, the turn does not end, and no card is matched.
		if(putWhatoo.id==Whatoo.WHATOO_J0) {

			//-- 조커는 내 획득패로 가고 기리에서만 뽑아오고..
			myPaeList.removeElement(putWhatoo);
			tempPlayerMePaeList.addElement(putWhatoo);
			// The "$$$$" source makes doExchangePae use command 520, and applyExchangePae takes no
			// card from any list for that source.
			doExchangePae("$$$$",idString[0],putWhatoo.id);

			//-- 기리에서 하나 뺀다.
			giriWhatoo=(Whatoo)giriPaeList.firstElement();
			myPaeList.addElement(giriWhatoo);
			// The drawn replacement is reported as moving from the draw pile to "$$$$", so
			// receivers only remove it from their draw pile.
			doExchangePae("$$기리$$","$$$$",giriWhatoo.id);

			//-- 갱신
			repaint();
			return false;
		}

		// Gathers every floor card in the played card's id/4 group; their count, badakExist,
		// decides how the card lands.
		for(int i=0;i<badakPaeList.size();i++) {
			Whatoo whatoo=(Whatoo)badakPaeList.elementAt(i);
			if((whatoo.id/4)==(putWhatoo.id/4)) {
				badakWhatooX1[badakExist]=whatoo;
				badakExist++;
			}
		}

		int x=0;
		int y=0;

		// With no match the card lands at the free spot (395,282), the same fallback
		// getBadakX/getBadakY return.
		if(badakExist==0) {
			x=395;
			y=282;
		} else if(badakExist==1) {
			x=getBadakX(badakWhatooX1[0]);
			y=getBadakY(badakWhatooX1[0]);
			// With a single match that card is taken automatically later.
			badakSelect=badakWhatooX1[0];	//나중에 하나는 자동선택용
		} else if(badakExist==2) {
			Whatoo badakWhatoo1=badakWhatooX1[0];
			Whatoo badakWhatoo2=badakWhatooX1[1];
			// With two matches a modal dialog shows both images. state 1 picks the first card and
			// any other state the second. The applet's parent must be a Frame for the cast.
			SelectImageDialog s = new SelectImageDialog((Frame)parentApplet.getParent(),"패 선택",badakWhatoo1.frontNormalImage,badakWhatoo2.frontNormalImage);
		 	s.show();

			if(s.state==1) {
				badakSelect=badakWhatooX1[0];	// 1번 선택시
			} else {
				badakSelect=badakWhatooX1[1];	// 2번 선택시
			}
			x=getBadakX(badakSelect);
			y=getBadakY(badakSelect);
		} else if(badakExist==3) {
			// With three matches the card lands on the first one; all three are taken further
			// down.
			x=getBadakX(badakWhatooX1[0]);
			y=getBadakY(badakWhatooX1[0]);
		}
		putWhatoo.setStatus(Whatoo.STATUS_FRONT_NORMAL);
		doSound("STRIKE");
		animatePut(putWhatoo,x,y,1);
		// Broadcasts the same landing position the local animation used.
		doAnimatePut(putWhatoo.id,x,y,1);
		// Half a second pause between the played card and the drawn card, on the calling thread.
		try {
			Thread.sleep(500);
		} catch (Exception e) {
		}

		boolean joker=false;

		// 여기서 부터 뽑을때.
		giriWhatoo=(Whatoo)giriPaeList.firstElement();

		//-- 조커이면 치고 한 장더 뽑고..
		if(giriWhatoo.id==Whatoo.WHATOO_J0) {
			//-- 치고..
			giriWhatoo.setStatus(Whatoo.STATUS_FRONT_NORMAL);
			// A drawn joker is shown landing at the free spot, goes to the floor, and the next
			// card of the pile is drawn in its place.
			doSound("STRIKE");
			animatePut(giriWhatoo,395,282,1);
			doAnimatePut(giriWhatoo.id,395,282,1);
			//-- 기리본 더미에서 그냥 바닥으로
			giriPaeList.removeElement(giriWhatoo);
			// giriWhatoo was removed from giriPaeList just above, so the next firstElement() is a
			// different card.
			tempBadakPaeList.addElement(giriWhatoo);
			doExchangePae("$$기리$$","$$바닥$$",giriWhatoo.id);

			//-- 기리본 더미에서 뽑기
			giriWhatoo=(Whatoo)giriPaeList.firstElement();
			giriWhatoo.setStatus(Whatoo.STATUS_FRONT_NORMAL);
			doSound("STRIKE");
			animatePut(giriWhatoo,395,282,1);
	        doAnimatePut(giriWhatoo.id,395,282,1);
		}

		// The drawn card is matched against the live floor list, which does not yet hold the
		// played card.
		for(int i=0;i<badakPaeList.size();i++) {
			Whatoo whatoo=(Whatoo)badakPaeList.elementAt(i);
			if((whatoo.id/4)==(giriWhatoo.id/4)) {
				badakWhatooX2[badakExist2]=whatoo;
				badakExist2++;
			}
		}

		if(badakExist2==0) {
			// The no-match spot for the drawn card is 40 px left of the played card's (395), so
			// the two do not cover each other.
			x=355;
			y=282;
		} else if(badakExist2==1) {
			x=getBadakX(badakWhatooX2[0]);
			y=getBadakY(badakWhatooX2[0]);
			badakSelect2=badakWhatooX2[0];	//나중에 하나는 자동선택용
		} else if(badakExist2==2) {
			//-- 낸 패와 뒤집은 패가 같은 월이면 남은 하나로 자동선택
			if((putWhatoo.id/4)==(giriWhatoo.id/4)) {
				//putWhatoo은 이미 선택됐기 때문에 비교해도 된다.
				if(badakSelect.id==badakWhatooX2[0].id) {
					// When the played and drawn cards share a group with two floor matches, the
					// played card already took badakSelect, so the drawn card takes the other one.
					// With matches {A,B} and badakSelect==A, badakSelect2 becomes B.
					badakSelect2=badakWhatooX2[1];
				} else {
					badakSelect2=badakWhatooX2[0];
				}
			} else {
				// For different groups the player chooses again through the same modal dialog.
				Whatoo badakWhatoo1=badakWhatooX2[0];
				Whatoo badakWhatoo2=badakWhatooX2[1];
				SelectImageDialog s = new SelectImageDialog((Frame)parentApplet.getParent(),"패 선택",badakWhatoo1.frontNormalImage,badakWhatoo2.frontNormalImage);
			 	s.show();
				if(s.state==1) {
					badakSelect2=badakWhatooX2[0];	// 1번 선택시
				} else {
					badakSelect2=badakWhatooX2[1];	// 2번 선택시
				}
			}
			x=getBadakX(badakSelect2);
			y=getBadakY(badakSelect2);
		} else if(badakExist2==3) {
			// With three matches for the drawn card the animation targets the first; all three are
			// taken below.
			x=getBadakX(badakWhatooX2[0]);
			y=getBadakY(badakWhatooX2[0]);
		}

		giriWhatoo.setStatus(Whatoo.STATUS_FRONT_NORMAL);
		doSound("STRIKE");
		animatePut(giriWhatoo,x,y,1);
        doAnimatePut(giriWhatoo.id,x,y,1);
		try {
			Thread.sleep(500);
		} catch (Exception e) {
		}

		//-- 쌀먹은 자동이다.
		boolean ssam=false;

		//-- 쌀먹기 여부.
		if((putWhatoo.id/4)==(giriWhatoo.id/4)) {
			// Played and drawn cards in the same group with one floor match makes three of that
			// group on the floor. While the hand still has cards all three stay on the floor and
			// doSsam counts it; with the hand now empty the played card and the floor card are
			// captured and the drawn card goes to the floor.
			if(badakExist==1) {
				myPaeList.removeElement(putWhatoo);
				if(myPaeList.size()>0) {
					tempBadakPaeList.addElement(putWhatoo);
					doExchangePae("$$$$","$$바닥$$",putWhatoo.id);

					tempBadakPaeList.addElement(giriWhatoo);
					doExchangePae("$$기리$$","$$바닥$$",giriWhatoo.id);

					//-- 쌀먹 추가: 처음 턴 쌀먹
					if(myFirstTurn) {
						// On this player's first put the first-turn bonus is settled as well,
						// before the regular doSsam count.
						doFirstSsam(putWhatoo.id/4+1);
					}
					ssam=true;

					//-- 쌀먹 추가: 내 턴 쌀먹
					doSsam(putWhatoo.id/4+1);
				} else {
					tempPlayerMePaeList.addElement(putWhatoo);
					doExchangePae("$$$$",idString[0],putWhatoo.id);

					tempBadakPaeList.addElement(giriWhatoo);
					doExchangePae("$$기리$$","$$바닥$$",giriWhatoo.id);

					Whatoo badakWhatoo=badakSelect;
					tempPlayerMePaeList.addElement(badakWhatoo);
					tempBadakPaeList.removeElement(badakWhatoo);
					doExchangePae("$$바닥$$",idString[0],badakWhatoo.id);
				}
			} else if(badakExist==2) {
				// Two floor matches plus the played and drawn cards completes the group: all four
				// are captured. If cards remain in the hand, one P card is also taken from each
				// opponent that has one.
				myPaeList.removeElement(putWhatoo);
				tempPlayerMePaeList.addElement(putWhatoo);
				doExchangePae("$$$$",idString[0],putWhatoo.id);

				Whatoo badakWhatoo=badakSelect;
				tempPlayerMePaeList.addElement(badakWhatoo);
				tempBadakPaeList.removeElement(badakWhatoo);
				doExchangePae("$$바닥$$",idString[0],badakWhatoo.id);

				tempPlayerMePaeList.addElement(giriWhatoo);
				doExchangePae("$$기리$$",idString[0],giriWhatoo.id);

				Whatoo badakWhatoo2=badakSelect2;
				tempPlayerMePaeList.addElement(badakWhatoo2);
				tempBadakPaeList.removeElement(badakWhatoo2);
				doExchangePae("$$바닥$$",idString[0],badakWhatoo2.id);

				//-- 손패가 남아 있으면 상대방 피를 하나씩 가져온다.
				if(myPaeList.size()>0) {
					Whatoo p1Whatoo=getP(player1PaeList);
					if(p1Whatoo!=null) {
						tempPlayerMePaeList.addElement(p1Whatoo);
						doExchangePae(idString[1],idString[0],p1Whatoo.id);
						doSound("drip");
					}
					Whatoo p2Whatoo=getP(player2PaeList);
					if(p2Whatoo!=null) {
						tempPlayerMePaeList.addElement(p2Whatoo);
						doExchangePae(idString[2],idString[0],p2Whatoo.id);
						doSound("drip");
					}
				}
			} else {
				// Any other match count (none or three): the played and drawn cards are captured
				// together, with the same P-card steal while the hand is not empty. With three
				// matches the three floor cards of the group are not taken in this branch.
				myPaeList.removeElement(putWhatoo);
				tempPlayerMePaeList.addElement(putWhatoo);
				doExchangePae("$$$$",idString[0],putWhatoo.id);

				tempPlayerMePaeList.addElement(giriWhatoo);
				doExchangePae("$$기리$$",idString[0],giriWhatoo.id);

				if(myPaeList.size()>0) {
					Whatoo p1Whatoo=getP(player1PaeList);
					if(p1Whatoo!=null) {
						tempPlayerMePaeList.addElement(p1Whatoo);
						doExchangePae(idString[1],idString[0],p1Whatoo.id);
						doSound("drip");
					}
					Whatoo p2Whatoo=getP(player2PaeList);
					if(p2Whatoo!=null) {
						tempPlayerMePaeList.addElement(p2Whatoo);
						doExchangePae(idString[2],idString[0],p2Whatoo.id);
						doSound("drip");
					}
				}
			}
		} else {
			// Different groups: the played card is handled first by its own match count, then the
			// drawn card by badakExist2.
			if(badakExist==0) {
				myPaeList.removeElement(putWhatoo);
				tempBadakPaeList.addElement(putWhatoo);
				doExchangePae("$$$$","$$바닥$$",putWhatoo.id);
			} else if(badakExist==1 || badakExist==2) {
				// One or two matches: the chosen floor card and the played card are captured as a
				// pair.
				Whatoo badakWhatoo=badakSelect;
				tempPlayerMePaeList.addElement(badakWhatoo);
				tempBadakPaeList.removeElement(badakWhatoo);
				doExchangePae("$$바닥$$",idString[0],badakWhatoo.id);

				myPaeList.removeElement(putWhatoo);
				tempPlayerMePaeList.addElement(putWhatoo);
				doExchangePae("$$$$",idString[0],putWhatoo.id);
			} else if(badakExist==3) {
				// Three matches: all three floor cards and the played card are captured, plus the
				// P-card steal while the hand is not empty.
				for(int i=0;i<3;i++) {
					Whatoo badakWhatoo=badakWhatooX1[i];
					tempPlayerMePaeList.addElement(badakWhatoo);
					tempBadakPaeList.removeElement(badakWhatoo);
					doExchangePae("$$바닥$$",idString[0],badakWhatoo.id);
				}

				myPaeList.removeElement(putWhatoo);
				tempPlayerMePaeList.addElement(putWhatoo);
				doExchangePae("$$$$",idString[0],putWhatoo.id);

				//-- 손패가 남아 있으면 상대방 피를 하나씩 가져온다.
				if(myPaeList.size()>0) {
					Whatoo p1Whatoo=getP(player1PaeList);
					if(p1Whatoo!=null) {
						tempPlayerMePaeList.addElement(p1Whatoo);
						doExchangePae(idString[1],idString[0],p1Whatoo.id);
						doSound("drip");
					}
					Whatoo p2Whatoo=getP(player2PaeList);
					if(p2Whatoo!=null) {
						tempPlayerMePaeList.addElement(p2Whatoo);
						doExchangePae(idString[2],idString[0],p2Whatoo.id);
						doSound("drip");
					}
				}
			}

			// No match for the drawn card: it goes from the draw pile to the floor.
			if(badakExist2==0) {
				tempBadakPaeList.addElement(giriWhatoo);
				doExchangePae("$$기리$$","$$바닥$$",giriWhatoo.id);
			} else if(badakExist2==1 || badakExist2==2) {
				// One or two matches: the chosen floor card and the drawn card are captured.
				Whatoo badakWhatoo2=badakSelect2;
				tempPlayerMePaeList.addElement(badakWhatoo2);
				tempBadakPaeList.removeElement(badakWhatoo2);
				doExchangePae("$$바닥$$",idString[0],badakWhatoo2.id);

				tempPlayerMePaeList.addElement(giriWhatoo);
				doExchangePae("$$기리$$",idString[0],giriWhatoo.id);
			} else if(badakExist2==3) {
				// Three matches: all three floor cards and the drawn card are captured, with the
				// same steal rule.
				for(int i=0;i<3;i++) {
					Whatoo badakWhatoo2=badakWhatooX2[i];
					tempPlayerMePaeList.addElement(badakWhatoo2);
					tempBadakPaeList.removeElement(badakWhatoo2);
					doExchangePae("$$바닥$$",idString[0],badakWhatoo2.id);
				}
				tempPlayerMePaeList.addElement(giriWhatoo);
				doExchangePae("$$기리$$",idString[0],giriWhatoo.id);

				//-- 손패가 남아 있으면 상대방 피를 하나씩 가져온다.
				if(myPaeList.size()>0) {
					Whatoo p1Whatoo=getP(player1PaeList);
					if(p1Whatoo!=null) {
						tempPlayerMePaeList.addElement(p1Whatoo);
						doExchangePae(idString[1],idString[0],p1Whatoo.id);
						doSound("drip");
					}
					Whatoo p2Whatoo=getP(player2PaeList);
					if(p2Whatoo!=null) {
						tempPlayerMePaeList.addElement(p2Whatoo);
						doExchangePae(idString[2],idString[0],p2Whatoo.id);
						doSound("drip");
					}
				}
			}
		}
		if(joker) {
			doExchangePae("$$$$",idString[0],Whatoo.WHATOO_J0);
		}

		//-- 쌀먹이 아닐 때 바닥의 조커는 가져간다.
		if(!ssam) {
			// Unless this put formed a three-card floor group, a joker lying on the floor is
			// captured.
			if(badakPaeList.contains(paes[Whatoo.WHATOO_J0])) {
				tempPlayerMePaeList.addElement(paes[Whatoo.WHATOO_J0]);
				tempBadakPaeList.removeElement(paes[Whatoo.WHATOO_J0]);
				doExchangePae("$$바닥$$",idString[0],Whatoo.WHATOO_J0);
			}
		}
		//-- 바닥을 모두 쓸었으면 상대방 피를 하나씩 가져온다.
		if(myPaeList.size()>0 && tempBadakPaeList.size()==0) {
			// A floor emptied by this turn, with cards still in hand, also takes one P card from
			// each opponent.
			Whatoo p1Whatoo=getP(player1PaeList);
			if(p1Whatoo!=null) {
				tempPlayerMePaeList.addElement(p1Whatoo);
				doExchangePae(idString[1],idString[0],p1Whatoo.id);
				doSound("drip");
			}
			Whatoo p2Whatoo=getP(player2PaeList);
			if(p2Whatoo!=null) {
				tempPlayerMePaeList.addElement(p2Whatoo);
				doExchangePae(idString[2],idString[0],p2Whatoo.id);
				doSound("drip");
			}
		}

		//-- 갱신
		repaint();

		//-- 본인의 점수 변경..
		int oldScore=playerScore[0]-playerGoCount[0];
		// oldScore leaves out the go bonus. With two goes and playerScore 6, oldScore is 4;
		// captures worth 5 then give playerScore 5+2 = 7.
		int currentScore=Whatoo.pointOf(tempPlayerMePaeList);
		// Set before the branches below so that doSetScore, doGoStop and doProcessPoint see the
		// new score.
		playerScore[0]=currentScore+playerGoCount[0];	//go시 바로 변경위해서

		//-- GO / STOP 점수 나고...
		if(myPaeList.size()==0) {
			//3점 넘으면 STOP 과정 보내고..
			if(playerScore[0]>=3) {
				// An empty hand ends this player's round: with 3 or more it announces ONSTOP with
				// the score and settles at once.
				String message=new StringBuffer("560").append("|")
						.append(idString[0]).append("|")
						.append("ONSTOP").append("|")
						.append(playerScore[0])
						.toString();
				sendToServer(message);

				//-- 스톱 후  점수 계산 및 패 까기.
				doProcessPoint();
			} else {
				// Below 3 it only reports the end with its score.
				doSetEnd();
			}
		} else {
			// Before any go, a higher score is reported and reaching 3 opens the go/stop dialog.
			// After a go, the dialog opens only when the score has risen, so a turn without new
			// points continues silently.
			if(playerGoCount[0]==0) {
				//현재 스코어로 나타내기 위해서.. 아닐경우 바뀔 필요가 없다.
				if(currentScore>oldScore) {
					doSetScore();
				}

				if(playerScore[0]>=3) {
					//스톱으로 보내지 않고 바로 go/stop진행
					doGoStop();
				}
			} else {
				if(currentScore>oldScore) {
					//현재 스코어로 나타내기 위해서.. 아닐경우 바뀔 필요가 없다.
					doSetScore();
					//-- GO/STOP 추가
					doGoStop();
				}
			}
		}

		//-- 본인의 점수 변경..
		playerScore[0]=currentScore+playerGoCount[0];	//go시 바로 변경위해서
		// All non-joker puts return true, which lets mouseDown end the turn.
		return true;
	}

//////////////////////////////////////////////////////////////////////////
	public boolean mouseDown(Event evt, int x, int y) {

		// Hand slot coordinates, checked against the click in the loop below.
		int xx=0;
		int yy=0;
		int putPae=-1;	//반드시 초기화 할 것

		// Returning false while it is not this player's turn leaves the click unhandled.
		if(myTurn==false) {
			return false;
		}

		// Step values are set and cleared within this one call; no other method reads them.
		currentStep=STEP_PUT_PAE;

		if(currentStep==STEP_PUT_PAE) {

			currentStep=STEP_PUT_PAE_ING;

			//-- my pae 선택영역.
			if((x>=482) && (x<=775) && (y>=414) && (y<=554)) {

				// Slot left edges are 485, 526, 567, …; the first slot whose PAE_WIDTH by
				// PAE_HEIGHT rectangle holds the click is played.
				xx=485;
				yy=454;

				//-- 클릭한 위치의 손패를 찾는다.
				for(int i=0;i<myPaeList.size();i++) {
					// A click at x=570, y=470 misses slot 0 only if 570 > 485+PAE_WIDTH, and
					// misses slot 1 only if 570 > 526+PAE_WIDTH; otherwise the lower slot wins.
					if((x>=xx) && (x <= (xx+Whatoo.PAE_WIDTH))
						&& (y>=yy) && (y<= (yy+Whatoo.PAE_HEIGHT))) {
						putPae=i;
						break;
					}
					xx=xx+41;
				}
				if(putPae!=-1) {
					// A false result (a joker was played) returns before the turn is given up, so
					// the player clicks again.
					if(!doPut(putPae)) {
						return true;
					}
					//--내패 내려놓았다면
					myTurn=false;
					// After this player's first put, later same-group captures no longer count for
					// doFirstSsam.
					myFirstTurn=false;
					String message=null;
					message=new StringBuffer("560")
							.append("|")
							.append(idString[0])
							.append("|")
							.append("FINISHPUT").toString();
					// FINISHPUT hands the turn back to the server.
					sendToServer(message);
				}
			}
			// A click outside the hand area also ends here and changes nothing.
			currentStep=STEP_NONE;
		}
		return true;
	}

	//////////////////////////////////////////////////////////////////////
	public void doRequestPlayerList() {
		// Requests the seat list (532), answered by 632, which applySetPlayer handles.
		String message=null;
		message=new StringBuffer("532").append("|")
			.append(parentApplet.playerId)
			.toString();
		sendToServer(message);
	}
	public void doPaeList() {
		// Requests the card state (580) with the player id only; processMessage calls it for a
		// viewer with no seats yet.
		String message=null;
		message=new StringBuffer("580").append("|")
			.append(parentApplet.playerId)
			.toString();
		sendToServer(message);
	}
	//////////////////////////////////////////////////////////////////////
	public void doExchangePae(String fromId,String toId,int pae) {
		//-- from/to에 따라 명령 번호를 정한다.
		String message=null;
		// The command code depends on the source: "$$$$"→520, floor→512, draw pile→516 to the
		// floor or 518 to a player, and any player id→510 to the floor or 514 to another player.
		// For example ("$$기리$$","$$바닥$$",17) sends "516|$$기리$$|$$바닥$$|17".
		if("$$$$".equals(fromId)) {
			message="520";	//1장
		} else if("$$바닥$$".equals(fromId)) {
			message="512";	//바닥뽑음
		} else if("$$기리$$".equals(fromId)) {
			if("$$바닥$$".equals(toId)) {
				message="516";	//기리-바닥
			} else {
				message="518";	//기리-플레이어
			}

		} else {
			if("$$바닥$$".equals(toId)) {
				message="510";	//밑으로 깐다.
			} else {
				message="514";	//피깍기 때문에
			}
		}

		// Every exchange carries a single card id in the list field; applyExchangePae also accepts
		// comma-separated lists.
		message=new StringBuffer(message)
				.append("|")
				.append(fromId).append("|")
				.append(toId).append("|")
				.append(pae)
				.toString();
		sendToServer(message);
	}
	//////////////////////////////////////////////////////////////////////
	public void doDouble(String reason) {
		// The prefix ends with a separator so the reason becomes the fourth field. Any reason
		// outside the four listed ones sends nothing.
		String message=new StringBuffer("560").append("|")
					.append(idString[0]).append("|")
					.append("DOUBLE").append("|")
					.toString();
		//-- 허용된 더블 사유만 보낸다.
		if("흔들기".equals(reason) ||
		   "피박".equals(reason) || "광박".equals(reason) || "멍따".equals(reason)
		   ) {
			message=new StringBuffer(message)
						.append(reason)
						.toString();
			sendToServer(message);
		}
	}
	////////////////////////////////////////////////////////////////////
	public void doSetEnd() {
		//-- 갖고있는 패가 없다.
		String message=null;
		// Announces a round ended with an empty hand and the given score; other clients show it
		// through applySetEnd.
		message=new StringBuffer("560").append("|").append(idString[0]).append("|")
							.append("END").append("|")
							.append(playerScore[0])
							.toString();
		sendToServer(message);
	}

	/**
	 * Builds an http URL on the document base's host and port with id and point as query
	 * parameters. It then writes the same URL as the request body, and opening the response
	 * completes the call; an exception is shown on the applet status bar and printed.
	 */
	void doCallSetPointAsp(String id,int point) {
		String servleturl=new StringBuffer("http://")
					.append(parentApplet.getDocumentBase().getHost())
					.append(":")
					.append(parentApplet.getDocumentBase().getPort())
					.append("/solbetix/normevan/godori/SetPoint.jsp?")
					.append("id=")
					.append(id)
					.append("&point=")
					.append(point)
					.toString();
		System.out.println(servleturl);
	    URL call=null;
	    URLConnection conn=null;
        try {
			call=new URL(servleturl);
			conn=call.openConnection();
			// setDoOutput(true) on an http connection makes the request a POST once
			// getOutputStream is used.
			conn.setDoOutput(true);

			PrintWriter out=new PrintWriter(conn.getOutputStream());
			out.print(servleturl);
			out.flush();
			out.close();
			// Opening and closing the input stream is what sends the request and reads the reply
			// status.
			conn.getInputStream().close();

        } catch (Exception e) {
        	parentApplet.showStatus(new StringBuffer("Error: ").append(e).toString());
        	System.out.println(e);
        	e.printStackTrace();
        }
    }

	/**
	 * Posts a settlement summary: the winner id with the amount won, and each loser id with the
	 * amount lost. On failure only the status bar shows the error.
	 */
	void doCallSetResultAsp(String id1,int point1,String id2,int point2,String id3,int point3) {
		String servleturl=new StringBuffer("http://")
					.append(parentApplet.getDocumentBase().getHost())
					.append(":")
					.append(parentApplet.getDocumentBase().getPort())
					.append("/solbetix/normevan/godori/setResult.jsp")
					.append("?winner=")
					.append(id1)
					.append("&winnerPoint=")
					.append(point1)
					.append("&loser1=")
					.append(id2)
					.append("&loserPoint1=")
					.append(point2)
					.append("&loser2=")
					.append(id3)
					.append("&loserPoint2=")
					.append(point3)
					.toString();
		System.out.println(servleturl+"2");
	    URL call=null;
	    URLConnection conn=null;
        try {
			call=new URL(servleturl);
			conn=call.openConnection();
			conn.setDoOutput(true);

			PrintWriter out=new PrintWriter(conn.getOutputStream());
			out.print(servleturl);
			out.flush();
			out.close();
			conn.getInputStream().close();

        } catch (Exception e) {
        	parentApplet.showStatus(new StringBuffer("Error: ").append(e).toString());
        }
    }

	/**
	 * The query comes unchanged from a 690 message and is sent both in the URL and as the POST
	 * body.
	 */
	void doCallSetRunaway(String query) {
		String servletUrl=new StringBuffer("http://")
							.append(parentApplet.getDocumentBase().getHost())
							.append(":")
							.append(parentApplet.getDocumentBase().getPort())
							.append("/solbetix/normevan/godori/SetRunaway.jsp?")
							.append(query)
							.toString();
	    URL call=null;
	    URLConnection conn=null;
        try {
			call=new URL(servletUrl);
			conn=call.openConnection();
			conn.setDoOutput(true);

			PrintWriter out=new PrintWriter(conn.getOutputStream());
			// Here the body is the query alone, not the whole URL.
			out.print(query);
			out.flush();
			out.close();
			conn.getInputStream().close();

        } catch (Exception e) {
		    parentApplet.showStatus(new StringBuffer("Error: ").append(e).toString());
		    System.out.println(e);
		    e.printStackTrace();
		}
	}


	public void doFirstSsam(int paeNo) {
		 	// First-turn bonus: the local player gains 10 and each opponent loses 5, computed from
		 	// the cached playerPoint values. Each change goes out as a POINT message and a
		 	// separate HTTP post; playerPoint itself is not changed here.
		 	doSetPoint(idString[0],playerPoint[0]+10);
		doCallSetPointAsp(idString[0],playerPoint[0]+10);
		 	doSetPoint(idString[1],playerPoint[1]-5);
		doCallSetPointAsp(idString[1],playerPoint[1]-5);
		 	doSetPoint(idString[2],playerPoint[2]-5);
		doCallSetPointAsp(idString[2],playerPoint[2]-5);
		// The result record lists the winner's 10 and each loser's 5.
		doCallSetResultAsp(idString[0],10
			,idString[1],5
			,idString[2],5);

		// FIRSTSSAM carries the group number so the other clients can announce it in resultArea.
		String message=new StringBuffer("560").append("|")
					.append(idString[0]).append("|")
					.append("FIRSTSSAM").append("|")
					.append(paeNo).toString();
		sendToServer(message);
		return;
	}

	//-- 총통: 승자 20점, 나머지 각 10점
	public void doChongTong(int paeId) {
		// Fixed settlement: the winner is announced with 20 and each opponent with 10, then
		// balances go +20/-10/-10 through POINT messages and HTTP. FINISHSESSION is sent last so
		// the session ends only after all settlement messages.
		String message="";
		message=new StringBuffer("560").append("|")
			.append(idString[0]).append("|")
			.append("WINNER").append("|")
			.append("20").append("|")
			.append("[총통 20점]")
			.toString();
		sendToServer(message);

		message=new StringBuffer("560").append("|")
			.append(idString[1]).append("|")
			.append("LOSER").append("|")
			.append("10").append("|")
			.append("[총통 10점]")
			.toString();
		sendToServer(message);

		message=new StringBuffer("560").append("|")
			.append(idString[2]).append("|")
			.append("LOSER").append("|")
			.append("10").append("|")
			.append("[총통 10점]")
			.toString();
		sendToServer(message);

		 	doSetPoint(idString[0],playerPoint[0]+20);
		doCallSetPointAsp(idString[0],playerPoint[0]+20);
		 	doSetPoint(idString[1],playerPoint[1]-10);
		doCallSetPointAsp(idString[1],playerPoint[1]-10);
		 	doSetPoint(idString[2],playerPoint[2]-10);
		doCallSetPointAsp(idString[2],playerPoint[2]-10);
		doCallSetResultAsp(idString[0],20
				,idString[1],10
				,idString[2],10);

		//-- 게임 끝 끝내라(초기화는 각자)
		message=new StringBuffer("560").append("|")
			.append(idString[0]).append("|")
			.append("FINISHSESSION").toString();
		sendToServer(message);
	}

	//-- 스톱 선언 후 점수 계산
	public void doProcessPoint() {
		// The winner multiplier winnerDouble is shared by both losers; each loser then has an own
		// multiplier for its 광박/피박. A loser pays playerScore[0]*winnerDouble*loserDouble.
		int winnerDouble=1;
		int loserDouble1=1;
		int loserDouble2=1;

		int winnerPoint=0;
		int loser1Point=0;
		int loser2Point=0;

		String message=null;
		String winnerMsg=null;
		String loserMsg1=null;
		String loserMsg2=null;

		//-- 3번 쌈이면 고정 점수로 처리한다.
		if(playerSsamCount[0]==3) {
			// Three ssam settle at fixed amounts (winner 20, each loser 10), bypassing all
			// multipliers, and the session ends.
			message=new StringBuffer("560").append("|")
				.append(idString[0]).append("|")
				.append("WINNER").append("|")
				.append("20").append("|")
				.append("[3번 쌈]")
				.toString();
			sendToServer(message);

			message=new StringBuffer("560").append("|")
				.append(idString[1]).append("|")
				.append("LOSER").append("|")
				.append("10").append("|")
				.append("[3번 쌈]")
				.toString();
			sendToServer(message);

			message=new StringBuffer("560").append("|")
				.append(idString[2]).append("|")
				.append("LOSER").append("|")
				.append("10").append("|")
				.append("[3번 쌈]")
				.toString();
			sendToServer(message);

		 	doSetPoint(idString[0],playerPoint[0]+20);
			doCallSetPointAsp(idString[0],playerPoint[0]+20);
		 	doSetPoint(idString[1],playerPoint[1]-10);
			doCallSetPointAsp(idString[1],playerPoint[1]-10);
		 	doSetPoint(idString[2],playerPoint[2]-10);
			doCallSetPointAsp(idString[2],playerPoint[2]-10);
			doCallSetResultAsp(idString[0],20
					,idString[1],10
					,idString[2],10);

			//-- 게임 끝 끝내라(초기화는 각자)
			message=new StringBuffer("560").append("|")
						.append(idString[0]).append("|")
						.append("FINISHSESSION")
						.toString();
			sendToServer(message);
			return;
		}

        //////////////////////////////////////////////////////////
		//-- 승자의 더블 체크
		winnerDouble=1;
		winnerMsg="";
		// Three goes double the winner multiplier. Four or more trigger both checks, ×2 and then
		// ×4, for ×8 in total; 4 goes gives winnerDouble 8 and the text "4고,".
		if(playerGoCount[0]>=3) {
			winnerDouble=winnerDouble*2;
			winnerMsg=new StringBuffer(String.valueOf(playerGoCount[0]))
							.append("고,").toString();
		}
		if(playerGoCount[0]>=4) {
			winnerDouble=winnerDouble*4;
			winnerMsg=new StringBuffer(String.valueOf(playerGoCount[0]))
							.append("고,").toString();
		}

		if(shakeFlag[0]) {
			// A shake this round doubles it again: 3 goes plus a shake gives 4.
			winnerDouble=winnerDouble*2;
			winnerMsg=new StringBuffer(winnerMsg)
							.append("흔들기,")
							.toString();
		}

		// isMungTta on own captures adds another ×2.
		if(Whatoo.isMungTta(playerMePaeList)) {
			winnerDouble=winnerDouble*2;
			winnerMsg=new StringBuffer(winnerMsg)
							.append("멍따,")
							.toString();
		}
		// Strips the trailing comma left by the last appended reason.
		if(winnerMsg.length()>0 && winnerMsg.endsWith(",")) {
			winnerMsg=winnerMsg.substring(0,winnerMsg.length()-1);
		}

		///////////////////////////////////////////////////////////
		//-- 피박, 광박 더블 체크
		loserDouble1=1;
		// Each loser's text starts from the winner's reasons, so the losers see every multiplier
		// they pay.
		loserMsg1=winnerMsg;
		if(Whatoo.isKwangBak(playerMePaeList,player1PaeList)) {
			loserDouble1=loserDouble1*2;
			loserMsg1=new StringBuffer(loserMsg1)
							.append("광박,")
							.toString();
		}
		// 광박 and 피박 are judged per loser against the winner's captures, each ×2.
		if(Whatoo.isPBak(playerMePaeList,player1PaeList)) {
			loserDouble1=loserDouble1*2;
			loserMsg1=new StringBuffer(loserMsg1)
							.append("피박,")
							.toString();
		}
		if(loserMsg1.length()>0 && loserMsg1.endsWith(",")) {
			loserMsg1=loserMsg1.substring(0,loserMsg1.length()-1);
		}
		///////////////////////////////////
		//-- 피박, 광박 더블 체크
		loserDouble2=1;
		loserMsg2=winnerMsg;
		if(Whatoo.isKwangBak(playerMePaeList,player2PaeList)) {
			loserDouble2=loserDouble2*2;
			loserMsg2=new StringBuffer(loserMsg2)
							.append("광박,")
							.toString();
		}
		if(Whatoo.isPBak(playerMePaeList,player2PaeList)) {
			loserDouble2=loserDouble2*2;
			loserMsg2=new StringBuffer(loserMsg2)
							.append("피박,")
							.toString();
		}
		if(loserMsg2.length()>0 && loserMsg2.endsWith(",")) {
			loserMsg2=loserMsg2.substring(0,loserMsg2.length()-1);
		}

		//////////////////////////////
		//-- 승자/패자 결과 통보
		message=new StringBuffer("560").append("|")
			.append(idString[0]).append("|")
			.append("WINNER").append("|")
			.append(playerScore[0]*winnerDouble).append("|")
			.append("[")
			.append(winnerMsg)
			.append("]")
			.toString();
		// Worked case: score 5 with winnerDouble 4 announces 20. A loser with 피박 then loses 5*4*2
		// = 40, the other loser 5*4*1 = 20.
		sendToServer(message);

		message=new StringBuffer("560").append("|")
			.append(idString[1]).append("|")
			.append("LOSER").append("|")
			.append(playerScore[0]*winnerDouble*loserDouble1).append("|")
			.append("[")
			.append(loserMsg1)
			.append("]")
			.toString();
		sendToServer(message);

		message=new StringBuffer("560").append("|")
			.append(idString[2]).append("|")
			.append("LOSER").append("|")
			.append(playerScore[0]*winnerDouble*loserDouble2).append("|")
			.append("[")
			.append(loserMsg2)
			.append("]")
			.toString();
		sendToServer(message);

		//-- 독박일 때.
		if(playerGoCount[1]>0 && playerGoCount[2]==0) {
		    // When exactly one opponent has gone, that seat pays both losers' amounts and the
		    // other pays nothing. With the figures above, seat 1 loses 60 and seat 2 loses 0.
		    message=new StringBuffer("560").append("|")
				.append(idString[1]).append("|")
				.append("DOKBAK").append("|")
				.append((playerScore[0]*winnerDouble*loserDouble1)+(playerScore[0]*winnerDouble*loserDouble2)).append("|")
				.append("[")
				.append(loserMsg1)
				.append("], [")
				.append(loserMsg2)
				.append("]")
				.toString();
			sendToServer(message);

			//-- 독박의 경우 2사람의 점수 합계를 1번에게 모두 몰아준다.

			loser1Point=(playerScore[0]*winnerDouble*loserDouble1);
			// Both amounts are computed as in the normal case and then charged to the single
			// paying seat.
			loser2Point=(playerScore[0]*winnerDouble*loserDouble2);
		 	doSetPoint(idString[1],playerPoint[1]-(loser1Point+loser2Point));
			doCallSetPointAsp(idString[1],playerPoint[1]-(loser1Point+loser2Point));
			// The result record names the paying seat with the full sum and the other loser with
			// 0.
			doCallSetResultAsp(idString[0],(loser1Point+loser2Point)
				,idString[1],(loser1Point+loser2Point)
				,idString[2],0);
		} else if(playerGoCount[2]>0 && playerGoCount[1]==0) {
			// Mirror case: only seat 2 has gone, so seat 2 pays the full sum.
			message=new StringBuffer("560").append("|")
				.append(idString[2]).append("|")
				.append("DOKBAK").append("|")
				.append((playerScore[0]*winnerDouble*loserDouble1)+(playerScore[0]*winnerDouble*loserDouble2)).append("|")
				.append("[")
				.append(loserMsg1)
				.append("], [")
				.append(loserMsg2)
				.append("]")
				.toString();
			sendToServer(message);

			loser1Point=(playerScore[0]*winnerDouble*loserDouble1);
			loser2Point=(playerScore[0]*winnerDouble*loserDouble2);
		 	doSetPoint(idString[2],playerPoint[2]-(loser1Point+loser2Point));
			doCallSetPointAsp(idString[2],playerPoint[2]-(loser1Point+loser2Point));
			doCallSetResultAsp(idString[0],(loser1Point+loser2Point)
				,idString[1],0
				,idString[2],(loser1Point+loser2Point));

		} else {
			// Otherwise each loser pays its own amount.
			loser1Point=(playerScore[0]*winnerDouble*loserDouble1);
		 	doSetPoint(idString[1],playerPoint[1]-loser1Point);
			doCallSetPointAsp(idString[1],playerPoint[1]-loser1Point);

			loser2Point=(playerScore[0]*winnerDouble*loserDouble2);
		 	doSetPoint(idString[2],playerPoint[2]-loser2Point);
			doCallSetPointAsp(idString[2],playerPoint[2]-loser2Point);

			doCallSetResultAsp(idString[0],(loser1Point+loser2Point)
				,idString[1],loser1Point
				,idString[2],loser2Point);
		}

		// The winner always receives both losers' amounts, whichever seat paid them. Its balance
		// is sent last, computed from the cached playerPoint[0].
		winnerPoint=playerPoint[0]+loser1Point+loser2Point;
    	doSetPoint(idString[0],winnerPoint);
		doCallSetPointAsp(idString[0],winnerPoint);

		//-- 게임 끝 끝내라(초기화는 각자)
		message=new StringBuffer("560").append("|")
					.append(idString[0]).append("|")
					.append("FINISHSESSION")
					.toString();
		// Sent after every settlement message, so the session ends once all results are out.
		sendToServer(message);

	}

	//-- 소리
	public void doSound(String type) {
		// Nothing is played here; the sound is broadcast and plays when the 660 SOUND message
		// comes back through applySound.
		String message=null;
		message=new StringBuffer("560").append("|").append(idString[0]).append("|")
							.append("SOUND").append("|")
							.append(type)
							.toString();
		sendToServer(message);
	}

	//-- 쌀먹
	public void doSsam(int paeNo) {
		String message=null;
		// The count is kept only locally for seat 0; other clients just show the count they
		// receive.
		playerSsamCount[0]=playerSsamCount[0]+1;
		message=new StringBuffer("560").append("|")
			.append(idString[0]).append("|")
			.append("SSAM").append("|")
			.append(paeNo).append("|")
			.append(playerSsamCount[0])
			.toString();
		sendToServer(message);

		// The third ssam stops the round and settles at once; doProcessPoint then sees a count of
		// 3 and takes its fixed 20/10 branch.
		if(playerSsamCount[0]==3) {
			message=new StringBuffer("560").append("|")
				.append(idString[0]).append("|")
				.append("ONSTOP").append("|")
				.append("TRIPLESSAM")
				.toString();
			sendToServer(message);

			//-- 스톱 후  점수 계산 및 패 까기.
			doProcessPoint();
		}
	}

	//-- go/stop
	public void doGoStop() {

		String message=null;

		//go/stop 창
		SelectButtonDialog s=new SelectButtonDialog((Frame)parentApplet.getParent(),"Go/Stop?","GO 또는 STOP을 선택하세요?","GO","STOP");
		// Modal go/stop choice. state 1 means GO; any other state, including closing the dialog,
		// counts as STOP.
		s.show();

		if(s.state!=1) {
		    //-- stop
			message=new StringBuffer("560").append("|")
				.append(idString[0]).append("|")
				.append("ONSTOP").append("|")
				.append(playerScore[0])
				.toString();
			// On STOP the settlement runs here, before the ONSTOP message is sent at the end of
			// this method, so WINNER/LOSER and FINISHSESSION go out ahead of it.
			doProcessPoint();

		} else {
		    //-- go
			playerGoCount[0]=playerGoCount[0]+1;
			// ONGO carries the new go count and the current score; doPut re-adds the go bonus to
			// playerScore after this returns.
			message=new StringBuffer("560").append("|")
				.append(idString[0]).append("|")
				.append("ONGO").append("|").append(playerGoCount[0]).append("|")
				.append(playerScore[0])
				.toString();

		}
		// Sends whichever message the branch built.
		sendToServer(message);
	}

	/**
	 * Answers the server's GO/DIE? question with STARTGO or STARTDIE; the 660 handler takes no
	 * action on either.
	 */
	public void doGoDie(boolean godie) {
		String message=null;
		if(godie) {
			message=new StringBuffer("560").append("|").append(idString[0]).append("|")
							.append("STARTGO")
							.toString();
		} else {
			message=new StringBuffer("560").append("|").append(idString[0]).append("|")
							.append("STARTDIE")
							.toString();
		}
		sendToServer(message);
	}

	//-- 점수는 클라이언트에서 결정나면 set해준다.
	public void doSetScore() {
		String message=null;
		// With a score of 0 the message stays null, so sendToServer prints its error line and
		// nothing is sent.
		if(playerScore[0]>0) {
			message=new StringBuffer("560").append("|").append(idString[0]).append("|")
							.append("SCORE").append("|")
							.append(playerScore[0])
							.toString();
		}
		sendToServer(message);
	}

	//-- 포인트는 클라이언트에서 결정나면 set해준다.
	public void doSetPoint(String id,int point) {
		// Announces a balance for any seat id; applySetPoint applies it on each client.
		String message=null;
		message=new StringBuffer("560").append("|").append(id).append("|")
						.append("POINT").append("|")
						.append(point)
						.toString();
		sendToServer(message);
	}

	//////////////////////////////////////////////////////////////////////
	public void reportLive() {
		// Sends four 580 snapshots of this client's view: the floor, then the captures of seats 0,
		// 1 and 2. Each carries a comma-separated id list with the trailing comma trimmed; an
		// empty pile ends in a bare "|".
		Whatoo pae=null;
		String message=null;
		message=new StringBuffer("580").append("|")
			.append(idString[0]).append("|")
			.append("$$바닥$$").append("|")
			.toString();
		// Built one id at a time: floor ids 3, 17 give "580|me|$$바닥$$|3,17,", trimmed to
		// "...|3,17".
		for(int i=0;i<badakPaeList.size();i++) {
			pae=(Whatoo)badakPaeList.elementAt(i);
			message=new StringBuffer(message).append(pae.id).append(",")
				.toString();
		}
		if(message.endsWith(",")) {
			message=message.substring(0,(message.length()-1));
		}
		sendToServer(message);

		message=new StringBuffer("580").append("|")
			.append(idString[0]).append("|")
			.append(idString[0]).append("|")
			.toString();
		for(int i=0;i<playerMePaeList.size();i++) {
			pae=(Whatoo)playerMePaeList.elementAt(i);
			message=new StringBuffer(message).append(pae.id).append(",")
				.toString();
		}
		if(message.endsWith(",")) {
			message=message.substring(0,(message.length()-1));
		}
		sendToServer(message);

		message=new StringBuffer("580").append("|")
			.append(idString[0]).append("|")
			.append(idString[1]).append("|")
			.toString();
		for(int i=0;i<player1PaeList.size();i++) {
			pae=(Whatoo)player1PaeList.elementAt(i);
			message=new StringBuffer(message).append(pae.id).append(",")
				.toString();
		}
		if(message.endsWith(",")) {
			message=message.substring(0,(message.length()-1));
		}
		sendToServer(message);

		message=new StringBuffer("580").append("|")
			.append(idString[0]).append("|")
			.append(idString[2]).append("|")
			.toString();
		for(int i=0;i<player2PaeList.size();i++) {
			pae=(Whatoo)player2PaeList.elementAt(i);
			message=new StringBuffer(message).append(pae.id).append(",")
				.toString();
		}
		if(message.endsWith(",")) {
			message=message.substring(0,(message.length()-1));
		}
		sendToServer(message);

	}
	//////////////////////////////////////////////////////////////////////
	public void sendToServer(String message) {
		// A null message is not sent; an error line is printed instead.
		if(message!=null) {
				parentApplet.sendToServer(message);
		} else {
			System.out.println("ERROR: NULL WRITING");
		}
	}

	//////////////////////////////////////////////////////////////////////
	public void applyExchangePae(String fromId,String toId,String paeList) {
		// Both ids are mapped to local lists first; an id that maps to no list leaves that side
		// null and only the other side is applied.
		Vector fromVector=null;
		Vector toVector=null;

		if("$$바닥$$".equals(fromId)) {
			fromVector=badakPaeList;
		} else if("$$기리$$".equals(fromId)) {
			fromVector=giriPaeList;
		} else if("$$$$".equals(fromId)) {
			fromVector=null;
		} else if(idString[0].equals(fromId)) {
			// A card leaving this player's own id comes out of the hand during this player's turn,
			// and otherwise out of the captured pile (taken by an opponent).
			if(myTurn) {
				fromVector=myPaeList;
			} else {
				fromVector=playerMePaeList;
			}
		} else if(idString[1].equals(fromId)) {
			fromVector=player1PaeList;
		} else if(idString[2].equals(fromId)) {
			fromVector=player2PaeList;
		}

		// The local player as destination always means the captured pile, never the hand.
		if("$$바닥$$".equals(toId)) {
			toVector=badakPaeList;
		} else if("$$기리$$".equals(toId)) {
			toVector=giriPaeList;
		} else if("$$$$".equals(toId)) {
			toVector=null;
		} else if(idString[0].equals(toId)) {
			toVector=playerMePaeList;
		} else if(idString[1].equals(toId)) {
			toVector=player1PaeList;
		} else if(idString[2].equals(toId)) {
			toVector=player2PaeList;
		}

		try {
			// Tokens that are not numbers are skipped. Any other exception abandons the rest of
			// the list without error, and the panel is still repainted.
			StringTokenizer st=new StringTokenizer(paeList,",");
			while(st.hasMoreTokens()) {
				int paeId=0;
				try {
					paeId=Integer.parseInt(st.nextToken());
				} catch(NumberFormatException nfe) {
					continue;
				}

				// A "$$$$" source removes nothing, and removeElement does nothing when the card is
				// absent, so a card the local client already moved is left as it is.
				if(fromVector!=null) {
					fromVector.removeElement(paes[paeId]);
				}
				if(toVector!=null) {
					toVector.addElement(paes[paeId]);
				}
			}
		} catch (Exception e) {
		}
		repaint();
	}

	/**
	 * Only deals to the floor, the draw pile or this player's own hand are stored; deals to other
	 * ids leave every list as it is. Cards are appended, not replacing what the list already
	 * holds.
	 */
	public void applyDistributionPae(String toId,String paeList) {
		Vector toVector=null;

		//-- 받는 곳에 따라 대상 리스트 선택
		if("$$바닥$$".equals(toId)) {
			toVector=badakPaeList;
		} else if("$$기리$$".equals(toId)) {
			toVector=giriPaeList;
			//-- 본인이면
		} else if(toId.equals(parentApplet.playerId)) {
			toVector=myPaeList;
		}
		if(toVector==null) {
			return;
		}
		try {
			StringTokenizer st=new StringTokenizer(paeList,",");
			while(st.hasMoreTokens()) {
				int paeId=0;
				try {
					paeId=Integer.parseInt(st.nextToken());
				} catch(NumberFormatException nfe) {
					continue;
				}

				toVector.addElement(paes[paeId]);
			}
		} catch (Exception e) {
		}
		repaint();
	}


	//////////////////////////////////////////////////////////////////////
	//-- 3명분 다 오고 거기서 idString역할을 부여한다.
	//////////////////////////////////////////////////////////////////////
	//-- player가 set됨.
	public void applySetPlayer(String players) {
		// i counts seated names as they are read, so it becomes the number of filled seats used to
		// decide the join button.
		int i=0;
		int j=0;
		String name=null;
		String[] ss=new String[3];
		ss[0]="";
		ss[1]="";
		ss[2]="";
        try {
    	    // The player list is rebuilt from scratch: seated names are marked (게임참가) and the rest
    	    // (관전중).
    	    displayBoard.removeAll();
    	    StringTokenizer st=new StringTokenizer(players,",");
    		while(st.hasMoreTokens()) {
    			name=st.nextToken();
    			if(name!=null) {
    				// Names with the 6-character "**__**" prefix are seated, in list order; all
    				// others are viewers.
    				if(name.startsWith("**__**")) {
    					ss[i]=name.substring(6);
    	            	displayBoard.add(new StringBuffer(String.valueOf(ss[i++]))
								.append(" (게임참가)")
								.toString());
    				} else {
    	            	displayBoard.add(new StringBuffer(String.valueOf(name))
								.append(" (관전중)")
								.toString());
    				}
    			}
    		}
        } catch (Exception e) {
        }
        try {
            //-- idString[0]는 무조건 나다.
            if(ss[0].equals(parentApplet.playerId)) {
                // Seats are rotated so the local player is always index 0, the next seat in list
                // order is 1 and the one after is 2. With ss={A,B,C} and the local player B,
                // idString becomes {B,C,A}.
                idString[0]=parentApplet.playerId;
                idString[1]=ss[1];	//내오른쪽사람
                idString[2]=ss[2];	//내왼쪽사람
    			joinButton.setEnabled(false);
    		} else if(ss[1].equals(parentApplet.playerId)) {
                idString[0]=parentApplet.playerId;
                idString[1]=ss[2];	//내오른쪽
                idString[2]=ss[0];	//내왼쪽
    			joinButton.setEnabled(false);
    		} else if(ss[2].equals(parentApplet.playerId)) {
                idString[0]=parentApplet.playerId;
                idString[1]=ss[0];	//내오른쪽
                idString[2]=ss[1];	//내왼쪽
    			joinButton.setEnabled(false);
    		} else {
    		    //-- 내가 관전모드라면
				boolean x[]=new boolean[3];		// idString
				// A viewer keeps every current idString entry still seated and fills the freed
				// slots with new names in order. With idString {A,B,C} and ss {A,C,D}, A and C
				// stay and B's slot becomes D.
				boolean y[]=new boolean[3];		// ss
    	        for(int ii=0;ii<3;ii++) {			// x[ii] -> idString[ii]
    	            for(int jj=0;jj<3;jj++) {		// y[jj] -> ss[jj]
    	                if(idString[ii].equals(ss[jj])) {
    	                    x[ii]=true;
    	                    y[jj]=true;
    	                    break;
    	                }
    	            }
    	        }
    	        for(int ii=0;ii<3;ii++) {
    	            if(!x[ii]) {
        	            for(int jj=0;jj<3;jj++) {
    	                    if(!y[jj]) {
    	                        idString[ii]=ss[jj];
    	                        x[ii]=true;
    	                        y[jj]=true;
    	                        break;
        	            	}
        	            }
    	            }
    	        }
    	        // A viewer may join only while fewer than three names are seated.
    	        if(i<3) {
        			joinButton.setEnabled(true);
    	        } else {
        			joinButton.setEnabled(false);
    	        }
    		}
        } catch (Exception e) {
        }
    }
    //////////////////////////////////////////////////////////////////////
	//-- 메시지 보드에 message를 blocking방식으로 보여줌.
    public void messageBoard(String message) {
		// Draws a centered notice straight to the screen and blocks the calling thread for one
		// second; repaint then clears it. On an 800x584 panel with text 200x20 the box is at
		// (280,262), 240x60.
		int boardX=0;
        int boardY=0;
        int boardWidth=getSize().width;
        int boardHeight=getSize().height;
        Font f=new Font("Batang",(Font.PLAIN | Font.BOLD),15);
		FontMetrics fm=getFontMetrics(f);
        int messageWidth=fm.stringWidth(message);
		int messageHeight=fm.getHeight();
		// The box is 20 px bigger than the text on each side, with a 4-px blue border drawn the
		// same way as blinkingRect's.
		int rectX=((boardWidth-messageWidth)/2)-20;
		int rectY=((boardHeight-messageHeight)/2)-20;
		int rectWidth=messageWidth+40;
		int rectHeight=messageHeight+40;

		Graphics g=getGraphics();
		g.setColor(new Color(153,140,10));
		g.fillRect(rectX,rectY,rectWidth,rectHeight);
		g.setColor(Color.blue);
		for(int b=0;b<4;b++) {
			g.drawRect((rectX+b), (rectY+b), (rectWidth-(b*2))-1, (rectHeight-(b*2))-1);
		}
		// drawY adds the ascent because drawString places text by its baseline.
		int drawX=(boardWidth-messageWidth)/2;
		int drawY=((boardHeight-messageHeight)/2)+fm.getAscent();

		g.setFont(f);
		g.drawString(message,drawX,drawY);
		try {
			Thread.sleep(1000);
		} catch(Exception e) {
		}
		g.dispose();
		// The repaint redraws the board from the offscreen image, erasing the notice.
		repaint();
	}


	public void applySound(String type) {
		// Maps a broadcast sound type to one of the parent's audio clips. WINNER and LOSER play
		// nothing, and any other type is only logged.
		if("STRIKE".equals(type)) {
			parentApplet.strikeAudioClip.play();
		} else if("WINNER".equals(type) || "LOSER".equals(type)) {
		} else if("SSAM".equals(type)) {
			parentApplet.ssamAudioClip.play();
		} else if("GO".equals(type)) {
			parentApplet.goAudioClip.play();
		} else if("STOP".equals(type)) {
			parentApplet.stopAudioClip.play();
		} else if("SHAKE".equals(type)) {
			parentApplet.shakeAudioClip.play();
		} else if("drip".equals(type)) {
			parentApplet.dripAudioClip.play();
		} else {
			System.out.println(new StringBuffer("ERROR: Invalid Sound. [")
							.append(type)
							.append("]")
							.toString());
		}
	}


	//-- SSAM
	public void applySsam(String who,String paeNo,String ssamCount) {
		// Shows who scored a ssam and its count in the chat area.
		String message=new StringBuffer(String.valueOf(who))
								.append("님 :")
								.append(ssamCount)
								.append("번 쌈.")
								.toString();
		boardChatArea.append(new StringBuffer(String.valueOf(message))
											.append("\n").toString());
	}

	//////////////////////////////////////////////////////////////////////
	//-- GO
	public void applyGo(String who,String goCount) {
		String message=new StringBuffer(String.valueOf(who))
								.append("님 :")
								.append(goCount)
								.append("고")
								.toString();
		// Go counts are stored only for seats 1 and 2; seat 0's count is kept by doGoStop. The
		// stored counts decide the 독박 case in doProcessPoint, and an unknown id adds nothing to
		// the chat.
		if(idString[0].equals(who)) {
		} else if(idString[1].equals(who)) {
			playerGoCount[1]=Integer.parseInt(goCount);
		} else if(idString[2].equals(who)) {
			playerGoCount[2]=Integer.parseInt(goCount);
		} else {
			return;
		}
		boardChatArea.append(new StringBuffer(String.valueOf(message))
											.append("\n").toString());
	}

	//////////////////////////////////////////////////////////////////////
	//-- STOP
	public void applyStop(String winner,String score) {
		String message=null;
		// TRIPLESSAM and CHONGTONG replace the numeric score in the stop message, so they get
		// their own text.
		if("TRIPLESSAM".equals(score)) {
			message=new StringBuffer(String.valueOf(winner)).append("님이 3번 쌈: 기본 10점")
								.toString();
		} else if("CHONGTONG".equals(score)) {
			message=new StringBuffer(String.valueOf(winner)).append("님이 총통입니다. 기본 10점")
								.toString();
		} else {
			message=new StringBuffer(String.valueOf(winner)).append("님이 ").append(score).append("점으로 스톱")
								.toString();
		}
		boardChatArea.append(new StringBuffer(String.valueOf(message))
											.append("\n").toString());
	}

	//////////////////////////////////////////////////////////////////////
	//-- PROCESS
	public void applyProcessPoint(String who,String how,String howMuch,String why) {
		// The local player is addressed as "당신이", others by id. The how value must equal WINNER,
		// LOSER or DOKBAK exactly, or nothing is shown.
		String message=null;
		if(idString[0].equals(who)) {
			message="당신이 ";
		} else {
			message=new StringBuffer(String.valueOf(who)).append("님이 ")
									.toString();
		}

		if("WINNER".equals(how)) {
			message=new StringBuffer(String.valueOf(message))
							.append(howMuch)
							.append(" 포인트를 땄습니다. ")
							.append(why)
							.toString();
			resultArea.append(new StringBuffer(String.valueOf(message))
											.append("\n").toString());
			resultArea.append("point update중입니다. 잠시 기다려 주세요\n");
		} else if("LOSER".equals(how)) {
			message=new StringBuffer(String.valueOf(message))
							.append(howMuch)
							.append(" 포인트를 잃었습니다. ")
							.append(why)
							.toString();
			resultArea.append(new StringBuffer(String.valueOf(message))
											.append("\n").toString());
			resultArea.append("point update중입니다. 잠시 기다려 주세요\n");
		} else if("DOKBAK".equals(how)) {
			message=new StringBuffer(String.valueOf(message))
							.append("독박으로 ")
							.append(howMuch)
							.append(" 포인트를 잃었습니다. ")
							.append(why)
							.toString();
			resultArea.append(new StringBuffer(String.valueOf(message))
											.append("\n").toString());
			resultArea.append("point update중입니다. 잠시 기다려 주세요\n");
		}
	}

	//////////////////////////////////////////////////////////////////////
	//-- END
	public void applySetEnd(String who,String score) {
		String message=new StringBuffer(String.valueOf(who))
								.append("님이 ")
								.append(score)
								.append("점으로 끝.")
								.toString();
		boardChatArea.append(new StringBuffer(String.valueOf(message))
											.append("\n").toString());
	}

	//////////////////////////////////////////////////////////////////////
	//-- SETPOINT
	public void applySetPoint(String fromId,String pointStr) {
		// An id not seated is only logged. A point that does not parse leaves the old value.
		int whosPoint=-1;
		if(idString[0].equals(fromId)) {
			whosPoint=0;
		} else if(idString[1].equals(fromId)) {
			whosPoint=1;
		} else if(idString[2].equals(fromId)) {
			whosPoint=2;
		} else {
			System.out.println(new StringBuffer("SETPOINT ERROR: [")
				.append(fromId)
				.append(",").append(pointStr)
				.append("]")
				.toString());
			return;
		}
		if(whosPoint!=-1) {
			try {
				playerPoint[whosPoint]=Integer.parseInt(pointStr);
			} catch (NumberFormatException nfe) {
			}
		}

		// When the id is the local player's, the lobby's copy of the balance is updated too, so
		// the next doSetPoint announces it.
		if(fromId.equals(parentApplet.playerId)) parentApplet.playerPoint=playerPoint[whosPoint];
		repaint();
	}

	//////////////////////////////////////////////////////////////////////
	//-- SETSCORE
	public void applySetScore(String fromId,String scoreStr) {
		// Seat 0's score is never taken from a message, because doPut computes it locally; the
		// chat line is still added for every seated id.
		int whosScore=0;
		if(idString[0].equals(fromId)) {
			whosScore=0;
		} else if(idString[1].equals(fromId)) {
			whosScore=1;
		} else if(idString[2].equals(fromId)) {
			whosScore=2;
		} else {
			System.out.println(new StringBuffer("SETPOINT ERROR: [")
				.append(fromId)
				.append(",").append(scoreStr)
				.append("]")
				.toString());
			return;
		}
		if(whosScore!=0) {
			try {
				playerScore[whosScore]=Integer.parseInt(scoreStr);
			} catch (NumberFormatException nfe) {
			}
		}
		String message=new StringBuffer(String.valueOf(fromId))
								.append("님 현재 ")
								.append(scoreStr)
								.append("점")
								.toString();
		boardChatArea.append(new StringBuffer(String.valueOf(message))
											.append("\n").toString());
	}

	/////////////////////////////////////////////////////////////////////
	public void applyLive(String who,String paeList) {
		// Replaces a list wholesale with a received snapshot, used by viewers. An unknown id
		// changes nothing, and bad tokens are skipped as in applyExchangePae.
		Vector toVector=null;

		if("$$바닥$$".equals(who)) {
			toVector=badakPaeList;
		} else if(idString[0].equals(who)) {
			toVector=playerMePaeList;
		} else if(idString[1].equals(who)) {
			toVector=player1PaeList;
		} else if(idString[2].equals(who)) {
			toVector=player2PaeList;
		}
		if(toVector==null) {
			return;
		}
		// The list is cleared before parsing, so even an empty snapshot empties the pile.
		toVector.removeAllElements();
		try {
			StringTokenizer st=new StringTokenizer(paeList,",");
			while(st.hasMoreTokens()) {
				int paeId=0;
				try {
					paeId=Integer.parseInt(st.nextToken());
				} catch(NumberFormatException nfe) {
					continue;
				}

				toVector.addElement(paes[paeId]);
			}
		} catch (Exception e) {
		}
		repaint();
	}

	//////////////////////////////////////////////////////////////////////
	public void applyDoubleScore(String who,String doubleItems,String paeId) {
		String message=null;
		try {
			if("흔들기".equals(doubleItems)) {
				// Only 흔들기 is handled. The SHAKE sound goes out as a broadcast through doSound
				// rather than being played here.
				doSound("SHAKE");
				if(idString[0].equals(who)) {
					shakeFlag[0]=true;
				} else if(idString[1].equals(who)) {
					shakeFlag[1]=true;
				} else if(idString[2].equals(who)) {
					shakeFlag[2]=true;
				}

				// Group numbers 11 and 12 get their own wording; any other value is shown as a
				// number.
				if("11".equals(paeId)) {
					message=new StringBuffer(String.valueOf(who))
									.append("님 똥 흔들었음.")
									.toString();
				} else if("12".equals(paeId)) {
					message=new StringBuffer(String.valueOf(who))
									.append("님 비 흔들었음.")
									.toString();
				} else {
					message=new StringBuffer(String.valueOf(who))
									.append("님: ")
									.append(paeId)
									.append(" 흔들었음")
									.toString();
				}
				boardChatArea.append(new StringBuffer(String.valueOf(message))
										.append("\n").toString());
			}
		} catch (Exception e) {
		}
	}

	//////////////////////////////////////////////////////////////////////
	//-- 부모 애플릿에서 서버 메시지를 받아옴.
	public String receiveMessage() throws SocketException
	{
		// Passes socket failures straight on so the caller's receive loop can stop.
		try {
			return parentApplet.receiveMessage();
		} catch(SocketException e) {
			throw e;
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	public void processMessage(String receive) {
		// Fields are separated by '|'. The command is matched by prefix, and the field order for
		// each command is fixed by the branches below.
		StringTokenizer st=new StringTokenizer(receive, "|");
		String command=st.nextToken();
		System.out.println(new StringBuffer("processMessage(")
							.append(command)
							.append(", ")
							.append(receive)
							.append(")").toString());

		String fromId=null;
		String toId=null;
		String type=null;
		String mesg=null;

		if(command!=null) {
			//-- 방안에 메시지 수신
			if(command.startsWith("600")) {
				// A 600 chat line is appended as-is; the sender and recipient fields are read but
				// not shown.
				fromId=st.nextToken();
				toId=st.nextToken();
				String chatStr=st.nextToken();
				boardChatArea.append(new StringBuffer(String.valueOf(chatStr))
										.append("\n").toString());

			//-- deleteRoom
			} else if(command.startsWith("601")) {
			    // Room deletion clears the seats and all state only on the client whose id is
			    // named.
			    fromId=st.nextToken();
			    if(fromId!=null && fromId.equals(parentApplet.playerId)) {
					idString[0]="";
					idString[1]="";
					idString[2]="";
                	initGodori();
        			initComponent();
			    }

			//-- 참가
			} else if(command.startsWith("602")) {
				// Only the joining client resets its game state. Every client announces its own
				// balance so the newcomer's labels are filled.
				fromId=st.nextToken();
				if(fromId!=null && fromId.equals(parentApplet.playerId)) {
                	initGodori();
				}
                doSetPoint(parentApplet.playerId,parentApplet.playerPoint);
            	displayBoard.add(new StringBuffer(String.valueOf(fromId))
									.append(" (게임참가)")
									.toString());

			//-- remove
			} else if(command.startsWith("604")) {
			    fromId=st.nextToken();
				try {
					// List.remove(String) throws IllegalArgumentException when no item equals
					// fromId exactly; that case is ignored.
					displayBoard.remove(fromId);
				} catch (IllegalArgumentException e) {
				}

			//-- MessageBoard
			} else if(command.startsWith("606")) {
			    // The message board blocks this call for one second.
			    fromId=st.nextToken();
			    mesg=st.nextToken();		//message

				messageBoard(mesg);

			//-- 패 교환
			} else if(command.startsWith("610") || command.startsWith("612") || command.startsWith("614")
					|| command.startsWith("616") || command.startsWith("618") || command.startsWith("620")) {
				// All six exchange codes carry the same from|to|ids fields and are applied alike.
				fromId=st.nextToken();
				toId=st.nextToken();
				String paeList=st.nextToken();

				applyExchangePae(fromId,toId,paeList);

			//-- DISTRIBUTION
			} else if(command.startsWith("630")) {
			    // 630 deals cards to one target; only the floor, the pile and this client's hand
			    // are stored.
			    toId=st.nextToken();	//받는사람
			    String paeList=st.nextToken();

				applyDistributionPae(toId,paeList);
			//-- SETPLAYER
			} else if(command.startsWith("632")) {
				// 632 answers the 532 request; the sender field is skipped.
				fromId=st.nextToken();
				String players=st.nextToken();
				applySetPlayer(players);
			//-- MAKEJUDGEMENT
			} else if(command.startsWith("650")) {
				// 650 carries server judgements; the type field picks the action and TURN adds an
				// owner field.
				toId=st.nextToken();
				type=st.nextToken();	//${COMMAND}

				if("GO/DIE?".equals(type)) {
					//-- 내가 참석한 사람들만
					if(idString[0].equals(parentApplet.playerId) || idString[1].equals(parentApplet.playerId) || idString[2].equals(parentApplet.playerId)) {
						// Only seated clients answer GO/DIE?, each with STARTGO.
						doGoDie(true);
					}
				} else if("STARTSESSION".equals(type)) {
					// Viewers may still leave; seated players lose both buttons for the session
					// and announce their balance.
					if(!idString[0].equals(parentApplet.playerId) &&
					   !idString[1].equals(parentApplet.playerId) &&
					   !idString[2].equals(parentApplet.playerId)) {

						//-- 관전자
	    				joinButton.setEnabled(false);
						exitButton.setEnabled(true);
					} else {
						//-- 참가자
			            joinButton.setEnabled(false);
	    				exitButton.setEnabled(false);

                        //-- 시작하기 전에 현재 포인트 알리기
		                doSetPoint(parentApplet.playerId,parentApplet.playerPoint);
					}
					// Set on every client, seated or not, so the first TURN triggers the one-time
					// checks everywhere.
					onSession=true;
					firstTurn=true;
					myFirstTurn=true;
	                boardChatArea.append("\n    고스톱을 시작합니다.\n");
					resultArea.append("   각 게임에 대한 포인트 가감 결과창 입니다.\n");
				} else if("FINISHSESSION".equals(type)) {
					//-- 내가 참석한 사람들만
					if(idString[0].equals(parentApplet.playerId) ||
					   idString[1].equals(parentApplet.playerId) ||
					   idString[2].equals(parentApplet.playerId)) {
						// FINISHSESSION lets seated players leave, then resets the table for all
						// clients.
						joinButton.setEnabled(false);
						exitButton.setEnabled(true);
					}
					reset();
					onSession=false;
				} else if("WAITINGSESSION".equals(type)) {
					//-- 내가 참석한 사람들만

					if(idString[0].equals(parentApplet.playerId) ||
					   idString[1].equals(parentApplet.playerId) ||
					   idString[2].equals(parentApplet.playerId)) {
						joinButton.setEnabled(false);
						exitButton.setEnabled(true);
					}
					// The waiting notice blocks this call for one second.
					messageBoard("그만 하시려면 나가기 버튼을 누르세요. (5초)");
				} else if("JOINSESSION".equals(type)) {
					// A viewer is offered the join button when the server opens seats.
					if(!idString[0].equals(parentApplet.playerId) &&
					   !idString[1].equals(parentApplet.playerId) &&
					   !idString[2].equals(parentApplet.playerId)) {
						joinButton.setEnabled(true);
					}
				} else if("TURN".equals(type)) {
                    // myTurn is only ever set to true here; it is cleared after a put or by
                    // ONSTOP.
                    String ownerTurn=st.nextToken();
					//-- 본인 차례이면 선언.
					if(parentApplet.playerId.equals(ownerTurn)) {
		                myTurn=true;
					}
                    //-- turn의 주인표시. 0은 본인, 1은 1번 상대방, 2는 2번 상대방, -1은 없음.
					if(idString[0].equals(ownerTurn)) {
                        turnOwner=0;
					} else if(idString[1].equals(ownerTurn)) {
                        turnOwner=1;
					} else if(idString[2].equals(ownerTurn)) {
                        turnOwner=2;
					}

					//-- 첫 턴에만 확인
					if(firstTurn) {
		                // The one-time checks run for the first TURN of the session on each
		                // client, whoever's turn it is: balance, shake, chongtong. Only the client
		                // whose turn it is also handles the floor jokers and four-card floor
		                // groups.
		                doSetPoint(parentApplet.playerId,parentApplet.playerPoint);
						//-- 흔들기 확인
						shakeCheck();
						//-- 총통 확인
						chongTongCheck();
						if(myTurn) {
							jokerInBadak(turnOwner);
						}
						// Cleared after the checks so later turns skip them.
						firstTurn=false;
					}
					repaint();
				} else if("GO/STOP?".equals(type)) {
					// The server can also open the go/stop dialog directly.
					doGoStop();
				} else {
					System.out.println(new StringBuffer("COMMAND 650 (진행1) ERROR: [")
							.append(toId)
							.append(",").append(type)
							.append("]").toString());
				}
			//-- MAKEPROCESS
			} else if(command.startsWith("660")) {
			    // 660 relays game events; each type reads its own extra fields.
			    fromId=st.nextToken();
			    type=st.nextToken();	//${COMMAND}

				// STARTGO and STARTDIE need no action here.
				if("STARTGO".equals(type)) {
				} else if("STARTDIE".equals(type)) {
				} else if("ONGO".equals(type)) {
					String goCount=st.nextToken();
					String score=st.nextToken();

					doSound("GO");
					applyGo(fromId,goCount);

				} else if("ONSTOP".equals(type)) {
					String score=st.nextToken();
					// Any stop ends the current player's turn on every client.
					myTurn=false;

					doSound("STOP");
					applyStop(fromId,score);

				} else if("SSAM".equals(type)) {
					String paeNo=st.nextToken();
					String ssamCount=st.nextToken();
					doSound("SSAM");
					applySsam(fromId,paeNo,ssamCount);
				} else if("FIRSTSSAM".equals(type)) {
					// Shown in the result area together with the bonus message.
					String paeNo=st.nextToken();
					doSound("SSAM");
					resultArea.append(new StringBuffer("[").append(fromId).append("] 님이 [")
									.append(paeNo).append("] 패를 첫뻑했습니다..")
									.append("\n")
									.toString());
					resultArea.append(new StringBuffer("[").append(fromId).append("] 님에게 각5점씩 10점을 드립니다..")
									.append("\n")
									.toString());
				} else if("END".equals(type)) {
					String score=st.nextToken();

					applySetEnd(fromId,score);

				} else if("DOUBLE".equals(type)) {
					String doubleItems=st.nextToken();
					String paeId=st.nextToken();	// WhatooId

					applyDoubleScore(fromId,doubleItems,paeId);

				} else if(type.startsWith("SCORE")) {
					// SCORE, POINT, WINNER, LOSER, DOKBAK and SOUND are matched with startsWith;
					// applyProcessPoint still needs the exact WINNER, LOSER or DOKBAK value.
					String score=st.nextToken();

					applySetScore(fromId,score);

				} else if(type.startsWith("POINT")) {
					String point=st.nextToken();

					applySetPoint(fromId,point);

				} else if(type.startsWith("WINNER")) {
					String point=st.nextToken();
					String doubleMsg=st.nextToken();

					applyProcessPoint(fromId,type,point,doubleMsg);

				} else if(type.startsWith("LOSER")) {
					String point=st.nextToken();
					String doubleMsg=st.nextToken();

					applyProcessPoint(fromId,type,point,doubleMsg);

				} else if(type.startsWith("DOKBAK")) {
					String point=st.nextToken();
					String doubleMsg=st.nextToken();

					applyProcessPoint(fromId,type,point,doubleMsg);

				} else if(type.startsWith("SOUND")) {
					String soundType=st.nextToken();

					applySound(soundType);

				} else if(type.startsWith("ANIMATEPUT")) {
					String parameter=st.nextToken();
					// The sender has already drawn the animation, so only other clients replay it.
					// A missing or bad field keeps its default (card 0, x 0, y 0, count 1) and is
					// logged.
					if(!fromId.equals(parentApplet.playerId)) {
						StringTokenizer sst=new StringTokenizer(parameter,",");
						int putPae=0;
						int x=0;
						int y=0;
						int c=1;
						try {
							putPae=Integer.parseInt(sst.nextToken());
						} catch (Exception e) {
							System.out.println(new StringBuffer("AnimatePut: ").append(e).toString());
						}
						try {
							x=Integer.parseInt(sst.nextToken());
						} catch (Exception e) {
							System.out.println(new StringBuffer("AnimatePut: ").append(e).toString());
						}
						try {
							y=Integer.parseInt(sst.nextToken());
						} catch (Exception e) {
							System.out.println(new StringBuffer("AnimatePut: ").append(e).toString());
						}
						try {
							c=Integer.parseInt(sst.nextToken());
						} catch (Exception e) {
							System.out.println(new StringBuffer("AnimatePut: ").append(e).toString());
						}
						// Replayed on the screen only; card lists change only through the exchange
						// messages.
						applyAnimatePut(putPae,x,y,c);
					}
				} else {
					System.out.println(new StringBuffer("COMMAND 660 (진행2) ERROR: [")
							.append(fromId)
							.append(",").append(type)
							.append("]").toString());
				}

			//-- 관전자용 패 상태 갱신
			} else if(command.startsWith("680")) {
				// 680 carries card snapshots from reportLive. A client with no seats yet asks for
				// the seat list and the card state first. Seated players ignore snapshots, and
				// viewers apply them to the named pile.
				fromId=st.nextToken();
				toId=st.nextToken();
				String paeList=st.nextToken();
				if(idString[0]==null || "".equals(idString[0])) {
					doRequestPlayerList();
					doPaeList();
				} else if(idString[0].equals(parentApplet.playerId) || idString[1].equals(parentApplet.playerId) || idString[2].equals(parentApplet.playerId)) {
					//-- 참가자는 적용하지 않는다.
				} else {
					applyLive(toId,paeList);
				}

			///////////////////////////////////////////////////////
			//-- 초대장 수신
			//-- 684|[playerId]|...|[idList]
			} else if(command.startsWith("684")) {
				// 684 opens a modal invitation dialog with the inviter and the id list; the third
				// field is skipped.
				String playerId=st.nextToken();
				st.nextToken();
				String idList=st.nextToken();
				InvitationDialog invitationDialog=new InvitationDialog((Frame)parentApplet.getParent(),this,playerId,idList);
			 	invitationDialog.show();

			///////////////////////////////////////////////////////
			//-- 초대 응답
			//-- 688|[fromId]|...|...|[JOIN/REFUSE/EMPTY]
			} else if(command.startsWith("688")) {
				// 688 reports an invitation reply. JOIN, REFUSE and EMPTY each show a notice, and
				// any other value shows nothing.
				fromId=st.nextToken();
				st.nextToken();
				st.nextToken();
				String joinRefuse=st.nextToken();
				String message = "";
		System.out.println("688: " + receive);
				if("JOIN".equals(joinRefuse)) {
					message=new StringBuffer("[").append(fromId).append("] 님께서 초대에 응하셨습니다..")
												.toString();
				} else if("REFUSE".equals(joinRefuse)) {
					message=new StringBuffer("[").append(fromId).append("] 님께서 초대를 거절하셨습니다..")
												.toString();
				} else if("EMPTY".equals(joinRefuse)) {
					message=new StringBuffer("대기실에 아무도 없습니다..").toString();
				}
				if(!"".equals(message)) {
					messageBoard(message);
				}
			///////////////////////////////////////////////////////
			//-- 도망 처리
			//-- 690|...|[query]
			} else if(command.startsWith("690")) {
				st.nextToken();
				String url=st.nextToken();
				// 690 forwards the query in its third field to SetRunaway.jsp unchanged.
				doCallSetRunaway(url);
			}
		}
	}
}
