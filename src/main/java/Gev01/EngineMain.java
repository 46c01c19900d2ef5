/*
 * Starts the program by opening a fixed-size window that holds the game panel, which drives
 * everything else, and exits when the window closes.
 */
package Gev01;

import javax.swing.JFrame;

public class EngineMain
{
	private static JFrame frame;
	
	public static void main(String args[])
		{
			frame = new JFrame("Virgilia Traveler ULTIMATE v0.0.19 x2 Edition");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(new LoopBody());
			frame.setLocation(320,160);
			frame.setResizable(false);
			frame.pack();
			frame.setVisible(true);
		}
	public boolean hasFocus()
		{
		return frame.isFocused();
		}
}
