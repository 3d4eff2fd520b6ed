package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ResourceEnvRef;
import com.meltatra.ias.tools.common.dd.ResourceRef;
import com.meltatra.ias.tools.common.dd.SecurityRoleMapping;
import com.meltatra.ias.tools.common.dd.cmpmapping.SunCmpMappings;
import com.meltatra.ias.tools.common.dd.ejb.CmpResource;
import com.meltatra.ias.tools.common.dd.ejb.EnterpriseBeans;
import com.meltatra.ias.tools.common.dd.ejb.PmDescriptor;
import com.meltatra.ias.tools.common.dd.ejb.PmDescriptors;
import com.meltatra.ias.tools.common.dd.ejb.PmInuse;
import com.meltatra.ias.tools.common.dd.ejb.SunEjbJar;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;
import com.meltatra.ias.tools.forte.TpCmpPackager;
import com.meltatra.ias.tools.forte.TpCmpShadowFileManager;
import com.meltatra.ias.tools.forte.Utils;
import com.meltatra.ias.tools.forte.ejb.cmp.transform.EjbModuleStandardDataHelper;
import com.meltatra.ias.tools.forte.ejb.cmp.transform.MappingFile;
import com.meltatra.ias.tools.forte.ejb.security.SecurityRolePropertySupport;
import com.meltatra.ias.tools.forte.ejbmodule.CmpResourcePropertySupport;
import com.meltatra.ias.tools.forte.util.ArchiveEntryImplementation;
import com.meltatra.ias.tools.forte.util.BundleHelper;
import com.meltatra.ias.tools.forte.util.NotifyUtil;
import com.meltatra.ias.tools.forte.util.StringPropertySupport;
import com.meltatra.ias.tools.forte.util.TempDirManager;
import com.sun.jdo.api.persistence.model.mapping.MappingClassElement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Vector;

import org.netbeans.modules.j2ee.deployment.api.ConfigBean;
import org.netbeans.modules.j2ee.deployment.api.StandardDDBean;
import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.MessageReporter;
import org.netbeans.modules.j2ee.server.Packager;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.datamodel.DeploymentStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.datamodel.J2eeAppStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleCustomData;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;
import org.netbeans.modules.jarpackager.api.FOArchiveEntry;
import org.openide.awt.StatusDisplayer;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;

