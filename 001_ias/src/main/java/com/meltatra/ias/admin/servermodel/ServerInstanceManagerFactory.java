package com.meltatra.ias.admin.servermodel;

import com.meltatra.ias.admin.util.Assert;
import com.meltatra.ias.admin.util.HostAndPort;

import java.util.HashMap;
import java.util.Map;

/**
 * <code>ServerInstanceManagerFactory</code> obtaining a new {@link
 * com.meltatra.ias.admin.servermodel.ServerInstanceManager
 * ServerInstanceManager}.
 *
 * Since this is a multi-ton class, it may pose concurrency problems when
 * accessed across threads, so lookups and creation are synchronized.
 *
 * <p>Its constructor and properties/attributes are non public.
 * 
 * <p>In order to get an {@link
 * com.meltatra.ias.admin.servermodel.ServerInstanceManager
 * ServerInstanceManager}, use {@link #getFactory getFactory} method above to obtain the
 * Factory object corresponding to this JVM. Then use the  
 * appropriate one of the {@link #getServerInstanceManager() getServerInstanceManager},
 * {@link #getServerInstanceManager(HostAndPort) getServerInstanceManager},
 * {@link #getServerInstanceManager(HostAndPort, String, String)
 * getServerInstanceManager} methods with the same name on the factory instance
 *
 **/
public class ServerInstanceManagerFactory {

	/**
	 * Created when the class is initialised, so getFactory never returns null.
	 */
	private static ServerInstanceManagerFactory factoryInstance = new ServerInstanceManagerFactory();  
	/**
	 * Static, so it is guarded by the class lock rather than by the factory instance.
	 */
	private static ServerInstanceManager    localServerInstanceManager;
	
	/**
	 * Map to store the {@link ServerInstanceManager} objects which manage
	 * various administration servers contained in this JVM. 
	 * The key is the {@link HostAndPort} object corresponding to the 
	 * administration server, and the value is the SIM object which contains a 
	 * {@link AdminContext}
	 */
	private Map simRepository;

	/*=========================================================================
	 * Constructor Used for the multi-ton
	  *=======================================================================*/

	private ServerInstanceManagerFactory() {
		// HashMap is not thread-safe; every read and write of this map happens inside
		// synchronized(this).
		simRepository = new HashMap(5);
	}
   
	/*=========================================================================
		* ServerInstanceManagerFactory methods
		*=======================================================================*/

	/**
	 * Method to get the factory object corresponding to the containing JVM
	 */
	 public static ServerInstanceManagerFactory getFactory() {
		return factoryInstance;
	 }

	/**
	 * Method to get the SIM object corresponding to an admin server running in
	 * the current machine,and the using the default port. 
	 * @todo see HostAndPort objects should not 
	 * be created in the admin code, and should be factored out to be services
	 * 
	 * @return the SIM object
	 */
	public ServerInstanceManager getServerInstanceManager() {
		// Holding the class lock for the null check and the assignment means at most one local
		// manager is ever created.
		synchronized (ServerInstanceManagerFactory.class) {
			if (localServerInstanceManager == null) {
				localServerInstanceManager = new ServerInstanceManager();
			}
		}
		// Once set, this field is never reassigned in this class, so reading it after the lock is
		// released returns the same manager.
		return localServerInstanceManager;
	}

	/**
	 * Method to get the SIM object that corresponds the admin server represented
	 * by the HostAndPort object passed in this method.
	 * @return the retrieved SIM object
	 */
	public ServerInstanceManager getServerInstanceManager(HostAndPort hostAndPort) {
		ServerInstanceManager  serverInstanceManager = null;
		HostAndPort           hp = null;;

		synchronized (this) {
			// The lookup relies on HostAndPort equality: any equal host and port returns the
			// cached manager rather than a new one.
			serverInstanceManager = (ServerInstanceManager)simRepository.get(hostAndPort);
			if (serverInstanceManager == null) {

				/* no SIM cached for this host and port */
				serverInstanceManager = new ServerInstanceManager(hostAndPort);
				// The map key is a new HostAndPort built from the argument, not the caller's
				// object; the manager itself keeps the caller's reference.
				hp = new HostAndPort(hostAndPort);
				simRepository.put(hp, serverInstanceManager);
			} 
		}
		return serverInstanceManager;
	}
      
	/**
	 * Method to get the SIM object that corresponds the admin server represented
	 * by the HostAndPort object passed in this method, and also set the given 
	 * authentication credentials in the admincontext associated with this sim
	 * @return the retrieved SIM object
	 */
	public ServerInstanceManager getServerInstanceManager(HostAndPort adminHostAndPort,
                  String user, String password) {

		// The manager may be an existing cached one shared with other callers, so the credentials
		// set below affect all of them.
		ServerInstanceManager serverInstanceManager =
		getServerInstanceManager(adminHostAndPort);
		Assert.assertit(serverInstanceManager != null, SOMConstants.NULL_VALUE_RETURNED);
		serverInstanceManager.setAuthenticationContext(user, password);
		return serverInstanceManager;
	}

}
