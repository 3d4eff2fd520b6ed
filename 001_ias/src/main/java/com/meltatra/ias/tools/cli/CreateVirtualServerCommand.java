package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.beans.VirtualServerClass;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;
import com.meltatra.ias.tools.cli.framework.Option;

import java.util.Enumeration;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;

/**
 * This class provides functionality to create and set attributes on a
 * virtual server. 
 * <p>Usage: create-virtual-server --virtualserverclass | -w class_id --httplisteners | -h HTTP -listener_id_list 
 *                                 --defaultwebmodule | -m URI --configfile | -c configuration_file
 * 				   --acceptlang | -a 
 * 				   --defaultobj | -deo  URI --hosts | -hs host_list --state | -s off|on|disabled 
 *				   --mime | -mi mime_type_list --acls | -acl acl_list --logfile | -l file 
 *				   --property | -prop (name=value)[:name=value]* 
 *
 */
public class CreateVirtualServerCommand extends BaseOtherCommand {

    //do not modify these values, these are also used as params values
    private static final String HTTP_LISTENERS = "httplisteners";
    /**
     * Option names read with getOptionValue. getAttributeList maps each one to a camel-case
     * attribute name.
     */
    private static final String DEFAULT_WEB_MODULE = "defaultwebmodule";
    private static final String CONFIG_FILE = "configfile";
    private static final String DEFAULT_OBJ = "defaultobj";
    private static final String STATE = "state";
    private static final String ACLS = "acls";
    private static final String ACCEPT_LANG = "acceptlang";
    private static final String LOG_FILE = "logfile";

    /**
     * This constructor creates a createVirtualServer command.
     */
    public CreateVirtualServerCommand() {
    }

    /**
     * Validates that required operands are present.
     * @exception com.meltatra.ias.tools.cli.framework.CommandValidationException if command validation fails 
     */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    /**
     * Executes the command. 
     * @exception com.meltatra.ias.tools.cli.framework.CommandValidationException if command validation fails 
     * @exception com.meltatra.ias.tools.cli.framework.CommandException if command execution fails 
     */
    public void runCommand() throws CommandException, CommandValidationException {
        VirtualServerClass vsClass = null;
        String vsId = null;
        AttributeList attList = null;

        //validateOptions throws exception if validation fails
        if (!validateOptions())
            return;

        try {
            ServerInstanceManager sim = getServerInstanceManager();
            // hosts and mime are null when their options are absent, and they are passed to
            // createVirtualServer as they are.
            String hosts = getHostsOption();
            String defaulMimeType = getMimeOption();
	    // The virtual server id is taken from the first operand.
	    vsId = ((Operand)getOperands().get(0)).getName();
            // Attributes are parsed before creation, so an invalid state value aborts without
            // creating a server.
            attList = getAttributeList();

            // always create the virtual server in the Default Class 
	    vsClass = sim.getServerInstance(getInstanceOption()).getHttpService()
	            .getVirtualServerClass("defaultclass");
	    vsClass.createVirtualServer(vsId, hosts, defaulMimeType);
        } catch (Exception ex){
            Debug.printStackTrace(ex);
            printError(getLocalizedString("CannotCreateVirtualServer"));
            throw new CommandException(ex.getLocalizedMessage());
        }

	// The server exists from here on. A later failure applying attributes is reported, but nothing
	// here removes the server.
	printMessage(getLocalizedString("CreatedVirtualServer",new Object[] {vsId}));
	try {
            if (attList != null && !attList.isEmpty())
        	validateAttributeList(attList, vsClass.getVirtualServer(vsId).setAttributes(attList));
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            printError(getLocalizedString("UseDefaultAttribute"));
	    throw new CommandException(ex.getLocalizedMessage());
        }
	Debug.println(getClass().getName()+" : Command executed");
    }

    /**
     * Gets virtual server class option.
     * @return String option name
     */
    private String getVirtualServerClassOption() {
	String optVal = null;
	Option opt = findOption("virtualserverclass");
	if(opt != null) {
	    optVal = opt.getValue();
	}
	return optVal;
    }

    /**
     * Gets hosts option.
     * @return String option name
     */
    private String getHostsOption() {
	String optVal = null;
	Option opt = findOption("hosts");
	if(opt != null) {
	    optVal = opt.getValue();
	}
	return optVal;
    }

    /**
     * Gets mime option.
     * @return String option name
     */
    private String getMimeOption() {
	String optVal = null;
	Option opt = findOption("mime");
	if(opt != null) {
	    optVal = opt.getValue();
	}
	return optVal;
    }

    /** Get an AttributeList containing the attributes to be set on a VirtualServer */
    private AttributeList getAttributeList() throws CommandValidationException {
	     
	    // Only options that were given are added. An empty list skips setAttributes altogether.
	    AttributeList attList = new AttributeList();

	    // set http listeners option
	    if (getOptionValue(HTTP_LISTENERS) != null) {
        	attList.add(new Attribute("httpListeners", getOptionValue(HTTP_LISTENERS)));
	    }

	    // set default web module option
	    if (getOptionValue(DEFAULT_WEB_MODULE) != null) {
        	attList.add(new Attribute("defaultWebModule", getOptionValue(DEFAULT_WEB_MODULE)));
	    }

	    // set config file option
	    if (getOptionValue(CONFIG_FILE) != null) {
        	attList.add(new Attribute("configFile", getOptionValue(CONFIG_FILE)));
	    }

	    // set default object option
	    if (getOptionValue(DEFAULT_OBJ) != null) {
        	attList.add(new Attribute("defaultObject", getOptionValue(DEFAULT_OBJ)));
	    }

	    // set state option
	    if (getOptionValue(STATE) != null) {
        	String state = getOptionValue(STATE);
		// state must be exactly on, off or disabled. Any other value, including a different case,
		// is rejected.
		if (!(state.equals("on") || state.equals("off") || state.equals("disabled")))
		    throw new CommandValidationException(getLocalizedString("InvalidStateValue"));
        	attList.add(new Attribute("state", state));
	    }

	    // set acls option
	    if (getOptionValue(ACLS) != null) {
        	attList.add(new Attribute("acls", getOptionValue(ACLS)));
	    }

	    // set acceptLang option
	    if (getBooleanOptionValue(ACCEPT_LANG) != null) {
        	attList.add(new Attribute("acceptLanguage", getBooleanOptionValue(ACCEPT_LANG)));
	    }

	    // set logfile option
	    if (getOptionValue(LOG_FILE) != null) {
        	attList.add(new Attribute("logFile", getOptionValue(LOG_FILE)));
	    }

	    // Add property options to AttributeList
            Properties props = getProperties();
	    if (!props.isEmpty()) {
        	// Each property becomes an attribute named with this prefix. For example, --property
        	// a=1 gives property.a with value 1.
        	String prefixStr = "property.";
            	String name, value;
            	for (Enumeration enumeration = props.propertyNames(); enumeration.hasMoreElements();) {
                    name = (String)enumeration.nextElement();
                    value = (String)props.get(name);
                    attList.add(new Attribute(prefixStr+name, value));
                    Debug.println("Property(name,value) = "+name+" , "+value);
            	}
	    	return attList;
	    }

	return attList;
    }

}
