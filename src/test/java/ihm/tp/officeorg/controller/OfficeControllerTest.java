/*
 * Tests the office rules on a real OfficeModel and OfficeController with no window. buildOffice
 * records seven edits through the controller, so every test starts from the same small office and
 * the same undo history. The tests check that refused operations throw, leave the model unchanged
 * and record no edit, that undo and redo restore earlier states, and that a saved file loads back
 * equal. describe flattens a model into sorted text so two models compare as strings.
 */
package ihm.tp.officeorg.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ihm.tp.officeorg.common.Util;
import ihm.tp.officeorg.model.Cubicle;
import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.model.Person;
import ihm.tp.officeorg.model.Place;
import ihm.tp.officeorg.model.TimeCollisionException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.undo.UndoManager;
import javax.xml.bind.JAXBException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The office rules, through a model and a controller joined as Main joins them.
 */
public class OfficeControllerTest {

	/**
	 * Gives each test a fresh directory, deleted after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private OfficeModel officeModel;
	private OfficeController officeController;
	private UndoManager undoManager;

	/**
	 * C1 holds P1, where a sits in weeks 1 to 5; C2 holds the empty P2; b is unassigned.
	 */
	@Before
	public void buildOffice() throws Exception {
		// The model is attached before any edit, so each edit reaches it and is recorded in the
		// controller's undo manager.
		officeModel = new OfficeModel();
		officeController = new OfficeController();
		officeController.setOfficeModel(officeModel);
		undoManager = officeController.getUndoManager();

		officeController.addCubicle(new Cubicle("C1"));
		officeController.addCubicle(new Cubicle("C2"));
		officeController.addPlace(new Place("P1"), "C1");
		officeController.addPlace(new Place("P2"), "C2");
		officeController.addPerson(person("a", 1, 5));
		officeController.assignPerson("a", "P1");
		officeController.addPerson(person("b", 8, 9));
	}

	private static Date week(int week) throws Exception {
		// For example, week(5) formats "2027 week 05" and parses it back to that week's start; the
		// zero padding follows the form the dates are written in.
		return Util.stringToDate(String.format("2027 week %02d", week));
	}

	private static Person person(String id, int startWeek, int endWeek) throws Exception {
		return new Person(id, "Name of " + id, week(startWeek), week(endWeek));
	}

	/**
	 * One line a cubicle, place and person, sorted, with the dates as the file writes them.
	 */
	private static String describe(OfficeModel model) {
		// Each line is prefixed with its parent's id, and "-/" marks an unassigned person, for
		// example "P1/a Name of a 2027 week 01 2027 week 05". Sorting makes the result independent
		// of list order.
		List<String> lines = new ArrayList<String>();
		for (Cubicle cubicle : model.getCubicles()) {
			lines.add(cubicle.getId());
			for (Place place : cubicle.getPlaces()) {
				lines.add(cubicle.getId() + "/" + place.getId());
				for (Person person : place.getPeople()) {
					lines.add(place.getId() + "/" + describe(person));
				}
			}
		}
		for (Person person : model.getUnassignedPeople()) {
			lines.add("-/" + describe(person));
		}
		Collections.sort(lines);
		return String.join("\n", lines);
	}

	private static String describe(Person person) {
		return person.getId() + " " + person.getFullName() + " "
				+ Util.dateToString(person.getStartTime()) + " "
				+ Util.dateToString(person.getEndTime());
	}

	@Test(expected = IdExistsException.class)
	public void cubicleIdIsRefusedTwice() throws Exception {
		officeController.addCubicle(new Cubicle("C1"));
	}

	@Test
	public void placeIdIsRefusedInAnyCubicleAndNothingIsRecorded() throws Exception {
		try {
			officeController.addPlace(new Place("P1"), "C2");
			fail();
		} catch (IdExistsException e) {
			// The undo name is still that of the last setup edit, which shows the refused add
			// recorded nothing.
			assertEquals("Undo Add Person b", undoManager.getUndoPresentationName());
			assertFalse(officeModel.getCubicle("C2").containsPlace("P1"));
		}
	}

	@Test
	public void personIdIsRefusedWhetherAssignedOrNot() throws Exception {
		for (String id : new String[] { "a", "b" }) {
			try {
				officeController.addPerson(person(id, 20, 21));
				fail(id);
			} catch (IdExistsException e) {
				// Only b is unassigned, and a refused duplicate of either a or b adds no one to
				// that list.
				assertEquals(1, officeModel.getUnassignedPeople().size());
			}
		}
	}

	@Test
	public void assignRefusesTouchingWeeksAndTakesTheNextWeek() throws Exception {
		// c starts in week 5, the week a ends, so they share a week and the assignment is refused.
		// d starts in week 6 and is accepted.
		officeController.addPerson(person("c", 5, 7));
		try {
			officeController.assignPerson("c", "P1");
			fail();
		} catch (TimeCollisionException e) {
			assertTrue(officeModel.containsUnassignedPerson("c"));
		}

		officeController.addPerson(person("d", 6, 7));
		officeController.assignPerson("d", "P1");
		assertEquals("P1", officeModel.getPlaceContaining("d").getId());
	}

