/*
 * Dialog that groups a message label, a TimeBar progress bar and an ImageCanvas logo, with setters
 * for the status level, message and logo and an autoAlign hook.
 */
package normevan.MW.src;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;

class LoadingBarWindow extends Dialog {

    Label messageLabel;
    TimeBar loadingBar;
    ImageCanvas logo;

    public LoadingBarWindow(Frame owner, Image logoImage, String message) {
        super((Frame) null);
    }

    public void setStatusLevel(int statusLevel) {
        
    }

    public void setMessage(String message) {
        
    }

    public void setLogo(Image logoImage) {
        
    }

    public void autoAlign() {
    }
}
