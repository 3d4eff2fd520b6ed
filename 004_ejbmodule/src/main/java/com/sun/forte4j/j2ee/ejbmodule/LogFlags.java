package com.sun.forte4j.j2ee.ejbmodule;

import org.netbeans.lib.logger.TraceLogger;
import org.netbeans.lib.logger.TraceService;
import org.netbeans.lib.logger.impl.TraceServiceDef;

public class LogFlags extends TraceServiceDef
{

  static public TraceLogger lgr = TraceLogger.getTraceLogger();

  /**
   * The module id is looked up once, when the class is loaded.
   */
  static public int module = lgr.getModuleId("com.sun.forte4j.j2ee.ejbmodule");

  // for debugging
  static public boolean debug = false;
 
  // The names of the DBG_GROUP levels.

  static final public int EJB_MODULE	 		= 1; 
  static final public int EJBM_TRANSACTION	= 2; 
  static final public int EJBM_DATALOADER	= 3; 
  static final public int EJB_POINTER			= 4; 
  static final public int EJB_MODULE_UI			= 5; 
  static final public int EJB_JAR_LOADER		= 6; 
  static final public int EJBM_AR 					= 7;
  static final public int EJBM_SECURITY     = 8;
  static final public int EJBM_VCS					= 9;
	static final public int EJBM_VCS_ACTIONS  = 10;

  /**
   * Must equal the highest group id above; a new group with a higher id needs this updated too.
   */
  static final int MAX_DBG_GROUP = EJBM_VCS_ACTIONS;
  
  // Registers this class for debug notifications of the module's groups.
  static {
    // Runs when the class is loaded and registers groups 1 through MAX_DBG_GROUP for debug
    // notification.
    TraceService.setupDebugNotification(new LogFlags(),module,MAX_DBG_GROUP);
  }

  /**
   * Tests whether logging is enabled for the given group and level.
   */
  static public boolean test(int group_id,int evlevel) {
    return (lgr.test(7,module,group_id,evlevel));
  }
}
