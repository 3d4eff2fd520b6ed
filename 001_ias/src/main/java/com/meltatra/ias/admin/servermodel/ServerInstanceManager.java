package com.meltatra.ias.admin.servermodel;

import com.meltatra.ias.admin.common.domains.registry.DomainEntry;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.AttributeNotFoundException;
import com.meltatra.ias.admin.common.exception.ControlException;
import com.meltatra.ias.admin.common.exception.DeploymentException;
import com.meltatra.ias.admin.common.exception.InstanceAlreadyExistsException;
import com.meltatra.ias.admin.common.exception.NoSuchInstanceException;
import com.meltatra.ias.admin.servermodel.context.AdminContext;
import com.meltatra.ias.admin.servermodel.context.AuthenticationContext;
import com.meltatra.ias.admin.servermodel.context.ContextHolder;
import com.meltatra.ias.admin.servermodel.controllers.AdminController;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.ArgChecker;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.admin.util.StringValidator;

import java.net.MalformedURLException;
import java.net.URL;

import javax.management.AttributeList;

/**
 * The <code>ServerInstanceManager</code> class is the central access point for
 * managing a set of server instances.  It is the <i>only</i> means of accessing
 * the servermodel.
 *
 * <p>A <i>singleton</i> class architecture/model cannot be used, as there would
 * need to be multiple <code>ServerInstanceManager</code> instances in a given
 * JVM when multiple administration servers are managed. For instance, if
 * Administration server with IP address
 * <code>192.168.0.1</code>, and one with IP address <code>192.168.0.2</code>
 * are being managed by clients in the same JVM, then the the servermodel 
 * used to manage <code>192.168.0.1</code> will need a 
 * <code>ServerInstanceManager</code>, and one will be needed by the servermodel used to manage 
 * <code>192.168.0.2</code>. Both these, have to be 
 * <code>ServerInstanceManager</code> instances. 
 * To address this, a <i>multiton</i> class architecture is needed. This is 
 * implemented by the {@link ServerInstanceManagerFactory}. </p>
 *
 * To obtain an <code>ServerInstanceManager</code>, one has to use
 * the appropriate {#getServerInstanceManager getServerInstanceManager} method on the 
 * {@link ServerInstanceManagerFactory}
 *
 **/
public class ServerInstanceManager implements Controllable {


   // The protocol - just needed to support DeploymentMechanism.getProtocol
   public static final String HTTP                      = "http";

   /**
    * Stays null for the local manager built by the no-argument constructor, so getAdminHostAndPort
    * returns null and handlesURL cannot be used on it.
    */
   private HostAndPort         adminHostAndPort;
   private ContextHolder       ctxHolder;
   /**
    * Assigned only in initialize(), which every constructor calls, so it is non-null once
    * construction finishes.
    */
   private transient AdminController controller;

   /*=========================================================================
    * Constructor 
    * Should ideally be non-public
    *=======================================================================*/

	/**
	 * Creates a <code>ServerInstanceManager</code> that is local to this admin
	 * client. The admin client may not be connected to a server.
	 * 
	 * The created object will be contained in a containing JVM, and needs
	 * to be retrieved using the
	 * {@link #getServerInstanceManager() getServerInstanceManager} method on the
	 * {@link ServerInstanceManagerFactory} object contained in the same JVM
	 * @see com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory#getServerInstanceManager()
	 */
	ServerInstanceManager() {
		// initialize() must run first because it creates ctxHolder; before that the field is null
		// and put would fail.
		initialize();
		AdminContext context = new AdminContext();
		ctxHolder.put(context);
	}

