package solbetix.game.javanoid;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;

// +--------------------------------------------------------------------+
// | CLASS jnsoundserver - sound manipulation for the applet            |
// +--------------------------------------------------------------------+

final class jnsoundserver
{
	// CONSTANTS

	/** Sound files of the applet */
	protected static String soundFiles[] =
	{
		"audio/start.au", // start.au
		"audio/wall.au", // wall.au
		"audio/shoot.au"// shoot.au
	};

	/** Number of sounds used by the applet */
	protected static int nbSounds = soundFiles.length;

	// FIELDS

	/** Indicates if the sounds are on or off */
	protected boolean soundOn = false;

	/** Tells which sound must be played by animation */
	protected int soundPlay;

	/** Sound path */
	protected String soundRep;

	/** Parent applet */
	Applet applet;

	// --- Sounds used by the applet ---

	/** The sounds are loaded from files */
	AudioClip[] sounds = new AudioClip[nbSounds];

	// METHODS

	public jnsoundserver(Applet appl)
	{
		applet = appl;
	}

	/**
	 * Load all sounds
	 */
	public void init()
	{
		URL url = applet.getDocumentBase();

		for (int i = 0; i < soundFiles.length; i++)
		{
			sounds[i] = applet.getAudioClip(url, soundFiles[i]);
			try
			{
				Thread.sleep(1000);
			} catch (InterruptedException e)
			{}
		}
	}

	/**
	 * Stops any playing sound
	 */
	public void silent()
	{
		for (int i = 0; i < soundFiles.length; i++)
			sounds[i].stop();
	}

	/**
	 * Start play a sound if soundPlay >= 0 and sounds are on
	 */
	public void iterate()
	{
		if (soundOn && soundPlay >= 0)
		{
			for (int i = 0; i < nbSounds; i++)
				sounds[i].stop();
			sounds[soundPlay].play();
			soundPlay = -1; // Prevents from playing again
		}
	}

	/**
	 * Switch sounds on
	 */
	public void on()
	{
		soundOn = true;
	}

	/**
	 * Switch sounds off
	 */
	public void off()
	{
		if (soundOn)
		{
			soundOn = false;
			silent(); // Stop any current sound
		}
	}

	/**
	 * Switch sounds on or off
	 */
	public void toggle()
	{
		if (soundOn) off();
		else
			on();
	}

	/**
	 * Play some music at the start of the game
	 */
	public void playStart()
	{
		soundPlay = 0;
	}

	/**
	 * Play a sound on touching a wall
	 */
	public void playTouch()
	{
		soundPlay = 1;
	}

	/**
	 * Play a sound on hitting a block
	 */
	public void playHit()
	{
		soundPlay = 2;
	}

} // End of class jnsoundserver
