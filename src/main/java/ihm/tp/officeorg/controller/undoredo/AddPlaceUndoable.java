/*
 * Records adding a place to a cubicle as an undoable edit. The cubicle id is kept so that perform
 * and redo add the stored Place back into that same cubicle, while undo needs only the place id to
 * remove it. Model exceptions are printed and converted to the Swing undo exceptions.
 */
package ihm.tp.officeorg.controller.undoredo;

import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.model.Place;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class AddPlaceUndoable extends AbstractUndoableEdit {

	private static final long serialVersionUID = 4161941855167683987L;
	private OfficeModel officeModel;
	/**
	 * Used only when adding; removal by place id does not need it.
	 */
	private String cubicleId;
	private Place place;

	public AddPlaceUndoable(String cubicleId, Place place,
			OfficeModel officeModel) {
		this.officeModel = officeModel;
		this.cubicleId = cubicleId;
		this.place = place;
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		try {
			officeModel.removePlace(place.getId());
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
		officeModel.addPlace(place, cubicleId);
	}

	@Override
	public String getPresentationName() {
		// Yields names such as "Add Place P1 to C1" for the undo manager's undo and redo names.
		return new StringBuilder("Add Place ").append(place.getId())
				.append(" to ").append(cubicleId).toString();
	}
}
