/*
 * JAXB binding that wraps exactly one name/value pair of the configuration file.
 */
package oracle.security.am.asdk.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Maps a SimpleList element holding one NameValPair child. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "nameValPair"
})
@XmlRootElement(name = "SimpleList")
public class SimpleList {

    // Null when the element was read without a NameValPair child; the getter does not check for
    // this.
    @XmlElement(name = "NameValPair", required = true)
    protected NameValPair nameValPair;

    public NameValPair getNameValPair() {
        return nameValPair;
    }

    public void setNameValPair(NameValPair value) {
        this.nameValPair = value;
    }
}
