/*
 * Stand-in for the old IDE's JAR packager (org.netbeans.modules.jarpackager), which no registry
 * serves: one data object that goes into a JAR.
 */
package org.netbeans.modules.jarpackager;

import org.openide.loaders.DataObject;

public class ContentMember {

    private final DataObject dataObject;

    public ContentMember(DataObject dataObject) {
        this.dataObject = dataObject;
    }

    public DataObject getDataObject() {
        return dataObject;
    }
}
