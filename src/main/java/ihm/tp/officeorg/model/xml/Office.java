package ihm.tp.officeorg.model.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}cubicle" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}unassigned"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cubicle", "unassigned" })
@XmlRootElement(name = "office")
public class Office {

    // By propOrder, cubicles are written first and the single unassigned element last. Stays null
    // until getCubicle or the unmarshaller creates it.
    protected List<Cubicle> cubicle;
    // Required by the schema but not checked on unmarshal. readOffice calls
    // getUnassigned().getPerson() with no null check, so a document without this element fails
    // there.
    @XmlElement(required = true)
    protected Unassigned unassigned;

    /**
     * Gets the value of the cubicle property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the cubicle property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCubicle().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Cubicle }
     * 
     * 
     */
    public List<Cubicle> getCubicle() {
        // Created lazily, so an office with no cubicle elements yields an empty list, never null.
        if (cubicle == null) {
            cubicle = new ArrayList<Cubicle>();
        }
        return this.cubicle;
    }

    /**
     * Gets the value of the unassigned property.
     * 
     * @return possible object is {@link Unassigned }
     * 
     */
    public Unassigned getUnassigned() {
        return unassigned;
    }

    /**
     * Sets the value of the unassigned property.
     * 
     * @param value
     *            allowed object is {@link Unassigned }
     * 
     */
    public void setUnassigned(Unassigned value) {
        this.unassigned = value;
    }

}
