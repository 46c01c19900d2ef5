/*
 * Holds an image, a pixel position and an active flag, and paints the image at that position. The
 * methods at the end are do-nothing defaults, so callers can drive any object through this type.
 */
package Gev01;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class GfxObject
{
	protected ImageIcon _currentGraphic;
	private int _x;
	private int _y;
	private boolean _active;

	public GfxObject()
		{
			_currentGraphic = null;
			_y = 0;
			_x=0;
			_active=false;
		}

	public GfxObject(ImageIcon data, int x, int y)
		{
			_currentGraphic = data;
			_x=x; 
			_y=y;
			_active=true;
		}

	/**
	 * Needs a graphic first, because the no-argument constructor leaves it null.
	 */
	public void draw(Component comp, Graphics page)
		{
			_currentGraphic.paintIcon(comp, page, _x, _y);
		}

	public void setSprite(ImageIcon sprite)
		{
			_currentGraphic = sprite;
		}
	public ImageIcon getSprite()
		{
			return _currentGraphic;
		}
	public void setX(int x)
		{
			_x=x;
		}
	public void addX(int x)
		{
			_x+=x;
		}
	public int getX()
		{
			return _x;
		}
	public void setY(int y)
		{
			_y=y;
		}
	public void addY(int y)
		{
			_y+=y;
		}
	public int getY()
		{
			return _y;
		}
		
	public void setActive(boolean active)
		{
			_active=active;
		}
	public boolean isActive()
		{
			return _active;
		}
		
		
	public int getFrame(){return 0;}
	public void setBehavior(int behavior, int gameFrame){}
	/**
	 * Returns the index it was given, not stored state.
	 */
	public int getBehavior(int index){return index;}
	public boolean isBusy(){return false;}
	public void setScript(int nScript){}
	public void setScript(int nScript, int gameFrame){}
	public int getScript(){return 0;}
}
