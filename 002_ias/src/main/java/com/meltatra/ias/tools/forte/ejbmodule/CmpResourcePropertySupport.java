package com.meltatra.ias.tools.forte.ejbmodule;

import com.meltatra.ias.tools.common.dd.ejb.CmpResource;
import com.meltatra.ias.tools.common.dd.ejb.EnterpriseBeans;

import java.beans.PropertyEditor;

import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.openide.nodes.PropertySupport;
import org.openide.util.NbBundle;

/**
 * The resource that a module's CMP beans are stored in: its JNDI name and the principal it signs on
 * with, kept in the module's server descriptor.
 */
public class CmpResourcePropertySupport extends PropertySupport.Reflection {

    private final EjbModuleStandardData.Module module;

    public CmpResourcePropertySupport(EnterpriseBeans instance, String property, EjbModuleStandardData.Module module)
        throws NoSuchMethodException {
        super(instance, CmpResource.class, property);
        this.module = module;
        setName(property);
        setDisplayName(NbBundle.getMessage(CmpResourcePropertySupport.class, "LBL_CmpResource"));
        setShortDescription(NbBundle.getMessage(CmpResourcePropertySupport.class, "DSC_CmpResource"));
    }

    public PropertyEditor getPropertyEditor() {
        return new CmpResourcePropertyEditor();
    }
}
