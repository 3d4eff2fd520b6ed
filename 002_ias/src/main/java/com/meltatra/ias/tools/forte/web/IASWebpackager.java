/*
 * Packages a web module's server-specific descriptor. validate checks that every resource
 * reference and resource environment reference in the held descriptor has a non-blank JNDI name.
 * Each failure is reported through the IDE's message reporter along with the configurator's web
 * app name. getFinalJarInput then supplies that same descriptor as the single archive entry
 * WEB-INF/sun-web.xml, and getJarInput adds nothing. The descriptor, module and configurator are
 * fixed at construction.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.ResourceEnvRef;
import com.meltatra.ias.tools.common.dd.ResourceRef;
import com.meltatra.ias.tools.common.dd.webapp.SunWebApp;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;
import com.meltatra.ias.tools.forte.Installer;
import com.meltatra.ias.tools.forte.util.ArchiveEntryImplementation;

import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.netbeans.modules.j2ee.server.MessageReporter;
import org.netbeans.modules.j2ee.server.Packager;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.datamodel.WebStandardData;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;
import org.openide.util.NbBundle;

public class IASWebpackager implements Packager {
    
    /**
     * Package-visible descriptor that validate checks and getFinalJarInput writes out; it must be
     * non-null for both.
     */
    SunWebApp DD = null;
    
    private WebStandardData.WebModule module = null;
    
    private IASWebConfigurator configurator;
    
    public IASWebpackager(SunWebApp DD, WebStandardData.WebModule m, IASWebConfigurator conf){
        this.DD = DD;
        module = m;
        configurator =  conf;
    }
    
    /**validates if all the pre-requisite conditions that allow packaging of Web module
     * is available and valid.
     */
    public boolean validate(StandardData data, Collection extraComps, MessageReporter msgHelper){
        Reporter.info(data+" is-a "+data.getClass());
        // Starts true and is cleared by any failing reference; the loops keep going so every bad
        // entry is reported, not just the first.
        boolean retval = true;
        
        // An exception here (for example a missing bundle) is logged at verbose level and ends the
        // checks; the method then returns whatever retval held at that point.
        try{
            ResourceBundle bundle = NbBundle.getBundle( Installer.class );
            
            // First, verify the jndi names of the resource refs
            ResourceRef []sunResourceRefs = this.DD.getResourceRef();
            if(sunResourceRefs != null){
                for (int i=sunResourceRefs.length-1; i>-1 ; i--) {
                    ResourceRef r = sunResourceRefs[i];
                    // A null name and a whitespace-only name produce the same message key; the
                    // arguments are the reference name and the web app name.
                    if (r.getJndiName() == null) {
                        msgHelper.message(bundle, "ERROR_BadJNDINameresref", 
                                          new Object[] { r.getResRefName(), configurator.getWaName() } );
                        retval = false;	//no-jndiName, mark failure
                    } else if (r.getJndiName().trim().equals("")) {
                        msgHelper.message(bundle, "ERROR_BadJNDINameresref",
                                          new Object[] { r.getResRefName(), configurator.getWaName() });
                        retval = false;	// bad jndiName field(empty), mark failure
                    }
                } 
            }
            
            // Now, verify the jndi names of the resource env refs
            ResourceEnvRef []sunResourceEnvRefs = this.DD.getResourceEnvRef();
            if(sunResourceEnvRefs != null){
                for (int i=sunResourceEnvRefs.length-1; i>-1 ; i--) {
                    ResourceEnvRef r = sunResourceEnvRefs[i];
                    // Same two checks for environment refs, under their own message key and with
                    // the env ref name as the first argument.
                    if (r.getJndiName() == null) {
                        msgHelper.message(bundle, "ERROR_BadJNDINameresenvref",
                                          new Object[] { r.getResourceEnvRefName(), configurator.getWaName() } );
                        retval = false;	//no-jndiName, mark failure
                    } else if (r.getJndiName().trim().equals("")) {
                        msgHelper.message(bundle, "ERROR_BadJNDINameresenvref",
                                          new Object[] { r.getResourceEnvRefName(), configurator.getWaName() });
                        retval = false;	// bad jndiName field(empty), mark failure
                    }
                    
                }
            }
            
        }catch(Exception e){
            Reporter.verbose(new StringBuffer().append("").append(e).toString());
        }
        return retval;
    }
    
    
 
/*****************************************************************************/
    
    
    /**returns the archive entries to add to the final archive:
     * the WEB-INF/sun-web.xml built from the deployment descriptor.
     **/
    public org.netbeans.modules.jarpackager.api.ArchiveEntry[] getFinalJarInput(StandardData data, Collection extraComps) {
        Reporter.verbose(data);
        org.netbeans.modules.jarpackager.api.ArchiveEntry[] retVal = null;
        
        try {
            // Holds exactly one entry; if building it throws, the failure is logged and the caller
            // gets the array with a null slot.
            retVal = new ArchiveEntryImplementation[1];
            retVal[0] = new ArchiveEntryImplementation("WEB-INF/sun-web.xml", DD);
            
        } catch (Throwable t) {
            Reporter.info(new StackTrace(t));
        }
        return retVal;
    }
    
    /**no additional source archive entries are supplied.
     **/
    public org.netbeans.modules.jarpackager.api.ArchiveEntry[] getJarInput(StandardData data, Collection extraComps) {
        // Null here means no source entries beyond the final one are supplied.
        return null;
    }
    
  /*******************************************************************************/  
    
    class IterateAndString {
        Collection col;
        public IterateAndString(Collection col){
            this.col = col;
        }
        
        /**
         * Builds a multi-line listing: a header, one tab-indented line per element via its
         * toString, then a closing banner. An empty collection gives only the header and the
         * banner.
         */
        public String toString(){
            Iterator i = col.iterator();
            String retVal = "Collection components:\n";
            while(i.hasNext()){
                Object component = i.next();
                retVal += "\t"+component.toString()+"\n";
            }
            retVal += "*************** end of collection ***************";
            return retVal;
        }
    }
  
    /**called when archive with this component is created
     */
    public void archiveCreated(StandardData data){
        
    }

}
