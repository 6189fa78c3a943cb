package ihm.tp.officeorg.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link Cubicle} is made up of groups of {@link Place}s.
 * 
 */
public class Cubicle implements Serializable {

	/** The serial version UID. */
	private static final long serialVersionUID = 2155855451993003934L;

	/** The id of this {@link Cubicle}. */
	private String id;

	/** The {@link Place}s contained in this {@link Cubicle}. */
	private Map<String, Place> places = new HashMap<String, Place>();

	/**
	 * Instantiates a new {@link Cubicle}.
	 * 
	 * @param id
	 *            The id of this new {@link Cubicle}.
	 */
	public Cubicle(String id) {
		this.id = id;
	}

	/**
	 * Adds a {@link Place} to the list of places contained in this
	 * {@link Cubicle}.
	 * 
	 * @param place
	 *            The {@link Place} to be added.
	 * @throws IdExistsException
	 *             If the id of the {@link Place} already exists in the
	 *             {@link Cubicle}.
	 */
	protected void addPlace(Place place) throws IdExistsException {
		// Uniqueness is only checked inside this cubicle; OfficeModel.addPlace checks across all
		// cubicles.
		if (containsPlace(place.getId())) {
			throw new IdExistsException(place.getId());
		}
		places.put(place.getId(), place);
	}

	/**
	 * Removes a {@link Place} from the list of places contained in this
	 * {@link Cubicle}.
	 * 
	 * @param placeId
	 *            The id of the place to be removed.
	 * @param unassignedPeople
	 *            The unassigned people from the office model to which put the
	 *            people to be unassigned.
	 * @throws NoSuchIdException
	 *             If no {@link Place} found with this id.
	 * @throws IdExistsException
	 *             If the person to unassign has an id that already exists in
	 *             the unassigned people.
	 */
	protected void removePlace(String placeId,
			Map<String, Person> unassignedPeople) throws NoSuchIdException,
			IdExistsException {
		if (placeId != null && containsPlace(placeId)) {
			// People are moved to the unassigned map before the place is dropped, so nobody is
			// lost with it.
			places.get(placeId).unassignAllPeople(unassignedPeople);
			places.remove(placeId);
		} else {
			throw new NoSuchIdException(placeId);
		}
	}

	/**
	 * Removes all {@link Place}s contained in this {@link Cubicle}.
	 * 
	 * @param unassignedPeople
	 *            The unassigned people from the office model to which put the
	 *            people to be unassigned.
	 * @throws IdExistsException
	 *             If the person to unassign has an id that already exists in
	 *             the unassigned people.
	 * @throws NoSuchIdException
	 *             Should not happen..
	 */
	protected void removeAllPlaces(Map<String, Person> unassignedPeople)
			throws IdExistsException, NoSuchIdException {
		// Iterates over a copy because removePlace deletes from places; iterating the map itself
		// would throw ConcurrentModificationException.
		List<Place> placesList = new ArrayList<Place>();
		placesList.addAll(places.values());
		for (Place place : placesList) {
			removePlace(place.getId(), unassignedPeople);
		}
	}

	/**
	 * Assigns a person belonging to unassigned people to a {@link Place} in
	 * this {@link Cubicle}.
	 * 
	 * @param personId
	 *            The id of the person to be assigned to a {@link Place}.
	 * @param placeId
	 *            The id of the {@link Place} where place the person.
	 * @param unassignedPeople
	 *            The currently unassigned people.
	 * @throws IdExistsException
	 *             If the person is already assigned to a place in this
	 *             {@link Cubicle}
	 * @throws NoSuchIdException
	 *             If no {@link Place} or no {@link Person} found.
	 * @throws TimeCollisionException
	 *             If the occupation of the person to assign collides with the
	 *             occupations of the people in the place.
	 */
	protected void assignPerson(String personId, String placeId,
			Map<String, Person> unassignedPeople) throws IdExistsException,
			NoSuchIdException, TimeCollisionException {
		// NoSuchIdException here can mean the place is not in this cubicle or the person is not
		// unassigned. OfficeModel checks the person first, so through it only the place case is
		// left.
		if (placeId != null && containsPlace(placeId)) {
			places.get(placeId).assignPerson(personId, unassignedPeople);
		} else {
			throw new NoSuchIdException(placeId);
		}
	}

