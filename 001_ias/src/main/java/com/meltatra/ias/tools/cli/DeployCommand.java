/*
 * Deploys an application, web module, EJB module or connector to a server instance from an archive
 * or directory named by the first operand. runCommand works out the component name and type from
 * options or, failing that, from the file path. It checks the type, then calls the matching deploy
 * method, picking the directory variant or the archive variant by the command's name. Web and
 * application deployments also get a comma-separated virtual server list built by
 * getVirtualServers. After a successful deployment, an optional second step exports client stubs
 * when the retrieve option is present.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.beans.VirtualServer;
import com.meltatra.ias.admin.servermodel.beans.VirtualServerClass;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;
import com.meltatra.ias.tools.cli.framework.Option;

import java.io.File;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class DeployCommand extends BaseDeploymentCommand {
    
    private static final String CONTEXT_ROOT_OPTION = "contextroot";
    private static final String FORCE_DEPLOY_OPTION = "force";
    private static final String PRECOMPILE_JSP_OPTION = "precompilejsp";
    private static final String VERIFY_OPTION = "verify";
    private static final String UPLOAD_OPTION = "upload";    
    private static final String COMPONENT_NAME = "name";
    /**
     * Compared with getName() to choose the directory-based deploy calls over the archive-based
     * ones.
     */
    private static final String DEPLOY_DIR = "deploydir";
    private static final String RETRIEVE_DIR = "retrieve";
    private static final String VIRTUAL_SERVERS = "virtualservers";
    /**
     * Virtual servers are always looked up in this one virtual server class.
     */
    private static final String VS_CLASS = "defaultclass";
    /**
     * Separator both for parsing the virtualservers option and for joining the default list.
     */
    private static final String DELIMETER = ",";
    
	/** 
	 * Validates the options for deploy command
	 */
	public boolean validateOptions() throws CommandValidationException {
	    return super.validateOptions();
	}

	/**
 	 * This is the <code>runCommand</code> command implementation
 	 * that deploys the component to the AS domain. 
 	 */
	public void runCommand() throws CommandException, CommandValidationException {

		if( !validateOptions() ) {
		    return;
		}
		
		AppServerInstance serverInstance = null;
		try {
    		String name = ((Operand)getOperands().get(0)).getName();
    		// The upload option is read as text and turned into a boolean; any text other than
    		// "true", in any case, gives false.
    		boolean doUpload = (new Boolean(getBooleanOptionValue(UPLOAD_OPTION))).booleanValue();
    		File nameFile = new File(name);
    		// The local existence check matters only when uploading; without upload the path is
    		// passed to the server as given.
    		if( !nameFile.exists() && doUpload) {
    		    throw new CommandValidationException(getLocalizedString("FileNotFoundOnLocalMachine"));
    		}
    		serverInstance = getServerInstanceManager().getServerInstance(
                getInstanceOption());
            // Defaults to the file name without its extension when the name option is absent.
            String compName = getComponentName();
            Debug.println("Component name = " +compName);
	        // The exception thrown here is caught by the catch at the end of this try, so it
	        // surfaces as a CommandException after the CannotDeployComponent error.
	        if( compName == null || compName.equals("") ) { 
	            throw new CommandValidationException(getLocalizedString("ComponentNameNull"));// invalid componentNameFlag
	        }
            boolean verify = (new Boolean(getBooleanOptionValue(VERIFY_OPTION))).booleanValue();	
            String type = getType();
            // A context root given for a non-web type only prints a warning; deployment still
            // proceeds and ignores it.
            if( ( type != null ) && ( findOption(CONTEXT_ROOT_OPTION) != null ) ) {
                if( !type.equalsIgnoreCase("web") ) {
                    printMessage(getLocalizedString("InvalidContextRoot", new Object[] {type}));// invalid context root
                }
            }                
            
            // Types are compared case-insensitively, and a missing type or any type outside
            // application, web, ejb and connector is refused here.
            if (type == null || !type.equalsIgnoreCase("application")
                && !type.equalsIgnoreCase("web") && !type.equalsIgnoreCase("ejb")
                && !type.equalsIgnoreCase("connector") ) {
                throw new CommandValidationException(getLocalizedString(
                    "InvalidComponentType", new Object[] {compName, type})); 
            }                                
            
            if ( type.equalsIgnoreCase("application") ) {

                // Fails with a CommandException if a requested virtual server is duplicated or
                // unknown, so no deploy call is made in that case.
                String virtServers = getVirtualServers(serverInstance);
                boolean precompileJSP = 
                    (new Boolean(getBooleanOptionValue(PRECOMPILE_JSP_OPTION))).booleanValue();	
                Debug.println("Virtual servers = "+virtServers);
                boolean status = false;
                if( getName().equals(DEPLOY_DIR) ) {
                    status = serverInstance.deployApplicationDirectory(
                        name, compName, true, virtServers, isForceDeploy(), verify, precompileJSP);	
                } else {
                    status = serverInstance.deployApplication(
                        name, compName, true, virtServers, isForceDeploy(), verify, precompileJSP, doUpload);	
                }
                // The deployed message is printed even when the deploy call returns false; the
                // extra message below then says the application could not be loaded.
                printMessage(
                    getLocalizedString("DeployedApplication")+" "+compName);
                if( verify ) {
                    printMessage(getLocalizedString("VerifyLogLocationConsultAdminServerLog"));
                }
                if( !status ) {
                    printMessage(getLocalizedString("CouldNotLoadApplication"));
                }
            } else if ( type.equalsIgnoreCase("web") ) {
            
                String virtServers = getVirtualServers(serverInstance);
                boolean precompileJSP = 
                    (new Boolean(getBooleanOptionValue(PRECOMPILE_JSP_OPTION))).booleanValue();	
                Debug.println("Virtual servers = "+virtServers);
                String contextRoot = getContextRoot();
                boolean status = false;
                if( getName().equals(DEPLOY_DIR) ) {
                    status = serverInstance.deployWarModuleDirectory(
                        name, compName, contextRoot, true, virtServers, isForceDeploy(), verify, precompileJSP);
                } else {
                    status = serverInstance.deployWarModule(
                        name, compName, contextRoot, true, virtServers, isForceDeploy(), verify, precompileJSP, doUpload);
                }
                printMessage(getLocalizedString("DeployedWARModule")+" "+compName);
                if( verify ) {
                    printMessage(getLocalizedString("VerifyLogLocationConsultAdminServerLog"));
                }
                if( !status ) {
                    printMessage(getLocalizedString("CouldNotLoadWARModule"));
                }        
            } else if ( type.equalsIgnoreCase("ejb") ) {
                boolean status = false;
                if( getName().equals(DEPLOY_DIR) ) {
                    status = serverInstance.deployEJBJarModuleDirectory(
                        name, compName, isForceDeploy(), verify);	
                } else {
                    status = serverInstance.deployEJBJarModule(
                        name, compName, isForceDeploy(), verify, doUpload);	
                }
                printMessage(getLocalizedString("DeployedEJBModule")+" "+compName);
                if( verify ) {
                    printMessage(getLocalizedString("VerifyLogLocationConsultAdminServerLog"));
                }
                if( !status ) {
                    printMessage(getLocalizedString("CouldNotLoadEJBModule"));
                }
            } else if ( type.equalsIgnoreCase("connector") ) {
                boolean status = false;
                if( getName().equals(DEPLOY_DIR) ) {
                    status = serverInstance.deployConnectorModuleDirectory(
                        name, compName, isForceDeploy(), verify);	
                } else {
                    status = serverInstance.deployConnectorModule(
                        name, compName, isForceDeploy(), verify, doUpload);
                }
                printMessage(getLocalizedString("DeployedConnector")+" "+compName);
                if( verify ) {
                    printMessage(getLocalizedString("VerifyLogLocationConsultAdminServerLog"));
                }
                if( !status ) {
                    printMessage(getLocalizedString("CouldNotLoadConnector"));
                }
            }
		} catch(Exception e) {
		    Debug.printStackTrace(e);
		    printError(getLocalizedString("CannotDeployComponent"));
		    throw new CommandException(e.getLocalizedMessage());
		}
		
		// Runs only when deployment did not throw, so serverInstance is set here. A null return
		// means the retrieve option was absent, and nothing is printed.
		try {
	        String retStr = retrieveClientJAR(serverInstance);
	        if( retStr != null ) {
                printMessage(getLocalizedString("RetrievedClientJAR")+retStr);
    	    }
		} catch(Exception e) {
		    printError(getLocalizedString("CannotRetrieveClientJAR"));
		    throw new CommandException(e.getLocalizedMessage());
		}
		Debug.println(getClass().getName() + " : " + "Command executed");
	}
	
    /**
     * The name option wins when present; otherwise the name comes from the operand's file name.
     */
    private String getComponentName() {
        Option name = findOption(COMPONENT_NAME);
        String fileNameStr = null;
        if( name != null ) {
            fileNameStr = name.getValue();
        } 
        
        if ( fileNameStr == null )
        {
            fileNameStr = getNameFromFilePath();
        } 
        return fileNameStr;
    }    
    
    /**
     * Takes the last path element and cuts it at the last dot, so "/tmp/shop.war" gives "shop",
     * "a.b.ear" gives "a.b" and "archive" stays "archive".
     */
    private String getNameFromFilePath() {
        Operand componentNameOperand = (Operand)getOperands().get(0);
        String path = componentNameOperand.getName();
        String fileNameStr = (new File(path)).getName();
        int extension = fileNameStr.lastIndexOf('.');

        if( extension < 0 ) {
            extension = fileNameStr.length();
        }
        
        fileNameStr = fileNameStr.substring(0, extension);
        
        return fileNameStr;
    }   
    
    private String getType() {
        Option type = findOption("type");
        String typeStr = null;

        if( type != null ) {
            typeStr = type.getValue();
        }

	    // A type of "all", like no type, means the type is worked out from the operand path.
	    if ( ( typeStr == null ) || ( typeStr.equals("all") ) ) {
	        Operand componentNameOperand = (Operand)getOperands().get(0);
	        String path = new File(componentNameOperand.getName()).getName();
	        // This check comes before the extension test, so a directory such as "shop.war" still
	        // deploys as an application.
	        if (filePathIsDirectory()) {
	            return "application"; // directories deploy as applications
	        }

            // The extension is whatever follows the last dot in the file name, compared
            // case-insensitively, so "App.WAR" is typed as web.
            int fileStartIndex = path.lastIndexOf('.');
            String fileExtension = null;

            // If the file name ends with a dot, the extension is empty. Like an unknown extension
            // such as "zip", it matches no branch below and leaves typeStr null, so runCommand
            // rejects the component type.
            if( fileStartIndex >= 0 ) {
                fileExtension = path.substring(fileStartIndex+1);
            }

            if( fileExtension != null ) {
                if( fileExtension.equalsIgnoreCase("ear") ) {
                    typeStr = "application";
                } else if( fileExtension.equalsIgnoreCase("war") ) {
                    typeStr = "web";
                } else if( fileExtension.equalsIgnoreCase("jar") ) {
                    typeStr = "ejb";
                } else if( fileExtension.equalsIgnoreCase("rar") ) {
                    typeStr = "connector";
                }
            } else {
                // without a file extension deploy as an application
                typeStr = "application";
            }        
        }    
        return typeStr;
    }
    
    /**
     * Falls back to the file name without its extension, so "/tmp/shop.war" deploys at context
     * root "shop" unless the contextroot option is given.
     */
    private String getContextRoot() {
        Option contextRoot = findOption(CONTEXT_ROOT_OPTION);
        String contextRootStr = null;

        if( contextRoot != null ) {
            contextRootStr = contextRoot.getValue();
        }

        if ( contextRootStr == null ) {
            contextRootStr = getNameFromFilePath();
        }
    
        return contextRootStr;
    }
    
    /**
     * Only "true" or "false", in any case, are accepted as the force option's value; any other
     * value raises a CommandValidationException naming the option in lower case.
     */
    private boolean isForceDeploy() throws CommandValidationException {
        Option forceOption = findOption(FORCE_DEPLOY_OPTION);
        String forceStr = null;

        if( forceOption != null ) {
            forceStr = forceOption.getValue();
        }
        boolean force = false;

        if( forceStr == null ) {
            throw new CommandValidationException(getLocalizedString(
                "InvalidOptionValue")+": " + 
                forceOption.getName().toLowerCase());
        }

        if( forceStr.equalsIgnoreCase("true") ) {
            force = true;
        } else if( forceStr.equalsIgnoreCase("false") ) {
            force = false;
        } else {
            throw new CommandValidationException(getLocalizedString(
                "InvalidOptionValue")+": " + 
                forceOption.getName().toLowerCase());
        }
        return force;
    }
    
    /**
     * Decides whether the first operand names an existing directory on the local machine.
     */
    private boolean filePathIsDirectory() {
        Operand componentNameOperand = (Operand)getOperands().get(0);
        String path = componentNameOperand.getName();
        File f = new File(path);
        return f.isDirectory();
    }
    
    /**
     * Returns null when the retrieve option is absent; otherwise it returns the result of
     * exporting client stubs into the directory given by that option.
     */
    private String retrieveClientJAR(AppServerInstance serverInstance) 
        throws CommandException {
        
    	Option retrive = findOption(RETRIEVE_DIR);
    	if( retrive == null ) {
    	    return null;
    	}    

        // The type is worked out again here, with the same option and path rules as during
        // deployment.
        String type = getType();
                
        // client stub type codes: 1001 application, 1003 EJB jar
        int clientType;
        
        // Only application and EJB components get client stubs. Web and connector types raise
        // CannotRetrieveClientJARForType, and a type that could not be worked out uses the
        // application code.
        if( type != null ) {
            if( type.equalsIgnoreCase("application") ) {
                clientType = 1001;
            } else if( type.equalsIgnoreCase("ejb") ) {
                clientType = 1003;
            } else {
                throw new CommandException(
                    getLocalizedString("CannotRetrieveClientJARForType"));
            }
        } else {
            clientType = 1001;
        }
    
        try {
            String directory = retrive.getValue();
	        // The component name is worked out again by the same rules used for deployment, so the
	        // stubs come from the component just deployed.
	        String retValue = serverInstance.exportClientStubs(
	            getComponentName(), clientType, directory);
	        return retValue;
	    } catch(Exception e) {
		    Debug.printStackTrace(e);
		    throw new CommandException(e.getLocalizedMessage());
	    }
    }
    
    /**
     * Builds the list of virtual server IDs to deploy to, checked against the IDs that exist in
     * the default class.
     */
    private String getVirtualServers(AppServerInstance serverInstance) 
        throws CommandValidationException, CommandException {

        Vector allVirtServCreated = new Vector();
        
        try {
            VirtualServerClass virtServerObj = 
                serverInstance.getHttpService().getVirtualServerClass(VS_CLASS);
            // The existing IDs are collected first so that each requested ID can be checked
            // against them.
            ServerModelIterator it = virtServerObj.getVirtualServers();
            while( it.hasNext() ) {
                VirtualServer virtServer = (VirtualServer)it.next();
                allVirtServCreated.add(virtServer.getVirtualServerId());
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            throw new CommandException(e.getLocalizedMessage());
        }
            
        Option virtualServers = findOption(VIRTUAL_SERVERS);
        String virtualServersStr = null;
        // An absent or empty virtualservers option falls through to the else branch, which targets
        // every existing virtual server.
        if( virtualServers != null && !virtualServers.getValue().equals("") ) {
            virtualServersStr = virtualServers.getValue();
            Vector uniqueRequestVirtualServers = new Vector();
            StringTokenizer st = 
                new StringTokenizer(virtualServersStr, DELIMETER);
            while( st.hasMoreTokens() ) {
                String virtServStr = st.nextToken();
                // Each token is checked in order. For "vs1,vs1" the second vs1 raises
                // DuplicateVirtualServerID, and an ID missing from the class raises
                // InvalidVirtualServerID. When every token passes, the option text is returned
                // unchanged.
                if( uniqueRequestVirtualServers.contains(virtServStr) ) {
                    throw new CommandValidationException(getLocalizedString(
                        "DuplicateVirtualServerID", new Object[]{virtServStr}));
                } else if( !allVirtServCreated.contains(virtServStr) ) {
                    throw new CommandException(getLocalizedString(
                        "InvalidVirtualServerID", 
                        new Object[]{virtServStr}));
                } else {
                    uniqueRequestVirtualServers.add(virtServStr);
                }
            }
       } else {
            // Joins all existing IDs with commas and no trailing separator; for vs1 and vs2 this
            // gives "vs1,vs2", and an empty class gives "".
            StringBuffer sbVS = new StringBuffer();
            for( Iterator it = allVirtServCreated.iterator(); 
                it.hasNext();) {
                String virtServerStr = (String)it.next();
                sbVS.append(virtServerStr);
                if( it.hasNext() ) {
                    sbVS.append(DELIMETER);
                }
            }
            virtualServersStr = sbVS.toString();
        }
        return virtualServersStr;    
    }        
}
