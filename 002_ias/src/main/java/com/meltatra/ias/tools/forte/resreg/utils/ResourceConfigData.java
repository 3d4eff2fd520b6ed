package com.meltatra.ias.tools.forte.resreg.utils;

import com.meltatra.ias.tools.common.deploy.NameValuePair;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseAttribute;
import org.netbeans.modules.schema2beans.BaseBean;

/**
 * The values of a resource that a wizard edits: its fields, by the names of the resources file
 * ("jndi-name", "pool-name"), its properties and the kind of resource it is.
 */
public class ResourceConfigData {

    /** The kinds of resource of a resources file, in the order of the bean types of ResourceUtil. */
    private static final List KINDS = Arrays.asList(new String[] {"jdbc-connection-pool", "jdbc-resource",
        "jms-resource", "persistence-manager-factory-resource", "mail-resource"});

    private final Map values = new LinkedHashMap();
    private Vector properties = new Vector();
    private String resourceName;

    public ResourceConfigData() {
    }

    /**
     * The values of a resource of a resources file: its attributes, its description and its
     * properties.
     * @param copy true to take the values for a new resource of the IDE: a name that the IDE's
     * resources of the kind have already gets a "_N" suffix
     */
    public ResourceConfigData(BaseBean resource, boolean copy) {
        resourceName = resource.dtdName();
        BaseAttribute[] attributes = resource.listAttributes();
        for (int i = 0; i < attributes.length; i++) {
            String value = resource.getAttributeValue(attributes[i].getDtdName());
            if (value != null) {
                values.put(attributes[i].getDtdName(), value);
            }
        }
        String nameField = resourceName.equals("jdbc-connection-pool") ? "name" : "jndi-name";
        if (copy && values.containsKey(nameField)) {
            values.put(nameField, ResourceUtil.getCopyName(KINDS.indexOf(resourceName) + 1, getString(nameField)));
        }
        Object description = resource.getValue("Description");
        if (description != null) {
            values.put("description", description);
        }
        Object[] props = resource.getValues("Otherproperty");
        for (int i = 0; i < props.length; i++) {
            BaseBean p = (BaseBean) props[i];
            NameValuePair pair = new NameValuePair();
            pair.setParamName(p.getAttributeValue("name"));
            pair.setParamValue(p.getAttributeValue("value"));
            pair.setParamDescription((String) p.getValue("Description"));
            properties.add(pair);
        }
    }

    /** @return the field's value, "" when it has none */
    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? "" : value.toString();
    }

    /** @return the field's value, null when it has none */
    public Object get(String name) {
        return values.get(name);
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

    public void removeProperty(int index) {
        properties.remove(index);
    }

    /** @return the names of the properties, in their order */
    public String[] getPropertyNames() {
        String[] names = new String[properties.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((NameValuePair) properties.get(i)).getParamName();
        }
        return names;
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
