/*
 * Drives the server's web descriptor support the way the IDE does. A new component gets an initial
 * descriptor, which is read back together with a fixed web module whose web.xml has one EJB
 * reference and one resource reference. Property sheet editors are then used as a user would, and
 * the saved XML and the packaged entry are checked. Helpers wrap byte arrays as the config streams
 * the support reads and writes, and queue scripted answers for the row dialogs that tables open.
 * The other tests cover a default locale saved without existing locale-charset-info, and stored
 * references being matched against web.xml by name.
 */
package com.meltatra.ias.tools.forte.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.tools.common.dd.webapp.SunWebApp;
import com.meltatra.ias.tools.forte.IdeTestBase;
import com.meltatra.ias.tools.forte.TestDialogDisplayer;
import com.meltatra.ias.tools.forte.ejb.EjbConfigTest;
import com.meltatra.ias.tools.forte.ejb.IASServer;
import com.sun.forte4j.j2ee.lib.ui.DDTablePanel;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.netbeans.modules.j2ee.server.ConfigInputStream;
import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource;
import org.netbeans.modules.j2ee.server.datamodel.WebStandardData;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;

/**
 * The server's descriptor of a web module (sun-web.xml) through the methods the IDE calls: a web
 * module whose web.xml has the EJB reference ejb/Cart (to Cart) and the resource reference jdbc/Orders.
 */
class WebConfigTest extends IdeTestBase {

    /**
     * A fixed module whose getDD builds a new descriptor on each call: the EJB reference ejb/Cart
     * links to Cart and the resource reference is jdbc/Orders. It has no custom data or archive
     * resource.
     */
    private final WebStandardData.WebModule module = new WebStandardData.WebModule() {
        public Object getCustomData(Server server) {
            return null;
        }

        public FileArchiveResource getResource(Server server, Object options) {
            return null;
        }

        public WebStandardData.WebDDData getDD() {
            return new WebStandardData.WebDDData() {
                public WebStandardData.EjbRefData[] getEjbRefs() {
                    return new WebStandardData.EjbRefData[] {new WebStandardData.EjbRefData() {
                        public String getEjbRefName() {
                            return "ejb/Cart";
                        }

                        public String getEjbLink() {
                            return "Cart";
                        }
                    }};
                }

                public WebStandardData.ResourceRefData[] getResourceRefs() {
                    // ResourceRefData has a single abstract method here, so a lambda supplies the
                    // reference name.
                    return new WebStandardData.ResourceRefData[] {() -> "jdbc/Orders"};
                }
            };
        }
    };

    /**
     * Wraps a byte buffer as the stream the support writes to. Both helpers report the extension
     * websun, which the streams passed in and out of the support carry.
     */
    static ConfigOutputStream out(ByteArrayOutputStream bytes) {
        return new ConfigOutputStream() {
            public String getFileExtension() {
                return "websun";
            }

            public OutputStream getOutputStream() {
                return bytes;
            }
        };
    }

    static ConfigInputStream in(String text) {
        // The stream is made once, so each call to getInputStream returns the same stream and the
        // config can be read through only once.
        InputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
        return new ConfigInputStream() {
            public String getFileExtension() {
                return "websun";
            }

            public InputStream getInputStream() {
                return in;
            }
        };
    }

    /** Queues a user who fills in the row editor of a table's dialog and presses OK. */
    static void user(Consumer<Container> fill) {
        // Each queued answer serves one dialog, so it must be queued before the addRow that opens
        // it. The dialog's message is the row editor, which the filler edits before OK is chosen.
        TestDialogDisplayer.answers.add((Consumer<NotifyDescriptor>) d -> {
            fill.accept((Container) d.getMessage());
            d.setValue(NotifyDescriptor.OK_OPTION);
        });
    }

    /**
     * Picks the nth component of the type, counting from zero, in the order that find returns
     * them.
     */
    static <T extends Component> T nth(Container c, Class<T> type, int n) {
        return find(c, type).get(n);
    }

