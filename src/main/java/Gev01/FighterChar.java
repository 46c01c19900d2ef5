/*
 * Animates and moves one fighter. LoopBody picks a script number through setScript and calls
 * behave once per tick. The constructor selects behaviour 5, under which beScript reads the
 * two-row script tables to paint sprites, wait, move at a speed, loop, switch script and set the
 * busy flag that blocks input. The other behaviours step _frame through fixed ranges, and
 * setBehavior keeps a short newest-first history of them. In script mode _frame holds the tick at
 * which the current script began.
 */
package Gev01;

import javax.swing.ImageIcon;

public class FighterChar extends GfxObject
{

//Variables-------------------------------------------------------------------------
	
	private int _frame;
	private int _waitRemain;
	private int _speed;
	
	private boolean _busy;

	/**
	 * A newest-first history: index 0 is the current behaviour and the tick it began, and
	 * setBehavior moves older entries one slot toward the end.
	 */
	private int[] _behavior;
	private int[] _beLate;
	/**
	 * Set to 6 after a right walk or dash, 3 after a left walk and 4 after an attack, and raised
	 * by 100 each time idle starts, so 106 means idle began straight after moving right.
	 */
	private int _history;
	
	private int line;
	private int script;
	private int[][] scr;
	
	/**
	 * Each table has an opcode row and a parameter row, read column by column by beScript; this
	 * one paints sprites 0 to 10, each for a delay of 6, then repeats from column 0.
	 */
	private int[][] script5 =
		{
			{1,2,1,2,1,2,1,2,1,2,1,2,1,2,1,2,1,2,1,2,1,2,3},
			{0, 6,  1, 6,  2, 6,  3, 6,  4, 6,  5, 6,  6, 6,  7, 6,  8, 6,  9, 6,  10,6,  0}
		};
	/**
	 * Sets speed 2 before each delay of 6, so each sprite moves the fighter 12 pixels right.
	 */
	private int[][] script6=
		{
			{1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,3},
			{11,2,6,12,2,6,13,2,6,14,2,6,15,2,6,16,2,6,17,2,6,18,2,6,19,2,6,20,2,6,21,2,6,22,2,6,0}
		};
	/**
	 * Same as script6 with speed -2, moving left.
	 */
	private int[][] script4=
		{
			{1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,3},
			{11, -2, 6,12, -2, 6,13, -2, 6,14, -2, 6,15, -2, 6,16, -2, 6,17, -2, 6,18, -2, 6,19, -2, 6,20, -2, 6,21, -2, 6,22, -2, 6,0}
		};
	/**
	 * Sets busy, plays sprites 23 to 32, clears busy and transfers to script 1, so input is
	 * ignored during the attack.
	 */
	private int[][] script5D=
		{
			{7,1,2,1,2,1,2,1,2,1,2,1,2,1,2,1,2,1,2,1,2,7,6},
			{1, 23, 6,  24, 6,  25, 6,  26, 6,  27, 6,  28, 6,  29, 6, 30, 6,  31, 6, 32, 6,  0, 1}
		};
	/**
	 * Speed 7 over sprites 33 to 38 gives 42 pixels per sprite.
	 */
	private int[][] script66=
		{
			{1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,1,4,2,3},
			{33,7,6,34,7,6,35,7,6,36,7,6,37,7,6,38,7,6,0}
		};


//Constructors----------------------------------------------------------------------
	public FighterChar(ImageIcon data, int x, int y)
		{
			super(data, x, y);
			_frame = 0;
			_waitRemain = 0;
			// setScript runs before the behaviour arrays exist because it touches only script
			// state; it adds 100 to _history.
			setScript(1, 0);
			_behavior = new int[5];
			_beLate = new int[5];
			int i;
			for(i=0; i<3; i++)
				{
					_behavior[i] = 0;
					_beLate[i] = 0;
				}
			_behavior[0] = 5;
		}

	public void behave()
		{
			if(_behavior[0] == 0)
				{
					beIdle();
				}
				
			// A walk that follows a stop, which itself followed a walk that started less than 15
			// ticks earlier, becomes a dash.
			if ((_behavior[0] == 1) && (_behavior[1] == 0) && (_behavior[2] == 1) && ((_beLate[0]-_beLate[2]) < 15))
				{
					setBehavior(3,-1);
				}
			else if(_behavior[0] == 1)
				{
					beWalking();
				}
			else if(_behavior[0] == 2)
				{
					beAttackingD();
				}
			else if(_behavior[0] == 3)
				{
					beDashing();
				}
			else if(_behavior[0] == 4)
				{
					beDoingScript();
				}
			else if(_behavior[0] == 5)
				{
					beScript();
				}
		}
		
		
	/**
	 * A painting case falls through into the next case, which sets a 15-tick wait, so sprites 30
	 * and 29 alternate and each stays for 16 calls.
	 */
	public void beDoingScript()
		{
			if(_waitRemain<1)
				{
					switch(line)
						{
							case 0:
								{
									_currentGraphic = Sprite.get(30);
									_frame = 30;
									line++;
								}
							case 1:
								{
									_waitRemain = 15;
									line++;
									beDoingScript();
								}
								break;
							case 2:
								{
									_currentGraphic = Sprite.get(29);
									_frame = 29;
									line++;
								}
							case 3:
								{
									_waitRemain = 15;
									line++;
									beDoingScript();
								}
								break;
							case 4:
								{
									line = 0;
									beDoingScript();
								}
								break;
						}
				}
			else
				{
					_waitRemain--;
				}
		}
		