	@Test
	public void setOccupationIgnoresOwnWeeksButRefusesTouchingAnother() throws Exception {
		officeController.addPerson(person("c", 7, 9));
		officeController.assignPerson("c", "P1");
		Person a = officeModel.getPerson("a");

		// Weeks 2 to 6 overlap a's own weeks 1 to 5, which is allowed, and stop before c's week 7.
		// Weeks 2 to 7 touch c's week 7 and are refused.
		officeController.setOccupation(a, week(2), week(6));
		try {
			officeController.setOccupation(a, week(2), week(7));
			fail();
		} catch (TimeCollisionException e) {
			assertEquals(week(6), a.getEndTime());
		}

		// This single undo reverts the accepted change and brings back week 1, so the refused
		// change recorded no edit.
		undoManager.undo();
		assertEquals(week(1), a.getStartTime());
	}

	@Test
	public void refusedMoveLeavesThePersonInTheirPlace() throws Exception {
		officeController.addPerson(person("c", 4, 6));
		officeController.assignPerson("c", "P2");
		try {
			// a's weeks 1 to 5 overlap c's weeks 4 to 6 in P2.
			officeController.reassignPerson("a", "P2");
			fail();
		} catch (TimeCollisionException e) {
			assertEquals("P1", officeModel.getPlaceContaining("a").getId());
			assertEquals("Undo Assignment c -> P2", undoManager.getUndoPresentationName());
		}
	}

	@Test
	public void removePlaceUnassignsItsPeopleUntilUndone() throws Exception {
		// The removal is undone in two steps: the first undo brings back P1, and the second puts a
		// back in it.
		officeController.removePlace(officeModel.getPlace("P1"));
		assertFalse(officeModel.existsPlace("P1"));
		assertTrue(officeModel.containsUnassignedPerson("a"));

		undoManager.undo();
		undoManager.undo();
		assertEquals("P1", officeModel.getPlaceContaining("a").getId());

		undoManager.redo();
		undoManager.redo();
		assertFalse(officeModel.existsPlace("P1"));
		assertTrue(officeModel.containsUnassignedPerson("a"));
	}

	@Test
	public void removeCubicleTakesItsPlacesUntilUndone() throws Exception {
		String before = describe(officeModel);
		// a sits in P1, so removing C1 leaves a unassigned.
		officeController.removeCubicle(officeModel.getCubicle("C1"));
		assertFalse(officeModel.existsCubicle("C1"));
		assertFalse(officeModel.existsPlace("P1"));
		assertTrue(officeModel.containsUnassignedPerson("a"));

		// Three undos bring back the office exactly as describe saw it before; the redo loop then
		// runs until nothing is left to redo.
		for (int edit = 0; edit < 3; edit++) {
			undoManager.undo();
		}
		assertEquals(before, describe(officeModel));

		while (undoManager.canRedo()) {
			undoManager.redo();
		}
		assertFalse(officeModel.existsCubicle("C1"));
		assertTrue(officeModel.containsUnassignedPerson("a"));
	}

	/**
	 * 30 December 2025 lies in week 1 of 2026, so its year is the week's own.
	 */
	@Test
	public void savedOfficeLoadsBackTheSame() throws Exception {
		// GregorianCalendar months count from zero, so 11 is December.
		officeController.addPerson(new Person("late", "Late Comer",
				new GregorianCalendar(2025, 11, 30).getTime(), week(2)));
		File file = new File(folder.getRoot(), "office.xml");
		officeController.saveState(file.getPath());
		// The save closes the file: no descriptor of this process still points at it.
		for (File descriptor : new File("/proc/self/fd").listFiles()) {
			assertFalse(file.getCanonicalPath().equals(descriptor.getCanonicalPath()));
		}

		// A separate model and controller make sure the comparison is against data read only from
		// the file.
		OfficeModel loadedModel = new OfficeModel();
		OfficeController loadingController = new OfficeController();
		loadingController.setOfficeModel(loadedModel);
		loadingController.loadState(file.getPath());

		assertEquals(describe(officeModel), describe(loadedModel));
		assertEquals("2026 week 01", Util.dateToString(loadedModel.getPerson("late").getStartTime()));
	}

	@Test
	public void failedLoadLeavesTheModelAsItWas() throws Exception {
		String before = describe(officeModel);
		File file = folder.newFile("broken.xml");
		// The XML is cut off inside a cubicle, so unmarshalling fails before anything could reach
		// the model.
		Files.writeString(file.toPath(), "<office><cubicle><id>C9</id>");
		try {
			officeController.loadState(file.getPath());
			fail();
		} catch (JAXBException e) {
			assertEquals(before, describe(officeModel));
		}
	}
}
