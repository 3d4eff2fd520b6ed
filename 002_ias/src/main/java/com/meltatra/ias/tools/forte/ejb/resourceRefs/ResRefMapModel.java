/*
 * Builds an editable mapping between an EJB's standard resource-reference names and the JNDI
 * names, usernames and passwords stored on the IAS EJB node. The constructor runs load(), which
 * first reads the ref names from the standard data. While doing so it collects candidate resource
 * names from every registered admin instance's server instances. It then creates one ResRefMap per
 * ref name and fills each from any IAS resource ref with the same name. An editor reads getMaps
 * and getResourceTags, changes JNDI names on the maps and calls saveData, which replaces the
 * node's resource-ref list. refNameManager links each standard ref to its IAS counterpart by ref
 * name during both load and save, and index i in j2eeRefNames, maps and regResTags refers to the
 * same reference.
 */
package com.meltatra.ias.tools.forte.ejb.resourceRefs;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.dd.DefaultResourcePrincipal;
import com.meltatra.ias.tools.common.dd.ResourceRef;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;
import com.meltatra.ias.tools.forte.LinkedPropertyManager;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;

/**
 * This is a class representing the Resource References in the EJBData Object layer
 *
 */
public class ResRefMapModel
{

  /**
   * Creates a new instance of ResRefMapModel
   *
   * @param ejbNode the IAS EJB representation
   * @param ejbJ2EE the J2EE EJB standard-data representation
   */

  public ResRefMapModel(Ejb ejbNode, EjbStandardData.Ejb ejbJ2EE)
  {
    // Must exist before load(), because loadJ2EERefs registers sources on it and loadExistingMaps
    // joins IAS refs to them.
    refNameManager = new LinkedPropertyManager("ResRefName");

    Reporter.assertIt(ejbNode);
    Reporter.assertIt(ejbJ2EE);

    this.ejbJ2EE = ejbJ2EE;
    this.ejbNode = ejbNode;

    load();
  }


  /**
   * return the refence names for this bean
   */
  public String[] getJ2eeRefNames() { return j2eeRefNames; } 


  /**
   * return the JNDI names for this bean
   */
  public com.meltatra.ias.tools.forte.common.ResRefMap[] getMaps() { return maps; }


  /**
   * Sets the list of maps
   */
  public void setMaps(com.meltatra.ias.tools.forte.common.ResRefMap[] maps) { 
    this.maps = maps;  
  }


  /**
   * Saves the maps as resource references into the IAS EJB node,
   * reusing existing references with the same ref name and JNDI name
   */
  public Ejb saveData()
  {
    // num equals numRefs, so rrs has one slot per standard ref and currentMap fills each slot once
    // in map order.
    int	num = howManyMaps();
    Reporter.info("Saving Resource Reference Maps --- numMaps: " 
      + num +  ",  numRefs: " + numRefs);

    int size = ejbNode.sizeResourceRef();
    // Read before setResourceRef so that current entries can be matched and reused.
    ResourceRef[] existingRrs = ejbNode.getResourceRef();    
    ResourceRef[] rrs = new ResourceRef [num];		
    int currentMap = 0;
    ResourceRef rr = null;
    for(int i = 0; i < numRefs; i++) {

      String jndi = maps[i].getJNDI();
      String j2ee = maps[i].getJ2EE();
      String uname = maps[i].getUsername();
      String pword = maps[i].getPassword();

      rr = null;
      boolean newEntry = true;
      // An existing entry is reused only when both ref name and JNDI name match; Objects.equals
      // lets two null JNDI names match. Example: existing (jdbc/A, jdbc/db1) and map (jdbc/A,
      // jdbc/db2) do not match, so a new ResourceRef is built and the old one is left out of the
      // saved list.
      for(int j = 0; j < size; j++) {

        if(existingRrs[j].getResRefName().equals(j2ee) 
            && java.util.Objects.equals(existingRrs[j].getJndiName(), jndi) ) {
          rr = existingRrs[j];
          newEntry = false;
          break;
        }
      }

      // A new entry gets a default principal only when both username and password are non-null; a
      // reused entry keeps the principal it already had.
      if(newEntry) {
        rr = new ResourceRef();
        rr.setJndiName(jndi);
        rr.setResRefName(j2ee);
        if (null != uname && null != pword) {
          DefaultResourcePrincipal drp = new DefaultResourcePrincipal();
          drp.setName(uname);
          drp.setPassword(pword);
          rr.setDefaultResourcePrincipal(drp);
        }
      }
      rrs[currentMap++] = rr;
      // Links the standard ref registered under this name to the entry being saved.
      refNameManager.joinWithSource(j2ee, rr, "ResRefName");
    }

    // Replaces the whole list, so existing refs whose name and JNDI pair match no map are not
    // carried over.
    ejbNode.setResourceRef( rrs );

    return ejbNode;
  }


