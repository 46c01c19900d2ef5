/*
 * Records which keys are down in an array indexed by AWT key code, ignoring codes of 256 and
 * above; other code can force keys back to released.
 */
package Gev01;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyboardListener implements KeyListener
{
	public boolean[] held;
	
	public KeyboardListener(){
		held = new boolean[256];
		for (int i=0; i<256; i++) held[i] = false;//all keys start released
	}
	public void disableAllKeys(){
		for (int i=0; i<256; i++) held[i] = false;//release all keys
	}
	/**
	 * A char works as the index because the VK codes for A to Z and 0 to 9 equal those ASCII
	 * characters.
	 */
	public void disableKey(char keyCode){
		held[keyCode] = false;
	}	
	public void keyPressed( KeyEvent e )
		{
			int keyCode = e.getKeyCode();
			if (keyCode >= 0 && keyCode < held.length)
				held[keyCode] = true;
		}

	public void keyReleased(KeyEvent e)
		{
			int keyCode = e.getKeyCode();
			if (keyCode >= 0 && keyCode < held.length)
				held[keyCode] = false;
		}
	public void keyTyped(KeyEvent e) {}
}
