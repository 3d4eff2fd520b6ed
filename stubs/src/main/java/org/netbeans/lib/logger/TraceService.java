/*
 * Stand-in for the old IDE's trace service (org.netbeans.lib.logger). A module registers its debug
 * groups here; the stand-in's switches are the "trace.<module name>" properties that TraceLogger
 * reads, so there is nothing to notify.
 */
package org.netbeans.lib.logger;

import org.netbeans.lib.logger.impl.TraceServiceDef;

public class TraceService {

    public static void setupDebugNotification(TraceServiceDef def, int module, int maxGroup) {
    }
}
