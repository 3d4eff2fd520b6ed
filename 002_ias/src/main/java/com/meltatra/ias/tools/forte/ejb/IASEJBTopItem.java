package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.EjbRef;
import com.meltatra.ias.tools.common.dd.ResourceRef;
import com.meltatra.ias.tools.common.dd.ejb.Cmp;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.common.dd.ejb.EnterpriseBeans;
import com.meltatra.ias.tools.common.dd.ejb.SunEjbJar;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;
import com.meltatra.ias.tools.forte.Utils;
import com.meltatra.ias.tools.forte.common.SunEjbRefCategory;
import com.meltatra.ias.tools.forte.common.SunResourceEnvRefCategory;
import com.meltatra.ias.tools.forte.common.SunResourceRefCategory;
import com.meltatra.ias.tools.forte.ejb.ejbRefs.ejbRefMapModel;
import com.meltatra.ias.tools.forte.ejb.ejbRefs.ejbRefMapPropertySupport;
import com.meltatra.ias.tools.forte.ejb.resourceEnvRefs.ResourceEnvRefMapPropertySupport;
import com.meltatra.ias.tools.forte.ejb.resourceRefs.ResRefMapModel;
import com.meltatra.ias.tools.forte.ejb.resourceRefs.ResourceRefMapPropertySupport;
import com.meltatra.ias.tools.forte.util.DefaultResourcePrincipalSupport;
import com.meltatra.ias.tools.forte.util.EnumPropertySupport;
import com.meltatra.ias.tools.forte.util.StringPropertySupport;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.netbeans.modules.j2ee.server.ConfigInputStream;
import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.MessageReporter;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.ejb.EjbCustomData;
import org.netbeans.modules.j2ee.server.ejb.EjbDialogPanel;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;

/**
 * Custom data for a single EJB, backed by the sun-ejb-jar.xml deployment descriptor graph.
 */
