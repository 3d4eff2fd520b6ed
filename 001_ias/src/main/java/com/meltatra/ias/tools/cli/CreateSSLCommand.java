/*
 * Adds an SSL element to an HTTP listener, an IIOP listener or the ORB's IIOP service of a server
 * instance, using the certificate nickname given by the certname option. runCommand first calls
 * validateOptions, which fixes the type and the operand count, then looks up the instance and
 * dispatches on the type option to one of three createSSLIn helpers. Each helper refuses a target
 * that already has SSL, builds the optional attribute list from the command's options (checking
 * cipher lists through getCiphers), creates the SSL element, and only then applies and checks the
 * attributes. Failures after validation reach the caller as a CommandException carrying the
 * underlying localized message.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.beans.HttpListener;
import com.meltatra.ias.admin.servermodel.beans.IiopListener;
import com.meltatra.ias.admin.servermodel.beans.ORBComponentBean;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;
import com.meltatra.ias.tools.cli.framework.Option;

import java.util.Iterator;
import java.util.Vector;

import javax.management.Attribute;
import javax.management.AttributeList;

/**
  *   This command is used for creation of SSL service in an http listener, an iiop listener or an
  *   iiop service.
  *   <p>Usage: create-ssl --type=[http-listener|iiop-listener|iiop-service] --certname=certificate_nickname [OTHER_OPTIONS] [target]   
  *   <p>OTHER_OPTIONS are: ssl2enabled, ssl2ciphers, ssl3enabled, ssl3tlsciphers, tlsenabled, tlsrollbackenabled, clientauthenabled
  */    

public class CreateSSLCommand extends BaseOtherCommand {
    /**
     * Names of the optional command options read by getAttributeList; the attribute each one sets
     * has a different name, so tlsrollbackenabled, for example, becomes the tlsRollback attribute.
     */
    private static final String SSL2_ENABLED = "ssl2enabled";
    private static final String SSL2_CIPHERS = "ssl2ciphers";
    private static final String SSL3_ENABLED = "ssl3enabled";
    private static final String SSL3_TLS_CIPHERS = "ssl3tlsciphers";
    private static final String TLS_ENABLED = "tlsenabled";
    private static final String TLS_ROLLBACK_ENABLED = "tlsrollbackenabled";
    private static final String CLIENT_AUTH_ENABLED = "clientauthenabled";	

    //do not modify these values, these are also used as params values
    private static final String HTTP_LISTENER = "http-listener";
    private static final String IIOP_LISTENER = "iiop-listener";
    private static final String IIOP_SERVICE = "iiop-service";

    /**
      * This constructor creates a createSSL command.
      */    
    public CreateSSLCommand() {
    }

   /**
     * validate the the command objects options and operands
     */
   
    public boolean validateOptions() throws CommandValidationException {
        // A false result from the base checks is passed straight back, and runCommand then stops
        // without doing anything.
        if (!super.validateOptions())
        return false;	
	
        Option typeOpt = findOption("type");
	// The type value all is rejected with the required-options message, so one concrete target
	// type has to be given.
	if ((typeOpt != null) && (typeOpt.getValue().equals("all"))) {
            throw new CommandValidationException(getLocalizedString("RequiredOptionsNotProvided",new Object[]{typeOpt.getName()}));		
	}
	String type = typeOpt.getValue();
	// Only the three type constants pass; matching is exact and case-sensitive, so HTTP-LISTENER
	// fails here.
	if (!((type.equals(HTTP_LISTENER)||type.equals(IIOP_LISTENER)||type.equals(IIOP_SERVICE) ))) {
	    throw new CommandValidationException(getLocalizedString("InvalidListenerType"));
	}
	
	// Listener types need exactly one operand, the listener id the helpers read as operand 0; the
	// IIOP service takes none, since its target is the instance's ORB component itself. For
	// example, --type=iiop-listener with two operands fails here.
	if (type.equals(HTTP_LISTENER)||type.equals(IIOP_LISTENER))
        {
            if (getOperands().size() != 1)
                throw new CommandValidationException(getLocalizedString("InvalidNumberOfOperands"));
        }
        else if (type.equals(IIOP_SERVICE))
        {
            if (getOperands().size() != 0)
                throw new CommandValidationException(getLocalizedString("InvalidNumberOfOperands"));
        }

	return true;
    }

