/*
 * Runs the lobby of a Godori card game applet: it lays out a fixed-position lobby screen, opens
 * one socket to the host the applet came from on port 4001, and trades pipe-separated text lines
 * with the server. init builds the lobby panel first, because that step also sets the server host.
 * It then connects and stacks the lobby and the GClient board as two cards of a CardLayout. The
 * thread started by start polls the socket and passes each line to both this class's
 * processMessage and the board's processMessage. Lobby actions send numbered commands through
 * sendToServer, and making, joining or accepting an invitation to a room switches the card to the
 * board.
 */
package solbetix.game.godori;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import solbetix.game.mw.ImageCanvas;

/**
 * Applet and Runnable at once: the applet lifecycle methods init, start, stop and destroy manage
 * one reader thread, and run is that thread's body.
 */
public class ClientLobby extends Applet implements Runnable {


	// Variable-List for ClientLobby Class.
	public		Frame				baseFrame				= null;
  /**
   * Reader thread; run loops only while this field refers to the running thread, so setting it to
   * null in stop or destroy ends the loop after the current pass.
   */
  Thread				clientLobbyThread 	= null;
  /**
   * Host of the code base, set in initLobbyPanel and read by connect, so initLobbyPanel must run
   * first.
   */
  String				GODORI_SERVER				= null;
  /**
   * Name of the room this client last created with makeButton.
   */
  String				roomId							= null;
  /**
   * Room name with its trailing count removed, recomputed from roomList by most handlers before
   * use; whisper and join checks compare it with 대기실.
   */
  String				selectRoom					= null;

  static	final int		GODORI_PORT					= 4001;
  /**
   * socket, is and os are opened in connect, and start recreates is or os when either is null;
   * destroy and the exit button close all three and null them, after which sendToServer sends
   * nothing.
   */
  public		Socket	socket							= null;	// 클라이언트의 Socket File Descriptor
  public		BufferedReader				is									= null;
  public		PrintWriter						os									= null;

	private		AppletContext		appletContext				= null;
	String				username						= null;
  /**
   * run skips reading while this is false; it stays false when connect returns early because the
   * socket or its streams could not be opened.
   */
  private		boolean					connFlag						= false;	// 서버연결 상태를 Boolean Flag로 체크한다.

	/* Game Sound Effect */
	AudioClip	strikeAudioClip					= null;
	AudioClip	ssamAudioClip						= null;
	AudioClip	shakeAudioClip					= null;
	AudioClip	kissAudioClip						= null;
	AudioClip	dripAudioClip						= null;
	AudioClip	goAudioClip							= null;
	AudioClip	stopAudioClip						= null;

	// UI Classes List
	ImageCanvas	backgroundCanvas			= null;

	Button			makeButton 						= null; // 대기실 만들기
	Button			joinButton						= null; // 대기실 참가
	Button			exitButton 						= null; // 나가기
	Button			searchButton 					= null; // 아이디 검색
	Button			lawButton							= null; // 게임 규정
	Button			toptenButton					= null; // 탑텐 랭킹
	/**
	 * Both info buttons serve as small labels: each 452 line writes the room count and the user
	 * count into their text.
	 */
	Button			roomInfoButton 				= null; // 게임룸 수 인포
	Button			userInfoButton 				= null; // 사용자 수 인포

  TextArea		chatArea							= null; // 사용자 채팅과 시스템 메시지가 나오는 역할
  TextField		chat								= null; // 사용자가 메시지를 입력하는 영역
  /**
   * Items are expected as a name, a space and a parenthesised part, e.g. Room A (3); code
   * throughout cuts at the last '(' to get the bare name.
   */
  List				roomList 						= null;	// 게임 대기실과 게임 Title List
  List				userList						= null; // 사용자 아이디 List

	Panel				downPan							= null;
	Panel				chatPan							= null;
	Panel				boardPan						= null;
	Panel				roomPan							= null;

	/**
	 * Copied from the id applet parameter in connect and sent as the first argument of most
	 * commands.
	 */
	String			playerId						= null;
	String			id									= null;
	int					playerPoint					= 0;

 	/**
 	 * Profile values read from applet parameters in connect and sent once, in the 370 line.
 	 */
 	String			sex									= null;
 	int					age									= 0;
 	int					total								= 0;
 	int					win									= 0;
	int					lose								= 0;
 	String			position						= null;

	/**
	 * Holds the two cards Lobbypanel and BoardPanel; the lobby is shown at start because it is
	 * added first.
	 */
	CardLayout	godoriCardLayout		= null;
	Panel				cardPanel						= null;
	Panel				lobbyPanel					= null;
	GClient				boardPanel					= null;
	/**
	 * Set to false whenever the board card is shown.
	 */
	boolean			currentRoomIsLobby	= true;

	boolean			loaded							= false;
	Graphics		offGraphics					= null;

	/* This is a Popup Menu for GameMain Window. */
	PopupMenu		popupMenu	= null; // 게임대화의 팝업 메뉴

