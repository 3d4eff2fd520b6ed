/*
 * Stand-in for the old IDE's execution engine (org.netbeans.core.execution), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.core.execution;

import java.util.Collection;
import java.util.Collections;

/** The IDE's engine that runs tasks, and the tasks it runs. */
public class ExecutionEngine {

    private static final ExecutionEngine ENGINE = new ExecutionEngine();

    public static ExecutionEngine getExecutionEngine() {
        return ENGINE;
    }

    /** @return the tasks that run now: this host runs none through the engine */
    public Collection getRunningTasks() {
        return Collections.EMPTY_LIST;
    }
}
