/*
 * Turns a WSDL document into a JAX-RPC processor Model in memory. compile parses the document,
 * indexes its messages, port types, bindings and schema elements by name in four maps, then walks
 * each service and its ports; port resolves each port's binding and port type and builds one
 * Operation per port type operation, and parts fills that operation's request and response
 * Messages. The maps, model and environment are instance state that each compile call replaces, so
 * getModel and getEnvironment return null before the first call. Names and types are converted by
 * javaType, className, memberName and qualify.
 */
package com.sun.forte4j.jaxrpc;

import com.sun.xml.rpc.processor.model.AbstractType;
import com.sun.xml.rpc.processor.model.Block;
import com.sun.xml.rpc.processor.model.Message;
import com.sun.xml.rpc.processor.model.Model;
import com.sun.xml.rpc.processor.model.Operation;
import com.sun.xml.rpc.processor.model.Parameter;
import com.sun.xml.rpc.processor.model.Port;
import com.sun.xml.rpc.processor.model.Service;
import com.sun.xml.rpc.processor.model.java.JavaInterface;
import com.sun.xml.rpc.processor.model.java.JavaMethod;
import com.sun.xml.rpc.processor.model.java.JavaParameter;
import com.sun.xml.rpc.processor.model.java.JavaType;
import com.sun.xml.rpc.processor.util.ProcessorEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Runs the JAX-RPC client generation of a web-service client: reads its WSDL (1.1) with the DOM and
 * builds the processor model of the services, ports and operations, with their parameters and return
 * types mapped to Java types of the client's package. Parts given by type are taken as RPC parameters;
 * a part given by element is unwrapped into the elements of that element's sequence.
 */
