/*
 * Converts between the office model and XML files through this package's JAXB classes. writeOffice
 * copies the model's cubicles, places and people into a fresh Office tree and marshals it to a
 * file. readOffice unmarshals a file into that tree, empties the model through the controller,
 * then rebuilds it with controller calls. Dates travel as text through Util, so dateToString and
 * stringToDate must stay matched.
 */
package ihm.tp.officeorg.model.xml;

import ihm.tp.officeorg.common.Util;
import ihm.tp.officeorg.controller.OfficeController;
import ihm.tp.officeorg.model.OfficeModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;

public class OfficeXmlTools {

	public static void writeOffice(String target, OfficeModel officeModel) throws JAXBException, IOException {
		// The context path names this package, so JAXB looks up its ObjectFactory to find the
		// bound classes.
		JAXBContext jaxbContext = JAXBContext
				.newInstance("ihm.tp.officeorg.model.xml");

		Office xmlOffice = new Office();

		// Mirrors the model's nesting: each cubicle holds its places and each place holds the
		// people assigned to it, added through the lazily created live lists.
		for (ihm.tp.officeorg.model.Cubicle c : officeModel.getCubicles()) {
			Cubicle xmlCubicle = new Cubicle();
			xmlCubicle.setId(c.getId());
			for (ihm.tp.officeorg.model.Place p : c.getPlaces()) {
				Place xmlPlace = new Place();
				xmlPlace.setId(p.getId());
				for (ihm.tp.officeorg.model.Person person : p.getPeople()) {
					Person xmlPerson = new Person();
					xmlPerson.setId(person.getId());
					xmlPerson.setFullname(person.getFullName());
					xmlPerson.setStartdate(Util.dateToString(person
							.getStartTime()));
					xmlPerson.setEnddate(Util.dateToString(person.getEndTime()));
					xmlPlace.getPerson().add(xmlPerson);
				}
				xmlCubicle.getPlace().add(xmlPlace);
			}
			xmlOffice.getCubicle().add(xmlCubicle);
		}

		Unassigned xmlUnassigned = new Unassigned();
		for (ihm.tp.officeorg.model.Person p : officeModel
				.getUnassignedPeople()) {
			Person xmlPerson = new Person();
			xmlPerson.setId(p.getId());
			xmlPerson.setFullname(p.getFullName());
			xmlPerson.setStartdate(Util.dateToString(p.getStartTime()));
			xmlPerson.setEnddate(Util.dateToString(p.getEndTime()));
			xmlUnassigned.getPerson().add(xmlPerson);
		}

		xmlOffice.setUnassigned(xmlUnassigned);

		Marshaller marshaller = jaxbContext.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(
				true));
		// Opening the stream truncates any existing file, and the finally block closes it even if
		// marshalling throws, which can leave a partly written file.
		FileOutputStream output = new FileOutputStream(target);
		try {
			marshaller.marshal(xmlOffice, output);
		} finally {
			output.close();
		}

	}

	public static void readOffice(String source, final OfficeModel officeModel,
			final OfficeController officeController) throws Exception {
		try {
			JAXBContext jaxbContext = JAXBContext
					.newInstance("ihm.tp.officeorg.model.xml");

			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

			// parse without resolving external entities or DTDs
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXSource xmlSource = new SAXSource(parserFactory.newSAXParser().getXMLReader(),
					new InputSource(new File(source).toURI().toString()));

			// Every class here is a root element, so a file whose root is not office unmarshals to
			// another type and this cast throws.
			Office xmlOffice = (Office) unmarshaller.unmarshal(xmlSource);

			// Parsing is already finished at this point, so a malformed file leaves the model as
			// it was; from here on the model is cleared and rebuilt with notifications off.
			officeModel.setNotificationsEnabled(false);

			for (ihm.tp.officeorg.model.Cubicle c : officeModel
					.getCubicles())
				officeController.removeCubicle(c);
			for (ihm.tp.officeorg.model.Person p : officeModel
					.getUnassignedPeople())
				officeController.removePerson(p);

			for (Cubicle xmlCubicle : xmlOffice.getCubicle()) {
				officeController.addCubicle(new ihm.tp.officeorg.model.Cubicle(
						xmlCubicle.getId()));
				// A cubicle is added before its places, which are linked to it by its id; a person
				// must be added before assignPerson links them to the place by id.
				for (Place xmlPlace : xmlCubicle.getPlace()) {
					officeController.addPlace(new ihm.tp.officeorg.model.Place(
							xmlPlace.getId()), xmlCubicle.getId());
					for (Person xmlPerson : xmlPlace.getPerson()) {
						officeController
								.addPerson(new ihm.tp.officeorg.model.Person(
										xmlPerson.getId(), xmlPerson
												.getFullname(), Util
												.stringToDate(xmlPerson
														.getStartdate()), Util
												.stringToDate(xmlPerson
														.getEnddate())));
						officeController.assignPerson(xmlPerson.getId(),
								xmlPlace.getId());
					}
				}
			}

			// Unassigned people are only added, with no assignPerson call.
			for (Person xmlPerson : xmlOffice.getUnassigned().getPerson()) {
				officeController.addPerson(new ihm.tp.officeorg.model.Person(
						xmlPerson.getId(), xmlPerson.getFullname(), Util
								.stringToDate(xmlPerson.getStartdate()), Util
								.stringToDate(xmlPerson.getEnddate())));
			}

		} catch (Exception e) {
			throw e;
		} finally {
			// Runs on success and on any failure, including one thrown before notifications were
			// turned off.
			officeModel.setNotificationsEnabled(true);
		}

	}
}
