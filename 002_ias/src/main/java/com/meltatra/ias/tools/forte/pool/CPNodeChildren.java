/*
 * Supplies the child nodes of the connection pool tree, one leaf node per JDBC connection pool
 * bean kept in the global settings singleton. Between addNotify and removeNotify the children
 * listen to the settings and reload the key list from getJdbcConnectionPoolList on any change.
 * Children.Keys then calls createNodes for each new key and destroyNodes for each dropped one.
 * Each CPNode listens to its own bean so that a rename updates the node, and destroyNodes removes
 * that listener again. Deleting a node removes its bean from the settings and refreshes the
 * parent's keys.
 */
package com.meltatra.ias.tools.forte.pool;

import com.meltatra.ias.tools.common.util.StringUtils;
import com.meltatra.ias.tools.forte.actions.EditCPAction;
import com.meltatra.ias.tools.forte.actions.ExportResourceAction;
import com.meltatra.ias.tools.forte.actions.RegisterCPAction;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.util.HelpMenuItemAction;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.openide.actions.DeleteAction;
import org.openide.actions.PropertiesAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.BeanNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

public class CPNodeChildren extends Children.Keys implements PropertyChangeListener  {

    /** list of connection pool beans used as keys */
    protected List myKeys = null;

    /**
     * Runs when the children are first needed. While myKeys is non-null this returns early, so the
     * settings listener is not added twice. Empty keys are set before the real list is fetched,
     * and the listener is added last.
     */
    protected void addNotify(){
        if(myKeys != null) {
            return;
        }
        myKeys = new LinkedList();
        setKeys(myKeys);
        refreshKeys();
        IasGlobalOptionsSettings.getSingleton().addPropertyChangeListener(this);
    }

    /**
     * Undoes addNotify. Resetting myKeys to null lets a later addNotify run again. The empty key
     * set makes Children.Keys drop every node, which goes through destroyNodes, and the settings
     * listener is removed.
     */
    protected void removeNotify() {
        myKeys = null;
        setKeys(Collections.EMPTY_SET);
        IasGlobalOptionsSettings.getSingleton().removePropertyChangeListener(this);
    }

    /**
     * Each key must be a CPBean. If building the node throws, null is returned, which gives that
     * key no node instead of failing the whole refresh.
     */
    protected Node[] createNodes(Object key) {
        try {
            return new Node[] { new CPNode(this, (CPBean)key) };
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * Called for nodes whose keys were dropped. Each CPNode is unhooked from the bean it listens
     * to, so the bean no longer notifies a node that is gone; other node types pass straight to
     * the superclass.
     */
    protected void destroyNodes(Node[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] instanceof CPNode) {
                ((CPNode)arr[i]).resource.removePropertyChangeListener((CPNode)arr[i]);
            }
        }
        super.destroyNodes(arr);
    }

    /**
     * Children.Keys keeps the node of any key still present (matched by equals) and touches only
     * added or removed keys. For example, going from [a, b] to [b, c] destroys a's node, keeps b's
     * node and creates one for c.
     */
    public void refreshKeys(){
        myKeys = IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolList();
        setKeys(myKeys);
    }

    /**
     * Every settings change, whatever the property name, triggers a full key refresh.
     */
    public void propertyChange(final PropertyChangeEvent event) {
        refreshKeys();
    }


    static class CPNode extends AbstractNode implements PropertyChangeListener {
        CPBean resource;
        private final CPNodeChildren parent;

        /**
         * A failure while building properties is only printed, so the node is still created.
         * Registering on the bean comes last, and destroyNodes reverses it.
         */
        public CPNode(CPNodeChildren parent, CPBean key) throws IntrospectionException {
            super(Children.LEAF);
            this.parent = parent;
            resource = null;
            resource = key;

            setIconBase("com/meltatra/ias/tools/forte/datasource/resources/DSNodeNodeIcon");
            setName(key.getName());
            setShortDescription(NbBundle.getMessage(CPNodeChildren.class, "HINT_node"));
            try {
                createProperties(key, Utilities.getBeanInfo(CPBean.class));
            } catch(Exception e) {
                e.printStackTrace();
            }
            updateDisplayName(key.getName());
            key.addPropertyChangeListener(this);
        }

