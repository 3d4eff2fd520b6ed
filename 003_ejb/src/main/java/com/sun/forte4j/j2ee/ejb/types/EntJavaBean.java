package com.sun.forte4j.j2ee.ejb.types;

import com.sun.forte4j.j2ee.ejb.EJBeanDataObject;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.filesystems.FileObject;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.Node;
import org.openide.src.ClassElement;

/**
 * An enterprise bean: its descriptor, its file and its classes. A node that stands for a bean has it
 * as a cookie.
 */
public interface EntJavaBean extends Node.Cookie {

    /** @return the name of the bean's data object, which is its file's name */
    String getName();

    /** @return the ejb-name of the bean's descriptor */
    String getEjbName();

    /** @return true if the bean is an entity bean with container-managed persistence of version 2.x */
    boolean isCMP2x();

    /** @return true if the bean's descriptor cannot be read or its file is gone */
    boolean isBroken();

    /** @return the bean's element of its descriptor, or null when broken */
    EjbNode getDDBean();

    EjbStandardData.Ejb getEjbStandardData();

    /** @return the bean's container-managed fields, or null if it has none */
    EjbStandardData.CmpFieldCategory getCmpFieldCategory();

    FileObject getPrimaryFile();

    /** @return the bean's data object, or null when its file is gone */
    EJBeanDataObject getDataObject();

    MultiDataObject getMultiDataObject();

    ClassElement getHomeInterfaceElement();

    ClassElement getRemoteInterfaceElement();

    ClassElement getLocalHomeInterfaceElement();

    ClassElement getLocalInterfaceElement();

    ClassElement getEjbClassElement();

    ClassElement getPrimaryKeyClassElement();
}
