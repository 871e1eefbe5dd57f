/*
 * JAXB binding for the root element of the password file, collecting its ValNameList children in
 * order.
 */
package oracle.security.am.asdk.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Maps the ParamsCtlg root of password.xml: its ValNameList children in file order. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "ParamsCtlg")
public class ParamsCtlg {

    @XmlElementRef(type = ValNameList.class)
    protected ArrayList<Object> content;

    /**
     * The live list of ValNameList objects, in file order.
     */
    public List<Object> getContent() {
        // Created lazily, so the getter never returns null, even for a file with no ValNameList
        // children; the list returned is the field itself.
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return content;
    }
}
