package com.sun.forte4j.j2ee.ejbmodule.importejbjar;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.lib.ui.BadgedIconCache;

import java.awt.Image;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.actions.SystemAction;

/**
 * Node for an ejb jar file: its children are bean nodes and its actions come from the data object.
 */
public class EJBJarLoaderDataNode extends DataNode {
	
	public static final String ICON_BASE="com/sun/forte4j/j2ee/lib/resources/EnterpriseJavaBeanJar16";
	
	/**
	 * the children, refreshed whenever the property sheet is created.
	 **/
	private EJBJarChildren kids;
	
	/**
	 * Constructs node for the EJB jar file.
	 */
	public EJBJarLoaderDataNode (EJBJarLoaderDataObject obj) {
		this(obj, new EJBJarChildren(obj));
	}
	
	/** Constructor.
	 * @param obj data object
	 * @param ch the children to use
	 */
	public EJBJarLoaderDataNode (EJBJarLoaderDataObject obj, Children ch) {
		super (obj, ch);
		// ch must be an EJBJarChildren; any other Children fails here with a ClassCastException.
		kids = (EJBJarChildren) ch;
		setIconBase(ICON_BASE);
		// The default action is the view DD action, its class loaded by name once and cached.
		setDefaultAction(SystemAction.get(viewDDActionClass == null
			? (viewDDActionClass = loadClass("com.sun.forte4j.j2ee.lib.actions.ViewDDAction"))
			: viewDDActionClass
		));
	}
	
	protected EJBJarLoaderDataObject getEJBJarLoaderDataObject() {
		return (EJBJarLoaderDataObject)getDataObject();
	}
	
	/**
	 * the actions come from the data object
	 */
	protected SystemAction[] createActions() {
		EJBJarLoaderDataObject jarDO = getEJBJarLoaderDataObject();
		return jarDO.getActions();
	}
	
	/**
	 * properties are: name, use for compile, broken (only when broken), number of EJBs
	 */
	protected Sheet createSheet() {
		kids.refreshChildren();  // make sure the names are right
		EJBJarLoaderDataObject jarDO = getEJBJarLoaderDataObject();
		Sheet sheet = Sheet.createDefault ();
		Sheet.Set ps = sheet.get (Sheet.PROPERTIES);
		// The reflection properties read and write the data object through the named methods.
		try {
			PropertySupport.Reflection psr = new PropertySupport.Reflection(jarDO,
				stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
				"getName", null);
			psr.setName(EJBModuleBundle.getString("PROP_EjbJarName"));
			ps.put(psr);

			psr = new PropertySupport.Reflection(jarDO, boolean.class, "isUsedForCompilation", "setUsedForCompilation");
			psr.setName(EJBModuleBundle.getString("PROP_UseForCompile"));
			ps.put(psr);
			
			if(getEJBJarLoaderDataObject().isBroken())  {
				// The broken property is added only when the jar is broken when the sheet is
				// built.
				psr = new PropertySupport.Reflection(jarDO, boolean.class, "isBroken", null);
				psr.setName(EJBModuleBundle.getString("PROP_isBroken"));
				ps.put(psr);
			}
			psr = new PropertySupport.Reflection(jarDO, int.class, "getEjbCount", null);
			psr.setName(EJBModuleBundle.getString("PROP_numberOfEjbs"));
			ps.put(psr);
			return sheet;
		} catch (NoSuchMethodException e) {
			// NoSuchMethodException means a method named above is missing on the data object; it
			// is rethrown as an Error.
			throw new InternalError (e.getMessage());
		}
	}

	static Class viewDDActionClass, stringClass;

	/**
	 * Returns the icon with an error badge when the jar is broken
	 */
	public java.awt.Image getIcon(int type) {
		// A broken jar always gets the error-badged icon, whatever type is asked for.
		if(getEJBJarLoaderDataObject().isBroken())  {
			return BadgedIconCache.getBadgedIcon(
				ICON_BASE,  //  base icon
				null,  //  secondary base icon
				null,  //  tertiary base icon
				null,  //  quaternary base icon
				"com/sun/forte4j/j2ee/lib/resources/errorbadge.gif"  //  base badge icon
			);
		}
		return super.getIcon(type);
	}
	
	public java.awt.Image getOpenedIcon(int type) {
		// The opened icon is the same as the closed one, badge included.
		return getIcon(type);
	}
	
	public String getDisplayName() {
		// The display name comes from the data object, not from the node's own name.
		return getEJBJarLoaderDataObject().getDisplayName();
	}
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
