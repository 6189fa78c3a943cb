package ihm.tp.officeorg.model;

/**
 * Exception launched when an id already exists in the model.
 * 
 */
public class IdExistsException extends Exception {

	/** The serial version UID. */
	private static final long serialVersionUID = 1273341390765998129L;

	/**
	 * Exception launched when the ID passed already exists.
	 * 
	 * @param id
	 *            The already used id.
	 */
	public IdExistsException(String id) {
		// A null id is accepted; string concatenation prints it as null.
		super("ID passed: " + id);
	}

}