    /** 
     * Run the command  
     */    
    public void runCommand() throws CommandException,CommandValidationException {
        AppServerInstance targetInstance = null;
        if (!validateOptions())
            return;

        try {
            // The instance comes from the instance option; a lookup failure is logged, reported to
            // the user and turned into a CommandException before any SSL work starts.
            targetInstance = getServerInstanceManager().getServerInstance(getInstanceOption());	    
        } catch (Exception ex){
            Debug.printStackTrace(ex);
            printError(getLocalizedString("CannotCreateSSL"));
            throw new CommandException(ex.getLocalizedMessage());
        }

        Option typeOpt = findOption("type");
	String type = typeOpt.getValue();
        Option certOpt = findOption("certname");
	String nickname = certOpt.getValue();

	// Exceptions from the helpers, including the CommandException for an existing SSL element, are
	// caught below and rethrown as a new CommandException with the same localized message; the
	// success message is printed only when the helper returns normally.
	try {
	    if (type.equals(HTTP_LISTENER)) {
		createSSLInHTTPListener(targetInstance, nickname);
		printMessage(getLocalizedString("CreatedSSLInHTTPListener"));
	    }
	    else if (type.equals(IIOP_LISTENER)) {
		createSSLInIIOPListener(targetInstance, nickname);
		printMessage(getLocalizedString("CreatedSSLInIIOPListener"));
	    }
	    else if (type.equals(IIOP_SERVICE)) {
		createSSLInIIOPService(targetInstance, nickname);
		printMessage(getLocalizedString("CreatedSSLInIIOPService"));
	    }
	} catch(Exception e){
	    Debug.printStackTrace(e);
	    throw new CommandException(e.getLocalizedMessage());
	}
	Debug.println(getClass().getName()+" : Command executed");
    }

    /**
      *Get the complete AttributeList object
      * @return AttributeList object
      */
    private AttributeList getAttributeList() throws CommandValidationException {
        // Each attribute is added only when its option is present, so a command with no optional
        // options gives an empty list and the helpers skip setAttributes. Flag options go through
        // getBooleanOptionValue, cipher lists through getOptionValue.
        AttributeList attList = new AttributeList();
        if (findOption(SSL2_ENABLED) != null)
            attList.add(new Attribute("ssl2", getBooleanOptionValue(SSL2_ENABLED)));

        if (findOption(SSL2_CIPHERS) != null) {
	    String ssl2ciphers = getOptionValue(SSL2_CIPHERS);
	    // The cipher string is checked before it is added and an unknown name throws here; the
	    // attribute still receives the raw string, with any + or - signs kept.
	    isValidSSL2Ciphers(ssl2ciphers);
            attList.add(new Attribute("ssl2Ciphers", ssl2ciphers));
        }

        if (findOption(SSL3_ENABLED) != null)
            attList.add(new Attribute("ssl3", getBooleanOptionValue(SSL3_ENABLED)));

        if (findOption(SSL3_TLS_CIPHERS) != null) {
	    String ssl3ciphers = getOptionValue(SSL3_TLS_CIPHERS);
	    isValidSSL3Ciphers(ssl3ciphers);
            attList.add(new Attribute("ssl3Ciphers", ssl3ciphers));
        }

        if (findOption(TLS_ENABLED) != null)
            attList.add(new Attribute("tls", getBooleanOptionValue(TLS_ENABLED)));

        if (findOption(TLS_ROLLBACK_ENABLED) != null)
            attList.add(new Attribute("tlsRollback", getBooleanOptionValue(TLS_ROLLBACK_ENABLED)));

        if (findOption(CLIENT_AUTH_ENABLED) != null)
        attList.add(new Attribute("clientAuth", getBooleanOptionValue(CLIENT_AUTH_ENABLED)));
        
        return attList;
    }

    /**
      * Validate ssl2ciphers to check if they are valid.
      */
    private void isValidSSL2Ciphers(String ciphers) throws CommandValidationException {
	// Returns nothing: passing means no exception. Each entry, with its sign already removed by
	// getCiphers, has to equal one of the seven SSL2 names exactly; the first mismatch throws.
	Iterator it = getCiphers(ciphers);
	String cipher;
	while (it.hasNext()) {
	    cipher = (String)it.next();
	    if (!(cipher.equals("rc4") 
		|| cipher.equals("rc4export")
		|| cipher.equals("rc2") 
		|| cipher.equals("rc2export") 
		|| cipher.equals("idea") 
		|| cipher.equals("des") 
		|| cipher.equals("desede3"))) {
		throw new CommandValidationException(getLocalizedString("InvalidSSL2Ciphers"));
	    }
	}
    }

    /**
      * Validate ssl3ciphers to check if they are valid.
      */
    private void isValidSSL3Ciphers(String ciphers) throws CommandValidationException {
	// Same scheme as the SSL2 check, against the eight SSL3/TLS names; matching is exact and
	// case-sensitive.
	Iterator it = getCiphers(ciphers);
	String cipher;
	while (it.hasNext()) {
	    cipher = (String)it.next();
	    if (!(
		cipher.equals("rsa_rc4_128_md5") 
		|| cipher.equals("rsa3des_sha") 
		|| cipher.equals("rsa_des_sha") 
		|| cipher.equals("rsa_rc4_40_md5") 
		|| cipher.equals("rsa_rc2_40_md5") 
		|| cipher.equals("rsa_null_md5") 
		|| cipher.equals("rsa_des_56_sha") 
		|| cipher.equals("rsa_rc4_56_sha"))) {
		throw new CommandValidationException(getLocalizedString("InvalidSSL3Ciphers"));
	    }
	}
    }

