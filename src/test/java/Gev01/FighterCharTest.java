/*
 * Checks FighterChar on its own, with no window: sprites load once, then each test drives a
 * fighter through setScript calls or repeated behave() calls and reads back its script, busy flag,
 * sprite and x.
 */
package Gev01;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

//The rules a fighter keeps itself, one behave() a tick as LoopBody calls it
class FighterCharTest
{
	@BeforeAll
	static void loadSprites()
		{
			Sprite.init();
		}

	/**
	 * Gives a walk script, then script 1 at stopTick and script 2 at againTick, and returns the
	 * script that results; for example, walk 2, stop at 100 and right again at 106 gives dash
	 * script 5, while 107 gives plain 2.
	 */
	static int dashAfter(int walk, int stopTick, int againTick)
		{
			FighterChar f = new FighterChar(Sprite.get(0), 0, 0);
			f.setScript(walk, stopTick - 20);
			f.setScript(1, stopTick);
			f.setScript(2, againTick);
			return f.getScript();
		}

	@Test
	void rightAgainWithinSevenTicksOfStoppingDashes()
		{
			assertEquals(5, dashAfter(2, 100, 106));
			assertEquals(2, dashAfter(2, 100, 107));
			// A left walk (3) followed by right within one tick stays at 2.
			assertEquals(2, dashAfter(3, 100, 101));
		}

	@Test
	void attackIsBusyThenStartsIdleAtItsFirstFrame()
		{
			FighterChar f = new FighterChar(Sprite.get(0), 0, 0);
			f.setScript(4, 0);
			int ticks = 0;
			// The 200-tick cap ends the loop even if the fighter never stops being busy.
			do
				{
					f.behave();
					ticks++;
				}
			while (f.isBusy() && ticks < 200);
			assertTrue(ticks > 50, "busy for " + ticks + " ticks");
			assertEquals(1, f.getScript());
			assertSame(Sprite.get(0), f.getSprite());
			assertEquals(0, f.getX());
		}
}
