/*
 * Tests reach the game through these statics. midlet starts everything on first use, and await and
 * until poll every 25 ms for up to 400 tries, about ten seconds. get and set reach BoardCanvas's
 * private fields by reflection.
 */
package app;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import server.ScoreServer;

/**
 * Starts the score server stand-in on a free loopback port and, once per JVM, the emulator with
 * the project's JAD pointed at it.
 */
final class Host
{
	static ScoreServer server;
	static int port;
	static Displayable firstScreen;

	static synchronized GameMidlet midlet() throws Exception
	{
		if (server == null)
		{
			// Port 0 lets the system pick a free port, which the next line reads back.
			server = new ScoreServer(0);
			port = server.http.getAddress().getPort();
			File jad = File.createTempFile("game", ".jad");
			jad.deleteOnExit();
			String text = new String(Files.readAllBytes(Paths.get("game.jad")), "UTF-8");
			// Copies game.jad with every localhost:<digits> replaced by the chosen port, so a
			// Score-URL on localhost reaches this server.
			Files.write(jad.toPath(), text.replaceAll("localhost:\\d+", "localhost:" + port).getBytes("UTF-8"));
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
					"--resizableDevice", "240", "320", "--propertiesjad", jad.getPath(), "app.GameMidlet"});
			firstScreen = await(null);
		}
		return (GameMidlet)MIDletBridge.getCurrentMIDlet();
	}

	/** Waits until the screen on show is the one given (any screen when null), and returns it. */
	static Displayable await(Object screen) throws Exception
	{
		Displayable current = null;
		// Stops once some screen is shown and either none was asked for, or it is the one given,
		// or it is an instance of the Class given; on timeout it returns whatever is showing.
		for (int i = 0; i < 400 && (current == null || screen != null && !screen.equals(current)
				&& !(screen instanceof Class && ((Class)screen).isInstance(current))); i++)
		{
			Thread.sleep(25);
			current = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		}
		return current;
	}

	/** Picks an item of the main menu as the player does. */
	static Displayable choose(int item, Object screen) throws Exception
	{
		GameMidlet midlet = midlet();
		midlet.showMainMenu();
		await(midlet.screens.mainMenu);
		midlet.screens.mainMenu.setSelectedIndex(item, true);
		// The select command goes through the emulator's display access, as a key press on the
		// list would deliver it.
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(List.SELECT_COMMAND, midlet.screens.mainMenu);
		return await(screen);
	}

	/** Gives the screen on show a command of the type given, as its soft key does. */
	static void command(int type) throws Exception
	{
		// The label stays empty, because the listeners shown check at most the command's type.
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(new Command("", type, 1), await(null));
	}

	/** Waits until the condition holds, and returns whether it did. */
	static boolean until(Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 400 && !condition.call().booleanValue(); i++)
		{
			Thread.sleep(25);
		}
		return condition.call().booleanValue();
	}

	static Object get(Object owner, String name) throws Exception
	{
		// Fields are always looked up on BoardCanvas, so the owner must be a BoardCanvas, or null
		// for a static field such as score.
		Field field = BoardCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void set(Object owner, String name, Object value) throws Exception
	{
		Field field = BoardCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}
}
