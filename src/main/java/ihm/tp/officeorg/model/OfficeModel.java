package ihm.tp.officeorg.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * An {@link OfficeModel} is the whole model of our application.
 * 
 */
public class OfficeModel extends Observable {

	/** The notifications enabled. */
	private boolean notificationsEnabled = true;

	/** The cubicles contained in this {@link OfficeModel}. */
	private Map<String, Cubicle> cubicles = new HashMap<String, Cubicle>();

	/** The currently unassigned people. */
	private Map<String, Person> unassignedPeople = new HashMap<String, Person>();

	/**
	 * Adds a {@link Cubicle} in this {@link OfficeModel}.
	 * 
	 * @param cubicle
	 *            The {@link Cubicle} to add.
	 * @throws IdExistsException
	 *             If the {@link Cubicle} id already exists.
	 */
	public void addCubicle(Cubicle cubicle) throws IdExistsException {
		// A duplicate cubicle id is rejected before anything changes or observers are notified.
		if (existsCubicle(cubicle.getId())) {
			throw new IdExistsException(cubicle.getId());
		}
		cubicles.put(cubicle.getId(), cubicle);
		sendNotification();
	}

	/**
	 * Removes a {@link Cubicle} from this {@link OfficeModel}.
	 * 
	 * @param cubicleId
	 *            The id of the {@link Cubicle} to remove.
	 * @throws NoSuchIdException
	 *             If no {@link Cubicle} found with this id.
	 * @throws IdExistsException
	 *             Should not happen.
	 */
	public void removeCubicle(String cubicleId) throws NoSuchIdException,
			IdExistsException {
		if (cubicleId != null && existsCubicle(cubicleId)) {
			// Everyone in the cubicle's places moves to the unassigned map before the cubicle is
			// dropped.
			cubicles.get(cubicleId).removeAllPlaces(unassignedPeople);
			cubicles.remove(cubicleId);
			sendNotification();
		} else {
			throw new NoSuchIdException(cubicleId);
		}
	}

	/**
	 * Removes all cubicles in this OfficeModel.
	 * 
	 * @throws NoSuchIdException
	 *             Should not happen.
	 * @throws IdExistsException
	 *             Should not happen.
	 */
	public void removeAllCubicles() throws NoSuchIdException, IdExistsException {
		// Iterates over a copy because removeCubicle deletes from cubicles. Observers get one
		// notification per cubicle removed.
		List<Cubicle> cubiclesList = new ArrayList<Cubicle>();
		cubiclesList.addAll(cubicles.values());
		for (Cubicle cubicle : cubiclesList) {
			removeCubicle(cubicle.getId());
		}
	}

	/**
	 * Adds a {@link Place} to the list of places contained in this
	 * {@link Cubicle}.
	 * 
	 * @param place
	 *            The {@link Place} to be added.
	 * @param cubicleId
	 *            The id of the {@link Cubicle} where to add the place.
	 * @throws NoSuchIdException
	 *             If no {@link Cubicle} found with this id.
	 * @throws IdExistsException
	 *             If the id of the {@link Place} already exists in the
	 *             {@link OfficeModel}.
	 */
	public void addPlace(Place place, String cubicleId)
			throws IdExistsException, NoSuchIdException {
		// Checked across all cubicles, not only the target one, so a place id is unique in the
		// whole model.
		if (existsPlace(place.getId())) {
			throw new IdExistsException(place.getId());
		}
		// getCubicle throws NoSuchIdException for an unknown or null cubicle id, and then nothing
		// is added.
		getCubicle(cubicleId).addPlace(place);
		sendNotification();
	}

	/**
	 * Removes a {@link Place} from this OfficeModel.
	 * 
	 * @param placeId
	 *            The id of the {@link Place} to be removed.
	 * @throws NoSuchIdException
	 *             If no {@link Place} found with this id in this
	 *             {@link OfficeModel}.
	 * @throws IdExistsException
	 *             Should not happen.
	 */
	public void removePlace(String placeId) throws NoSuchIdException,
			IdExistsException {
		// A cubicle without the place throws NoSuchIdException, which moves the search to the next
		// cubicle.
		for (Cubicle cubicle : cubicles.values()) {
			try {
				cubicle.removePlace(placeId, unassignedPeople);
				sendNotification();
				return;
			} catch (NoSuchIdException e) {
				// ignored.
			}
		}
		throw new NoSuchIdException(placeId);
	}

