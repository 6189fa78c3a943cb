package ihm.tp.officeorg.controller.undoredo;

import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.model.TimeCollisionException;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * The Class UnassignUndoable.
 * 
 */
public class UnassignUndoable extends AbstractUndoableEdit {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 4161941855167683987L;

	/** The office model. */
	private OfficeModel officeModel;

	/** The person id. */
	private String personId;

	/** The old place id. */
	private String oldPlaceId;

	/**
	 * Instantiates a new unassign undoable.
	 * 
	 * @param personId
	 *            The person id.
	 * @param oldPlaceId
	 *            The old place id.
	 * @param officeModel
	 *            The office model.
	 */
	public UnassignUndoable(String personId, String oldPlaceId,
			OfficeModel officeModel) {
		super();
		this.officeModel = officeModel;
		this.personId = personId;
		// oldPlaceId must be the place the person held before perform(), because undo puts the
		// person back there.
		this.oldPlaceId = oldPlaceId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.undo.AbstractUndoableEdit#undo()
	 */
	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		try {
			// Reassignment checks the people now in that place, so undo fails if that place was
			// removed or has since taken someone with overlapping times.
			officeModel.assignPerson(personId, oldPlaceId);
		} catch (IdExistsException e) {
			e.printStackTrace();
			throw new CannotUndoException();
		} catch (NoSuchIdException e) {
			e.printStackTrace();
			throw new CannotUndoException();
		} catch (TimeCollisionException e) {
			e.printStackTrace();
			throw new CannotUndoException();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.undo.AbstractUndoableEdit#redo()
	 */
	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		try {
			// Unassigning never checks times, so only the two id errors can occur here.
			perform();
		} catch (NoSuchIdException e) {
			e.printStackTrace();
			throw new CannotRedoException();
		} catch (IdExistsException e) {
			e.printStackTrace();
			throw new CannotRedoException();
		}
	}

	/**
	 * Performs the unassignment effectively.
	 * 
	 * @throws NoSuchIdException
	 *             If no person or place found.
	 * @throws IdExistsException
	 *             If the id of the person already exists.
	 */
	public void perform() throws NoSuchIdException, IdExistsException {
		officeModel.unassignPerson(personId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
	 */
	@Override
	public String getPresentationName() {
		return "Unassignment " + personId;
	}

}
