/*
 * Stand-in for the old IDE's JSP support (org.netbeans.modules.web.core.jsploader), which no registry
 * serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.web.core.jsploader;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;

/** Helpers of the IDE's JSP compilation. */
public class JspCompileUtil {

    /**
     * @return the file or folder at the path relative to the web module's root, such as
     * "WEB-INF/web.xml", or null when there is none
     */
    public static FileObject findRelativeResource(FileObject webModule, String path) throws FileStateInvalidException {
        return webModule.getFileObject(path);
    }
}
