/*
 * Starts the whole application through Main.main and checks, through captured standard output and
 * the real window, that the default state file is loaded and shown.
 */
package ihm.tp.officeorg;

import static ihm.tp.officeorg.WindowTestSupport.disposeAll;
import static ihm.tp.officeorg.WindowTestSupport.find;
import static ihm.tp.officeorg.WindowTestSupport.rows;
import static ihm.tp.officeorg.WindowTestSupport.shown;
import static ihm.tp.officeorg.WindowTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Test;

public class MainTest {

	/**
	 * Kept so close can restore standard output after each test, even one that fails.
	 */
	private final PrintStream standardOut = System.out;

	@After
	public void close() throws Exception {
		System.setOut(standardOut);
		disposeAll();
	}

	@Test
	public void startLoadsTheDefaultStateIntoTheWindow() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));

		Main.main(new String[0]);
		JFrame frame = shown(JFrame.class);
		JList<?> unassignedList = find(frame.getContentPane(), JList.class);
		// The window may still be filling in after it appears, so the test first waits until the
		// single unassigned person is listed.
		waitUntil(() -> unassignedList.getModel().getSize() == 1);

		// Checks the whole startup message, including which file was loaded.
		assertEquals("Loading initial state at [xml/model.xml]...Done.", out.toString().trim());
		List<String> rows = rows(find(frame.getContentPane(), JTree.class));
		assertTrue(rows.toString(), rows.contains("C1") && rows.contains("P3")
				&& rows.contains("amartin: Alice Martin (2027 week 02 to 2027 week 10)"));
	}
}
