// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.generator;

import com.sun.xml.rpc.processor.model.java.JavaInterface;
import com.sun.xml.rpc.processor.model.java.JavaType;

/** The naming rules of the generated client classes. */
public class Names {

    /** The last part of a dotted name: "calc.CalculatorPort" gives "CalculatorPort". */
    public static String stripQualifier(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The name of a variable holding a value of the type: its unqualified name with a lower-case first letter. */
    public String getTypeMemberName(JavaType type) {
        String name = stripQualifier(type.getName());
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /** The class that implements a generated service interface. */
    public String interfaceImplClassName(JavaInterface intf) {
        return intf.getName() + "_Impl";
    }
}
