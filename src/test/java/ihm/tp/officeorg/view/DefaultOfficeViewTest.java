/*
 * Drives the real DefaultOfficeView with menu clicks, real mouse drags through Robot and mouse
 * events sent straight to the slider, then checks the model and the window. open loads
 * xml/model.xml into a fresh model and controller, builds the view on the event thread and finds
 * the frame's tree, unassigned list and slider. Clicks that may open a modal dialog or popup are
 * queued with later, so the test thread stays free to find and answer it. Reads and direct
 * controller calls go through edt or waitUntil. The tests need a screen, and the Robot drags also
 * need the real mouse pointer.
 */
package ihm.tp.officeorg.view;

import static ihm.tp.officeorg.WindowTestSupport.disposeAll;
import static ihm.tp.officeorg.WindowTestSupport.dismiss;
import static ihm.tp.officeorg.WindowTestSupport.edt;
import static ihm.tp.officeorg.WindowTestSupport.find;
import static ihm.tp.officeorg.WindowTestSupport.findAll;
import static ihm.tp.officeorg.WindowTestSupport.later;
import static ihm.tp.officeorg.WindowTestSupport.menuItem;
import static ihm.tp.officeorg.WindowTestSupport.rows;
import static ihm.tp.officeorg.WindowTestSupport.shown;
import static ihm.tp.officeorg.WindowTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ihm.tp.officeorg.common.Util;
import ihm.tp.officeorg.controller.OfficeController;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.model.Person;
import ihm.tp.officeorg.view.components.TimeIntervalSlider;
import ihm.tp.officeorg.view.components.dialog.AddCubicleDialog;
import ihm.tp.officeorg.view.components.dialog.AddPersonDialog;
import ihm.tp.officeorg.view.components.dialog.AddPlaceDialog;
import ihm.tp.officeorg.view.components.rangeslider.JRangeSlider;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What a user does in the real window, joined to a model and a controller as Main joins them, from
 * xml/model.xml: C1 holds P1 (amartin weeks 2-10, bdupont 12-20) and the empty P2, C2 holds P3
 * (cleroy weeks 4-16), and dmoreau (weeks 8-14) is unassigned.
 */
public class DefaultOfficeViewTest {

	/**
	 * Gives each test a fresh directory for the files it opens or saves.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private OfficeModel officeModel;
	private OfficeController officeController;
	private JFrame frame;
	private JTree tree;
	private JList<?> unassignedList;
	private TimeIntervalSlider timeSlider;

	@Before
	public void open() throws Exception {
		officeModel = new OfficeModel();
		officeController = new OfficeController();
		officeController.setOfficeModel(officeModel);
		officeController.loadState("xml/model.xml");
		// The view is built on the event thread and then handed to the controller.
		edt(() -> officeController.setOfficeView(new DefaultOfficeView(officeController,
				officeModel)));
		frame = shown(JFrame.class);
		tree = find(frame.getContentPane(), JTree.class);
		unassignedList = find(frame.getContentPane(), JList.class);
		timeSlider = find(frame.getContentPane(), TimeIntervalSlider.class);
	}

	@After
	public void close() throws Exception {
		disposeAll();
	}

	private void click(String menuItem) {
		JMenuItem item = menuItem(frame, menuItem);
		// Returns before the click has run, so callers wait for its effect or its dialog.
		later(() -> item.doClick());
	}

	private static void click(JDialog dialog, String button) {
		// Queues a click on each button whose text matches exactly, then returns at once.
		for (JButton candidate : findAll(dialog, JButton.class)) {
			if (candidate.getText().equals(button)) {
				later(() -> candidate.doClick());
			}
		}
	}

	private static void fill(JDialog dialog, String... texts) throws Exception {
		edt(() -> {
			List<JTextField> fields = findAll(dialog, JTextField.class);
			// Fields are filled in the order findAll meets them, so texts must follow the dialog's
			// field order; any fields past texts keep their text. For example, four texts fill the
			// person dialog's four fields.
			for (int i = 0; i < texts.length; i++) {
				fields.get(i).setText(texts[i]);
			}
		});
	}

	private static void choose(File file) throws Exception {
		// shown returns a showing JDialog, which at this point is the file dialog;
		// approveSelection closes it as an approval, so the view's listener goes on to load or
		// save.
		JFileChooser chooser = find(shown(JDialog.class).getContentPane(), JFileChooser.class);
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	private int row(String labelStart) throws Exception {
		List<String> rows = rows(tree);
		for (int row = 0; row < rows.size(); row++) {
			// The first row starting with the prefix wins, which is why a person is picked by a
			// prefix such as "x:" rather than "x".
			if (rows.get(row).startsWith(labelStart)) {
				return row;
			}
		}
		throw new AssertionError(labelStart + " not in " + rows);
	}

	private void select(String labelStart) throws Exception {
		int row = row(labelStart);
		// Selecting a row fires the view's tree listener, which sets the view's selection.
		edt(() -> tree.setSelectionRow(row));
	}

	private String placeOf(String personId) throws Exception {
		return officeModel.getPlaceContaining(personId).getId();
	}

	/**
	 * A week start as a state file gives it, some weeks from now.
	 */
	private static Date weekFromNow(int weeks) throws Exception {
		// The round trip through the text form yields the start of the named week, the same date a
		// loaded file gives.
		return Util.stringToDate(Util.dateToString(Util.inWeeksFromNow(weeks)));
	}

