package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.EJBeanDataObject;
import com.sun.forte4j.j2ee.ejb.EJBeanNode;
import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.lib.ui.BadgedIconCache;
import com.sun.forte4j.j2ee.lib.ui.UtilityMethods;

import java.awt.datatransfer.Transferable;
import java.util.List;

import org.openide.ErrorManager;
import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.NodeTransfer;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

/**
 * A node which represents a logical view of EJB modules, implemented as the top
 * level node under which the individual EJBChildren beans will be displayed when
 * the DO's node items are asked for.
 * <p>
 * The EJBModuleChildren class provides the actual child nodes
**/
public class EJBModuleNode extends DataNode
implements Node.Cookie{

  /**
   * Icon resource base, given without an extension; the badged icons are built from the same base.
   */
  public static final String ICON_NORMAL = "com/sun/forte4j/j2ee/ejbmodule/resources/ejbmodule";

	private boolean moduleInLastChanceEditState = false;

		/**
		 * Set once in the constructor; template nodes always show the plain icon.
		 */
		private boolean isTemplate ;
		
  /**
    * Create a simple ejb node
    * @param obj  DataObject
    */
  public EJBModuleNode(EJBModuleDataObject obj)
  {
    this(obj, new EJBModuleChildren(obj));
  }

  /**
    * Create a children ejb node
    * @param obj DataObject
    * @param children Children
    */
  public EJBModuleNode(EJBModuleDataObject obj, Children children)
  {
    super(obj, children);
    setIconBase(ICON_NORMAL);
    // The node adds itself as a cookie, so a cookie lookup for EJBModuleNode finds this node.
    getCookieSet().add(this);
		this.setShortDescription(EJBModuleBundle.getString("LBL_EJB_Module_Logical_Node"));

		this.isTemplate = obj.isTemplate();
   
  }

  /**
   * No actions are created here; getActions asks the module DO instead.
   */
  protected SystemAction[] createActions()
  {
    return null;
  }

	public SystemAction[] getActions(){
		if (LogFlags.debug){
			LogFlags.lgr.putLine(
				7,
				LogFlags.module,
				1,
				1,
				"EjbModuleNode: getActions called");
		}
		return getEJBModuleDO().getActions();
	}

	/** The context menu asks for the actions in this form. */
	public javax.swing.Action[] getActions(boolean context){
		return getActions();
	}
	
	public SystemAction getDefaultAction(){
		if (LogFlags.debug){
			LogFlags.lgr.putLine(
				7,
				LogFlags.module,
				1,
				1,
				"EjbModuleNode: getDefaultAction called");
		}
		return null;
	}

  /**
   * get data model DataObject
   * @return top level data model
   */
  public EJBModuleDataObject getEJBModuleDO()
  {
    return (EJBModuleDataObject)this.getDataObject();
  }

  public void refresh( Object[] children ) {
    ((EJBModuleChildren)getChildren()).refresh( children );
		// The icon is fired again because its badge depends on the module's broken state.
		fireIconChange();
  }

  protected Sheet createSheet()
  {
    Sheet sheet = Sheet.createDefault();
    Sheet.Set ps = sheet.get( Sheet.PROPERTIES );
    getEJBModuleDO().fillInSheet(sheet,ps);
    return sheet;
  }
  
  public boolean hasCustomizer()
  {
    return false;
  }

	/** 
	* Rebuilds the sheet instead of keeping the one loaded earlier,
	* then passes the change on to the child nodes.
	*/
	public void propertySetsChanged(){

		setSheet(createSheet());

		// A broken module does not pass the change on to its children.
		if (getEJBModuleDO().isBroken())
			return;

		// also propagate onwards to children (if the children have been constructed).
		Node [] nodes = getChildren().getNodes();
		// Every child is cast to EJBModuleEJBNode; a child of any other type throws
		// ClassCastException.
		if (nodes != null && nodes.length != 0){
			for (int i = 0; i < nodes.length; i++){
				((EJBModuleEJBNode)nodes[i]).propertySetsChanged();
			}
		}
	}
		

  /**
   * provide paste functionality for move and copy of EJB/EJBModules
   */
  protected void createPasteTypes(Transferable t, List s)
  {
		if (getEJBModuleDO().isBroken())
			return;

		// first pass looks for copied nodes, second pass for moved ones
		for (int i = 0; i <= 1; i++){
		
			// Pass 0 uses the NodeTransfer copy mask (1); pass 1 uses the move mask (6), which
			// covers drag-move and cut.
			boolean delete = (i == 1);

			Node node;
			// Look for the kind of cookie we're processing:
			if (delete)
				node = NodeTransfer.node(t, 6);
			else
				node = NodeTransfer.node(t, 1);
			if (LogFlags.debug){
				LogFlags.lgr.putLine(
					7,
					LogFlags.module,
					1,
					1,
					"EjbModuleNode: createPasteTypes called with Transferable=" + t
						+ " delete=" + delete 
						+ " Node=" + node);
			}
				 

			if (node != null && node instanceof EJBModuleEJBNode ){
				try{
					// we could be doing a paste from a different EJBModuleDO,
					// an EjbDO, or another EjbMDO; which one is catered for by
					// the class: PasteEJBNode
					EJBModuleEJBNode ejbModuleNode = (EJBModuleEJBNode)node;

					EntJavaBean bean = ejbModuleNode.getBean();

					// One paste type is added per pass that finds a node, so the same transferable
					// can offer both copy and move.
					s.add(new PasteEJBNode(bean,
																 getEJBModuleDO(),
																 delete));
				} catch (ClassCastException cc){}
			} else if (node != null && node instanceof EJBeanNode && !delete){
				if (LogFlags.debug){
					LogFlags.lgr.putLine(
					7,
					LogFlags.module,
					1,
					1,
					"EjbModuleNode: paste of EJBeanNode node=" + node);
				}

				try{
					EJBeanNode ejbBeanNode = (EJBeanNode)node;
					EJBeanDataObject dob = ejbBeanNode.getEJBeanDO();
					EntJavaBean bean = dob.getEntJavaBean();
					s.add(new PasteEJBNode(bean,
																 getEJBModuleDO(),
																 delete));
				} catch (ClassCastException cc){}
			}
		}
	}
	
  public java.awt.Component getCustomizer()
  {
    return getEJBModuleDO().getCustomizer();
  }

  public HelpCtx getHelpCtx()
  {
    return new HelpCtx("explorernodes_ejb_module_node_html");
  }

	void setLastChanceEditState(boolean lce){
		// The icon base is set again only when the state really changes, which makes the node
		// refresh its icon.
		if (lce != this.moduleInLastChanceEditState){
			moduleInLastChanceEditState = lce;
			setIconBase(ICON_NORMAL);
		}
	}
	
	/** Extra handling, we provide badged icons
	 * when the module DO is broken
	 * or if the module DO is in a LCE window.
	 */ 
	public java.awt.Image getIcon(int type) {

	if (isTemplate )
		return super.getIcon(type);
	
		// The error badge for a broken module takes precedence over the warning badge.
		if (this.getEJBModuleDO().isBroken()){
			return BadgedIconCache.getBadgedIcon(ICON_NORMAL,null,null,null,"com/sun/forte4j/j2ee/lib/resources/errorbadge.gif");
		}

		if (this.moduleInLastChanceEditState){
			return BadgedIconCache.getBadgedIcon(ICON_NORMAL,null,null,null,"com/sun/forte4j/j2ee/lib/resources/warningbadge.gif");
		}

		return super.getIcon(type);
	}
	
	/** Same icon as the closed one.
	 */ 
	public java.awt.Image getOpenedIcon(int type){
		return getIcon(type);
	}

	public String getShortDescription(){
	  // Tooltip precedence: not loaded, then broken, then last-chance edit, then the default
	  // description.
	  if (!getEJBModuleDO().isInitialized()) {
			return EJBModuleBundle.getString("ModuleCouldNotBeLoadedFromDisc");
		}
		else if (getEJBModuleDO().isBroken()){
			return EJBModuleBundle.getString("ModuleContainsBrokenBeans");
		}else if (moduleInLastChanceEditState){
			return EJBModuleBundle.getString("EJBModuleLCEState_tooltip");
		} else 
			return super.getShortDescription();
 	}

	/** Overridden so that names which are not
	*   valid NMTOKENs are rejected with a user message.
	**/
	public void setName(String name){

		// An invalid name is rejected before the rename; the USER annotation shows the message to
		// the user.
		if (!UtilityMethods.isNmtoken(name)){
			throw (IllegalArgumentException) ErrorManager.getDefault().annotate(
				new IllegalArgumentException(),
				(ErrorManager.USER),
				"",
				EJBModuleBundle.getString("EJBMDO_InvalidJavaIdentifier", getName(), name),null,null);
		}
		super.setName(name);
	}
		
}
