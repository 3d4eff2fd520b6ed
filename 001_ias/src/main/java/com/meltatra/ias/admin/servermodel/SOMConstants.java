/*
 * Holds the string constants shared by the server model: a placeholder message, assertion failure
 * messages and keys for internal components.
 */
package com.meltatra.ias.admin.servermodel;

/**
 * The <code>SOMConstants</code> interface defines the constants that 
 * relate to the SOM.
 *
 **/
public interface SOMConstants {

   /**
    * ServerInstanceManager throws UnsupportedOperationException with this message from its
    * default-instance and deployApplication methods.
    */
   public static final String TBD = "To be implemented";

   // Assertion messages
   public static final String NULL_ARGUMENT   = "null argument not allowed";
   /**
    * The factory asserts with this message when a host-and-port lookup yields no manager.
    */
   public static final String NULL_VALUE_RETURNED =
      "null value returned";
   public static final String INVALID_MODULE_TYPE = "Invalid module type";

   // Internal keys
   public static final String WEB_CONTAINER = "Web container";
   public static final String EJB_CONTAINER = "Ejb container";
   public static final String MDB_CONTAINER = "Mdb container";
   public static final String LOG_SERVICE   = "Log Service";
   public static final String ADMIN_SERVER  = "admin-server";
}
