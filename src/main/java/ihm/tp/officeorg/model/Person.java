package ihm.tp.officeorg.model;

import ihm.tp.officeorg.common.Util;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents a {@link Person} with an occupation time.
 * 
 */
public class Person implements Serializable {

	/** The serial version UID. */
	private static final long serialVersionUID = 5319511292118401236L;

	/** The id of this {@link Person}. */
	private String id;

	/** The full name of this {@link Person}. */
	private String fullName;

	/** The definition duration field from which the person starts occupying. */
	private Date startTime;

	/** The end of the person occupation. */
	private Date endTime;

	/**
	 * Instantiates a new {@link Person}.
	 * 
	 * @param id
	 *            The new person id.
	 * @param fullName
	 *            The full name of this new {@link Person}.
	 * @param startTime
	 *            The start definition duration of the occupation.
	 * @param endTime
	 *            The end definition duration of the occupation.
	 */
	public Person(String id, String fullName, Date startTime, Date endTime) {
		this.id = id;
		this.fullName = fullName;
		// Goes through setOccupation so the null defaults apply to new people too.
		setOccupation(startTime, endTime);
	}

	public String getId() {
		return id;
	}

	public String getFullName() {
		return fullName;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	/**
	 * Allow to set occupation of the {@link Person}.
	 * 
	 * @param startTime
	 *            The new start date.
	 * @param endTime
	 *            The new end date.
	 */
	protected void setOccupation(Date startTime, Date endTime) {
		// Null bounds are replaced, so callers may leave out either the start or the end.
		if (startTime == null) {
			startTime = Util.inWeeksFromNow(0);
		}
		if (endTime == null) {
			endTime = Util.inWeeksFromNow(1);
		}
		// The Date objects are stored as given, not copied. Later changes to a caller's Date
		// therefore change this occupation.
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * Checks if the occupation of this {@link Person} collides with the
	 * occupation of another person.
	 * 
	 * @param otherStartTime
	 *            The start time of the other Person.
	 * @param otherEndTime
	 *            The end time of the other Person.
	 * @return True if there is a collision, false otherwise.
	 */
	public boolean collidesWith(Date otherStartTime, Date otherEndTime) {
		// A missing bound on the other side never counts as a collision.
		if (otherStartTime == null || otherEndTime == null) {
			return false;
		}

		// A reversed interval always counts as a collision, so any check using it refuses that
		// interval.
		if (otherStartTime.after(otherEndTime)) {
			return true;
		}

		// Bounds are inclusive, so intervals that only touch collide. Example: 10:00 to 12:00
		// against 12:00 to 14:00 collides, while 12:01 to 14:00 does not.
		if (otherStartTime.after(endTime)) {
			return false;
		}

		if (otherEndTime.before(startTime)) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		return "Person [endTime=" + endTime + ", fullName=" + fullName + ", id="
				+ id + ", startTime=" + startTime + "]";
	}

}
