/*
 * Records removing a place as an undoable edit: perform and redo remove it by place id, and undo
 * adds the stored Place back into the cubicle it came from. The controller supplies the cubicle id
 * by finding the cubicle that contains the place before removal. People are unassigned by earlier
 * edits, so undo re-adds the place first and the following undos reassign them.
 */
package ihm.tp.officeorg.controller.undoredo;

import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.model.Place;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class RemovePlaceUndoable extends AbstractUndoableEdit {

	private static final long serialVersionUID = 4161941855167683987L;
	private OfficeModel officeModel;
	private String cubicleId;
	private Place place;

	public RemovePlaceUndoable(String cubicleId, Place place,
			OfficeModel officeModel) {
		this.officeModel = officeModel;
		this.cubicleId = cubicleId;
		this.place = place;
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		try {
			// Relies on the cubicle with the stored id being in the model again; any model
			// exception here becomes CannotUndoException.
			officeModel.addPlace(place, cubicleId);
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
		officeModel.removePlace(place.getId());
	}

	@Override
	public String getPresentationName() {
		return new StringBuilder("Remove Place ").append(place.getId())
				.append(" from ").append(cubicleId).toString();
	}
}
