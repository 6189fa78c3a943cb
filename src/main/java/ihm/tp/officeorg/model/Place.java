package ihm.tp.officeorg.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link Place} contains the {@link Person}s assigned to it, from which
 * occupations are checked.
 * 
 */
public class Place implements Serializable {

	/** The serial version UID. */
	private static final long serialVersionUID = 5063702167445635916L;

	/** The id of this {@link Place}. */
	private String id;

	/** The {@link Person}s assigned to this {@link Place}. */
	private Map<String, Person> people = new HashMap<String, Person>();

	/**
	 * Instantiates a new {@link Place}.
	 * 
	 * @param id
	 *            The new {@link Place} id.
	 */
	public Place(String id) {
		this.id = id;
	}

	/**
	 * Assigns a person to this place.
	 * 
	 * @param personId
	 *            The id of the person to assign.
	 * @param unassignedPeople
	 *            The unassigned people.
	 * @throws IdExistsException
	 *             If the person is already assigned to this place.
	 * @throws NoSuchIdException
	 *             If the person to assign does not exist in the unassigned
	 *             people.
	 * @throws TimeCollisionException
	 *             If the person new occupation collides with an occupation of a
	 *             person in this place.
	 */
	protected void assignPerson(String personId,
			Map<String, Person> unassignedPeople) throws IdExistsException,
			NoSuchIdException, TimeCollisionException {
		// A person already in this place is reported before the unassigned map is looked at.
		if (containsPerson(personId)) {
			throw new IdExistsException(personId);
		}

		if (personId != null && unassignedPeople.containsKey(personId)) {
			Person person = unassignedPeople.get(personId);
			// The person is not in people yet, so no self-exclusion is needed. Checking before
			// moving leaves both maps unchanged on a collision.
			if (collidesWithAnyPerson(person.getStartTime(),
					person.getEndTime())) {
				throw new TimeCollisionException(person, this);
			}
			// Put then remove moves the same Person object, so once this returns it is in only one
			// map.
			people.put(personId, person);
			unassignedPeople.remove(personId);
		} else {
			throw new NoSuchIdException(personId);
		}
	}

	/**
	 * Unassigns a person, belonging to this place. It adds the unassigned
	 * person into the unassigned list.
	 * 
	 * @param personId
	 *            The id of the person to unassign.
	 * @param unassignedPeople
	 *            The unassigned people.
	 * @throws IdExistsException
	 *             If the person is already in the unassigned people.
	 * @throws NoSuchIdException
	 *             If the person is not assigned to this place.
	 */
	protected void unassignPerson(String personId,
			Map<String, Person> unassignedPeople) throws IdExistsException,
			NoSuchIdException {
		// This check comes first, so an id that is already unassigned raises IdExistsException
		// even when this place does not hold it. Cubicle.unassignPerson then stops searching.
		if (unassignedPeople.containsKey(personId)) {
			throw new IdExistsException(personId);
		}

		if (personId != null && containsPerson(personId)) {
			// The same Person object moves, keeping its times.
			unassignedPeople.put(personId, people.get(personId));
			people.remove(personId);
		} else {
			throw new NoSuchIdException(personId);
		}
	}

	/**
	 * Unassigns all people in this {@link Place}.
	 * 
	 * @param unassignedPeople
	 *            The currently unassigned people.
	 * @throws IdExistsException
	 *             If the person to unassign is already in the unassigned
	 *             people.
	 * @throws NoSuchIdException
	 *             Should not happen.
	 */
	protected void unassignAllPeople(Map<String, Person> unassignedPeople)
			throws IdExistsException, NoSuchIdException {
		// Iterates over a copy because unassignPerson removes from people during the loop.
		List<Person> peopleList = new ArrayList<Person>();
		peopleList.addAll(people.values());
		for (Person person : peopleList) {
			unassignPerson(person.getId(), unassignedPeople);
		}
	}

	/**
	 * Returns a list of the people in this {@link Place}.
	 * 
	 * @return A list of the people in this {@link Place}.
	 */
	public List<Person> getPeople() {
		// Returns a copy; the Person objects themselves are shared.
		List<Person> peopleList = new ArrayList<Person>();
		peopleList.addAll(people.values());
		return peopleList;
	}

	/**
	 * Returns the {@link Person} with personId id.
	 * 
	 * @param personId
	 *            The id of the person to get.
	 * @return The person found.
	 * @throws NoSuchIdException
	 *             If no person found with this id.
	 */
	public Person getPerson(String personId) throws NoSuchIdException {
		if (personId != null && containsPerson(personId)) {
			return people.get(personId);
		} else {
			throw new NoSuchIdException(personId);
		}
	}

	/**
	 * Returns true if a person with this id belongs to this {@link Place}.
	 * 
	 * @param personId
	 *            The id of the person to search for.
	 * @return True if found, false instead.
	 */
	public boolean containsPerson(String personId) {
		if (personId == null) {
			return false;
		}
		return people.containsKey(personId);
	}

	/**
	 * Checks if the person occupation passed in parameters collides with an
	 * occupation of a person belonging to this place.
	 * 
	 * @param otherStartTime
	 *            The start time of the occupation to check.
	 * @param otherEndTime
	 *            The end time of the occupation to check.
	 * @return True if the occupation collides with another occupation, false
	 *         otherwise.
	 */
	public boolean collidesWithAnyPerson(Date otherStartTime, Date otherEndTime) {
		// An empty place never collides.
		for (Person person : people.values()) {
			if (person.collidesWith(otherStartTime, otherEndTime)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if given person occupation collides with any person occupation
	 * except from the person ID passed.
	 * 
	 * @param otherStartTime
	 *            The other start time.
	 * @param otherEndTime
	 *            The other end time.
	 * @param personId
	 *            The personId from which we want to exclude (our person).
	 * @return True if a collision occurs, false otherwise.
	 */
	public boolean collidesWithAnyPersonExcept(Date otherStartTime,
			Date otherEndTime, String personId) {
		for (Person person : people.values()) {
			// A null personId excludes nobody.
			if (person.getId().equals(personId)) {
				continue;
			}
			if (person.collidesWith(otherStartTime, otherEndTime)) {
				return true;
			}
		}
		return false;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return "Place [id=" + id + ", people=" + people + "]";
	}

}
