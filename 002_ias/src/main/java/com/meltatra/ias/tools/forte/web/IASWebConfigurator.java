/*
 * Holds a web module's server descriptor, its server and its deployment name once initialize has
 * set them. It offers them to the IDE as a packager, as a property set for the module's sheet, and
 * as a save that writes the descriptor out. The sheet's properties read and write the descriptor
 * directly. Array properties replace its arrays with clones of the edited elements. The locale
 * property writes into a LocaleCharsetInfo that is attached to the descriptor only on the first
 * set. Methods that use the descriptor or server need initialize to have run.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.Cache;
import com.meltatra.ias.tools.common.dd.webapp.CacheMapping;
import com.meltatra.ias.tools.common.dd.webapp.LocaleCharsetInfo;
import com.meltatra.ias.tools.common.dd.webapp.MetaData;
import com.meltatra.ias.tools.common.dd.webapp.Servlet;
import com.meltatra.ias.tools.common.dd.webapp.SunWebApp;
import com.meltatra.ias.tools.common.dd.webapp.WebPropKeyField;
import com.meltatra.ias.tools.common.dd.webapp.WebProperty;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.ejb.IASServer;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ResourceBundle;

import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.Packager;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.datamodel.WebStandardData;
import org.netbeans.modules.j2ee.server.web.WebCustomData;
import org.netbeans.modules.schema2beans.BaseBean;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;

/**
 * The server's data of a web module: its server descriptor (sun-web.xml), edited in the server's tab
 * of the module's sheet, and the name it is deployed under.
 */
public class IASWebConfigurator implements WebCustomData.WebConfigurator {

    /**
     * Shared by the nested property classes and passed to LocalePropertyEditor.
     */
    static final ResourceBundle bundle = NbBundle.getBundle(IASWebConfigurator.class);

    private WebStandardData.WebModule module;
    private SunWebApp descriptor;
    private IASServer server;
    private String waName;

    public void initialize(WebStandardData.WebModule module, SunWebApp descriptor, IASServer server, String waName) {
        this.module = module;
        this.descriptor = descriptor;
        this.server = server;
        this.waName = waName;
    }

    /** @return the name the module is deployed under, or null when it takes its context root's */
    public String getWaName() {
        return waName;
    }

    public void setWaName(String waName) {
        this.waName = waName;
    }

    public SunWebApp getSunWebApp() {
        return descriptor;
    }

    /** @return the packager that checks the descriptor's JNDI names and puts it into the module's archive */
    public Packager getPackagingData(WebStandardData.WebModule module) {
        // Each call builds a new packager over the current descriptor, with the module passed in
        // here rather than the stored one.
        return new IASWebpackager(descriptor, module, this);
    }

