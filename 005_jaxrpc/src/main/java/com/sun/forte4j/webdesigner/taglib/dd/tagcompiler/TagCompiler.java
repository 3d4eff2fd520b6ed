package com.sun.forte4j.webdesigner.taglib.dd.tagcompiler;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The tag compiler descriptor of a web-service client: the collection fields of the client's
 * classes with the type of their elements, read from XML such as
 * {@code <tag-compiler><collection class="calc.Numbers" field="values" type="int"/></tag-compiler>}.
 */
public class TagCompiler {
    private final Map collectionMap = new LinkedHashMap();

    public TagCompiler(InputStream in) throws Exception {
        NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
            .getDocumentElement().getElementsByTagName("collection");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            Map fields = (Map) collectionMap.get(e.getAttribute("class"));
            if (fields == null) {
                collectionMap.put(e.getAttribute("class"), fields = new LinkedHashMap());
            }
            fields.put(e.getAttribute("field"), e.getAttribute("type"));
        }
    }

    /** Class name to a map of its collection fields' names to their element types, in file order. */
    public Map getCollectionMap() {
        return collectionMap;
    }
}
