/*
 * JAXB binding for the root of the configuration file. Unmarshalling fills content with one
 * SimpleList, ValList or ValNameList object per child element, chosen by the element's name, and
 * marshalling writes them back in list order.
 */
package oracle.security.am.asdk.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Maps the CompoundList root of the configuration file: SimpleList, ValList and ValNameList children in file order. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "CompoundList")
public class CompoundList {

    // Element content only (not mixed), so whitespace between the children yields no Strings.
    @XmlElementRefs({
        @XmlElementRef(type = SimpleList.class),
        @XmlElementRef(type = ValList.class),
        @XmlElementRef(type = ValNameList.class)
    })
    protected ArrayList<Object> content;

    /**
     * The live list of SimpleList, ValList and ValNameList objects, in file order.
     */
    public List<Object> getContent() {
        // Created on first use, so callers never get null, whether or not the file had children;
        // objects added to the returned list are marshalled.
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return content;
    }
}
