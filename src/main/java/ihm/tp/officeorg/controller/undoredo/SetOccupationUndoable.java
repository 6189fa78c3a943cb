package ihm.tp.officeorg.controller.undoredo;

import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.model.Person;
import ihm.tp.officeorg.model.TimeCollisionException;

import java.util.Date;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * The Class SetOccupationUndoable.
 * 
 */
public class SetOccupationUndoable extends AbstractUndoableEdit {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 4161941855167683987L;

	/** The office model. */
	private OfficeModel officeModel;

	/** The new start time. */
	private Date newStartTime;

	/** The new end time. */
	private Date newEndTime;

	/** The old start time. */
	private Date oldStartTime;

	/** The old end time. */
	private Date oldEndTime;

	/** The person. */
	private Person person;

	/**
	 * Instantiates a new sets the occupation undoable.
	 * 
	 * @param person
	 *            The person to set occupation.
	 * @param newStartTime
	 *            The new start time.
	 * @param newEndTime
	 *            The new end time.
	 * @param officeModel
	 *            The office model.
	 */
	public SetOccupationUndoable(Person person, Date newStartTime,
			Date newEndTime, OfficeModel officeModel) {
		super();
		this.officeModel = officeModel;
		this.person = person;
		this.newStartTime = newStartTime;
		this.newEndTime = newEndTime;
		// The previous times are read here, so this edit must be built before perform() changes
		// the person. If it is built afterwards, undo restores the new times.
		this.oldStartTime = person.getStartTime();
		this.oldEndTime = person.getEndTime();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.undo.AbstractUndoableEdit#undo()
	 */
	@Override
	public void undo() throws CannotUndoException {
		// super.undo() throws CannotUndoException when the edit cannot be undone, before the model
		// is touched. It also flips the edit state so redo becomes possible.
		super.undo();
		try {
			// Going through the model re-runs the collision check, so undo fails if another person
			// in the same place now overlaps the old times.
			officeModel.setOccupation(person.getId(), oldStartTime, oldEndTime);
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
			perform();
		} catch (NoSuchIdException e) {
			e.printStackTrace();
			throw new CannotRedoException();
		} catch (TimeCollisionException e) {
			e.printStackTrace();
			throw new CannotRedoException();
		}
	}

	/**
	 * Performs the set occupation effectively.
	 * 
	 * @throws NoSuchIdException
	 *             If no person found.
	 * @throws TimeCollisionException
	 *             If a time collision occurred.
	 */
	public void perform() throws NoSuchIdException, TimeCollisionException {
		// Also used by redo. On a collision the model throws before changing anything, so the
		// person keeps the current times.
		officeModel.setOccupation(person.getId(), newStartTime, newEndTime);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
	 */
	@Override
	public String getPresentationName() {
		return "Set Occupation of " + person.getId();
	}

}