	/**
	 * Adds a person to the list of unassigned people in this
	 * {@link OfficeModel}.
	 * 
	 * @param person
	 *            The {@link Person} to add to the unassigned people.
	 * @throws IdExistsException
	 *             If the person id already exists in this {@link OfficeModel}.
	 */
	public void addPerson(Person person) throws IdExistsException {
		// existsPerson looks at both assigned and unassigned people, so a person id is unique
		// across both.
		if (existsPerson(person.getId())) {
			throw new IdExistsException(person.getId());
		}
		unassignedPeople.put(person.getId(), person);
		sendNotification();
	}

	/**
	 * Assigns a {@link Person} to a {@link Place} in this {@link OfficeModel}.
	 * 
	 * @param personId
	 *            The id of the {@link Person} to be assigned to a {@link Place}
	 *            .
	 * @param placeId
	 *            The id of the {@link Place} where to put the {@link Person}.
	 * @throws IdExistsException
	 *             If the person is already assigned to a place in this
	 *             {@link OfficeModel}
	 * @throws NoSuchIdException
	 *             If the person does not belong to the unassigned people or if
	 *             no place exists with this id.
	 * @throws TimeCollisionException
	 *             If the occupation of the person to assign collides with the
	 *             occupations of the people in the place.
	 */
	public void assignPerson(String personId, String placeId)
			throws IdExistsException, NoSuchIdException, TimeCollisionException {
		// Checking the person first means any NoSuchIdException from the cubicles below is about
		// the place, which is why the final throw names placeId.
		if (!unassignedPeople.containsKey(personId)) {
			throw new NoSuchIdException(personId);
		}
		for (Cubicle cubicle : cubicles.values()) {
			try {
				// IdExistsException and TimeCollisionException from the cubicle that holds the
				// place propagate at once, and the person stays unassigned.
				cubicle.assignPerson(personId, placeId, unassignedPeople);
				sendNotification();
				return;
			} catch (NoSuchIdException e) {
				// ignored .
			}
		}
		throw new NoSuchIdException(placeId);
	}

	/**
	 * Unassigns a person from this {@link OfficeModel}.
	 * 
	 * @param personId
	 *            The id of the {@link Person} to unassign.
	 * @throws NoSuchIdException
	 *             If no {@link Person} found with this id.
	 * @throws IdExistsException
	 *             If the id of the {@link Person} to unassign already exists.
	 */
	public void unassignPerson(String personId) throws NoSuchIdException,
			IdExistsException {
		for (Cubicle cubicle : cubicles.values()) {
			try {
				// If the id is already in the unassigned map, the first place tried throws
				// IdExistsException rather than NoSuchIdException.
				cubicle.unassignPerson(personId, unassignedPeople);
				sendNotification();
				return;
			} catch (NoSuchIdException e) {
				// ignored .
			}
		}
		throw new NoSuchIdException(personId);
	}

	/**
	 * Sets the occupation of the person with given id.
	 * 
	 * @param personId
	 *            The id of the {@link Person} to set occupation.
	 * @param startTime
	 *            The new start time.
	 * @param endTime
	 *            The new end time.
	 * @throws NoSuchIdException
	 *             If no person or place found.
	 * @throws TimeCollisionException
	 *             If the person new occupations collides with the occupation of
	 *             another person in the same place.
	 */
	public void setOccupation(String personId, Date startTime, Date endTime)
			throws NoSuchIdException, TimeCollisionException {
		if (unassignedPeople.containsKey(personId)) {
			// We set occupation directly.
			unassignedPeople.get(personId).setOccupation(startTime, endTime);
		} else {
			// We get the place to know if no
			// collisions will occur.
			Place place = getPlaceContaining(personId);
			Person person = place.getPerson(personId);
			// The person is excluded, or the new times would always clash with the person's own
			// current times. The check runs before the change, so on a collision the old times are
			// kept.
			if (place.collidesWithAnyPersonExcept(startTime, endTime, personId)) {
				throw new TimeCollisionException(person, place);
			}
			person.setOccupation(startTime, endTime);
		}
		sendNotification();
	}

