package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.EJBeanNode;
import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertySecurityIdentity;
import com.sun.forte4j.j2ee.lib.ui.BadgedIconCache;

import java.awt.Image;

import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PropertiesAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

/**
 * A bean of a module, under the module's node: the bean and the module are its cookies. It can be
 * copied or cut to paste it on another module, and deleting it takes the bean out of the module.
 */
public class EJBModuleEJBNode extends AbstractNode {

    private final EntJavaBean bean;
    private final EJBModuleDataObject dob;

    public EJBModuleEJBNode(EntJavaBean bean, EJBModuleDataObject dob, EJBModuleChildren children) {
        super(Children.LEAF, Lookups.fixed(bean, dob));
        this.bean = bean;
        this.dob = dob;
        setName(bean.getEjbName());
        setIconBaseWithExtension(EJBeanNode.ICON_BASE + ".gif"); // NOI18N
        if (bean.isBroken()) {
            setShortDescription(EJBModuleBundle.getString("BeanIsBroken_tooltip", bean.getEjbName()));
        }
    }

    public EntJavaBean getBean() {
        return bean;
    }

    public Image getIcon(int type) {
        if (bean.isBroken()) {
            return BadgedIconCache.getBadgedIcon(EJBeanNode.ICON_BASE, null, null, null, "com/sun/forte4j/j2ee/lib/resources/errorbadge.gif"); // NOI18N
        }
        return super.getIcon(type);
    }

    public Image getOpenedIcon(int type) {
        return getIcon(type);
    }

    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set ps = sheet.get(Sheet.PROPERTIES);
        ps.put(new PropertySupport.ReadOnly<String>("ejb-name", String.class, // NOI18N
                EJBModuleBundle.getString("PROP_ejb-name"), EJBModuleBundle.getString("PROP_HINT_ejb-name")) {
            public String getValue() {
                return bean.getEjbName();
            }
        });
        if (!bean.isBroken()) {
            ps.put(new PropertySecurityIdentity(bean, dob));
        }
        dob.fillInEjbSheet(sheet, ps, bean);
        return sheet;
    }

    /** Builds the sheet again after the module's properties changed. */
    public void propertySetsChanged() {
        setSheet(createSheet());
    }

    public SystemAction[] getActions(boolean context) {
        return new SystemAction[] {
            SystemAction.get(CopyAction.class),
            SystemAction.get(CutAction.class),
            SystemAction.get(DeleteAction.class),
            null,
            SystemAction.get(PropertiesAction.class),
        };
    }

    public boolean canCopy() {
        return !bean.isBroken();
    }

    public boolean canCut() {
        return !bean.isBroken();
    }

    public boolean canDestroy() {
        return true;
    }

    public boolean canRename() {
        return false;
    }

    public void destroy() {
        dob.removeEntJavaBean(bean);
    }
}
