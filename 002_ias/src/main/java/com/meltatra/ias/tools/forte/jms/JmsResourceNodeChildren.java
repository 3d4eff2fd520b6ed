/*
 * Supplies the children of a JMS resources folder in the IDE explorer, one leaf node per
 * JmsResourceBean held by the global options settings. Keys are loaded when the children are first
 * shown, and this object listens to the settings so any change reloads the whole list;
 * removeNotify clears the keys and stops listening. Each JmsResourceNode builds its property sheet
 * from the bean's BeanInfo plus an extra extParams property, offers a fixed action menu, and
 * follows name changes on its bean. Deleting a node removes the bean from the settings and then
 * refreshes the keys.
 */
package com.meltatra.ias.tools.forte.jms;

import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.StringUtils;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.BeanNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.WeakListeners;
import org.openide.util.actions.SystemAction;

public class JmsResourceNodeChildren extends Children.Keys implements PropertyChangeListener {

    /**
     * Null while the children are not shown; addNotify uses this to run its setup once until
     * removeNotify resets it.
     */
    protected List myKeys = null;

    protected void addNotify() {
        if(myKeys != null)
        {
            return;
        }

        // An empty list is set first so the folder shows no children until refreshKeys replaces it
        // with the settings' resources.
        myKeys = new LinkedList();
        this.setKeys(myKeys);
        refreshKeys();
        // Registered after the first load and paired with the removal in removeNotify, so the two
        // must stay matched.
        IasGlobalOptionsSettings.getSingleton().addPropertyChangeListener(this);
    }

    protected void removeNotify() {
        myKeys = null;
        setKeys(Collections.EMPTY_SET);
        IasGlobalOptionsSettings.getSingleton().removePropertyChangeListener(this);
    }

    /**
     * Each key is expected to be a JmsResourceBean; if building the node throws, including on a
     * failed cast, null is returned and no node is made for that key.
     */
    protected Node[] createNodes(Object key) {
        try
        {
            return new Node[] { new JmsResourceNode(this, (JmsResourceBean)key)};
        } catch (Exception e) { return null; }
    }



    /**
     * Replaces the key list wholesale with the settings' current JMS resources; called on every
     * settings change and after a node is destroyed.
     */
    public void refreshKeys() {
        myKeys = IasGlobalOptionsSettings.getSingleton().getJmsResources();
        this.setKeys(myKeys);
    }

    /**
     * Any property change on the settings, whatever its name, triggers a full reload.
     */
    public void propertyChange(PropertyChangeEvent event) {
        refreshKeys();
    }

    /*
     * Node representing a single JMS resource.
     */
    static class JmsResourceNode extends AbstractNode implements PropertyChangeListener
    {

        /**
         * The bean this node shows; destroy removes it from the settings and the extParams setter
         * writes to it.
         */
        JmsResourceBean resource = null;
            private final JmsResourceNodeChildren outer;

        public JmsResourceNode(JmsResourceNodeChildren outer, JmsResourceBean key) throws IntrospectionException {
                super( LEAF );
                this.outer = outer;
                resource = key;
                setIconBase("com/meltatra/ias/tools/forte/datasource/resources/DSNodeNodeIcon");
                setName(key.getName());
                setShortDescription (NbBundle.getMessage(jmsResourceNodeChildrenClass == null ? (jmsResourceNodeChildrenClass = loadClass ("com.meltatra.ias.tools.forte.jms.JmsResourceNodeChildren")) : jmsResourceNodeChildrenClass, "HINT_node"));
                // Errors from the BeanInfo lookup or property building are printed, and the node
                // is still created, just without the bean's properties.
                try { createProperties(key, Utilities.getBeanInfo(jmsResourceBeanClass == null ? (jmsResourceBeanClass = loadClass("com.meltatra.ias.tools.forte.jms.JmsResourceBean")) : jmsResourceBeanClass)); }
                catch(Exception e) { e.printStackTrace(); }
                updateDisplayName(key.getName());
                // The weak wrapper is bound to the bean, so the bean's listener list does not keep
                // this node reachable.
                key.addPropertyChangeListener( WeakListeners.propertyChange( this, key ) );
	    }

        /** Update the node's display name.  */
        public void updateDisplayName( String nam )
        {
                setDisplayName( nam );
        }


        /**
         * The action run on double-click opens the properties window.
         */
        public SystemAction getDefaultAction() {
            return SystemAction.get(propertiesActionClass == null ? (propertiesActionClass = loadClass("org.openide.actions.PropertiesAction")) : propertiesActionClass);
        }


