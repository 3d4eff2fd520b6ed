/*
 * Runs the JAX-RPC tag library generator end to end on small WSDL documents and checks what it
 * writes. Each test writes a client Calc.wsdl into a package folder of a fresh temporary root. It
 * mounts that root as a local file system, wraps the client in a data node and calls
 * generateJAXRPC. It then reads back the TLD, the per-operation *_handler.java sources and any
 * Castor mapping from the same folder. Most output is checked by substring; the first test parses
 * the TLD, and one test compiles and runs a generated setter line.
 */
package com.sun.forte4j.webdesigner.taglib.jaxrpc;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.forte4j.webdesigner.basecomponent.KomodoException;
import com.sun.forte4j.webdesigner.client.WebServiceClientDataNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class TaglibGeneratorTest {
    /**
     * A new empty folder for each test, so files generated by one test never show up in another
     * test's reads.
     */
    @TempDir
    Path root;

    /** A WSDL of one service and port whose port type CalcIF has the given operations. */
    private static String wsdl(String messagesAndTypes, String operations) {
        // Every test gets the same service, port and binding names, so the TLD is always
        // CalcPort.tld and the port type CalcIF; only the messages, schema types and operations
        // differ.
        return "<definitions targetNamespace='urn:calc' xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:tns='urn:calc'"
            + " xmlns:xsd='http://www.w3.org/2001/XMLSchema'>" + messagesAndTypes
            + "<portType name='CalcIF'>" + operations + "</portType>"
            + "<binding name='CalcBinding' type='tns:CalcIF'/>"
            + "<service name='CalcService'><port name='CalcPort' binding='tns:CalcBinding'/></service></definitions>";
    }

    private static String operation(String name) {
        // Names the messages after the operation, so operation("add") expects messages addRequest
        // and addResponse to be defined in the WSDL.
        return "<operation name='" + name + "'><input message='tns:" + name + "Request'/>"
            + "<output message='tns:" + name + "Response'/></operation>";
    }

    /** Puts the WSDL as the client Calc.wsdl into the package folder of a mounted source root and runs the generator. */
    private TaglibGenerator generate(String pkg, String wsdl) throws Exception {
        // An empty pkg resolves to the root itself, which puts the client in the default package.
        File dir = root.resolve(pkg).toFile();
        dir.mkdirs();
        File client = new File(dir, "Calc.wsdl");
        Files.writeString(client.toPath(), wsdl);
        // Mounting the root makes pkg a package of a source root; the tests expect the package
        // line and the tag-class names to follow this folder.
        LocalFileSystem fs = new LocalFileSystem();
        fs.setRootDirectory(root.toFile());
        Repository.getDefault().addFileSystem(fs);
        // Resource paths are relative to the mounted root and slash-separated, so "" gives
        // Calc.wsdl and "calc" gives calc/Calc.wsdl.
        DataObject dobj = DataObject.find(fs.findResource((pkg.isEmpty() ? "" : pkg + "/") + "Calc.wsdl"));
        TaglibGenerator generator = new TaglibGenerator(new WebServiceClientDataNode(dobj, false, false, false),
            client.getPath(), new ByteArrayOutputStream());
        // Every test needs a successful run; a false result fails here, before any generated file
        // is read.
        assertTrue(generator.generateJAXRPC());
        return generator;
    }

    private String read(String path) throws Exception {
        return Files.readString(root.resolve(path));
    }

    /**
     * Collects the text of the first name element inside each tag element anywhere below parent,
     * in document order: on the TLD root it lists every tag, on one tag its attributes.
     */
    private static List names(Element parent, String tag) {
        List names = new ArrayList();
        NodeList list = parent.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++) {
            names.add(((Element) list.item(i)).getElementsByTagName("name").item(0).getTextContent());
        }
        return names;
    }

    @Test
    void writesOneTagAndOneHandlerPerOperation() throws Exception {
        TaglibGenerator generator = generate("calc", wsdl(
            "<message name='addRequest'><part name='a' type='xsd:int'/><part name='b' type='xsd:int'/></message>"
            + "<message name='addResponse'><part name='result' type='xsd:int'/></message>"
            + "<message name='storeRequest'><part name='name' type='xsd:string'/><part name='value' type='xsd:double'/></message>"
            + "<message name='storeResponse'/>",
            operation("add") + operation("store")));

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Keeps the parser from fetching an external DTD, so parsing the TLD does not depend on
        // reaching one it may declare.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Element tld = factory.newDocumentBuilder().parse(root.resolve("calc/CalcPort.tld").toFile()).getDocumentElement();
        // One tag per operation, in the port type's order.
        assertEquals(List.of("add", "store"), names(tld, "tag"));
        Element add = (Element) tld.getElementsByTagName("tag").item(0);
        Element store = (Element) tld.getElementsByTagName("tag").item(1);
        // A var attribute comes ahead of one attribute per request part, in part order; add
        // returns a value, so it also declares a scripting variable.
        assertEquals(List.of("var", "a", "b"), names(add, "attribute"));
        // The xsd:int result is exposed as its wrapper class; the handler check below shows the
        // stub's int return boxed into it.
        assertEquals("Integer", add.getElementsByTagName("variable-class").item(0).getTextContent());
        assertEquals("calc.add_handler", add.getElementsByTagName("tag-class").item(0).getTextContent());
        assertEquals(List.of("name", "value"), names(store, "attribute"));
        // storeResponse has no parts, so store has no var attribute and no variable declaration.
        assertEquals(0, store.getElementsByTagName("variable").getLength());

        String addHandler = read("calc/add_handler.java");
        assertTrue(addHandler.startsWith("package calc;"));
        // Each request part becomes a field named _req_ plus the part name, and these are passed
        // to the stub in part order.
        assertTrue(addHandler.contains("Integer result = new Integer(stub.add(_req_a,_req_b));"));
        assertTrue(read("calc/store_handler.java").contains("    stub.store(_req_name,_req_value);"));
        List files = new ArrayList();
        for (Object fo : generator.getFilesToCompile()) {
            files.add(FileUtil.toFile((FileObject) fo).getName());
        }
        // Only the handler sources are listed for compiling, not the TLD: one per operation, in
        // port type order.
        assertEquals(List.of("add_handler.java", "store_handler.java"), files);
    }

    @Test
    void mapsXmlTypesToHandlerFieldsGettersAndStringAttributes() throws Exception {
        // an RPC operation and a wrapped document one, for a client in the default package
        generate("", wsdl(
            "<types><xsd:schema targetNamespace='urn:calc'>"
            + "<xsd:element name='scale'><xsd:complexType><xsd:sequence><xsd:element name='factor' type='xsd:float'/>"
            + "</xsd:sequence></xsd:complexType></xsd:element>"
            + "<xsd:element name='scaleResponse'><xsd:complexType><xsd:sequence><xsd:element name='return' type='xsd:long'/>"
            + "</xsd:sequence></xsd:complexType></xsd:element></xsd:schema></types>"
            + "<message name='checkRequest'><part name='level' type='xsd:byte'/><part name='flag' type='xsd:boolean'/>"
            + "<part name='where' type='tns:point'/></message>"
            + "<message name='checkResponse'><part name='ok' type='xsd:boolean'/></message>"
            + "<message name='scaleRequest'><part name='parameters' element='tns:scale'/></message>"
            + "<message name='scaleResponse'><part name='parameters' element='tns:scaleResponse'/></message>",
            operation("check") + operation("scale")));

        String check = read("check_handler.java");
        // In the default package the handler has no package statement at all.
        assertFalse(check.contains("package"));
        // Field initialisers follow the default of the part's type: 0 for byte, false for boolean,
        // null for a schema type mapped to a class, as tns:point to Point.
        assertTrue(check.contains("private byte _req_level = 0;"));
        assertTrue(check.contains("private boolean _req_flag = false;"));
        assertTrue(check.contains("private Point _req_where = null;"));
        // Request fields are filled from the request structure by bean getters, is-prefixed for
        // the boolean part.
        assertTrue(check.contains("_req_flag = ((CalcIF_check_RequestStruct)calcIF_check_RequestStructObj).isFlag();"));
        assertTrue(check.contains("_req_level = ((CalcIF_check_RequestStruct)calcIF_check_RequestStructObj).getLevel();"));
        // A part of a non-built-in type gets a String setter, and the page's text is kept as an
        // XML fragment wrapped in an element named after the part.
        assertTrue(check.contains("public void setWhere(String where) throws Exception {"));
        assertTrue(check.contains("_att_where = \"<where>\"+where+\"</where>\";"));
        // The boolean result is boxed into Boolean; check is an RPC operation, so its parts go to
        // the stub directly.
        assertTrue(check.contains("Boolean result = new Boolean(stub.check(_req_level,_req_flag,_req_where));"));

        String scale = read("scale_handler.java");
        // For the wrapped document operation scale the fields come from the child elements of the
        // scale element, and a float field starts at (float)0.0.
        assertTrue(scale.contains("private float _req_factor = (float)0.0;"));
        // The wrapper element scale maps to a class Scale, read through its getter.
        assertTrue(scale.contains("_req_factor = ((Scale)scaleObj).getFactor();"));
        assertTrue(scale.contains("Long result = new Long(stub.scale(_req_factor));"));
        String tld = read("CalcPort.tld");
        // In the default package the tag-class is the bare handler name.
        assertTrue(tld.contains("<tag-class>check_handler</tag-class>"));
        // No attribute in the TLD declares a type element.
        assertFalse(tld.contains("<type>"));
    }

    @Test
    void aWrappedElementThatRepeatsIsAnArray() throws Exception {
        generate("calc", wsdl(
            "<types><xsd:schema targetNamespace='urn:calc'>"
            + "<xsd:element name='total'><xsd:complexType><xsd:sequence>"
            + "<xsd:element name='values' type='xsd:double' maxOccurs='unbounded'/><xsd:element name='scale' type='xsd:int' maxOccurs='1'/>"
            + "</xsd:sequence></xsd:complexType></xsd:element></xsd:schema></types>"
            + "<message name='totalRequest'><part name='parameters' element='tns:total'/></message>"
            + "<message name='totalResponse'><part name='result' type='xsd:double'/></message>", operation("total")));

        String total = read("calc/total_handler.java");
        // maxOccurs='unbounded' makes the field an array of the element type, starting as null.
        assertTrue(total.contains("private double[] _req_values = null;"));
        // maxOccurs='1' keeps a single int with its default 0.
        assertTrue(total.contains("private int _req_scale = 0;"));
    }

    @Test
    void aStringAttributeWithMarkupCharactersReachesTheMessageBlockAsItsText() throws Exception {
        generate("calc", wsdl("<message name='noteRequest'><part name='text' type='xsd:string'/></message>"
            + "<message name='noteResponse'/>", operation("note")));
        String handler = read("calc/note_handler.java");
        // the setter's assignment of a value given on the page, run on its own
        String assignment = handler.substring(handler.indexOf("_att_text = \"<text>\""));
        // Cuts the generated line from the start of the assignment to the first newline and wraps
        // it in a static method with a local _att_text, so exactly that statement runs on the
        // given text.
        Path src = Files.writeString(root.resolve("Setter.java"), "public class Setter { public static String set(String text) {"
            + " String _att_text; " + assignment.substring(0, assignment.indexOf('\n')) + " return _att_text; } }");
        // The system compiler returns 0 on success and, with no -d option, writes Setter.class
        // beside Setter.java in the root.
        assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, src.toString()));
        // A class loader over the root finds the Setter.class just compiled there.
        Class<?> setter = new java.net.URLClassLoader(new java.net.URL[] {root.toUri().toURL()}).loadClass("Setter");
        // The value holds an ampersand and angle brackets; the setter's result is put inside a
        // wrapper element, as a request message would carry it.
        String block = "<RequestWrapper>" + setter.getMethod("set", String.class).invoke(null, "Tom & Jerry <co>") + "</RequestWrapper>";
        // Parsing succeeds and gives back the original text only if the setter escaped & and < in
        // its output.
        assertEquals("Tom & Jerry <co>", DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new org.xml.sax.InputSource(new java.io.StringReader(block))).getDocumentElement().getTextContent());
    }

    @Test
    void writesTheCastorMappingWhereTheHandlersLookItUp() throws Exception {
        // The folder must exist before the descriptor is written, since generate creates it only
        // later.
        Files.createDirectories(root.resolve("calc"));
        // Named like the client with the extension tagcompiler, where
        // TagCompilerUtil.loadTagCompiler looks; it lists one collection field, values of
        // calc.Numbers, with int elements.
        Files.writeString(root.resolve("calc/Calc.tagcompiler"),
            "<tag-compiler><collection class='calc.Numbers' field='values' type='int'/></tag-compiler>");
        generate("calc", wsdl("<message name='sumRequest'><part name='numbers' type='tns:numbers'/></message>"
            + "<message name='sumResponse'><part name='result' type='xsd:int'/></message>", operation("sum")));

        // The mapping is written with println, so its lines end with the platform's line
        // separator; the field is mapped as an array of its element type.
        assertTrue(read("calc/castormapping.xml").contains(
            "<class name=\"calc.Numbers\" auto-complete=\"true\">"
            + System.lineSeparator() + "        <field name=\"values\" type=\"int\" collection=\"array\"/>"));
        // resolved against the handler's own package folder, calc/
        assertTrue(read("calc/sum_handler.java").contains("mappingURL = getClass().getResource(\"castormapping.xml\");"));
    }

    @Test
    void refusesAWsdlThatNamesAnUndefinedMessage() {
        // The operation refers to messages that are not defined; the exception thrown inside
        // generate escapes through the lambda, and its message names the missing input message
        // with its prefix.
        KomodoException e = assertThrows(KomodoException.class, () -> generate("calc", wsdl("", operation("lost"))));
        assertTrue(e.getMessage().contains("tns:lostRequest"));
    }
}
