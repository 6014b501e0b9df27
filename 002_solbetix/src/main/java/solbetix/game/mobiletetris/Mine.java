/*
 * Pairs a MineCanvas field with a public no-argument constructor and startApp, pauseApp and
 * destroyApp methods. Every one of these throws an Error on entry, so constructing a Mine fails
 * before any field is set, and none of the methods ever returns normally.
 */
package solbetix.game.mobiletetris;

public class Mine {
	/**
	 * The only field; each member here throws before reading or writing it.
	 */
	MineCanvas canvas;

	public Mine() {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tThe import javax.microedition cannot be resolved\n"
				+ "\tThe import javax.microedition cannot be resolved\n"
				+ "\tMIDlet cannot be resolved or is not a valid superclass\n"
				+ "\tCommandListener cannot be resolved or is not a valid superinterface\n"
				+ "\tDisplay cannot be resolved (or is not a valid type) for the field Mine.disp\n"
				+ "\tCommand cannot be resolved (or is not a valid type) for the field Mine.cmdNew\n"
				+ "\tCommand cannot be resolved or is not a type\n"
				+ "\tCommand cannot be resolved\n"
				+ "\tCommand cannot be resolved (or is not a valid type) for the field Mine.cmdExit\n"
				+ "\tCommand cannot be resolved or is not a type\n"
				+ "\tCommand cannot be resolved\n"
				+ "\tdisp cannot be resolved\n"
				+ "\tDisplay cannot be resolved\n"
				+ "\tdisp cannot be resolved\n"
				+ "\tcmdExit cannot be resolved\n"
				+ "\tcmdNew cannot be resolved\n"
				+ "\tThe method setCommandListener(Mine) is undefined for the type MineCanvas\n"
				+ "\tCommand cannot be resolved (or is not a valid type) for the argument c of the method commandAction\n"
				+ "\tDisplayable cannot be resolved (or is not a valid type) for the argument s of the method commandAction\n"
				+ "\tcmdExit cannot be resolved\n"
				+ "\tThe method notifyDestroyed() is undefined for the type Mine\n"
				+ "\tcmdNew cannot be resolved\n");
	}

	/**
	 * Throws at once, so a caller gets the Error instead of a started application.
	 */
	public void startApp() {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tdisp cannot be resolved\n"
				+ "\tcmdExit cannot be resolved\n"
				+ "\tcmdNew cannot be resolved\n"
				+ "\tThe method setCommandListener(Mine) is undefined for the type MineCanvas\n");
	}

	public void pauseApp() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * The unconditional flag is never read, since the body throws immediately.
	 */
	public void destroyApp(boolean unconditional) {
		throw new Error("Unresolved compilation problem: \n");
	}
}
