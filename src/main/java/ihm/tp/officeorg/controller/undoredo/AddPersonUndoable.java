/*
 * Records adding a person as an undoable edit: perform and redo add the stored Person, and undo
 * removes the person by id. A NoSuchIdException on undo, or either model exception on redo, is
 * printed and turned into the matching Swing undo exception.
 */
package ihm.tp.officeorg.controller.undoredo;

import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.model.Person;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class AddPersonUndoable extends AbstractUndoableEdit {

	private static final long serialVersionUID = 4161941855167683987L;
	private Person person;
	private OfficeModel officeModel;

	public AddPersonUndoable(Person person, OfficeModel officeModel) {
		this.person = person;
		this.officeModel = officeModel;
	}

	@Override
	public void undo() throws CannotUndoException {
		// Throws CannotUndoException and leaves the model alone if the edit is not in an undoable
		// state.
		super.undo();
		try {
			officeModel.removePerson(person.getId());
		} catch (NoSuchIdException e) {
			e.printStackTrace();
			throw new CannotUndoException();
		}
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		try {
			// Redo passes the same Person object given at construction back to the model.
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
		officeModel.addPerson(person);
	}

	@Override
	public String getPresentationName() {
		return new StringBuilder("Add Person ").append(person.getId())
				.toString();
	}
}
