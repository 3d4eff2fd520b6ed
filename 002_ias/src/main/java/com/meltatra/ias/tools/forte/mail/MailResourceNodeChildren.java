package com.meltatra.ias.tools.forte.mail;

import com.meltatra.ias.tools.common.util.StringUtils;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.jdomanager.PropertyEditorVector;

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
import org.openide.util.actions.SystemAction;

/**
 * One child node per MailResourceBean held in the global settings. Any property change on those
 * settings reloads the whole key list.
 */
public class MailResourceNodeChildren extends Children.Keys implements
		PropertyChangeListener {
	/**
	 * The mail resource keys.
	 */
	protected List myKeys = null;

	/**
	 * Turns on listener to global settings
	 */
	protected void addNotify() {
		// A non-null myKeys marks the children as active, so a repeated addNotify neither reloads
		// nor registers a second listener.
		if (myKeys != null)
			return;

		// Keys are set to an empty list first, then replaced by the real list in refreshKeys. The
		// settings listener is attached only after that first load.
		myKeys = new LinkedList();
		this.setKeys(myKeys);
		refreshKeys();

		// Register listener to resources change so that we could
		// refresh to display changes...
		IasGlobalOptionsSettings.getSingleton().addPropertyChangeListener(this);
	}

	/**
	 * Turns off listener to global settings
	 */
	protected void removeNotify() {
		// Resetting myKeys to null lets the next addNotify run again. EMPTY_SET discards every
		// child node.
		myKeys = null;
		this.setKeys(Collections.EMPTY_SET);
		IasGlobalOptionsSettings.getSingleton().removePropertyChangeListener(
				this);
	}

	/**
	 * Called from Children.
	 * 
	 * @param key
	 * @return Node[] holding the node for the key, or null on failure
	 */
	protected Node[] createNodes(Object key) {

		try {
			// A key that is not a MailResourceBean, or any exception while building the node,
			// yields null, so that key gets no node.
			return (new Node[] { new MailResourceNode(this,
					(MailResourceBean) key) });
		} catch (Exception ex) {
			return null;
		}
	} // createNodes

	protected void destroyNodes(Node[] arr) {
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] instanceof MailResourceNode) {
				MailResourceNode n = (MailResourceNode) arr[i];
				n.resource.removePropertyChangeListener(n);
			}
		}
	}

	public void refreshKeys() {
		// The list from the settings becomes the key list as is; setKeys rebuilds nodes only for
		// keys that changed.
		myKeys = IasGlobalOptionsSettings.getSingleton()
				.getMailResources();
		this.setKeys(myKeys);

	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The property name is ignored; any change on the global settings reloads all keys.
		refreshKeys();
	}

	/**
	 * Leaf node for one mail resource. It listens to its bean so that renames update the node
	 * name.
	 */
	static class MailResourceNode extends AbstractNode implements
			PropertyChangeListener {

		/**
		 * The mail resource represented by this node.
		 */
		MailResourceBean resource;

		private final MailResourceNodeChildren owner;

		/**
		 * Constructor
		 * 
		 * @param owner
		 * @param key
		 * @throws IntrospectionException
		 *             ...
		 */
		public MailResourceNode(MailResourceNodeChildren owner,
				MailResourceBean key) throws IntrospectionException {
			super(Children.LEAF);
			this.owner = owner;
			resource = null;
			resource = key;

			this.setIconBase("com/meltatra/ias/tools/forte/datasource/resources/DSNodeNodeIcon");
			this.setName(key.getName());
			this.setShortDescription(NbBundle.getMessage(
					mailResourceNodeChildrenClass == null ? (mailResourceNodeChildrenClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceNodeChildren"))
							: mailResourceNodeChildrenClass, "HINT_node"));

			// If building the bean sheet fails, the error is printed and the node is still
			// created, showing only the default sheet.
			try {
				createProperties(key, Utilities
						.getBeanInfo(mailResourceBeanClass == null ? (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
								: mailResourceBeanClass));
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.updateDisplayName(key.getName());
			key.addPropertyChangeListener(this);
		}

		public void updateDisplayName(String nam) {
			this.setDisplayName(nam);
		}// updateDisplayName

		/**
		 * Returns default action - Properties.
		 * 
		 * @return PropertiesAction system action object, default action for
		 *         this node
		 */
		public SystemAction getDefaultAction() {
			return SystemAction.get(propertiesActionClass == null ? (propertiesActionClass = classForName("org.openide.actions.PropertiesAction"))
					: propertiesActionClass);
		}

		/**
		 * Creates actions for mail resource node.
		 * 
		 * @return array of system actions for this node
		 */
		protected SystemAction[] createActions() {
			// Null entries appear as separators between the actions.
			return new SystemAction[] {
					SystemAction.get(registerMailResourceActionClass == null ? (registerMailResourceActionClass = classForName("com.meltatra.ias.tools.forte.actions.RegisterMailResourceAction"))
							: registerMailResourceActionClass),
					null,
					SystemAction.get(exportResourceActionClass == null ? (exportResourceActionClass = classForName("com.meltatra.ias.tools.forte.actions.ExportResourceAction"))
							: exportResourceActionClass),
					null,
					SystemAction.get(editMailActionClass == null ? (editMailActionClass = classForName("com.meltatra.ias.tools.forte.actions.EditMailAction"))
							: editMailActionClass),
					null,
					SystemAction.get(deleteActionClass == null ? (deleteActionClass = classForName("org.openide.actions.DeleteAction"))
							: deleteActionClass),
					null,
					SystemAction.get(propertiesActionClass == null ? (propertiesActionClass = classForName("org.openide.actions.PropertiesAction"))
							: propertiesActionClass),
					null,
					SystemAction.get(helpMenuItemActionClass == null ? (helpMenuItemActionClass = classForName("com.meltatra.ias.tools.forte.util.HelpMenuItemAction"))
							: helpMenuItemActionClass) };
		}

		/**
		 * Returns true if this node can be deleted.
		 * 
		 * @return true if this node can be deleted
		 */
		public boolean canDestroy() {
			return true;
		}

		/**
		 * Delete the node
		 * 
		 */

		public void destroy() {
			// The resource is removed from the settings first, then the owner reloads its keys so
			// this node disappears.
			IasGlobalOptionsSettings.getSingleton()
					.removeMailResourceInstance(resource);
			this.owner.refreshKeys();
		}

		/**
		 * Returns the help context of this node.
		 * 
		 * @return the help context
		 */
		public HelpCtx getHelpCtx() {
			return new HelpCtx("S1_mail.html");
		}

		protected Sheet createSheet() {
			// Guarantees a properties set exists even when the superclass sheet has none.
			Sheet sheet = super.createSheet();
			Sheet.Set props = sheet.get(Sheet.PROPERTIES);
			if (props == null) {
				props = Sheet.createPropertiesSet();
				sheet.put(props);
			}
			return sheet;
		}

		/** Sets the properties given by bean info. */
		protected void createProperties(Object bean, BeanInfo info) {

			BeanNode.Descriptor d = BeanNode.computeProperties(bean, info);

			// extParams is not a bean property in the bean info, so it is added by hand and read
			// and written through the resource.
			Node.Property p = new PropertySupport.ReadWrite("extParams",
					String.class,
					NbBundle
							.getMessage(
									mailResourceNodeChildrenClass == null ? (mailResourceNodeChildrenClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceNodeChildren"))
											: mailResourceNodeChildrenClass,
									"LBL_ExtParams"),
					NbBundle
							.getMessage(
									mailResourceNodeChildrenClass == null ? (mailResourceNodeChildrenClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceNodeChildren"))
											: mailResourceNodeChildrenClass,
									"DSC_ExtParams")) {
				public Object getValue() {
					PropertyEditorVector text = new PropertyEditorVector();
					text.setValue(resource.getExtParams());
					return text.getAsText();
				} // getValue

				public void setValue(Object val) {
					resource.setExtParams(val.toString());
				}// setValue

			}; // end anonymous (Property)

			Sheet sets = getSheet();
			// This set has the same name as Sheet.PROPERTIES, so putting it replaces the set made
			// in createSheet instead of adding a second one.
			Sheet.Set pset = Sheet.createPropertiesSet();
			pset.put(d.property); // bean properties
			pset.put(p); // Extra Params

			pset.setValue("helpID", "S1_mail_prop.html"); // NOI18N
			sets.put(pset);
		} // createProperties

		// Properties change support (mostly name)

		/**
		 * Get notified when property changes.
		 * 
		 */
		public void propertyChange(
				PropertyChangeEvent propertyChangeEvent) {
			// Only "name" events change the node; all other bean properties are ignored here.
			if (propertyChangeEvent.getPropertyName().equals("name")) {
				String newName = (String) propertyChangeEvent.getNewValue();

				// A null or empty new name leaves the node's name unchanged, and the old value is
				// written back through setJndiName.
				if (newName == null || StringUtils.isEmpty(newName)) {
					String oldName = (String) propertyChangeEvent
							.getOldValue();

					MailResourceBean sourceBean = (MailResourceBean) propertyChangeEvent
							.getSource();
					sourceBean.setJndiName(oldName);
				} else {
					// Name and display name are kept equal.
					this.setName(newName);
					this.updateDisplayName(newName);
				}
			}
		}// propertyChange

	} // class MailResourceNode

	// Lazily resolved classes used by the nodes and their actions

	static Class mailResourceNodeChildrenClass;

	static Class mailResourceBeanClass;

	static Class propertiesActionClass;

	static Class registerMailResourceActionClass;

	static Class exportResourceActionClass;

	static Class editMailActionClass;

	static Class deleteActionClass;

	static Class helpMenuItemActionClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
