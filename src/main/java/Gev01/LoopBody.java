/*
 * Builds the game panel, loads sprites, creates two fighters and runs a fixed-rate loop. Each
 * Swing timer event may run one step: the tick advances, the labels update, every fighter acts,
 * and held keys become script changes, movement and teleports. The panel then repaints with
 * fighters drawn in order of height. Keyboard state reaches the loop only through the listener's
 * held array.
 */
package Gev01;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class LoopBody extends JPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Milliseconds the next step must wait; defineFPS cycles it through 16, 17, 17.
	 */
	private int _fpsDelay;
	private int _refreshSpeed;
	private int _fpsStep;
	/**
	 * The scheduled time of the last step. It advances by the delay rather than jumping to the
	 * current time, so a late step is caught up on later timer events.
	 */
	private long _Systime;
	private Timer _timer;
	private KeyboardListener Key;
	
	private GfxObject[] Obj;
	private int _tick;
	private JLabel label01;
	private JLabel label02;
	private JLabel lbTime;
	private JLabel lbVir1;
	private JLabel lbVir2;
	
	     private static final String pattern = "z: {0}  z: {1}";
	 private MessageFormat _fmt = new MessageFormat(pattern); 
	
	GfxObject[] heightSort;
	
	/**
	 * Teleport targets for the two fighters; Q and U store them, E and O use them.
	 */
	private int T1x = 64, T1y = 64;
	private int T2x = 224, T2y = 184;
	
	private static final int OBJ_COUNT = 2;
	

	public LoopBody()
		{
			setPreferredSize(new Dimension(640,480));
			setBackground(Color.black);
			// Needed so the panel receives the key events for the listener.
			setFocusable(true);
			setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
			
			//Create keyboard listeners
			Key = new KeyboardListener();
			this.addKeyListener(Key);
				
			//Load sprites from files
			Sprite.init();
	
			//Create GfxObjects
			Obj = new GfxObject[OBJ_COUNT];
			int i;
			for (i=0; i<Obj.length; i++)
				{
					Obj[i] = null;
				}
			

		//GAME LOGIC DATA
		_fpsDelay = 16;
		_refreshSpeed = 14;
		_fpsStep = 1;
		_Systime = System.currentTimeMillis();
		// The runtime array type is FighterChar[], so storing any other GfxObject subclass here
		// throws ArrayStoreException.
		heightSort = new FighterChar[OBJ_COUNT];

  		//INTERRUPTERS/LABELS
				//Time
				lbTime = new JLabel("");
				initLabel(lbTime, "Courier New", 13, Color.pink);
				
				//Instr
				lbVir1 = new JLabel("#01 Move:WASD Attack:V Dash:66 Teleport:E SetOrigin:Q");
				initLabel(lbVir1, "Courier New", 11, Color.darkGray);
				lbVir2 = new JLabel("#02 Move:IJKL Attack:M Dash:66 Teleport:O SetOrigin:U");
				initLabel(lbVir2, "Courier New", 11, Color.gray);

				//"true"/"false"
				label01 = new JLabel(_fmt.format(new Object[]{"true", "false"}));
				label01.setFont(new Font("Verdana",Font.PLAIN, 9));
				label01.setForeground(Color.white);
				add(label01);

				//Pressing A and/or S?
				label02 = new JLabel("false");
				label02.setFont(new Font("Verdana",Font.PLAIN, 9));
				label02.setForeground(Color.orange);
				add(label02);
	
		//GENERATE OBJECTS
			Obj[0] = new FighterChar(Sprite.get(7), -32, 32);
			Obj[1] = new FighterChar(Sprite.get(1), 184, 64);
			int XL=-184;
			int YL=200;
 			// With OBJ_COUNT at 2 this loop does not run; extra fighters would sit 32 pixels
 			// apart, starting a new row 20 pixels lower once x passes 400.
 			for (i=2; i<OBJ_COUNT; i++)
				{
					XL += 32;
					if (XL > 400)
						{
							XL = -184;
							YL += 20;
						}
					Obj[i] = new FighterChar(Sprite.get(1), XL, YL);
				}
			
		//CREATE AND START TIMER
			_timer = new Timer(_refreshSpeed, new TimeListener());
			_timer.start();
		}