        /**
         * Null entries become separators between the menu items.
         */
        protected SystemAction[] createActions() {
                return new SystemAction[] {
                        SystemAction.get(registerJmsResourceActionClass == null ? (registerJmsResourceActionClass = loadClass ("com.meltatra.ias.tools.forte.actions.RegisterJmsResourceAction")) : registerJmsResourceActionClass),
                        null,
                        SystemAction.get(exportResourceActionClass == null ? (exportResourceActionClass = loadClass ("com.meltatra.ias.tools.forte.actions.ExportResourceAction")) : exportResourceActionClass),
                        null,
                        SystemAction.get(editJMSActionClass == null ? (editJMSActionClass = loadClass ("com.meltatra.ias.tools.forte.actions.EditJMSAction")) : editJMSActionClass),
                        null,
                        SystemAction.get(deleteActionClass == null ? (deleteActionClass = loadClass ("org.openide.actions.DeleteAction")) : deleteActionClass),
                        null,
                        SystemAction.get(propertiesActionClass == null ? (propertiesActionClass = loadClass ("org.openide.actions.PropertiesAction")) : propertiesActionClass ),
                        null,
                        SystemAction.get(helpMenuItemActionClass == null ? (helpMenuItemActionClass = loadClass ("com.meltatra.ias.tools.forte.util.HelpMenuItemAction")) : helpMenuItemActionClass)
            };
        }

        public boolean canDestroy() { 
            return true;
        }

        /**
         * Drops the bean from the settings first, then refreshes the parent's keys so this node is
         * removed from the tree.
         */
        public void destroy() 
        {
            IasGlobalOptionsSettings.getSingleton().removeJmsResourceInstance(resource);

            outer.refreshKeys();
        }


        public HelpCtx getHelpCtx() {
            return new HelpCtx("S1_jmsres.html");
        }

        /**
         * Makes sure a properties set exists; the bean's own properties are put in by
         * createProperties.
         */
        protected Sheet createSheet() {
            Sheet sheet = super.createSheet();
            Sheet.Set props = sheet.get(Sheet.PROPERTIES);
            if (props == null) {
                props = Sheet.createPropertiesSet();
                sheet.put(props);
            }
            return sheet;
        }


        protected void createProperties(Object bean, BeanInfo info) {
            // Reads the bean's properties through the given BeanInfo; d.property holds the normal
            // ones, not the expert or hidden ones.
            BeanNode.Descriptor d = BeanNode.computeProperties(bean, info);
            // extParams is added by hand as a separate property whose setter casts the value to
            // NameValuePair[] and stores it on the resource.
            Node.Property p = new PropertySupport.ReadWrite("extParams", jmsResourceBeanClass == null ? (jmsResourceBeanClass = loadClass ("com.meltatra.ias.tools.forte.jms.JmsResourceBean")) : jmsResourceBeanClass, NbBundle.getMessage(jmsResourceNodeChildrenClass == null ? (jmsResourceNodeChildrenClass = loadClass ("com.meltatra.ias.tools.forte.jms.JmsResourceNodeChildren")) : jmsResourceNodeChildrenClass, "LBL_ExtParams"), NbBundle.getMessage(jmsResourceNodeChildrenClass == null ? (jmsResourceNodeChildrenClass = loadClass ("com.meltatra.ias.tools.forte.jms.JmsResourceNodeChildren")) : jmsResourceNodeChildrenClass, "DSC_ExtParams")) {
                public Object getValue() {
                    System.out.println("getExtParams called ");
                    return null;
                }
                public void setValue(Object value) {
                    System.out.println("setExtParams called with "+value);
                    resource.setExtParams((NameValuePair[])value); 
                }
            };

            // The new set has the standard properties name, so putting it replaces any set of that
            // name already in the sheet.
            Sheet sets = getSheet();
            Sheet.Set pset = Sheet.createPropertiesSet();
            pset.put(d.property);
            pset.put(p);
            // Set helpID
            pset.setValue("helpID", "S1_jmsres_prop.html"); //NOI18N
            sets.put(pset);
        }

        public void propertyChange(PropertyChangeEvent propertyChangeEvent){
                 // Only name events are handled: a null or empty new name is answered by writing
                 // the old value back through setJndiName, leaving the node unchanged; any other
                 // value becomes the node's name and display name.
                 if(propertyChangeEvent.getPropertyName().equals("name")) {
                     String nam2 = (String) propertyChangeEvent.getNewValue();
                     if(nam2 == null || StringUtils.isEmpty(nam2)) {
                        String nam1 = (String) propertyChangeEvent.getOldValue(); // restore the old name
                        JmsResourceBean sourceBean = (JmsResourceBean) propertyChangeEvent.getSource();
                        sourceBean.setJndiName(nam1);
                        return;
                     }
                     this.setName(nam2);
                     this.updateDisplayName(nam2);
                 }
        }


    } // end of JmsResourceNode.

    /**
     * Each of these fields caches a Class object that loadClass fetches on first use.
     */
    static Class jmsResourceNodeChildrenClass;

    static Class jmsResourceBeanClass;

    static Class propertiesActionClass;

    static Class registerJmsResourceActionClass;

    static Class exportResourceActionClass;

    static Class editJMSActionClass;

    static Class deleteActionClass;

    static Class helpMenuItemActionClass;

    /**
     * A missing class becomes a NoClassDefFoundError carrying the exception message; as an Error
     * it passes through the catch blocks for Exception above.
     */
    static Class loadClass (String className) {
            try {
                    return Class.forName (className);
            } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError (ex.getMessage ());
            }
    }
}