  /**
   * Walks up from the applet through getParent and keeps the last component whose toString
   * contains frame, so the outermost match wins. If nothing matches, a new unshown Frame is used,
   * so the dialogs always get an owner.
   */
  public void initBaseFrame() {
  	Component c = this;
  	for(int i = 1; c != null; ) {
  		System.out.println("c-"+ i +" : "+ c.toString());
  		if(c.toString().indexOf("frame") >= 0)
		  	baseFrame = (Frame) c;
  		c = c.getParent();
  	}
  	if(baseFrame == null)
	  	baseFrame = new Frame();
  }

	/**
	 * Order matters here: initLobbyPanel must run before connect, because connect writes errors
	 * into chatArea and uses GODORI_SERVER. The delays passed to setMessage total 3500 ms (1000 +
	 * 500 + 500 + 500 + 1000) before the status dialog is disposed.
	 */
	public void init() {

		initBaseFrame();

		StatusDialog s = new StatusDialog(baseFrame, "초기화 및 이미지 로딩 상태 정보창",
																		"새봄 고도리를 위한 초기화 및 이미지 로딩을 시작합니다... (최대: 15~20초)");
		s.show();
		s.setMessage("초기화 및 이미지 로딩을 시작합니다... (최대: 15~20초)", 1000); // 1초 sleep

		godoriCardLayout = new CardLayout();
		cardPanel = new Panel(godoriCardLayout);

		s.setMessage("이미지와 사운드를 로딩중입니다...", 500); // 0.5초 sleep
		lobbyPanel = initLobbyPanel();		// Lobby Panel's Initialization
		boardPanel = new GClient(this);	// Board Panel's Initialization

		s.setMessage("고도리 서버와 연결 설정합니다...", 500); // 0.5초 sleep
		connect();

		s.setMessage("고도리 패널의 레이아웃을 설정합니다...", 500); // 0.5초 sleep

		// These keys must match the names given to godoriCardLayout.show elsewhere in the class.
		cardPanel.add(lobbyPanel, "Lobbypanel");
		cardPanel.add(boardPanel, "BoardPanel");
		setLayout(new BorderLayout());
		add("Center", cardPanel);

		s.setMessage("모든 설정이 완료되었습니다...", 1000); // 1초 sleep
		s.dispose();
	}

//--------------------------------------------------------------------------
//-------------------------------- initLobbyPanel ------------------------
//--------------------------------------------------------------------------

