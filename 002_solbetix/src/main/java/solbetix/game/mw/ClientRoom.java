/*
 * Runs the client side of a two-player room in which each side picks M or W. init loads images and
 * places fixed-position AWT widgets, and one shared ActionListener turns chat input and button
 * clicks into pipe-separated request lines sent through parentApplet. processMessage reads
 * incoming pipe-separated lines keyed by a numeric code and turns them into chat text, player-list
 * and score-label updates, button state and pick animations. myX and yourX carry the last shown
 * pick between calls. Construction runs init before initGame, so the pick buttons start disabled
 * until a 720 line enables them.
 */
package solbetix.game.mw;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.net.SocketException;
import java.util.StringTokenizer;

public class ClientRoom extends Panel{

    /**
     * The owning lobby: every send and receive, the image loading, playerId, groupId, roomId and
     * the card layout used to leave the room all go through it.
     */
    ClientLobby      parentApplet              = null;

    Image         backgroundImage    = null;
    ImageCanvas   backgroundCanvas   = null;

    ImageButton   mButton            = null;
    ImageButton   wButton            = null;
    ImageButton   exitButton         = null;


    ImageCanvas   leftMW             = null;
    ImageCanvas   rightMW            = null;

    Image         mImage             = null;
    Image         wImage             = null;

    Image[]       mButtonImage       = null;
    Image[]       wButtonImage       = null;
    Image[]       exitButtonImage    = null;

    Label         playerId1Label    = null;
    Label         playerId2Label    = null;
    Label         pointLabel        = null;

    List          playerList         = null;

    TextArea      chatArea           = null;
    TextField     chatField        = null;
    Choice        chatChoice        = null;

    Image         offImage           = null;
    Graphics      offGraphics        = null;

    /**
     * Index of the last shown pick for each side: -1 until one is seen, 0 for the M image, 1 for
     * the W image, used to index a two-element image array.
     */
    int myX = -1;
    int yourX = -1;

    public ClientRoom(ClientLobby parentApplet) {
        this.parentApplet = parentApplet;
        init();
        initGame();
    }

    /**
     * Alternate entry that rebinds the lobby and reruns init and initGame; each run builds a new
     * set of widgets, adds them to the panel and leaves the pick buttons disabled.
     */
    public void init(ClientLobby parentApplet) {
        this.parentApplet = parentApplet;
        init();
        initGame();
    }

