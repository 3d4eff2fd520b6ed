/*
 * Part of the admin server stand-in: the admin server of the application server, which commands the server
 * instances of a domain, is not rebuilt here. This stand-in keeps a domain's configuration as MBeans.
 */
package stubs.adminserver;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * One element of the domain's configuration, such as an instance, a service or a resource: an MBean whose
 * attributes are the element's settings and whose operations the domain carries out.
 */
class Element implements DynamicMBean {

    final Domain domain;
    final ObjectName name;
    final Map<String, Object> attributes = new LinkedHashMap<>();

    Element(Domain domain, ObjectName name) {
        this.domain = domain;
        this.name = name;
    }

    String type() {
        return name.getKeyProperty("type");
    }

    /**
     * @return the element's name; an instance's is its instance name
     */
    String id() {
        return type().equals(Domain.INSTANCE) ? instance() : name.getKeyProperty("name");
    }

    String instance() {
        return name.getKeyProperty("instance-name");
    }

    public synchronized Object getAttribute(String attribute) throws AttributeNotFoundException {
        if (!attributes.containsKey(attribute)) {
            throw new AttributeNotFoundException(attribute + " is not an attribute of " + name);
        }
        return attributes.get(attribute);
    }

    /**
     * Sets an attribute the element has, or a property ("property.name"); a property set to null is removed.
     */
    public synchronized void setAttribute(Attribute attribute) throws AttributeNotFoundException {
        if (!attributes.containsKey(attribute.getName()) && !attribute.getName().startsWith("property.")) {
            throw new AttributeNotFoundException(attribute.getName() + " is not an attribute of " + name);
        }
        if (attribute.getValue() == null && attribute.getName().startsWith("property.")) {
            attributes.remove(attribute.getName());
            return;
        }
        attributes.put(attribute.getName(), attribute.getValue());
    }

    /**
     * @return the attributes of the names; a name that ends with "." (such as "property.") gives all
     * the attributes whose names begin with it
     */
    public synchronized AttributeList getAttributes(String[] names) {
        AttributeList list = new AttributeList();
        for (String attribute : names) {
            if (attributes.containsKey(attribute)) {
                list.add(new Attribute(attribute, attributes.get(attribute)));
            }
            for (Map.Entry<String, Object> a : attributes.entrySet()) {
                if (attribute.endsWith(".") && a.getKey().startsWith(attribute)) {
                    list.add(new Attribute(a.getKey(), a.getValue()));
                }
            }
        }
        return list;
    }

    /**
     * @return the attributes that were set; those the element does not have are left out
     */
    public synchronized AttributeList setAttributes(AttributeList list) {
        AttributeList set = new AttributeList();
        for (Object o : list) {
            try {
                setAttribute((Attribute) o);
                set.add(o);
            } catch (AttributeNotFoundException e) {
                // left out of the result
            }
        }
        return set;
    }

    public Object invoke(String operation, Object[] params, String[] signature)
        throws MBeanException, ReflectionException {
        try {
            return domain.invoke(this, operation, params == null ? new Object[0] : params);
        } catch (NoSuchMethodException e) {
            throw new ReflectionException(e, operation + " is not an operation of " + name);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new MBeanException(new Exception(e.getMessage()));
        }
    }

    public MBeanInfo getMBeanInfo() {
        return new MBeanInfo(getClass().getName(), type(), null, null, null, null);
    }
}
