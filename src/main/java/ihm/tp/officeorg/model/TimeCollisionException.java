package ihm.tp.officeorg.model;

/**
 * Exception launched when a collision occurs when setting up occupations.
 * 
 */
public class TimeCollisionException extends Exception {

	/** The serial version UID. */
	private static final long serialVersionUID = -5355220129243294325L;

	/**
	 * Exception launched when the new occupation of the person given in
	 * parameter collides with the occupations of people already given to the
	 * place in parameter.
	 * 
	 * @param person
	 *            The person to assign.
	 * @param place
	 *            The place in which to place the person.
	 */
	public TimeCollisionException(Person person, Place place) {
		// Both arguments must be non-null, since their ids are read to build the message.
		super(person.getId() + " can't be assigned to " + place.getId());
	}
}
