/*
 * Stand-in for the old IDE's web module descriptor model (org.netbeans.modules.web.dd.model), which no
 * registry serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.web.dd.model;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A web.xml, read with the JDK's DOM: its EJB references. */
public class WebApp {

    private final List<EjbRef> ejbRefs = new ArrayList<>();

    private WebApp() {
    }

    /**
     * @throws IllegalArgumentException when the stream holds no XML document
     */
    public static WebApp createGraph(InputStream in) {
        WebApp app = new WebApp();
        try {
            NodeList refs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getElementsByTagName("ejb-ref");
            for (int i = 0; i < refs.getLength(); i++) {
                Element ref = (Element) refs.item(i);
                String name = text(ref, "ejb-ref-name");
                String link = text(ref, "ejb-link");
                app.ejbRefs.add(new EjbRef() {
                    public String getEjbRefName() {
                        return name;
                    }

                    public String getEjbLink() {
                        return link;
                    }
                });
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return app;
    }

    private static String text(Element parent, String tag) {
        NodeList n = parent.getElementsByTagName(tag);
        return n.getLength() == 0 ? null : n.item(0).getTextContent().trim();
    }

    public EjbRef[] getEjbRef() {
        return ejbRefs.toArray(new EjbRef[0]);
    }
}