	/**
	 * Create a <code>ServerInstanceManager</code> with the specified admin
	 * instance associated with it. The actual connection to the admin instance
	 * <b>will not</b> be established at this point. The connection will be
	 * established when performing an operation that needs to be sent over the
	 * wire.
	 * 
	 * @param adminHostAndPort
	 *           The host and port of the admin instance associated with this
	 *           <code>ServerInstanceManager</code>
	 * 
	 * The created object will be contained in a containing JVM, and needs
	 * to be retrieved using the
	 * {@link #getServerInstanceManager(HostAndPort) getServerInstanceManager}
	 * method which takes a host and port, on the {@link ServerInstanceManagerFactory} object
	 * contained in the same JVM
	 * 	 
	 *    @see com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory#getServerInstanceManager(HostAndPort)
	 */
	ServerInstanceManager(HostAndPort adminHostAndPort) {
		// The argument is checked before initialize(), so an invalid argument throws before any
		// controller or holder is created.
		ArgChecker.checkValid(adminHostAndPort, "adminHostAndPort");
		initialize();
		this.adminHostAndPort = adminHostAndPort;
		AdminContext context = new AdminContext(adminHostAndPort);
		ctxHolder.put(context);
	}


	/**
	 * Create a <code>ServerInstanceManager</code> with the specified admin
	 * instance associated with it, and having the {@link
	 * com.meltatra.ias.admin.servermodel.context.Context Context} for
	 * authentication    credentials associated with it. The actual connection
	 * to the admin instance <b>will not</b> be established at this point. The
	 * connection will be established when performing an operation that needs to
	 * be sent over the wire.
	 * 
	 * @param adminHostAndPort
	 *           The host and port of the admin instance associated with this
	 *           <code>ServerInstanceManager</code>
	 * @param user
	 *           The username to be used for authentication
	 * @param password
	 *           The password to be used for authentication
	 * 
	 * The created object will be contained in a containing JVM, and needs
	 * to be retrieved using the
	 * {@link #getServerInstanceManager(HostAndPort, String, String)
	 * getServerInstanceManager} on the
	 * {@link ServerInstanceManagerFactory} method which takes a host and port,
	 * user and password object     
	 * @see com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory#getServerInstanceManager(HostAndPort, String, String)
	 */
	ServerInstanceManager(HostAndPort adminHostAndPort, String user,
			String password) {
		ArgChecker.checkValid(adminHostAndPort, "adminHostAndPort");
		// Both credentials are validated before any state is built, so a rejected user or password
		// leaves no half-initialised manager.
		ArgChecker.checkValid(user, "user", StringValidator.getInstance());
		ArgChecker.checkValid(password, "password", StringValidator.getInstance());

		initialize();
		this.adminHostAndPort = adminHostAndPort;
		AdminContext context = new AdminContext(adminHostAndPort);
		ctxHolder.put(context);
		// The admin context goes in first and the authentication context second; the holder gives
		// each back through its own accessor.
		AuthenticationContext authenticationContext = new AuthenticationContext(user, password);
		ctxHolder.put(authenticationContext);
	}


   /*=========================================================================
    * Overridden java.lang.Object methods
    *=======================================================================*/

   public boolean equals(Object obj) {
	   // Two managers are equal when their admin contexts are equal or both null, and their
	   // authentication contexts are equal or both null; the holder objects and the controllers
	   // are not compared.
	   if (obj == this)
		   return true;
	   boolean equal = false;

	   if (obj instanceof ServerInstanceManager) {
		   ServerInstanceManager other = (ServerInstanceManager) obj;
		   ContextHolder thatCtxHolder = other.getContextHolder();
		   ContextHolder thisCtxHolder = getContextHolder();

		   AdminContext thisA, otherA;
		   AuthenticationContext thisU, otherU;

		   thisA = thisCtxHolder.getAdminContext();
		   otherA = thatCtxHolder.getAdminContext();
		   // Null-safe in both directions: if the other side has no admin context, this side must
		   // have none either.
		   boolean equalA = otherA != null ? otherA.equals(thisA) : thisA == null;

		   thisU = thisCtxHolder.getAuthenticationContext();
		   otherU = thatCtxHolder.getAuthenticationContext();
		   boolean equalU = thisU != null ? thisU.equals(otherU) : otherU == null;

		   equal = (equalA && equalU);
	   }
	   return equal;
   }

