/*
 * Starts the whole game once through EngineMain.main, finds its showing frame, and takes the
 * LoopBody panel as that frame's first content component. The panel's private fields (Obj, Key,
 * _tick and the labels) are read by reflection. Every read and key event goes through onEdt, so it
 * runs on the Swing event thread between the panel's own timer ticks, and the test thread only
 * sleeps to let ticks pass. All tests share one window and one pair of fighters, so each test
 * first sets the fighters' positions, by teleport or setX, and releases every key it pressed.
 */
package Gev01;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

//Plays the game in its real window (run under Xvfb): keys go to the focused panel, its own Timer runs
class GameWindowTest
{
	static JFrame frame;
	static LoopBody body;
	static GfxObject[] obj;

	@BeforeAll
	static void start() throws Exception
		{
			EngineMain.main(new String[0]);
			// Polls 100 times at 50 ms, about five seconds, for a showing frame; if none appears,
			// frame stays null and the next line throws.
			for (int i=0; i<100 && frame == null; i++, Thread.sleep(50))
				for (Frame f : Frame.getFrames())
					if (f.isShowing()) frame = (JFrame) f;
			body = (LoopBody) frame.getContentPane().getComponent(0);
			obj = (GfxObject[]) field("Obj");
			// Focus is polled the same way, because it can arrive some time after the frame shows.
			for (int i=0; i<100 && !onEdt(body::isFocusOwner); i++) Thread.sleep(50);
			assertTrue(onEdt(body::isFocusOwner), "the panel has keyboard focus");
		}

	static Object field(String name) throws Exception
		{
			Field f = LoopBody.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(body);
		}

	static <T> T onEdt(Callable<T> call) throws Exception
		{
			AtomicReference<T> result = new AtomicReference<>();
			// invokeAndWait blocks until the call finishes, so result is set before get. Checked
			// exceptions from the call are rethrown wrapped in a RuntimeException.
			EventQueue.invokeAndWait(() -> { try { result.set(call.call()); } catch (Exception e) { throw new RuntimeException(e); } });
			return result.get();
		}

	static void keys(boolean down, int... codes) throws Exception
		{
			// Each code becomes its own KeyEvent with no modifiers and no key char, and it is
			// dispatched straight to the panel on the event thread.
			for (int code : codes)
				onEdt(() -> { body.dispatchEvent(new KeyEvent(body, down ? KEY_PRESSED : KEY_RELEASED,
					System.currentTimeMillis(), 0, code, CHAR_UNDEFINED)); return null; });
		}

	static void hold(int code, int ms) throws Exception
		{
			keys(true, code);
			Thread.sleep(ms);
			keys(false, code);
			Thread.sleep(150); //longer than the 7-tick dash window
		}

	static int x(int n) throws Exception { return onEdt(obj[n]::getX); }
	static int y(int n) throws Exception { return onEdt(obj[n]::getY); }
	static int script(int n) throws Exception { return onEdt(obj[n]::getScript); }
	static String text(String label) throws Exception { return onEdt(((JLabel) field(label))::getText); }
	static int tick() throws Exception { return onEdt(() -> (Integer) field("_tick")); }

	//Colour on screen inside fighter n, below the labels
	static Color pixelAt(int n) throws Exception
		{
			Point p = onEdt(body::getLocationOnScreen);
			// Robot reads the real screen, so this needs a display; the point is the panel's
			// screen origin plus the fighter's coordinates plus a fixed offset.
			return new Robot().getPixelColor(p.x + x(n) + 80, p.y + y(n) + 140);
		}

	static void teleportBoth() throws Exception
		{
			// E and O are the teleport keys of fighters one and two, as the labels show;
			// teleportAndSetOrigin shows where they land.
			hold(VK_E, 50);
			hold(VK_O, 50);
		}

	@Test
	void startShowsWindowFightersClockAndLabels() throws Exception
		{
			assertEquals("Virgilia Traveler ULTIMATE v0.0.19 x2 Edition", frame.getTitle());
			assertEquals(640, body.getWidth());
			assertEquals(480, body.getHeight());
			teleportBoth(); //on the panel whatever ran before
			assertNotEquals(Color.black, pixelAt(0));
			assertNotEquals(Color.black, pixelAt(1));
			assertEquals("#01 Move:WASD Attack:V Dash:66 Teleport:E SetOrigin:Q", text("lbVir1"));
			assertEquals("#02 Move:IJKL Attack:M Dash:66 Teleport:O SetOrigin:U", text("lbVir2"));

			String time = text("lbTime");
			assertTrue(time.matches("\\d\\d:\\d\\d \\(\\d{5}\\)"), time);
			// The label reads mm:ss (ticks); for example, "01:05 (03900)" gives 65 seconds, and
			// 3900 / 60 is also 65, so the clock counts 60 ticks a second.
			int seconds = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
			assertEquals(Integer.parseInt(time.substring(7, 12)) / 60, seconds);
			int t0 = tick();
			Thread.sleep(1000);
			int perSecond = tick() - t0;
			// The wide range allows for timer jitter under a slow display.
			assertTrue(perSecond > 30 && perSecond <= 62, perSecond + " ticks a second");
		}

