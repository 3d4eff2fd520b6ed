/*
 * Shows each persistence manager factory registered in the global settings as a leaf node under a
 * parent list. The key list is loaded when the children are first shown and reloaded on every
 * property change from the global settings. It is dropped again when they are hidden. Each key
 * becomes a PMFacNode that listens to its own bean so renames reach the tree, and it stops
 * listening when the node is destroyed. Deleting a node removes its bean from the settings and
 * then asks the owning children object to reload its keys.
 */
package com.meltatra.ias.tools.forte.jdomanager;

import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.StringUtils;
import com.meltatra.ias.tools.forte.actions.EditPMAction;
import com.meltatra.ias.tools.forte.actions.ExportResourceAction;
import com.meltatra.ias.tools.forte.actions.RegisterPMFAction;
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

public class PMFactoryNodeChildren extends Children.Keys implements PropertyChangeListener {

    /**
     * Holds the current key list, or null while the children are not shown; null is what lets
     * addNotify tell a first call from a repeat.
     */
    protected List myKeys = null;


    /**
     * Sets an empty key list, loads the real one, then starts listening to the global settings for
     * later changes.
     */
    protected void addNotify() {
        // A repeat call while keys are already loaded returns here, so the settings listener is
        // not added a second time.
        if( myKeys != null )
        return;
        myKeys = new LinkedList();
        setKeys(myKeys);
        refreshKeys();
        IasGlobalOptionsSettings.getSingleton().addPropertyChangeListener(this);
    }

    /**
     * Clears the keys and stops listening, so the next addNotify starts again from the settings.
     */
    protected void removeNotify() {
        myKeys = null;
        setKeys(Collections.EMPTY_SET);
        IasGlobalOptionsSettings.getSingleton().removePropertyChangeListener(this);
    }

    protected Node[] createNodes(Object key) {
        try {
            // Any failure, including a key that is not a PMFactoryBean or an introspection error,
            // gives null, which yields no node for that key.
            return new Node[] { new PMFacNode(this, (PMFactoryBean) key) };
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * Detaches removed nodes from their beans.
     */
    protected void destroyNodes(Node[] arr) {
        // Only PMFacNode entries are handled; each one stops listening to the bean it registered
        // with in its constructor.
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] instanceof PMFacNode) {
                PMFacNode n = (PMFacNode) arr[i];
                n.resource.removePropertyChangeListener(n);
            }
        }
    }


    /**
     * Replaces the keys with the factory list from the settings; setKeys then adds or drops nodes
     * to match.
     */
    public void refreshKeys() {
        myKeys = IasGlobalOptionsSettings.getSingleton().getPMFactoryInsts();
        setKeys(myKeys);
    }

    /**
     * Any settings change reloads all keys, whichever property changed.
     */
    public void propertyChange(java.beans.PropertyChangeEvent evt){
        refreshKeys();
    }

    /**
     * Leaf node for one factory bean; it mirrors the bean's name and edits the bean through a
     * property sheet.
     */
    static class PMFacNode extends AbstractNode implements PropertyChangeListener {

        PMFactoryBean resource;
        private final PMFactoryNodeChildren parent;

        /**
         * Registers as a listener on the key, which destroyNodes later undoes.
         */
        public PMFacNode(PMFactoryNodeChildren parent, PMFactoryBean key) throws IntrospectionException{
            super(Children.LEAF);
            this.parent = parent;
            resource = null;
            resource = key;
            setIconBase("com/meltatra/ias/tools/forte/datasource/resources/DSNodeNodeIcon");
            setName(key.getName());
            setShortDescription(NbBundle.getMessage(PMFactoryNodeChildren.class, "HINT_node"));

            try {
                // A failure while building properties is only printed, so the node is still
                // created with whatever sheet it has.
                createProperties(key, Utilities.getBeanInfo(PMFactoryBean.class));
            } catch(Exception e) {
                e.printStackTrace();
            }
            updateDisplayName(key.getName());
            key.addPropertyChangeListener(this);
        }

        public void updateDisplayName(String nam) {
            setDisplayName(nam);
        }

        public SystemAction getDefaultAction() {
            return SystemAction.get( PropertiesAction.class );
        }

        protected SystemAction[] createActions() {
            return new SystemAction[] {
            SystemAction.get( RegisterPMFAction.class ),
            null,
            SystemAction.get( ExportResourceAction.class),
            null,
            SystemAction.get( EditPMAction.class),
            null,
            SystemAction.get( DeleteAction.class),
            null,
            SystemAction.get( PropertiesAction.class ),
            null,
            SystemAction.get( HelpMenuItemAction.class )
            };
        }

        public boolean canDestroy() {
            return true;
        }

        /**
         * Removes the bean from the global settings and then reloads the parent's keys, so this
         * node leaves the tree.
         */
        public void destroy() {
            IasGlobalOptionsSettings.getSingleton().removePMFactoryInstance(resource);
            parent.refreshKeys();
        }

        public HelpCtx getHelpCtx() {
            return new HelpCtx("S1_jdodb.html");
        }

        /**
         * Makes sure the default sheet has a properties set even if the superclass returned none.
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

        /**
         * Builds one properties set from the bean's introspected properties plus a separate
         * extParams property, and puts it into this node's sheet in place of any set with the same
         * name.
         */
        protected void createProperties(Object bean, BeanInfo info) {
            BeanNode.Descriptor d = BeanNode.computeProperties(bean, info);
            // Extra parameters are edited through their own property
            Node.Property p = new PropertySupport.ReadWrite("extParams", 
            NameValuePair[].class, 
            NbBundle.getMessage(PMFactoryNodeChildren.class, "LBL_ExtParams"), 
            NbBundle.getMessage(PMFactoryNodeChildren.class, "DSC_ExtParams")) {
            
                public Object getValue() 
                    throws IllegalAccessException, InvocationTargetException {
                    return resource.getExtParams();
                }
            
                public void setValue(Object val) 
                    throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                    // Values of any other type are ignored, leaving the bean's parameters
                    // unchanged.
                    if (val instanceof NameValuePair[]) {
                        resource.setExtParams((NameValuePair[]) val);
                    }
                }

                public PropertyEditor getPropertyEditor() {
                        return new PropertyEditorVector();
                }
            
            };
           
           Sheet sets = getSheet();
            Sheet.Set pset = Sheet.createPropertiesSet();
            // Only the descriptor's plain properties are added; other groups computed by
            // computeProperties are not shown.
            pset.put(d.property);
            pset.put(p);
            pset.setValue("helpID", "S1_jdodb_prop.html"); // NOI18N
            sets.put(pset);   
        }

        /**
         * Only "name" events matter: a non-empty new name renames the node, and an empty or null
         * one is written back to the bean as the old value through setJndiName.
         */
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            if(propertyChangeEvent.getPropertyName().equals("name")) {
                String newName =(String)propertyChangeEvent.getNewValue();
                if((newName != null) && !StringUtils.isEmpty(newName)) {
                    setName(newName);
                    updateDisplayName(newName);
                } else {
                    String oldName =(String)propertyChangeEvent.getOldValue();
                    PMFactoryBean sourceBean = (PMFactoryBean)propertyChangeEvent.getSource();
                    sourceBean.setJndiName(oldName);
                }
            }
        }
    }
}
