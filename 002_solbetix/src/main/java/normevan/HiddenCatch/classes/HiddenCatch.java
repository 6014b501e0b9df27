package normevan.HiddenCatch.classes;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class HiddenCatch extends Applet implements Runnable {
  final static int LEVEL_MAX = 10;
  final static int LIFE_MAX = 10;
  final static int IMAGE_NUM = 2;
  final static int IMAGE_NUM_ROW = 1; // = IMAGE_NUM / IMAGE_NUM_COL
  final static int IMAGE_NUM_COL = 2;
  final static int PANEL_NUM = IMAGE_NUM;
  static int TIMEOVER;
  final static int MISMATCH_DELAY = 250; // 0.25초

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

  int       matchedNum;
  int       selectedImage;
  long      startTime, elapsedTime; // 시작 이후로 지난 시간을 재기 위함
  Thread    elapsedThread;

  // 초기 값 변수
  int       level;     // 단계
  int       score;     // 점수
  boolean[] hitTable;
  ProgressiveBar progressiveBar;
  LifeBar       lifeBar;

  public void init() {}
  public void incorrect() {}
  public void congraturation() {}
  public void scoreBoard() {}
  public void timeover() {}
  public void showAll() {}
  public boolean levelUp() { return true; }
  public void clearGame() {}    // 게임 종료 후 정리하기
  public void initGame() {}
  public void startGame() {}
  public void stopGame() {}

  public void stop() {
  }

  public void run() {
  }
};
