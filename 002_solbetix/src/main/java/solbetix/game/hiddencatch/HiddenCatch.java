/*
 * Runs a spot-the-difference applet in which two canvases side by side show the two pictures of
 * one set, and a click on either is checked through ImageCanvas.correctArea. A new difference is
 * marked on both canvases for 10 points, and a miss costs one life. Finding every difference
 * moves, through levelUp, to the next set not yet played this game, until LEVEL_MAX is reached or
 * every set is done. init reads each set's pictures and difference rectangles behind a loading
 * window, and a timer thread running run advances the time bar each second and ends the game at
 * the timeover parameter.
 */
package solbetix.game.hiddencatch;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;

import solbetix.game.shinkyoungshoiyak.WarningDialog;

public class HiddenCatch extends Applet implements Runnable {
  final static int LEVEL_MAX = 10;
  final static int LIFE_MAX = 10;
  final static int IMAGE_NUM = 2;
  final static int IMAGE_NUM_ROW = 1; // = IMAGE_NUM / IMAGE_NUM_COL
  final static int IMAGE_NUM_COL = 2;
  final static int PANEL_NUM = IMAGE_NUM;
  /**
   * Read from the timeover parameter in init before the time bar is built from it; being static,
   * it is shared by every instance of this class.
   */
  static int TIMEOVER;
  final static int MISMATCH_DELAY = 250; // 0.25초

  /**
   * Difference rectangles for each picture set, read from that set's mismatch.txt.
   */
  Rectangle[][] rect;
  
  // 게임판
  Panel         gameBoard;
  ImageCanvas[] imageCanvas;
  Image         lifeImage;

  Image[][] images;

  // 버튼이 있는 하단 패널
  Panel     statusPanel;
  Button    startStopButton;
  Choice    imageChoice;
  Label     lifeLabel;
  Label     elapsedTimeLabel;
  Label     powerLabel;
  Label     scoreLabel;
  TextField scoreField;

  // 스레드 관련 변수
  public boolean   gameFlag;

  /**
   * Differences found in the current picture.
   */
  int       matchedNum;
  int       selectedImage;
  long      startTime, elapsedTime; // 시작 이후로 지난 시간을 재기 위함
  Thread    elapsedThread;

  // 초기 값 변수
  int       level;     // 단계
  int       score;     // 점수
  /**
   * One flag per picture set, set by initGame once the set is dealt, so levelUp skips sets already
   * played in this game.
   */
  boolean[] hitTable;
  ProgressiveBar progressiveBar;
  LifeBar       lifeBar;

