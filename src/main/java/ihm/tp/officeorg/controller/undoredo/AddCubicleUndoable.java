/*
 * Records adding a cubicle as an undoable edit: perform and redo add the stored Cubicle object to
 * the model, and undo removes it again by its id. Checked model exceptions in undo and redo are
 * printed, then rethrown as the Swing undo exceptions.
 */
package ihm.tp.officeorg.controller.undoredo;

import ihm.tp.officeorg.model.Cubicle;
import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class AddCubicleUndoable extends AbstractUndoableEdit {

	private static final long serialVersionUID = 4161941855167683987L;
	private OfficeModel officeModel;
	private Cubicle cubicle;

	public AddCubicleUndoable(Cubicle cubicle, OfficeModel officeModel) {
		this.officeModel = officeModel;
		this.cubicle = cubicle;
	}

	@Override
	public void undo() throws CannotUndoException {
		// The superclass call checks that the edit may be undone and marks it undone. If it may
		// not, it throws CannotUndoException before the model is changed.
		super.undo();
		try {
			officeModel.removeCubicle(cubicle.getId());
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
		}
	}

	public void perform() throws NoSuchIdException, IdExistsException {
		officeModel.addCubicle(cubicle);
	}

	@Override
	public String getPresentationName() {
		// The undo manager uses this, with the cubicle id appended, in its undo and redo names.
		return new StringBuilder("Add Cubicle ").append(cubicle.getId())
				.toString();
	}
}
