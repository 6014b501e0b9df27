/*
 * Shows a modal dialog with a message label on a dark green background above a 20-column text
 * field. Pressing Enter in the field closes the dialog and keeps the typed text, while closing the
 * window empties the field first.
 */
package solbetix.game.mw;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Text Field를 가진 Dialog 클래스
 * 
 */ 
class TextDialog extends Dialog 
{	
	Label msgLabel   = null;
	TextField  field = null;
	
	String strTitle  = null;

	public TextDialog(Frame owner,String title, String msg)
	{
		super(owner, title);
		// Being modal, showing this dialog blocks the caller until one of the listeners below
		// calls dispose.
		setModal(true);
		this.msgLabel= new Label(msg);
		msgLabel.setBackground(new java.awt.Color(31, 119, 0));     // dark green
		msgLabel.setForeground(Color.white);
		
		this.field=new TextField(20);
		this.add("North",msgLabel);
		this.add("South",field);
		
		this.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			// Clearing before dispose lets a closed window be told apart from an Enter press by
			// the field's empty text.
			field.setText("");
			dispose();
			}
		});
        
        field.addActionListener(new ActionListener() { 
          public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() == field) {
              dispose();
            }
          }
        });
        
		setSize(300,100); 
		setLocation(200,150);	
	} 
}
