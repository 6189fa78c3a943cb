package ihm.tp.officeorg.model.xml;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the ihm.tp.officeorg.model.xml package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: ihm.tp.officeorg.model.xml
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Place }
	 * 
	 */
	public Place createPlace() {
		// OfficeXmlTools builds its JAXBContext from this package name, and that context is found
		// through this registry class. The types created here are the ones that context can bind.
		return new Place();
	}

	/**
	 * Create an instance of {@link Unassigned }
	 * 
	 */
	public Unassigned createUnassigned() {
		return new Unassigned();
	}

	/**
	 * Create an instance of {@link Office }
	 * 
	 */
	public Office createOffice() {
		return new Office();
	}

	/**
	 * Create an instance of {@link Person }
	 * 
	 */
	public Person createPerson() {
		return new Person();
	}

	/**
	 * Create an instance of {@link Cubicle }
	 * 
	 */
	public Cubicle createCubicle() {
		return new Cubicle();
	}

}