  /**
   * How many maps do we have?
   * @return int
   */
  int howManyMaps() {
    Reporter.info(new Integer(numRefs));
    return numRefs;
  }


  /**
   * load the references and jndi names
   */
  private void load()
  {
    loadJ2EERefs();

    // Maps are built in j2eeRefNames order, so maps[i] and regResTags[i] describe the same ref;
    // until loadExistingMaps runs they hold only the ref name.
    maps = new com.meltatra.ias.tools.forte.common.ResRefMap[numRefs];
    for(int i = 0; i < numRefs; i++) {
      maps[i] = new com.meltatra.ias.tools.forte.common.ResRefMap(j2eeRefNames[i]);
    }

    loadExistingMaps();
  }


  /**
   * load the J2EE refs
   */
  private void loadJ2EERefs()
  {

    Reporter.assertIt(ejbJ2EE);

    // Reset so that a missing category or an empty ref array leaves zero maps and an empty name
    // array; regResTags stays null in those cases.
    numRefs = 0;
    EjbStandardData.ResourceRefCategory rrc = ejbJ2EE.getResourceRefCategory();
    if (rrc == null) {
      Reporter.warn("No EjbStandardData.ResourceRefCategory returned from ejbJ2EE");
      j2eeRefNames = new String[0];
      return;
    }
    EjbStandardData.ResourceRef[] rr = rrc.getResourceRef();

    if( rr != null && rr.length > 0) {

      numRefs = rr.length;
      j2eeRefNames = new String[numRefs];

      regResTags = new Vector[numRefs]; 

      // Servers are queried only when at least one ref exists.
      loadResourceTags();

      for(int i = 0; i < numRefs; i++) {
        j2eeRefNames[i] = rr[i].getResRefName();

        refNameManager.addNewSource(j2eeRefNames[i], rr[i]);


        String resType = rr[i].getResType();
        // Keys filled by loadResourceTags are DataSource, queue and topic connection factories and
        // mail sessions; any other res-type, or no reachable servers, gives null here, which the
        // panel treats as an empty candidate list.
        Vector tags = (Vector) resTags.get(resType);
	Reporter.info("res-type = " + resType);      
        regResTags[i] = tags;
      }
    } else {
      j2eeRefNames = new String[0];
    }
  }


  /**
   * load the existing maps for ref to jndi name
   */
  private void loadExistingMaps()
  {

    ResourceRef[] iasRefs = ejbNode.getResourceRef();

    for(int i = 0; i < iasRefs.length; i++) {
      String jndi = iasRefs[i].getJndiName();
      String j2ee = iasRefs[i].getResRefName();

      DefaultResourcePrincipal drp = iasRefs[i].getDefaultResourcePrincipal();
      String name = null;
      String pword = null;
      if (null != drp) {
        name = drp.getName();
        pword = drp.getPassword();
      }
      Reporter.info(iasRefs[i].hashCode() + " has name " + j2ee);

      // Every IAS ref is joined to the standard source of the same name, whether or not a map
      // matches it.
      refNameManager.joinWithSource(j2ee, iasRefs[i], "ResRefName");

      // Each IAS ref updates the first map with its ref name; a later IAS ref with the same name
      // overwrites the earlier one's JNDI and credentials, and IAS refs with no standard
      // counterpart only get joined.
      for(int j = 0; j < numRefs; j++) {
        if(j2ee.equals(maps[j].getJ2EE())) {
          maps[j].setJNDI(jndi);
          maps[j].setPassword(pword);
          maps[j].setUsername(name);
          break;
        }
      }
    }
  }


  /**
   * Returns the Vector of tags
   */
  public Vector[] getResourceTags() { return regResTags; }

