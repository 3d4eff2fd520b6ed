package com.meltatra.ias.tools.forte.resreg.utils;

import com.meltatra.ias.tools.common.deploy.NameValuePair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;

/**
 * The values of a resource that a wizard edits: its fields, by the names of the resources file
 * ("jndi-name", "pool-name"), its properties and the kind of resource it is.
 */
public class ResourceConfigData {

    private final Map values = new LinkedHashMap();
    private Vector properties = new Vector();
    private String resourceName;

    public ResourceConfigData() {
    }

    /**
     * The values of a resource of a resources file: its attributes and its properties.
     * @param copy true to take the values for a new resource, whose name is left empty
     */
    public ResourceConfigData(BaseBean resource, boolean copy) {
        String[] names = resource.getAttributeNames();
        for (int i = 0; i < names.length; i++) {
            String value = resource.getAttributeValue(names[i]);
            boolean isName = names[i].equals("name") || names[i].equals("jndi-name");
            values.put(names[i], copy && isName ? "" : value);
        }
        Object[] props = resource.getValues("Otherproperty");
        for (int i = 0; i < props.length; i++) {
            BaseBean p = (BaseBean) props[i];
            NameValuePair pair = new NameValuePair();
            pair.setParamName(p.getAttributeValue("name"));
            pair.setParamValue(p.getAttributeValue("value"));
            properties.add(pair);
        }
    }

    /** @return the field's value, "" when it has none */
    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? "" : value.toString();
    }

    public void setString(String name, String value) {
        values.put(name, value);
    }

    public String[] getFieldNames() {
        return (String[]) values.keySet().toArray(new String[values.size()]);
    }

    /** @return the properties, NameValuePair each */
    public Vector getProperties() {
        return properties;
    }

    public void setProperties(Vector properties) {
        this.properties = properties;
    }

    public void addProperty(NameValuePair pair) {
        properties.add(pair);
    }

    /** @return the kind of resource, as the resources file names it ("jdbc-resource") */
    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String toString() {
        return resourceName + values + properties;
    }
}