//METHODS---------------------------------------------------------------------------------------------------------------------
	
	//Init a Text Interrupter
	private void initLabel(JLabel label, String fontName, int size, Color color)
		{
			label.setFont(new Font(fontName, Font.PLAIN, size));
			label.setForeground(color);
			add(label);
		}

	//Zero-pad a number to the given length (a zero value yields only zeros)
	private String fmt(int num, int len)
		{
			String zeros = "";
			int divisor = 1;
			for (int i=len; i>1; i--){ divisor *= 10;}
			// Adds one zero for each power of ten above num: num 5 with len 2 gives 05, and num
			// 3725 with len 5 gives 03725.
			for ( ; divisor>num; divisor/=10) {zeros+="0";}
			if (num==0) {return zeros;}
			else{return (zeros + num);}
		}
	
	//PAINT
	//PAINT COMPONENT-----------------------------------------------------------------------------------------------
	public void paintComponent(Graphics page)
		{
		
		//Sort array by y -> paint it -> continue as normal
			super.paintComponent(page);
			//Temporal Z-sort (only 2 object)
			if(Obj[0].getY() > Obj[1].getY())
				{
					heightSort[0] = Obj[1];
					heightSort[1] = Obj[0];
				}
			else
				{
					heightSort[0] = Obj[0];
					heightSort[1] = Obj[1];
				}
			//fill rest of array
				int i;
				for (i=2; i<OBJ_COUNT; i++)
					{
						heightSort[i] = Obj[i];
					}

			//Sequential drawing of objects
				for (i=0; i<OBJ_COUNT; i++)
					{
						if (heightSort[i].isActive()) heightSort[i].draw(this, page);
					}
		}
	
	//Every call for Logic
	private void loopLogic()
		{
			_tick++;
			
			// After focus is lost, key releases go elsewhere, so keys would otherwise stay marked
			// as held.
			if (hasFocus() == false) Key.disableAllKeys();
				
			//time @ MM:SS (tick)
			lbTime.setText( fmt((_tick/60-(_tick/60)%60)/60,2) + ":" + fmt((_tick/60)%60,2) + " (" + fmt(_tick,5) + ")" );

			 //testing: monitor keys 'a' and 's'
				label02.setText("(A:"+Key.held[KeyEvent.VK_A] + ") (S:" + Key.held[KeyEvent.VK_S] + ")" );

			//Logic Routines-----------------------------------
				int i;
				//Behaviors
					for (i=0; i<OBJ_COUNT; i++)
						{
							if(Obj[i] instanceof FighterChar)
								{
									((FighterChar) Obj[i]).behave();
								}
						}
	
				// Fighters act before input is read, so a script chosen here first runs on the
				// next tick's behave.
				scriptControl(0, 'W','S','A','D', 'V');
				scriptControl(1, 'I','K','J','L', 'M');
				for (i=2; i<OBJ_COUNT; i++)
					{
						scriptControl(i, '5','T','R','Y', '1');
					}

				// E and O teleport while held; Q and U store the current position as the new
				// target.
				if (Key.held[KeyEvent.VK_E]) {Obj[0].setX(T1x); Obj[0].setY(T1y);}
				if (Key.held[KeyEvent.VK_O]) {Obj[1].setX(T2x); Obj[1].setY(T2y);}
				if (Key.held[KeyEvent.VK_Q]) {T1x = Obj[0].getX(); T1y = Obj[0].getY();}
				if (Key.held[KeyEvent.VK_U]) {T2x = Obj[1].getX(); T2y = Obj[1].getY();}
			
				if (Key.held[KeyEvent.VK_Z]) Obj[0].setActive(false);
				if (Key.held[KeyEvent.VK_X]) Obj[0].setActive(true);
		}

	private void scriptControl(int ch, char UP, char DOWN, char LEFT, char RIGHT, char D)
		{
			// Picks idle (1) unless a key applies: left gives 3, and right gives 2, or 5 to keep a
			// dash going. Attack (4) overrides both. While the fighter is busy, all input,
			// vertical movement included, is ignored.
			int oldScript = Obj[ch].getScript();
			int newScript = 1;
														 	//Can't start another
															
				if(!Obj[ch].isBusy())
				{
					//Both directions held: release the one already in use
					if (Key.held[LEFT] && Key.held[RIGHT])
						{
							// Releasing one key of the pair leaves newScript at 1 for this tick.
							if(oldScript == 3)
								{
									Key.disableKey(LEFT);
								}
							else
								{
									Key.disableKey(RIGHT);
								}
						}
					else if(Key.held[LEFT] && Obj[ch].getX()>-125)
						{
							newScript = 3;
						}
					else if(Key.held[RIGHT] && Obj[ch].getX()<410)
						{
							if(Obj[ch].getScript() != 5)
								{
									newScript = 2;
								}
							else
								{
									newScript = 5;
								}
						}
	
					// Vertical movement is applied here directly, 2 pixels per tick, not through a
					// script.
					if(Key.held[UP]) Obj[ch].addY(-2);
					if(Key.held[DOWN]) Obj[ch].addY(2);
					if(Key.held[D]) newScript = 4;
													 
					if(newScript != oldScript)
						{
							// Called only on a change, so a running script is not restarted; _tick
							// lets setScript time the dash shortcut.
							Obj[ch].setScript(newScript, _tick);
						}
				}
		}
	
	//Counts next delay
	private void defineFPS()
		{
			// 16 + 17 + 17 = 50 ms per three steps, an average of 60 steps per second.
			switch(_fpsStep)
			{
				case 1: _fpsStep ++;
						_fpsDelay = 16;
						break;
				case 2: _fpsStep ++;
						_fpsDelay = 17;
						break;
				case 3: _fpsStep = 1;
						_fpsDelay = 17;
						break;
			}
		}

//LISTENER----------------------------------------------------------------------------------------------------------------

	private class TimeListener implements ActionListener
		{
			public void actionPerformed(ActionEvent event)
				{
					// At most one step runs per timer event.
					if(System.currentTimeMillis()-_Systime >= _fpsDelay)
						{
							_Systime += _fpsDelay;
							defineFPS();
							loopLogic();
							repaint();
						}
				}
		}
}
