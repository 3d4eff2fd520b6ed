/*
 * Stand-in for the old IDE's trace service definition (org.netbeans.lib.logger.impl): the base of a
 * module's class of debug flags.
 */
package org.netbeans.lib.logger.impl;

public class TraceServiceDef {
}
