/*
 * Records removing a cubicle as an undoable edit: perform and redo remove it by id, and undo adds
 * the stored Cubicle object back. The controller records each place removal before this edit, so
 * undoing the cubicle removal runs first and re-creates the cubicle before its places are re-added
 * to it.
 */
package ihm.tp.officeorg.controller.undoredo;

import ihm.tp.officeorg.model.Cubicle;
import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class RemoveCubicleUndoable extends AbstractUndoableEdit {

	private static final long serialVersionUID = 4161941855167683987L;
	private OfficeModel officeModel;
	private Cubicle cubicle;

	public RemoveCubicleUndoable(Cubicle cubicle, OfficeModel officeModel) {
		this.officeModel = officeModel;
		this.cubicle = cubicle;
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		try {
			// Only IdExistsException can arise here, and it becomes CannotUndoException.
			officeModel.addCubicle(cubicle);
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
		officeModel.removeCubicle(cubicle.getId());
	}

	@Override
	public String getPresentationName() {
		return new StringBuilder("Remove Cubicle ").append(cubicle.getId())
				.toString();
	}
}
