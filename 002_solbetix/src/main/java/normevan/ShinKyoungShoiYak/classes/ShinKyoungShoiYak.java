package normevan.ShinKyoungShoiYak.classes;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.net.URL;

/**
 * 신경 쇠약 게임
 *
 */
public class ShinKyoungShoiYak extends Applet implements Runnable {

	final static int LEVEL_MAX = 10;
	final static int IMAGE_NUM = 12;		// 패의 종류 수
	final static int IMAGE_NUM_ROW = 4;
	final static int IMAGE_NUM_COL = 6;
	final static int PANEL_NUM = 24;
	final static int TIMEOVER = 60;
	final static int TIMEDEADLINE_DOWN = 5;
	final static int MISMATCH_DELAY = 250;
	Panel gameBoard;						// 도화지
	ImageCanvas[] imageCanvas;				// 메인 패
	ImageCanvas oldImage;
	Image[][] images;	

	// 버튼
	Button startStopButton;

	// 라벨
	Panel statusPanel;
	Label imageLabel;
	Choice imageChoice;
	Label powerLabel;
	Label scoreLabel;
	TextField scoreField;

	// 기타
	public boolean gameFlag;
	int currentFrontNum;
	int matchedNum;
	int selectedImage;
	long startTime;
	long elapsedTime;
	Thread elapsedThread;
	int level;
	int score;
	int imageDirs;
	ProgressiveBar timeBar;

	// 사운드
	AudioClip timerClip;
	AudioClip nextClip;
	AudioClip gameoverClip;
	AudioClip clickClip;
	AudioClip correctClip;
	AudioClip incorrectClip;

	// 그림
	Image logoImage;
	MediaTracker tracker;
	Toolkit tk;
	LoadingBarWindow loadingBarWindow;
	int countImagesLoaded;
	

	public ShinKyoungShoiYak ()
	{
		super ();
		throw new Error ("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.ShinKyoungShoiYak.classes\n");
	}

	public void init ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void congraturation ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void scoreBoard ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void timeover ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void clearGame ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void initGame ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void startGame ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void stopGame ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void start ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void stop ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void run ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	private void getImagesFromZip (int dirId, String dir)
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public AudioClip getAudioClip (URL url, String name)
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	private void loadImages (int dirId, String dir)
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	private void loadSounds ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

}
