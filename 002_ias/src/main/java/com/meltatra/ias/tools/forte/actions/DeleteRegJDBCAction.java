package com.meltatra.ias.tools.forte.actions;

/**
 * The deletion of a registered JDBC resource: the delete actions of the registered JMS, mail and
 * persistence manager factory resources take their name from its bundle.
 */
public class DeleteRegJDBCAction {
}
