/*
 * JAXB binds the two fields directly because of field access, so the getters and setters only read
 * and write them, and the element holds a single ValListMember rather than a list.
 */
package oracle.security.am.asdk.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Maps a ValList element with a ListName attribute and a ValListMember child. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "valListMember"
})
@XmlRootElement(name = "ValList")
public class ValList {

    @XmlElement(name = "ValListMember")
    protected ValListMember valListMember;
    // Marked as required in the binding, but a ValList built in code has a null name until
    // setListName is called.
    @XmlAttribute(name = "ListName", required = true)
    protected String listName;

    public ValListMember getValListMember() {
        return valListMember;
    }

    public void setValListMember(ValListMember value) {
        this.valListMember = value;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String value) {
        this.listName = value;
    }
}
