/*
 * Stand-in for the old IDE's J2EE server registry implementation (org.netbeans.modules.j2ee.impl), which no
 * registry serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.impl;

import java.util.ArrayList;
import java.util.List;

import org.netbeans.modules.j2ee.server.Progress;

/** The IDE's progress of a task: its name, the work done of the total and its messages. */
public class ProgressObject implements Progress {

    private String task;
    private int total;
    private int done;
    private boolean finished;
    private final List<String> messages = new ArrayList<>();

    public synchronized void startTask(String name, int totalWork) {
        task = name;
        total = totalWork;
        done = 0;
        finished = false;
    }

    public synchronized void addMessage(String message) {
        messages.add(message);
    }

    public synchronized void recordWork(int work) {
        done = Math.min(work, total);
    }

    public boolean checkCancelled() {
        return false;
    }

    public synchronized void finished() {
        done = total;
        finished = true;
    }
}
