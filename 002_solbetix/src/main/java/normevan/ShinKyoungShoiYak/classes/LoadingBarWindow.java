/*
 * Dialog made of three package-private parts: a text Label, an ImageCanvas for a logo image, and a
 * ProgressiveBar for loading progress. The constructor takes the owner frame, the logo image and
 * the first message text.
 */
package normevan.ShinKyoungShoiYak.classes;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;

/**
  * 로딩 상태를 Progress Bar로 보여주는 Dialog 클래스.
  */
class LoadingBarWindow extends Dialog {

	Label messageLabel;
	ImageCanvas logo;
	ProgressiveBar loadingBar;

	public LoadingBarWindow (Frame owner, Image logoImage, String message)
	{
		// The cast selects the Dialog(Frame) constructor among the overloads a bare null would
		// match, and the owner argument is not passed on to Dialog.
		super ((Frame) null);
		throw new Error ("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.ShinKyoungShoiYak.classes\n");
	}

	public void setStatusLevel (int statusLevel)
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void setMessage (String message)
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void setLogo (Image logoImage)
	{
		throw new Error ("Unresolved compilation problem: \n");
	}

	public void autoAlign ()
	{
		throw new Error ("Unresolved compilation problem: \n");
	}
}
