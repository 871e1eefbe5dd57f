/*
 * JAXB binding for a named list of name/value pairs. getValue searches the pairs that the
 * unmarshaller placed in the list, in file order.
 */
package oracle.security.am.asdk.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Maps a ValNameList element with a ListName attribute and NameValPair children. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "nameValPair"
})
@XmlRootElement(name = "ValNameList")
public class ValNameList {

    // Stays null until the getter or the unmarshaller creates it.
    @XmlElement(name = "NameValPair")
    protected ArrayList<NameValPair> nameValPair;
    @XmlAttribute(name = "ListName", required = true)
    protected String listName;

    /**
     * The live list, in file order; adding to it adds a pair to this ValNameList.
     */
    public List<NameValPair> getNameValPair() {
        if (nameValPair == null) {
            nameValPair = new ArrayList<NameValPair>();
        }
        return nameValPair;
    }

    /**
     * The value of the first pair named paramName (case as written), or null when there is none.
     */
    public String getValue(String paramName) {
        // Linear scan. With duplicate names the earliest pair wins, and pairs lacking ParamName
        // never match. A null paramName throws NullPointerException unless the list is empty.
        for (NameValPair pair : getNameValPair()) {
            if (paramName.equals(pair.getParamName())) {
                // Also returns null when the matching pair has no Value, so a caller cannot tell
                // that case from a missing name.
                return pair.getValue();
            }
        }
        return null;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String value) {
        this.listName = value;
    }
}
