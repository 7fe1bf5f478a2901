/*
 * Picks Exit, item 3, in the main menu and waits up to ten seconds for the emulator to report
 * another current MIDlet.
 */
package app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet, so this test has an emulator (a JVM) of its own. */
public class ExitTest
{
	@Test
	public void exitInTheMainMenuEndsTheMidlet() throws Exception
	{
		final GameMidlet midlet = Host.midlet();
		Host.choose(3, null);
		assertTrue(Host.until(() -> MIDletBridge.getCurrentMIDlet() != midlet));
	}
}
