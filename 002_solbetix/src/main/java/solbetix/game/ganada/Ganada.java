/*
 * Runs a tile-matching applet on an 8 by 10 grid of ImageCanvas cells. init loads each picture set
 * named by the applet parameters and builds the board and the status bar. Start calls startGame,
 * which deals 48 tiles into the inner cells through initGame and starts a thread running run. Two
 * clicked tiles with the same picture are cleared if meetRule finds a path between them through
 * empty cells with at most two turns, and 24 cleared pairs advance the level or end the game. run
 * updates the clock and ends the game at 80 seconds, and the click handler, startGame, stopGame
 * and run's picture swap all lock the applet.
 */
package solbetix.game.ganada;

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
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import solbetix.game.shinkyoungshoiyak.WarningDialog;

public class Ganada extends Applet implements Runnable {
  /**
   * Number of levels; clearing the board at this level ends the game instead of dealing again.
   */
  final static int LEVEL_MAX = 10;
  final static int IMAGE_NUM = 12;
  /**
   * Rows times columns gives PANEL_NUM, and a cell index is row * IMAGE_NUM_COL + col, so index 23
   * is row 2, column 3.
   */
  final static int IMAGE_NUM_ROW = 8;
  final static int IMAGE_NUM_COL = 10;
  final static int PANEL_NUM = 80;
  /**
   * Time limit in seconds: run compares it with elapsed seconds, and TimeBar counts down from it.
   */
  final static int TIMEOVER = 80;
  final static int MISMATCH_DELAY = 100; // 0.1초

  final static int DIRECTION_CENTER = 0;
  final static int DIRECTION_NORTH = 1;
  final static int DIRECTION_SOUTH = 2;
  final static int DIRECTION_WEST = 3;
  final static int DIRECTION_EAST = 4;
  
  Panel         gameBoard;      // 게임판
  ImageCanvas[] imageCanvas;
  /**
   * First tile of the pair being chosen, or null when no tile is selected.
   */
  ImageCanvas   oldImage;

  /**
   * Indexed by picture set, then by picture id 0 to 11.
   */
  Image[][] images;

  // 버튼이 있는 하단 패널
  Panel     statusPanel;
  Button    startStopButton;
  Label     imageLabel;
  Choice    imageChoice;
  Label     elapsedTimeLabel;
  Label     powerLabel;
  Label     scoreLabel;
  TextField scoreField;

  // 스레드 관련 변수
  public boolean   gameFlag;
  /**
   * Set by the Choice listener on the event thread and consumed by run, which redraws the
   * remaining tiles with the new set.
   */
  public boolean itemStateChangedFlag;

  /**
   * Pairs cleared on the current board; 24 means the board is empty.
   */
  int       matchedNum;
  /**
   * Index of the picture set chosen in imageChoice, used both for dealing and for redrawing.
   */
  int       selectedImage;
  long      startTime, elapsedTime; // 시작 이후로 지난 시간을 재기 위함
  Thread    elapsedThread;

  // 초기 값 변수
  int       level;     // 단계
  int       score;     // 점수
  TimeBar   timeBar;