   public int hashCode() {
	   // Built from the same admin and authentication contexts that equals compares.
	   ContextHolder thisCtxHolder = getContextHolder();
	   AdminContext thisA = thisCtxHolder.getAdminContext();
	   AuthenticationContext thisU = thisCtxHolder.getAuthenticationContext();
	   int result = 17;
	   result = 31 * result + (thisA != null ? thisA.hashCode() : 0);
	   result = 31 * result + (thisU != null ? thisU.hashCode() : 0);
	   return result;
   }

   /*=========================================================================
    * Controllable methods
    *=======================================================================*/

   public Controller getController() {
      return controller;
   }

   public synchronized void setContextHolder(ContextHolder ctxHolder) {
      ArgChecker.checkValid(ctxHolder, "ctxHolder");
      if (ctxHolder != null) {
         ContextHolder oldCtxHolder = this.ctxHolder;
         oldCtxHolder.put(ctxHolder.getAdminContext());
         oldCtxHolder.put(ctxHolder.getAuthenticationContext());
      }
   }

   /**
    * Synchronized on this manager, the same lock as setContextHolder.
    */
   public synchronized ContextHolder getContextHolder() {
      return ctxHolder;
   }

   /*=========================================================================
    * ServerInstanceManager methods
    *=======================================================================*/
   public HostAndPort getAdminHostAndPort() {
         return adminHostAndPort;
   }

   /*
    * Just needed to support DeploymentMechanism.
    */
   public String getProtocol() {
      // Always "http", whatever the admin host and port.
      return HTTP;
   }

   /*
    * Needed to support ManagedBean since resolution order of
    * DeploymentMechanisms needs to be determined in order to
    * select correct DeploymentMechanism for a
    * resource/deployable-object.
    */

   public boolean handlesURL(URL url) {
   	HostAndPort hp = new HostAndPort(url.getHost(), url.getPort());
   	return adminHostAndPort.equals(hp);

   }
   
   /**
    * A string that is not a valid URL fails in the URL constructor with MalformedURLException,
    * before any comparison.
    */
   public boolean handlesURL(String url) throws MalformedURLException {
   	return handlesURL(new URL(url));
   }
   
   public AppServerInstance getServerInstance(String instanceName)
      throws AFTargetNotFoundException {
      // Every constructor calls initialize(), so controller is set here; the lookup and its
      // AFTargetNotFoundException come from the controller.
      return controller.getServerInstance(instanceName);
   }

   public ServerModelIterator getAllServerInstances() {
      return controller.getAllServerInstances();
   }

   public AppServerInstance createServerInstance(HostAndPort appServerHostAndPort,
      String instanceName)
      throws InstanceAlreadyExistsException, ControlException {
      // Passes a null configName through to the controller.
      return createServerInstance(appServerHostAndPort, instanceName,
         null);
   }

   public AppServerInstance createServerInstance(HostAndPort appServerHostAndPort,
      String instanceName,
      String configName)
      throws InstanceAlreadyExistsException, ControlException {
      return controller.createServerInstance(appServerHostAndPort,
         instanceName, configName);
   }

   public AppServerInstance createServerInstance(HostAndPort appServerHostAndPort,
      String instanceName,
      String configName,
      String preferredHostName,
      String installRoot, 
      int useSymbolicLinks, 
      String cpuList, 
      String memList)
      throws InstanceAlreadyExistsException, ControlException {

      return controller.createServerInstance(appServerHostAndPort,
         instanceName, configName, preferredHostName, installRoot, 
	 useSymbolicLinks, cpuList, memList);

   }

   public boolean deleteServerInstance(String instanceName)
      throws NoSuchInstanceException, ControlException {
      return controller.deleteServerInstance(instanceName);
   }

   public boolean deleteServerInstance(AppServerInstance instance)
      throws NoSuchInstanceException, ControlException {
      // Deletion is by name, so a null instance throws NullPointerException before the controller
      // is reached.
      return deleteServerInstance(instance.getName());
   }