    /**
     * The server's tab: the class loader, the cache mappings, the principals of the servlets, the
     * module's properties, its default locale and the field that names the encoding of parameters.
     */
    public Sheet.Set[] createSheetSets(StandardData data) {
        Sheet.Set set = new Sheet.Set();
        set.setName(bundle.getString("TTL_TabName"));
        // The value is the whole descriptor, and setValue does nothing, so any change is made by
        // the editor, which is handed the descriptor itself.
        set.put(new Property("ClassLoader", SunWebApp.class) { // NOI18N
            public Object getValue() {
                return descriptor;
            }

            public void setValue(Object value) {
            }

            public PropertyEditor getPropertyEditor() {
                ClassLoaderPropertyEditor editor = new ClassLoaderPropertyEditor();
                editor.setValue(descriptor);
                return editor;
            }
        });
        set.put(new ArrayProperty("CacheMapping", CacheMapping.class) { // NOI18N
            Object[] get() {
                // A descriptor without a cache shows as no mappings rather than null.
                return descriptor.getCache() == null ? new CacheMapping[0] : descriptor.getCache().getCacheMapping();
            }

            void set(Object[] value) {
                // The Cache element is created only when mappings are set, so reading the property
                // adds nothing to the descriptor.
                if (descriptor.getCache() == null) {
                    descriptor.setCache(new Cache());
                }
                descriptor.getCache().setCacheMapping((CacheMapping[]) value);
            }

            public PropertyEditor getPropertyEditor() {
                // Each call builds a new editor, started from the mappings as they are now.
                return new CachePropertyEditor((CacheMapping[]) get());
            }
        });
        set.put(new ArrayProperty("Servlet", Servlet.class) { // NOI18N
            Object[] get() {
                return descriptor.getServlet();
            }

            void set(Object[] value) {
                descriptor.setServlet((Servlet[]) value);
            }

            public PropertyEditor getPropertyEditor() {
                return new ServletArrayEditor((Servlet[]) get());
            }
        });
        set.put(new ArrayProperty("WebProperty", WebProperty.class) { // NOI18N
            Object[] get() {
                return descriptor.getWebProperty();
            }

            void set(Object[] value) {
                descriptor.setWebProperty((WebProperty[]) value);
            }

            public PropertyEditor getPropertyEditor() {
                return new WebPropertyArrayEditor((WebProperty[]) get(), MetaData.WEB_APP_PROPERTY);
            }
        });
        // Captured once per sheet: without locale info, a detached object is read and edited, and
        // it is attached on the first set, so an unedited sheet leaves the descriptor without it.
        final LocaleCharsetInfo locales = descriptor.getLocaleCharsetInfo() == null ? new LocaleCharsetInfo() : descriptor.getLocaleCharsetInfo();
        set.put(new Property("DefaultLocale", String.class) { // NOI18N
            public Object getValue() {
                return locales.getAttributeValue("DefaultLocale"); // NOI18N
            }

            public void setValue(Object value) {
                locales.setAttributeValue("DefaultLocale", (String) value); // NOI18N
                if (descriptor.getLocaleCharsetInfo() == null) {
                    descriptor.setLocaleCharsetInfo(locales);
                }
            }

            public PropertyEditor getPropertyEditor() {
                return new LocalePropertyEditor(locales, bundle);
            }
        });
        try {
            LocaleCharsetInfo info = descriptor.getLocaleCharsetInfo();
            // The hint is the ParameterEncoding element's FormHintField attribute, or null when
            // the descriptor has no locale info.
            String hint = info == null ? null : info.getAttributeValue("ParameterEncoding", "FormHintField"); // NOI18N
            set.put(new ParamEncodingPropertySupport("Scope", new WebPropKeyField(null, hint), descriptor, 4)); // NOI18N
        } catch (NoSuchMethodException e) {
            Reporter.error(e);
        }
        // The platform uses the set's helpID value to choose the help page for the tab.
        set.setValue("helpID", "S1_webprop.html"); // NOI18N
        return new Sheet.Set[] {set};
    }

    /** A property of the server's tab, named from the bundle. */
    private abstract static class Property extends PropertySupport.ReadWrite {
        Property(String name, Class type) {
            // Keys are LBL_ and DSC_ plus the name, e.g. LBL_Servlet; a missing key throws
            // MissingResourceException.
            super(name, type, bundle.getString("LBL_" + name), bundle.getString("DSC_" + name));
        }
    }

    /** An array of the descriptor, set as copies of the edited elements. */
    private abstract static class ArrayProperty extends Property {
        private final Class type;

        ArrayProperty(String name, Class type) {
            // The property's type is the array class of the element type, e.g. CacheMapping[] for
            // CacheMapping.
            super(name, Array.newInstance(type, 0).getClass());
            this.type = type;
        }

        abstract Object[] get();

        abstract void set(Object[] value);

        public Object getValue() {
            return get();
        }

        public void setValue(Object value) {
            Object[] edited = (Object[]) value;
            // The copies array has the element type, so the subclasses' set can cast it, e.g. to
            // CacheMapping[].
            Object[] copies = (Object[]) Array.newInstance(type, edited.length);
            for (int i = 0; i < edited.length; i++) {
                // Cloning gives the descriptor bean objects distinct from the ones left in the
                // editor's table.
                copies[i] = ((BaseBean) edited[i]).clone();
            }
            set(copies);
        }
    }

    public Component createCustomizer(StandardData data) {
        // No customizer and no child nodes are offered; callers get null from both.
        return null;
    }

    public Node[] getChildren(StandardData data) {
        return null;
    }

    /** Writes the server descriptor to the module's file of the server. */
    public void saved(ConfigOutputStream[] files) throws IOException {
        // Only the first stream is used, and it receives the whole descriptor.
        descriptor.write(files[0].getOutputStream());
    }

    public boolean forServer(Server server) {
        // The match is by identity, so only the instance given to initialize counts.
        return this.server == server;
    }

    public Server getServer() {
        return server;
    }
}
