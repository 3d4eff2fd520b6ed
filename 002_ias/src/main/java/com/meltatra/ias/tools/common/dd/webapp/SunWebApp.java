/*
 * Root bean of a sun-web-app document. It owns the GraphManager that binds the bean graph to a DOM
 * document. It holds lists of role mappings, servlets, resource-env references, resource
 * references, EJB references and properties, plus an optional cache, class-loader flag and locale
 * charset info. The int constructor declares the root, every property, and the attributes of the
 * cache, class-loader, locale-charset-info and property elements. The Node constructor runs it
 * first, then binds a given or fresh document and fills the beans from its sun-web-app element;
 * both createGraph methods take that path.
 */
package com.meltatra.ias.tools.common.dd.webapp;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansRuntimeException;
import org.netbeans.modules.schema2beans.Version;

/**
 * The server's descriptor of a web module (sun-web.xml).
 */
public class SunWebApp extends BaseBean {

    /**
     * Shared by every SunWebApp and passed to BaseBean.
     */
    static Vector comparators = new Vector();

    public static final String SECURITY_ROLE_MAPPING = "SecurityRoleMapping"; // NOI18N
    public static final String SERVLET = "Servlet"; // NOI18N
    public static final String RESOURCE_ENV_REF = "ResourceEnvRef"; // NOI18N
    public static final String RESOURCE_REF = "ResourceRef"; // NOI18N
    public static final String EJB_REF = "EjbRef"; // NOI18N
    public static final String CACHE = "Cache"; // NOI18N
    public static final String CLASS_LOADER = "ClassLoader"; // NOI18N
    public static final String LOCALE_CHARSET_INFO = "LocaleCharsetInfo"; // NOI18N
    public static final String WEB_PROPERTY = "WebProperty"; // NOI18N

    public SunWebApp() {
        this(null, Common.USE_DEFAULT_VALUES);
    }

    public SunWebApp(org.w3c.dom.Node doc, int options) {
        // Runs first so that graphManager exists and the properties are declared before createBean
        // below fills them.
        this(Common.NO_DEFAULT_VALUES);
        if (doc == null) {
            // A null document is replaced by a new DOM with an empty sun-web-app root, which is
            // how createGraph() with no arguments yields an empty descriptor.
            doc = GraphManager.createRootElementNode("sun-web-app");
        }
        org.w3c.dom.Node n = GraphManager.getElementNode("sun-web-app", doc);
        // A document with no sun-web-app element stops construction with a
        // Schema2BeansRuntimeException before anything is bound.
        if (n == null) {
            throw new Schema2BeansRuntimeException("The document has no sun-web-app element");
        }
        graphManager.setXmlDocument(doc);
        // Reads element n into the properties declared by the int constructor, so the servlets,
        // cache and other parts of a parsed file become child beans.
        createBean(n, graphManager());
    }

