/*
 * Supplies one child node for each registered data source, using the DSBean list from the global
 * settings as keys. When the parent is first expanded, addNotify loads the keys and starts
 * listening to the settings, so any settings change reloads the whole list; removeNotify undoes
 * both steps. Each DSourceNode shows its bean's properties and listens to the bean to keep its
 * name in step with the JNDI name. On delete it removes the bean from the settings and asks these
 * children to reload.
 */
package com.meltatra.ias.tools.forte.datasource;

import com.meltatra.ias.tools.common.util.StringUtils;
import com.meltatra.ias.tools.forte.actions.EditDSAction;
import com.meltatra.ias.tools.forte.actions.ExportResourceAction;
import com.meltatra.ias.tools.forte.actions.RegisterAction;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.util.HelpMenuItemAction;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.openide.actions.DeleteAction;
import org.openide.actions.PropertiesAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.BeanNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

/** DSNodeChildren provides the subnodes for <code>DSNodeNode</code>.
 */
public class DSNodeChildren extends Children.Keys
    implements PropertyChangeListener {

    /** current keys: the registered data source beans */
    protected List myKeys = null;
    
    protected void addNotify() {
	// A non-null myKeys marks the children as active, so repeated calls do not register the
	// settings listener twice.
	if (myKeys != null) return;

	myKeys = new LinkedList();
	
	refreshKeys();
	IasGlobalOptionsSettings.getSingleton().
	    addPropertyChangeListener(this);	
    }

    protected void removeNotify() {
	myKeys = null;
	// Setting empty keys removes every child node, and destroyNodes then unhooks each one from its
	// bean.
	setKeys(Collections.EMPTY_SET);
	IasGlobalOptionsSettings.getSingleton().
	    removePropertyChangeListener(this);	
    }

    protected Node[] createNodes (Object key) {
        try {
            return new Node[] {
                new DSourceNode (this, (DSBean)key)
            };
        } catch (Exception e) {
            // A failed node build returns null, so that key shows no node.
            return null;
        }
    }
 
    
    protected void destroyNodes(Node[] arr) {
	for (int i = 0; i < arr.length; i++) {
	    if (arr[i] instanceof DSourceNode) {
		DSourceNode n = (DSourceNode)arr[i];
		// Unhooks the node from its bean so that a removed node stops reacting to JNDI name
		// changes.
		n.resource.removePropertyChangeListener(n);
	    }
	}
    }
    
    public void refreshKeys() {
	// The settings list itself becomes the key list. setKeys then adds nodes for new beans and
	// drops the nodes of beans that are gone.
	myKeys = IasGlobalOptionsSettings.getSingleton().getDataSources();
	setKeys(myKeys);
    }
    
    public void propertyChange(PropertyChangeEvent event) {
	refreshKeys();
    }
    
    static class DSourceNode extends AbstractNode implements PropertyChangeListener {
	private DSBean resource;
	private final DSNodeChildren parent;

	public DSourceNode (DSNodeChildren parent, DSBean key) throws IntrospectionException {
	    super (Children.LEAF);
	    this.parent = parent;
	    resource = null;
	    resource = key;
	    setIconBase("com/meltatra/ias/tools/forte/datasource/resources/DSNodeNodeIcon");
	    setName (key.getName());
	    setShortDescription(NbBundle.getMessage(DSNodeChildren.class,"HINT_node"));
	    try {
		// A failure to build the property set is only printed, and the node is still created.
		createProperties(key,Utilities.getBeanInfo(DSBean.class));
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    updateDisplayName(key.getName());
	    // This registration is undone in destroyNodes.
	    key.addPropertyChangeListener(this);
	}
	public void updateDisplayName(String nam) {
	    setDisplayName(nam);
	}
	
        public SystemAction getDefaultAction() {
            return SystemAction.get(PropertiesAction.class);
        }
 
        protected SystemAction[] createActions() {
            // The null entries are menu separators.
            return new SystemAction[] {
                SystemAction.get(RegisterAction.class),
		null,
		SystemAction.get(ExportResourceAction.class),
		null,
		SystemAction.get(EditDSAction.class),
		null,
		SystemAction.get(DeleteAction.class),
		null,
                SystemAction.get(PropertiesAction.class),
		null,
		SystemAction.get(HelpMenuItemAction.class),
            };
        }
 
	public HelpCtx getHelpCtx() {
	    return new HelpCtx("S1_data.html");
	}
	
	public boolean canDestroy () {
	    return true;
	}
	
	public void destroy() {
	    
	    // Removes the bean from the global settings and then reloads the keys, so this node
	    // disappears.
	    IasGlobalOptionsSettings.getSingleton().
		removeDSInstance(resource);
	    parent.refreshKeys();
	}
	
	protected Sheet createSheet() {
	    // Makes sure a properties set exists even before createProperties fills it.
	    Sheet sheet = super.createSheet();
	    Sheet.Set props = sheet.get(Sheet.PROPERTIES);
	    if (props == null) {
		props = Sheet.createPropertiesSet();
		sheet.put(props);
	    }
	    return sheet;
	    
	}
	
	
	protected void createProperties (Object bean, BeanInfo info) {
	    // Builds property descriptors from the bean and its BeanInfo. Only the plain properties in
	    // d.property are shown, in a new properties set that replaces the one from createSheet and
	    // carries the help ID.
	    BeanNode.Descriptor d = BeanNode.computeProperties (bean, info);
	    Sheet sets = this.getSheet();
	    Sheet.Set pset = Sheet.createPropertiesSet();
	    
	    pset.put(d.property);

	    pset.setValue("helpID", "S1_data_prop.html"); //NOI18N
	    sets.put(pset);
	}
	
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
	    // an empty JNDI name is rejected by restoring the old one
	    if (propertyChangeEvent.getPropertyName().equals("JndiName")) {
		String newName = (String)propertyChangeEvent.getNewValue();
		if (newName == null || StringUtils.isEmpty(newName)) {
		    String oldName = (String)propertyChangeEvent.getOldValue();
		    // The event source is the bean itself, so the old value is written straight back to
		    // it.
		    DSBean sourceBean = (DSBean)propertyChangeEvent.getSource();
		    sourceBean.setJndiName(oldName);
		} else {
		    // Keeps the node name and the display name equal to the new JNDI name.
		    this.setName(newName);
		    updateDisplayName(newName);
		}
	    }
	}
    }
}