        public void updateDisplayName(final String displayName) {
            setDisplayName(displayName);
        }

        @Override
        public SystemAction getDefaultAction() {
            return SystemAction.get(PropertiesAction.class);
        }

        /**
         * Null entries act as separators between menu groups.
         */
        @Override
        protected SystemAction[] createActions() {
            return new SystemAction[] {
                SystemAction.get(RegisterCPAction.class),
                null,
                SystemAction.get(ExportResourceAction.class),
                null,
                SystemAction.get(EditCPAction.class),
                null,
                SystemAction.get(DeleteAction.class),
                null,
                SystemAction.get(PropertiesAction.class),
                null,
                SystemAction.get(HelpMenuItemAction.class)
            };
        }

        @Override
        public boolean canDestroy() {
            return true;
        }
        /**
         * The bean is removed from the settings first, so the following refresh no longer lists it
         * and the node is destroyed through destroyNodes.
         */
        @Override
        public void destroy() {
            IasGlobalOptionsSettings.getSingleton().removeJdbcConnectionPoolInstance(resource);
            parent.refreshKeys();
        }

        @Override
        public HelpCtx getHelpCtx() {
            return new HelpCtx("S1_cp.html");
        }

        /**
         * Makes sure the sheet has a properties set. The first getSheet call in createProperties
         * runs this, and the set put there has the same name and replaces it.
         */
        @Override
        protected Sheet createSheet() {
            Sheet sheet = super.createSheet();
            Sheet.Set props = sheet.get(Sheet.PROPERTIES);
            if (props == null) {
                props = Sheet.createPropertiesSet();
                sheet.put(props);
            }
            return sheet;
        }

        /**
         * Combines the bean's introspected properties from BeanNode.computeProperties with one
         * extra extParams entry defined by the anonymous property below.
         */
        protected void createProperties(Object bean, BeanInfo beanInfo) {
            BeanNode.Descriptor d = BeanNode.computeProperties(bean, beanInfo);

            Node.Property p = new PropertySupport.ReadWrite("extParams",
                    CPBean.class, NbBundle.getMessage(CPNodeChildren.class, "LBL_ExtParams"),
                    NbBundle.getMessage(CPNodeChildren.class, "DSC_ExtParams")) {

                        public void setValue(Object val) throws IllegalAccessException,
                                IllegalArgumentException, InvocationTargetException {
                            // Dummy is enough
                        }

                        public Object getValue() {
                            return parent;
                        }

                        public PropertyEditor getPropertyEditor() {
                            return new dfEditor();
                        }

                    };

            Sheet sets = getSheet();
            Sheet.Set pset = Sheet.createPropertiesSet();

            pset.put(d.property);
            pset.put(p);
            pset.setValue("helpID", "S1_cp_prop.html"); //NOI18N
            // Sheet.put replaces any set with the same name, so this set becomes the node's
            // properties page.
            sets.put(pset);
        } // createProperties


        /**
         * Only name changes are handled. A null or empty new name is refused by calling setId on
         * the source bean with the old value. Otherwise the node's name and display name follow
         * the bean.
         */
        public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
            if (propertyChangeEvent.getPropertyName().equals("name")) { // NOI18N
                final String newName = (String)propertyChangeEvent.getNewValue();
                if (newName == null || StringUtils.isEmpty(newName)) { // cannot set name to null or empty string
                    final String oldName = (String)propertyChangeEvent.getOldValue();
                    final CPBean sourceBean = (CPBean)propertyChangeEvent.getSource();
                    sourceBean.setId(oldName);
                } else {
                    setName(newName);
                    updateDisplayName(newName);
                }
            }
        }
    }

}