  public void init() {
    String imageDir = getParameter("imageDir");
    int imageDirs = Integer.parseInt(getParameter("imageDirs"));
    TIMEOVER = Integer.parseInt(getParameter("timeover"));

    // 로딩 창을 띄우고 그림과 틀린 곳 자료를 읽는다.
    MediaTracker tracker = new MediaTracker(this);
    Image logoImage = getImage(getDocumentBase(), imageDir + "/logo.jpg");
    lifeImage = getImage(getDocumentBase(), imageDir + "/life.gif");
    // Logo and life images load first under tracker id 0, so the loading window can show the logo.
    tracker.addImage(logoImage, 0);
    tracker.addImage(lifeImage, 0);
    try {tracker.waitForAll();} catch (InterruptedException ex) {}
    LoadingBarWindow loadingBarWindow = new LoadingBarWindow(logoImage, "그림을 읽고 있습니다...");
    loadingBarWindow.show();

    imageChoice = new Choice();
    images = new Image[imageDirs][IMAGE_NUM];
    rect = new Rectangle[imageDirs][ImageCanvas.MISMATCH_NUM];
    for (int i = 0; i < imageDirs; i++) {
      String dir = imageDir + "/" + getParameter("imageDir[" + i + "]") + "/";
      imageChoice.add(getParameter("imageDir[" + i + "]"));
      for (int j = 0; j < IMAGE_NUM; j++) {
        images[i][j] = getImage(getDocumentBase(), dir + "image" + j + ".jpg");
        // Pictures use tracker id 1, so waitForID(1) below waits for this set and every earlier
        // one.
        tracker.addImage(images[i][j], 1);
      }
      try {
        // Each line holds four whitespace-separated integers for one difference. A missing file or
        // a malformed line raises an exception that is only printed, leaving that set's later
        // entries null.
        BufferedReader in = new BufferedReader(new InputStreamReader(new URL(getDocumentBase(), dir + "mismatch.txt").openStream()));
        try {
          for (int j = 0; j < ImageCanvas.MISMATCH_NUM; j++) {
            StringTokenizer st = new StringTokenizer(in.readLine());
            rect[i][j] = new Rectangle(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()),
                Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));  // x1, y1, x2, y2
          }
        } finally {
          // The finally block closes the stream even when parsing fails.
          in.close();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      try {tracker.waitForID(1);} catch (InterruptedException ex) {}
      // Progress in percent after each set, e.g. 33, 66 and 100 for three sets.
      loadingBarWindow.setStatusLevel((i + 1) * 100 / imageDirs);
    }
    loadingBarWindow.dispose();

    // 게임판: 원본 그림과 바뀐 그림
    setLayout(new BorderLayout());
    // One row and two columns with 4-pixel gaps, so the two pictures sit side by side.
    gameBoard = new Panel(new GridLayout(IMAGE_NUM_ROW, IMAGE_NUM_COL, 4, 4));
    imageCanvas = new ImageCanvas[PANEL_NUM];
    for (int i = 0; i < PANEL_NUM; i++) {
      imageCanvas[i] = new ImageCanvas();
      imageCanvas[i].addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          // Clicks count only while a game runs; the coordinates are relative to the clicked
          // canvas.
          if (gameFlag) check((ImageCanvas)e.getSource(), e.getX(), e.getY());
        }
      });
      gameBoard.add(imageCanvas[i]);
    }

    // 하단 패널
    startStopButton = new Button("Start");
    startStopButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (gameFlag) stopGame();
        else startGame();
      }
    });
    lifeLabel = new Label("Life");
    lifeBar = new LifeBar(LIFE_MAX, lifeImage);
    elapsedTimeLabel = new Label("Time");
    // Built after TIMEOVER is read, so the bar spans the configured limit.
    progressiveBar = new ProgressiveBar(TIMEOVER);
    powerLabel = new Label("Level 1");
    scoreLabel = new Label("Score");
    scoreField = new TextField("0", 5);
    scoreField.setEditable(false);

    Panel p1 = new Panel();
    p1.add(startStopButton);
    p1.add(imageChoice);
    p1.add(powerLabel);
    p1.add(scoreLabel);
    p1.add(scoreField);
    Panel p2 = new Panel();
    p2.add(lifeLabel);
    p2.add(lifeBar);
    p2.add(elapsedTimeLabel);
    p2.add(progressiveBar);
    // Stacks the row of controls above the row showing life and time.
    statusPanel = new Panel(new GridLayout(2, 1));
    statusPanel.add(p1);
    statusPanel.add(p2);

    add("Center", gameBoard);
    add("South", statusPanel);
    validate();
  }

  // 그림 위를 누르면 틀린 곳인지 판정한다.
  void check(ImageCanvas canvas, int x, int y) {
    // correctArea gives the index of the difference under the point, or INVALID_ID for a miss.
    int id = canvas.correctArea(x, y);
    if (id == ImageCanvas.INVALID_ID) {
      canvas.drawIncorrect(x, y);
      incorrect();
      return;
    }
    // A difference already found is ignored: it gives no points and costs no life.
    if (!canvas.isVirgin(id)) return;
    // Marks the find on both canvases so it shows on both pictures.
    for (int i = 0; i < PANEL_NUM; i++) {
      imageCanvas[i].disableVirgin(id);
      imageCanvas[i].drawCorrect(id);
    }
    score += 10;
    scoreBoard();
    // Only the last difference of the picture leads on to the congratulation and the level change.
    if (++matchedNum < ImageCanvas.MISMATCH_NUM) return;

    congraturation();
    // When no next set exists, the game ends with the final score.
    if (!levelUp()) {
      new WarningDialog(getFrame(), "Hidden Catch", "게임 끝! 점수 : " + score).show();
      stopGame();
    }
  }

  public void incorrect() {
    // Each miss costs one life; only when none remain are all differences revealed and the game
    // stopped.
    lifeBar.decLife(1);
    if (lifeBar.isAlive()) return;
    showAll();
    new WarningDialog(getFrame(), "Game Over", "목숨이 다 되었습니다. 점수 : " + score).show();
    stopGame();
  }

  public void congraturation() {
    new WarningDialog(getFrame(), "축하합니다", "다섯 군데를 모두 찾았습니다!").show();
  }

  public void scoreBoard() {
    scoreField.setText(String.valueOf(score));
  }

  public void timeover() {
    showAll();
    new WarningDialog(getFrame(), "Time Over", "시간이 다 되었습니다. 점수 : " + score).show();
    stopGame();
  }

  public void showAll() {
    // Marks every difference as found on both canvases before drawing them all, so check treats
    // them as already found.
    for (int i = 0; i < PANEL_NUM; i++) {
      for (int j = 0; j < ImageCanvas.MISMATCH_NUM; j++)
        imageCanvas[i].disableVirgin(j);
      imageCanvas[i].drawAll();
    }
  }

  // 아직 하지 않은 다음 그림으로 넘어간다.
  public boolean levelUp() {
    if (level >= LEVEL_MAX) return false;
    // Starts one past the current set and wraps around, so the current set is never retried.
    // Example: with 4 sets, current set 2 and sets 0 and 2 played, index 3 is tried first and
    // chosen.
    for (int i = 1; i < hitTable.length; i++) {
      int next = (selectedImage + i) % hitTable.length;
      if (!hitTable[next]) {
        selectedImage = next;
        level++;
        initGame();
        return true;
      }
    }
    // Returns false when every set has been played.
    return false;
  }

  public void clearGame() {    // 게임 종료 후 정리하기
    // Only restores the controls; the canvases keep the last picture and its marks.
    startStopButton.setLabel("Start");
    imageChoice.setEnabled(true);
  }

  public void initGame() {
    // Marked first so levelUp never deals this set again in the same game.
    hitTable[selectedImage] = true;
    for (int i = 0; i < PANEL_NUM; i++) {
      imageCanvas[i].setImage(images[selectedImage][i]);
      imageCanvas[i].setBounds(rect[selectedImage]);
      imageCanvas[i].setFront();
    }
    matchedNum = 0;
    powerLabel.setText("Level " + level);
    // The clock restarts with each picture, so every level gets the full time limit.
    startTime = System.currentTimeMillis();
    progressiveBar.setTime(0);
  }

  public void startGame() {
    level = 1;
    score = 0;
    scoreBoard();
    lifeBar.setLife(LIFE_MAX);
    hitTable = new boolean[images.length];
    // The game begins on the chosen set, and the Choice stays disabled until clearGame, so it
    // cannot change mid-game.
    selectedImage = imageChoice.getSelectedIndex();
    initGame();
    startStopButton.setLabel("Stop");
    imageChoice.setEnabled(false);
    gameFlag = true;
    elapsedThread = new Thread(this);
    elapsedThread.start();
  }

  public void stopGame() {
    gameFlag = false;
    elapsedThread = null;
    clearGame();
  }

  /**
   * When the applet stops, only the timer thread is ended; the controls are not reset as they are
   * in stopGame.
   */
  public void stop() {
    gameFlag = false;
    elapsedThread = null;
  }

  // 그림을 시작한 뒤로 지난 시간(초)을 보여 준다.
  public void run() {
    Thread thisThread = Thread.currentThread();
    while (gameFlag && elapsedThread == thisThread) {
      // Sleeps first, so the first update comes a second after the start.
      try {Thread.sleep(1000);} catch (InterruptedException ex) {}
      elapsedTime = (System.currentTimeMillis() - startTime) / 1000;
      // Redraws the bar only when the whole-second count has changed.
      if (elapsedTime != progressiveBar.getTime()) progressiveBar.setTime((int)elapsedTime);
      // Rechecks after the sleep so a game stopped meanwhile does not time out; timeover calls
      // stopGame, which ends the loop.
      if (gameFlag && elapsedThread == thisThread && elapsedTime >= TIMEOVER) timeover();
    }
  }

  Frame getFrame() {
    // Climbs the container chain to the Frame used as the owner of each WarningDialog.
    Container c = getParent();
    while (!(c instanceof Frame)) c = c.getParent();
    return (Frame)c;
  }
};