/**
 * Item in Module representing Module specific
 * configuration information.
 *
 */
  public class IASEJBModuleItem implements
                                        EjbModuleCustomData.Module,
                                        EjbModuleCustomData
 {



        /**
         * help ids from the help bundle.
         */
       static final java.util.ResourceBundle helpBundle = java.util.ResourceBundle.getBundle(
    		   "com.meltatra.ias.tools.forte.HelpIDBundle");
       /**
        * One shared listener instance, so the remove-then-add calls on mapping class elements
        * never register it twice on the same element.
        */
       private PropertyChangeListener vbkDDListener = new DDPropListener();
    /**
     * Any property change from the descriptor graph or a mapping class element only marks the
     * module as modified; the event contents are ignored.
     */
    private class DDPropListener implements PropertyChangeListener {
        public void propertyChange(final PropertyChangeEvent evt)
        {
                module.itemModified(); // just notify anybody interested that
                                    // one of the things we represent XML data
                                    // got changed.  Really only need to know
                                    // it was modified, so we just notify.
        }     
    }
    /** 
     * EJB items known by the module.
     */
    Map knownEjbs = new HashMap();
    /**
     * Mapping classes for the module.
     */
    Map mappingClasses = null;
    /**
     * Shared generator for the unique-id value that createSheetSets fills in when the
     * enterprise-beans element has none.
     */
    private static Random idMaker = new Random();
    private EjbModuleStandardData.Module module = null;
    private IASServer server = null;
    private FileObject xmlDir = null;
    private SunEjbJar ejbJardd = null;
    /**
     * Absolute paths of the files written into the temp directory; getJarInput clears it,
     * writeFinalXML adds to it, and fixupFileList turns the entries into relative names.
     */
    private ArrayList fileList = new ArrayList();
    private IASPackager IASpack = null;
    private TempDirManager tdm = new TempDirManager();
    private BundleHelper bundleHelper = null;
    /**
     * Built by createFinalXML; null until the first getJarInput or getFinalIasEjbJar call.
     */
    private SunEjbJar finalIasEjbJarXML = null;
    /**
     * A reference to the appserver specific resource bundle for this
     * class, for locating localized string data.
     */
    static private final ResourceBundle bundle = NbBundle.getBundle(
             IASEJBModuleItem.class);
    /**
     * The mapping dd that existed when the module was loaded.
     */
    private SunCmpMappings inputMappingContent = null;
    /**
     * Creates the module item from the stored deployment descriptors.
     * @param m The data object for the module.
     * @param iasServer The Top Level Item for the plugin (appserver).
     */
    public IASEJBModuleItem(
                             EjbModuleStandardData.Module m,
                             IASServer iasServer,
                             InputStream input,
                             InputStream mappingInput
                           ) throws IASEJBModuleException {
        // Must be set before anything else, because the parameter error messages below are built
        // from it.
        bundleHelper = new BundleHelper(this);
        String error =
            bundleHelper.getString("ERR_Bad_parameter_to") +
            " IASEJBModuleItem.IASEJBModuleItem():  ";
        Reporter.info("constructor of IASEJBModuleItem");
        if (m == null) {
            throw new IASEJBModuleException(error +
                "EjbModuleStandardData.Module " + 
                bundleHelper.getString("ERR_Is_null"));
        }
        if (iasServer == null) {
            throw new IASEJBModuleException(error + "IASServer " + 
                bundleHelper.getString("ERR_Is_null"));
        }

        // initialize fields
        this.module = m;
        this.server = iasServer;

        // createEJBJarDD asserts that ejbJardd is still null, so it runs only here, once per item.
        createEJBJarDD(input);

        MappingFile mf = new MappingFile();
        mappingClasses = null;
        try {
            // A missing or unreadable mapping stream falls back to an empty mapping graph, so
            // construction still goes on.
            try { inputMappingContent = SunCmpMappings.createGraph(mappingInput);
            } catch (Throwable t) {
            	
            	inputMappingContent = SunCmpMappings.createGraph();
				
			}
            
            // The map is keyed by EJB name, the same key that addEjb and removeEjb use.
            mappingClasses = mf.intoMappingClasses(inputMappingContent, new
                EjbModuleStandardDataHelper(m), null);
            if (mappingClasses != null) {
                Iterator iter= mappingClasses.values().iterator();

                while (iter.hasNext()) {
                    MappingClassElement mce = (MappingClassElement)iter.next();

                    if (null != mce) {
                        try {
                            // Removing first keeps the shared listener registered at most once on
                            // each element.
                            mce.removePropertyChangeListener(vbkDDListener);
                            mce.addPropertyChangeListener(vbkDDListener);
                        } catch (Throwable t) {
                            Reporter.critical(new StackTrace(t));
                        }
                    }
                }

            }
        } catch (Throwable t) {
            // the failure is only reported so that construction can go on
            Reporter.critical(new StackTrace(t));
        }
        // The descriptor graph gets its own listener instance; its changes mark the module
        // modified just like mapping changes.
        ejbJardd.addPropertyChangeListener(new DDPropListener());
       
    }

    public Map getMappingClasses() {
        return mappingClasses;
    }

    /**
     * Create a Custom Component for the passed in object.
     * @param sd The subject of mutation.
     * @return The customizer, or null if this plugin can't handle
     * the request.
     */
    public Component createCustomizer(StandardData sd) {
        Reporter.info("");
        return null;
    }

    /**
     * Creates the property sheet for the module, filling in a module
     * name and a unique id when they are not set yet.
     * @return The property sets for the module.
     */
    public Sheet.Set[] createSheetSets(StandardData sd) {
        Sheet.Set ps = new Sheet.Set();
        ps.setName(bundleHelper.getString("TTL_EJBREFTabName"));
        ps.put(new SecurityRolePropertySupport(this));
        EnterpriseBeans enterpriseBeans = ejbJardd.getEnterpriseBeans();
        if (null == enterpriseBeans) {
            // With no enterprise-beans element in the stored descriptor, one is translated from
            // the module; a null translation result is replaced by an empty element.
            EJBMD2DD ejbMd2Dd = new EJBMD2DD(module, server);
            try {
                enterpriseBeans = ejbMd2Dd.translate();
                Reporter.info(enterpriseBeans);
                if(enterpriseBeans == null) {
                    enterpriseBeans = new EnterpriseBeans();
                }
            } catch (IASEJBException e) {
                e.printStackTrace();
                enterpriseBeans = new EnterpriseBeans();
            }
            ejbJardd.setEnterpriseBeans(enterpriseBeans);
        }

        try {
            if(null == enterpriseBeans.getName()) {
                String stdModuleName = module.getName();
                // The default name is the module name passed through
                // Utils.removeSpacesWithUnderscores.
                String moduleName = Utils.removeSpacesWithUnderscores(stdModuleName);
                String name = new String(moduleName);
                enterpriseBeans.setName(name);
            }
            ps.put(new StringPropertySupport("Name", enterpriseBeans,
            		3));
            if(null == enterpriseBeans.getUniqueId()) {
                // nextInt covers the whole int range, and negative values are flipped, so a draw
                // of -42 is stored as "42".
                int uniqueId = idMaker.nextInt();
                if(uniqueId < 0) {
                    uniqueId = -uniqueId;
                }
                Integer uid = new Integer(uniqueId);
                String uniqueIdStr = uid.toString();
                enterpriseBeans.setUniqueId(uniqueIdStr);
            }
            ps.put(new StringPropertySupport("UniqueId", enterpriseBeans,
            		5));
            
            // At this point ejbJardd holds the same enterpriseBeans element used above, so this
            // property edits that element.
            ps.put(new CmpResourcePropertySupport(ejbJardd.getEnterpriseBeans(),
            		"CmpResource",module));
        } catch (java.lang.NoSuchMethodException e) {
            e.printStackTrace();
        }
        ps.setValue("helpID", helpBundle.getString("ejbmod_prop_editor"));
        Sheet.Set[] rval = { ps };
        return rval;
    }
    /**
     * Translates a StandardData.Ejb into its corresponding EjbBase.
     * @return The translated SunONE EJB that corresponds to the
     * passed in Ejb; may return null if there is no SunONE Ejb
     * counterpart for the StandardData Ejb.
     */
    public EjbStandardData.Ejb convert(EjbModuleStandardData.Ejb ejbData) {
        Reporter.assertIt(ejbData);
        // a potential optimization point
        EjbModuleStandardData.Module ejbModule = ejbData.getModuleData();
        // A linear search by EJB name over the module's base EJBs; the result is null when no name
        // matches.
        EjbStandardData.Ejb[] ejbs = ejbModule.getBaseEjbs();
        for(int i = 0; i<ejbs.length; i++) {
            if(ejbs[i].getEjbName().equals(ejbData.getEjbName())) {
                return ejbs[i];
            }
        }
        return null;
    }
    /**
     * Determines whether the passed in EJB is a CMP EJB.
     * @return True if it is a CMP EJB, and false otherwise.
     */
    boolean isCmp(EjbStandardData.Ejb ejbData) {
        Reporter.verbose("isCmp");
        Reporter.assertIt(ejbData);
        boolean returnVal = false;
        if(ejbData instanceof EjbStandardData.EntityEjb) {
            String type = ((EjbStandardData.EntityEjb) ejbData).getPersistenceType();
            // Any entity persistence type whose lower-case form starts with "c" counts as CMP, for
            // example "Container".
            if(type.toLowerCase().startsWith("c")) {
                returnVal = true;
            }
        }
        return returnVal;
    }

    /**
     * @param theServer The server to test.
     * @return true if the data object passed in called on construction
     * is of the right server type.
     */
    public boolean forServer(Server theServer) {
        // Identity comparison: only the very server object passed to the constructor matches.
        return server == theServer;
    }
    /**
     * @return The server passed to this objects constructor.
     */
    public Server getServer() {
        return server;
    }


    /**
     * Creates a CMP Ejb holder and returns it.
     * @param ejbData an EJB to associate with this module item.
     */
    public EjbModuleCustomData.Ejb addEjb(EjbModuleStandardData.Ejb ejbData) {

        TpCmpEjb retVal = null;

        if(ejbData instanceof EjbModuleStandardData.EntityEjb) {
            EjbModuleStandardData.EntityEjb tmp = (EjbModuleStandardData.EntityEjb)ejbData;
            // Only beans whose persistence type equals the localized CONST_CONTAINER value get a
            // CMP holder.
            if(tmp.getPersistenceType().equals(bundle.getString(
                "CONST_CONTAINER"))) {
                if (null == mappingClasses)
                    mappingClasses = new HashMap();
                // When the bean has no mapping class yet, the descriptor read at load time is
                // converted again and only this bean's entry is taken from it.
                Object test = mappingClasses.get(ejbData.getEjbName());
                if (null == test && null != inputMappingContent) {
                    MappingFile mf = new MappingFile();
                    Map newMC = mf.intoMappingClasses(inputMappingContent, new
                        EjbModuleStandardDataHelper(module), null);
                    Object mce = newMC.get(ejbData.getEjbName());
                    if (null != mce) {
                        mappingClasses.put(ejbData.getEjbName(), mce);
                    }
                }
                retVal = TpCmpEjb.getInstance(convert(ejbData), module,
                    mappingClasses);
                MappingClassElement mce = retVal.getMCE();
                if (null != mce) {
                    mce.removePropertyChangeListener(vbkDDListener);
                    mce.addPropertyChangeListener(vbkDDListener);
                }
                // The name is stored even when mce is null, so the key exists with a null value.
                mappingClasses.put(ejbData.getEjbName(), mce);
            }
            // This runs for every entity bean, CMP or not, so the field catalog learns that the
            // module gained a bean.
            EjbStandardData.Ejb ejb  = convert(ejbData);
            // get FieldCat stuff
            IASEJBTopItem topItem = (IASEJBTopItem) ejb.getCustomData(
                IASServer.getSingleton());
            FieldCat fc = topItem.getFieldCat();
            if (null != fc)
                fc.ejbAddedToModule(module);            	
        } 
        // Null for beans that are not container-managed entity beans.
        return retVal;
    }


    public EjbModuleCustomData.Ejb getEjbItem(EjbModuleStandardData.Ejb ejbData) {
        // The lookup is keyed by the standard data object; a miss goes to addEjb, whose result is
        // not put into knownEjbs here.
        EjbModuleCustomData.Ejb retVal = (EjbModuleCustomData.Ejb)knownEjbs.get(ejbData);
        if (null == retVal)
            retVal = addEjb(ejbData);
        return retVal;
    }
    /**
     * This is a paranoid method to ensure that we have the most recent
     * mapping classes for all the entity beans, even if said beans
     * have be recreated.
     * @return Map of mapping classes for the module.
     */
    private Map recomputeMappingClasses(EjbModuleStandardData.Module m) {

        // Rebuilt from the shadow file manager, so beans that were recreated still map to their
        // current elements; only beans whose persistence type is exactly "Container" are included.
        Map retVal = new HashMap();

        EjbStandardData.Ejb[] ejbs = m.getBaseEjbs();
        int i = 0;

        for (i = 0; null != ejbs && i < ejbs.length; i++) {
            EjbStandardData.Ejb ejb = ejbs[i];
            if (ejb instanceof EjbStandardData.EntityEjb) {
                EjbStandardData.EntityEjb entEjb = (EjbStandardData.EntityEjb)ejb;

                if (entEjb.getPersistenceType().equals("Container")) {
                    MappingClassElement mce = TpCmpShadowFileManager.getMCE(ejb, m);
                    if (null != mce) {
                        try {
                            // Removing first keeps the listener registered only once, even when
                            // the element was already being watched.
                            mce.removePropertyChangeListener(vbkDDListener);
                        } catch (Throwable t) {
                            Reporter.critical(new StackTrace(t));
                        }
                        mce.addPropertyChangeListener(vbkDDListener);
                    }
                retVal.put(ejb.getEjbName(), TpCmpShadowFileManager.getMCE(
                            ejb, m));
                }

            }
        }
        return retVal;
    }

    /**
     * Invoked during the packaging process by the deployment system.
     * Returns the archive entries for the files written for the module,
     * the entries of the CMP beans and the CMP mapping descriptor.
     * @param jarCurrentObjects Objects already added to the .jar archive for
     * the module.
     */
    public ArchiveEntry[] getFinalJarInput(
        StandardData md, Collection jarCurrentObjects) {
        // The entries come in this order: files written by getJarInput, then the CMP packager
        // entries, then the CMP mapping descriptor.
        module = (EjbModuleStandardData.Module)md;
        StatusDisplayer.getDefault().setStatusText(
            bundleHelper.getString("MSG_FINALJAR"));

        // Nothing was written by getJarInput, so no entries are returned.
        if(fileList.size()<=0) {
            return null;
        }
        TpCmpPackager tpPacker = new TpCmpPackager();
        ArchiveEntry[] forCmpBeans =
            tpPacker.getFinalJarInput(md, jarCurrentObjects);
        int tpLen = 0;
        if (forCmpBeans != null)
            tpLen = forCmpBeans.length;

        String[] relNames = fixupFileList();

        int additionalLen = 0;
        ArchiveEntry lastEntry = null;

        // The mapping descriptor entry is added only when there is at least one mapping class;
        // additionalLen reserves its slot.
        if (null != mappingClasses && mappingClasses.size() > 0) {

            MappingFile mf = new MappingFile();
            additionalLen = 1;

            // Recomputed before serializing, so the descriptor reflects the current bean elements.
            mappingClasses = recomputeMappingClasses(module);

            SunCmpMappings cmps = mf.fromMappingClasses(mappingClasses, null);
            setDocType(cmps);
            lastEntry = new ArchiveEntryImplementation(
                bundle.getString("CONST_IAS_MAPPING_FILE_LOC"),
                cmps
            );

        }

        // For example, 1 written file, 2 CMP entries and a mapping descriptor give an array of 4.
        ArchiveEntry[] entries =
            new ArchiveEntry[
                relNames.length+
                tpLen+
                additionalLen
            ]; 
        // Lets make up some new FileObjects for each relNames[i]
        FileSystem fs = tdm.getFileSystem();

        // The refresh makes files written into the temp directory visible to findResource.
        tdm.refresh(); // need to get new files into FO's

        // lets be intelligent about printing this hierarchy.
        if (Reporter.getSeverityLevel() <= 1)
            Reporter.verbose("Here are the contents of the file system:\n" + tdm);
        int i = 0;
        for (i = 0; i < relNames.length; i++) {
            FileObject fo = 
                fs.findResource(relNames[i]);
            Reporter.assertIt(fo);
            entries[i] = new FOArchiveEntry(fo);
        }
        // CMP entries follow the file entries, offset by relNames.length.
        for (i = relNames.length; i < relNames.length+tpLen; i++) {
            entries[i] = forCmpBeans[i - relNames.length];
        }
        if (i > 0 && lastEntry != null) {
            entries[i] = lastEntry;
        }

        return entries;
    }

    /**
     * The packager is created on the first call and reused afterwards; later calls only update
     * module.
     */
    public Packager getPackagingData(EjbModuleStandardData.Module md) {
        module = md;
        if (IASpack == null) {
            IASpack = new IASPackager(this, md);
        }
        return IASpack;
    }

    public Packager getPackagingData(EjbModuleStandardData.Module md,
                  J2eeAppStandardData app)
    {
        module =md;
        if (IASpack == null) {
            IASpack = new IASPackager(this, md);
        }
        return IASpack;
    }

    /**
     * @param dataobj The EBJ with unspecified type.
     * @return Always null; this item supplies no child nodes.
     */
    public Node[] getChildren(StandardData dataobj) {
        return null;
    }
    /**
     * Clears the previous output and writes the final sun-ejb-jar.xml.
     * @return Always null.
     */
    public ArchiveEntry[] getJarInput(StandardData md,
        Collection jarCurrentFiles)
    {
        // fileList and the temp directory are cleared first, so fileList holds only the outputs of
        // this run.
        module = (EjbModuleStandardData.Module)md;
        Reporter.verbose("");
        fileList.clear();
        tdm.whack(); // suggest deletion of stuff no longer needed
        StatusDisplayer.getDefault().setStatusText(bundleHelper.getString(
                    "MSG_Validate"));
        try {
            createFinalXML();
        }
        catch (IASEJBException e) {
            Reporter.error("" + e);
            // A descriptor failure is rethrown unchecked, carrying only the exception text.
            throw new RuntimeException(e.toString());
        }
        return null;
    }
    /**
     * Removes the EJB from the module.
     * @param ejbData to remove.
     */
    public void removeEjb(EjbModuleStandardData.Ejb ejbData) {

        if (null != mappingClasses) {

            Object mapping = mappingClasses.get(ejbData.getEjbName());
            if (null != mapping) mappingClasses.remove(ejbData.getEjbName());
            // An empty map becomes null, so getFinalJarInput and saved skip the mapping
            // descriptor.
            if (mappingClasses.size() == 0) mappingClasses = null;

        }

       EjbStandardData.Ejb ejb  = convert(ejbData);

        if (ejb != null) {
            // get FieldCat stuff
            IASEJBTopItem topItem = (IASEJBTopItem) ejb.getCustomData(
                IASServer.getSingleton());
            FieldCat fc = topItem.getFieldCat();
            if (null != fc)
                fc.ejbRemovedFromModule(module);
        }
     }
    /**
     * Indicates to the Module object it has been renamed.
     */
    public void rename(String newName) {
        Reporter.verbose("");
    }
    /**
     * Validates the module as being ready to jar up.
     * @return False if something is invalid and true otherwise.
     */
    public boolean validate(StandardData md, Collection c,
                MessageReporter reporter) {
        Reporter.verbose("");
		
		TpCmpPackager tmp = new TpCmpPackager();
		// Starts from the CMP field check; the JNDI checks below can only turn the result from
		// true to false.
		boolean retval = tmp.validate(md,c, reporter); //whether all is well with all the mapped fields

		EjbModuleStandardData.Module ejbm = (EjbModuleStandardData.Module)md;
		//get the sun-ejb-jar.xml, and validate to check if any jndi names of resource references are not specified.
		try {
			// Checks the descriptor made now from the module's server data as it is; any exception
			// in this block is only logged, and the result computed so far is returned.
			finalIasEjbJarXML = null;
			SunEjbJar s = getFinalIasEjbJar();
			java.util.ResourceBundle bundle = NbBundle.getBundle(
				com.meltatra.ias.tools.forte.Installer.class);
			com.meltatra.ias.tools.common.dd.ejb.EnterpriseBeans ebs =
				s.getEnterpriseBeans();
			if (ebs == null) return retval;
			com.meltatra.ias.tools.common.dd.ejb.Ejb[] ejbs = ebs.getEjb();
			if (ejbs == null) return retval;
			for (int count = 0; count < ejbs.length; count++){
                com.meltatra.ias.tools.common.dd.ejb.Ejb ejb = ejbs[count];
                ResourceRef[] sunResourceRefs = ejb.getResourceRef();
                if (sunResourceRefs != null) {
					// Null and blank JNDI names get the same message; references are visited from
					// last to first.
					for (int i = sunResourceRefs.length - 1; i > -1; i--) {
						ResourceRef r = sunResourceRefs[i];
						if (r.getJndiName() == null) {
							reporter.message(bundle,
										 "ERROR_BadJNDINameresref_ejb",
										 new Object[] {r.getResRefName(),
										 ejb.getEjbName(),ejbm.getName()});

							retval = false;
						}
						else if (r.getJndiName().trim().equals("")) {
							reporter.message(bundle,
										 "ERROR_BadJNDINameresref_ejb",
										 new Object[] {r.getResRefName(),
										 ejb.getEjbName(),ejbm.getName()});
							retval = false;
						}

					}
				}
				ResourceEnvRef[] sunResourceEnvRefs = ejb.getResourceEnvRef();
				if (sunResourceEnvRefs != null) {
					// Same rule as for resource references: a null or blank JNDI name fails
					// validation.
					for (int i = sunResourceEnvRefs.length - 1; i > -1; i--) {
						ResourceEnvRef r = sunResourceEnvRefs[i];
						if (r.getJndiName() == null) {
							reporter.message(bundle,
										 "ERROR_BadJNDINameresenvref_ejb",
										 new Object[] {r.getResourceEnvRefName(),
										 ejb.getEjbName(),ejbm.getName()});

							retval = false;
						}
						else if (r.getJndiName().trim().equals("")) {
							reporter.message(bundle,
										 "ERROR_BadJNDINameresenvref_ejb",
										 new Object[] {r.getResourceEnvRefName(),
										 ejb.getEjbName(),ejbm.getName()});
							retval = false;
						}

					}
				}
		  }
		} catch (Exception e) {
			Reporter.verbose(""+e);
		}
        Reporter.verbose("" + retval);
        return retval;

    }

    /**
     * Called when the jar is done being created.
     * @param mod The module created.
     */
    public void jarCreated(EjbModuleStandardData.Module mod) {
            StatusDisplayer.getDefault().setStatusText(
                bundleHelper.getString("MSG_FINALJARDONE"));
            tdm.whack(); // suggest deletion of stuff no longer needed
    }

    /**
     * Called by GUI elements to obtain the security role names they need.
     * @return a probably empty Vector of Strings.
     */
    public Vector getSecurityRoleNames() {
        // Returns an empty Vector when the module has no assembly descriptor.
        Vector names;
        EjbModuleStandardData.SecurityRole[] srs = getSecurityRoles();
        names = new Vector();

        if (srs != null) {
            for (int i = 0; i < srs.length; i++) {
                names.addElement(srs[i].getRoleName());
            }
        } else
            return names;
        return names;
    }
    /**
     * @return the SunONE EJB JAR deployment descriptor held by this object.
     */
    public SunEjbJar getSunEjbJar() {
        return ejbJardd;
    }
    /**
     * Replaces the SunONE EJB JAR deployment descriptor.
     *  @param ej the new value 
     */
    public void setSunEjbJar(SunEjbJar ej) {
        Reporter.assertIt(ej);
        ejbJardd = ej;
    }

    /**
     * @return the number of security roles defined.
     */
    public int getNumSecurityRoles() {
        EjbModuleStandardData.SecurityRole[] srs = getSecurityRoles();
        if (srs == null)
            return 0;
        else
            return srs.length;
    }

    private void createEJBJarDD(InputStream is) { // this sets the ejbJardd field
        // This may run only while no descriptor has been set yet.
        Reporter.assertIt(ejbJardd == null);
        try {
            if (null == is) {
                ejbJardd = SunEjbJar.createGraph();
            } else {
                ejbJardd = SunEjbJar.createGraph(is);
            }
        } catch (Throwable t) {
            Reporter.critical(new StackTrace(t));
            // A parse failure is logged and replaced by an empty descriptor, so ejbJardd is never
            // left null.
            ejbJardd = SunEjbJar.createGraph();
        }
        if( ejbJardd.getEnterpriseBeans() != null){
            // This ejbJar wasn't created from Module, and therefore
            // came from the original content set of dd's for the module.
            // We shouldn't worry about getting it from EJBMD2DD.
        }
        Reporter.verbose("ejbJarDD has an existing EnterpriseBeans Object");
        Reporter.verbose("in createEJBJarDD, ejbJardd= "+ejbJardd);
    }

    /**
     * Order matters: a fresh graph, then role mappings (which also prune ejbJardd), then beans
     * translated from the module with settings carried over, then purge, doctype and write.
     */
    private void createFinalXML() throws IASEJBException {

        Reporter.assertIt(module);
        Reporter.assertIt(ejbJardd);

        // Copy old data over into a clean structure.  Clear junk data.
        finalIasEjbJarXML = SunEjbJar.createGraph();

        // Runs first because it also removes stale role mappings from ejbJardd itself.
        createRoleMappingXML(finalIasEjbJarXML);

        EJBMD2DD tx = new EJBMD2DD(module, server);
        EnterpriseBeans eb = tx.translate();

       if (null!= eb) {

        EnterpriseBeans enb = ejbJardd.getEnterpriseBeans();
        if (enb!=null){
            // carry over the configured name, CMP resource and PM descriptors
            eb.setName(enb.getName());
            try{
                CmpResource cmpResource = enb.getCmpResource();
                if (cmpResource!=null){
                    // The final graph gets a clone, not the element held by ejbJardd.
                    CmpResource c = (CmpResource)cmpResource.clone();
                    eb.setCmpResource(c);
                }
                if (enb.getPmDescriptors()!=null){
                    Reporter.verbose("***********ADDING PM DESCRIPTOR*********");
                    PmDescriptors newPms = new PmDescriptors();
                    PmDescriptors oldPms = enb.getPmDescriptors();
                    PmDescriptor[] pms = oldPms.getPmDescriptor();
                    for(int i=0; i<pms.length; i++){
                        newPms.addPmDescriptor((PmDescriptor)pms[i].clone());
                    }
                    // pm-inuse is expected whenever PM descriptors exist; any failure here is only
                    // logged and the PM descriptors are then not set on eb.
                    newPms.setPmInuse((PmInuse)oldPms.getPmInuse().clone());
                    eb.setPmDescriptors(newPms);

                }
            } catch (Throwable t) {
                Reporter.critical(new StackTrace(t));
            }
        }
        finalIasEjbJarXML.setEnterpriseBeans(eb);
        
       }
        // Purge the old data out of the sunEjbJar object.
        SunEjbJar newSunEjbJar = new SunEjbJar();
        // The purged copy replaces the final graph, so the doctype set below and the file written
        // both use the purged copy.
        Utils.purgeSunEjbJar(finalIasEjbJarXML, newSunEjbJar);
        finalIasEjbJarXML = newSunEjbJar;

        setDocType(finalIasEjbJarXML);

        writeFinalXML(finalIasEjbJarXML);
    }


    private void setDocType(SunEjbJar finalIasEjbJarXML) {
        Reporter.verbose("setDocType");
        String docTypePublicId  = NbBundle.getMessage(
            IASEJBModuleItem.class,
            "VALUE_SUNONE_EJBJAR_DOCTYPE_PUBLIC_ID"
        );
        String docTypeSystemId = NbBundle.getMessage(
            IASEJBModuleItem.class,
            "VALUE_SUNONE_EJBJAR_DOCTYPE_SYSTEM_ID"
        );

        // The doctype is set only when both identifiers are non-empty.
        if ( docTypePublicId != null &&  docTypeSystemId != null &&
            docTypePublicId.length() > 0 && docTypeSystemId.length() > 0)
            finalIasEjbJarXML.graphManager().setDoctype(
                docTypePublicId, docTypeSystemId);

    }

    private void setDocType(SunCmpMappings cmpMapping) {
        Reporter.verbose("setDocType");
        String docTypePublicId  = NbBundle.getMessage(
            IASEJBModuleItem.class,
            "VALUE_SUNONE_CMP_MAPPING_DOCTYPE_PUBLIC_ID"
        );
        String docTypeSystemId = NbBundle.getMessage(
            IASEJBModuleItem.class,
            "VALUE_SUNONE_CMP_MAPPING_DOCTYPE_SYSTEM_ID"
        );

        // Same rule as for sun-ejb-jar: both identifiers must be non-empty.
        if ( docTypePublicId != null &&  docTypeSystemId != null &&
            docTypePublicId.length() > 0 && docTypeSystemId.length() > 0)
            cmpMapping.graphManager().setDoctype(
                docTypePublicId, docTypeSystemId);

    }

    /**
     * Returns the final SunONE EJB JAR DD, generating and writing it
     * first if that has not happened yet.
     * @return The local XML buffer of the final SunONE EJB JAR DD XML.
     */
    public SunEjbJar getFinalIasEjbJar() {
        // Built at most once here; on failure an error dialog is shown and the field may still be
        // null.
        if(finalIasEjbJarXML == null){
            try {
                 createFinalXML();
            }
            catch (IASEJBException e) {
                NotifyUtil.showError(e.toString(),
                 bundleHelper.getString("ERR_CreateJar"));
            }
        }
        return finalIasEjbJarXML;
    }



    private void writeFinalXML(SunEjbJar finalXML) throws IASEJBException {

        FileLock lock = null;
        OutputStream os = null;

        try {

            // The absolute path is what goes into fileList; fixupFileList requires that it start
            // with tdm.getDirName().
            String filename = tdm.getDirName()+File.separatorChar+"META-INF"+File.separatorChar+"sun-ejb-jar.xml";
            FileObject root = tdm.getRoot();
            try{ 
                // If creation fails, the folder is taken to exist, and xmlDir keeps the value from
                // an earlier write.
                xmlDir = root.createFolder("META-INF");
            } catch (Exception e){
                Reporter.warn("META-INF Folder already exists."+
                    "  It was supposed to be whacked!"+e);
            }
            FileObject xml = xmlDir.createData("sun-ejb-jar", "xml");
            // The lock is held for the whole write and released in finally before the stream is
            // closed.
            lock = xml.lock();
            // the file write stream used here is a NB file content influenced
            // object.
            os = xml.getOutputStream(lock);
            finalXML.write(os);
            addToFileList(filename);
            Reporter.info("Successfully wrote \"" + filename+"\"");
        } catch (Exception e) {
            // Any failure in building or writing the file is wrapped in IASEJBException.
            throw new IASEJBException(e);
        } finally {
            try {
                if (null != lock)
                    lock.releaseLock();
                if (null != os)
                    os.close();
            } catch (IOException ioe) {
                throw new IASEJBException(ioe);
            }
        }
    }

    /**
     * @return Always null; no deployment descriptor entries are
     * supplied for assembly.
     */
    public ArchiveEntry[] getDDCMPEntriesForAssembly() { return null; }

    /**
     * @param finalXML The XML that goes into a final EJB structure; note
     * that the roles table can be modified beneath the feet of getChildren,
     * so we use the fact the IAS DD's have know names for roles to
     * clear out roles not known in the current DD.
     */
    private void createRoleMappingXML(SunEjbJar finalXML) {
        Vector j2eeRoleNames = getSecurityRoleNames();
        SecurityRoleMapping[] rolemaps = ejbJardd.getSecurityRoleMapping();

        // We have three cases.  Check old dd against new one
        // 1) The roles are all deleted; this means the roles tab had no
        // stuff in it but the dd.xml has the roles in it.  This means none
        // are valid.
        // 2) Some roles added and deleted; this means part of the role
        // mapping vector needs to go.
        // 3) No roles were added or deleted.
        if (!(j2eeRoleNames.size() > 0 && rolemaps != null
            && rolemaps.length > 0)) {
            //we should clear out all roles
            ejbJardd.setSecurityRoleMapping(null);
            finalXML.setSecurityRoleMapping(null);
            return; }

        // Now we know their are J2EE names and there are SunONE role names.
        Vector validRoleMaps = new java.util.Vector();
        // We check the names of the elements to see whether they are valid.
        boolean rolesWereDeleted = false;
        for (int i = 0; i < rolemaps.length; i++) {
            SecurityRoleMapping rm = rolemaps[i];
            // A mapping is kept only if its role name equals a current J2EE role name.
            if (j2eeRoleNames.indexOf(rm.getRoleName()) >= 0) {
                validRoleMaps.addElement(rm);
            } else {
                rolesWereDeleted = true;
            }
        }// end for
        // No mapping matched a current role, so every mapping is cleared from both graphs.
        if (validRoleMaps.size() <= 0) {
            //we should clear out all roles
            ejbJardd.setSecurityRoleMapping(null);
            finalXML.setSecurityRoleMapping(null);
            return; }
        // The following code reverts the data back to the model
        // but only if roles were dropped.
        if (rolesWereDeleted) {
            // we can make an array of roles now.
            SecurityRoleMapping[] newArray = new
                SecurityRoleMapping[validRoleMaps.size()];
            ejbJardd.setSecurityRoleMapping(
                (SecurityRoleMapping[])validRoleMaps.toArray(newArray));
        }
        //      finalXMLizing the array of good role mappings.
        SecurityRoleMapping[] roleCopies = new
            SecurityRoleMapping[validRoleMaps.size()];
        for (int i = 0; i < roleCopies.length; i++) {
            SecurityRoleMapping rm = (SecurityRoleMapping) validRoleMaps.get(i);
            // The final graph gets clones of the kept mappings.
            roleCopies[i] = (SecurityRoleMapping) rm.clone();
        }
        finalXML.setSecurityRoleMapping(roleCopies);
        return;
    }

    private void addToFileList(String[] names) {
        if (names == null || names.length <= 0) {
           return;
        }
        for (int i = 0; i < names.length; i++)
            fileList.add(names[i]);
    }
    private void addToFileList(String s) {
        if (s == null || s.length() <= 0) {
           return;
        }
        fileList.add(s);
    }

    /**
     * This method knows the tmpDir name so that it can change the file
     * list back to be fileSystemRelative file names.
     */
    private String[] fixupFileList() {
        // At least one output must have been written before this runs.
        Reporter.assertIt(fileList.size() > 0); // should have outputs
        String fsDir = tdm.getDirName();
        Reporter.assertIt(fsDir);
        // Separators are unified to '/', and the directory gets a trailing separator. For example,
        // "C:\tmp\x" becomes "C:/tmp/x/", so "C:\tmp\x\META-INF\sun-ejb-jar.xml" turns into
        // "META-INF/sun-ejb-jar.xml".
        if (!fsDir.endsWith("\\")) // Add a trailing separator if needed.
            fsDir += "\\";
        fsDir = fsDir.replace('\\', '/');
        int fsDirLength = fsDir.length();
        String[] fixed = new String[fileList.size()];
        int i = 0;
        for (Iterator iter  = fileList.iterator(); iter.hasNext();  ) {
            String fn = (String)iter.next();
            fn = fn.replace('\\', '/');
            Reporter.assertIt(fn.length() > fsDirLength);
            // The prefix check ignores case.
            Reporter.assertIt(fn.toLowerCase().startsWith(fsDir.toLowerCase()));
            fixed[i] = fn.substring(fsDirLength);
            i++;
        }
        return fixed;
    }

    private void dumpFileList() {
        String s = "************* Dump of files created *******************\n";
        for(Iterator iter = fileList.iterator(); iter.hasNext(); ) {
            s += iter.next().toString() + "\n";
        }
        Reporter.verbose(s);
    }
    private EjbModuleStandardData.SecurityRole[] getSecurityRoles(){
        Reporter.assertIt(module);
        EjbModuleStandardData.AssemblyDescriptor ad = module.getAssemblyDescriptor();
        if (ad == null)
            return null;    // no roles
        EjbModuleStandardData.SecurityRole[] srs = ad.getSecurityRole();
        return srs;
    }

    /**
     * Creates the config bean for the CMP relationships of the module.
     */
    public ConfigBean getRelationshipsConfigBean(DeploymentStandardData ds) {
        // The arguments are logged at warn level.
        Reporter.warn(ds);
        StandardDDBean tmp = ds.getStandardDDBean();
        Reporter.warn(tmp.getXpath());
        return new TpCmpRelationshipsConfigBean(tmp, module, this);
    }	


    /** Notification that the config file has been saved.  Provides
    *  as a parameter the files that were saved so the module can
    *  special case its behaviour.
    *  @param files the files saved
    **/
    public void saved(ConfigOutputStream[] files) throws IOException {

        // Exactly one stream per entry in IASEJBModuleSupport.fileExtensions is required;
        // otherwise an IllegalStateException names the cause.
        if (files == null || files.length != IASEJBModuleSupport.fileExtensions.length) {
            String reason = "";
            if (files == null)
                reason = "files is null.";
            else if (files.length != IASEJBModuleSupport.fileExtensions.length)
                reason = "files length is." + files.length;
            throw new IllegalStateException("IAS saved - files argument bad: " + reason);
        }

        // refresh the mapping classes from the current beans
        if (null != mappingClasses) mappingClasses =
            recomputeMappingClasses(module);
        MappingFile mf = new MappingFile();
        // one file is sun-ejb-jar, the other is the mapping dd file.
        if (files[0].getFileExtension().equals(IASEJBModuleSupport.EXT)) {
            ejbJardd.write(files[0].getOutputStream());
            if (mappingClasses != null)
                mf.fromMappingClasses(files[1].getOutputStream(),
                    mappingClasses,null);
        } else {
            ejbJardd.write(files[1].getOutputStream());
            if (mappingClasses != null)
                mf.fromMappingClasses(files[0].getOutputStream(),
                    mappingClasses, null);
        }

        // save each cmp mapping DD.
        EjbStandardData.Ejb[] a = module.getBaseEjbs();
        int len = 0;
        if (null != a)
            len = a.length;
        for (int i = 0; i < len; i++) {
            if (a[i] instanceof EjbStandardData.EntityEjb) {
                EjbStandardData.EntityEjb sd = (EjbStandardData.EntityEjb)
                    a[i];
                // Any persistence type containing "ontainer" is treated as container-managed here.
                if (sd.getPersistenceType().indexOf("ontainer") > -1) {
                    FileObject fo = TpCmpShadowFileManager.getFileObject(
                        a[i], module);
                    if (null != fo) {
                       DataObject dobj=DataObject.find(fo);
                       if (null != dobj){
            	            // The data object's save cookie is used when there is one; otherwise
            	            // the mapping file is saved directly, and only if it was modified.
            	            SaveCookie sc = dobj.getCookie(SaveCookie.class);
    	                    if (null != sc) {
        	                    sc.save();
            	            } else {
                                MappingClassElement mce = TpCmpShadowFileManager.getMCE(
                                    sd, module);
                                if (null != mce && mce.isModified()) {
                                    // we need to save the mapping DD ourselves.
                                    TpCmpShadowFileManager.saveMappingFile(sd, module);
                                }
                                // Fetched again because the save above may have replaced the
                                // mapping class element; the listener is then re-registered just
                                // once.
                                mce = TpCmpShadowFileManager.getMCE(sd, module); //reget ask
                                // mapping dd may have changed above.
                                if (null != mce) {
                                    mce.removePropertyChangeListener(vbkDDListener);
                                    mce.addPropertyChangeListener(vbkDDListener);
                                }
    	                    }
                        }
                    }
                }

            }
        }
    }




}
