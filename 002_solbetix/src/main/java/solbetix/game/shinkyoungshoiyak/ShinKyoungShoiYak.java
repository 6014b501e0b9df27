/*
 * A memory card-matching applet. init reads its parameters, shows a loading window and loads one
 * zip of 12 card images per image set plus six sounds. It then builds a 4x6 grid of 24 cards and a
 * status bar. Start shuffles 12 pairs face down and launches a timer thread. The shared mouse
 * handler turns two cards up and either keeps them as a match or flips them back after a short
 * delay. Clearing all 12 pairs starts the next level with 5 fewer seconds, up to level 10. The
 * timer thread ends when gameFlag is cleared or elapsedThread no longer refers to it.
 */
package solbetix.game.shinkyoungshoiyak;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
	/**
	 * Each level's limit is TIMEOVER minus (level-1) times this, so level 10 gets 60 - 45 = 15
	 * seconds.
	 */
	final static int TIMEDEADLINE_DOWN = 5;
	/**
	 * Milliseconds a mismatched pair stays visible before being turned back.
	 */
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
	/**
	 * Cards turned up in the current attempt, 0 to 2; the mouse handler ignores clicks at 2.
	 */
	int currentFrontNum;
	/**
	 * Pairs matched on this level; reaching IMAGE_NUM ends the level.
	 */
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
	/**
	 * Progress counter shared by image loading and sound loading; loadSounds resets it.
	 */
	int countImagesLoaded;
	

	public ShinKyoungShoiYak ()
	{
		super ();
	}

	public void init ()
	{
		String imageDir = getParameter("imageDir");
		// Integer.parseInt throws NumberFormatException when imageDirs is absent or not a number,
		// which stops init.
		imageDirs = Integer.parseInt(getParameter("imageDirs"));

		// 로고를 읽어 로딩창을 띄운다.
		logoImage = getImage(getDocumentBase(), imageDir + "/logo.gif");
		if (tracker == null) tracker = new MediaTracker(this);
		tracker.addImage(logoImage, 0);
		// Waiting for the logo lets the loading window draw it immediately.
		try { tracker.waitForAll(); } catch (InterruptedException e) { System.out.println(e); }

		loadingBarWindow = new LoadingBarWindow(logoImage, "loading images...");
		loadingBarWindow.show();

		// 그림 묶음마다 zip 하나
		images = new Image[imageDirs][];
		imageChoice = new Choice();
		countImagesLoaded = 0;
		// The Choice is filled in the same order as images, so getSelectedIndex can be used
		// directly as the index into images.
		for (int i = 0; i < imageDirs; i++)
		{
			String dir = getParameter("imageDir[" + i + "]");
			loadImages(i, imageDir + "/" + dir);
			imageChoice.add(dir);
		}

		loadingBarWindow.setMessage("loading sounds...");
		loadingBarWindow.setStatusLevel(0);
		loadSounds();
		loadingBarWindow.dispose();

		// 도화지와 패
		gameBoard = new Panel(new GridLayout(IMAGE_NUM_ROW, IMAGE_NUM_COL, 4, 4));
		imageCanvas = new ImageCanvas[PANEL_NUM];
		MouseListener ml = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				ImageCanvas card = (ImageCanvas)e.getSource();
				// Clicks are ignored with no game running, after two cards are already up, or on a
				// face-up card, which also covers cards already matched.
				if (!gameFlag || currentFrontNum >= 2 || card.getState() == ImageCanvas.STATE_FRONT)
					return;
				clickClip.play();
				card.setState(ImageCanvas.STATE_FRONT);
				currentFrontNum++;
				if (oldImage == null)
				{
					oldImage = card;
					return;
				}
				// Turned-up cards are never clickable, so oldImage and card are always different
				// cards; ImageCanvas.equals decides whether they match.
				if (oldImage.equals(card))
				{
					// 같은 종류: 둘 다 앞면으로 둔다.
					correctClip.play();
					matchedNum++;
					// A match is worth ten times the level, e.g. 30 points on level 3.
					score += level * 10;
					scoreBoard();
				}
				else
				{
					// 다른 종류: 잠시 보여 주고 다시 뒤집는다.
					incorrectClip.play();
					// The handler sleeps on the event thread, so pending drawing is flushed first
					// or the second card might never appear before it turns back.
					getToolkit().sync();	// 그린 패를 화면에 바로 내보낸다.
					try { Thread.sleep(MISMATCH_DELAY); } catch (InterruptedException ie) {}
					oldImage.setState(ImageCanvas.STATE_BACK);
					card.setState(ImageCanvas.STATE_BACK);
				}
				// The attempt resets after either outcome so the next click starts a new pair.
				oldImage = null;
				currentFrontNum = 0;
				if (matchedNum == IMAGE_NUM)
					congraturation();
			}
		};
		for (int i = 0; i < PANEL_NUM; i++)
		{
			imageCanvas[i] = new ImageCanvas();
			imageCanvas[i].addMouseListener(ml);
			gameBoard.add(imageCanvas[i]);
		}

		// 하단 패널
		startStopButton = new Button("Start");
		imageLabel = new Label("그림");
		powerLabel = new Label("시간");
		timeBar = new ProgressiveBar(TIMEOVER);
		scoreLabel = new Label("점수");
		scoreField = new TextField(6);
		scoreField.setEditable(false);
		statusPanel = new Panel();
		statusPanel.add(startStopButton);
		statusPanel.add(imageLabel);
		statusPanel.add(imageChoice);
		statusPanel.add(powerLabel);
		statusPanel.add(timeBar);
		statusPanel.add(scoreLabel);
		statusPanel.add(scoreField);

		setLayout(new BorderLayout(4, 4));
		add("Center", gameBoard);
		add("South", statusPanel);

		startStopButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (gameFlag)
				{
					stopGame();
				}
				else
				{
					// 그림을 읽지 못한 묶음으로는 시작하지 않는다.
					for (int i = 0; i < IMAGE_NUM; i++)
					{
						// Every one of the 12 slots of the chosen set must have loaded; slots stay
						// null when the zip failed or lacked an entry.
						if (images[selectedImage][i] == null)
						{
							showStatus("그림이 없어 시작할 수 없습니다: " + imageChoice.getSelectedItem());
							return;
						}
					}
					clearGame();
					startGame();
				}
			}
		});
		imageChoice.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				selectedImage = imageChoice.getSelectedIndex();
			}
		});

		clearGame();
		validate();
	}

	public void congraturation ()
	{
		nextClip.play();
		// startGame keeps level and score, so points accumulate across levels; only after level 10
		// is the game stopped.
		if (level < LEVEL_MAX)
		{
			level++;
			showStatus("Level " + level);
			startGame();
		}
		else
		{
			stopGame();
			Component c = this;
			while (!(c instanceof Frame)) c = c.getParent();
			new WarningDialog((Frame)c, "축하합니다", "모든 단계를 마쳤습니다. 점수: " + score).show();
		}
	}

	public void scoreBoard ()
	{
		scoreField.setText("" + score);
	}

	public void timeover ()
	{
		gameoverClip.play();
		stopGame();
		Component c = this;
		while (!(c instanceof Frame)) c = c.getParent();
		new WarningDialog((Frame)c, "시간 초과", "시간이 다 되었습니다. 점수: " + score).show();
	}

	// 게임 종료 후 정리하기
	public void clearGame ()
	{
		// Level and score are reset only here, not in initGame, which is what lets them carry over
		// between levels.
		level = 1;
		score = 0;
		scoreBoard();
		for (int i = 0; i < PANEL_NUM; i++)
			imageCanvas[i].setState(ImageCanvas.STATE_BACK);
	}

	// 패 12종을 두 장씩 섞어 뒷면으로 깔고, 단계의 시간을 정한다.
	public void initGame ()
	{
		int[] ids = new int[PANEL_NUM];
		for (int i = 0; i < PANEL_NUM; i++)
			ids[i] = i % IMAGE_NUM;
		// Fisher-Yates shuffle: each position i swaps with a random position r in 0..i.
		for (int i = PANEL_NUM - 1; i > 0; i--)
		{
			int r = (int)(Math.random() * (i + 1));
			int t = ids[i];
			ids[i] = ids[r];
			ids[r] = t;
		}
		for (int i = 0; i < PANEL_NUM; i++)
		{
			imageCanvas[i].setId(ids[i]);
			imageCanvas[i].setImage(images[selectedImage][ids[i]]);
			imageCanvas[i].setState(ImageCanvas.STATE_BACK);
		}
		oldImage = null;
		currentFrontNum = 0;
		matchedNum = 0;
		// Level 4, for example, gets 60 - 3*5 = 45 seconds.
		int limit = TIMEOVER - (level - 1) * TIMEDEADLINE_DOWN;
		timeBar.setMaxTime(limit);
		timeBar.setTime(limit);
	}

	public void startGame ()
	{
		initGame();
		gameFlag = true;
		startTime = System.currentTimeMillis();
		elapsedTime = 0;
		// Any earlier timer thread exits on its next check because elapsedThread no longer refers
		// to it.
		elapsedThread = new Thread(this);
		elapsedThread.start();
		startStopButton.setLabel("Stop");
		imageChoice.setEnabled(false);
	}

	public void stopGame ()
	{
		gameFlag = false;
		// With the reference cleared, run leaves its loop after its current sleep.
		elapsedThread = null;
		startStopButton.setLabel("Start");
		imageChoice.setEnabled(true);
	}

	public void start ()
	{
		// Resumes the timer after the applet's stop; elapsed time is still measured from the
		// original startTime.
		if (gameFlag && elapsedThread == null)
		{
			elapsedThread = new Thread(this);
			elapsedThread.start();
		}
	}

	public void stop ()
	{
		elapsedThread = null;
		timerClip.stop();
	}

	// 1초마다 남은 시간을 보이고, 다 되면 timeover
	public void run ()
	{
		Thread thisThread = Thread.currentThread();
		// The limit is read once, so the level's time is fixed for this thread's lifetime.
		int limit = timeBar.getMaxTime();
		while (gameFlag && elapsedThread == thisThread)
		{
			try { Thread.sleep(1000); } catch (InterruptedException e) {}
			// Checking again after the sleep keeps a game stopped during that second from reaching
			// timeover.
			if (!gameFlag || elapsedThread != thisThread)
				break;
			// Elapsed time comes from the clock rather than a tick count, so late wake-ups do not
			// make the timer drift.
			elapsedTime = (System.currentTimeMillis() - startTime) / 1000;
			if (elapsedTime >= limit)
			{
				timeBar.setTime(0);
				timeover();
				break;
			}
			timeBar.setTime(limit - (int)elapsedTime);
			timerClip.play();
		}
	}

	private void getImagesFromZip (int dirId, String dir)
	{
		try
		{
			URL url = new URL(getDocumentBase(), dir + "/images.zip");
			ZipInputStream zipIn = new ZipInputStream(new DataInputStream(url.openStream()));
			try
			{
				ZipEntry entryIn = null;
				if (tk == null) tk = Toolkit.getDefaultToolkit();
				while ((entryIn = zipIn.getNextEntry()) != null)
				{
					String entryName = entryIn.getName();
					int len = (int)entryIn.getSize();
					byte[] bytes = new byte[len];
					int currPos = 0;
					// read may return fewer bytes than asked, so it loops until the entry's
					// declared size is filled.
					while (len > 0)
					{
						int bytesRead = zipIn.read(bytes, currPos, len);
						currPos += bytesRead;
						len -= bytesRead;
					}
					for (int i = 0; i < IMAGE_NUM; i++)
					{
						// Only entries named 1.gif to 12.gif are kept, stored at the number minus
						// one (7.gif goes to slot 6); other entries are read and discarded.
						if (("" + (i + 1) + ".gif").equals(entryName))
						{
							images[dirId][i] = tk.createImage(bytes);
							// Tracker ID dirId+1 lets loadImages wait on just this set; ID 0 holds
							// the logo.
							tracker.addImage(images[dirId][i], dirId + 1);
							countImagesLoaded++;
							// With 2 sets, 24 images in total, the 6th image gives 6/24, which is
							// 25 percent.
							int statusLevel = (int)(((double)countImagesLoaded / (double)(imageDirs * IMAGE_NUM)) * 100.0);
							loadingBarWindow.setStatusLevel(statusLevel);
							break;
						}
					}
				}
			}
			finally
			{
				zipIn.close();	// 읽다가 예외가 나도 닫는다.
			}
		}
		catch (Exception e)
		{
			// On failure the set keeps whatever slots were filled, and the Start button refuses
			// it.
			e.printStackTrace();
			showStatus("그림을 읽지 못했습니다: " + dir + "/images.zip (" + e + ")");
		}
	}

	/**
	 * Playing and stopping at once forces each clip to load during the loading screen; the
	 * progress divisor of 6 matches the six clips loadSounds requests.
	 */
	public AudioClip getAudioClip (URL url, String name)
	{
		AudioClip audioClip = super.getAudioClip(url, name);
		// 한 번 틀어서 읽어 둔다.
		audioClip.play();
		audioClip.stop();
		countImagesLoaded++;
		loadingBarWindow.setStatusLevel((int)((countImagesLoaded / 6.0) * 100.0));
		return audioClip;
	}

	private void loadImages (int dirId, String dir)
	{
		if (tracker == null) tracker = new MediaTracker(this);
		// A fresh array per set means missing entries stay null for the check at Start.
		images[dirId] = new Image[IMAGE_NUM];
		try
		{
			getImagesFromZip(dirId, dir);
			tracker.waitForID(dirId + 1);
		}
		catch (Exception e)
		{
			System.out.println("Exception:" + e);
		}
	}

	private void loadSounds ()
	{
		String imageDir = getParameter("imageDir");
		// Restarting the counter makes sound progress run from 0 to 100 independently of the
		// images.
		countImagesLoaded = 0;
		timerClip = getAudioClip(getDocumentBase(), imageDir + "/timer.au");
		nextClip = getAudioClip(getDocumentBase(), imageDir + "/next.au");
		gameoverClip = getAudioClip(getDocumentBase(), imageDir + "/gameover.au");
		clickClip = getAudioClip(getDocumentBase(), imageDir + "/click.au");
		correctClip = getAudioClip(getDocumentBase(), imageDir + "/correct.au");
		incorrectClip = getAudioClip(getDocumentBase(), imageDir + "/incorrect.au");
		loadingBarWindow.setStatusLevel(100);
	}

}
