/*
 * An applet lobby for a networked game. init reads the page parameters and loads the lobby images
 * from a zip archive while a loading bar is shown. It then builds a null-layout lobby panel and a
 * ClientRoom board panel inside a CardLayout, and opens a socket back to the host the applet was
 * served from. Lobby buttons and the chat field become pipe-separated command lines sent through
 * sendToServer. A thread started by start() polls receiveMessage and passes each non-empty line
 * first to processMessage and then to the board panel. init must run before start so that start
 * reuses the open socket, stop ends the polling loop, and destroy closes the streams.
 */
package solbetix.game.mw;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ClientLobby extends Applet implements Runnable 
{
   /**
    * Owner window for WarningDialog. initBaseFrame sets it to an enclosing frame found on the
    * parent chain, or to a new Frame if none matches.
    */
   public	Frame			baseFrame		= null;
   
   // Networking variables - for client-server connection
   Thread        clientLobbyThread = null;
   private AppletContext appletContext= null;
   /**
    * Game server host, set in init from the code base host. Because it is static, every instance
    * of this class in the same class loader shares it.
    */
   static		String		KAWUI_BAWUI_BO_GAME_SERVER;
   /**
    * Fixed TCP port the lobby connects to on the server host.
    */
   static final int    KAWUI_BAWUI_BO_GAME_PORT = 4001;
   
   /**
    * Opened by connect, reused by start, and closed and set to null by destroy.
    */
   public 	Socket          socket  = null;
   public 	BufferedReader is 	= null;
   /**
    * Created with auto-flush, so each println is written out at once. While it is null,
    * sendToServer drops messages without sending them.
    */
   public	PrintWriter		os			= null;
   
   /**
    * Set by the room buttons, and again when a 322 join reply reports SUCCESS.
    */
   String			roomId			= null;
   /**
    * Given a generated default in init. Replaced only when a 324 or 326 reply reports SUCCESS, and
    * used as the target of group chat.
    */
   String			groupId			= null;
   /**
    * Taken from the id parameter, or from the millisecond clock. It is the first line sent after
    * the handshake and the second field of most outgoing commands.
    */
   String			playerId		= null;
   String			playerName	= null;
   String			exitPageURL = null;
   
   // componenets for lobby panel
   Image				logoImage						= null;
   Image				backgroundImage			= null;
   ImageCanvas	backgroundCanvas	  = null;
   
   int					roomButtonX[]				= {104, 153, 203, 253, 303, 354};
   ImageButton	roomButton[]				= null;
   /**
    * Indexed [room][state], six rooms by three images. getImagesFromZip fills it from entries
    * named "<room+1>b-<state+1>.gif", and the three states go to ImageButton in index order 0, 1,
    * 2.
    */
   Image				roomButtonImage[][]		= null;	
   
   ImageButton	joinButton					= null;
   ImageButton	loginButton					= null;
   ImageButton	regiButton					= null;
   ImageButton	teamListButton			= null;
   ImageButton	lobbyInfoButton			= null;
   ImageButton	exitButton		      = null;
   
   /**
    * Expected number of zip images, used as the progress denominator: 1 background + 6×3 room
    * images + 6 buttons × 3 images = 37.
    */
   static final int IMAGE_NUM	= 37;
   /**
    * Each three-element button image array is filled from entries with a fixed prefix and the
    * suffixes 1 to 3, e.g. "i-a1.gif" to "i-a3.gif" for the join button.
    */
   Image				joinButtonImage[]				= null;
   Image				loginButtonImage[]			= null;
   Image				regiButtonImage[]				= null;
   Image				teamListButtonImage[]		= null;
   Image				lobbyInfoButtonImage[]	= null;
   Image				exitButtonImage[]		    = null;
   
   TextField		roomField							= null;
   TextField		idField								= null;
   TextField		passwordField					= null;
   
   TextArea			chatArea							= null;
   TextField		chatField							= null;
   Choice			chatChoice						= null;
   /**
    * Shared by the room-user, group and group-user views. Each update method clears it before
    * writing its own header and rows.
    */
   List				infoList					    = null;
   
   
   // panels associated with CardLayout
   CardLayout   godoriCardLayout = null;
   /**
    * Holds the two cards "LobbyPanel" and "BoardPanel". processMessage switches to the board only
    * after a successful join reply.
    */
   Panel        cardPanel        = null;
   Panel				lobbyPanel			  = null;
   /**
    * Receives every non-empty server line after the lobby has handled it.
    */
   ClientRoom boardPanel			=  null;
   
   // multimedia variables
   int				countImagesLoaded = 0;
   Toolkit		toolkit						= null;
   /**
    * Every image is registered under ID 0, so waitForAll and waitForID(0) both wait on the whole
    * set.
    */
   MediaTracker mwTrack				= null;
   
   // GUI variables
   LoadingBarWindow		loadingBarWindow	= null;

   /** 현재 웹페이지의 윈도우 창을 초기화한다. */
   public void initBaseFrame()
   {
      int i = 1;
      
      // Walks from the applet up through its parents. Any ancestor whose toString contains the
      // lower-case text "frame" is taken, and because the loop keeps going, the outermost match
      // wins.
      for (Component c = this; c != null; c = c.getParent())
      {
         System.out.println("c-" + i + " : " + c.toString());
         if (c.toString().indexOf("frame") >= 0)
            baseFrame = (Frame)c;
      }
      
      // Without a matching ancestor, a new Frame is used so that warning dialogs still have an
      // owner.
      if ( baseFrame == null )
      {
         baseFrame = new Frame();
      }
   }
   
 
   /**
    * Runs once before start. It sets the identity values, loads the logo and then the zipped
    * images behind a loading window, and builds both panels. It then connects and shows the lobby
    * card.
    */
   public void init()
   {
      initBaseFrame();
      // Connecting to the code base host keeps the socket pointed at the server that delivered the
      // applet.
      KAWUI_BAWUI_BO_GAME_SERVER = getCodeBase().getHost();
      groupId				= getParameter("group");
      playerId			= getParameter("id");
      playerName		= getParameter("name");
      exitPageURL		= getParameter("exitPageURL");
      // The default group name is built from the applet's hash code, e.g. "group#12345".
      if( groupId == null )
			groupId			= "group#" + hashCode();
      if( playerId == null )
      {
      	// The fallback player id is the current time in milliseconds, written as a decimal string.
      	playerId		= "" + new Date().getTime();
      }
      if( playerName == null )
         playerName	= playerId;
      if( exitPageURL == null )
         exitPageURL = "http://www.gameportal.example";
      
      
      // The logo is loaded and waited for on its own, so the loading window can show it before the
      // rest of the images arrive.
      logoImage = getImage(getDocumentBase(), "images/logo.jpg");
      if (mwTrack == null) mwTrack = new MediaTracker(this);
      mwTrack.addImage(logoImage, 0);
      try { mwTrack.waitForAll(); } catch (InterruptedException e) { System.out.println(e); }
      
      loadingBarWindow = new LoadingBarWindow(logoImage, "Loading images...");
      loadingBarWindow.show();
      
      // Must run before initLobbyPanel, which reads the image arrays to build its buttons. A
      // missing zip entry leaves a null image in its slot.
      loadImages();
      
      loadingBarWindow.setMessage("Connecting...");
      loadingBarWindow.setStatusLevel(0);
      
      godoriCardLayout = new CardLayout();
      cardPanel        = new Panel(godoriCardLayout);
      // initLobbyPanel also assigns lobbyPanel itself, so this assignment stores the same panel
      // again.
      lobbyPanel       = initLobbyPanel();
      boardPanel       = new ClientRoom(this);
      
      loadingBarWindow.setStatusLevel(50);
      
      // connect to game server
      connect();
      // The panels are added after connect, but chatArea already exists by then, so connect can
      // report errors into it.
      cardPanel.add(lobbyPanel, "LobbyPanel");
      cardPanel.add(boardPanel, "BoardPanel");
      setLayout(new BorderLayout());
      add("Center", cardPanel);
      
      godoriCardLayout.show(cardPanel, "LobbyPanel");
      // set button enable
      defaultButtonSetting();
     
      loadingBarWindow.setStatusLevel(100);
      // The loading window is disposed only after the lobby card is showing and the buttons are
      // set to their default state.
      loadingBarWindow.dispose();
     
   }
   

   
   // initialize lobby panel 
   public Panel initLobbyPanel()
   {
      // With a null layout, every component is placed by the explicit setBounds calls below,
      // inside an 800×555 background.
      lobbyPanel = new Panel(null);
      
      // add BORDER canvas for background    
      backgroundCanvas = new ImageCanvas(backgroundImage, lobbyPanel, 800, 555);
      
      roomButton = new ImageButton[6];
      for( int i = 0; i < 6; i++ )
         roomButton[i] = new ImageButton(roomButtonImage[i][0],roomButtonImage[i][1], roomButtonImage[i][2]);
      
      joinButton		= new ImageButton(joinButtonImage[0], joinButtonImage[1], joinButtonImage[2]);
      loginButton		= new ImageButton(loginButtonImage[0], loginButtonImage[1], loginButtonImage[2]);
      regiButton		= new ImageButton(regiButtonImage[0], regiButtonImage[1], regiButtonImage[2]);
      teamListButton		= new ImageButton(teamListButtonImage[0], teamListButtonImage[1], teamListButtonImage[2]);
      lobbyInfoButton		= new ImageButton(lobbyInfoButtonImage[0], lobbyInfoButtonImage[1], lobbyInfoButtonImage[2]);
      exitButton		    = new ImageButton(exitButtonImage[0], exitButtonImage[1], exitButtonImage[2]);
      
      
      roomField				= new TextField();
      idField					= new TextField();
      passwordField			= new TextField();
      // Masks the group password as it is typed.
      passwordField.setEchoChar('*');
      
      chatArea				= new TextArea();
      chatField				= new TextField();
      chatChoice				= new Choice();
      // The selected item chooses the outgoing chat code: BROADCAST sends 100 and GROUPCAST sends
      // 102.
      chatChoice.add("BROADCAST");
      chatChoice.add("GROUPCAST");
      infoList			  =  new List();
      
      // set position of each component
      backgroundCanvas.setBounds(0, 0, 800, 555);  
      int roomButtonX[]				= {104, 153, 203, 253, 303, 354};
      for( int i = 0; i < 6; i++ )
         roomButton[i].setBounds(104+(i*50), 117, 50, 48);
      joinButton.setBounds(306, 167, 92, 27);
      loginButton.setBounds(425, 167, 71, 27);
      regiButton.setBounds(495, 167, 71, 27);
      teamListButton.setBounds(568, 167, 71, 27);
      lobbyInfoButton.setBounds(639, 167, 71, 27);
      exitButton.setBounds( 702, 483, 26, 26 );
      
      
      roomField.setBounds(116, 172, 178, 19);
      idField.setBounds(457, 133, 96, 19);
      passwordField.setBounds(609, 133, 94, 19);
      chatArea.setBounds(112, 222, 280, 242);
      
      chatField.setBounds(112, 474, 176, 19);
      chatChoice.setBounds(300, 474, 92, 19);
      infoList.setBounds( 425, 222, 285, 242 );
      
      // add components to lobby panel
      for( int i = 0; i < 6; i++ )
      {
         roomButton[i].setBounds(104+(i*50), 117, 50, 48);
         lobbyPanel.add(roomButton[i]);
      }
      lobbyPanel.add(joinButton);
      lobbyPanel.add(loginButton);
      lobbyPanel.add(regiButton);
      lobbyPanel.add(teamListButton);
      lobbyPanel.add(lobbyInfoButton);
      lobbyPanel.add(exitButton);
      
      lobbyPanel.add(roomField);
      lobbyPanel.add(idField);
      lobbyPanel.add(passwordField);
      
      lobbyPanel.add(chatArea);
      lobbyPanel.add(chatField);
      lobbyPanel.add(chatChoice);
      lobbyPanel.add( infoList );
      
      // background canvas is added last so it stays behind the other components
      lobbyPanel.add(backgroundCanvas);
      
      
      // handles chat input and lobby buttons
      ActionListener al = new ActionListener()
      {
         // One listener handles every lobby control and branches on the event source.
         public void actionPerformed(ActionEvent e)
         {
            String message = null;
            // if text is typed in chatField
            if( e.getSource() == chatField )
            {
               // The text is trimmed and the field is cleared before the empty check, so
               // whitespace-only input clears the field and sends nothing.
               String chatStr = chatField.getText().trim();
               chatField.setText("");
               
               if( "".equals(chatStr) )
                  return;
               
               if ( "BROADCAST".equals(chatChoice.getSelectedItem()) )
               {
                  // Broadcast format is code|BROADCAST|sender|*|text. For example, player "p1"
                  // typing "hi" sends "100|BROADCAST|p1|*|hi".
                  message = "100|BROADCAST" + "|" + playerId + "|" + "*" + "|" +  chatStr;
               }
               else if ( "GROUPCAST".equals(chatChoice.getSelectedItem()) )
               {
                  // Group chat puts the current groupId where broadcast has "*". A null groupId
                  // falls back to the broadcast form.
                  if(groupId == null )
                     message = "100|BROADCAST" + "|" + playerId + "|" + "*" + "|" +  chatStr;
                  else
                     message = "102|GROUPCAST" + "|" + playerId + "|" + groupId + "|" +  chatStr;
               }
               else
               {
                  // Any selection other than the two known items is sent as a broadcast.
                  message = "100|BROADCAST" + "|" + playerId + "|" + "*" + "|" +  chatStr;
               }
               
               sendToServer(message);
            }
            else if(e.getSource() == idField )
            {
               // Pressing Enter in the id or password field moves focus to the chat field and
               // sends nothing.
               chatField.requestFocus();
            }
            else if(e.getSource() == passwordField )
            {
               chatField.requestFocus();
            }
            else if(e.getSource() == roomButton[0])
            {
               // Each room button records its room, shows it in the read-only room field, and
               // sends a 112 request naming the player and that room.
               roomId = "Room#1";
               roomField.setText(roomId);
               sendToServer("112|" + playerId + "|" + roomId);
            }
            else if(e.getSource() == roomButton[1])
            {
               roomId = "Room#2";
               roomField.setText(roomId);
               sendToServer("112|" + playerId + "|" + roomId);
            }
            else if(e.getSource() == roomButton[2])
            {
               roomId = "Room#3";
               roomField.setText(roomId);
               sendToServer("112|" + playerId + "|" + roomId);
            }
            else if(e.getSource() == roomButton[3])
            {
               roomId = "Room#4";
               roomField.setText(roomId);
               sendToServer("112|" + playerId + "|" + roomId);
            }
            else if(e.getSource() == roomButton[4])
            {
               roomId = "Room#5";
               roomField.setText(roomId);
               sendToServer("112|" + playerId + "|" + roomId);
            }
            else if(e.getSource() == roomButton[5])
            {
               roomId = "Room#6";
               roomField.setText(roomId);
               sendToServer("112|" + playerId + "|" + roomId);
            }
            // 방 들어가기 버튼을 클릭한 경우
            else if(e.getSource() == joinButton )
            {
               // This local roomId hides the field. Join sends a 122 request for the room shown in
               // roomField, and the view changes only when a 322 SUCCESS reply arrives.
               String roomId = roomField.getText();
               if( roomId == null || "".equals(roomId) )
               {
                  return;
               }
               else
               {
                  sendToServer("122|" + playerId + "|" + roomId);
               }
            }
            else if( e.getSource() == loginButton )
            {
               // These locals hide the groupId field, which is updated only by a successful 326
               // reply. The trimmed values are written back into the fields.
               String groupId = idField.getText().trim();
               String groupPass = passwordField.getText().trim();
               
               idField.setText(groupId);
					passwordField.setText(groupPass);
               
               if( groupId == null || "".equals(groupId) ||
                  groupPass == null || "".equals(groupPass) )
               {
                  // 경고창을 띄운다
                  WarningDialog w = new WarningDialog(baseFrame, "경고창!", "아이디 및 암호를 입력하세요.");
                  // Waits by checking every 100 ms until the warning dialog is hidden, then
                  // returns without sending anything.
                  w.setVisible(true);
                  while( w.isVisible() )
                  {
                     // 다이얼로그 창이 사라질때 까지 현재 쓰레드를 중지 시킨다
                     try { Thread.sleep( 100 ); } catch(InterruptedException e1) {}
                  }
                  // With both values present, the login is sent as 126|player|group|password.
                  return;
               }
               
               // 로그인 할때의 정보를 서버에 전송한다
               sendToServer("126|" + playerId + "|" + groupId + "|" + groupPass );
               
            }
            else if( e.getSource() == regiButton )
            {
               // Registration follows the same checks as login but sends code 124. Its reply
               // arrives as 324.
               String groupId = idField.getText().trim();
               String groupPass = passwordField.getText().trim();
               
               idField.setText(groupId);
					passwordField.setText(groupPass);
               
               if( groupId == null || "".equals(groupId) ||
                  groupPass == null || "".equals(groupPass) )
               {
                  // 경고창을 띄운다
                  WarningDialog w = new WarningDialog(baseFrame, "경고창!", "아이디 및 암호를 입력하세요.");
                  w.setVisible(true);
                  while( w.isVisible() )
                  {
                     // 다이얼로그 창이 사라질때 까지 현재 쓰레드를 중지 시킨다
                     try { Thread.sleep( 100 ); } catch(InterruptedException e1) {}
                  }
                  return;
               }
               
               // 회원가입 정보를 서버에 전송한다
               
               sendToServer("124|" + playerId + "|" + groupId + "|" + groupPass );
            }
            
            else if( e.getSource() == teamListButton )
            {
               // Requests the team or group list. A 314 reply fills infoList.
               sendToServer("114|" + playerId  );
            }
            else if( e.getSource() == lobbyInfoButton )
            {
               // Lobby info reuses the per-room 112 request, with the lobby's name in place of a
               // room id.
               sendToServer("112|" + playerId +"|" +"대기실") ;
            }
            else if( e.getSource() == exitButton )
            {
               // The leave command is sent before the browser is sent to exitPageURL. A malformed
               // URL is dropped in the empty catch, and the page stays as it is.
               sendToServer("182|LEAVE|" + playerId) ;
               URL setRestartURL;
               try
               {
                  setRestartURL = new URL(exitPageURL);
                  getAppletContext().showDocument(setRestartURL);
               }
               catch( MalformedURLException e1)
               {
               }
            }
         }
      };
      
      
      // The room field starts at Room#1 and is disabled, so users change it only through the room
      // buttons.
      roomField.setText("Room#1");
      roomField.setEnabled(false);
      
      // assign listener to button
      for( int i = 0; i < 6; i++ )
         roomButton[i].addActionListener(al);
      
      chatField.addActionListener(al);
      idField.addActionListener(al);
      passwordField.addActionListener(al);
      joinButton.addActionListener(al);
      loginButton.addActionListener(al);
      regiButton.addActionListener(al);
      teamListButton.addActionListener(al);
      lobbyInfoButton.addActionListener(al);
      exitButton.addActionListener(al);
      
      // One focus adapter, built with this applet, is shared by the room field, chat area and info
      // list.
      FocusListener fl = new ClientLobbyFocusAdapter(this);
      
      roomField.addFocusListener(fl);
      chatArea.addFocusListener(fl);
      infoList.addFocusListener(fl);
      chatArea.addFocusListener(fl);
      
      // focus on chat field
      chatField.requestFocus();
      
      // The caller stores this panel as the lobby card.
      return lobbyPanel;
   }
   
   public void buttonDefaultSetting()
   {
      
   }
   
   // Connection to the game server
   private void connect()
   {
      // Opens the socket and streams, then does a handshake: it reads one line from the server and
      // replies with playerId. Any failure is written to chatArea and triggers stop().
      try
      {
         socket = new Socket(KAWUI_BAWUI_BO_GAME_SERVER, KAWUI_BAWUI_BO_GAME_PORT);
         is  = new BufferedReader(new InputStreamReader(socket.getInputStream()));
         os = new PrintWriter(socket.getOutputStream(), true);
         
         String receive = null;
         StringTokenizer st = null;
         String command = null;
         
         try
         {
            receive = receiveMessage();
            
            sendToServer(playerId);
            // The 10 ms read timeout is set only after the handshake, so the handshake read waits
            // without a limit. Later reads in the polling loop return quickly when no data is
            // waiting.
            socket.setSoTimeout(10);
         }
         catch( Exception e )
         {
            chatArea.append("예외발생: " + e + "\n");
         }
      }
      catch (UnknownHostException e)
      {
         chatArea.append("예외발생: " + e + "\n");
         // stop() only clears the polling thread. A socket or streams that were already created
         // stay open.
         stop();
      }
      catch (SocketException e)
      {
         chatArea.append("예외발생: " + e + "\n");
         stop();
      }
      catch (IOException e)
      {
         chatArea.append("예외발생: " + e + "\n");
         stop();
      }
   }
   
   //starts the message receiving thread
   public synchronized void start()
   {
      // A thread is created only if none is running. An existing socket has any missing stream
      // recreated, and with no socket connect() runs again. An IOException here leaves no thread
      // started.
      if (clientLobbyThread == null)
      {
         try
         {
            if (socket != null)
            {
               if (is == null) is = new BufferedReader(new InputStreamReader(socket.getInputStream()));
               if (os == null) os = new PrintWriter(socket.getOutputStream(), true);
            }
            else
            {
               connect();
            }
            
            clientLobbyThread = new Thread(this);
            clientLobbyThread.start();
         }
         catch (IOException e) {}
      }
   }
   
   public synchronized void stop()
   {
      // Interrupts the thread and clears the reference. run exits at its next loop check, because
      // the current thread is no longer clientLobbyThread.
      if (clientLobbyThread != null)
      { 
         // run()은 clientLobbyThread가 자신이 아니면 끝난다 (AWT를 그리는 중에 죽이지 않는다)
         clientLobbyThread.interrupt();
         clientLobbyThread = null;
      }
   }
   
   public synchronized void destroy()
   {
      // Each resource is closed in its own try, so a failure closing one does not stop the others
      // from closing.
      try { if (is != null) { is.close(); is = null; } }	catch (Exception e) { System.out.println(e); }
      try { if (os != null) { os.close(); os = null; } }	catch (Exception e) { System.out.println(e); }
      try { if (socket != null) { socket.close(); socket = null; } } catch (Exception e) { System.out.println(e); }
   }
   
   //send a message to the server
   public void sendToServer(String message)
   {
      // A null message, or a null stream before connect or after destroy, is skipped without
      // error.
      if (message != null && os != null)
      {
         os.println(message);
         os.flush();
         os.checkError();
         System.out.println("Send: "+ message);
      }
   }
   
   //Receive a message from the server
   public String receiveMessage() throws SocketException
   {
      // Returns one line, or "" when nothing complete could be read. End of stream becomes a
      // SocketException, which run treats as a closed connection.
      String message = null;
      try
      {
         // The mark allows a line cut off by the read timeout to be replayed. The 8192-character
         // limit bounds how much of a partial line can be replayed.
         is.mark(8192);
         message = is.readLine();
         System.out.println("Receive: "+ message);
         if( message == null )
            throw new SocketException("Connection closed");
         return message;
      }
      catch( SocketException e )
      {
         // A timeout is a SocketTimeoutException, which is an InterruptedIOException rather than a
         // SocketException. It therefore reaches the generic catch below, not this one.
         throw e;
      }
      catch( Exception e )
      {
         // 줄 중간에 시간이 다 되면 읽은 글자를 되돌려 다음에 이어 읽는다
         try { is.reset(); } catch( Exception e1 ) {}
         return "";
      }
   }
   
   
   /** 게임에 관한 메세지, 정보를 사용자에 보여준다. */
   public void messageBoard( String message )
   {
      // Game notices are set apart from chat lines by blank lines and a bracketed prefix.
      chatArea.append("\n[메시지] " + message + "\n\n");
   }
   
   /** 방 리스트를 받는다. (화면에는 출력하지 않는다) */
   public void updateRoomList( String roomIds )
   {
      if( roomIds == null )
         return;
   }
   
   /** 특정 방 이름으로 사용자 리스트를 출력한다. */
   public void updateUserList( String roomId, String playerIds )
   {
      // 기존 리스트를 지운다.
      infoList.removeAll();
      
      // The header is written before the null check, so a null roomId appears as the text "null"
      // inside the brackets.
      infoList.add("[" + roomId + "] 방 사용자 리스트");
      infoList.add( "----------" );
      if( roomId == null || playerIds == null ||
         "".equals(roomId) || "".equals(playerIds) )
      {
         infoList.add("사용자가 없습니다.");
         return;
      }
      // Ids are separated by commas, e.g. "a,b,c" gives three rows. StringTokenizer skips empty
      // items between commas placed next to each other.
      StringTokenizer st = new StringTokenizer(playerIds, ",");
      while( st.hasMoreTokens() )
         infoList.add(st.nextToken());
   }
   
   /** 그룹 리스트를 출력한다. */
   public void updateGroupList( String groupIds )
   {
      infoList.removeAll();
      
      // The header shows the current groupId field, not a value from the reply.
      infoList.add("[" + groupId + "] 그룹 리스트");
      infoList.add( "----------" );
      if( groupIds == null || "".equals(groupIds) )
      {
         infoList.add("등록된 그룹이 없습니다.");
         return;
      }
      StringTokenizer st = new StringTokenizer(groupIds, ",");
      while( st.hasMoreTokens() )
         infoList.add(st.nextToken());
   }
   
   /** 특정 그룹 이름으로 사용자 리스트를 출력한다. */
   public void updateGroupUserList( String groupId, String playerIds )
   {
      infoList.removeAll();
      
      // The header uses the groupId from the reply, which hides the field here.
      infoList.add("[" + groupId + "] 그룹 사용자 리스트");
      infoList.add( "----------" );
      if( groupId == null || playerIds == null ||
         "".equals(groupId) || "".equals(playerIds) )
      {
         infoList.add("사용자가 없습니다.");
         return;
      }
      StringTokenizer st = new StringTokenizer(playerIds, ",");
      while( st.hasMoreTokens() )
         infoList.add(st.nextToken());
   }
   
   /** 디폴트 버튼 세팅 실행 */
   public void defaultButtonSetting()
   {
      // Join 버튼만 비활성화 되어있음
      joinButton.setEnabled( false );
      
      // ID 텍스트 입력 활성화
      idField.setEnabled( true );
      
      // 암호 텍스트 입력 활성화
      passwordField.setEnabled( true );
      
      // 로그인 버튼 활성화
      loginButton.setEnabled( true );
      
      // 회원가입 버튼 활성화
      regiButton.setEnabled( true );
      
      // 팀목록 버튼 활성화
      teamListButton.setEnabled( true );
      
      // 로비정보 버튼 활성화
      lobbyInfoButton.setEnabled( true );
      
      // 나가기 버튼 활성화
      exitButton.setEnabled( true );
   }
   
   /** 로그인 버튼을 누른 후의 세팅 */
   public void loginButtonSetting()
   {
      // Join 버튼 활성화
      joinButton.setEnabled( true );
      
      // ID 텍스트 입력 비활성화
      idField.setEnabled( false );
      
      // 암호 텍스트 입력 비활성화
      passwordField.setEnabled( false );
      
      // 로그인 버튼 비활성화
      loginButton.setEnabled( false );
      
      // 회원가입 버튼 비활성화
      regiButton.setEnabled( false );
      
      // 팀목록 버튼 활성화
      teamListButton.setEnabled( true );
      
      // 로비정보 버튼 활성화
      lobbyInfoButton.setEnabled( true );
      
      // 나가기 버튼 활성화
      exitButton.setEnabled( true );
   }
   
   /**
    * Polling loop. Each pass sleeps 100 ms and then reads at most one line, so lines are handled
    * at most one per pass of just over 100 ms. An empty read (timeout) is skipped.
    */
   public void run()
   {
      String receive = null;
      
      while( Thread.currentThread() == clientLobbyThread )
      {
         try { Thread.sleep( 100 ); } catch(InterruptedException e) {} // give other stuff a chance...
         
         try
         {
            receive = receiveMessage();
            if( receive != null && !"".equals(receive) )
            {
               // Both handlers receive every line. The lobby handler runs first, so a join success
               // changes the card before the board sees the same line.
               processMessage(receive);
               boardPanel.processMessage(receive);
            }
         }
         catch( SocketException e )
         {
            // A closed connection ends polling for good. A later start() would need to open a new
            // thread.
            e.printStackTrace();
            stop();
            return;
         }
         catch( Exception e )
         {
            // Other failures, such as a NoSuchElementException from a reply with too few fields,
            // are printed and the loop keeps going.
            e.printStackTrace();
         }
      }
   }
   
   // 서버에서 받은 명령어를 처리한다
   public void processMessage(String receive)
   {
      
      // Fields are separated by "|" and the first is the numeric command. A reply with fewer
      // fields than a branch expects throws NoSuchElementException, which run catches.
      StringTokenizer st = new StringTokenizer(receive, "|");
      String command = st.nextToken();
      
      if("300".equals(command)) // 채팅 기본 메세지
      {
         String from = st.nextToken();
         String to =st.nextToken();
         String sendObj = st.nextToken();
         // Switching the delimiter to newline returns the rest of the line with its leading "|".
         // substring(1) drops that bar, so the chat text may itself contain bars. For example,
         // "300|a|b|c|hi|there" gives "hi|there".
         String chatStr = st.nextToken("\n").substring(1);
         chatArea.append(chatStr + "\n");
      }
      else if("302".equals(command)) // 그룹 채팅 메세지
      {
         String from = st.nextToken();
         String to =st.nextToken();
         String sendObj = st.nextToken();
         String chatStr = st.nextToken("\n").substring(1);
         chatArea.append(chatStr + "\n");
      }
      else if("304".equals(command)) // 1:1 채팅 메세지
      {
         String from = st.nextToken();
         String to =st.nextToken();
         String sendObj = st.nextToken();
         String chatStr = st.nextToken("\n").substring(1);
         chatArea.append(chatStr + "\n");
      }
      else if("310".equals(command)) // 방 리스트
      {
         // The 310 reply carries a result field followed by the room id list.
         String result = st.nextToken();
         String roomIds = st.nextToken();
         updateRoomList(roomIds);
      }
      else if("312".equals(command))
      {
         String result = st.nextToken();
         String roomId = st.nextToken();
         String playerIds = null;
         try
         {
            // The player list is optional. When it is absent, playerIds stays null and
            // updateUserList shows its no-users row.
            playerIds = st.nextToken();
         }
         catch( Exception e )
         {
            System.out.println( "e: " + e );
         }
         updateUserList(roomId, playerIds);
      }
      else if("314".equals(command))
      {
         String result = st.nextToken();
         String groupIds = null;
         try
         {
            // An empty group list leaves groupIds null, and updateGroupList then shows the
            // no-groups row.
            groupIds = st.nextToken();
         }
         catch( Exception e )
         {
            System.out.println( "e: " + e );
         }
         updateGroupList(groupIds);
      }
      else if("316".equals(command))
      {
         String result = st.nextToken();
         String groupId = st.nextToken();
         String playerIds = null;
         try
         {
            playerIds = st.nextToken();
         }
         catch( Exception e )
         {
            System.out.println( "e: " + e );
         }
         updateGroupUserList(groupId, playerIds);
      }
      else if("320".equals(command))
      {
         String result = st.nextToken();
         String playerId = st.nextToken();
         String roomId = st.nextToken();
      }
      else if("322".equals(command)) // 방 들어가기 결과
      {
         String playerId = st.nextToken();
         String roomId = st.nextToken();
         String result = st.nextToken();
         // Only the exact text SUCCESS stores the room and switches to the board card. Any other
         // result posts a failure notice.
         if( "SUCCESS".equals(result) )
         {
            this.roomId = roomId;
            godoriCardLayout.show(cardPanel, "BoardPanel");
         }
         else
         {
            messageBoard("[" + roomId + "] 방 들어가기가 실패하였습니다.");
         }
      }
      else if("324".equals(command)) // 그룹 생성
      {
         String playerId = st.nextToken();
         String groupId = st.nextToken();
         String result = st.nextToken();
         if( "SUCCESS".equals(result))
         {
            // Group creation succeeding works like a login: it adopts the group and locks the
            // login and registration controls through loginButtonSetting.
            this.groupId = groupId;
            messageBoard("[" + groupId + "] 그룹을 성공적으로 생성하였습니다.");
            
            // 로그인 버튼을 누른 후의 세팅
            loginButtonSetting();
         }
         else
         {
            messageBoard("[" + groupId + "] 그룹을 생성하는데 실패하였습니다.");
         }
      }
      else if("326".equals(command)) // 그룹 로그인
      {
         String playerId = st.nextToken();
         String groupId = st.nextToken();
         String result = st.nextToken();
         if( "SUCCESS".equals(result))
         {
            // A successful login adopts the group and locks the login and registration controls
            // through loginButtonSetting.
            this.groupId = groupId;
            messageBoard("[" + groupId + "] 그룹에 로드인 하였습니다.");
            
            // 로그인 버튼을 누른 후의 세팅
            loginButtonSetting();
         }
         else
         {
            messageBoard("[" + groupId + "] 그룹에 로그인 하는데 실패하였습니다.");
         }
      }
      else if("380".equals(command)) // 로비 나가기
      {
         String playerIds = st.nextToken();
         String roomId = st.nextToken();
      }
      else if("382".equals(command)) // 방 나가기
      {
         String playerIds = st.nextToken();
         String roomId = st.nextToken();
      }
      else if("399".equals(command)) // 에러 메세지
      {
         // A 399 error reply carries a player field and then the text shown on the message board.
         String playerId = st.nextToken();
         String message = st.nextToken();
         messageBoard(message);
      }
   }
   
   //load images
   private void getImagesFromZip()
   {
      // Reads images.zip from the document base one entry at a time. Each entry's name picks its
      // image slot, the bytes become an Image through the Toolkit, and the image is registered
      // with tracker ID 0. Any exception is printed, and every slot not yet filled stays null.
      try
      {
         URL url = new URL(getDocumentBase(), "images/images.zip");
         DataInputStream dataIn = new DataInputStream(url.openStream());
         ZipInputStream zipIn = new ZipInputStream(dataIn);
         // An archive with no entries makes getNextEntry return null, so getName throws and the
         // catch ends loading with no images created.
         ZipEntry entryIn = zipIn.getNextEntry();
         String entryName = entryIn.getName();
         int entryLen = (int)entryIn.getSize();
         byte[] bytes = null;
         if (toolkit == null) toolkit = Toolkit.getDefaultToolkit();
         while (entryIn != null)
         {
            entryName = entryIn.getName();
            entryLen = (int)entryIn.getSize();
            // getSize returns -1 when the size is not stored in the header. In that case
            // readAllBytes reads the rest of the entry, len starts negative, and the copy loop
            // below is skipped.
            bytes = entryLen < 0 ? zipIn.readAllBytes() : new byte[entryLen];
            int len = entryLen;
            int currPos = 0;
            int bytesRead = 0;
            
            // read may return fewer bytes than asked, so the loop advances the position until
            // entryLen bytes are in the buffer.
            while (len > 0)
            {
            	
               bytesRead = zipIn.read(bytes, currPos, len);
               currPos += bytesRead;
               len -= bytesRead;
            }
            
            // Once an entry matches a slot, the flag stops every later search for that entry.
            // Entries that match nothing are read but not used and do not count toward progress.
            boolean imageLoadedInLoop = false;
            if ("game-out.gif".equals(entryName))
            {
               backgroundImage = toolkit.createImage(bytes);
               mwTrack.addImage(backgroundImage, 0);
               imageLoadedInLoop = true;
            }
            for( int i = 0; !imageLoadedInLoop && i < 6; i++ )
            {
               for( int j = 0; !imageLoadedInLoop && j < 3; j++ )
               {
                  // Entry names map to slots, e.g. i = 2 and j = 0 match "3b-1.gif" and fill
                  // roomButtonImage[2][0].
                  if( (""+(i+1)+"b-"+(j+1)+".gif").equals(entryName) )
                  {
                     roomButtonImage[i][j] = toolkit.createImage(bytes);
                     mwTrack.addImage(roomButtonImage[i][j], 0);
                     imageLoadedInLoop = true;
                  }
               }
            }
            for( int i = 0; !imageLoadedInLoop && i < 3; i++ )
            {
               if( ("i-a"+(i+1)+".gif").equals(entryName) )
               {
                  joinButtonImage[i] = toolkit.createImage(bytes);
                  mwTrack.addImage(joinButtonImage[i], 0);
                  imageLoadedInLoop = true;
                  break;
               }
            }
            for( int i = 0; !imageLoadedInLoop && i < 3; i++ )
            {
               if( ("i-b"+(i+1)+".gif").equals(entryName) )
               {
                  loginButtonImage[i] = toolkit.createImage(bytes);
                  mwTrack.addImage(loginButtonImage[i], 0);
                  imageLoadedInLoop = true;
                  break;
               }
            }
            for( int i = 0; !imageLoadedInLoop && i < 3; i++ )
            {
               if( ("i-c"+(i+1)+".gif").equals(entryName) )
               {
                  regiButtonImage[i] = toolkit.createImage(bytes);
                  mwTrack.addImage(regiButtonImage[i], 0);
                  imageLoadedInLoop = true;
                  break;
               }
            }
            for( int i = 0; !imageLoadedInLoop && i < 3; i++ )
            {
               if( ("i-d"+(i+1)+".gif").equals(entryName) )
               {
                  teamListButtonImage[i] = toolkit.createImage(bytes);
                  mwTrack.addImage(teamListButtonImage[i], 0);
                  imageLoadedInLoop = true;
                  break;
               }
            }
            for( int i = 0; !imageLoadedInLoop && i < 3; i++ )
            {
               if( ("i-e"+(i+1)+".gif").equals(entryName) )
               {
                  lobbyInfoButtonImage[i] = toolkit.createImage(bytes);
                  mwTrack.addImage(lobbyInfoButtonImage[i], 0);
                  imageLoadedInLoop = true;
                  break;
               }
            }
            for( int i = 0; !imageLoadedInLoop && i < 3; i++ )
            {
               if( ("in-quit"+(i+1)+".gif").equals(entryName) )
               {
                  exitButtonImage[i] = toolkit.createImage(bytes);
                  mwTrack.addImage(exitButtonImage[i], 0);
                  imageLoadedInLoop = true;
                  break;
               }
            }
            
            
            
            if (imageLoadedInLoop)
            {
               countImagesLoaded++;
               // Progress as a whole percent. For example, 10 of 37 images gives 10 / 37 × 100 =
               // 27.03, which truncates to 27.
               int statusLevel = (int)(((double)countImagesLoaded / (double)IMAGE_NUM) * 100.0);
               loadingBarWindow.setStatusLevel(statusLevel);
            }
            
            entryIn = zipIn.getNextEntry();
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
   
   /**
    * Starts the clip and stops it at once before returning it. A clip fetched this way has already
    * been played and stopped once.
    */
   public AudioClip getAudioClip(URL url, String name)
   {
      AudioClip	audioClip = super.getAudioClip(url, name);
      audioClip.play();
      audioClip.stop();
      return audioClip;
   }
   
   //load images
   private void loadImages()
   {
      if (mwTrack == null)
         mwTrack = new MediaTracker(this);
      
      // The slot arrays are allocated before the zip is read, so getImagesFromZip can store images
      // by index.
      roomButtonImage		= new Image[6][3];
      
      joinButtonImage		= new Image[3];
      loginButtonImage		= new Image[3];
      regiButtonImage			= new Image[3];
      teamListButtonImage		= new Image[3];
      lobbyInfoButtonImage		= new Image[3];
      exitButtonImage		= new Image[3];
      
      try
      {
         getImagesFromZip();
         // Blocks until every ID-0 image, including the logo loaded earlier, has finished loading
         // or failed.
         mwTrack.waitForID(0);
      }
      catch (Exception ex)
      { System.out.println("Exception:" + ex); }
   }
   
   //load sounds
   private void loadSounds()
   {
      int statusLevel = 0;
      int countSoundsLoaded = 0;
      
      loadingBarWindow.setStatusLevel(100);
   }
}
