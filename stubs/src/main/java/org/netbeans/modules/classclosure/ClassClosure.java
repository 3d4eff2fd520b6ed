/*
 * Stand-in for the old IDE's class closure module (org.netbeans.modules.classclosure), which no registry
 * serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.classclosure;

/**
 * The classes that the classes of an archive need, which the IDE adds when it writes the archive. Here
 * an archive holds the classes that its module names.
 */
public class ClassClosure {
}
