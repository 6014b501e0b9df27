package solbetix.game.piece;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;

public class Piece extends Applet 
{
	private static final int NUM = 9;                // number of tiles
	private int[][] contents;     					 // number of a tile
	private Image buffered_image;
	private Image[] image;
	private Graphics bg;							 // off-screen graphics
	private int icur, ipre;    					 // current & previous position of the blank tile
	private Thread restart;							 // reshuffles 5 s after the puzzle is solved

	// initializing applet
  public void init() 
  {
	int i;

	image = new Image[NUM];
	contents = new int[3][3];
	MediaTracker tracker = new MediaTracker(this);

	// read images
	for (i = 0; i < NUM; i++) 
	{
		image[i] = getImage(getCodeBase(),i + ".jpg");
		System.out.println(getCodeBase().toString() + i + ".jpg");

		// register image so it can be waited for
		tracker.addImage(image[i], 0);
	}

	try 
	{
		// Blocks until all nine images are loaded. An interrupt is ignored.
		tracker.waitForAll();
	}
	catch (InterruptedException e) { }

	// 300 by 300 holds the 3 by 3 board of 100-pixel tiles.
	buffered_image= createImage(300,300);
	// create off-screen graphics
	bg = buffered_image.getGraphics();
	// Must run before the first paint, which indexes image by contents.
	Randomize();
	repaint();

  }// end init

  public void destroy() 
  {
	bg.dispose();
  }

  // convert from ID to piece position
  private Point itoP (int i) 
  {
	Point p = new Point(0,0);

	p.x = i % 3;
	p.y = i / 3;

	return p;
  }

  private void Congraturation(Graphics g)
	{
		int i;
		int cnt=0;
		// Counts tiles 1 to 8 at positions 0 to 7. When all 8 are there, position 8 must hold the
		// blank.
		for(i=0;i<8;i++){
			if(contents[itoP(i).x][itoP(i).y]!=i+1){}
			else
				cnt++;
		}
		if(cnt==8){
			g.drawString("클리어!!!",210,230);
			g.drawString("5초후에",210,250);
			g.drawString("다시시작",210,270);
			g.drawString("합니다.",210,290);
			// paint repeats while the puzzle stays solved; the null check starts only one
			// reshuffle per solve.
			if(restart==null){
				play(getCodeBase(),"gong.au");
				// wait on another thread: the event thread goes on painting
				restart = new Thread(){
					public void run(){
						try{
							Thread.sleep(5000);
						}
						catch(InterruptedException e) { }
						// Same lock as keyDown, so a reshuffle never interleaves with a move.
						synchronized(Piece.this){
							Randomize();
							restart = null;
						}
						repaint();
					}
				};
				restart.start();
			}
		}
	}

  // initial distribution of tiles
  private void Randomize() 
  {
	  int num[] = new int[NUM];

	// number 0 - 8
	  for (int i = 0; i < NUM; i++)
		  num[i] = i;

	// random distribution
	  for (int i = 0; i < NUM; ) 
	  {
		  // The value is in 0 to 8, with 0 twice as likely per draw. Numbers already used are
		  // drawn again.
		  int r = (int)(Math.random() * 10 % NUM);

		  if (num[r] != -1) 
		  {
			  num[r] = -1;
			  contents[itoP(i).x][itoP(i).y] = r;
			  // The blank's position starts as both current and previous.
			  if (r == 0) icur = ipre = i;
			  i++;
		  }
	  }

	// an odd number of out-of-order tile pairs cannot be solved: swap two tiles of a row without the blank
	  int odd = 0;
	  for (int i = 0; i < NUM; i++)
		  for (int j = i + 1; j < NUM; j++)
			  if (contents[j % 3][j / 3] != 0 && contents[i % 3][i / 3] > contents[j % 3][j / 3]) odd ^= 1;
	  if (odd == 1) 
	  {
		  // Swapping two tiles in a row away from the blank (row 2 if the blank is in row 0, else
		  // row 0) flips the parity and leaves the blank in place.
		  int y = icur < 3 ? 2 : 0, tmp = contents[0][y];
		  contents[0][y] = contents[1][y];
		  contents[1][y] = tmp;
	  }
  } //end Randomize

  // tile rearrangement
  private void replace()
  {
	  int tmp;

	  tmp = contents[itoP(icur).x][itoP(icur).y];
	  contents[itoP(icur).x][itoP(icur).y] = contents[itoP(ipre).x][itoP(ipre).y];
	  contents[itoP(ipre).x][itoP(ipre).y] = tmp;
  }

  // key event
  public synchronized boolean keyDown(Event e, int key) 
  {
	  // UP moves the blank one row down (icur + 3), which the limit of 5 keeps on the board.
	  if (key == Event.UP) 
	  {
		  if (icur <= 5) 
		  {
			  ipre = icur;
			  icur += 3;
			  replace();
		  }
		  else Toolkit.getDefaultToolkit().beep();
	  }
	  else if (key == Event.DOWN) 
	  {
		  if (icur >= 3) 
		  {
			  ipre = icur;
			  icur -= 3;
			  replace();
		  }
		  else 
			  Toolkit.getDefaultToolkit().beep();
	  }	
	  else if (key == Event.LEFT) 
	  {
		  // LEFT moves the blank one place right; icur % 3 != 2 keeps it within its row.
		  if (icur <= 7 && icur % 3 != 2) 
		  {
			  ipre = icur;
			  icur++;
			  replace();
		  }
		  else Toolkit.getDefaultToolkit().beep();
	  }
	  else if (key == Event.RIGHT) 
	  {
		  // RIGHT moves the blank one place left, never from column 0.
		  if (icur >= 1 && icur % 3 != 0) 
		  {
			  ipre = icur;
			  icur--;
			  replace();
		  }
		  else 
			  Toolkit.getDefaultToolkit().beep();
	  }

	  repaint();
	  return true;
  }

  // mouse event: a click on a tile beside the blank moves it as that arrow does
  public boolean mouseDown(Event e, int x, int y) 
  {
	  // 100-pixel tiles: the point (150, 250) is row 2, column 1, position 7.
	  int i = y / 100 * 3 + x / 100;

	  if (i == icur + 3) return keyDown(e, Event.UP);
	  if (i == icur - 3) return keyDown(e, Event.DOWN);
	  // Position icur + 1 starting a new row is not beside the blank, so it is refused.
	  if (i == icur + 1 && i % 3 != 0) return keyDown(e, Event.LEFT);
	  if (i == icur - 1 && i % 3 != 2) return keyDown(e, Event.RIGHT);
	  Toolkit.getDefaultToolkit().beep();
	  return true;
  }

  public void update(Graphics g) 
  {
	  // Paints without clearing, since the board image covers the whole board.
	  requestFocus();
	  paint(g);
  }

  public void paint(Graphics g) 
  {
	  int k=0;
	  for(k=0;k<NUM;k++)
	  {
		  // These paths are drawn at y 10 to 90 and then covered by the board image.
		  g.drawString(getCodeBase().toString() + k + ".jpg", 10, 10*k+10);
	  }
	  // draw off-screen panel with tiles
	  for (k = 0; k < NUM; k++)
		  bg.drawImage(image[contents[itoP(k).x][itoP(k).y]],100 * itoP(k).x, 100 * itoP(k).y, 
		  100, 100, this);

	  // draw all panels
	  g.drawImage(buffered_image, 0, 0, this);

	  // Drawn after the board so the message shows on top.
	  Congraturation(g);
  }
}