	@Test
	void keyMonitorShowsHeldA() throws Exception
		{
			keys(true, VK_A);
			Thread.sleep(100);
			assertEquals("(A:true) (S:false)", text("label02"));
			keys(false, VK_A);
			Thread.sleep(100);
			assertEquals("(A:false) (S:false)", text("label02"));
		}

	@Test
	void walkBothFighters() throws Exception
		{
			teleportBoth();
			int x = x(0), y = y(0), x1 = x(1), y1 = y(1);
			keys(true, VK_D);
			Thread.sleep(300);
			// Script 2 is the right walk and 1 is idle.
			assertEquals(2, script(0));
			keys(false, VK_D);
			Thread.sleep(150);
			assertEquals(1, script(0));
			int walked = x(0);
			assertTrue(walked > x, "walked right to " + walked);
			Thread.sleep(100);
			// An unchanged x 100 ms later shows the fighter stops on release and does not slide.
			assertEquals(walked, x(0), "stopped");
			// The 600 ms left walk outlasts the 300 ms right walk, so the fighter ends left of
			// where it started.
			hold(VK_A, 600);
			assertTrue(x(0) < x, "walked left");
			hold(VK_W, 200);
			assertTrue(y(0) < y, "moved up");
			hold(VK_S, 400);
			assertTrue(y(0) > y, "moved down");

			hold(VK_L, 300);
			assertTrue(x(1) > x1);
			hold(VK_J, 600);
			assertTrue(x(1) < x1);
			hold(VK_I, 200);
			assertTrue(y(1) < y1);
			hold(VK_K, 400);
			assertTrue(y(1) > y1);
		}

	@Test
	void walkStopsAtTheEdgesAndBothDirectionsReleaseTheOneInUse() throws Exception
		{
			onEdt(() -> { obj[0].setX(400); return null; });
			hold(VK_D, 500);
			// The fighter starts 10 px inside the right edge and 10 px inside the left edge, and
			// both walks stop at the edge: 410 and -125.
			assertEquals(410, x(0));
			onEdt(() -> { obj[0].setX(-115); return null; });
			hold(VK_A, 500);
			assertEquals(-125, x(0));

			keys(true, VK_L);
			Thread.sleep(200);
			keys(true, VK_J);
			Thread.sleep(200);
			// Pressing J while L is held clears L's held flag, and fighter two switches to the
			// left walk (3).
			assertFalse(onEdt(() -> ((KeyboardListener) field("Key")).held[VK_L]));
			assertEquals(3, script(1));
			keys(false, VK_J, VK_L);
			Thread.sleep(150);
		}

	@Test
	void attackIgnoresKeysThenGoesIdle() throws Exception
		{
			teleportBoth();
			int x = x(0), y = y(0);
			keys(true, VK_V, VK_M);
			Thread.sleep(50);
			keys(false, VK_V, VK_M);
			// These walk keys are pressed during the attack and must neither move the fighter nor
			// end the attack early.
			keys(true, VK_D, VK_S);
			Thread.sleep(300);
			assertTrue(onEdt(obj[0]::isBusy));
			assertEquals(4, script(0));
			assertEquals(4, script(1));
			assertEquals(x, x(0));
			assertEquals(y, y(0));
			keys(false, VK_D, VK_S);
			Thread.sleep(1000);
			assertEquals(1, script(0));
			assertFalse(onEdt(obj[0]::isBusy));
			assertEquals(1, script(1));
		}

	@Test
	void doubleTapRightDashes() throws Exception
		{
			teleportBoth();
			keys(true, VK_D);
			Thread.sleep(150);
			keys(false, VK_D);
			// A 30 ms gap is about two ticks, well inside the dash window, so the second press
			// gives dash script 5.
			Thread.sleep(30);
			keys(true, VK_D);
			Thread.sleep(50);
			assertEquals(5, script(0));
			int x = x(0), t = tick();
			Thread.sleep(200);
			int dx = x(0) - x, dt = tick() - t;
			keys(false, VK_D);
			Thread.sleep(150);
			// A dash must cover more than 4 px a tick.
			assertTrue(dx > 4 * dt, dx + " px in " + dt + " ticks");
		}

	@Test
	void teleportAndSetOrigin() throws Exception
		{
			teleportBoth();
			// These are the default origins before any SetOrigin.
			assertEquals(64, x(0));
			assertEquals(64, y(0));
			assertEquals(224, x(1));
			assertEquals(184, y(1));
			hold(VK_A, 200);
			hold(VK_L, 200);
			int x0 = x(0), x1 = x(1);
			// Q and U set each fighter's origin to where it stands, so the later teleport returns
			// it there instead of to the default.
			hold(VK_Q, 50);
			hold(VK_U, 50);
			hold(VK_D, 300);
			hold(VK_J, 300);
			teleportBoth();
			assertEquals(x0, x(0));
			assertEquals(x1, x(1));
		}

	@Test
	void zHidesAndXShowsFighterOne() throws Exception
		{
			teleportBoth();
			hold(VK_Z, 100);
			// Black here means fighter one is no longer drawn, while fighter two still is.
			assertEquals(Color.black, pixelAt(0));
			assertNotEquals(Color.black, pixelAt(1));
			int x = x(0);
			hold(VK_X, 100);
			assertNotEquals(Color.black, pixelAt(0));
			assertEquals(x, x(0));
		}
}
