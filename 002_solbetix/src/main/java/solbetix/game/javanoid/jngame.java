package solbetix.game.javanoid;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

// +----------------------------------------------------------------------+
// | CLASS jngame - The applet: plays the demo or a game with the level,  |
// | the paddle, the ball, the pills and the bullets                      |
// +----------------------------------------------------------------------+

public class jngame extends jnbuffer implements Runnable, MouseListener, MouseMotionListener, KeyListener
{
	// CONSTANTS

	/** Delay between two frames (ms) */
	final static int frameDelay = 20;

	/** Altitudes (from the ground) of the paddle, the status and the names */
	final static int paddleAlt = 40, statusAlt = 20, namesAlt = 140;

	/** Ball, bullet and arrow keys params */
	final static int ballSize = 12, ballSpeed = 4, bulletWidth = 4,
			bulletHeight = 6, bulletSpeed = 8, arrowStep = 10;

	/** Kinds of pill (also their image numbers) */
	final static int pillSmall = 0, pillBig = 1, pillFire = 2, pillLife = 3,
			pillBonus = 4, pillPassThru = 5;

	// FIELDS

	/** Servers and status of the game */
	jnimageserver imageSrv;
	jnsoundserver soundSrv;
	jnstatus status;

	/** Current level, paddle and ball */
	jnlevel level;
	jnpaddle paddle;
	jnmovingobject ball;

	/** Falling pills and flying bullets */
	Vector pills = new Vector(), bullets = new Vector();

	/** Demo mode, ball waiting on the paddle, fire paddle, pass-through ball */
	boolean demo, held, fire, passThru;

	/** A click (or space) waits for the next frame */
	boolean clicked;

	/** Thread running the frames */
	Thread thread;

	// METHODS

	public void init()
	{
		super.init();
		imageSrv = new jnimageserver(this);
		imageSrv.init();
		soundSrv = new jnsoundserver(this);
		soundSrv.init();
		status = new jnstatus(this, imageSrv, statusAlt, namesAlt);
		startDemo();
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}

	public void start()
	{
		// A thread is made only when none is running; stop nulls it, run's loop ends at its next
		// check, and the next start makes a new one.
		if (thread == null)
		{
			thread = new Thread(this);
			thread.start();
		}
	}

	public void stop()
	{
		thread = null;
	}

	public void run()
	{
		while (thread == Thread.currentThread())
		{
			frame();
			repaint();
			try
			{
				Thread.sleep(frameDelay);
			} catch (InterruptedException e)
			{}
		}
	}

	/**
	 * Demo: level 1 played by a paddle that follows the ball
	 */
	void startDemo()
	{
		demo = true;
		level = new jnlevel(imageSrv, soundSrv, this, status);
		status.reset();
		status.showHiScore();
		paddle = new jnpaddle(imageSrv, soundSrv, this, paddleAlt, true);
		// The paddle must exist first, because ballOnPaddle reads its position.
		newBall();
	}

	void startGame()
	{
		demo = false;
		level = new jnlevel(imageSrv, soundSrv, this, status);
		status.reset();
		status.showName(level.getName());
		paddle = new jnpaddle(imageSrv, soundSrv, this, paddleAlt, false);
		newBall();
		soundSrv.playStart();
	}

	/**
	 * A new ball on the paddle (launched at once in demo mode)
	 */
	void newBall()
	{
		pills.removeAllElements();
		bullets.removeAllElements();
		// Created at (0,0) with dx = ballSpeed/2 = 2 and dy = -4 (upward); ballOnPaddle then
		// places it.
		ball = new jnmovingobject(this, imageSrv.ballImage(0), ballSize, ballSize, 0, 0, ballSpeed / 2, -ballSpeed);
		// Needs both ball and paddle built, since it resets each one.
		setNormal();
		ballOnPaddle();
		// In the demo the ball leaves at once; in a game it waits for a click.
		held = !demo;
	}

	void ballOnPaddle()
	{
		// Centred on the paddle: x = paddle x + (paddle width - 12) / 2, resting just above it.
		ball.setXY(paddle.getX() + (paddle.getWidth() - ballSize) / 2, paddle.getY() - ballSize);
	}

	/**
	 * Paddle and ball back to normal
	 */
	void setNormal()
	{
		paddle.setNormal();
		ball.change(imageSrv.ballImage(0), ballSize, ballSize);
		fire = false;
		passThru = false;
	}

