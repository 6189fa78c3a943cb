/*
 * Turns each user operation on the office model into an undoable edit: it builds the edit,
 * performs it, records it in the undo manager, then touches the model. Because addEdit comes after
 * perform, an edit whose perform throws is never recorded. Compound operations, such as
 * reassigning a person or removing a cubicle, run several simple operations in turn and record
 * each as its own edit, so undo reverses them one step at a time. Loading and saving go through
 * the XML tools and are not recorded as edits.
 */
package ihm.tp.officeorg.controller;

import ihm.tp.officeorg.controller.undoredo.AddCubicleUndoable;
import ihm.tp.officeorg.controller.undoredo.AddPersonUndoable;
import ihm.tp.officeorg.controller.undoredo.AddPlaceUndoable;
import ihm.tp.officeorg.controller.undoredo.AssignUndoable;
import ihm.tp.officeorg.controller.undoredo.RemoveCubicleUndoable;
import ihm.tp.officeorg.controller.undoredo.RemovePersonUndoable;
import ihm.tp.officeorg.controller.undoredo.RemovePlaceUndoable;
import ihm.tp.officeorg.controller.undoredo.SetOccupationUndoable;
import ihm.tp.officeorg.controller.undoredo.UnassignUndoable;
import ihm.tp.officeorg.model.Cubicle;
import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.model.Person;
import ihm.tp.officeorg.model.Place;
import ihm.tp.officeorg.model.TimeCollisionException;
import ihm.tp.officeorg.model.xml.OfficeXmlTools;
import ihm.tp.officeorg.view.OfficeView;

import java.io.IOException;
import java.util.Date;

import javax.swing.undo.UndoManager;
import javax.xml.bind.JAXBException;

public class OfficeController {
	private OfficeView officeView = null;
	private OfficeModel officeModel = null;
	/**
	 * Holds the recorded edits in order and is exposed by getUndoManager for undo and redo.
	 */
	private UndoManager undoManager = new UndoManager();

	public void setOfficeView(OfficeView officeView) {
		this.officeView = officeView;
	}

	public void setOfficeModel(OfficeModel officeModel) {
		this.officeModel = officeModel;
	}

	public void assignPerson(String personId, String placeId)
			throws NoSuchIdException, IdExistsException,
			TimeCollisionException {
		AssignUndoable assignUndoable = new AssignUndoable(personId, placeId,
				officeModel);
		assignUndoable.perform();
		undoManager.addEdit(assignUndoable);
		touch();
	}

	public void unassignPerson(String personId) throws NoSuchIdException,
			IdExistsException {

		// Read before the unassign runs, while the person is still in a place, and handed to the
		// edit.
		String oldPlaceId = officeModel.getPlaceContaining(personId).getId();
		UnassignUndoable unassignUndoable = new UnassignUndoable(personId,
				oldPlaceId, officeModel);
		unassignUndoable.perform();
		undoManager.addEdit(unassignUndoable);
		touch();

	}

	public void reassignPerson(String personId, String placeId)
			throws TimeCollisionException, NoSuchIdException, IdExistsException {

		// An unassigned person has no place to leave, so the collision check and unassign are
		// skipped and only the assign runs. Moving an assigned person becomes two edits, unassign
		// then assign.
		if (!officeModel.containsUnassignedPerson(personId)) {
			// The target place is checked before the unassign, so a refused move leaves the person
			// where they were.
			Place place = officeModel.getPlace(placeId);
			Person person = officeModel.getPerson(personId);
			if (place.collidesWithAnyPersonExcept(person.getStartTime(), person.getEndTime(),
					personId)) {
				throw new TimeCollisionException(person, place);
			}
			unassignPerson(personId);
		}

		assignPerson(personId, placeId);

	}

