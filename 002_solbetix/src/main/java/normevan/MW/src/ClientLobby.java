/*
 * Applet front end for a game lobby. init reads the player id and server host from applet
 * parameters and falls back to a default id and to the host already held in a static field. It
 * then records the player's identity. The class holds a socket with a text reader and writer for
 * the server, the lobby's AWT widgets and button images, and fields for a card layout, a lobby
 * panel and a ClientRoom board panel. It is a Runnable, and its start, stop and destroy are
 * synchronized on the applet instance.
 */
package normevan.MW.src;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Image;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;

/**
 * ClientLobby is the applet the player sees first.
 * From the lobby the player moves on into a game room.
 */
public class ClientLobby extends Applet implements Runnable {
	// thread
	Thread clientLobbyThread;
	private AppletContext appletContext;
	
	// Client-Server Socket
	static String KAWUI_BAWUI_BO_GAME_SERVER;
	/**
	 * Same value as PpiKki.MW_GAME_PORT, so client and server must change this number together.
	 */
	static final int KAWUI_BAWUI_BO_GAME_PORT = 4001;
	public Socket socket;
					
	// IO with Server
	public BufferedReader is;
	/**
	 * Text streams over socket, read line by line with is and written with os.
	 */
	public PrintWriter os;
	
	// ID
	String roomId;					// id of room 
	String groupId;					// id of group
	String playerId;				// id of Player(me or other people) 
	String playerName;
	String exitPageURL;
	
	// Background Image
	Image logoImage;
	Image backgroundImage;
	
	// ImageCanvas for background image
	ImageCanvas backgroundCanvas;
	
	// Button
	int[] roomButtonX;
	ImageButton[] roomButton;
	Image[][] roomButtonImage;
	ImageButton joinButton;
	ImageButton loginButton;
	ImageButton regiButton;
	ImageButton teamListButton;
	ImageButton lobbyInfoButton;
	ImageButton exitButton;
	
	// image button [room]	
	static final int IMAGE_NUM = 37;
	Image[] joinButtonImage;
	Image[] loginButtonImage;
	Image[] regiButtonImage;
	Image[] teamListButtonImage;
	Image[] lobbyInfoButtonImage;
	Image[] exitButtonImage;
		
	// TextField & Area (Lobby)
	TextField roomField;
	TextField idField;
	TextField passwordField;
	TextArea chatArea;
	TextField chatField;
	Choice chatChoice;
	List infoList;
	
	// Card
	CardLayout godoriCardLayout;
	Panel cardPanel;
	Panel lobbyPanel;
	ClientRoom boardPanel;

	/* image loading */
	int countImagesLoaded;
	Toolkit toolkit;
	MediaTracker mwTrack;

	// Canvas & Panel
	LoadingBarWindow loadingBarWindow;
	
	
	public ClientLobby() {
	}
	
	public void init () {
		
		// getParameter returns null when the applet tag has no such parameter.
		String id = this.getParameter("id");
		String host = this.getParameter("host");

		// A parameter whose text is the word null counts as absent, so host falls back to the
		// static field, which stays null unless something has already assigned it.
		if (host == null || host.equals("null"))
			host = ClientLobby.KAWUI_BAWUI_BO_GAME_SERVER;

		// Writing back to the static field makes the chosen host visible to every reader of
		// ClientLobby.KAWUI_BAWUI_BO_GAME_SERVER in the same class loader.
		ClientLobby.KAWUI_BAWUI_BO_GAME_SERVER = host;
		
		// Same rule as for host: a missing id or the text null gives the default id kawui2.
		if (id == null || id.equals("null")) {
         	id = "kawui2";
        }
       	
       	System.out.println(id);
       	System.out.println();
		// After init only the player id is known, and room, group and display name start out null.
		this.roomId = null;
		this.groupId = null;
		this.playerId = id;
		this.playerName = null;
		
		// Six rows of two images, the row count matching ServerPlayer.ROOM_NUM.
		this.roomButtonImage = new Image[6][2]; 
	}
		
	public Panel initLobbyPanel() {
		return null;
		
	}

	public void buttonDefaultSetting() {
		
	}

	private void connect() {
		
		
	}

	public synchronized void start() {
		
	}
	
	public synchronized void stop() {
	
	}

	public synchronized void destroy() {
	
	}
	
	public void sendToServer (String message) {
		
	}
	
    /**
     * Returns the four-letter string null rather than a null reference, so a caller must test it
     * with equals.
     */
    public String receiveMessage() throws SocketException {
    	
		return "null";
	}
    
    public void messageBoard (String message) {
    
    }
    
    public void updateRoomList (String roomIds) {
    	
    }
    
    public void updateUserList (String roomId, String playerIds) {  // list of player on specific room
    	
    }
    
    public void updateGroupList (String groupIds) {
    
    }
    
    public void updateGroupUserList (String groupId, String playerIds) {
    
    }
    
    public void defaultButtonSetting() {
    
    }

	public void loginButtonSetting () {
    
    }
    
	public void run () {
	
	}
	
    public void processMessage (String receive) {
        
    }

   	private void getImagesFromZip() {
    }

	/**
	 * getContent returns whatever object the URL's content handler builds, and the cast throws
	 * when that is not an AudioClip. The catch turns that and any I/O error into a printed message
	 * and a null return.
	 */
	public AudioClip getAudioClip(URL url, String name) {
	    try {
	        return ((AudioClip)(url.getContent()));
	        
	    } catch (Exception e) {
	        System.out.println("Exception in getAudioClipNew: " + e);
	        return null;
	    }
	}
	
	private void loadImages() {
    }

	private void loadSounds() {
	}
}