    public void init() {
        // With no layout manager, every child keeps the pixel bounds set below, which line up with
        // the 800x555 background image.
        this.setLayout(null);

        // Every image is registered under tracker ID 0, so one waitForAll call covers them all.
        MediaTracker mwTrack = new MediaTracker(this);
        mButtonImage = new Image[3];
        wButtonImage = new Image[3];
        exitButtonImage = new Image[3];

        chatField = new TextField();
        chatArea = new TextArea();
        chatChoice = new Choice();
        chatChoice.add("BROADCAST");
        chatChoice.add("GROUPCAST");

        playerList = new List();
        playerId1Label = new Label();
        playerId2Label = new Label();
        pointLabel = new Label();


        backgroundImage = parentApplet.getImage(parentApplet.getDocumentBase(), "images/game-in2.gif");
        mwTrack.addImage(backgroundImage, 0);

        for (int i = 0; i < 3; i++) {
            mButtonImage[i] = parentApplet.getImage(parentApplet.getDocumentBase(), "images/mb1-" + (i + 1) + ".gif");
            mwTrack.addImage(mButtonImage[i], 0);
        }

        for (int i = 0; i < 3; i++) {
            wButtonImage[i] = parentApplet.getImage(parentApplet.getDocumentBase(), "images/wb1-" + (i + 1) + ".gif");
            mwTrack.addImage(wButtonImage[i], 0);
        }

        for (int i = 0; i < 3; i++) {
            exitButtonImage[i] = parentApplet.getImage(parentApplet.getDocumentBase(), "images/in-quit" + (i + 1) + ".gif");
            mwTrack.addImage(exitButtonImage[i], 0);
        }

        mImage = parentApplet.getImage(parentApplet.getDocumentBase(), "images/m1.gif");
        wImage = parentApplet.getImage(parentApplet.getDocumentBase(), "images/w1.gif");
        mwTrack.addImage(mImage, 0);
        mwTrack.addImage(wImage, 0);

        try
        {
            // Blocking here matters: the canvases for leftMW and rightMW are sized from getWidth
            // and getHeight, which return -1 for an image that has not loaded yet.
            mwTrack.waitForAll();
        }
        catch (InterruptedException e1)
        {
        }

        backgroundCanvas = new ImageCanvas(backgroundImage, this, 800, 555);
        mButton = new ImageButton(mButtonImage[0], mButtonImage[1], mButtonImage[2]);
        wButton = new ImageButton(wButtonImage[0], wButtonImage[1], wButtonImage[2]);
        exitButton = new ImageButton(exitButtonImage[0], exitButtonImage[1], exitButtonImage[2]);

        leftMW = new ImageCanvas(mImage, this, mImage.getWidth(this), mImage.getHeight(this));
        rightMW = new ImageCanvas(wImage, this, wImage.getWidth(this), wImage.getHeight(this));

        backgroundCanvas.setBounds(0, 0, 800, 555);
        mButton.setBounds(304, 293, 72, 72);
        wButton.setBounds(450, 293, 72, 72);
        exitButton.setBounds(723, 494, 26, 26);
        leftMW.setBounds(188, 154, 116, 102);
        rightMW.setBounds(514, 154, 116, 102);
        playerId1Label.setBounds(192, 264, 88, 16);
        playerId1Label.setAlignment(Label.CENTER);
        playerId1Label.setForeground(new Color(104, 97, 3));

        playerId2Label.setBounds(518, 264, 88, 16);
        playerId2Label.setAlignment(Label.CENTER);
        playerId2Label.setForeground(new Color(104, 97, 3));

        chatArea.setBounds(119, 388, 350, 97);
        chatField.setBounds(119, 490, 250, 23);
        chatChoice.setBounds(373, 490, 96, 23);

        chatArea.setForeground(new Color(104, 97, 3));
        chatArea.setBackground(new Color(229, 225, 24));

        chatField.setForeground(new Color(104, 97, 3));
        chatField.setBackground(new Color(225, 255, 152));

        chatChoice.setForeground(new Color(104, 97, 3));
        chatChoice.setBackground(new Color(225, 255, 152));

        playerList.setBounds(480, 388, 210, 125);
        playerList.setForeground(new Color(104, 97, 3));
        playerList.setBackground(new Color(229, 225, 24));

        mButton.setEnabled(true);
        wButton.setEnabled(true);
        exitButton.setEnabled(true);

        this.add(mButton);
        this.add(wButton);
        this.add(exitButton);
        this.add(leftMW);
        this.add(rightMW);
        this.add(playerId1Label);
        this.add(playerId2Label);
        this.add(chatArea);
        this.add(chatField);
        this.add(chatChoice);
        this.add(playerList);
        // The background is added last; AWT paints earlier-added children on top, so this keeps it
        // behind every other widget.
        this.add(backgroundCanvas);

        // One listener serves all four sources and branches on e.getSource().
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String message = null;
                String chatStr = null;

                if (e.getSource() == chatField) {
                    chatStr = chatField.getText().trim();
                    // The field is cleared before the empty check, so input made only of blanks is
                    // also wiped and nothing is sent.
                    chatField.setText("");

                    if ("".equals(chatStr)) {
                        return;
                    }

                    // Chat lines take the form code|type|sender|target|text. For example, with
                    // playerId p1 and groupId g7, GROUPCAST sends "502|GROUPCAST|p1|g7|hi".
                    // Without a group, or with any other choice selected, it falls back to
                    // BROADCAST with target "*".
                    if ("BROADCAST".equals(chatChoice.getSelectedItem())) {
                        message = "500|BROADCAST|" + parentApplet.playerId + "|*|" + chatStr;
                    } else if ("GROUPCAST".equals(chatChoice.getSelectedItem())) {
                        if (parentApplet.groupId == null) {
                            message = "500|BROADCAST|" + parentApplet.playerId + "|*|" + chatStr;
                        } else {
                            message = "502|GROUPCAST|" + parentApplet.playerId + "|" + parentApplet.groupId + "|" + chatStr;
                        }
                    } else {
                        message = "500|BROADCAST|" + parentApplet.playerId + "|*|" + chatStr;
                    }

                    sendToServer(message);
                }

                else if (e.getSource() == mButton) {
                    // Disabling both pick buttons before sending allows only one pick per round;
                    // they come back only when startGame runs.
                    setButtonEvent(false);
                    message = "522|PUT|" + parentApplet.groupId + "|M";
                    sendToServer(message);
                }

                else if (e.getSource() == wButton) {
                    setButtonEvent(false);
                    message = "522|PUT|" + parentApplet.groupId + "|W";
                    sendToServer(message);
                }

                else if (e.getSource() == exitButton) {

                    // Leaving notifies the server first, then flips the card layout back to the
                    // lobby and resets the lobby's buttons.
                    sendToServer("582|EXIT_ROOM|" + parentApplet.playerId);
                    parentApplet.godoriCardLayout.show(parentApplet.cardPanel, "LobbyPanel");
                    parentApplet.buttonDefaultSetting();
                }
            }
        };

        chatField.addActionListener(al);
        mButton.addActionListener(al);
        wButton.addActionListener(al);
        exitButton.addActionListener(al);

        FocusListener fl = new ClientRoomFocusAdapter(this);
        playerList.addFocusListener(fl);
        chatArea.addFocusListener(fl);
        chatField.requestFocus();

        // Off-screen buffer sized to the whole applet at the time init runs.
        offImage = parentApplet.createImage(parentApplet.getSize().width, parentApplet.getSize().height);
        offGraphics = offImage.getGraphics();
    }


    /**
     * Paints synchronously on the calling thread instead of queuing a repaint; getGraphics yields
     * null when the panel is not displayable, so dispose runs only when a context was obtained.
     */
    public void repaint() {
        Graphics g = this.getGraphics();
        paint(g);
        if (g != null) g.dispose();
    }

    public void messageBoard(String message) {
        // Wraps the text in blank lines and a bracketed prefix so system notices stand out from
        // chat lines in chatArea.
        chatArea.append("\n" + "[메시지] " + message + "\n" + "\n");
    }

    /**
     * The SocketException is passed on unchanged so callers can react to a lost connection.
     */
    public String receiveMessage() throws SocketException {
        try {
            return parentApplet.receiveMessage();
        } catch (SocketException se) {
            throw se;
        }
    }

    public void sendToServer(String message) {
        parentApplet.sendToServer(message);
    }

    /**
     * The flag sets only the M and W buttons; exit is forced on in every case, so leaving is
     * always possible.
     */
    public void setButtonEvent(boolean falg) {
        mButton.setEnabled(falg);
        wButton.setEnabled(falg);
        exitButton.setEnabled(true);
    }

    public void startGame() {
        setButtonEvent(true);
    }

    public void initGame() {
        setButtonEvent(false);
    }

    public void finishGame() {
        setButtonEvent(false);
    }

	/**
	 * "M" maps to 0 and "W" to 1; any other value leaves myX as it was, so the previous pick is
	 * replayed, and if none was ever seen the method returns early.
	 */
	public void myPut(String myPae){
		Image[] imageArray = new Image[2];

		if( "M".equals(myPae))
		{
			myX = 0;
		}else if( "W".equals(myPae) )
		{
			myX = 1;
		}
		if( myX < 0 ) return; // 아직 M/W를 낸 적이 없다
		imageArray[0] = mImage;
		imageArray[1] = wImage;

		for(int i=0 ; i<20; i++ )
		{
			leftMW.setImage( imageArray[(i + myX)%2] );

			try
			{
				Thread.sleep(50);
			}
			catch(InterruptedException ex)
			{

			}
		}

	 leftMW.setImage( imageArray[myX] );
	}

	/**
	 * Same as myPut, but for the opponent's canvas and yourX.
	 */
	public void yourPut(String yourPae){
		Image[] imageArray = new Image[2];

		if( "M".equals(yourPae))
		{
			yourX = 0;
		}else if( "W".equals(yourPae) )
		{
			yourX = 1;
		}
		if( yourX < 0 ) return; // 아직 M/W를 낸 적이 없다
		imageArray[0] = mImage;
		imageArray[1] = wImage;

		for(int i=0 ; i<20; i++ )
		{
			rightMW.setImage( imageArray[(i + yourX)%2] );

			try
			{
				Thread.sleep(50);
			}
			catch(InterruptedException ex)
			{

			}
		}

		 rightMW.setImage( imageArray[yourX] );
	}

	/**
	 * Animates both canvases in lockstep. Unknown values keep the old index, and the animation is
	 * skipped if either side has never shown a pick.
	 */
	public void animatePut(String playerPae1, String playerPae2){
		Image[] imageArray = new Image[2];

		if( "M".equals(playerPae1))
		{
			myX = 0;
		}else if( "W".equals(playerPae1) )
		{
			myX = 1;
		}

		if( "M".equals(playerPae2))
		{
			yourX = 0;
		}else if( "W".equals(playerPae2) )
		{
			yourX = 1;
		}
		if( myX < 0 || yourX < 0 ) return; // 아직 M/W를 낸 적이 없다
		imageArray[0] = mImage;
		imageArray[1] = wImage;

		for(int i=0 ; i<20; i++ )
		{
			leftMW.setImage( imageArray[(i + myX)%2] );
			rightMW.setImage( imageArray[(i + yourX)%2] );

			try
			{
				Thread.sleep(50);
			}
			catch(InterruptedException ex)
			{

			}
		}

	 leftMW.setImage( imageArray[myX] );
	 rightMW.setImage( imageArray[yourX] );
	}


	/**
	 * Each info string is "groupId,pick". If our groupId matches the first group, its pick goes to
	 * the left canvas. Example: "g1,M" and "g2,W" with groupId g2 becomes animatePut("W", "M"). A
	 * missing token throws NoSuchElementException.
	 */
	public void putGame(String playerInfo1 , String playerInfo2){
	   StringTokenizer st = null;

	   st = new StringTokenizer(playerInfo1, ",");
	   String groupId1 = st.nextToken();
	   String groupMW1 = st.nextToken();

	   st = new StringTokenizer(playerInfo2, ",");
	   st.nextToken();
	   String groupMW2 = st.nextToken();

	   if( parentApplet.groupId.equals(groupId1)){
		   animatePut(groupMW1, groupMW2);
	   }
	   else{
		   animatePut(groupMW2, groupMW1);
	   }
	}

    /**
     * Info strings are "groupId,points". Our own group always goes on the left label, e.g.
     * "[g1:30]", and the other group on the right.
     */
    public void putPoint(String playerInfo1 , String playerInfo2){
	   StringTokenizer st = null;

	   st = new StringTokenizer(playerInfo1, ",");
	   String groupId1 = st.nextToken();
	   String groupPoint1 = st.nextToken();

	   st = new StringTokenizer(playerInfo2, ",");
	   String groupId2 = st.nextToken();
	   String groupPoint2 = st.nextToken();

	   if( parentApplet.groupId.equals(groupId1)){
		   playerId1Label.setText("[" + groupId1 + ":" + groupPoint1 + "]");
		   playerId2Label.setText("[" + groupId2 + ":" + groupPoint2 + "]");
	   }else{
		   playerId1Label.setText("[" + groupId2 + ":" + groupPoint2 + "]");
		   playerId2Label.setText("[" + groupId1 + ":" + groupPoint1 + "]");
	   }

    }




    /**
     * A null argument keeps the current list; an empty string clears it, because removeAll runs
     * and the tokenizer yields nothing.
     */
    public void updateUserList(String playerIds) {
		if (playerIds == null) return;

                StringTokenizer st = new StringTokenizer(playerIds, ",");

		playerList.removeAll();

		while (st.hasMoreTokens()) {
			playerList.add(st.nextToken());
		}
    }


    public void processMessage(String receive) {
    	// Fields are split on '|'; the first is the numeric command code that selects a branch,
    	// and unknown codes are ignored.
    	StringTokenizer st = new StringTokenizer(receive, "|");
        String command = st.nextToken();

        if ("700".equals(command)) {
    		String messageType       = st.nextToken();
    		String fromPlayerId = st.nextToken();
    		String toPlayerId   = st.nextToken();
    		// nextToken("\n") switches the delimiter and returns the rest of the line, which still
    		// starts with the '|' left over from the previous field; substring(1) drops it.
    		// Example: "700|BROADCAST|a|*|hi|there" gives "hi|there", keeping pipes inside the
    		// chat text. An empty text throws NoSuchElementException.
    		String chatStr  = st.nextToken("\n").substring(1);

    		chatArea.append(chatStr + "\n");
        }

        else if ("702".equals(command)) {
    		String messageType       = st.nextToken();
    		String fromPlayerId = st.nextToken();
    		String toPlayerId   = st.nextToken();
    		String chatStr  = st.nextToken("\n").substring(1);

    		chatArea.append(chatStr + "\n");
    	}

        else if ("704".equals(command)) {
    		String messageType       = st.nextToken();
    		String fromPlayerId = st.nextToken();
    		String groupId      = st.nextToken();
    		String chatStr  = st.nextToken("\n").substring(1);

    		chatArea.append(chatStr + "\n");
    	}

        else if ("712".equals(command)) {
    		String roomId     = st.nextToken();
    		String roomTitle  = st.nextToken();
    		// The third field is the comma-separated list of player ids handed to updateUserList.
    		String playerIds  = st.nextToken();
                updateUserList(playerIds);
    	}

        else if ("720".equals(command)) {
    		String player1Id   = st.nextToken();
    		String player2Id   = st.nextToken();

    		// 720 opens a round by enabling the pick buttons; 721 below closes them again.
    		startGame();
    	}

        else if ("721".equals(command)) {
    		String player1Id   = st.nextToken();
    		String player2Id   = st.nextToken();

    		initGame();
    	}

        else if ("722".equals(command)) {
    		// The first field after the code is skipped. The two player infos animate both picks,
    		// then the buttons are disabled until the next 720.
    		st.nextToken();
    		String player1Info   = st.nextToken();
    		String player2Info   = st.nextToken();

    		putGame(player1Info , player2Info);
    		finishGame();
    	}

        else if ("723".equals(command)) {
				st.nextToken();
				String groupId  = st.nextToken();
				String mw  = st.nextToken();

				// Only our own group's pick is echoed to the board and animated on the left; a
				// pick from another group is ignored by this branch.
				if( parentApplet.groupId.equals( groupId ) ) {
					if( "M".equals( mw ) ) {
						messageBoard("[M]을 냈습니다.");
					}
					else if( "W".equals( mw ) ) {
						messageBoard("[W]를 냈습니다.");
					}
					else {
						messageBoard("[XXX]를 냈습니다.");
					}

					myPut(mw);
				}
		}

        else if ("724".equals(command)) {
				st.nextToken();
				String player1Info = st.nextToken();
				String player2Info = st.nextToken();

				// Field layout matches 722: one skipped field, then two "groupId,points" infos.
				putPoint(player1Info ,  player2Info);
		}

        else if ("780".equals(command)) {
			st.nextToken();
			String playerId = st.nextToken();

			// The named player goes on the left label and ends our round when it is us, otherwise
			// on the right label. Either way we reply with a 512 line carrying our playerId and
			// roomId.
			if (parentApplet.playerId.equals(playerId)) {
				playerId1Label.setText(playerId);
				finishGame();
			} else {
				playerId2Label.setText(playerId);
			}

			sendToServer("512|" + parentApplet.playerId + "|" + parentApplet.roomId);
		}

        else if ("782".equals(command)) {
			String player1Id = st.nextToken();
			String player2Id = st.nextToken();

			// The room is closed on the server side, so buttons are disabled and the view returns
			// to the lobby, as on a local exit.
			finishGame();

			parentApplet.godoriCardLayout.show(parentApplet.cardPanel, "LobbyPanel");
		 	parentApplet.buttonDefaultSetting();
		}

        else if ("799".equals(command)) {
    		st.nextToken();
    		// Only the second field is shown, so board text ends at its first '|'.
    		String message  = st.nextToken();

    		messageBoard(message);
    	}
    }
}