  public void init() {
    setLayout(new BorderLayout());

    // 그림 읽기: imageDir/imageDir[i]/1.gif ~ 12.gif
    String imageDir = getParameter("imageDir");
    // parseInt throws NumberFormatException if the imageDirs parameter is missing or not a number.
    int imageDirs = Integer.parseInt(getParameter("imageDirs"));
    MediaTracker tracker = new MediaTracker(this);
    images = new Image[imageDirs][IMAGE_NUM];
    imageChoice = new Choice();
    for (int i = 0; i < imageDirs; i++) {
      String dir = getParameter("imageDir[" + i + "]");
      imageChoice.add(dir);
      for (int j = 0; j < IMAGE_NUM; j++) {
        images[i][j] = getImage(getDocumentBase(), imageDir + "/" + dir + "/" + (j + 1) + ".gif");
        // Each set gets its own tracker id, but waitForAll below blocks init until every set has
        // loaded.
        tracker.addImage(images[i][j], i);
      }
    }
    try {
      tracker.waitForAll();
    } catch (InterruptedException e) {}

    // 게임판
    gameBoard = new Panel(new GridLayout(IMAGE_NUM_ROW, IMAGE_NUM_COL));
    imageCanvas = new ImageCanvas[PANEL_NUM];
    MouseAdapter mouseAdapter = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // 시간 스레드도 판을 바꾸므로 같은 자물쇠(애플릿) 안에서
        synchronized (Ganada.this) {
          ImageCanvas selected = (ImageCanvas) e.getSource();
          // Clicks are ignored while no game runs and on empty cells, which hold INVALID_ID.
          if (!gameFlag || selected.getId() == ImageCanvas.INVALID_ID) return;

          // 첫 번째 패
          if (oldImage == null) {
            oldImage = selected;
            selected.select();
            return;
          }
          // 같은 패를 다시 누르면 선택 취소
          if (oldImage == selected) {
            selected.deselect();
            oldImage = null;
            return;
          }

          // 두 번째 패: 같은 그림이고 길이 있으면 둘 다 없앤다
          selected.select();
          // equals compares picture ids only; meetRule starts from the first tile with no prior
          // direction and zero turns.
          if (selected.equals(oldImage)
              && meetRule(oldImage.getImageCanvasId(), selected.getImageCanvasId(), DIRECTION_CENTER, 0)) {
            // INVALID_ID marks both cells as empty, so later meetRule searches pass through them
            // and clicks ignore them; init turns them face down and unselected before the direct
            // repaint.
            oldImage.setId(ImageCanvas.INVALID_ID);
            selected.setId(ImageCanvas.INVALID_ID);
            oldImage.init();
            selected.init();
            oldImage.repaint();
            selected.repaint();
            oldImage = null;
            matchedNum++;
            scoreBoard();
            // 48 tiles form 24 pairs, so the 24th match empties the board.
            if (matchedNum == IMAGE_NUM * 2) congraturation();
          } else {
            try {
              // select has already painted the second tile directly, so its red border stays
              // visible during this 100 ms pause, which holds both the lock and the event thread.
              Thread.sleep(MISMATCH_DELAY);
            } catch (InterruptedException ex) {}
            oldImage.deselect();
            selected.deselect();
            oldImage = null;
          }
        }
      }
    };
    // Each canvas gets its board index as its fixed id, which meetRule turns into a row and a
    // column.
    for (int i = 0; i < PANEL_NUM; i++) {
      imageCanvas[i] = new ImageCanvas(i);
      imageCanvas[i].addMouseListener(mouseAdapter);
      gameBoard.add(imageCanvas[i]);
    }

    // 하단 패널
    statusPanel = new Panel();
    startStopButton = new Button("Start");
    imageLabel = new Label("그림");
    elapsedTimeLabel = new Label("  0초");
    powerLabel = new Label("시간");
    // The bar is sized for the full time limit and is set back to it on each deal.
    timeBar = new TimeBar(TIMEOVER);
    scoreLabel = new Label("점수");
    scoreField = new TextField("0", 6);
    scoreField.setEditable(false);

    startStopButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (gameFlag) stopGame();
        else startGame();
      }
    });
    imageChoice.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Only records the choice; the tiles are redrawn by run on the timer thread.
        selectedImage = imageChoice.getSelectedIndex();
        itemStateChangedFlag = true;
      }
    });

    statusPanel.add(startStopButton);
    statusPanel.add(imageLabel);
    statusPanel.add(imageChoice);
    statusPanel.add(elapsedTimeLabel);
    statusPanel.add(powerLabel);
    statusPanel.add(timeBar);
    statusPanel.add(scoreLabel);
    statusPanel.add(scoreField);

    add("Center", gameBoard);
    add("South", statusPanel);
    validate();
  }

  // i1 에서 i2 까지 빈 칸으로만, 두 번 이하로 꺾어서 갈 수 있는지 찾는다.
  // direction 은 i1 으로 올 때 움직인 방향, turn 은 지금까지 꺾은 횟수
  public boolean meetRule(int i1, int i2, int direction, int turn) {
    // Splits the cell index into row and column, e.g. 27 becomes row 2, column 7.
    int row = i1 / IMAGE_NUM_COL;
    int col = i1 % IMAGE_NUM_COL;

    // Tries all four directions, skipping steps off the grid and steps that reverse the previous
    // move.
    for (int d = DIRECTION_NORTH; d <= DIRECTION_EAST; d++) {
      int next;
      switch (d) {
        case DIRECTION_NORTH:
          if (row == 0 || direction == DIRECTION_SOUTH) continue;
          next = i1 - IMAGE_NUM_COL;
          break;
        case DIRECTION_SOUTH:
          if (row == IMAGE_NUM_ROW - 1 || direction == DIRECTION_NORTH) continue;
          next = i1 + IMAGE_NUM_COL;
          break;
        case DIRECTION_WEST:
          if (col == 0 || direction == DIRECTION_EAST) continue;
          next = i1 - 1;
          break;
        default:
          if (col == IMAGE_NUM_COL - 1 || direction == DIRECTION_WEST) continue;
          next = i1 + 1;
      }
      // The first step, or continuing straight, keeps the turn count; any other direction adds one
      // turn, and more than two prunes the branch.
      int nextTurn = (direction == DIRECTION_CENTER || direction == d) ? turn : turn + 1;
      if (nextTurn > 2) continue;
      // The target is accepted before the occupancy test, since it holds a tile itself.
      if (next == i2) return true;
      if (imageCanvas[next].getId() != ImageCanvas.INVALID_ID) continue; // 막힘
      // Recurses with the new heading. Example: tiles at 11 and 18 with the cells between them
      // full go north to 1, east along the empty top row to 8 and south to 18, using two turns.
      // Depth stays bounded because a path has at most three straight runs, each ending at the
      // grid edge at the latest.
      if (meetRule(next, i2, d, nextTurn)) return true;
    }
    return false;
  }

  // 판을 다 비우면 다음 단계, 마지막 단계면 끝
  public void congraturation() {
    // Each new level deals a fresh board and restarts the clock through initGame; the game stops
    // only after level LEVEL_MAX is cleared.
    if (level < LEVEL_MAX) {
      level++;
      initGame();
      return;
    }
    stopGame();
    new WarningDialog(getFrame(), "Ganada", "축하합니다! 점수: " + score).setVisible(true);
  }

  public void scoreBoard() {
    // Each pair scores ten times the level, e.g. 30 points at level 3.
    score += level * 10;
    scoreField.setText(Integer.toString(score));
  }

  /**
   * Called from the timer thread, which leaves its loop right after.
   */
  public void timeover() {
    new WarningDialog(getFrame(), "Time Over", "시간이 다 되었습니다. 점수: " + score).setVisible(true);
    stopGame();
  }

  public void clearGame() { // 게임 종료 후 정리하기
    // Empties all 80 cells and drops any half-chosen pair; level and score are left for the caller
    // to reset.
    for (int i = 0; i < PANEL_NUM; i++) {
      imageCanvas[i].setId(ImageCanvas.INVALID_ID);
      imageCanvas[i].setImage(null);
      imageCanvas[i].init();
      imageCanvas[i].repaint();
    }
    oldImage = null;
    timeBar.setTime(0);
    elapsedTimeLabel.setText("0초");
  }

  // 바깥 테두리는 비우고, 안쪽 6x8 칸에 그림마다 네 장씩 섞어서 놓는다
  public void initGame() {
    // Builds 48 ids, four of each picture 0 to 11, because i % 12 cycles through them.
    Vector deck = new Vector();
    for (int i = 0; i < IMAGE_NUM * 4; i++) deck.addElement(new Integer(i % IMAGE_NUM));

    clearGame();
    for (int i = 0; i < PANEL_NUM; i++) {
      int row = i / IMAGE_NUM_COL;
      int col = i % IMAGE_NUM_COL;
      // Skips the border. Rows 1 to 6 and columns 1 to 8 give 48 inner cells, exactly the deck
      // size, so the deck ends empty, and the empty border leaves room for paths around the tiles.
      if (row == 0 || row == IMAGE_NUM_ROW - 1 || col == 0 || col == IMAGE_NUM_COL - 1) continue;

      // Draws a random card without replacement.
      int k = (int) (Math.random() * deck.size());
      int id = ((Integer) deck.elementAt(k)).intValue();
      deck.removeElementAt(k);
      imageCanvas[i].setId(id);
      imageCanvas[i].setImage(images[selectedImage][id]);
      imageCanvas[i].setState(ImageCanvas.STATE_FRONT);
    }
    matchedNum = 0;
    // Each deal restarts the clock, so every level gets the full time limit.
    startTime = System.currentTimeMillis();
    timeBar.setTime(TIMEOVER);
  }

  public synchronized void startGame() {
    level = 1;
    score = 0;
    scoreField.setText("0");
    initGame();
    gameFlag = true;
    startStopButton.setLabel("Stop");
    // Each game gets a new thread. run exits once elapsedThread no longer refers to it, so when
    // stopGame sets the field to null the old thread ends.
    elapsedThread = new Thread(this);
    elapsedThread.start();
  }

  public synchronized void stopGame() {
    // run checks both of these on each pass, so the timer thread ends within about 100 ms.
    gameFlag = false;
    elapsedThread = null;
    startStopButton.setLabel("Start");
    clearGame();
  }

  public void start() {
  }

  /**
   * Ends a running game when the browser stops the applet; start does nothing, so play resumes
   * only through the Start button.
   */
  public void stop() {
    if (gameFlag) stopGame();
  }

  public void run() {
    Thread me = Thread.currentThread();
    // Loops every 100 ms while this thread is still the game's timer.
    while (gameFlag && elapsedThread == me) {
      // Whole seconds since the current deal; integer division truncates, so 79.9 s counts as 79.
      elapsedTime = (System.currentTimeMillis() - startTime) / 1000;
      elapsedTimeLabel.setText(elapsedTime + "초");
      // Remaining time, e.g. 80 - 25 = 55 after 25 seconds.
      timeBar.setTime(TIMEOVER - (int) elapsedTime);

      // 그림 종류가 바뀌면 남은 패를 새 그림으로 보여준다
      if (itemStateChangedFlag) {
        // The flag is cleared before the redraw, so a change made during the redraw triggers
        // another pass.
        itemStateChangedFlag = false;
        // Holds the applet lock so the redraw does not interleave with a click that is changing
        // the same cells.
        synchronized (this) {
          for (int i = 0; i < PANEL_NUM; i++) {
            if (imageCanvas[i].getId() == ImageCanvas.INVALID_ID) continue;
            imageCanvas[i].setImage(images[selectedImage][imageCanvas[i].getId()]);
            imageCanvas[i].repaint();
          }
        }
      }

      // Ends the game at the limit and breaks at once rather than sleeping through another pass.
      if (elapsedTime >= TIMEOVER) {
        timeover();
        break;
      }
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {}
    }
  }

  // 대화상자의 주인이 될 Frame 을 찾는다
  Frame getFrame() {
    // Walks up the container chain; returns null if no Frame encloses the applet.
    Container c = getParent();
    while (c != null && !(c instanceof Frame)) c = c.getParent();
    return (Frame) c;
  }
}
