package normevan.MW.src;

import java.awt.Choice;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.net.SocketException;

/**
 * ClientRoom shows the player what's happening in a room.
 *  Actual card game starts here.
 */

public class ClientRoom extends Panel {

	ClientLobby parentApplet;

	// Background
	Image backgroundImage;
	
	// ImageCanvas for background image 2
	ImageCanvas backgroundCanvas;
	
	// Buttons
	ImageButton mButton;
	ImageButton wButton;
	ImageButton exitButton;
	
	//Canvas
	ImageCanvas leftMW, rightMW;		// left amd right imageCanvas
	Image mImage, wImage;

	// images
	Image[] mButtonImage;
	Image[] wButtonImage;
	Image[] exitButtonImage;
	
	// labels
	Label playerId1Label, playerId2Label;
	Label pointLabel;

	
	// Player-Table that shows who join in room
	List playerList;
	
	// input area 
	TextArea chatArea;
	TextField chatField;
	Choice chatChoice;

	/* double buffering */
	Image offImage;
	Graphics offGraphics;

	int myX;
	int yourX;

	
	public ClientRoom(ClientLobby parentApplet) {
        this.parentApplet = parentApplet;
	}

	public void init(ClientLobby parentApplet) {

		
	}

	public void init() {

	}

	public void repaint() {
		
		
	}

	/**
	 * Show received message to client's message window.
	 */
    public void messageBoard (String message) {
    	
    }

	/**
	 * Receive message from ClientLobby.
	 */
    public String receiveMessage() throws SocketException{
		
    	return "No Message From ClientLobby";
	}

	/**
	 * Send message to ClientLobby.
	 */
	public void sendToServer (String message) {

    }

	public void setButtonEvent(boolean falg) {

	}

    /**
	 * Set buttons true after game starts.
	 */
	public void startGame(){
		
	}

	
	public void initGame() {
		
	}
    
	public void finishGame() {
		
	}

	/**
	 * put "my" Card on the table. Send message to Server.
	 */
	public void myPut(String pae) {

	}
	
	/**
	 * put "your" Card on the table (after message from server)
	 */
	public void yourPut(String pae) {
	
	}
	
	public void animatePut (String playerPae1, String playerPae2) {
		
	}
	
	public void putGame(String playerInfo1, String playerInfo2) {

	}
		
	public void putPoint (String playerInfo1, String playerInfo2) {
	
	}

    public void updateUserList (String playerIds) {  // list of player on current room
    	
    }
        
	/**
	 * Process messages received from Applet.
	 */
	public void processMessage(String receive) {
		
	}

}