   public AttributeList getGenericAttributes(String [] attrNames)
      throws AFTargetNotFoundException,
      AttributeNotFoundException {
      return controller.getGenericAttributes(attrNames);
   }

   public AttributeList getGenericAttributeDefaultValues(String containerType,
      String version,
      String [] attrNames)
      throws AFTargetNotFoundException {
      return controller.getGenericAttributeDefaultValues(containerType,
         version,
         attrNames);
   }

   public String [] listGenericDottedNameContinuiations(String dottedName)
      throws AFTargetNotFoundException {
      return controller.listGenericDottedNameContinuiations(dottedName);
   }

   public AttributeList setGenericAttributes(AttributeList atrList) 
      throws AFTargetNotFoundException {

         return controller.setGenericAttributes(atrList);

   }
   public String [] listMonitorableComponents(String dottedName)
      throws AFException {
      return controller.listMonitorableComponents(dottedName);
   }

   public AttributeList getMonitorAttributes(String [] attrNames)
      throws AFException {
      return controller.getMonitorAttributes(attrNames);
   }

   public AttributeList setMonitorAttributes(AttributeList atrList)
      throws AFException {
      return controller.setMonitorAttributes(atrList);
   }

   public AppServerInstance getDefaultServerInstance() {
      // These operations always throw UnsupportedOperationException carrying the TBD message.
      throw new UnsupportedOperationException(SOMConstants.TBD);
   }

   public void setDefaultServerInstance(String instanceName) {
      throw new UnsupportedOperationException(SOMConstants.TBD);
   }

   public void setDefaultServerInstance(AppServerInstance instance) {
      throw new UnsupportedOperationException(SOMConstants.TBD);
   }

   public String getVersion() throws AFException {
      return controller.getVersion();
   }

   public String getFullVersion() throws AFException {
      return controller.getFullVersion();
   }

   public void stopServer() throws AFException {
      controller.stopServer();
   }

   /* 
    * Need to support ManagedBean. 
    * ManagedBean calls this to get an AF to upload the file and 
    * return a id to the chnaged file.
    */
   public String uploadFile(String fileName) throws Exception {
      return controller.uploadFile(fileName);
   }


   /*
    * Need to support ManagedBean.
    * ManagedBean will call this when it needs to deploy a managed resource
    * through a SIM. The SIM will in turn call the appropriate DeploymentManager
    * to do the deployment. The DeploymentManager will call back the nullified
    * method, deployApplication in the SIM. This will be the gatekeeper which will
    * provide access to non-deployment version specific functions of Admin API.
    */
   public void deployApplication(String archiveFile,
      AppServerInstance [] instances)
      throws DeploymentException {
      // Always throws UnsupportedOperationException; no deployment takes place here.
      throw new UnsupportedOperationException(SOMConstants.TBD);
   }


   /*
    * Returns the AppServerInstance object representing the admin instance
    * to which this SIM is connected
    */
   public AppServerInstance getAdminInstance() throws AFException {
		return controller.getAdminInstance();
   }

	/**
	 * Method to set the username and password to be used for authentication
	 * 
	 * @param user
	 *           The username to be used for authentication
	 * @param password
	 *           The password to be used for authentication     
	 */
   public void setAuthenticationContext(String user, String password) {
      // The factory calls this on cached managers, so the new credentials apply to every caller
      // that holds this same instance.
      AuthenticationContext userCtx = new AuthenticationContext(user, password);
      ctxHolder.put(userCtx);
   }

   /*=========================================================================
    * Private methods
    *=======================================================================*/
   private void initialize() {
      // The controller is built before ctxHolder is assigned, so during the AdminController
      // constructor getContextHolder() on this manager still returns null.
      controller = new AdminController(this);
      ctxHolder = new ContextHolder();
   }


    public DomainEntry[] listDomains() throws AFException {
        return controller.listDomains();
    }

	public void stopDomain( boolean force ) throws AFException  {
		controller.stopDomain(force);
	}

    public String getLicenseInfo() throws AFException {
        return controller.getLicenseInfo();
    }

}
