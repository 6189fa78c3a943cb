/*
 * Records removing a person as an undoable edit: perform and redo remove the person by id, and
 * undo adds the stored Person back. The controller unassigns an assigned person as a separate,
 * earlier edit, so undoing this edit re-adds the person and the following undo restores the
 * assignment.
 */
package ihm.tp.officeorg.controller.undoredo;

import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.model.Person;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class RemovePersonUndoable extends AbstractUndoableEdit {

	private static final long serialVersionUID = 4161941855167683987L;
	private Person person;
	private OfficeModel officeModel;

	public RemovePersonUndoable(Person person, OfficeModel officeModel) {
		this.person = person;
		this.officeModel = officeModel;
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		try {
			// Re-adds the same Person object held since construction; an IdExistsException becomes
			// CannotUndoException.
			officeModel.addPerson(person);
		} catch (IdExistsException e) {
			e.printStackTrace();
			throw new CannotUndoException();
		}
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		try {
			perform();
		} catch (NoSuchIdException e) {
			e.printStackTrace();
			throw new CannotRedoException();
		} catch (IdExistsException e) {
			e.printStackTrace();
			throw new CannotRedoException();
		}
	}

	public void perform() throws NoSuchIdException, IdExistsException {
		officeModel.removePerson(person.getId());
	}

	@Override
	public String getPresentationName() {
		return new StringBuilder("Remove Person ").append(person.getId())
				.toString();
	}

}