	public Panel initLobbyPanel() {

	/* Here's the code for importing WAV or AU file as AudioClip file. */
	try {
	// Any exception while loading is swallowed, so a failure leaves that clip and every later clip
	// null rather than stopping initialization.
	strikeAudioClip	= getAudioClip(getDocumentBase(),"audio/Smass018.au");
	ssamAudioClip		= getAudioClip(getDocumentBase(),"audio/Ahh.au");
	shakeAudioClip	= getAudioClip(getDocumentBase(),"audio/Carhorn2.au");
	kissAudioClip		= getAudioClip(getDocumentBase(),"audio/Kiss.au");
	dripAudioClip		= getAudioClip(getDocumentBase(),"audio/Drip.au");
	goAudioClip			= getAudioClip(getDocumentBase(),"audio/Cuckoo.au");
	stopAudioClip		= getAudioClip(getDocumentBase(),"audio/Cuckoo.au");

	} catch(Exception e) {} // Ignore Audio Exception.

		// With a null layout, every component is placed by the absolute setBounds calls below
		// within the 800x584 area.
		Panel lobbyPanel = new Panel(null);
		setSize(800, 584);

  	GODORI_SERVER = getCodeBase().getHost();	// 고도리 서버 호스트

		Image	backImage = getImage(getDocumentBase(),
																	"images/background-1.jpg");
		// Blocks until the background image is fully loaded so ImageCanvas is built from a
		// complete image; an interrupt simply continues.
		MediaTracker backTracker = new MediaTracker(this);
		backTracker.addImage(backImage, 0);
		try {
				backTracker.waitForAll();
    } catch (InterruptedException e) { }

    // The canvas covers the whole panel at the same 800x584 size set on the applet.
    backgroundCanvas = new ImageCanvas(backImage, this, 800, 584);
    backgroundCanvas.setBounds(0, 0, 800, 584);

		roomList = new List(13,false);	// 게임 대기실과 게임 Title List
		roomList.setForeground(Color.blue);

		userList = new List(12, false);	// 사용자 아이디 List
		userList.setForeground(Color.blue);

		chatArea			= new TextArea(7, 15);
		chat					= new TextField(15);

		makeButton		= new Button("방만들기");
		joinButton		= new Button("게임참가");
		exitButton		= new Button("나가기");

		searchButton	= new Button("ID검색");
		lawButton			= new Button("게임규정");
		toptenButton	= new Button("톱텐랭킹");

		// Start at 0 and are relabelled by processMessage for each 452 line.
		roomInfoButton	= new Button("0");
		userInfoButton	= new Button("0");
//--------- Set the Location and Size of Components on the lobbyPanel. ------//

		roomList.setBounds(12, 145, 357, 210);
		roomList.setBackground(new Color(207,218,228));
		userList.setBounds(384, 145, 183, 210);
		userList.setBackground(new Color(234,234,206));
		chatArea.setBounds(94, 389, 468, 101);
		chatArea.setBackground(new Color(207,218,228));
		chat.setBounds(16, 502, 546, 23);
		chat.setBackground(new Color(234,234,206));
		makeButton.setBounds(202, 542, 59, 23);
		makeButton.setBackground(new Color(184,184,218));
		joinButton.setBounds(266, 542, 59, 23);
		joinButton.setBackground(new Color(184,184,218));
		exitButton.setBounds(330, 542, 59, 23);
		exitButton.setBackground(new Color(184,184,218));
		searchButton.setBounds(618, 325, 50, 21);
		searchButton.setBackground(new Color(184,184,218));
		lawButton.setBounds(672, 325, 50, 21);
		lawButton.setBackground(new Color(184,184,218));
		toptenButton.setBounds(726, 325, 50, 21);
		toptenButton.setBackground(new Color(184,184,218));

		roomInfoButton.setBounds(691, 454, 25, 14);
		roomInfoButton.setBackground(new Color(184,184,218));
		roomInfoButton.setFont(new Font("Arial",Font.BOLD,8));

		userInfoButton.setBounds(691, 470, 25, 14);
		userInfoButton.setBackground(new Color(184,184,218));
		userInfoButton.setFont(new Font("Arial",Font.BOLD,8));
//---------------------------------------------------------------------------//

		lobbyPanel.add(roomList);
		// The controls are added before backgroundCanvas, which therefore gets the highest index;
		// AWT paints lower indexes on top, so the image stays behind the controls.
		lobbyPanel.add(userList);
		lobbyPanel.add(chatArea);
		lobbyPanel.add(chat);
		lobbyPanel.add(makeButton);
		lobbyPanel.add(joinButton);
		lobbyPanel.add(exitButton);
		lobbyPanel.add(searchButton);
		lobbyPanel.add(lawButton);
		lobbyPanel.add(toptenButton);
		lobbyPanel.add(userInfoButton);
		lobbyPanel.add(roomInfoButton);

//------------------------ Add Components to lobbyPanel ---------------------//
		lobbyPanel.add(backgroundCanvas);

	  int serverCount = roomList.getItemCount();

		// Selecting a room sends a 350 request for it. For example, with Room A (3),
		// lastIndexOf('(') is 7 and substring(0, 6) gives Room A, so the line is 350|player|Room
		// A. For 대기실 join is disabled here; for other rooms the 450 branch of processMessage
		// enables it.
		roomList.addItemListener(new ItemListener()	{
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED) {
					// 선택한 방의 사용자 리스트를 서버에 요청한다.
					selectRoom = roomList.getSelectedItem();
					if(selectRoom != null && !"".equals(selectRoom)) {
						// An item whose last '(' is not at index 1 or later makes substring throw
						// StringIndexOutOfBoundsException.
						selectRoom = selectRoom.substring(0, selectRoom.lastIndexOf('(') - 1).trim();
						sendToServer("350|" + playerId + "|"+ selectRoom);
						if("대기실".equals(selectRoom)) {
							joinButton.setEnabled(false);
						}
					} // end of if
				} // end of if
			}
		});

		// One listener serves the chat field, userList (whose action event fires on double-click
		// or Enter) and six buttons, and branches on the event source.
		ActionListener wa = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
      	// 클라이언트 사용자가 메시지를 입력했을 경우
				if(e.getSource()==chat) {
					String str = chat.getText();
        	if(str != null && !"".equals(str)) {
						// Typing hi as p1 sends 300|p1|*|hi; the field is cleared even when
						// nothing was sent.
						sendToServer("300|" + playerId + "|*|" + str);
					}
          chat.setText("");
				} else if(e.getSource()==userList) {
					/* 대기실에서 다른 사용자에게 귓속말을 보낸다. */
					if("대기실".equals(selectRoom) && !playerId.equals(userList.getSelectedItem())) {
						TextDialog s = new TextDialog(baseFrame, "귓속말 하기...",
											"[" + userList.getSelectedItem()+"] 님께 보낼 메시지를 입력하세요...");
						userList.setEnabled(false);
						s.show();
						userList.setEnabled(true);
						if(!"".equals(s.field.getText().trim())) {
							// The built line has an empty second field, e.g. 302||p1|p2|hello.
							String message = "302|";
							message += "|" + playerId;
							message += "|" + userList.getSelectedItem();
							message += "|" + s.field.getText().trim();
							sendToServer(message);
						}
					}
				} else if(e.getSource()==makeButton) {
        	// All three buttons stay disabled while the name dialog is open; the success path
        	// returns without re-enabling them because the board card replaces the lobby.
        	makeButton.setEnabled(false);
  				joinButton.setEnabled(false);
			  	exitButton.setEnabled(false);

					TextDialog s = new TextDialog(baseFrame, "방 만들기...",
										"방 이름을 입력하세요...");
					s.show();
					if(!"".equals(s.field.getText().trim())) {
						roomId = s.field.getText().trim();

						// Room Name이 중복되는지를 검사하여 중복되지 않는 경우에만
						// 대기실을 만들고 방이름이 중복되었을 경우에는
						// Warning DialogBox를 뛰워준다.

						boolean existFlag = false;
						// The typed name is compared with each item's name part, so Room A is
						// rejected when Room A (2) is listed.
						String[] items = roomList.getItems();
						for(int i = 0; i < items.length; i++) {
							if(items[i].substring(0, items[i].lastIndexOf('(') - 1).trim().equals(roomId)) {
								existFlag = true;
								break;
							}
						}
						if(!existFlag) {

							selectRoom = roomId;

							// Creation sends 360 and then 362 for the same name, prepares the
							// board with initComponent, shows it and sends 501 enter; joining and
							// accepting an invitation also send 362 before showing the board and
							// 501 after it.
							sendToServer("360|" + playerId + "|"+ roomId);
							sendToServer("362|" + playerId + "|"+ selectRoom);
							boardPanel.initComponent();
			  			godoriCardLayout.show(cardPanel, "BoardPanel");
							currentRoomIsLobby = false;
							sendToServer("501|" + playerId + "|*|enter"); // Client가 Board Panel에 들어왔음을 전송한다.
							return;
						}
						WarningDialog w = new WarningDialog(baseFrame, "Godori Warning",
											"방이름이 중복되었습니다.");
						w.show();
					} // end of if
        	// Reached on an empty name or a duplicate: makeButton is re-enabled, and join is
        	// enabled only for a selected room other than 대기실.
        	makeButton.setEnabled(true);

				selectRoom = roomList.getSelectedItem();
				if(selectRoom != null)
					selectRoom = selectRoom.substring(0, selectRoom.lastIndexOf('(') - 1).trim();
				if(selectRoom != null && !"".equals(selectRoom)) {
					if(!"대기실".equals(selectRoom)) {
						joinButton.setEnabled(true);
					} else {
						joinButton.setEnabled(false);
					}
				} else {
					joinButton.setEnabled(false);
				}
			  exitButton.setEnabled(true);

				} else if(e.getSource()==joinButton) {
    			// Join reads the current selection again; with no selection nothing is sent and
    			// the lobby stays shown.
    			selectRoom = roomList.getSelectedItem();
					if(selectRoom != null)
						selectRoom = selectRoom.substring(0, selectRoom.lastIndexOf('(') - 1).trim();
					if(selectRoom != null && !"".equals(selectRoom)) {

						sendToServer("362|" + playerId + "|"+ selectRoom);
						boardPanel.joinButton.setEnabled(true);
					  boardPanel.exitButton.setEnabled(true);
  	  			godoriCardLayout.show(cardPanel, "BoardPanel");
						currentRoomIsLobby = false;
						sendToServer("501|" + playerId + "|*|enter"); // Client가 Board Panel에 들어왔음을 전송한다.

					}
				} else if(e.getSource()==searchButton) {
					TextDialog s = new TextDialog(baseFrame, "사용자 검색...",
										"검색할 아이디를 입력하세요...");
					s.show();
					if(!"".equals(s.field.getText().trim())) {
						String message = "374|" + playerId + "|" + s.field.getText().trim();
						sendToServer(message);
					}
				} else if(e.getSource()==lawButton) {
					// The help page and the TopTen page open in a new window, on the same host and
					// port as the document base.
					try {
					String setRestartURLString = "http://" + getDocumentBase().getHost() +
																			":" + getDocumentBase().getPort() +
																			"/solbetix/normevan/godori/Help.htm";
					URL setRestartURL = new URL(setRestartURLString);
					getAppletContext().showDocument(setRestartURL, "_blank");
					} catch (MalformedURLException ee) {
						System.out.println(ee);
						ee.printStackTrace();
					}
				} else if(e.getSource()==toptenButton) {
					try {
						String setRestartURLString = "http://" + getDocumentBase().getHost() +
																				":"+ getDocumentBase().getPort() +
																				"/solbetix/normevan/godori/TopTen.jsp";
						URL setRestartURL = new URL(setRestartURLString);
						getAppletContext().showDocument(setRestartURL, "_blank");
					} catch(MalformedURLException ee) {
					}
				} else if(e.getSource()==exitButton) {
        	// Exit sends 320|player first, while os is still open, then closes the reader, writer
        	// and socket, each in its own try so one failure does not skip the others, and finally
        	// loads Finish.jsp with the player id.
        	sendToServer("320|" + playerId);
					
					try {
						if(is != null) {
							is.close();
							is = null;
						}
					} catch(Exception ee) {}
					try {
						if(os != null) {
							os.close();
							os = null;
						}
					} catch(Exception ee) {}
					try {
						if(socket != null) {
							socket.close();
							socket = null;
						}
					} catch(Exception ee) {}

					try {
						String setRestartURLString = "http://" + getDocumentBase().getHost() +
																				":"+ getDocumentBase().getPort() +
																				"/solbetix/normevan/godori/Finish.jsp?id=" + playerId;
						URL setRestartURL = new URL(setRestartURLString);
						getAppletContext().showDocument(setRestartURL);
	      	} catch(MalformedURLException ee) {}
				}
			}
		}; // end of ActionListener class

		chat.addActionListener(wa);
		makeButton.addActionListener(wa);
		joinButton.addActionListener(wa);
		exitButton.addActionListener(wa);
		searchButton.addActionListener(wa);
		lawButton.addActionListener(wa);
		toptenButton.addActionListener(wa);
		userList.addActionListener(wa);

		FocusListener fl = new ChatFocusListener(this);

		/* Popup Menu Initialization */
		popupMenu	= new PopupMenu("귓속말하기..");
		MenuItem	unicastChatMenuItem	= new MenuItem("귓속말하기..");
		MenuItem	profileMenuItem	= new MenuItem("개인프로필");
		popupMenu.add(unicastChatMenuItem);
		popupMenu.add(profileMenuItem);

		// Same whisper as the userList double-click, except that selectRoom is recomputed from
		// roomList before the check.
		unicastChatMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 대기실을 선택했을 경우에만 귓속말을 보낸다.
				selectRoom = roomList.getSelectedItem();
				if(selectRoom != null)
					selectRoom = selectRoom.substring(0, selectRoom.lastIndexOf('(') - 1).trim();

				if("대기실".equals(selectRoom) && !playerId.equals(userList.getSelectedItem())) {

					TextDialog s = new TextDialog(baseFrame, "귓속말 하기...",
														"[" + userList.getSelectedItem() + "] 님께 보낼 메시지를 입력하세요...");
					userList.setEnabled(false);
					s.show();
					userList.setEnabled(true);
					if(!"".equals(s.field.getText().trim())) {
						String message = "302|";
						message += "|" + playerId;
						message += "|" + userList.getSelectedItem();
						message += "|" + s.field.getText().trim();
						sendToServer(message);
					}
				}
			}
		}); // end of addActionListener()

		// Sends 372|player|user whenever a room is selected; processMessage shows a 472 line as a
		// profile dialog.
		profileMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 방이 선택되어 있으면 선택한 사용자의 프로필을 요청한다.
				selectRoom = roomList.getSelectedItem();
				if(selectRoom != null)
					selectRoom = selectRoom.substring(0, selectRoom.lastIndexOf('(') - 1).trim();
				if(selectRoom != null && !"".equals(selectRoom)) {
					String message = "372|" + playerId + "|"+ userList.getSelectedItem();
					sendToServer(message);
				} // end of if
			}
		}); // end of addActionListener()

		userList.add(popupMenu);

		// The popup is attached to userList, and UserListPopupListener receives its mouse events.
		userList.addMouseListener(new UserListPopupListener(this));

		roomList.addFocusListener(fl);
		userList.addFocusListener(fl);
		chatArea.addFocusListener(fl);
		chat.addFocusListener(fl);
		chat.requestFocus();
		// Join starts disabled until a room other than 대기실 is selected and its 450 line arrives.
		joinButton.setEnabled(false);