public class WSCompile {
    /**
     * Namespace of WSDL 1.1 elements; children compares it exactly, so elements of any other
     * namespace are ignored.
     */
    private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
    private static final String XSD_NS = XMLConstants.W3C_XML_SCHEMA_NS_URI;
    /**
     * Maps the local name of a built-in XML Schema type to its Java type; unsigned types widen to
     * the next larger signed type, e.g. unsignedInt to long, since Java has no unsigned integers.
     */
    private static final Map XSD_TYPES = new HashMap();
    static {
        String[] pairs = {"string", "java.lang.String", "normalizedString", "java.lang.String",
            "token", "java.lang.String", "boolean", "boolean", "byte", "byte", "short", "short",
            "int", "int", "long", "long", "float", "float", "double", "double",
            "unsignedByte", "short", "unsignedShort", "int", "unsignedInt", "long",
            "unsignedLong", "java.math.BigInteger", "integer", "java.math.BigInteger",
            "decimal", "java.math.BigDecimal", "dateTime", "java.util.Calendar",
            "date", "java.util.Calendar", "time", "java.util.Calendar", "base64Binary", "byte[]",
            "hexBinary", "byte[]", "QName", "javax.xml.namespace.QName", "anyURI", "java.net.URI"};
        // The array alternates schema name and Java type, so it is read two entries at a time.
        for (int i = 0; i < pairs.length; i += 2) {
            XSD_TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    private final String packageName;
    private final PrintStream status;
    private Model model;
    private ProcessorEnvironment environment;
    /**
     * Top-level definitions keyed by their name attribute; a later definition with the same name
     * replaces an earlier one, and the elements of every schema share one map.
     */
    private final Map messages = new HashMap();
    private final Map portTypes = new HashMap();
    private final Map bindings = new HashMap();
    private final Map elements = new HashMap();

    /**
     * @param packageName the client's package, "" for the default package
     * @param out the stream for status output
     */
    public WSCompile(String packageName, OutputStream out) {
        this.packageName = packageName;
        // Autoflush is on, so each status line reaches the stream as soon as it is printed.
        this.status = new PrintStream(out, true);
    }

    public Model getModel() {
        return model;
    }

    public ProcessorEnvironment getEnvironment() {
        return environment;
    }

    /** Reads the WSDL at the given URL or file path and builds a new model of it. */
    public void compile(String wsdlSource) throws Exception {
        // A source with ':/' after its first character is taken as a URL; anything else, e.g.
        // shop/a.wsdl, becomes a file URI.
        String uri = wsdlSource.indexOf(":/") > 0 ? wsdlSource : new File(wsdlSource).toURI().toString();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Needed because children matches on namespace URI and local name, which are only set by a
        // namespace-aware parser.
        factory.setNamespaceAware(true);
        // Turns off external entities and loading of an external DTD, so parsing does not fetch
        // further documents named in the WSDL.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = factory.newDocumentBuilder().parse(uri);
        Element definitions = doc.getDocumentElement();
        String tns = definitions.getAttribute("targetNamespace");
        // Clears the previous run's indexes first, so that a lookup cannot find a definition from
        // another document.
        messages.clear();
        portTypes.clear();
        bindings.clear();
        elements.clear();
        index(definitions, WSDL_NS, "message", messages);
        index(definitions, WSDL_NS, "portType", portTypes);
        index(definitions, WSDL_NS, "binding", bindings);
        // With no types section, first returns null and children of null is empty, so the WSDL
        // then has no schema elements.
        List schemas = children(first(definitions, WSDL_NS, "types"), XSD_NS, "schema");
        for (int i = 0; i < schemas.size(); i++) {
            index((Element) schemas.get(i), XSD_NS, "element", elements);
        }

        model = new Model();
        List services = children(definitions, WSDL_NS, "service");
        for (int i = 0; i < services.size(); i++) {
            Element s = (Element) services.get(i);
            String name = s.getAttribute("name");
            // The service name as a class of the client's package, e.g. service stock-quote in
            // package shop gives shop.Stock_quote.
            Service service = new Service(new QName(tns, name), new JavaInterface(qualify(className(name))));
            List ports = children(s, WSDL_NS, "port");
            for (int j = 0; j < ports.size(); j++) {
                service.addPort(port((Element) ports.get(j), tns));
            }
            model.addService(service);
        }
        // Created only after every port is built; if a lookup throws earlier, model keeps the
        // partly built new Model and environment keeps the previous run's value.
        environment = new ProcessorEnvironment();
    }

    private Port port(Element p, String tns) {
        // Follows port to binding to port type by name; a name with no definition makes lookup
        // throw IllegalArgumentException.
        Element binding = lookup(bindings, p, p.getAttribute("binding"));
        Element portType = lookup(portTypes, binding, binding.getAttribute("type"));
        String portTypeName = className(portType.getAttribute("name"));
        Port port = new Port(new QName(tns, p.getAttribute("name")), new JavaInterface(qualify(portTypeName)));
        List ops = children(portType, WSDL_NS, "operation");
        for (int i = 0; i < ops.size(); i++) {
            Element op = (Element) ops.get(i);
            String opName = op.getAttribute("name");
            Message request = new Message();
            Message response = new Message();
            // Each body block's type is the name parts returns after adding the parameters: the
            // wrapper element's class for element parts, else PortType_op_RequestStruct or
            // ResponseStruct.
            request.addBodyBlock(new Block(new AbstractType(new JavaType(
                parts(op, "input", request, portTypeName + "_" + opName + "_RequestStruct")))));
            response.addBodyBlock(new Block(new AbstractType(new JavaType(
                parts(op, "output", response, portTypeName + "_" + opName + "_ResponseStruct")))));
            // Only the first response parameter becomes the return type; with no output or no
            // output parts the method returns void, and further output parameters are not on the
            // Java method.
            Iterator results = response.getParameters();
            JavaMethod method = new JavaMethod(memberName(opName), new JavaType(results.hasNext()
                ? ((Parameter) results.next()).getType().getJavaType().getName() : "void"));
            // Each request parameter becomes a Java parameter, in the order parts added them.
            Iterator params = request.getParameters();
            while (params.hasNext()) {
                Parameter param = (Parameter) params.next();
                method.addParameter(new JavaParameter(param.getName(), param.getType().getJavaType(), param));
            }
            port.addOperation(new Operation(request, response, method));
            status.println("WSDL operation " + opName + " of port " + port.getName().getLocalPart()
                + " mapped to " + method.getReturnType().getName() + " " + method.getName());
        }
        return port;
    }

    /** Adds the parameters of the operation's input or output message and returns the Java type of its body. */
    private String parts(Element op, String direction, Message target, String structName) {
        // A one-way operation has no output element; the struct name is still returned, with no
        // parameters added.
        Element io = first(op, WSDL_NS, direction);
        if (io == null) {
            return qualify(structName);
        }
        Element message = lookup(messages, io, io.getAttribute("message"));
        List parts = children(message, WSDL_NS, "part");
        for (int i = 0; i < parts.size(); i++) {
            Element part = (Element) parts.get(i);
            if (part.hasAttribute("element")) {
                // a wrapper element: its sequence holds the parameters
                Element wrapper = lookup(elements, part, part.getAttribute("element"));
                // The wrapper must have an inline complexType with a sequence; if either is
                // absent, first gives null and the field list is empty.
                Element sequence = first(first(wrapper, XSD_NS, "complexType"), XSD_NS, "sequence");
                List fields = children(sequence, XSD_NS, "element");
                for (int j = 0; j < fields.size(); j++) {
                    Element field = (Element) fields.get(j);
                    // A maxOccurs of unbounded or above 1 makes the type an array, e.g.
                    // maxOccurs="5" with xsd:int gives int[]; an absent attribute or "1" keeps one
                    // value, and any other non-number throws NumberFormatException.
                    String max = field.getAttribute("maxOccurs").trim();
                    boolean many = "unbounded".equals(max)
                        || (max.length() > 0 && new java.math.BigInteger(max).compareTo(java.math.BigInteger.ONE) > 0);
                    target.addParameter(new Parameter(memberName(field.getAttribute("name")), new AbstractType(new JavaType(
                        javaType(field, field.getAttribute("type")) + (many ? "[]" : "")))));
                }
                // The struct takes the wrapper's class name; with several element parts, the last
                // one's name wins.
                structName = className(wrapper.getAttribute("name"));
            } else {
                target.addParameter(parameter(part.getAttribute("name"), part, part.getAttribute("type")));
            }
        }
        return qualify(structName);
    }

    private Parameter parameter(String name, Element context, String xmlType) {
        return new Parameter(memberName(name), new AbstractType(new JavaType(javaType(context, xmlType))));
    }

    /** The Java type of an XML Schema type; a type of another namespace is a class of the client's package. */
    private String javaType(Element context, String qname) {
        // A field given by ref or with an anonymous type has no type attribute and is refused
        // here.
        if (qname.length() == 0) {
            throw new IllegalArgumentException("Unsupported part or element without a type: " + context.getAttribute("name"));
        }
        // For "xsd:int" the local name is int and the prefix xsd; an unprefixed "int" gives a null
        // prefix, for which lookupNamespaceURI returns the default namespace in scope.
        String local = qname.substring(qname.indexOf(':') + 1);
        String prefix = qname.indexOf(':') < 0 ? null : qname.substring(0, qname.indexOf(':'));
        if (!XSD_NS.equals(context.lookupNamespaceURI(prefix))) {
            // A type of any other namespace becomes a class of the client's package by its local
            // name, e.g. tns:Item gives shop.Item.
            return qualify(className(local));
        }
        String type = (String) XSD_TYPES.get(local);
        if (type == null) {
            throw new IllegalArgumentException("Unsupported XML Schema type " + qname);
        }
        return type;
    }

    /** The definition that a reference names; names are matched within this one WSDL document. */
    private Element lookup(Map index, Element reference, String qname) {
        // The prefix is dropped, so definitions are matched by local name only, whatever namespace
        // the prefix stands for.
        Element found = (Element) index.get(qname.substring(qname.indexOf(':') + 1));
        if (found == null) {
            // trim removes the trailing space when the referencing element has no name attribute.
            throw new IllegalArgumentException("The WSDL's " + (reference.getLocalName() + " "
                + reference.getAttribute("name")).trim() + " names " + qname + ", which it does not define");
        }
        return found;
    }

    private String qualify(String name) {
        // The default package "" leaves the name unqualified.
        return packageName.length() == 0 ? name : packageName + "." + name;
    }

    private static String className(String name) {
        String member = memberName(name);
        // An empty name throws here, since charAt(0) has nothing to read.
        return Character.toUpperCase(member.charAt(0)) + member.substring(1);
    }

    /** The name as a Java identifier: characters not allowed there become '_'. */
    private static String memberName(String name) {
        StringBuffer sb = new StringBuffer(name);
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            // Disallowed characters are replaced, not removed, so the length stays the same; e.g.
            // "2nd-item" becomes "_nd_item".
            if (i == 0 ? !Character.isJavaIdentifierStart(c) : !Character.isJavaIdentifierPart(c)) {
                sb.setCharAt(i, '_');
            }
        }
        return sb.toString();
    }

    private static void index(Element parent, String ns, String localName, Map index) {
        List list = children(parent, ns, localName);
        for (int i = 0; i < list.size(); i++) {
            Element e = (Element) list.get(i);
            // Keyed by the unprefixed name attribute, which lookup matches after stripping the
            // prefix of the reference.
            index.put(e.getAttribute("name"), e);
        }
    }

    private static Element first(Element parent, String ns, String localName) {
        List list = children(parent, ns, localName);
        return list.isEmpty() ? null : (Element) list.get(0);
    }

    /** The child elements of the given namespace and name, none when there is no parent. */
    private static List children(Element parent, String ns, String localName) {
        List list = new ArrayList();
        // Only direct children are scanned; text, comments and elements of other namespaces are
        // skipped.
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ns.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName())) {
                list.add(n);
            }
        }
        return list;
    }
}