public class IASEJBTopItem
        implements EjbCustomData.Ejb {

    /** ResourceBundle for the help ids */
    static final ResourceBundle helpBundle =
	    ResourceBundle.getBundle("com.meltatra.ias.tools.forte.HelpIDBundle");

    /**
     * Created on the first finder request for a 1.x CMP bean and reused afterwards.
     */
    private IASEJBFinderCategory finderCategory;

    /** Handle to the "top item" of the parsed sun-ejb-jar.xml DDs */
    private SunEjbJar ejbJardd = null;

    /** The DD deployment descriptor representing this bean */
    private Ejb ejbDD = null;

    /** The server to which this data applies */
    private IASServer server = null;

    /** the dataobject representation of the J2EE deployment descriptor */
    private EjbStandardData.Ejb ejbData = null;

    /** the bundle for localized messages */
    private static final ResourceBundle bundle = NbBundle.getBundle(IASEJBTopItem.class);

    /** The field category object for this bean */
    private EjbCustomData.CmpFieldCategory fieldCat = null;


    /** Placeholder bean name; a JNDI name built from it is replaced once the bean is renamed */
    private static String SUSPECT_NAME = bundle.getString (
	"NOI18N_SUSPECT_EJBNAME");

    /**
     * Called whenever the DD objects are saved; writes the sun-ejb-jar graph
     * to the first output stream of 'files'.
     */
    public void saved(ConfigOutputStream[] files) throws IOException {
	// Validation runs first so that name sync and missing ejb refs are put into the graph before
	// it is written. Its exceptions do not stop the save.
	try {
	    validate();
	} catch (Exception ex) {
	    // ignored, validation problems don't prevent saving
	}

	ConfigOutputStream cos = files[0];
	String className = cos.getClass().getName();
	Reporter.verbose("output file: " + className);
	// Only files[0] is written. Any other streams in the array are left untouched.
	ejbJardd.write(files[0].getOutputStream());

	if (isCMP()) {
	}
    }

    /** Create a top item for the parsed sun-ejb-jar.xml data objects
     * @param dataobj The dataobject representation of the EJB deployment descriptor
     * @param server the server object for this data
     * @param files Representation of the file(s) associated with this data
     */
    public IASEJBTopItem(EjbStandardData.Ejb dataobj, IASServer server,
			 ConfigInputStream[] files)
	    throws IASEJBException {

	super();

	// Only a non-null array whose first entry exists and has the "ejbsun" extension is accepted.
	// Any other array is rejected here, before the try block, so the IllegalStateException reaches
	// the caller unwrapped.
	if (!(null == files || null == files[0] ||
	      !"ejbsun".equals(files[0].getFileExtension()))) {
	    // regular case, handled by the rest of the constructor
	} else {
	    // the files argument is not usable
	    String reason;
	    // The reason names the first check that applies. An array whose length is not two is
	    // reported by its length, even when files[0] is also null or has the wrong extension.
	    if (null == files) {
		reason = "files is null.";
	    } else if (2 != files.length)  {
		reason = "files length is." + files.length;
	    } else if (files[0] == null) {
		reason = "files[0] is null.";
	    } else {
		reason = "files[0] extension is " + files[0].getFileExtension();
	    }
	    throw new IllegalStateException("IAS EJBSupport - files argument bad: " +
	    reason);
	}

	try {

	    Reporter.verbose(" ");
	    Reporter.assertIt(dataobj);
	    Reporter.assertIt(server);
	    this.ejbData = dataobj;
	    Reporter.info("creating an ejbtopitem based on dataobj == " +
		ejbData.hashCode());
	    this.server = server;

	    /** Find the .ejbsun file and parse the contents if they exist */
	    ConfigInputStream tmp = null;
	    int len = 0;
            if (null != files) {
		len = files.length;
	    }
	    // The loop stops at the first "ejbsun" entry. The check above has already required
	    // files[0] to be one, so the loop ends at i = 0 and tmp is never null below.
	    for (int i = 0;  null == tmp && i < len; i++) {
		if (files[i].getFileExtension().equals("ejbsun")) {
		    tmp = files[i];
		}
	    }

	    if (isCMP()) {
	    }

	    // The graph must be parsed before setEJBDD, which asserts that ejbJardd is set and that
	    // ejbDD is still null.
	    createEJBJarDD(tmp.getInputStream());
	    tmp = null;
	    setEJBDD();
	    Reporter.info("start making links");
	    ResRefMapModel tmpMap = new ResRefMapModel(ejbDD, dataobj);
	    // The map models return the Ejb to keep, so ejbDD is reassigned from each result in turn.
	    ejbDD = tmpMap.saveData();
	    ejbRefMapModel tmpMap2 = new ejbRefMapModel(ejbDD, dataobj);
	    ejbDD = (Ejb) tmpMap2.saveData();
	    Reporter.info("Finish making links");
	    if (isSession()) {
		Reporter.verbose("Session Type: " +
				 ((EjbStandardData.SessionEjb)ejbData).getSessionType());
	    } else if (isEntity()) {
		Reporter.verbose("Persistence Type: " +
				 ((EjbStandardData.EntityEjb)ejbData).getPersistenceType());
	    }

	    Reporter.assertIt(ejbDD);
	    // After this, every property change the DD graph reports marks the standard data as
	    // modified.
	    ejbJardd.addPropertyChangeListener(new DDPropListener());
	    // fill in defaults for values missing from the descriptor
	    if (null == ejbDD.getPassByReference()) {
		ejbDD.setPassByReference("false");
	    }
	    if (null == ejbDD.getJndiName()) {
	        ejbDD.setJndiName(constructJndiName(ejbData.getEjbName()));
	    }

	} catch (Throwable t) {
	    Reporter.crit ("Caught a Throwable: " + t);
	    Reporter.crit (new StackTrace(t));
	    throw new IASEJBException(t);
	}

    }

    /**
     * This node has no children.
     */
    public Node[] getChildren(StandardData dataobj) {
	return null;
    }

    private class TrackSuspectIDChange implements PropertyChangeListener {
	public void propertyChange(PropertyChangeEvent pce) {
	    // if oldvalue is the suspect, set the jndiname to the new value
	    // and remove this property change listener

	    String propName = pce.getPropertyName();
	    // This matches any property name ending in "EjbName". Only a change away from the
	    // placeholder name rebuilds the JNDI name. The listener then removes itself, so later
	    // renames leave the JNDI name as it is.
	    if (null != propName && propName.endsWith("EjbName")) {
		String oldName = (String) pce.getOldValue();
		if (null != oldName &&
		    oldName.equals(SUSPECT_NAME)) {
		    ejbDD.setJndiName(
		    constructJndiName((String) pce.getNewValue()));
		    ejbData.removePropertyChangeListener(this);
		}
	    }
	}
    }

    /**
     * Create a property sheet layout for the data attached to this node.
     * The properties shown depend on the kind of bean (entity, message driven,
     * stateless or stateful session).
     */
    public Sheet.Set[] createSheetSets(StandardData dataobj) {
	Sheet.Set ps = new Sheet.Set();
	Sheet.Set pageTwo = null;
	ps.setName(bundle.getString("TTL_TabName"));
	try {

	    // Resource Ref Map
	    Reporter.verbose("*****EJBTOPITEM *** CREATESHEET SET*************");

	    ResourceRefMapPropertySupport rrmps = new ResourceRefMapPropertySupport(ejbDD, ejbData);
	    ps.put(rrmps);

	    // Ejb Ref Map
	    ejbRefMapPropertySupport erstmp = new ejbRefMapPropertySupport (ejbDD, ejbData);
	    ps.put(erstmp);
	    
	    // Resource Env Ref Map
	    ResourceEnvRefMapPropertySupport rerms = new ResourceEnvRefMapPropertySupport(ejbDD, ejbData);
	    ps.put(rerms);

	    // Pass By Reference
	    PassByReferenceWrapper passByReferenceWrapper =
	        new PassByReferenceWrapper(ejbDD);
	    ps.put(new EnumPropertySupport(passByReferenceWrapper, bundle,
				       "PassByReference", ""));

	    // Default Resource Principal
	    ResourceRef resourceRef = null;
	    int size =  ejbDD.sizeResourceRef();
	    // When the bean has no resource refs, a new ResourceRef is created for the principal
	    // editor. Otherwise the first ref is used.
	    if (size < 1) {
		resourceRef = new ResourceRef();
	    } else {
		resourceRef = ejbDD.getResourceRef(0);
	    }

	    ps.put(new DefaultResourcePrincipalSupport(resourceRef,
	        "DefaultResourcePrincipal", ejbDD));

	    // The JNDI name is defaulted again in case it was cleared after construction.
	    if (null == ejbDD.getJndiName()) {
	        ejbDD.setJndiName(constructJndiName(ejbData.getEjbName()));    
	    }
	    ps.put(new StringPropertySupport("JndiName", ejbDD,
	        3));
		
	    ps.put(new PrincipalPropertySupport (ejbDD, "Principal"));
	    ps.setValue("helpID", helpBundle.getString("ejb_prop_editor"));

	    if (isEntity()) { // CMP || BMP
		Reporter.verbose("*****is entity*************");
		Reporter.assertIt(isEntity());
		// commit option, read only, refresh period, pool, cache, IOR security config
		CommitOptionWrapper commitOptionWrapper =
		    new CommitOptionWrapper(ejbDD);
		ps.put(new EnumPropertySupport(commitOptionWrapper, bundle,
					       "CommitOption", ""));

		IsReadOnlyBeanWrapper isReadOnlyBeanWrapper =
		    new IsReadOnlyBeanWrapper(ejbDD);
		ps.put(new EnumPropertySupport(isReadOnlyBeanWrapper, bundle,
					       "IsReadOnlyBean", ""));

		// assign default value
		String name =
			ejbDD.getRefreshPeriodInSeconds();
		// An absent refresh period is written into the DD as 600, so opening the sheet changes the
		// descriptor.
		if (null == name) {
		    name = new String("600");
		    ejbDD.setRefreshPeriodInSeconds(name);
		}
		ps.put(new StringPropertySupport("RefreshPeriodInSeconds",
		    ejbDD, 5));

		ps.put(new BeanPoolPropertySupport(ejbDD, "BeanPool"));

		ps.put(new BeanCachePropertySupport(ejbDD, "BeanCache"));

		ps.put(new IorSecurityConfigPropertySupport(ejbDD,
							"IorSecurityConfig"));

		if (isCMP()) {
		    Reporter.verbose("*****is entity*************");
		}
	    } else {
		Reporter.verbose("*****ELSE after CMS and Entity*************");
		// MDB and stateless beans use pooling, stateful beans use caching
		if (isMessageDrivenBean()) {
		    ps.put(new BeanPoolPropertySupport(ejbDD, "BeanPool"));
		    ps.put(new JmsDrblSubNamePropertySupport(ejbDD, ejbData,
							     "JmsDurableSubscriptionName"));

		    ps.put(new StringPropertySupport("JmsMaxMessagesLoad",
			ejbDD, 8));

		    ps.put(new MdbConnectionFactoryPropertySupport(ejbDD,
							"MdbConnectionFactory"));
		} else {
		    ps.put(new IorSecurityConfigPropertySupport(ejbDD,
							    "IorSecurityConfig"));
		    if (isStateLess()) {
			ps.put(new BeanPoolPropertySupport(ejbDD, "BeanPool"));
		    } else {
			ps.put(new BeanCachePropertySupport(ejbDD, "BeanCache"));
		    }
	    	} 
	    }
	} catch (Exception e) {
	    Reporter.critical (new StackTrace(e));
	}

	int retLen = 1;
	if (null != pageTwo) {
	    retLen = 2;
	}
	Sheet.Set[] rval = new Sheet.Set[retLen];
	rval[0] = ps;
	if (1 < retLen) {
	    rval[1] = pageTwo;
	}

	return rval;
    }

    /** Part of the interface, but not used here. */
    public Component createCustomizer(StandardData dataobj) {
	Reporter.verbose("createCustomizer called retunring null");
	return null;
    }

    /** Check to see if this support is intended for use with the given server */
    public boolean forServer(Server server) {
	// This matches only the identical server object given at construction.
	return this.server == server;
    }

    public Server getServer() {
	return server;
    }

    /** Always reports the data as valid. */
    public boolean validate(MessageReporter err) {
	boolean retVal = true;
	Reporter.verbose("validate(EjbSupport.ErrorReporter err) here!");
	if (retVal && isCMP()) {
	}
	return retVal;
    }

    /**
     * Return a custom component for editing the specified
     * EnvEntry.
     */
    public Component getEnvEntryPanel(EjbStandardData.Ejb dataObj,
	EjbStandardData.EnvEntry envEntry) {
	Reporter.verbose("getEnvEntryPanel ");
	return null;
    }


    /**
     * Return a custom component for editing the specified
     * EjbRef.
     */
    public EjbDialogPanel getEjbRefPanel(EjbStandardData.Ejb dataObj,
	EjbStandardData.EjbRef envEntry) {
	Reporter.verbose("getEjbRefPanel ");
	return null;
    }

    /**
     * Return a custom component for editing the specified
     * SecurityRoleRef.
     */
    public java.awt.Component getSecurityRoleRefPanel(
	EjbStandardData.Ejb dataObj, EjbStandardData.SecurityRoleRef envEntry) {
	Reporter.verbose("getSecurityRoleRefPanel ");
	return null;
    }

    /**
     * Return a custom component for editing the specified
     * ResourceRef.
     */
    public java.awt.Component getResourceRefPanel(
	EjbStandardData.Ejb dataObj, EjbStandardData.ResourceRef envEntry) {
	Reporter.verbose("getResourceRefPanel ");
	return null;
    }

    /**
     * Returns the ejb deployment descriptor object associated with this
     * node.
     */
    public Ejb getEJBDD() {
	return ejbDD;
    }

    /**
     * Returns true if the bean represents a SessionBean.
     */
    private boolean isSession() {
	Reporter.verbose("isSession()");
	Reporter.assertIt(ejbData);
	if (ejbData instanceof EjbStandardData.SessionEjb) {
	    return true;
	} else {
	    return false;
	}
    }

    private boolean isStatfulSession() {
	Reporter.assertIt(ejbData);
	if (isSession()) {
	    String sessionType =
		((EjbStandardData.SessionEjb)ejbData).getSessionType();
	    // Only "Stateless" and "stateless" count as stateless. Any other session type, in any
	    // other case, is treated as stateful.
	    if (sessionType.equals("Stateless")||
		sessionType.equals("stateless")) {
		return false;
	    } else {
		return true;
	    }
	} else {
	    return false;
	}
    }

    private boolean isStateLess() {
        Reporter.assertIt(ejbData);
        if (isSession()) {
            String sessionType = 
                ((EjbStandardData.SessionEjb)ejbData).getSessionType();
            if (sessionType.equals("Stateless")||
                sessionType.equals("stateless")) {
            	return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns true if the bean represents a MessageDrivenBean.
     */
    private boolean isMessageDrivenBean() {
	Reporter.assertIt(ejbData);
	if (ejbData instanceof EjbStandardData.MessageDrivenEjb) {
	    return true;
	} else {
	    return false;
	}
    }



    /**
     * Returns true if the bean represents an EntityBean.
     */
    private boolean isEntity() {
	Reporter.verbose("isSEntity()");
	Reporter.assertIt(ejbData);
	if (ejbData instanceof EjbStandardData.EntityEjb) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Returns true if the bean represents a CMP EntityBean.
     */
    private boolean isCMP() {
	Reporter.verbose("isCMP()");
	if (isEntity()) {
	    String type = ((EjbStandardData.EntityEjb)ejbData).getPersistenceType();
	    // A bean counts as CMP when its persistence type starts with "c" in any case. "Container"
	    // gives true and "Bean" gives false. A null type throws here.
	    if (type.toLowerCase().startsWith("c")) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Returns true if the bean is not a CMP EntityBean.
     */
    private boolean isBMP() {
	Reporter.verbose("isBMP()");
	// This is also true for session and message-driven beans, since it is only the negation of
	// isCMP.
	return !isCMP();
    }

    /**
     * Load the sun-ejb-jar.xml graph from the stream, or create an empty one
     * if there is no stream.
     */
    private void createEJBJarDD(InputStream is)
	    throws IOException {
	// The graph may be created only once per item.
	Reporter.assertIt(null == ejbJardd);
	try {
	    // With no stream, an empty graph is created rather than an error raised.
	    if (null == is) {
		ejbJardd = SunEjbJar.createGraph();
	    } else {
		ejbJardd = SunEjbJar.createGraph(is);
	    }
	} catch (Throwable e) {
	    Object[] args = new Object[1];
	    args[0] = ejbData.getEjbName();
	    String msg = MessageFormat.format(NbBundle.getMessage(
		IASEJBTopItem.class, "MSG_DOM_graph_creation_failed"), args);
	    IOException ioe = new IOException(msg);
	    ioe.initCause(e);
	    throw ioe;
	}

	EnterpriseBeans wb = ejbJardd.getEnterpriseBeans();
	if (null != wb) {
	}
	Reporter.verbose("ejbJarDD has an existing EnterpriseBeans");
    }

    /**
     * Sets the ejbDD object, creating a new node in the DD graph if
     * neccessary, since the sun-ejb-jar.xml may exist without any
     * EnterpriseBeans.
     */
    private void setEJBDD() throws InstantiationException,
				  IllegalAccessException,
				  IOException {
	Reporter.assertIt(null == ejbDD);
	Reporter.assertIt(ejbData);
	Reporter.assertIt(ejbJardd);
	EnterpriseBeans eb = ejbJardd.getEnterpriseBeans();
	if (eb != null) {
	    if (eb.sizeEjb() > 0) {
		// Only the first bean in an existing list is used, and any others are left as they are.
		// validate then rewrites its name to match the standard data if the two differ.
		ejbDD = eb.getEjb(0);
		validate(); // to confirm that it has been properly initialized
		Reporter.verbose("ejbDD has a pre-existing  EJB");
		return;
	    }
	}
	createAndPopulateEJBDD();
	if (isCMP()) {
	    Cmp entry = new Cmp();
	    ejbDD.setCmp(entry);
	}
    }

    /**
     * Create a new EnterpriseBeans listing in the ejbJar DD, and populate the
     * newly created handle "ejbDD" with a new beanNode
     */
    private void createAndPopulateEJBDD()
	    throws InstantiationException,
	           IllegalAccessException,
		   IOException {
	Reporter.assertIt(null == ejbDD);
	Reporter.assertIt(ejbData);
	Reporter.assertIt(ejbJardd);
	// so the bean list is empty
	EnterpriseBeans eb = new EnterpriseBeans();
	ejbDD = new Ejb();
	eb.addEjb(ejbDD);
	ejbDD.setEjbName(ejbData.getEjbName());
	if (isEntity()) {
	}

	if (isCMP()) {
	    Cmp entry = new Cmp();
	    ejbDD.setCmp (entry);
	}

	if (null == ejbDD.getJndiName()) {
	    ejbDD.setJndiName(constructJndiName(ejbData.getEjbName()));
	    // A bean still carrying the placeholder name gets a listener, so its JNDI name is rebuilt
	    // once it is renamed.
	    if (ejbData.getEjbName().equals(SUSPECT_NAME)) {
		ejbData.addPropertyChangeListener(new TrackSuspectIDChange());
	    }
	}

	ejbJardd.setEnterpriseBeans(eb);
	validate(); // to confirm that it has been properly initialized
	ejbData.itemModified();
    }

    /**
     * Ensure the data graph has been properly fleshed out, and is mapping
     * correctly to the model.
     */
    private void validate() throws InstantiationException,
				   IllegalAccessException,
				   IOException {
	// keep the bean name in the DD in sync with the standard data
	if (!ejbDD.getEjbName().equals(ejbData.getEjbName())) {
	    Reporter.warn("Names in ejbData and ejbDD don't match: " +
			  ejbData.getEjbName()+
			  ", " +
			  ejbDD.getEjbName() +
			  " fixed...");
	    ejbDD.setEjbName(ejbData.getEjbName());
	    ejbData.itemModified();
	}
	// ensure that every J2EE ejb ref has a matching entry in the DD
	createMissingIasEjbRef();

	if (isCMP()) {
	    try {
	    Cmp entry = ejbDD.getCmp();
	    EjbStandardData.EntityEjb entBean = (EjbStandardData.EntityEjb) ejbData;
	    String cmpVersion =
		entBean.getCmpVersion();
	    Reporter.info(cmpVersion);

	    // For 1.x CMP beans the is-one-one-cmp flag is forced to "true". A value of " true " is
	    // accepted after trimming and left unchanged.
	    if (null != cmpVersion && cmpVersion.equals("1.x")) {
		if (null == entry) {
		    entry = new Cmp();
		    ejbDD.setCmp(entry);
		}
		String tmp = entry.getIsOneOneCmp();
		if (null == tmp || !tmp.trim().equals("true")) {
		    entry.setIsOneOneCmp("true");
		    ejbData.itemModified();
		}
	    }
	    } catch (Throwable t) {
		Reporter.info(new StackTrace(t));
	    }
	}


    }


    /**
     * Create any missing app server ejb ref entries.
     * If EjbRefs exist in the J2EE data, put their names in the DD data.
     */
    private void createMissingIasEjbRef() {
        EjbStandardData.EjbRefCategory rrc = ejbData.getEjbRefCategory();
        if (rrc == null) {
            Reporter.warn ("No EjbStandardData.EjbRefCategory returned from ejbJ2EE");
            return;
        }
        EjbStandardData.EjbRef[] rr = rrc.getEjbRef();

        // Each J2EE ref is matched by name against the DD refs, and the DD list is fetched again
        // for every ref. Refs added earlier in the loop are therefore seen, and duplicate names
        // produce only one DD entry.
        if ((rr != null) && (rr.length > 0)) {
	    for (int i=0 ; i<rr.length ;  i++){
		Reporter.info("J2eedata(" + rr[i].hashCode () + 
			      ") has name " + rr[i].getEjbRefName ());
		EjbRef[] rrs = ejbDD.getEjbRef ();
		boolean found = false;
		if (rrs != null) {
		    for (int k=0; k<rrs.length; k++) {
			Reporter.info("IasData(" + rrs[k].hashCode () + 
				      ") has name " + 
				      rrs[k].getEjbRefName ());
			if( rrs[k].getEjbRefName().equals(
			    rr[i].getEjbRefName()) ) {
			    found = true;
			}
		    }
		}
		if (!found) {
		    EjbRef iasEjbRef = new EjbRef();
		    iasEjbRef.setEjbRefName(rr[i].getEjbRefName ());
		    // The default JNDI name is the prefix plus the ejb-link. Link "Account" gives
		    // "ejb/Account", or "jms/Account" in a message-driven bean. A null or empty link
		    // leaves just "ejb/" or "jms/".
		    String link = rr[i].getEjbLink();
		    String jndiName = null;
		    if (isMessageDrivenBean()) {
			jndiName =
			    "jms/";
		    } else {
			jndiName =
			    "ejb/";
		    }

		    if (null != link && !link.equals("")) {
			jndiName = jndiName.concat(link);
		    }
		    iasEjbRef.setJndiName(jndiName);
		    ejbDD.addEjbRef(iasEjbRef);
		    ejbData.itemModified();
		}
	    }
	}
    }

    public EjbCustomData.EnvEntryCategory addChild(EjbStandardData.Ejb dataObj,
	EjbStandardData.EnvEntryCategory envEntryCategory) {

	return null;
    }

    public EjbCustomData.SecurityRoleRefCategory addChild(EjbStandardData.Ejb dataObj,
       	EjbStandardData.SecurityRoleRefCategory securityRoleRefCategory) {
	return null;
    }

    public EjbCustomData.CmpFieldCategory addChild(EjbStandardData.Ejb dataObj,
	EjbStandardData.CmpFieldCategory cmpFieldCategory) {
	// The field category is created on the first call and the same instance is returned
	// afterwards.
	if (null == fieldCat) {
	    fieldCat = FieldCat.getInstance(dataObj, cmpFieldCategory, this);
	}
	return fieldCat;
    }

    FieldCat getFieldCat() {
	return FieldCat.getInstance(ejbData);
    }

    public EjbCustomData.EjbRefCategory addChild(EjbStandardData.Ejb dataObj,
	EjbStandardData.EjbRefCategory ejbRefCategory) {
	return new SunEjbRefCategory(this, ejbRefCategory, ejbDD);
    }

    public EjbCustomData.EjbLocalRefCategory addChild(EjbStandardData.Ejb dataObj,
	EjbStandardData.EjbLocalRefCategory ejbLocalRefCategory) {
	return null;
    }

    public EjbCustomData.ResourceEnvRefCategory addChild(EjbStandardData.Ejb dataObj,
	EjbStandardData.ResourceEnvRefCategory resourceEnvRefCategory) {

	return new SunResourceEnvRefCategory(this, resourceEnvRefCategory, ejbDD);
    }

    public EjbCustomData.MethodCategory addChild(EjbStandardData.Ejb dataObj,
	EjbStandardData.MethodCategory methodCategory) {
	// Any method type other than 3 gets no category.
	if (methodCategory.getMethodType() != 3) {
	    return null;
	}

	EjbCustomData.MethodCategory retVal = null;
	// only return a finder method category for EB 1.x CMPs
	try {
	    // For a non-entity bean or a null CMP version, the exception is caught and null is
	    // returned. The finder category is created once and then reused.
	    EjbStandardData.EntityEjb entBean = (EjbStandardData.EntityEjb) dataObj;
	    String cmpVersion =
		entBean.getCmpVersion();
	    Reporter.info(cmpVersion);

	    if (cmpVersion.equals("1.x")) {
		if (finderCategory == null) {
		    finderCategory = new IASEJBFinderCategory(ejbDD.getCmp());
		}
		retVal = finderCategory;
	    }
	} catch (Throwable t) {
	    Reporter.info(new StackTrace(t));
	}
	return retVal;
    }

    public EjbCustomData.ResourceRefCategory addChild(EjbStandardData.Ejb dataObj,
	EjbStandardData.ResourceRefCategory resourceRefCategory) {
	EjbCustomData.ResourceRefCategory rval =
	    new SunResourceRefCategory(this, resourceRefCategory, ejbDD);
	return rval;
    }

    public EjbStandardData.Ejb getEjbStandardData() {
	return ejbData;
    }

    private String constructJndiName(String stdName) {
	// A null, empty or all-blank name falls back to the placeholder. For example, "  " yields the
	// same JNDI name as SUSPECT_NAME.
	if (null == stdName || stdName.trim().length() == 0) {
	    stdName = SUSPECT_NAME;
	}
	stdName = Utils.removeSpacesWithUnderscores(stdName);

	String jndiName = null;
	// The prefix is "jms/" for message-driven beans and "ejb/" for all others. A session bean
	// named Account gets "ejb/" followed by the converted name.
	if (isMessageDrivenBean()) {
	    jndiName = "jms/";
	} else {
	    jndiName = "ejb/";
	}

	jndiName = jndiName.concat(stdName);
	return jndiName;
    }

    private class DDPropListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            Reporter.info("DDPropListener has fired.  Calling " +
                "itemModified on " + ejbData.hashCode());
            // Every reported change marks the data modified, whatever the property.
            ejbData.itemModified();
        }
    }

}