//----------------------------------------------------------------------------
		return lobbyPanel;
	}

//-----------------------------------connect-------------------------------//
//-------- Method : 고도리 서버에 접속 설정하고 Windows UI 셋업 작업 수행 --------//
	private void connect() {

 		// Opens the socket, wraps its streams, reads the player profile from applet parameters and
 		// runs the login exchange. An early return leaves connFlag false, so run never reads.
 		connFlag = false;

 	// 현재의 host로 평든 게임 서버를 자동 지정해주도록 하자...
    try {
      // Uses the host from initLobbyPanel and the fixed GODORI_PORT.
      socket = new Socket(GODORI_SERVER, GODORI_PORT);
    } catch (UnknownHostException e) {
      chatArea.append("예외발생: " + e + "\n");
 			return;
    } catch (IOException e) {
			chatArea.append("예외발생: " + e + "\n");
 			return;
    }
    try {
      is = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      // The PrintWriter autoflushes on println, and sendToServer flushes as well.
      os = new PrintWriter(socket.getOutputStream(), true);
    } catch (IOException e) {
      chatArea.append("예외발생: " + e + "\n");
			// stop only clears the thread field, which init has not set yet at this point.
			stop();
      return;
    }
    if(!(os != null & is != null)) {
      chatArea.append("예외발생: 소켓에서 읽고 쓸 수 없습니다.\n");
    }
			// age, win, lose and total must be integer parameters; a missing or non-numeric value
			// throws NumberFormatException out of connect and init. Only point is checked below.
			sex		= getParameter("sex");
			age		= Integer.parseInt(getParameter("age"));
			win		= Integer.parseInt(getParameter("win"));
			lose	= Integer.parseInt(getParameter("lose"));
			total	= Integer.parseInt(getParameter("total"));
			position = getParameter("position");

			id = getParameter("id");	// 사용자 ID param

			playerId = id;

			try {
			// A missing id, a missing point or a non-numeric point sends the browser to an
			// Error.jsp page, but the method still continues; playerPoint stays 0 when parsing
			// fails.
			if(id == null) getAppletContext().showDocument(new URL(getDocumentBase(),
																											"Error.jsp?error=NO_ID"));
			if(getParameter("point") == null) {
				getAppletContext().showDocument(new URL(getDocumentBase(),
																											"Error.jsp?error=NO_POINT"));
			}
			try {
				playerPoint = Integer.parseInt(getParameter("point")); // 사용자 포인트 param
			} catch(NumberFormatException e) {
				getAppletContext().showDocument(new URL(getDocumentBase(),
																											"Error.jsp?error=InvalidPoint"));
			}
			} catch(MalformedURLException ee) {}


			String receive	= null;
			StringTokenizer st = null;
			String command = null;
      try {
        // first communication packets to GODORI SERVER
				receive = receiveMessage();
				sendToServer(playerId);	// 사용자 식별자 전송
				sendToServer("310|"	+ playerId);
				sendToServer("352|"	+ playerId);
				String profileMessage = "370|"+ playerId +"|"+ playerPoint;
				profileMessage += ","+ sex + ","+ age +","+ win +","+ lose +","+ total +","+ position;
				sendToServer(profileMessage);
      } catch(Exception e) {
        chatArea.append("예외발생: " + e + "\n");
    	}

    // Set even when the exchange above threw, so run starts reading.
    connFlag = true;	// 서버연결이 되었으므로 connFlag Boolean Variable을 true로 set 한다.

		try {
			// Later reads wait at most 10 ms, so the polling loop in run never hangs on a quiet
			// socket.
			socket.setSoTimeout(10); // 읽기 대기 시간을 10ms로 제한한다.
		} catch(SocketException e) {
        chatArea.append("예외발생: " + e + "\n");
		}
	}

	/**
	 * Clears the thread field so run leaves its loop, then closes the reader, writer and socket
	 * one by one, nulling each.
	 */
	public synchronized void destroy() {

  	if(clientLobbyThread != null)
    	clientLobbyThread = null;

		try {
      if(is != null) {
        is.close();
        is = null;
      }
    } catch (Exception e) {
      System.out.println(e);
		  e.printStackTrace();
    }
    try {
      if(os != null) {
        os.close();
        os = null;
      }
    } catch (Exception e) { e.printStackTrace(); }
    try {
      if(socket != null) {
        socket.close();
        socket = null;
      }
    } catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * The null check on the thread field keeps repeated start calls from creating a second reader
	 * thread. The streams are rebuilt only when a socket exists and a stream was nulled, and an
	 * IOException there means no thread is started.
	 */
	public synchronized void start() {

  	if(clientLobbyThread == null) {
    	try {
    		if(socket != null) {
          if(is == null) {
						is = new BufferedReader(new InputStreamReader(socket.getInputStream()));
          }
          if(os == null) {
            os = new PrintWriter(socket.getOutputStream(), true);
          }
      	}
      	clientLobbyThread = new Thread(this);
      	clientLobbyThread.start();
    	} catch(IOException e) { }
		}
 	}

	/**
	 * Only clears the thread field; the socket stays open, so a later start resumes reading on it.
	 */
	public synchronized void stop() {
  	clientLobbyThread = null;
	}

	/**
	 * Drops the message when os is null, that is before connecting or after exit or destroy; the
	 * result of checkError is not used.
	 */
	public void sendToServer(String message) {
  	if(message != null && os != null) {	// 서버에 연결되지 않았으면 보내지 않는다.
			os.println(message);
			os.flush();
			os.checkError(); // to Ensure Server Message Sent.
    }
  }

	/**
	 * Returns the next line, null at end of stream, or an empty string when the 10 ms timeout
	 * expires. A timeout arrives as SocketTimeoutException, which is not a SocketException, so it
	 * takes the second catch, where reset rewinds to the mark. A line longer than the
	 * 8192-character mark limit cannot be rewound, and that failed reset is ignored. A
	 * SocketException goes up to run, which treats it as a lost connection.
	 */
	public String receiveMessage() throws SocketException {
		String message = null;
		try {
			is.mark(8192); // 한 줄이 다 오기 전에 읽기 시간(10ms)이 지나면 받은 데까지 되돌려 다음에 다시 읽는다.
			message = is.readLine();
		} catch(SocketException e) {
			throw e;
		} catch(Exception e) {
			try { is.reset(); } catch(Exception ee) {}
			message = "";
		}
		return message;
  }

	/**
	 * Sleeps 100 ms per pass and skips reading until connFlag is set. Null and empty results are
	 * skipped. Each line goes to processMessage and then to the board, so if processMessage
	 * throws, the board does not get that line; such exceptions are swallowed and the loop
	 * continues.
	 */
	public void run() {

		String				receive	= null;

  	while(Thread.currentThread() == clientLobbyThread) {
	  	try { Thread.sleep(100); } catch (InterruptedException e) { }

 			// 서버와 접속이 되지 않았으면 다시 루프
 	  	if(!connFlag) continue;

	  	try {
      	receive = receiveMessage();
    		if(receive != null && !"".equals(receive)) {
    	    processMessage(receive);
    	    // The board receives every line too, including those the lobby has just handled.
    	    boardPanel.processMessage(receive);
    	  }
    	} catch(SocketException e) { // 서버와 연결이 끊어진 상태

				stop();
				return;
    	} catch(Exception e) {
    	}
  	}
	}


	/**
	 * Splits the line on '|' with StringTokenizer, which skips empty fields, so 402||a|b yields
	 * the tokens 402, a and b. A missing field throws NoSuchElementException, which run catches.
	 * Codes with no branch here are ignored.
	 */
	public void processMessage(String receive) {

		StringTokenizer st = new StringTokenizer(receive, "|");

		String command = st.nextToken();

		// In 400|from|x|text, only the fourth token is appended to chatArea.
		if("400".equals(command)) {

			/* Dummy Parameters for Future Using... */
			String dummyFromId = st.nextToken();
			String dummyStr = st.nextToken();

			String chat = st.nextToken();

			chatArea.append(chat + "\n");

		} else if("402".equals(command)) {

			// In a 402 line, the second token names the sender and the fourth is shown as the
			// whisper text.
			String fromId = st.nextToken();
			String dummyStr = st.nextToken();
			String chat = st.nextToken();

			chatArea.append("\n["+fromId+"] 님으로부터 온 귓속말.."+ "\n");
			chatArea.append(chat + "\n\n");
		} else if("404".equals(command)) {
		} else if("410".equals(command)) {

			/* User Info Reply */
			String fromId = st.nextToken(); // UserName
			String comment = st.nextToken();
			chatArea.append(comment + "\n");
		} else if("420".equals(command)) {
		} else if("450".equals(command)) {

			// Applied only when the named room is the room selected in roomList. The next field is
			// a comma-separated list that replaces userList, e.g. 450|srv|Room A|p1,p2 lists p1
			// and p2.
			String fromId = st.nextToken();
			String roomId = st.nextToken();

			selectRoom = roomList.getSelectedItem();
			if(selectRoom != null)
    		selectRoom = selectRoom.substring(0, selectRoom.lastIndexOf('(') - 1).trim();

    	if(selectRoom != null && selectRoom.equals(roomId)) {

	  	/* Initialize User List */
			if(userList == null) {
				userList = new List(12,false);
			} else {
				// 사이즈를 점검하여 bulk 노드 정리작업을 한다(현재 모두 Delete;)...
				if(userList.getItemCount() > 0) {
					userList.removeAll();
				}
			}

			/* Items Init */
			String fromBigUserString = st.nextToken();

			StringTokenizer sst = new StringTokenizer(fromBigUserString, ",");
			while(sst.hasMoreTokens()) {

				try {
					String user = sst.nextToken();
					if(user != null && !"".equals(user))
						userList.add(user);
				} catch(Exception e) {}
			} // end of While

			// This is where join gets enabled after a room other than 대기실 is picked.
			if(!"대기실".equals(roomId)) {
				joinButton.setEnabled(true);
			}
			return;
			} // end of if

    } else if("452".equals(command)) {

			/* Items Init */
			String fromId				= null;
			String numRoom			= null;
			String numUser			= null;
			String roomInfo			= null;
			try {
				fromId		= st.nextToken();
				numRoom		= st.nextToken();
				numUser		= st.nextToken();
				roomInfo	= st.nextToken();
			} catch(Exception e) {}
			roomInfoButton.setForeground(Color.blue);
			userInfoButton.setForeground(Color.blue);
			roomInfoButton.setLabel("" + numRoom);
			userInfoButton.setLabel("" + numUser);

			String saveRoomName = null;

			if(roomList == null) {
				roomList = new List(13, false);
			} else {
				// 사이즈를 점검하여 bulk 노드 정리작업을 한다(현재 모두 Delete;)...
				if(roomList.getItemCount() > 0) {
					// The selected item is saved before clearing so it can be found again by name
					// after the rebuild.
					saveRoomName = roomList.getSelectedItem();
		    	roomList.removeAll();
					if(userList != null && userList.getItemCount() > 0) {
						userList.removeAll();
					}
				}
			}

			try {
			StringTokenizer sst = new StringTokenizer(roomInfo, ",");
			while(sst.hasMoreTokens()) {
				String roomId = sst.nextToken();
				if(roomId != null && !"".equals(roomId))
 		    	roomList.add(roomId);				
			}

			int i;
			// With no earlier selection, the user list is left empty and nothing is requested.
			if(saveRoomName == null) {
				userList.removeAll();
				return;
			}
			// 이전에 선택했던 방이 남아 있으면 (인원수는 바뀌었어도) 다시 선택하고 사용자 리스트를 요청한다.
			saveRoomName = saveRoomName.substring(0, saveRoomName.lastIndexOf('(') - 1).trim();
			boolean exists = false;
	 		for(i = 0; i < roomList.getItemCount(); i++) {
				// Matching ignores the count, so an earlier Room A (2) re-selects Room A (3). A
				// programmatic select does not fire the ItemListener, so the 350 request is sent
				// here directly.
				if(saveRoomName.equals(roomList.getItem(i).substring(0, roomList.getItem(i).lastIndexOf('(') - 1).trim())) {
					roomList.select(i);
				  String message = "350|" + playerId + "|" + saveRoomName;
					sendToServer(message);
					exists = true;
      		break;
	 		  } // end of if
			} // end of for
			if(!exists) {
				userList.removeAll();
			}
			return;
			} catch(Exception ee) {}

		} else if("460".equals(command)) {

    	String dummyStr = st.nextToken();
			String roomTitle = st.nextToken();

		} else if("462".equals(command) || "466".equals(command) || "470".equals(command)) {
		} else if("472".equals(command)) {

			/* Profile UI Handler */
			String dummyStr = st.nextToken();
			// Profile fields come in the order connect uses for its 370 line: point, sex, age,
			// win, lose, total, position; missing trailing fields stay null.
			String who = st.nextToken();
			String profile = st.nextToken();
			// The literal **^____^** value selects a dialog with blank fields instead of parsed
			// ones.
			if(!"**^____^**".equals(profile)) {
				StringTokenizer sst = new StringTokenizer(profile, ",");

				String point = null;
				String sex = null;
				String age = null;
				String win = null;
				String los = null;
				String total = null;
				String position = null;
				try {
					point		= sst.nextToken();
					sex			= sst.nextToken();
					age			= sst.nextToken();
					win			= sst.nextToken();
					los			= sst.nextToken();
					total		= sst.nextToken();
					position = sst.nextToken();
				} catch(Exception ee) {}

				ProfileDialog p = new ProfileDialog(baseFrame, "개인 프로필코너입니다.",
																																						who, who,
																																						point, sex,
																																						age, total,
																																						win, los,
																																						position);
				userList.setEnabled(false);
				p.show();
				userList.setEnabled(true);
			} else {

				ProfileDialog p = new ProfileDialog(baseFrame, "개인 프로필코너입니다.",
																																						"**^____^**", "", "",
																																						"", "", "", "", "", "");
				userList.setEnabled(false);
				p.show();
				userList.setEnabled(true);
			}

		} else if("474".equals(command)) {
			String dummyStr = st.nextToken();
			String who = st.nextToken();
			String playerInfo = st.nextToken();
			// A found user's info holds a comma-separated room and status, and both are passed to
			// SearchDialog.
			if(!"**^____^**".equals(playerInfo)) {
				StringTokenizer sst = new StringTokenizer(playerInfo, ",");

				String roomId = null;
				String status = null;
				try {
					roomId		= sst.nextToken();
					status		= sst.nextToken();
				} catch(Exception ee) {}
				SearchDialog	search = new SearchDialog(baseFrame,
																									"사용자 검색",
																									"사용자 검색 결과",
																									who,
																									roomId,
																									status);
				search.show();
			} else {

				SearchDialog	search = new SearchDialog(baseFrame,
																									"사용자 검색",
																									"**^____^**",
																									who,
																									"",
																									"");
				search.show();
			}

		} else if("486".equals(command)) {

			String fromId = st.nextToken();
			String dummyStr = st.nextToken();
			String roomId = st.nextToken();

			InvitedDialog	ii = new InvitedDialog(baseFrame, fromId, roomId);
			ii.show();
			// Status 1 with a room sends 388 with JOIN and enters the room the same way joinButton
			// does. An empty room or status -1 sends 388 with REFUSE, and any other status sends
			// nothing.
			if(ii.status == 1) {
				if(roomId != null && !"".equals(roomId)) {
					sendToServer("388|" + playerId + "|" + fromId + "|"+ roomId +"|JOIN");
					sendToServer("362|" + playerId + "|"+ roomId);
					boardPanel.joinButton.setEnabled(true);
				  boardPanel.exitButton.setEnabled(true);
	  			godoriCardLayout.show(cardPanel, "BoardPanel");
	  			currentRoomIsLobby = false;
					sendToServer("501|" + playerId + "|*|enter"); // Client가 Board Panel에 들어왔음을 전송한다.
				} else {
					sendToServer("388|" + playerId + "|" + fromId + "|"+ roomId +"|REFUSE");
				}
			} else if(ii.status == -1) {
				sendToServer("388|" + playerId + "|" + fromId + "|"+ roomId +"|REFUSE");
			}

		}
	}

}