    @Test
    void newWebModuleGetsASunWebXmlThatItsSheetChangesAndItsPackagerGives() throws Exception {
        IASWebConfigSupport support = (IASWebConfigSupport) IASServer.getSingleton().getWebConfigSupport();
        ByteArrayOutputStream created = new ByteArrayOutputStream();
        support.newComponentCreated("shop.Web", new ConfigOutputStream[] {out(created)});
        // The created descriptor is expected to be the empty element; the replace adds the en and
        // fr locale maps, which give DefaultLocale its choices. If the text differs, the replace
        // changes nothing.
        String text = created.toString(StandardCharsets.UTF_8).replace("<sun-web-app/>", "<sun-web-app>"
            + "<locale-charset-info><locale-charset-map locale=\"en\" charset=\"UTF-8\"/>"
            + "<locale-charset-map locale=\"fr\" charset=\"ISO-8859-1\"/></locale-charset-info></sun-web-app>");
        IASWebConfigurator web = (IASWebConfigurator) support.getWebCustomData(module, new ConfigInputStream[] {in(text)});
        // The first property set is the server's.
        Node.PropertySet ias = web.createSheetSets(null)[0];

        Node.Property<Object> classLoader = EjbConfigTest.prop(ias, "ClassLoader");
        Component editor = EjbConfigTest.customEditor(classLoader);
        // The class loader editor's first text field becomes the extra-class-path attribute
        // checked after saving.
        EjbConfigTest.type(nth((Container) editor, JTextField.class, 0), "lib/extra.jar");
        EjbConfigTest.ok(classLoader, editor);

        Node.Property<Object> cache = EjbConfigTest.prop(ias, "CacheMapping");
        DDTablePanel table = (DDTablePanel) EjbConfigTest.customEditor(cache);
        // In the cache policy dialog the second text field holds the timeout, saved as 30. Row 0,
        // column 0 then receives the servlet name Shop.
        user(policy -> nth(policy, JTextField.class, 1).setText("30"));
        table.addRow();
        table.getTable().setValueAt("Shop", 0, 0);
        EjbConfigTest.ok(cache, table);

        Node.Property<Object> servlets = EjbConfigTest.prop(ias, "Servlet");
        table = (DDTablePanel) EjbConfigTest.customEditor(servlets);
        // Fills the servlet row's name and principal, which are saved as servlet-name Shop with
        // principal-name alice.
        user(row -> {
            nth(row, JTextField.class, 0).setText("Shop");
            nth(row, JTextField.class, 1).setText("alice");
        });
        table.addRow();
        EjbConfigTest.ok(servlets, table);

        Node.Property<Object> props = EjbConfigTest.prop(ias, "WebProperty");
        table = (DDTablePanel) EjbConfigTest.customEditor(props);
        user(row -> {
            // The two combo boxes of a property row give its name and value, saved as the property
            // tempdir=/tmp/shop.
            nth(row, JComboBox.class, 0).setSelectedItem("tempdir");
            nth(row, JComboBox.class, 1).setSelectedItem("/tmp/shop");
        });
        table.addRow();
        EjbConfigTest.ok(props, table);

        Node.Property<Object> locale = EjbConfigTest.prop(ias, "DefaultLocale");
        // The tags come from the locale maps added above. They are sorted because their order is
        // not what is tested.
        assertEquals(List.of("en", "fr"), List.of(locale.getPropertyEditor().getTags()).stream().sorted().toList());
        locale.getPropertyEditor().setAsText("fr");
        // The parameter encoding becomes the form-hint-field attribute.
        EjbConfigTest.prop(ias, "ParameterEncoding").setValue("j_encoding");

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        web.saved(new ConfigOutputStream[] {out(saved)});
        String dd = saved.toString(StandardCharsets.UTF_8);
        // The fragments include indentation, so they pin the saved layout. The resource and EJB
        // references appear with JNDI names equal to their reference names even though no one
        // edited them; they are filled in from web.xml.
        for (String part : new String[] {"<servlet>\n    <servlet-name>Shop</servlet-name>\n    <principal-name>alice</principal-name>",
                                         "<resource-ref>\n    <res-ref-name>jdbc/Orders</res-ref-name>\n    <jndi-name>jdbc/Orders</jndi-name>",
                                         "<ejb-ref-name>ejb/Cart</ejb-ref-name>\n    <jndi-name>ejb/Cart</jndi-name>",
                                         "<servlet-name>Shop</servlet-name>\n      <timeout name=\"\" scope=\"request.attribute\">30</timeout>",
                                         "extra-class-path=\"lib/extra.jar\"/>",
                                         "<locale-charset-info default-locale=\"fr\">",
                                         "<parameter-encoding form-hint-field=\"j_encoding\"/>",
                                         "<property name=\"tempdir\" value=\"/tmp/shop\">"}) {
            assertTrue(dd.contains(part), part + "\n" + dd);
        }
        // Packaging must put the descriptor first as WEB-INF/sun-web.xml, with exactly the bytes
        // that saved wrote.
        ArchiveEntry[] entries = web.getPackagingData(module).getFinalJarInput(null, List.of());
        assertEquals("WEB-INF/sun-web.xml", entries[0].getName());
        assertEquals(dd, new String(entries[0].createInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    void theDefaultLocaleOfADescriptorWithoutLocaleCharsetInfoIsSaved() throws Exception {
        IASWebConfigSupport support = (IASWebConfigSupport) IASServer.getSingleton().getWebConfigSupport();
        ByteArrayOutputStream created = new ByteArrayOutputStream();
        support.newComponentCreated("shop.Web", new ConfigOutputStream[] {out(created)});
        // The descriptor is used as created, with no locale-charset-info, so setting a default
        // locale must create that element for the attribute to be saved.
        IASWebConfigurator web = (IASWebConfigurator) support.getWebCustomData(module,
            new ConfigInputStream[] {in(created.toString(StandardCharsets.UTF_8))});
        EjbConfigTest.prop(web.createSheetSets(null)[0], "DefaultLocale").setValue("fr");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        web.saved(new ConfigOutputStream[] {out(saved)});
        assertTrue(saved.toString(StandardCharsets.UTF_8).contains("default-locale=\"fr\""), saved.toString(StandardCharsets.UTF_8));
    }

    @Test
    void referencesFollowTheWebXmlKeepingTheirJndiNames() throws Exception {
        IASWebConfigSupport support = (IASWebConfigSupport) IASServer.getSingleton().getWebConfigSupport();
        // The stored ejb/Old is not in web.xml, while ejb/Cart is, with its own JNDI name. After
        // reading, only ejb/Cart remains and keeps ejb/MyCart, and the resource reference from
        // web.xml is added.
        IASWebConfigurator web = (IASWebConfigurator) support.getWebCustomData(module, new ConfigInputStream[] {in("<sun-web-app>"
            + "<ejb-ref><ejb-ref-name>ejb/Old</ejb-ref-name><jndi-name>ejb/Gone</jndi-name></ejb-ref>"
            + "<ejb-ref><ejb-ref-name>ejb/Cart</ejb-ref-name><jndi-name>ejb/MyCart</jndi-name></ejb-ref></sun-web-app>")});
        SunWebApp dd = web.getSunWebApp();
        assertEquals(1, dd.sizeEjbRef());
        assertEquals("ejb/MyCart", dd.getEjbRef(0).getJndiName());
        assertEquals("jdbc/Orders", dd.getResourceRef(0).getResRefName());
    }
}
