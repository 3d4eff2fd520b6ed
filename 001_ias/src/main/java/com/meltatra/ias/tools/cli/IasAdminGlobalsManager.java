/*
 * Subclass of GlobalsManager that adds no members and inherits all behavior.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.tools.cli.framework.GlobalsManager;

public class IasAdminGlobalsManager extends GlobalsManager 
{
}