    /**
      * get a list of ciphers
      */
    private Iterator getCiphers(String cipherList) throws CommandValidationException {
	// Splits the list on commas and drops one leading + or - from each entry. For +rc4,-des the
	// first pass finds the comma at 4, skips the + and yields rc4, then resumes at 5, finds no
	// comma, skips the - and yields des. An empty string gives no entries and a trailing comma
	// adds nothing, but two commas in a row or a bare sign yield an empty entry, which both
	// validators reject.
	int startIndex = 0, commaIndex;

	Vector v = new Vector();
	while(startIndex < cipherList.length()) {
	    commaIndex = cipherList.indexOf(',', startIndex);
	    if (commaIndex == -1)
		commaIndex = cipherList.length();
	    if ((cipherList.charAt(startIndex) == '+') || (cipherList.charAt(startIndex) == '-')) {
		if (startIndex >= commaIndex) {
		    throw new CommandValidationException(getLocalizedString("InvalidSSLCiphers"));
		}
		startIndex = startIndex+1;
	    } 

	    String s = cipherList.substring(startIndex, commaIndex);
	    // Stepping past the comma is what ends the loop: when no comma was left, startIndex
	    // becomes length plus one.
	    startIndex = commaIndex+1;
	    v.add(s);
	}
	return v.iterator();
    }

    /**
      * Create SSL service in an HTTPListener
      * @param targetInstance AppServerInstance object
      * @param nickName String
      */
    private void createSSLInHTTPListener(AppServerInstance targetInstance, String nickName) throws Exception {
        // The listener id is the single operand that validateOptions requires for this type.
        String listenerId = ((Operand)getOperands().get(0)).getName();
        HttpListener listener = targetInstance.getHttpService().getHttpListener(listenerId);

	// An existing SSL element stops the command before anything on the listener changes.
	if (listener.isSSLCreated()) {
	    throw new CommandException(getLocalizedString("SSLExists"));
	}

        AttributeList attList = null;
        try {
            // The attribute list is built before createSSL so that an invalid cipher or option
            // value fails while the listener still has no SSL element.
            attList = getAttributeList();
            listener.createSSL(nickName);
        }
        catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotCreateSSLInHTTPListener"));
            throw new CommandException(e.getLocalizedMessage());
        }
	try {
            // Attributes are applied only after the SSL element exists, and validateAttributeList
            // compares the requested list with what setAttributes returns. A failure here is
            // reported with the UseDefaultAttribute message after createSSL has already run.
            if (attList != null && !attList.isEmpty())
                validateAttributeList(attList, listener.setAttributes(attList));
	} catch (Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("UseDefaultAttribute"));
	    throw new CommandException(e.getLocalizedMessage());
	}
    }

    /**
      * Creat SSL service in an IIOPListener 
      * @param targetInstance AppServerInstance object
      * @param nickName String
      */
    private void createSSLInIIOPListener(AppServerInstance targetInstance, String nickName) throws Exception {
        String listenerId = ((Operand)getOperands().get(0)).getName();
        // Same sequence as the HTTP case, but the listener is looked up by id in the instance's
        // ORB component.
        IiopListener listener = targetInstance.getORBComponent().getIiopListener(listenerId);

	if (listener.isSSLCreated()) {
	    throw new CommandException(getLocalizedString("SSLExists"));
	}

        AttributeList attList = null;
        try {
            attList = getAttributeList();
            listener.createSSL(nickName);
        }
        catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotCreateSSLInIIOPListener"));
            throw new CommandException(e.getLocalizedMessage());
        }

	try {
            if (attList != null && !attList.isEmpty())
                validateAttributeList(attList, listener.setAttributes(attList));
	} catch (Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("UseDefaultAttribute"));
	    throw new CommandException(e.getLocalizedMessage());
	}

    }

    /**
      * Create SSL service in an IIOPService
      * @param targetInstance AppServerInstance object
      * @param nickName String
      */
    private void createSSLInIIOPService(AppServerInstance targetInstance, String nickName) throws Exception {
        // The IIOP service takes no operand: the SSL element is checked, created and configured on
        // the ORB component itself, in the same order as for the listeners.
        ORBComponentBean orb = targetInstance.getORBComponent();

	if (orb.isSSLCreated()) {
	    throw new CommandException(getLocalizedString("SSLExists"));
	}

        AttributeList attList = null;
        try {
            attList = getAttributeList();
            orb.createSSL(nickName);
        }
        catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotCreateSSLInIIOPService"));
            throw new CommandException(e.getLocalizedMessage());
        }

	try {
            if (attList != null && !attList.isEmpty())
                validateAttributeList(attList, orb.setAttributes(attList));
	} catch (Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("UseDefaultAttribute"));
	    throw new CommandException(e.getLocalizedMessage());
	}

    }

}