	/**
	 * Removes a person from the unassigned people.
	 * 
	 * @param personId
	 *            The person to remove.
	 * @throws NoSuchIdException
	 *             If the person does not belong to the unassigned people.
	 */
	public void removePerson(String personId) throws NoSuchIdException {
		// Only unassigned people can be removed; an assigned person must be unassigned first.
		if (personId != null && unassignedPeople.containsKey(personId)) {
			unassignedPeople.remove(personId);
			sendNotification();
		} else {
			throw new NoSuchIdException(personId);
		}
	}

	/**
	 * Returns true if a {@link Person} exists in this {@link OfficeModel} with
	 * given personId.
	 * 
	 * @param personId
	 *            The id of the person to check.
	 * @return true if the persons exists, false otherwise.
	 */
	public boolean existsPerson(String personId) {
		if (personId == null) {
			return false;
		}

		for (Cubicle cubicle : getCubicles()) {
			if (cubicle.containsPerson(personId)) {
				return true;
			}
		}

		if (unassignedPeople.containsKey(personId)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if a {@link Place} exists with the id passed as parameter.
	 * 
	 * @param placeId
	 *            The id to verify.
	 * @return True if a place exists with this id, false otherwise.
	 */
	public boolean existsPlace(String placeId) {
		// A null id gives false, because Cubicle.containsPlace returns false for null.
		for (Cubicle cubicle : cubicles.values()) {
			if (cubicle.containsPlace(placeId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if a {@link Cubicle} exists with the id passed as parameter.
	 * 
	 * @param cubicleId
	 *            The id to verify.
	 * @return True if the cubicle exists in this office model.
	 */
	public boolean existsCubicle(String cubicleId) {
		if (cubicleId == null) {
			return false;
		}
		return cubicles.containsKey(cubicleId);
	}

	/**
	 * Gets the place with id = placeId.
	 * 
	 * @param placeId
	 *            The id of the place to get.
	 * @return The {@link Place} found.
	 * @throws NoSuchIdException
	 *             If no place with this id found in this {@link OfficeModel}.
	 */
	public Place getPlace(String placeId) throws NoSuchIdException {
		for (Cubicle cubicle : cubicles.values()) {
			try {
				return cubicle.getPlace(placeId);
			} catch (NoSuchIdException e) {
				// ignored.
			}
		}
		throw new NoSuchIdException(placeId);
	}

	/**
	 * Gets the place where is the person with the id passed.
	 * 
	 * @param personId
	 *            The id of the person to search for.
	 * @return The find place.
	 * @throws NoSuchIdException
	 *             If no person with this id found or no place found for this
	 *             {@link OfficeModel}.
	 */
	public Place getPlaceContaining(String personId) throws NoSuchIdException {
		for (Cubicle cubicle : cubicles.values()) {
			try {
				return cubicle.getPlaceContaining(personId);
			} catch (NoSuchIdException e) {
				// ignored.
			}
		}
		throw new NoSuchIdException(personId);
	}

	/**
	 * Gets the cubicle with id = cubicleId.
	 * 
	 * @param cubicleId
	 *            The id to search for.
	 * @return The {@link Cubicle} found.
	 * @throws NoSuchIdException
	 *             If no {@link Cubicle} found with this id.
	 */
	public Cubicle getCubicle(String cubicleId) throws NoSuchIdException {
		if (cubicleId != null && existsCubicle(cubicleId)) {
			return cubicles.get(cubicleId);
		}
		throw new NoSuchIdException(cubicleId);
	}

	/**
	 * Gets the person with id = personId.
	 * 
	 * @param personId
	 *            The id of the person to search for.
	 * @return The person found.
	 * @throws NoSuchIdException
	 *             If no {@link Person} found with this id in this
	 *             {@link OfficeModel}.
	 */
	public Person getPerson(String personId) throws NoSuchIdException {
		if (personId == null) {
			throw new NoSuchIdException(personId);
		}
		// Unassigned people are found by key; anyone else is searched for in every cubicle.
		if (unassignedPeople.containsKey(personId)) {
			return getUnassignedPerson(personId);
		} else {
			return getAssignedPerson(personId);
		}
	}

	/**
	 * Returns true if a person exists with passed personID and is assigned to a
	 * place, false otherwise.
	 * 
	 * @param personId
	 *            The id of the person to check.
	 * @return True if person is assigned, false otherwise.
	 */
	public boolean isAssigned(String personId) {
		if (existsPerson(personId) && !unassignedPeople.containsKey(personId)) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the assigned person with the specified id.
	 * 
	 * @param personId
	 *            The id of the person to search for.
	 * @return The person found.
	 * @throws NoSuchIdException
	 *             If no person with this personId exists in this
	 *             {@link OfficeModel}.
	 */
	public Person getAssignedPerson(String personId) throws NoSuchIdException {
		for (Cubicle cubicle : getCubicles()) {
			try {
				return cubicle.getPerson(personId);
			} catch (NoSuchIdException e) {
				// ignored.
			}
		}
		throw new NoSuchIdException(personId);
	}

	/**
	 * Return a list of the unassigned people.
	 * 
	 * @return The list of the unassigned people.
	 */
	public List<Person> getUnassignedPeople() {
		// Returns a copy, so changes to the list do not affect the model.
		List<Person> unassignedPeopleList = new ArrayList<Person>();
		unassignedPeopleList.addAll(unassignedPeople.values());
		return unassignedPeopleList;
	}

	/**
	 * Returns the unassigned person with id = personId.
	 * 
	 * @param personId
	 *            The id of the person to search for.
	 * @return The person found.
	 * @throws NoSuchIdException
	 *             If no person with this id exists in the unassigned people of
	 *             this model.
	 */
	public Person getUnassignedPerson(String personId) throws NoSuchIdException {
		if (personId != null && unassignedPeople.containsKey(personId)) {
			return unassignedPeople.get(personId);
		}
		throw new NoSuchIdException(personId);
	}

	/**
	 * Return true if the unassignedPeople list contains a person with id =
	 * personId.
	 * 
	 * @param personId
	 *            The id of the person.
	 * @return True if the person is contained in the unassigned people, false
	 *         otherwise.
	 */
	public boolean containsUnassignedPerson(String personId) {
		if (personId != null && unassignedPeople.containsKey(personId)) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the {@link List} of {@link Cubicle}s contained in this
	 * {@link OfficeModel}.
	 * 
	 * @return The {@link List} of {@link Cubicle}s contained in this
	 *         {@link OfficeModel}.
	 */
	public List<Cubicle> getCubicles() {
		// Returns a copy, so changes to the list do not affect the model.
		List<Cubicle> cubicles = new ArrayList<Cubicle>();
		cubicles.addAll(this.cubicles.values());
		return cubicles;
	}

	/**
	 * Sends a notification to observers.
	 */
	protected void sendNotification() {
		if (notificationsEnabled) {
			// Observable ignores notifyObservers unless setChanged has been called first.
			setChanged();
			notifyObservers();
		}
	}

	/**
	 * Forces the notification to be sent to observers.
	 */
	public void touch() {
		// Notifies even when nothing changed, for example after notifications are turned back on.
		// While they are disabled it still does nothing.
		sendNotification();
	}

	/**
	 * Sets the notifications enabled.
	 * 
	 * @param notificationsEnabled
	 *            If notifications enabled or not.
	 */
	public void setNotificationsEnabled(boolean notificationsEnabled) {
		// While disabled, changes send no notification and none is queued for later. Call touch()
		// after turning them back on to refresh observers.
		this.notificationsEnabled = notificationsEnabled;
	}

	@Override
	public String toString() {
		return "OfficeModel [cubicles=" + cubicles + ", unassignedPeople="
				+ unassignedPeople + "]";
	}

}