	/**
	 * Drags with the real mouse from the middle of one cell to the middle of another.
	 */
	private static void drag(Component from, Rectangle source, Component to, Rectangle target)
			throws Exception {
		// The cell rectangles are relative to their component, so each centre is added to that
		// component's position on screen.
		Point start = edt(() -> from.getLocationOnScreen());
		start.translate((int) source.getCenterX(), (int) source.getCenterY());
		Point end = edt(() -> to.getLocationOnScreen());
		end.translate((int) target.getCenterX(), (int) target.getCenterY());

		Robot robot = new Robot();
		robot.setAutoDelay(15);
		robot.mouseMove(start.x, start.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// The pointer moves in 20 steps, and the pause before release gives the drag gesture time
		// to start and reach the target.
		for (int step = 1; step <= 20; step++) {
			robot.mouseMove(start.x + (end.x - start.x) * step / 20,
					start.y + (end.y - start.y) * step / 20);
		}
		robot.delay(200);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	private void dragRow(String labelStart, String targetStart) throws Exception {
		Rectangle source = tree.getRowBounds(row(labelStart));
		drag(tree, source, tree, tree.getRowBounds(row(targetStart)));
	}

	/**
	 * Presses a slider thumb and drags it by the given numbers of pixels, as the mouse would.
	 */
	private void dragThumb(boolean right, int... moves) throws Exception {
		JRangeSlider slider = find(timeSlider, JRangeSlider.class);
		// The press lands 2 pixels right of the thumb's value, which is used as an x position
		// inside the slider.
		int x = (right ? slider.getRightValue() : slider.getLeftValue()) + 2;
		// The press is sent synchronously so the drag starts before the moves. The moves and the
		// release are queued, because a refused change opens a popup the test must dismiss.
		edt(() -> slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_PRESSED, 0, 0, x,
				5, 1, false, MouseEvent.BUTTON1)));
		for (int move : moves) {
			later(() -> slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_DRAGGED, 0,
					InputEvent.BUTTON1_DOWN_MASK, x + move, 5, 1, false)));
		}
		// The release uses the last move's x, so the thumb ends where the drag left it.
		later(() -> slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, 0, 0,
				x + moves[moves.length - 1], 5, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void openReplacesTheStateAndAMissingFileShowsAPopup() throws Exception {
		File file = folder.newFile("other.xml");
		// A state with one empty cubicle and no unassigned people, so after the open the tree
		// shows only CX and the list is empty.
		Files.writeString(file.toPath(), "<office><cubicle><id>CX</id></cubicle><unassigned/></office>");
		click("Open...");
		choose(file);
		waitUntil(() -> unassignedList.getModel().getSize() == 0);
		assertEquals(List.of("CX"), rows(tree));

		click("Open...");
		// Loading a missing file fails, shows the binding error popup, and leaves CX in place.
		choose(new File(folder.getRoot(), "missing.xml"));
		dismiss("XML Binding Error");
		assertEquals(List.of("CX"), rows(tree));
	}

	@Test
	public void saveWritesTheStateThatLoadsBackTheSame() throws Exception {
		List<String> before = new ArrayList<String>(rows(tree));
		File file = new File(folder.getRoot(), "saved.xml");
		click("Save...");
		choose(file);
		// The save runs from a queued click, so the test waits until the file has content.
		waitUntil(() -> file.length() > 0);

		edt(() -> {
			// Loading notifies the view, which updates Swing components, so it runs on the event
			// thread.
			officeController.loadState(file.getPath());
			return null;
		});
		List<String> after = new ArrayList<String>(rows(tree));
		// Both row lists are sorted, so the check does not depend on row order after the reload.
		Collections.sort(before);
		Collections.sort(after);
		assertEquals(before, after);
		assertTrue(officeModel.containsUnassignedPerson("dmoreau"));
	}

	@Test
	public void addCubicleRefusesADuplicateId() throws Exception {
		click("Cubicle...");
		AddCubicleDialog dialog = shown(AddCubicleDialog.class);
		// C1 already exists, so the add is refused; the dialog stays open and the same dialog is
		// filled again.
		fill(dialog, "C1");
		click(dialog, "Add");
		dismiss("ID exists");

		fill(dialog, "C9");
		click(dialog, "Add");
		waitUntil(() -> !dialog.isShowing());
		assertTrue(rows(tree).contains("C9"));
	}

	@Test
	public void addPlaceRefusesAnIdOfAnotherCubicle() throws Exception {
		click("Place...");
		AddPlaceDialog dialog = shown(AddPlaceDialog.class);
		// P3 already belongs to C2, and place ids must be unique across all cubicles, so the add
		// is refused.
		fill(dialog, "P3");
		click(dialog, "Add");
		dismiss("ID exists");

		fill(dialog, "P9");
		click(dialog, "Add");
		waitUntil(() -> !dialog.isShowing());
		assertTrue(rows(tree).contains("P9"));
	}

	@Test
	public void addPersonRefusesABadWeek() throws Exception {
		click("Person...");
		AddPersonDialog dialog = shown(AddPersonDialog.class);
		// "week 3" has no year, so it is refused with a popup titled "Error" and the dialog stays
		// open.
		fill(dialog, "eblanc", "Eve Blanc", "week 3", "");
		click(dialog, "Add");
		dismiss("Error");

		fill(dialog, "eblanc", "Eve Blanc", "2027 week 03", "2027 week 05");
		click(dialog, "Add");
		waitUntil(() -> !dialog.isShowing());
		Person person = officeModel.getUnassignedPerson("eblanc");
		assertEquals("2027 week 03", Util.dateToString(person.getStartTime()));
		assertEquals("2027 week 05", Util.dateToString(person.getEndTime()));
	}

	@Test
	public void dragAssignsAnUnassignedPersonUnlessWeeksOverlap() throws Exception {
		// dmoreau is the only unassigned person, so cell 0. Their weeks 8 to 14 overlap cleroy's
		// weeks 4 to 16 in P3, so the first drop is refused; P2 is empty and takes them.
		Rectangle dmoreau = unassignedList.getCellBounds(0, 0);
		drag(unassignedList, dmoreau, tree, tree.getRowBounds(row("P3")));
		dismiss("Time constraints violated");
		assertTrue(officeModel.containsUnassignedPerson("dmoreau"));

		drag(unassignedList, dmoreau, tree, tree.getRowBounds(row("P2")));
		waitUntil(() -> officeModel.isAssigned("dmoreau"));
		assertEquals("P2", placeOf("dmoreau"));
	}

	@Test
	public void dragMovesAnAssignedPerson() throws Exception {
		// amartin's weeks 2 to 10 fit in the empty P2, so the drop moves them out of P1.
		dragRow("amartin", "P2");
		waitUntil(() -> officeModel.getPlace("P2").containsPerson("amartin"));
		assertFalse(officeModel.getPlace("P1").containsPerson("amartin"));
	}

	@Test
	public void dragOntoTheUnassignedListUnassigns() throws Exception {
		// Afterwards the list holds dmoreau and bdupont.
		drag(tree, tree.getRowBounds(row("bdupont")), unassignedList,
				unassignedList.getCellBounds(0, 0));
		waitUntil(() -> officeModel.containsUnassignedPerson("bdupont"));
		assertEquals(2, unassignedList.getModel().getSize());
	}

	@Test
	public void removeTakesTheSelectedPlaceCubicleOrPerson() throws Exception {
		// Removing P1 unassigns amartin and bdupont, and removing C2 unassigns cleroy, so the list
		// holds four people; removing one leaves three.
		select("P1");
		click("Remove");
		waitUntil(() -> !officeModel.existsPlace("P1"));
		assertTrue(officeModel.containsUnassignedPerson("amartin"));

		select("C2");
		click("Remove");
		waitUntil(() -> !officeModel.existsCubicle("C2"));
		assertFalse(officeModel.existsPlace("P3"));
		assertTrue(officeModel.containsUnassignedPerson("cleroy"));

		edt(() -> unassignedList.setSelectedIndex(0));
		Object person = unassignedList.getSelectedValue();
		click("Remove");
		waitUntil(() -> unassignedList.getModel().getSize() == 3);
		assertFalse(officeModel.existsPerson(((Person) person).getId()));
	}

	@Test
	public void draggingAThumbPicksTheWeeksWithoutChangingAnyone() throws Exception {
		Date left = timeSlider.getLeftDate();
		Date right = timeSlider.getRightDate();
		// With no person selected, moving the left thumb by 15 pixels moves the left week two
		// weeks later. The undo item still names the last edit from loading, so the drag changed
		// no one.
		dragThumb(false, 15);
		waitUntil(() -> !timeSlider.getLeftDate().equals(left));
		assertEquals(2, Util.howManyWeeksFromNow(timeSlider.getLeftDate())
				- Util.howManyWeeksFromNow(left));
		assertEquals(Util.dateToString(right), Util.dateToString(timeSlider.getRightDate()));
		assertEquals("Undo Add Person dmoreau", menuItem(frame, "Undo").getText());

		// Both thumbs set at once, the new left value past the old right one.
		JRangeSlider slider = find(timeSlider, JRangeSlider.class);
		edt(() -> slider.setValues(150, 225));
		assertEquals(150, slider.getLeftValue());
		assertEquals(225, slider.getRightValue());
	}

	@Test
	public void sliderShowsAndSetsTheSelectedPersonsWeeks() throws Exception {
		// x holds weeks 5 to 10 from now and y weeks 14 to 20, both in P2.
		Person person = new Person("x", "X", weekFromNow(5), weekFromNow(10));
		edt(() -> {
			officeController.addPerson(person);
			officeController.addPerson(new Person("y", "Y", weekFromNow(14), weekFromNow(20)));
			officeController.assignPerson("x", "P2");
			officeController.assignPerson("y", "P2");
			return null;
		});
		select("x:");
		assertEquals(Util.dateToString(person.getStartTime()),
				Util.dateToString(timeSlider.getLeftDate()));
		assertEquals(Util.dateToString(person.getEndTime()),
				Util.dateToString(timeSlider.getRightDate()));

		// Two steps of one marker each: the person stays selected after the first change.
		dragThumb(true, 8, 15);
		// The first drag moves x's end from week 10 to 11, then to 12.
		String twoWeeksLater = Util.dateToString(Util.inWeeksFromNow(12));
		waitUntil(() -> Util.dateToString(person.getEndTime()).equals(twoWeeksLater));
		assertTrue(rows(tree).contains("x: X (" + Util.dateToString(person.getStartTime())
				+ " to " + twoWeeksLater + ")"));

		// The second drag reaches week 13, then week 14, which touches y's first week, so that
		// step is refused, the drag ends, and x ends in week 13.
		dragThumb(true, 8, 15);
		dismiss("Time constraints violated");
		assertFalse(find(timeSlider, JRangeSlider.class).isDragging());
		assertTrue(person.getEndTime().before(officeModel.getPerson("y").getStartTime()));

		// y starts past the right thumb; z lies past the slider's end; w has only a start, after
		// the end it is given, next week. The left week never passes the right one.
		select("y:");
		assertEquals(Util.dateToString(officeModel.getPerson("y").getStartTime()),
				Util.dateToString(timeSlider.getLeftDate()));
		Person z = new Person("z", "Z", weekFromNow(50), weekFromNow(55));
		Person w = new Person("w", "W", weekFromNow(15), null);
		for (Person unassigned : List.of(z, w)) {
			edt(() -> {
				officeController.addPerson(unassigned);
				unassignedList.setSelectedValue(unassigned, false);
				return null;
			});
			assertFalse(timeSlider.getLeftDate().after(timeSlider.getRightDate()));
		}
	}

	@Test
	public void clearPlaceUnassignsThoseInTheSelectedWeeks() throws Exception {
		edt(() -> {
			// x holds weeks 1 to 4 from now and y weeks 20 to 25; the test expects the slider's
			// starting weeks to cover x's weeks and not y's.
			officeController.addPerson(new Person("x", "X", weekFromNow(1), weekFromNow(4)));
			officeController.addPerson(new Person("y", "Y", weekFromNow(20), weekFromNow(25)));
			officeController.assignPerson("x", "P2");
			officeController.assignPerson("y", "P2");
			return null;
		});
		select("P2");
		click("Clear place for selected time");
		waitUntil(() -> officeModel.containsUnassignedPerson("x"));
		assertEquals("P2", placeOf("y"));
	}

	@Test
	public void undoAndRedoStepThroughChangesByName() throws Exception {
		// Removing P3 records cleroy's unassignment and then the place removal, as the undo names
		// below show.
		select("P3");
		click("Remove");
		waitUntil(() -> !officeModel.existsPlace("P3"));
		JMenuItem undo = menuItem(frame, "Undo");
		JMenuItem redo = menuItem(frame, "Redo");
		assertEquals("Undo Remove Place P3 from C2", undo.getText());
		assertFalse(redo.isEnabled());

		// The undo items do not open popups here, so clicking them on the event thread is enough.
		edt(() -> undo.doClick());
		assertTrue(officeModel.existsPlace("P3"));
		assertEquals("Redo Remove Place P3 from C2", redo.getText());
		assertEquals("Undo Unassignment cleroy", undo.getText());
		edt(() -> undo.doClick());
		assertEquals("P3", placeOf("cleroy"));

		// Two redos replay both edits, after which nothing is left to redo.
		edt(() -> redo.doClick());
		edt(() -> redo.doClick());
		assertFalse(officeModel.existsPlace("P3"));
		assertFalse(redo.isEnabled());
	}
}