	/**
	 * While no delay is pending, this method runs instructions one after another through recursion
	 * in the same call and returns only once a delay is set, so every loop in a script needs a
	 * delay. Unknown opcodes just advance line.
	 */
	public void beScript()
		{
			if(_waitRemain<1)
				{
					switch(scr[0][line])
						{
							case 1: //paint
								_currentGraphic = Sprite.get(scr[1][line]);
								break;
							case 2: //delay
								_waitRemain = scr[1][line];
								break;
							case 3: //repeat
								// The value is one below the target because line++ follows; a
								// parameter of 0 restarts from column 0.
								line = scr[1][line]-1;
								break;
							case 4: //speed
								_speed = scr[1][line];
								break;
							case 6: //transfer
								// setScript resets line to 0, so line-- followed by line++ starts
								// the new script at its first column; passing _frame keeps the old
								// start tick.
								setScript(scr[1][line], _frame);
								line--;
								break;
							case 7: //busy
								if(scr[1][line]==1)
									{
										_busy = true;
									}
								else
									{
										_busy = false;
									}
								break;
						}
					line++;
					beScript();
				}
			else
				{
					// Speed also applies on the tick that set the delay, so a delay of 6 at speed
					// 2 moves 12 pixels.
					addX(_speed);
					_waitRemain--;
				}
		}
		
	/**
	 * The wait is set to 6 and decremented in the same call, so _frame advances every 6 calls,
	 * from 0 to 10 and then back to 0.
	 */
	public void beIdle()
		{
			if(_waitRemain<1)
				{
					_frame++;
					_waitRemain=6;
					if(_frame>10)
						{
							_frame = 0;
						}
				}
			_waitRemain--;
		}

	public void beWalking()
		{
			if(_waitRemain<1)
				{
					_frame++;
					_waitRemain=6;
					if(_frame>22)
						{
							_frame = 11;
						}
				}
			_waitRemain--;
		}

	/**
	 * Same frame range as walking, but it advances every 2 calls.
	 */
	public void beDashing()
		{
			if(_waitRemain<1)
				{
					_frame++;
					_waitRemain=2;
					if(_frame>22)
						{
							_frame = 11;
						}
				}
			_waitRemain--;
		}
		
	/**
	 * Frame 29 holds for 15 calls instead of 3, and passing frame 32 returns to idle.
	 */
	public void beAttackingD()
		{
			if(_waitRemain<1)
				{
					_frame++;
					_waitRemain=3;
					if(_frame==29)
						{
							_waitRemain=15;
						}
					if(_frame>32)
						{
							setBehavior(0,-1);
						}
				}
			_waitRemain--;
		}
		
//GETs------------------------------------------------------------------------------
	public int getFrame(){return _frame;}
	
//SETs------------------------------------------------------------------------------
	public void setBehavior(int behavior, int gameFrame)
		{
			// Both histories shift before the new value is written, so _behavior[0] still holds
			// the previous behaviour in the checks below. A gameFrame of -1 leaves the old start
			// tick in place.
			int i;
			for(i=_behavior.length-1; i>0; i--)
				{
					_behavior[i] = _behavior[i-1];
					_beLate[i] = _beLate[i-1];
				}
			if(gameFrame != -1)
				{
					_beLate[0] = gameFrame;
				}
		
		//IDLE
			if(behavior == 0)
				{
					_behavior[0] = behavior;
					_frame = 0;
					_waitRemain = 6;
				}
		//WALK
			if(behavior == 1)
				{
					_behavior[0] = behavior;
					// Maps idle frame 0..10 onto walk frame 11..21.
					_frame += 11;
					_waitRemain=4;
				}
		//ATTACK_D
			if((behavior == 2)  &&  _behavior[0] != 2 )
				{
					_behavior[0] = behavior;
					_frame = 23;
					_waitRemain=3;
				}
		//DASH
			if(behavior == 3)
				{
					_behavior[0] = behavior;
					_frame = 11;
					_waitRemain=4;
				}
		//SCRIPT
			if(behavior == 4)
				{
					_behavior[0] = behavior;
					_frame=0;
					_waitRemain=0;
					line = 0;
					beDoingScript();
				}
		//GO SCRIPT
			if(behavior == 5)
				{
					_behavior[0] = behavior;
					_frame=0;
					_waitRemain=0;
					scr = script5;
					line = 0;
					beScript();
				}
		}

	public int getBehavior(int index)
		{
			return _behavior[index];
		}
		
	public boolean isBusy()
		{
			return _busy;
		}
	
	/**
	 * Starts at column 0 with no wait and zero speed; _frame is reused to store the tick at which
	 * the script started.
	 */
	public void setScript(int nScript, int gameFrame)
		{
			script = nScript;
			line = 0;
			_waitRemain = 0;
			_speed = 0;
			
			//Moving right again shortly after stopping turns into the dash script
			if(_history == 106 && script == 2 && (gameFrame-_frame)<7)
				{
					script = 5;
				}
			
			// A number outside 1 to 5 keeps the old scr but restarts it from column 0.
			switch(script)
				{
					case 1:
						_history += 100;
						scr = script5;
						break;
					case 2:
						_history = 6;
						scr = script6;
						break;
					case 3:
						_history = 3;
						scr = script4;
						break;
					case 4:
						_history = 4;
						scr = script5D;
						break;
					case 5:
						_history = 6;
						scr = script66;
						break;
				}
				
			_frame = gameFrame;
		}
		
	public int getScript()
		{
			return script;
		}
		
}
