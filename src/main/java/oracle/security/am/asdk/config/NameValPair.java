/*
 * JAXB binding for one name/value pair. The JAXB runtime fills both fields from the attributes
 * through field access, so the setters only serve code that builds a configuration to marshal.
 */
package oracle.security.am.asdk.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Maps a NameValPair element with ParamName and Value attributes. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "NameValPair")
public class NameValPair {

    /**
     * A pair whose paramName is null never matches in ValNameList.getValue.
     */
    @XmlAttribute(name = "ParamName", required = true)
    protected String paramName;
    // Null when the attribute is absent.
    @XmlAttribute(name = "Value")
    protected String value;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String value) {
        this.paramName = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