  /**
   * Load the known names of the resourceTags.
   */
  private void loadResourceTags() {

    // iterate over all server instances and add resources to help panel

    resTags = new Hashtable();

    // fetch all admin instances
    List adinstances = 
    IasGlobalOptionsSettings.getSingleton().getAdminInstances();
    // With no admin instances resTags stays empty and every regResTags entry becomes null.
    if( adinstances.size() > 0 ){
      //foreach admin instance find all its instances
      AppServerInstance si= null;
      for(int i=0;i< adinstances.size();i++){
        AdminInstanceBean bn = 
        (AdminInstanceBean)IasGlobalOptionsSettings.getSingleton().getAdminInstance(i);
        HostAndPort hp = new HostAndPort(bn.getHost(), bn.getPort());
        // The outer catch logs a failure for one admin instance and moves on to the next; the
        // inner per-type catches keep one failing resource kind from skipping the others.
        try {
          Iterator it =
          ServerInstanceManagerFactory.getFactory().
          getServerInstanceManager(hp, bn.getUserName(), bn.getPassword()).getAllServerInstances();
          //foreach server instance find jdbc resources and queue, topic 
          //conn factories and javamail sessions
          while (it.hasNext()) {
            si = (AppServerInstance) it.next();
            Reporter.info("server instance: " + si.getName());
            String val;
            Iterator deployed = null;
            // - jdbc resources
            Vector resources = 
            (Vector)resTags.get("javax.sql.DataSource");
            if (resources == null) {
              resources = new Vector();
            } // if
            try {
              deployed = si.getJDBCResources();
              while (deployed.hasNext()) {
                val = deployed.next().toString();
                // Append server:host:port info
                val = val+"("+si.getName()+":"+hp.getHost()+":"+si.getHostAndPort().getPort()+ ")";
                resources.addElement(val);
              }
            } catch (AFTargetNotFoundException te) {
              te.printStackTrace();
            } catch (AFException ex){
              ex.printStackTrace();
            }
            // Stored even after an exception, so the key always maps to a vector, possibly empty.
            resTags.put("javax.sql.DataSource", resources);
            // - conn factories
            Vector queueConnFactories = 
            (Vector)resTags.get("javax.jms.QueueConnectionFactory");
            if (queueConnFactories == null) {
              queueConnFactories = new Vector();
            } // if
            Vector topicConnFactories = 
            (Vector)resTags.get("javax.jms.TopicConnectionFactory");
            if (topicConnFactories == null) {
              topicConnFactories = new Vector();
            } // if
            try {
              deployed = si.getJMSResources();
              while (deployed.hasNext()) {
                ServerComponent res = (ServerComponent)deployed.next();
                val = res.toString();
                // Append server:host:port info
                val = val+"("+si.getName()+":"+hp.getHost()+":"+si.getHostAndPort().getPort()+ ")";
                // JMS resources are sorted into the two factory lists by their resType attribute;
                // any other type is dropped.
                String resType = (String)res.getAttribute("resType");
                Reporter.info(resType);
                if (resType.equals(
                "javax.jms.QueueConnectionFactory")) {
                  queueConnFactories.addElement(val);
                } else if (resType.equals(
                "javax.jms.TopicConnectionFactory")) {
                  topicConnFactories.addElement(val);
                }
              }
            } catch (AFTargetNotFoundException te) {
              te.printStackTrace();
            } catch (AFException ex){
              ex.printStackTrace();
            }
            resTags.put("javax.jms.QueueConnectionFactory", 
            queueConnFactories);
            resTags.put("javax.jms.TopicConnectionFactory", 
            topicConnFactories);
            // - mail sessions
            resources = (Vector)resTags.get("javax.mail.Session");
            if (resources == null) {
              resources = new Vector();
            } // if
            try {
              deployed = si.getJavaMailResources();
              while (deployed.hasNext()) {
                val = deployed.next().toString();
                // Append server:host:port info
                val = val+"("+si.getName()+":"+hp.getHost()+":"+si.getHostAndPort().getPort()+ ")";
                resources.addElement(val);
              }
            } catch (AFTargetNotFoundException te) {
              te.printStackTrace();
            } catch (AFException ex){
              ex.printStackTrace();
            }
            resTags.put("javax.mail.Session", resources);
          } // while
        }catch (Throwable t){
          Reporter.critical(new StackTrace(t));
        } // catch 
      }// for
    }// if       

  }

  private EjbStandardData.Ejb ejbJ2EE = null;	// the J2EE EJB representation
  private Ejb ejbNode = null;	// the IAS EJB representation
  private String[] j2eeRefNames = null;		// the ref names
  private com.meltatra.ias.tools.forte.common.ResRefMap[] maps = null;	// JNDI names
  /**
   * Count of standard refs and the length of j2eeRefNames, maps and regResTags.
   */
  private int numRefs = 0;
  /**
   * Maps a res-type string to a Vector of "name(server:host:port)" display strings.
   */
  private Hashtable resTags = null;
  /**
   * Holds the same Vector objects as resTags, not copies, so callers that add entries must clone
   * first.
   */
  private Vector[] regResTags = null;
  private LinkedPropertyManager refNameManager = null;
}
