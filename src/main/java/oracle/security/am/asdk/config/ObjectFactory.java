/*
 * Factory that the JAXB runtime uses for this package. Each method returns a new empty binding
 * object, either for the runtime or for code that builds a configuration tree before marshalling.
 */
package oracle.security.am.asdk.config;

import javax.xml.bind.annotation.XmlRegistry;

/** Lets JAXBContext.newInstance("oracle.security.am.asdk.config") find the classes of this package. */
@XmlRegistry
public class ObjectFactory {

    public CompoundList createCompoundList() {
        return new CompoundList();
    }

    public SimpleList createSimpleList() {
        return new SimpleList();
    }

    public NameValPair createNameValPair() {
        return new NameValPair();
    }

    public ValList createValList() {
        return new ValList();
    }

    public ValListMember createValListMember() {
        return new ValListMember();
    }

    public ValNameList createValNameList() {
        return new ValNameList();
    }

    public ParamsCtlg createParamsCtlg() {
        return new ParamsCtlg();
    }
}
