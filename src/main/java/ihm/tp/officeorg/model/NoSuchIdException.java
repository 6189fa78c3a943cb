package ihm.tp.officeorg.model;

/**
 * Exception launched when no id found in the model.
 * 
 */
public class NoSuchIdException extends Exception {

	/** The serial version UID. */
	private static final long serialVersionUID = 1112112650202772814L;

	/**
	 * Exception launched when the ID passed does not exist.
	 * 
	 * @param id
	 *            The non existing id passed.
	 */
	public NoSuchIdException(String id) {
		// A null id is accepted; callers pass it through when the lookup key was null.
		super("ID passed: " + id);
	}

}
