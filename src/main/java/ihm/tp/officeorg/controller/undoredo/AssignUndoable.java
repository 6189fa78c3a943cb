/*
 * Records assigning a person to a place as an undoable edit, keeping both ids rather than the
 * objects. Perform and redo ask the model to assign, and undo asks it to unassign the person, so
 * undo uses only the person id. Redo can meet any of the three model exceptions, including a time
 * collision, and each one becomes a CannotRedoException after its stack trace is printed.
 */
package ihm.tp.officeorg.controller.undoredo;

import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.model.TimeCollisionException;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class AssignUndoable extends AbstractUndoableEdit {

	private static final long serialVersionUID = 4161941855167683987L;
	private OfficeModel officeModel;
	private String personId;
	private String placeId;

	public AssignUndoable(String personId, String placeId,
			OfficeModel officeModel) {
		this.officeModel = officeModel;
		this.personId = personId;
		this.placeId = placeId;
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		try {
			officeModel.unassignPerson(personId);
		} catch (IdExistsException e) {
			e.printStackTrace();
			throw new CannotUndoException();
		} catch (NoSuchIdException e) {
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
		} catch (TimeCollisionException e) {
			e.printStackTrace();
			throw new CannotRedoException();
		}
	}

	public void perform() throws NoSuchIdException, IdExistsException,
			TimeCollisionException {
		// The controller calls this directly for the first application, and redo calls it
		// afterwards; only the first call is followed by addEdit.
		officeModel.assignPerson(personId, placeId);
	}

	@Override
	public String getPresentationName() {
		return new StringBuilder("Assignment ").append(personId)
				.append(" -> ").append(placeId).toString();
	}
}