	/**
	 * Compute and draw one frame
	 */
	void frame()
	{
		// Input threads only set the flag; here one click does one thing: start a game, launch the
		// ball, or fire.
		if (clicked)
		{
			clicked = false;
			if (demo) startGame();
			else if (held)
			{
				held = false;
				status.hideName();
			} else if (fire) bullets.addElement(new jnmovingobject(this, imageSrv.bulletImage(0), bulletWidth, bulletHeight,
					paddle.getX() + (paddle.getWidth() - bulletWidth) / 2, paddle.getY() - bulletHeight, 0, -bulletSpeed));
		}
		clearFrame();
		if (demo) paddle.followBall(ball.getX() + ballSize / 2);
		paddle.live();
		if (held)
		{
			ballOnPaddle();
			ball.draw();
		} else
			moveBall();
		// Walks backwards, so removeElementAt does not skip the next element.
		for (int i = bullets.size() - 1; i >= 0; i--)
		{
			jnmovingobject bullet = (jnmovingobject) bullets.elementAt(i);
			bullet.live();
			if (bullet.isAlive() && level.hitBlock(bullet.getX() + bulletWidth / 2, bullet.getY(), false)) bullet.die();
			if (!bullet.isAlive()) bullets.removeElementAt(i);
		}
		for (int i = pills.size() - 1; i >= 0; i--)
		{
			jnpill pill = (jnpill) pills.elementAt(i);
			pill.live();
			if (!pill.isAlive()) pills.removeElementAt(i);
		}
		if (!ball.isAlive()) // Lost ball
		{
			if (!demo) status.removeLife();
			// The game ends only when lives drop below zero, so the last life, at zero, can still
			// be played.
			if (demo || (status.getLives() < 0)) startDemo();
			else
				newBall();
		} else if (level.isEmpty())
		{
			if (demo) startDemo();
			else
			{
				level.next();
				status.showName(level.getName());
				newBall();
			}
		}
		soundSrv.iterate();
	}

	/**
	 * Bounce the ball on blocks, walls and paddle, then move it
	 */
	void moveBall()
	{
		int x = ball.getX(), y = ball.getY(), c = x + ballSize / 2;

		// Probes the leading edge one step ahead: the side the ball moves toward at mid height,
		// then the top or bottom at the centre column. Each hit flips only its own axis.
		if (level.hitBlock((ball.dx > 0) ? x + ball.dx + ballSize : x + ball.dx, y + ballSize / 2, passThru)) ball.dx = -ball.dx;
		if (level.hitBlock(c, (ball.dy > 0) ? y + ball.dy + ballSize : y + ball.dy, passThru)) ball.dy = -ball.dy;
		if ((x + ball.dx < 0) || (x + ball.dx > ball.maxX))
		{
			ball.dx = -ball.dx;
			soundSrv.playTouch();
		}
		if (y + ball.dy < 0)
		{
			ball.dy = -ball.dy;
			soundSrv.playTouch();
		}
		// Only a falling ball can hit the paddle, so a ball that has just bounced up is not caught
		// twice.
		if ((ball.dy > 0) && paddle.isHit(c, y + ball.dy + ballSize))
		{
			ball.dx = paddle.hit(c, ball.dx, ballSpeed);
			ball.dy = -ball.dy;
		}
		ball.live();
	}

	/**
	 * A block breaks: a pill of a random kind may fall (not in the demo)
	 */
	public void throwPill(int x, int y)
	{
		// The kind is uniform over nbPillImg; no pills fall in the demo.
		if (!demo) pills.addElement(new jnpill(imageSrv, soundSrv, this, (int) (Math.random() * jnimageserver.nbPillImg),
				x - jnpill.defaultWidth / 2, y, paddle));
	}

	/**
	 * The paddle caught a pill
	 * 
	 * @param value
	 *            Kind of pill
	 */
	public void pillEvent(int value)
	{
		// Any new pill first cancels the previous effect; this includes life and bonus pills.
		setNormal();
		switch (value)
		{
		case pillSmall:
			paddle.setSmall();
			break;
		case pillBig:
			paddle.setBig();
			break;
		case pillFire:
			paddle.setFire();
			fire = true;
			break;
		case pillLife:
			status.addLife();
			break;
		case pillBonus:
			status.addBonus();
			break;
		case pillPassThru:
			ball.change(imageSrv.ballImage(1), ballSize, ballSize);
			passThru = true;
			break;
		}
	}

	// --- Input: the mouse and the arrows move the paddle, a click or space
	// starts a game, launches the ball or fires, 'S' toggles the sound ---

	public void mouseMoved(MouseEvent e)
	{
		paddle.followMouse(e.getX());
	}

	public void mouseDragged(MouseEvent e)
	{
		paddle.followMouse(e.getX());
	}

	public void mousePressed(MouseEvent e)
	{
		// Takes focus, so the arrow, space and S keys reach keyPressed after a click.
		requestFocus();
		clicked = true;
	}

	public void keyPressed(KeyEvent e)
	{
		switch (e.getKeyCode())
		{
		case KeyEvent.VK_LEFT:
			paddle.followArrows(-arrowStep);
			break;
		case KeyEvent.VK_RIGHT:
			paddle.followArrows(arrowStep);
			break;
		case KeyEvent.VK_SPACE:
			clicked = true;
			break;
		case KeyEvent.VK_S:
			soundSrv.toggle();
			break;
		}
	}

	public void mouseClicked(MouseEvent e)
	{}

	public void mouseReleased(MouseEvent e)
	{}

	public void mouseEntered(MouseEvent e)
	{}

	public void mouseExited(MouseEvent e)
	{}

	public void keyReleased(KeyEvent e)
	{}

	public void keyTyped(KeyEvent e)
	{}

} // End of class jngame
