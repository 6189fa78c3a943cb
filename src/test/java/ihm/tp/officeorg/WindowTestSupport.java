package ihm.tp.officeorg;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Drives the real windows from a test thread: the event thread runs what touches Swing, and work
 * that may open a modal dialog is queued with later so the test can answer the dialog.
 */
public class WindowTestSupport {

	public static void edt(Runnable runnable) throws InterruptedException,
			InvocationTargetException {
		SwingUtilities.invokeAndWait(runnable);
	}

	public static <T> T edt(Callable<T> callable) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(callable.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	public static void later(Runnable runnable) {
		SwingUtilities.invokeLater(runnable);
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (edt(condition)) {
				return;
			}
			Thread.sleep(25);
		}
		fail("condition not met in 5 seconds");
	}

	public static <T extends Window> T shown(Class<T> type) throws Exception {
		AtomicReference<T> found = new AtomicReference<T>();
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					found.set(type.cast(window));
				}
			}
			return found.get() != null;
		});
		return found.get();
	}

	/**
	 * Waits for the popup with this title and closes it, as its OK button would.
	 */
	public static void dismiss(String title) throws Exception {
		AtomicReference<JDialog> popup = new AtomicReference<JDialog>();
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()
						&& title.equals(((JDialog) window).getTitle())) {
					popup.set((JDialog) window);
				}
			}
			return popup.get() != null;
		});
		edt(() -> popup.get().dispose());
	}

	public static void disposeAll() throws Exception {
		edt(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	public static <T extends Component> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(findAll((Container) component, type));
			}
		}
		return found;
	}

	public static <T extends Component> T find(Container container, Class<T> type) {
		return findAll(container, type).get(0);
	}

	/**
	 * The menu item whose text starts with this prefix; undo and redo items add the edit's name.
	 */
	public static JMenuItem menuItem(JFrame frame, String prefix) {
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = frame.getJMenuBar().getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				if (menu.getItem(i).getText().startsWith(prefix)) {
					return menu.getItem(i);
				}
			}
		}
		throw new AssertionError("no menu item " + prefix);
	}

	/**
	 * The tree's rows as the user reads them.
	 */
	public static List<String> rows(JTree tree) throws Exception {
		return edt(() -> {
			List<String> rows = new ArrayList<String>();
			for (int row = 0; row < tree.getRowCount(); row++) {
				rows.add(tree.convertValueToText(tree.getPathForRow(row).getLastPathComponent(),
						false, false, false, row, false));
			}
			return rows;
		});
	}
}