    public SunWebApp(int options) {
        super(comparators, new Version(1, 0, 0));
        // Created before createRoot and the properties, and kept in the field that the Node
        // constructor attaches the document to.
        graphManager = new GraphManager(this);
        createRoot("sun-web-app", "SunWebApp", Common.TYPE_1 | Common.TYPE_BEAN, SunWebApp.class);
        // Role mappings and the three kinds of reference use classes from the shared dd package,
        // as SunEjbJar does for its role mappings; the servlet, cache, locale and property beans
        // come from this package.
        createProperty("security-role-mapping", SECURITY_ROLE_MAPPING, Common.TYPE_0_N | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.SecurityRoleMapping.class);
        createProperty("servlet", SERVLET, Common.TYPE_0_N | Common.TYPE_BEAN, Servlet.class);
        createProperty("resource-env-ref", RESOURCE_ENV_REF, Common.TYPE_0_N | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.ResourceEnvRef.class);
        createProperty("resource-ref", RESOURCE_REF, Common.TYPE_0_N | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.ResourceRef.class);
        createProperty("ejb-ref", EJB_REF, Common.TYPE_0_N | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.EjbRef.class);
        createProperty("cache", CACHE, Common.TYPE_0_1 | Common.TYPE_BEAN, Cache.class);
        // The max-entries, timeout-in-seconds and enabled attributes of the cache element are
        // declared here on CACHE, not in Cache. All three are CDATA, so a value such as "yes" for
        // enabled is accepted as text.
        createAttribute(CACHE, "max-entries", "MaxEntries", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(CACHE, "timeout-in-seconds", "TimeoutInSeconds", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(CACHE, "enabled", "Enabled", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        // class-loader is a boolean element with optional extra-class-path and delegate
        // attributes, and setClassLoader stores Boolean.TRUE or null for it.
        createProperty("class-loader", CLASS_LOADER, Common.TYPE_0_1 | Common.TYPE_BOOLEAN, Boolean.class);
        createAttribute(CLASS_LOADER, "extra-class-path", "ExtraClassPath", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(CLASS_LOADER, "delegate", "Delegate", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createProperty("locale-charset-info", LOCALE_CHARSET_INFO, Common.TYPE_0_1 | Common.TYPE_BEAN, LocaleCharsetInfo.class);
        // The default-locale attribute of the locale-charset-info element is declared here on the
        // property that holds it.
        createAttribute(LOCALE_CHARSET_INFO, "default-locale", "DefaultLocale", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        // Elements named property are held as WebProperty beans under WEB_PROPERTY, each with
        // optional name and value attributes.
        createProperty("property", WEB_PROPERTY, Common.TYPE_0_N | Common.TYPE_BEAN, WebProperty.class);
        createAttribute(WEB_PROPERTY, "name", "Name", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(WEB_PROPERTY, "value", "Value", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
    }

    public static SunWebApp createGraph() {
        return new SunWebApp();
    }

    public static SunWebApp createGraph(java.io.InputStream in) {
        // Parses the stream with validation off and Utils.NO_DTD passed to GraphManager, then
        // binds the DOM through the Node constructor, so a stream without a sun-web-app element
        // ends in that constructor's exception.
        return new SunWebApp(GraphManager.createXmlDocument(in, false, com.meltatra.ias.tools.common.dd.Utils.NO_DTD), Common.NO_DEFAULT_VALUES);
    }

    public void setSecurityRoleMapping(int index, com.meltatra.ias.tools.common.dd.SecurityRoleMapping value) {
        setValue(SECURITY_ROLE_MAPPING, index, value);
    }

    public com.meltatra.ias.tools.common.dd.SecurityRoleMapping getSecurityRoleMapping(int index) {
        return (com.meltatra.ias.tools.common.dd.SecurityRoleMapping) getValue(SECURITY_ROLE_MAPPING, index);
    }

    public void setSecurityRoleMapping(com.meltatra.ias.tools.common.dd.SecurityRoleMapping[] value) {
        setValue(SECURITY_ROLE_MAPPING, value);
    }

    public com.meltatra.ias.tools.common.dd.SecurityRoleMapping[] getSecurityRoleMapping() {
        return (com.meltatra.ias.tools.common.dd.SecurityRoleMapping[]) getValues(SECURITY_ROLE_MAPPING);
    }

    public int addSecurityRoleMapping(com.meltatra.ias.tools.common.dd.SecurityRoleMapping value) {
        return addValue(SECURITY_ROLE_MAPPING, value);
    }

    public void setServlet(int index, Servlet value) {
        setValue(SERVLET, index, value);
    }

    public Servlet getServlet(int index) {
        return (Servlet) getValue(SERVLET, index);
    }

    public void setServlet(Servlet[] value) {
        setValue(SERVLET, value);
    }

    public Servlet[] getServlet() {
        return (Servlet[]) getValues(SERVLET);
    }

    public void setResourceEnvRef(int index, com.meltatra.ias.tools.common.dd.ResourceEnvRef value) {
        setValue(RESOURCE_ENV_REF, index, value);
    }

    public com.meltatra.ias.tools.common.dd.ResourceEnvRef getResourceEnvRef(int index) {
        return (com.meltatra.ias.tools.common.dd.ResourceEnvRef) getValue(RESOURCE_ENV_REF, index);
    }

    public void setResourceEnvRef(com.meltatra.ias.tools.common.dd.ResourceEnvRef[] value) {
        setValue(RESOURCE_ENV_REF, value);
    }

    public com.meltatra.ias.tools.common.dd.ResourceEnvRef[] getResourceEnvRef() {
        return (com.meltatra.ias.tools.common.dd.ResourceEnvRef[]) getValues(RESOURCE_ENV_REF);
    }

    public int addResourceEnvRef(com.meltatra.ias.tools.common.dd.ResourceEnvRef value) {
        return addValue(RESOURCE_ENV_REF, value);
    }

    public void setResourceRef(int index, com.meltatra.ias.tools.common.dd.ResourceRef value) {
        setValue(RESOURCE_REF, index, value);
    }

    public com.meltatra.ias.tools.common.dd.ResourceRef getResourceRef(int index) {
        return (com.meltatra.ias.tools.common.dd.ResourceRef) getValue(RESOURCE_REF, index);
    }

    /**
     * Returns the number of resource-ref entries, which is the bound for the indexed getter;
     * sizeEjbRef does the same for EJB references.
     */
    public int sizeResourceRef() {
        return size(RESOURCE_REF);
    }

    public void setResourceRef(com.meltatra.ias.tools.common.dd.ResourceRef[] value) {
        setValue(RESOURCE_REF, value);
    }

    public com.meltatra.ias.tools.common.dd.ResourceRef[] getResourceRef() {
        return (com.meltatra.ias.tools.common.dd.ResourceRef[]) getValues(RESOURCE_REF);
    }

    public int addResourceRef(com.meltatra.ias.tools.common.dd.ResourceRef value) {
        return addValue(RESOURCE_REF, value);
    }

    public void setEjbRef(int index, com.meltatra.ias.tools.common.dd.EjbRef value) {
        setValue(EJB_REF, index, value);
    }

    public com.meltatra.ias.tools.common.dd.EjbRef getEjbRef(int index) {
        return (com.meltatra.ias.tools.common.dd.EjbRef) getValue(EJB_REF, index);
    }

    public int sizeEjbRef() {
        return size(EJB_REF);
    }

    public void setEjbRef(com.meltatra.ias.tools.common.dd.EjbRef[] value) {
        setValue(EJB_REF, value);
    }

    public com.meltatra.ias.tools.common.dd.EjbRef[] getEjbRef() {
        return (com.meltatra.ias.tools.common.dd.EjbRef[]) getValues(EJB_REF);
    }

    public int addEjbRef(com.meltatra.ias.tools.common.dd.EjbRef value) {
        return addValue(EJB_REF, value);
    }

    public void setCache(Cache value) {
        setValue(CACHE, value);
    }

    public Cache getCache() {
        return (Cache) getValue(CACHE);
    }

    public void setClassLoader(boolean value) {
        // false stores null, clearing the class-loader element rather than writing Boolean.FALSE.
        setValue(CLASS_LOADER, value ? Boolean.TRUE : null);
    }

    public boolean isClassLoader() {
        // Reads true only for a stored Boolean.TRUE; an unset or cleared class loader reads as
        // false.
        return Boolean.TRUE.equals(getValue(CLASS_LOADER));
    }

    public void setLocaleCharsetInfo(LocaleCharsetInfo value) {
        setValue(LOCALE_CHARSET_INFO, value);
    }

    public LocaleCharsetInfo getLocaleCharsetInfo() {
        return (LocaleCharsetInfo) getValue(LOCALE_CHARSET_INFO);
    }

    public void setWebProperty(int index, WebProperty value) {
        setValue(WEB_PROPERTY, index, value);
    }

    public WebProperty getWebProperty(int index) {
        return (WebProperty) getValue(WEB_PROPERTY, index);
    }

    public void setWebProperty(WebProperty[] value) {
        setValue(WEB_PROPERTY, value);
    }

    public WebProperty[] getWebProperty() {
        return (WebProperty[]) getValues(WEB_PROPERTY);
    }

    /** An attribute of the class loader makes the class loader element that holds it. */
    public void setAttributeValue(String name, String attrName, String value) {
        // Creation happens only for a non-null value on the ClassLoader property of a graph that
        // has no class loader yet. For example, setAttributeValue("ClassLoader", "ExtraClassPath",
        // "lib/a.jar") on a new graph first calls setClassLoader(true). A null value, any other
        // property, or an existing class loader skips this step.
        if (CLASS_LOADER.equals(name) && value != null && !isClassLoader()) {
            setClassLoader(true);
        }
        // Called in every case, after the class loader has been set when that was needed.
        super.setAttributeValue(name, attrName, value);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("SunWebApp");
        for (int i = 0; i < size(SECURITY_ROLE_MAPPING); i++) {
            ((BaseBean) getValue(SECURITY_ROLE_MAPPING, i)).dump(str, indent + "  ");
        }
        for (int i = 0; i < size(SERVLET); i++) {
            ((BaseBean) getValue(SERVLET, i)).dump(str, indent + "  ");
        }
        for (int i = 0; i < size(RESOURCE_ENV_REF); i++) {
            ((BaseBean) getValue(RESOURCE_ENV_REF, i)).dump(str, indent + "  ");
        }
        for (int i = 0; i < size(RESOURCE_REF); i++) {
            ((BaseBean) getValue(RESOURCE_REF, i)).dump(str, indent + "  ");
        }
        for (int i = 0; i < size(EJB_REF); i++) {
            ((BaseBean) getValue(EJB_REF, i)).dump(str, indent + "  ");
        }
        // Single child beans are dumped only when set, two spaces deeper.
        if (getValue(CACHE) != null) {
            ((BaseBean) getValue(CACHE)).dump(str, indent + "  ");
        }
        // The class-loader flag is written inline as ClassLoader = true, or ClassLoader = null
        // when it is unset, rather than as a child dump.
        str.append(indent).append("  ").append(CLASS_LOADER).append(" = ").append(getValue(CLASS_LOADER));
        if (getValue(LOCALE_CHARSET_INFO) != null) {
            ((BaseBean) getValue(LOCALE_CHARSET_INFO)).dump(str, indent + "  ");
        }
        // Properties are dumped last, each through its own WebProperty dump.
        for (int i = 0; i < size(WEB_PROPERTY); i++) {
            ((BaseBean) getValue(WEB_PROPERTY, i)).dump(str, indent + "  ");
        }
    }
}
