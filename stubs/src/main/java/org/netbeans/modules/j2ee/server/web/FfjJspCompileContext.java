/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.web;

import java.io.File;
import java.io.PrintWriter;

import org.openide.filesystems.FileObject;

/** How the IDE compiles the JSPs of a web module for a server. */
public interface FfjJspCompileContext {

    /**
     * Compiles a JSP page of a web module into a servlet, its source and class file written to the
     * folder, the compiler's messages to the writer.
     * @param webModule the folder of the web module, which holds WEB-INF
     * @return true when the servlet was compiled
     */
    boolean compileJsp(FileObject webModule, FileObject jsp, File outputDir, PrintWriter messages);
}