	public void addPlace(Place place, String cubicleId)
			throws NoSuchIdException, IdExistsException {
		AddPlaceUndoable addPlaceUndoable = new AddPlaceUndoable(cubicleId,
				place, officeModel);
		addPlaceUndoable.perform();
		undoManager.addEdit(addPlaceUndoable);
		touch();
	}

	public void removePerson(Person person) throws NoSuchIdException,
			IdExistsException {
		// An assigned person is first unassigned as a separate edit, so undoing the removal and
		// then the unassign restores both the person and their place.
		if (!officeModel.containsUnassignedPerson(person.getId())) {
			unassignPerson(person.getId());
		}

		RemovePersonUndoable removePersonUndoable = new RemovePersonUndoable(
				person, officeModel);
		removePersonUndoable.perform();
		undoManager.addEdit(removePersonUndoable);
		touch();
	}

	public void removeCubicle(Cubicle cubicle) throws NoSuchIdException,
			IdExistsException {

		// Each place is removed first, together with its people's assignments, so these edits sit
		// in the undo manager before the cubicle removal. Undo then re-adds the cubicle before
		// re-adding its places.
		for (Place place : cubicle.getPlaces()) {
			removePlace(place);
		}

		RemoveCubicleUndoable removeCubicleUndoable = new RemoveCubicleUndoable(
				cubicle, officeModel);
		removeCubicleUndoable.perform();
		undoManager.addEdit(removeCubicleUndoable);
		touch();
	}

	public void removePlace(Place place) throws NoSuchIdException,
			IdExistsException {

		// People are unassigned before the place goes, each as a separate edit.
		for (Person person : place.getPeople()) {
			unassignPerson(person.getId());
		}

		// Scans all cubicles for the one holding the place and stores its id in the edit, so undo
		// can re-add the place there. If no cubicle holds the place, nothing is removed and the
		// model is not touched.
		for (Cubicle cubicle : officeModel.getCubicles()) {
			if (cubicle.containsPlace(place.getId())) {
				RemovePlaceUndoable removePlaceUndoable = new RemovePlaceUndoable(
						cubicle.getId(), place, officeModel);
				removePlaceUndoable.perform();
				undoManager.addEdit(removePlaceUndoable);
				touch();
				break;
			}
		}
	}

	public void addCubicle(Cubicle cubicle) throws NoSuchIdException,
			IdExistsException {
		AddCubicleUndoable addCubicleUndoable = new AddCubicleUndoable(cubicle,
				officeModel);
		addCubicleUndoable.perform();
		undoManager.addEdit(addCubicleUndoable);
		touch();
	}

	public void addPerson(Person person) throws NoSuchIdException,
			IdExistsException {
		AddPersonUndoable addPersonUndoable = new AddPersonUndoable(person,
				officeModel);
		addPersonUndoable.perform();
		undoManager.addEdit(addPersonUndoable);
		touch();
	}

	public void clearForSelectedTime(Place place, Date startTime, Date endTime)
			throws NoSuchIdException, IdExistsException {
		// Only people whose occupation overlaps the given interval are unassigned; the others stay
		// in the place.
		for (Person person : place.getPeople()) {
			if (person.collidesWith(startTime, endTime)) {
				unassignPerson(person.getId());
			}
		}
	}

	public void setOccupation(Person person, Date startTime, Date endTime)
			throws NoSuchIdException, TimeCollisionException {
		SetOccupationUndoable setOccupationUndoable = new SetOccupationUndoable(
				person, startTime, endTime, officeModel);
		setOccupationUndoable.perform();
		undoManager.addEdit(setOccupationUndoable);
		touch();
	}

	public void loadState(String path) throws Exception {
		OfficeXmlTools.readOffice(path, officeModel, this);
		touch();
	}

	public void saveState(String path) throws IOException,
			JAXBException {
		OfficeXmlTools.writeOffice(path, officeModel);
		touch();
	}

	public void touch() {
		officeModel.touch();
	}

	public UndoManager getUndoManager() {
		return undoManager;
	}

}
