package normevan.Ganada.classes;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class Ganada extends Applet implements Runnable {
  final static int LEVEL_MAX = 10;
  final static int IMAGE_NUM = 12;
  final static int IMAGE_NUM_ROW = 8;
  final static int IMAGE_NUM_COL = 10;
  final static int PANEL_NUM = 80;
  final static int TIMEOVER = 80;
  final static int MISMATCH_DELAY = 100; // 0.1초

  final static int DIRECTION_CENTER = 0;
  final static int DIRECTION_NORTH = 1;
  final static int DIRECTION_SOUTH = 2;
  final static int DIRECTION_WEST = 3;
  final static int DIRECTION_EAST = 4;
  
  Panel         gameBoard;      // 게임판
  ImageCanvas[] imageCanvas;
  ImageCanvas   oldImage;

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
  public boolean itemStateChangedFlag;

  int       matchedNum;
  int       selectedImage;
  long      startTime, elapsedTime; // 시작 이후로 지난 시간을 재기 위함
  Thread    elapsedThread;

  // 초기 값 변수
  int       level;     // 단계
  int       score;     // 점수
  TimeBar   timeBar;

  public void init() {
  }

  public boolean meetRule(int i1, int i2, int direction, int turn) { return true; }
  public void congraturation() {}
  public void scoreBoard() {}
  public void timeover() {}
  public void clearGame() {} // 게임 종료 후 정리하기
  public void initGame() {}
  public void startGame() {}
  public void stopGame() {}

  public void start() {
  }

  public void stop() {
  }

  public void run() {
  }
}
