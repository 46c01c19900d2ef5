/*
 * A static table of 39 icons that init fills from four numbered series, in slots 0-10, 11-22,
 * 23-32 and 33-38; get and getFrame need init to have run first.
 */
package Gev01;

import javax.swing.ImageIcon;

public class Sprite
{
//Sub-Images (frames)
	private static final int DB_SIZE = 39;
	private static ImageIcon[] _database;
	
	public static void init()
		{
			_database = new ImageIcon[DB_SIZE];
			addBatch(0,11,"v5_0");
			addBatch(11,12,"v6_0");
			addBatch(23,10,"v5D_");
			addBatch(33,6,"mut66_");
		}
	
	//Loads a numbered series of images, starting at file number 1
	private static void addBatch(int beginning, int size, String name)
		{
			for (int i=beginning; i<(beginning+size); i++)
				{
					// The first slot takes file number 1, so slot 23 loads v5D_1.gif, resolved
					// relative to this class's package.
					_database[i] = new ImageIcon(Sprite.class.getResource("res/"+name+(1+i-beginning)+".gif"));
				}
		}
		
	public ImageIcon getFrame(int f)
		{
			return _database[f];
		}

	public static ImageIcon get(int f)
		{
			return _database[f];
		}
}