	/**
	 * Unassigns a person from this {@link Cubicle}.
	 * 
	 * @param personId
	 *            The id of the person to unassign.
	 * @param unassignedPeople
	 *            The currently unassigned people.
	 * @throws IdExistsException
	 *             If the id of the person to unassign already exists.
	 * @throws NoSuchIdException
	 *             If the id of the person to unassign does not exist.
	 */
	protected void unassignPerson(String personId,
			Map<String, Person> unassignedPeople) throws IdExistsException,
			NoSuchIdException {
		// A place that does not hold the person throws NoSuchIdException, which just moves the
		// search on. IdExistsException propagates at once and ends the search.
		for (Place place : places.values()) {
			try {
				place.unassignPerson(personId, unassignedPeople);
				return;
			} catch (NoSuchIdException e) {
				// ignored
			}
		}
		// Reached when this cubicle has no places or none of them holds the person.
		throw new NoSuchIdException(personId);
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns true if the person assigned with this personId id has been
	 * assigned to a place in this cubicle.
	 * 
	 * @param personId
	 *            The id of the person to check.
	 * @return True if the person is assigned in one of this cubicle places
	 *         false instead.
	 */
	public boolean containsPerson(String personId) {
		if (personId == null) {
			return false;
		}
		for (Place place : getPlaces()) {
			if (place.containsPerson(personId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if a place with placeId is found in this cubicle with id
	 * placeId.
	 * 
	 * @param placeId
	 *            The id of the place to check.
	 * @return true if the place exists in this cubicle, false otherwise.
	 */
	public boolean containsPlace(String placeId) {
		if (placeId == null) {
			return false;
		}
		return places.containsKey(placeId);
	}

	/**
	 * Returns the place with id placeId.
	 * 
	 * @param placeId
	 *            The id of the place to get.
	 * @return The place found.
	 * @throws NoSuchIdException
	 *             If no place with this id found.
	 */
	public Place getPlace(String placeId) throws NoSuchIdException {
		if (placeId != null && containsPlace(placeId)) {
			return places.get(placeId);
		}
		throw new NoSuchIdException(placeId);
	}

	/**
	 * Returns the place in which the person with id = personId has been
	 * assigned.
	 * 
	 * @param personId
	 *            The id of the person from which get the place.
	 * @return The place found.
	 * @throws NoSuchIdException
	 *             If no place found with this person id.
	 */
	public Place getPlaceContaining(String personId) throws NoSuchIdException {
		if (personId == null) {
			throw new NoSuchIdException(personId);
		}
		for (Place place : getPlaces()) {
			if (place.containsPerson(personId)) {
				return place;
			}
		}
		throw new NoSuchIdException(personId);
	}

	/**
	 * Returns the list of places in this Cubicle.
	 * 
	 * @return The list of places in this cubicle.
	 */
	public List<Place> getPlaces() {
		// Returns a copy, so changing the list does not change this cubicle. The Place objects
		// themselves are shared.
		List<Place> places = new ArrayList<Place>();
		places.addAll(this.places.values());
		return places;
	}

	/**
	 * Returns the person with id = personId if found in a {@link Place} in this
	 * {@link Cubicle}.
	 * 
	 * @param personId
	 *            The id of the person to find.
	 * @return The {@link Person} found.
	 * @throws NoSuchIdException
	 *             If no {@link Person} found with this id in this
	 *             {@link Cubicle}.
	 */
	public Person getPerson(String personId) throws NoSuchIdException {
		// The first place holding the id wins; a place without it throws, and the search moves on.
		for (Place place : places.values()) {
			try {
				return place.getPerson(personId);
			} catch (NoSuchIdException e) {
				// ignored.
			}
		}
		throw new NoSuchIdException(personId);
	}

	@Override
	public String toString() {
		return "Cubicle [id=" + id + ", places=" + places + "]";
	}

}
