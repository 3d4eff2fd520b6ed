/*
 * Turns the JAX-RPC model built for a web service client into a JSP tag library: one TLD file for
 * the first port of the first service, and one tag handler Java source for each operation of that
 * port. generateJAXRPC first runs the inherited client generation and takes the resulting model
 * and processor environment. generate then works out the package directory, writes an optional
 * mapping file and sets default properties on every operation and parameter, and after that
 * writeTaglib loops over the operations. For each operation, setCurrentOperation loads shared
 * fields (_operation, _method, _returnType, _scriptID and the three parameter lists) that all the
 * write methods read, so one operation's handler and TLD tag are finished before the next
 * operation is selected. Generated .java sources are recorded so that getFilesToCompile can return
 * them along with the client's own files.
 */
package com.sun.forte4j.webdesigner.taglib.jaxrpc;

import com.sun.forte4j.jaxrpc.WSCompile;
import com.sun.forte4j.webdesigner.basecomponent.KomodoException;
import com.sun.forte4j.webdesigner.basecomponent.KomodoNestedException;
import com.sun.forte4j.webdesigner.client.WebServiceClientDataNode;
import com.sun.forte4j.webdesigner.jaxrpc.JAXRPCUtil;
import com.sun.forte4j.webdesigner.jaxrpc.WSCompileClientHelper;
import com.sun.forte4j.webdesigner.taglib.common.TagCompilerConstants;
import com.sun.forte4j.webdesigner.taglib.common.TagCompilerUtil;
import com.sun.forte4j.webdesigner.taglib.dd.tagcompiler.TagCompiler;
import com.sun.xml.rpc.processor.generator.Names;
import com.sun.xml.rpc.processor.model.AbstractType;
import com.sun.xml.rpc.processor.model.Block;
import com.sun.xml.rpc.processor.model.Model;
import com.sun.xml.rpc.processor.model.Operation;
import com.sun.xml.rpc.processor.model.Parameter;
import com.sun.xml.rpc.processor.model.Port;
import com.sun.xml.rpc.processor.model.Service;
import com.sun.xml.rpc.processor.model.java.JavaInterface;
import com.sun.xml.rpc.processor.model.java.JavaMethod;
import com.sun.xml.rpc.processor.model.java.JavaParameter;
import com.sun.xml.rpc.processor.util.IndentingWriter;
import com.sun.xml.rpc.processor.util.ProcessorEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.openide.awt.StatusDisplayer;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.NbBundle;

/** Generates a JAXRPC client together with a JSP tag library (TLD file and
* tag handler classes) for invoking the operations of a web service port.
*/
public class TaglibGenerator extends WSCompileClientHelper implements TagCompilerConstants{
    /**
     * Created on the first getWSCompile call and returned unchanged on later calls.
     */
    private WSCompile _wscompile = null;
    /**
     * Absolute package directory ending in a separator, set by setDestDir; openSourceFile appends
     * file names directly to it, so the trailing separator is required.
     */
    private String _destDir = "";
    /**
     * Operation whose handler and TLD tag are being written; set by setCurrentOperation.
     */
    private Operation _operation = null;
    /**
     * FileObjects of the generated handler .java files, added by openSourceFile; the .tld file is
     * never added, because only .java suffixes are registered.
     */
    private ArrayList _tag_handler_classes = new ArrayList(); //generated tag handler sources to compile
    /**
     * Name of the local variable that holds the boxed return value inside the generated
     * doAfterBody.
     */
    private final String RESULT_NAME = "result";
    /**
     * Name of the generated field that caches the request parameter map; doStartTag sets it to
     * null and getRequestMap fills it on first use.
     */
    private final String REQ_MAP_VAR = "_reqMap";

    // Prefix of the generated attribute fields
    private static final String ATT_PREFIX = "_att_";

    // Prefix of the generated request parameter fields, assigned in doAfterBody()
    private static final String REQ_PREFIX = "_req_";

    /**
     * Request parameters in mode Object Attribute; each gets a typed _att_ field and setter and is
     * passed to the stub call unchanged.
     */
    ArrayList _objattParams = new ArrayList();
    /**
     * Request parameters in mode String Attribute; each gets a String _att_ field that holds an
     * XML element, and attsAsElems joins these fields into the request message.
     */
    ArrayList _strattParams = new ArrayList();
    /**
     * Request parameters in mode Body element; they get no tag attribute, and their XML has to
     * come from the tag's body content.
     */
    ArrayList _bodyParams = new ArrayList();

    /**
     * Name of the tag attribute that names the result page attribute, read from the operation's
     * scriptvar property (setupDefaults sets it to var).
     */
    String _scriptID = null;
    JavaMethod _method = null;
    /**
     * Real name of the Java return type, or null when the method reports none; "void" and null are
     * both treated as no result.
     */
    String _returnType = null;

    /**
     * The environment and model are taken from the last client generation in generateJAXRPC; _env
     * supplies the naming rules used for generated class and variable names.
     */
    private ProcessorEnvironment _env = null;
    private Model _model = null;
    private String _serviceName = "";
    private String _portName = "";
    private String _destBaseDir = "";
    private String _packageName = "";
    /**
     * Operations of the chosen port; writeTaglib consumes this iterator once. It stays null when
     * the model has no service or no port.
     */
    private Iterator _operations = null;
    private Port _port = null;
    private Service _service = null;
    /**
     * Bare file name once a mapping file has been written, otherwise null.
     */
    private String _mappingFile = null;

    /**
     * _debugRun sets printDebug inside the generated handlers, while _debugGen only turns on
     * console tracing in this generator.
     */
    private static boolean _debugRun = TagCompilerUtil.genDebug();
    private static boolean _debugGen = TagCompilerUtil.debug();

    private static final String BASIC_AUTHENTICATION_USER_PROPERTY =
    "javax.xml.rpc.Stub.USERNAME_PROPERTY";
    private static final String BASIC_AUTHENTICATION_PSWD_PROPERTY =
    "javax.xml.rpc.Stub.PASSWORD_PROPERTY";
    private static final String SESSION_MAINTAIN_PROPERTY =
    "javax.xml.rpc.Stub.SESSION_MAINTAIN_PROPERTY";

    /** Create a new instance of the generator from the perspective
     * of a Komodo data node, the URL, and an outputstream
     * for gathering status
     *
     * @param dataNode The Komodo data node
     * @param wsdlSource the URL to the wsdl
     * @param out the stream for status output
     */
    public TaglibGenerator(WebServiceClientDataNode dataNode , String wsdlSource,
        OutputStream out) {
        super(dataNode, wsdlSource, out);
    }

    /**
     * True only after setupMappingFile has written a mapping file; writeDoAfterBody then emits a
     * class-relative resource lookup for that file.
     */
    public boolean useMappingFile() {
      return(_mappingFile!=null);
    }

    /** Returns an instance of a WSCompile object based on the data
     * object passed in during creation.  If the object is already
     * created, the same instance is used every time.
     *
     * @return WSCompile instance
     * @throws KomodoException
     */
    public WSCompile getWSCompile() throws com.sun.forte4j.webdesigner.basecomponent.KomodoException {
        // The cached instance is returned on every call after the first.
        if (_wscompile != null) {
            return _wscompile;
        }

        _wscompile = super.createWSCompile();
        return _wscompile;
    }


    /**
     * Derives the package from the path of the package folder relative to the root of the data
     * object's filesystem. For example, a relative path a/b gives the package a.b and the
     * destination <root>/a/b/. Any exception raised while resolving these paths is wrapped in
     * KomodoNestedException.
     */
    private void setDestDir() throws KomodoException {
        try {
            // get base directory and package name so we can create the destination source directory
            _destBaseDir = FileUtil.toFile(dobj.getPrimaryFile().getFileSystem().getRoot()).getAbsolutePath();
            // Relative paths from FileUtil use '/' separators, which are turned into dots here to
            // form the Java package name.
            _packageName = FileUtil.getRelativePath(dobj.getPrimaryFile().getFileSystem().getRoot(), JAXRPCUtil.getPackageDir(dobj, false)).replace('/', '.');
        }
        catch(Exception e) {
            throw new KomodoNestedException(e);
        }

        // destination is the package directory below the filesystem root
        _destDir = _destBaseDir + File.separator + _packageName.replace('.', File.separatorChar)
          + File.separator;
        if(_debugGen) {
            System.out.println("TaglibGeneration:destDir="+_destDir);
        }
    }

    // for debugging only
    private void debugModel() {
        System.out.println("Destination base directory: " + _destDir);
        System.out.println("Package name: " + _packageName);
        System.out.println("Service name: " + _serviceName);
        System.out.println("Port name: " + _portName);
   }

    /**
     * Runs after setDestDir because the file goes into _destDir. It returns without writing
     * anything when no tag compiler can be loaded for the data node. When the writer reports
     * failure, _mappingFile stays null and the generated handlers pass a null mapping URL.
     */
    private void setupMappingFile() throws KomodoException {
        try {
            TagCompiler tagCompiler = TagCompilerUtil.loadTagCompiler(this.dataNode); 
            if(tagCompiler==null) {
                return;
            }
        	String mappingFile=_destDir+File.separator+"castormapping.xml";
        	System.out.println("writing mapping file to "+mappingFile);
        	FileOutputStream fout = new FileOutputStream(mappingFile);
            if(TagCompilerUtil.writeCastorMappingFile(tagCompiler.getCollectionMap(), fout)) { 
                // Only the bare name is kept; the generated code resolves it beside the handler
                // classes, in the package folder where it was written.
                _mappingFile="castormapping.xml";
            } 
        }
        catch(Exception e) {
            throw new KomodoNestedException(e);
        }        
    }

    /**
     * Selects the first service and its first port and ignores all others. Every operation gets
     * the scripting variable name var, and every request parameter gets mode String Attribute,
     * replacing any earlier values, before setCurrentOperation reads these properties.
     */
    private void setupDefaults() throws KomodoException {
        setupMappingFile();
        Iterator services = _model.getServices();
        // use first service
        if(services.hasNext()) {
            Service service = (Service) services.next();
            _service = service;
            _serviceName = service.getName().getLocalPart();
            Iterator ports = service.getPorts();

            // use first port
            if(ports.hasNext()) {
                Port port = (Port) ports.next();
                _port = port;
                _portName = port.getName().getLocalPart();
                // This iterator is kept for writeTaglib; the defaults loop below takes a fresh
                // iterator so that this one is not used up.
                _operations = port.getOperations();

                // set some useful defaults for each operation
                {
                    Iterator operations = port.getOperations();
                    while(operations.hasNext()) {
                        Operation op = (Operation) operations.next();
                        // default scripting variable name
                        op.setProperty("ide.webdesigner.taglib.scriptvar","var");
                        
                        Iterator params =  op.getRequest().getParameters();
                        while(params.hasNext()) {
                            Parameter param = (Parameter) params.next();
                            // set default val 
                            param.setProperty("ide.webdesigner.taglib.parammode","String Attribute");                            
                        }
                    }
                }
            }
        }
    }

    /** Generates the JAXRPC client, then the tag library files.
    *
    * @throws KomodoException
    */
    public boolean generateJAXRPC() throws KomodoException {
		StatusDisplayer statusLine = StatusDisplayer.getDefault ();

        // The client must be generated first, because the model and environment read just below
        // come from that run. Its boolean result is not checked; this method returns true whenever
        // no exception is thrown.
        super.generateJAXRPC();
        // The resource bundle is found through the class cached in taglibGeneratorClass, which
        // classForName loads on first use.
        statusLine.setStatusText(NbBundle.getMessage(taglibGeneratorClass == null ? (taglibGeneratorClass = classForName("com.sun.forte4j.webdesigner.taglib.jaxrpc.TaglibGenerator")) : taglibGeneratorClass,"TXT_Generating_TAGLIB_files"));
        _model =  getLastModel();  // see WSCompileClientHelper
        _env = getLastEnvironment(); // see WSCompileClientHelper
        generate();
        statusLine.setStatusText(NbBundle.getMessage(taglibGeneratorClass == null ? (taglibGeneratorClass = classForName("com.sun.forte4j.webdesigner.taglib.jaxrpc.TaglibGenerator")) : taglibGeneratorClass,"TXT_Finished_Generating_TAGLIB_files"));

        return true;
    }

    /** Generates the tag handler sources and the TLD file into the destination directory.
    */
    private void generate() throws com.sun.forte4j.webdesigner.basecomponent.KomodoException {
        // setDestDir has to run before setupDefaults, because setupMappingFile writes into
        // _destDir.
        setDestDir();
        setupDefaults();   
        if(_debugGen) {
            debugModel();
        }
        // When the port has no operations, no TLD and no handler files are written.
        if(_operations!=null && _operations.hasNext()) {
            writeTaglib();
        }
    }

    /**
     * Loads the per-operation state that every write method reads, and sorts the request
     * parameters into the three lists by their parammode property. It depends on each parameter
     * having a mode, which setupDefaults provides. A mode other than the three known strings
     * throws KomodoException, and no file content is written for that operation.
     */
    private void setCurrentOperation(Operation operation) throws KomodoException {
        _operation = operation;
        _scriptID = (String)operation.getProperty("ide.webdesigner.taglib.scriptvar");
        _method = operation.getJavaMethod();        
        // Reset first so that a void operation does not keep the return type of the operation
        // handled before it.
        _returnType = null;
        if(_method.getReturnType()!=null) 
            _returnType = _method.getReturnType().getRealName();
        // New lists for each operation, so parameters of earlier operations are not carried over.
        _strattParams = new ArrayList();
        _objattParams = new ArrayList();
        _bodyParams = new ArrayList();

        // sort request parameters by parameter mode
        Iterator params = operation.getRequest().getParameters();
        while(params.hasNext()) {
            Parameter param = (Parameter) params.next();
            String paramMode = (String) param.getProperty("ide.webdesigner.taglib.parammode");

          if (paramMode.equals("String Attribute")) {
            _strattParams.add(param);
            if(_debugGen)
                  System.out.println("Added att param: "+param.getName());
          }
          else if (paramMode.equals("Object Attribute")) {
            _objattParams.add(param);
            if(_debugGen)
                  System.out.println("Added att param: "+param.getName());
          }
          else if (paramMode.equals("Body element")) {
            _bodyParams.add(param);
            if(_debugGen)
                  System.out.println("Added elem param: "+param.getName());
          }
          // invalid
          else {
            throw new KomodoException("TaglibGenerator tried to set invalid parameter mode");
          }
        }
    }

    /** Writes one TLD file for the port and a tag handler class for each operation.
    */
    private void writeTaglib() throws com.sun.forte4j.webdesigner.basecomponent.KomodoException {
        // Handlers are named <method>_handler.java and the TLD <port>.tld, all in _destDir. Each
        // handler writer is closed before the next operation opens its own. The finally block
        // closes whatever writers are still held and ignores close errors, so an IOException part
        // way through still releases the files before it is rethrown wrapped in
        // KomodoNestedException.
        IndentingWriter handler = null;
        IndentingWriter tldOut = null;
        try {
            // one TLD for all port operations
            tldOut=openSourceFile(_portName, ".tld");
            initTLD(tldOut);

            while(_operations.hasNext()) {
                Operation operation = (Operation) _operations.next();
                // Must come before openSourceFile, because the handler file name is taken from the
                // _method set here.
                setCurrentOperation(operation);
                handler=openSourceFile(appendHandlerSuffix(_method.getName()),".java");
                writeHandler(handler);
                handler.close();
                // The TLD tag is written while this operation is still current, so it matches the
                // handler just written.
                writeTagToTLD(tldOut);
            }
            endTLD(tldOut);
            tldOut.close();
        }
        catch (java.io.IOException e) {
            throw new KomodoNestedException(e);
        }
        finally {
            try { if (handler != null) handler.close(); } catch (IOException e) { }
            try { if (tldOut != null) tldOut.close(); } catch (IOException e) { }
        }
    }

    // writes the tag handler class for the current operation
    private void writeHandler(IndentingWriter handler) throws com.sun.forte4j.webdesigner.basecomponent.KomodoException, IOException {
        // The call order fixes the layout of the generated class; the pI/pO pair indents
        // everything between the class header and its closing brace.
        writePackageAndImports(handler);
        writeClassDeclaration(handler);
        handler.pI();
        writeVariableDeclarations(handler);
        writeConstructor(handler);
        writeDoStartTag(handler);
        writeDoAfterBody(handler);
        writeGetterMethods(handler);
        writeAttsAsElems(handler);
        writeGetRequestMap(handler);
        writeDoCatch(handler);
        writeDoFinally(handler);
        handler.pO();
        writeClassClosing(handler);
    }

    private void writePackageAndImports(IndentingWriter handler) throws IOException {
       // With an empty package name the handler lands in the default package and no package line
       // is emitted.
       if(_packageName.length() > 0) handler.pln("package "+ _packageName+";");
        handler.pln();
        handler.pln("import java.io.InputStream;");
        handler.pln("import java.io.ByteArrayInputStream;");
        handler.pln("import java.util.ArrayList;");
        handler.pln("import java.util.Map;");
        handler.pln("import javax.servlet.jsp.PageContext;");
        handler.pln("import javax.servlet.jsp.JspWriter;");
        handler.pln("import javax.servlet.jsp.JspException;");
        handler.pln("import javax.servlet.jsp.tagext.BodyTagSupport;");
        handler.pln("import javax.servlet.jsp.tagext.BodyContent;");
        handler.pln("import javax.servlet.jsp.tagext.TryCatchFinally;");        
        handler.pln("import javax.xml.rpc.JAXRPCException;");        
        handler.pln("import java.rmi.RemoteException;");
        handler.pln("import java.io.*;");
        handler.pln("import com.sun.xml.rpc.client.http.HttpClientTransportFactory;");
        handler.pln("import com.sun.forte4j.webdesigner.taglib.common.TagCompilerTools;");
        handler.pln();
    }

    /**
     * Emits a Java line comment into the generated source; an empty comment yields a bare "// "
     * line.
     */
    private void writeComment(IndentingWriter handler, String comment) throws IOException {
        handler.pln("// "+comment);
    }

  /**
   * The class is named <method>_handler. It extends BodyTagSupport so that the buffered body is
   * available in doAfterBody, and implements TryCatchFinally for the generated doCatch and
   * doFinally.
   */
  private void writeClassDeclaration(IndentingWriter handler) throws IOException {
      String methodName = _method.getName();
       
      writeComment(handler, "");
      writeComment(handler, "Tag handler class for invoking:");
      writeComment(handler, "Service: "+_serviceName);
      writeComment(handler, "Port: "+_portName);
      writeComment(handler, "Operation: "+methodName);
      writeComment(handler, "");
      handler.pln();

      handler.pln("public class "+appendHandlerSuffix(methodName) + 
                  " extends BodyTagSupport implements TryCatchFinally {");
  }

    /**
     * Emits the fields of the generated class. String Attribute fields are always String because
     * they hold XML text, and Object Attribute fields keep their Java type. Every Java method
     * parameter also gets a _req_ field of its own type; these fields are what the stub call
     * receives for every parameter that is not an object attribute.
     */
    private void writeVariableDeclarations(IndentingWriter handler) throws IOException, KomodoException {
      if(_debugRun) {
        handler.pln("boolean printDebug = true;");
      }
      else {
        handler.pln("boolean printDebug = false;");
      }

  		// HTTP log to capture SOAP request and response
  		handler.pln("java.io.ByteArrayOutputStream httpLog = null;");
  		handler.pln("String httpLogString = null;");
      
        // String attributes, used to build the XML body of the request
        Iterator params = _strattParams.iterator();
        while(params.hasNext()) {
            Parameter param =(Parameter) params.next();
            if(_debugGen) {
                System.out.println("STRING TAG PAMAMETER: "+param.getName());
            }
            // Example: a parameter named city gives private String _att_city = null; whatever its
            // Java type is.
            handler.pln("private String "+ATT_PREFIX+param.getName()+" = null;");
        }

        //typed object att params
        params = _objattParams.iterator();
        while(params.hasNext()) {
            Parameter param =(Parameter) params.next();
            String attType = param.getType().getJavaType().getName();
            if(_debugGen) {
                System.out.println("OBJECT TAG PAMAMETER: "+param.getName());
            }
            if(_debugGen) {
                System.out.println("JAVA attType == > "+ attType);
            }
            // Example: an Object Attribute of type int named count gives private int _att_count =
            // 0;
            handler.pln("private "+attType+" "+ATT_PREFIX+param.getName()+" = "+getInitValueString(attType)+";");
        }

        // fields for the parameters of the method call
        Iterator allParams = _method.getParameters();
        while(allParams.hasNext()) {
            JavaParameter param =(JavaParameter) allParams.next();
            String pt = param.getType().getName();
            // Example: a long method parameter id gives private long _req_id = 0; the initial
            // value stays in place when nothing assigns it.
            handler.pln("private "+pt+" "+REQ_PREFIX+param.getName()+" = "+getInitValueString(pt)+";");
        }
        // name of the scripting variable returned to the jsp
        handler.pln("private String _"+ _scriptID+" = null;");
        
        //request map cache
        handler.pln("private Map "+REQ_MAP_VAR+"=null;");
        handler.pln();
    }

    private void writeConstructor(IndentingWriter handler) throws IOException {
        String methodName = _method.getName();
        handler.pln("public "+ appendHandlerSuffix(methodName) +" () {");
        handler.pI();
        handler.pln("super();");
        handler.pO();
        handler.pln("}");
        handler.pln();
    }

    /**
     * The generated doStartTag clears the cached request map, so a handler instance that the
     * container reuses reads the current request's parameters. It returns EVAL_BODY_BUFFERED so
     * that the body content can be read in doAfterBody.
     */
    private void writeDoStartTag(IndentingWriter handler) throws IOException {
        handler.pln("public int doStartTag() {");
        handler.pI();
        writeComment(handler, "clear the cached request map");
        handler.pln(REQ_MAP_VAR+"=null;");
        handler.pln("return EVAL_BODY_BUFFERED;");
        handler.pO();
        handler.pln("}");
        handler.pln();
    }

    /** Returns the type of the first body block of the operation's request.
     * 
     * @param op the operation
     * @return the request body type
     */    
    public static AbstractType getRequestBodyType(Operation op) {
        AbstractType bodyType = null;
        Iterator bodyBlocks  = op.getRequest().getBodyBlocks();
        Block bodyBlock = null;
        if(bodyBlocks.hasNext()) {
           bodyBlock = (Block) bodyBlocks.next();
        }
        bodyType = bodyBlock.getType();
        return bodyType;
    }
    
    /**
     * Returns the type of the first body block of the operation's response.
     * @param op the operation
     * @return the response body type
     */    
    public static AbstractType getResponseBodyType(Operation op) {
        AbstractType bodyType = null;
        Iterator bodyBlocks  = op.getResponse().getBodyBlocks();
        Block bodyBlock = null;
        if(bodyBlocks.hasNext()) {
           bodyBlock = (Block) bodyBlocks.next();
        }
        bodyType = bodyBlock.getType();
        return bodyType;
    }

    /**
     * Writes code getting the port from the service implementation through
     * get{Port}(), with the first letter of the port name uppercased, and
     * setting up the stub with a transport that logs the HTTP traffic.
    */
    private void writeNewStub(IndentingWriter handler, String portClass, String className) throws IOException {
        writeComment(handler, "Get port interface and stub");
        handler.pln(portClass+" _port = (new "+className+"()).get"+capitalize(Names.stripQualifier(_portName))+"();");
        handler.pln("stub = ("+portClass+"_Stub) _port;");
    		writeComment(handler, "Get stub and setup for HTTP log to capture SOAP request and response");
        handler.pln("httpLog = new java.io.ByteArrayOutputStream();");
        handler.pln("stub._setTransportFactory(new HttpClientTransportFactory(httpLog));");
    }

    /** Write doAfterBody() method and specific deserialization / serialization.
     * 
     * @param handler
     * @throws IOException
     * @throws KomodoException
     */
    private void writeDoAfterBody(IndentingWriter handler) throws IOException, KomodoException {
        // Generates the doAfterBody method, which works in these steps: build an XML block from
        // the string attributes and the body, deserialize it into the request body class, and copy
        // its properties into the _req_ fields. It then obtains a stub, applies authentication
        // checks, invokes the operation, stores the result in page scope and the HTTP log in
        // session scope, and maps failures to JspException. It returns SKIP_BODY, so the body is
        // evaluated only once.
        String methodName = _method.getName();

        // get the request params
        AbstractType bodyType = getRequestBodyType(_operation);
        String invocationString = getInvocationString(_method, _returnType);

        // only the first body block is used
        String requestType = bodyType.getJavaType().getName();
        // Member name for the request type, used as a local variable prefix; for example, a name
        // foo gives the variable fooObj.
        String requestName = _env.getNames().getTypeMemberName(bodyType.getJavaType());     
        JavaInterface intf = _service.getJavaInterface();
        // Name of the generated implementation class of the service interface; the generated code
        // instantiates it to obtain the port.
        String className = _env.getNames().interfaceImplClassName(intf);
        String portClass = _port.getJavaInterface().getName();

        handler.pln("public int doAfterBody() throws JspException {");
        handler.pI();

    		handler.pln("BodyContent body = getBodyContent();");
   		  handler.pln("String errMesg=\"Error in custom tag ("+methodName+") in " +appendHandlerSuffix(methodName)+": \";" );

        // Deserialization is generated only when string attributes or body elements supply XML;
        // when all inputs are object attributes, the call uses the _att_ fields directly.
        if(_strattParams.size() > 0 || _bodyParams.size() > 0) {
          handler.pln();
          writeComment(handler, "Wrap tag inputs in a XML message block for deserialization");

          // build XML from string atts and elements
          handler.pln("String messageBlock = \"<RequestWrapper>\" +attsAsElems()+body.getString()+ \"</RequestWrapper>\";");
          handler.pln("if (printDebug) {");
          handler.pI();
          handler.pln("System.out.println(\"====== Begin messageBlock for deserialization =======\");");
          handler.pln("System.out.println(messageBlock);");
          handler.pln("System.out.println(\"====== End messageBlock for deserialization =========\");");
          handler.pO();
          handler.pln("}");
          
          handler.pln();
          writeComment(handler, "Deserialize inputs into JAXRPC objects");
          handler.pln("try {");
          handler.pI();          
          handler.pln();
          handler.pln("java.net.URL mappingURL = null;");
          if(useMappingFile()) {
            handler.pln();
            writeComment(handler, "Get url to mapping file");           
            handler.pln("mappingURL = getClass().getResource(\""+_mappingFile+"\");");
          }
          handler.pln();
          // mappingURL stays null unless a mapping file was written. The mapping file is looked up
          // on the classpath in the handler's package.
          handler.pln("Object "+ requestName +"Obj = ("+requestType+")"+"TagCompilerTools.toObject(Class.forName(\""+requestType+"\"), messageBlock, mappingURL);");
          handler.pln("if ("+requestName+"Obj!=null) {");
          handler.pI();

          // Each Java parameter is copied from the deserialized object through its bean getter:
          // is<Name> for boolean and get<Name> otherwise. For example, a boolean flag gives
          // _req_flag = ((T)fooObj).isFlag();
          Iterator allParams = _method.getParameters();
          while(allParams.hasNext()) {
              JavaParameter param =(JavaParameter) allParams.next();

              String paramName = param.getName();
              String paramType = param.getType().getName();
              String getP = null;            
              // A non-null result names the attachment type; such parameters get no getter call
              // here.
              String attachType = TagCompilerUtil.isAttachment(paramType);
              
              // attachments are not read from the body, they are bound by the attribute setters
              if(attachType==null) {            
                if(paramType.equals("boolean")) {
                    getP="is"+capitalize(paramName);                
                }
                else { 
            	        getP="get"+capitalize(paramName);
                }
                
                // call appropriate getter
                handler.pln(REQ_PREFIX+paramName + " = (("+requestType+")"+requestName+"Obj)."+getP+"();");
              }
          }
          handler.pO();
          handler.pln("}");
          handler.pO();   
          // Any failure during deserialization or copying becomes a JspException carrying the
          // localized message and the operation name.
          handler.pln("} catch (Exception e) {");
          handler.pI();
          handler.pln("String errDetails=\""+NbBundle.getMessage(taglibGeneratorClass == null ? (taglibGeneratorClass = classForName("com.sun.forte4j.webdesigner.taglib.jaxrpc.TaglibGenerator")) : taglibGeneratorClass,"MSG_ERR_PROCESS_PARAM")+" ["+methodName+"]: \"+e.getMessage();");
          handler.pln("throw new JspException(errMesg + errDetails, e);");        
          handler.pO();
          handler.pln("} ");          
        }
        handler.pln();
        
        writeComment(handler, "Invoke web service");
        handler.pln("try {");
        handler.pI(); 
        handler.pln();
        
        // The client name is part of the session keys, for example "_StatefulSTUB/<client>", so
        // stubs and logs of different clients stay apart.
        String clientName  = wsc.getSimpleName(); 
        handler.pln(portClass+"_Stub stub=null;");         
        // For a conversational client, the stub and its HTTP log are kept in the session, created
        // only on the first call and marked to maintain the session; other clients create a new
        // stub on every call.
        if(wsc.isConversational()) {
            handler.pln();
            writeComment(handler, "See if stub kept in session");
            handler.pln("stub = ("+portClass+"_Stub)pageContext.getSession().getAttribute(\""+"_StatefulSTUB"+"/"+clientName+"\");");
  	        handler.pln("httpLog = (java.io.ByteArrayOutputStream)pageContext.getSession().getAttribute(\""+"_HttpLogStream"+"/"+clientName+"\");");      
            handler.pln("if (stub==null) {");
            handler.pI();
            writeNewStub(handler, portClass,className);
            writeComment(handler, "Set stub property to maintain session and kept the stub in the session");
            handler.pln("stub._setProperty(javax.xml.rpc.Stub.SESSION_MAINTAIN_PROPERTY, Boolean.TRUE);");
            handler.pln("pageContext.getSession().setAttribute(\""+"_StatefulSTUB"+"/"+clientName+"\", stub);");
  	        handler.pln("pageContext.getSession().setAttribute(\""+"_HttpLogStream"+"/"+clientName+"\", httpLog);"); 
            handler.pO();
            handler.pln("}");
        }
        else {
            handler.pln();
            writeNewStub(handler, portClass,className);
        }

        handler.pln();
        writeComment(handler,"Get endpoint address for error page");
        // The endpoint address is put into a request attribute so that an error page can show it.
        handler.pln("String endPointAddress = (String) stub._getProperty(stub.ENDPOINT_ADDRESS_PROPERTY);");
        handler.pln("pageContext.getRequest().setAttribute(\"ENDPOINT_ADDRESS_PROPERTY\", endPointAddress);");

        // Username and password are read from session attributes keyed by client name. At run time
        // a missing or empty value throws IllegalStateException inside the try block, which the
        // generic catch below turns into a JspException.
        if(wsc.isBasicAuthentication()) {
            handler.pln();
            writeComment(handler, "Set user and password for client authentication");
            handler.pln("String user = (String)pageContext.getSession().getAttribute(\""+"_AuthenticationloginUSERNAME"+"/"+clientName+"\");");
            handler.pln("String pswd = (String)pageContext.getSession().getAttribute(\""+"_AuthenticationloginPASSWORD"+"/"+clientName+"\");");            
            handler.pln("if ((user==null)||(user.length()==0)||(pswd==null)||(pswd.length()==0)) {");
            handler.pI();
           	String authErr = NbBundle.getMessage(taglibGeneratorClass == null ? (taglibGeneratorClass = classForName("com.sun.forte4j.webdesigner.taglib.jaxrpc.TaglibGenerator")) : taglibGeneratorClass, "MSG_AUTH_MISSING");
           	handler.pln("String mesg = \""+authErr+"\";");
            handler.pln("throw new IllegalStateException(mesg);"); 
            handler.pO(); 
            handler.pln("}");
            handler.pln("stub._setProperty(javax.xml.rpc.Stub.USERNAME_PROPERTY, user);");
            handler.pln("stub._setProperty(javax.xml.rpc.Stub.PASSWORD_PROPERTY, pswd);");
        }

        // Only checks that the truststore and truststore password system properties are set and
        // not empty; a missing value fails the same way as missing credentials.
        if(wsc.isEncrypted()) {
            handler.pln();
            writeComment(handler, "Check truststore and password for ssl authentication");                        
            handler.pln("String tstore = (String)System.getProperty(\"javax.net.ssl.trustStore\");");
            handler.pln("String tpswd = (String)System.getProperty(\"javax.net.ssl.trustStorePassword\");");            
            handler.pln("if ((tstore==null)||(tstore.length()==0)||(tpswd==null)||(tpswd.length()==0)) {");
            handler.pI();
        		String authErr = NbBundle.getMessage(taglibGeneratorClass == null ? (taglibGeneratorClass = classForName("com.sun.forte4j.webdesigner.taglib.jaxrpc.TaglibGenerator")) : taglibGeneratorClass, "MSG_TRUSTSTORE_MISSING");
        		handler.pln("String mesg = \""+authErr+"\";");
            handler.pln("throw new IllegalStateException(mesg);"); 
            handler.pO(); 
            handler.pln("}");
        }

        handler.pln();    
        writeComment(handler, "Call port operation");

        // return type void?
        if( (_returnType!=null) && (!_returnType.equals("void"))) {
            handler.pln(getBoxedType(_returnType)+" "+RESULT_NAME+" = "+
            invocationString+";");            
            handler.pln();
            handler.pln("if ("+RESULT_NAME+"!=null) {");
            handler.pI();
            writeComment(handler, "Set result to the JSP script variable");
            // The attribute name is the value of the _var field, which is the tag attribute that
            // the TLD names through name-from-attribute.
            handler.pln("pageContext.setAttribute(_"+_scriptID + ", "+RESULT_NAME+", PageContext.PAGE_SCOPE);");   
            handler.pO();
            handler.pln("}");
        }
        else {            
            // For void operations the call is emitted as a bare statement and nothing is stored.
            handler.pln(invocationString+";");
        }
           
		    handler.pln();
				writeComment(handler, "Set soap messages to page context");
				// The captured traffic is decoded as UTF-8 and stored in session scope as
				// _soapHttpLogString; doFinally prints the same string in debug mode.
				handler.pln("if (httpLog!=null) {");
				handler.pI();
  			// build up logging     			
  			handler.pln("httpLogString = httpLog.toString(\"UTF-8\");");  		 			
				handler.pln("pageContext.setAttribute(\"_soapHttpLogString\" , httpLogString, PageContext.SESSION_SCOPE);");
        handler.pO();
				handler.pln("}");
              
        handler.pO();
        handler.pln("}");   
        // The JAXRPCException catch has to come before the Exception catch; since it is a subclass
        // of Exception, reversing the order would make the generated code fail to compile.
        handler.pln("catch (javax.xml.rpc.JAXRPCException e) {");
        handler.pI();
        handler.pln("String errDetails=\""+NbBundle.getMessage(taglibGeneratorClass == null ? (taglibGeneratorClass = classForName("com.sun.forte4j.webdesigner.taglib.jaxrpc.TaglibGenerator")) : taglibGeneratorClass,"MSG_ERR_CREATE_STUB")+" ["+methodName+"]: \"+e.getMessage();");
        handler.pln("throw new JspException(errMesg + errDetails, e);");        
        handler.pO();   
        handler.pln("}"); 
        handler.pln("catch (Exception e) {");
        handler.pI();
        handler.pln("String errDetails=\""+NbBundle.getMessage(taglibGeneratorClass == null ? (taglibGeneratorClass = classForName("com.sun.forte4j.webdesigner.taglib.jaxrpc.TaglibGenerator")) : taglibGeneratorClass,"MSG_ERR_CALL_OP")+" ["+methodName+"]: \"+e.getMessage();");
        handler.pln("throw new JspException(errMesg + errDetails, e);");        
        handler.pO();   
        handler.pln("}"); 
              
        handler.pln();
        handler.pln("return(SKIP_BODY);");        
        handler.pO();

        // done writing
        handler.pln("}");   
        handler.pln();
    }

    // writes the attribute setters of the tag handler
    private void writeGetterMethods(IndentingWriter handler) throws IOException {
        // write setters for string attributes
        for(int i=0;i<_strattParams.size();i++) {
            String attName = ((Parameter) _strattParams.get(i)).getName();
            String attType = ((Parameter) _strattParams.get(i)).getType().getJavaType().getName();
            String attachType = TagCompilerUtil.isAttachment(attType);
            if(attachType==null) {
                handler.pln();
                handler.pln("public void set"+capitalize(attName)+"(String "+attName+") throws Exception {");
                handler.pI();
                                
                // ":?" binds the value from the request parameters
                handler.pln("if ("+attName+".equals(\""+":?"+"\")) {");
                handler.pI();
                handler.pln(ATT_PREFIX+ attName+" = TagCompilerTools.getAutoBindString(getRequestMap(), \""+attName+"\");");
                handler.pO();
                handler.pln("} else {");
                handler.pI();
                // a string's value is escaped, since it goes into the XML message block; a complex
                // type's value is the markup of its elements
                String value = attType.equals("java.lang.String") ? attName+".replace(\"&\", \"&amp;\").replace(\"<\", \"&lt;\").replace(\">\", \"&gt;\")" : attName;
                // Example: an int attribute count with value 5 gives _att_count =
                // "<count>5</count>", ready for attsAsElems.
                handler.pln(ATT_PREFIX+attName+" = \"<"+ getXMLTag(attName) +">\"+"+value+"+\"</"+getXMLTag(attName)+">\";");
                handler.pO(); 
                handler.pln("}");
                handler.pO();
                handler.pln("}");
            }
            else {
                // An attachment setter binds the _req_ field only for ":?"; any other value leaves
                // that field unchanged. It sets _att_ to an empty string, so attsAsElems adds
                // nothing for it.
                handler.pln();
                handler.pln("public void set"+capitalize(attName)+"(String "+attName+") throws Exception {");
                handler.pI();
                handler.pln("if ("+attName+".equals(\""+":?"+"\")) {");
                handler.pI();
                handler.pln(REQ_PREFIX+ attName+" = ("+attachType+")TagCompilerTools.getAutoBindAttachment(pageContext, getRequestMap(), \""+attName+"\", "+"\""+attType+"\");");                                
                handler.pO();
                handler.pln("}");
                handler.pln(ATT_PREFIX+attName+" = \"\";");     
                handler.pO();
                handler.pln("}");
            }
        }

        // write setters for typed object attributes
        for(int i=0;i<_objattParams.size();i++) {
            String attName = ((Parameter) _objattParams.get(i)).getName();
            String attType = ((Parameter) _objattParams.get(i)).getType().getJavaType().getName();
            handler.pln();
            handler.pln("public void set"+capitalize(attName)+"("+attType+" "+attName+") {");
            handler.pI();
            handler.pln(ATT_PREFIX+attName +" = "+attName+";");
            handler.pO();   
            handler.pln("}");   
        }

        // write script var setter
        handler.pln();
        // With the default var this emits setVar(String var) { _var = var; }.
        handler.pln("public void set"+capitalize(_scriptID)+"(String "+_scriptID+") {");
        handler.pI();
        handler.pln("_"+_scriptID + " = "+_scriptID+";");
        handler.pO();   
        handler.pln("}");
    }

    /**
     * Example: with string attributes a and b this emits String aElem = _att_a; String bElem =
     * _att_b; elems = aElem+bElem; and with none it emits elems = "";.
     */
    private void writeAttsAsElems(IndentingWriter handler) throws IOException {
        handler.pln();
        handler.pln("private String attsAsElems() {");
        handler.pI();
        handler.pln("String elems = \"\";");
        
        String attNames = "";
        for(int i=0;i<_strattParams.size();i++) {
            String attName = ((Parameter) _strattParams.get(i)).getName();
            attNames = attNames+ ((i==0)? attName+"Elem":"+"+attName+"Elem");
            handler.pln("String "+attName+"Elem = "+ATT_PREFIX+attName+";");
        }
                
        handler.pln("elems = "+(attNames.equals("")? "\"\"":attNames)+";");                
        handler.pln("return elems;");
        handler.pO();   
        handler.pln("}");
    }


    /**
     * The element name used in the message block is the attribute name unchanged.
     */
    public static String getXMLTag(String attname) {
      return attname;
    }


    private void writeClassClosing(IndentingWriter handler) throws IOException {
        handler.pln("}");
    }

    /**
     * Builds "stub.<method>(args)" with the arguments in the Java method's parameter order, using
     * _att_ for Object Attribute parameters and _req_ for all others. A non-void result is boxed;
     * for example, add(int a, int b) returning int gives "new Integer(stub.add(_req_a,_req_b))".
     */
    private String getInvocationString(JavaMethod method, String returnType) {
        StringBuffer sb = new StringBuffer();

        sb.append("stub."+method.getName()+"(");
        boolean first=true;
        Iterator params =  method.getParameters();
        while(params.hasNext()) {
            JavaParameter param = (JavaParameter) params.next();
            // The mode is read from the model Parameter that backs this Java parameter.
            String paramMode = (String)param.getParameter().getProperty("ide.webdesigner.taglib.parammode");
            if(!first) {
                sb.append(",");
            }

            //typed object param
            if(paramMode.equals("Object Attribute")) {                
                sb.append(ATT_PREFIX+param.getName());
            }
            else {
                sb.append(REQ_PREFIX+param.getName());
            }

            first=false;
        }
        sb.append(")");

        if( (_returnType!=null) && (!_returnType.equals("void"))) {
          return(getBoxedExpressionOfType (sb.toString(), returnType));
        }            
        return(sb.toString());
    }

    /**
     * Example: method add gives the class and file name add_handler.
     */
    private String appendHandlerSuffix(String handlerName) {
        return(handlerName+"_handler");
    }

    /**
     * Writes the TLD header and opens <taglib> with the indent left in place for the tag elements;
     * endTLD closes both.
     */
    private void initTLD(IndentingWriter tld) throws IOException {
        tld.pln("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        tld.pln("<!DOCTYPE taglib PUBLIC \"-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.2//EN\"");
        tld.pI();
        tld.pln("\"http://java.sun.com/j2ee/dtds/web-jsptaglibrary_1_2.dtd\">");
        tld.pO();
        tld.pln();
        tld.pln("<taglib>");
        tld.pI();
        tld.pln("<tlib-version>1.0</tlib-version>");
        tld.pln("<jsp-version>1.2</jsp-version>");
        tld.pln("<short-name>"+_portName+"</short-name>");
        tld.pln("<description>Tag library client for the "+_portName+ " port of the "+_serviceName+ " service</description>");
    }

    /**
     * Writes one <tag> per operation, named after the Java method. For a non-void result it
     * declares a scripting variable whose class is the boxed return type and whose name comes from
     * a required attribute named by _scriptID. String and Object Attribute parameters become
     * required attributes in request order; body elements get none.
     */
    private void writeTagToTLD(IndentingWriter tld) throws IOException {
        String methodName = _method.getName();
        
        tld.pln("<tag>");
        tld.pI();
        tld.pln("<name>"+ methodName +"</name>");
        // The tag class is fully qualified unless the package is empty.
        tld.pln("<tag-class>"+(_packageName.length() > 0 ? _packageName +"." : "")+ appendHandlerSuffix(methodName) +"</tag-class>");
        tld.pln("<body-content>JSP</body-content>"); 

        if( (_returnType!=null) && (!_returnType.equals("void"))) {
            tld.pln("<variable>");
            tld.pI();
            tld.pln("<name-from-attribute>"+_scriptID+"</name-from-attribute>");
            tld.pln("<variable-class>"+getBoxedType(_returnType)+"</variable-class>");
            tld.pln("<declare>true</declare>");
            tld.pln("<scope>AT_BEGIN</scope>");
            tld.pln("<description>Scripting variable for accessing object containing response from the "+_portName+" port of the "+_serviceName+" webservice</description>");
            tld.pO();   
            tld.pln("</variable>");

            tld.pln("<attribute>");
            tld.pI();
            tld.pln("<name>"+_scriptID+"</name>");
            tld.pln("<required>true</required>");   
            tld.pO();   
            tld.pln("</attribute>");            
        }

        // add attributes
        Iterator params = _operation.getRequest().getParameters();
        while(params.hasNext()) {
            Parameter param = (Parameter) params.next();
            String paramMode = (String)param.getProperty("ide.webdesigner.taglib.parammode");
            String attType = param.getType().getJavaType().getName();
            if(_debugGen) {
                System.out.println("attType JAVA == > "+ attType);
            }
            if(paramMode.equals("String Attribute") || paramMode.equals("Object Attribute")) {
                tld.pln("<attribute>");
                tld.pI();       
                tld.pln("<name>"+param.getName()+"</name>");
                tld.pln("<required>true</required>");
                tld.pln("<rtexprvalue>true</rtexprvalue>");
        
                // include typed object attributes
                if(paramMode.equals("Object Attribute")) {
                    tld.pln("<type>"+attType+"</type>");
                }
        
              tld.pO();   
                tld.pln("</attribute>");
            }
        }          
        tld.pO();   
        tld.pln("</tag>");
    }    

    /**
     * This pO undoes the pI that initTLD left open.
     */
    private void endTLD(IndentingWriter tld) throws IOException {
        tld.pO();
        tld.pln("</taglib>");
    }

    // wraps an expression of a primitive type in a constructor call of its wrapper class
    private String getBoxedExpressionOfType(String s, String c) {
        if(typeIsPrimitive(c)) {
            StringBuffer sb = new StringBuffer();
            sb.append("new ");
            sb.append(getBoxedType(c));
            sb.append('(');
            sb.append(s);
            sb.append(')');
            return sb.toString();
        }
        return s;

    }

    /**
     * int maps to Integer and char to Character; other primitives are capitalized, such as long to
     * Long. Non-primitive names such as java.lang.String come back unchanged.
     */
    private String getBoxedType(String c) {
        StringBuffer sb = new StringBuffer();
        if(typeIsPrimitive(c)) {
            if(c.equals("int")) {
                sb.append("Integer");
            }
            else if(c.equals("char")) {
                sb.append("Character");
            }
            else {
                sb.append(capitalize(c));
            }
        }
        else {
            sb.append(c);
        }
        return sb.toString();
    }

    /** Returns true iff type is one of the defined java primitive types.Java.lang.Class does not provide this.
     *
     * @param type the type name
     * @return whether the type is primitive
     */
    public static boolean typeIsPrimitive(String type) {
        if(int.class.getName().equals(type)) return true;
        if(float.class.getName().equals(type)) return true;
        if(double.class.getName().equals(type)) return true;
        if(long.class.getName().equals(type)) return true;
        if(byte.class.getName().equals(type)) return true;
        if(boolean.class.getName().equals(type)) return true;
        if(char.class.getName().equals(type)) return true;
        if(void.class.getName().equals(type)) return true;
        if(short.class.getName().equals(type)) return true;
        return false;
    }

    /** Returns a primitive class. Returns null if type is not a primitive type.
     *
     * @param type the type name
     * @return the primitive class or null
     */
    public static Class getPrimitive(String type) {
        if(int.class.getName().equals(type)) return int.class;
        if(float.class.getName().equals(type)) return float.class;
        if(double.class.getName().equals(type)) return double.class;
        if(long.class.getName().equals(type)) return long.class;
        if(byte.class.getName().equals(type)) return byte.class;
        if(boolean.class.getName().equals(type)) return boolean.class;
        if(char.class.getName().equals(type)) return char.class;
        if(void.class.getName().equals(type)) return void.class;
        if(short.class.getName().equals(type)) return short.class;
        return null;
    }

    // initial value literal for a generated field of the given type
    public static String getInitValueString(String type) {
        if(int.class.getName().equals(type)) return "0";
        if(float.class.getName().equals(type)) return "(float)0.0";
        if(double.class.getName().equals(type)) return "0.0";
        if(long.class.getName().equals(type)) return "0";
        if(byte.class.getName().equals(type)) return "0";
        if(boolean.class.getName().equals(type)) return "false";
        if(char.class.getName().equals(type)) return "'0'";
        if(short.class.getName().equals(type)) return "0";
        return "null";
    }

    /**
     * The directories are created through File, but the writer opens _destDir + sourceName +
     * suffix, which relies on _destDir ending in a separator. For .java files an existing
     * FileObject is reused or an empty one is created through the parent folder's FileObject, and
     * it is recorded for compilation; when the parent has no FileObject, the file is still written
     * but not recorded. FileWriter replaces any earlier content.
     */
    private IndentingWriter openSourceFile(String sourceName, String suffix) throws java.io.IOException {
        if(_debugGen) {
            System.out.println("openSourceFile = "+_destDir+sourceName+" suffix = "+suffix);        
        }
        
        File file = new File(_destDir, sourceName + suffix);
        if(!file.getParentFile().exists()) {
            // Creates the package directories when they do not exist yet.
            file.getParentFile().mkdirs();
        }

        // only java sources are registered for compilation
        if(suffix.equals(".java")) {
            FileObject fo[] = FileUtil.fromFile(file);
            FileObject newF = null;
            if(fo.length==0) {
                FileObject parentObject = getParentOf(file);
                if(parentObject!=null) {
                    if(_debugGen)
                        System.out.println("create FileObject for file = "+file.getAbsolutePath()); 
          	        // The empty data file is created first; the FileWriter opened below then fills
          	        // in its content.
          	        newF = parentObject.createData(sourceName+suffix);                    
                }
            }    
            // it already exists
            else {
                  if(_debugGen)
                        System.out.println("add FileObject for file = "+file.getAbsolutePath()); 
                newF = fo[0];
            }            
            
            if(newF!=null)
                _tag_handler_classes.add(newF);                
        }

        IndentingWriter iw = new IndentingWriter(new FileWriter(_destDir + sourceName + suffix));       
        return iw;
    }

    /**
     * Cuts the absolute path at its last separator and returns the first FileObject for that
     * directory, or null when there is none.
     */
    private FileObject getParentOf(File f) {
        String path=f.getAbsolutePath();
        int index=path.lastIndexOf(File.separatorChar);
        File parentDir = new File(path.substring(0,index));
        FileObject pf[] = FileUtil.fromFile(parentDir);
        if(pf.length==0) { 
            if(_debugGen) {
                System.out.println("cannot find FileObject for file = "+path);
            }
        	return null;
        }
        else {
        	return pf[0];
        }          
    }

    /** Return a list of files to be compiled by Komodo.
     *
     * @return a List of FileObject(s) that were generated
     * @see FileObject
     */
    public List getFilesToCompile() {
        // Adds the generated handler sources to the files reported by the client generation.
        List lst = super.getFilesToCompile();
        lst.addAll(_tag_handler_classes);
        return lst;
    }
    
    /**
     * Upper-cases only the first character, for example city to City; an empty string throws
     * StringIndexOutOfBoundsException.
     */
    private String capitalize(String attName) {
        return attName.substring(0,1).toUpperCase() + attName.substring(1);
    }

    /**
     * Returns an iterator over a new list copied from VALID_PARAM_MODES in array order.
     */
    public static java.util.Iterator getValidParamModes() {
        ArrayList validModes = new ArrayList();

        // Copy valid modes into arraylist
        for(int i=0;i<TagCompilerConstants.VALID_PARAM_MODES.length;i++) {
          validModes.add(TagCompilerConstants.VALID_PARAM_MODES[i]);
          if(_debugGen) {
        	    System.out.println("adding param mode: "+ TagCompilerConstants.VALID_PARAM_MODES[i]);
          }          
        }
        
        return validModes.iterator();
      }


     /**
      * The generated getRequestMap parses the request only on its first call and reuses the result
      * until doStartTag clears it.
      */
     private void writeGetRequestMap(IndentingWriter handler) throws IOException {
      handler.pln();
      handler.pln("private Map getRequestMap() throws Exception {");
       handler.pI();
       handler.pln("if ("+REQ_MAP_VAR+"==null) {");
       handler.pI();
       writeComment(handler, "parse the request once because file type parsing is costly");
       handler.pln(REQ_MAP_VAR+"=TagCompilerTools.getRequestParameterMap(pageContext);");
       handler.pO();
       handler.pln("}");
       handler.pln("return "+REQ_MAP_VAR+";");
       handler.pO();
       handler.pln("}");
      }
      
 	    private void writeDoCatch(IndentingWriter handler) throws IOException {
 	        handler.pln();
 	        // rethrow the root cause of a JspException, otherwise the exception itself
   	      handler.pln("public void doCatch(Throwable t) throws Throwable {");
   	      handler.pI();
   	      handler.pln("if (printDebug) { t.printStackTrace(); }");
   	      handler.pln("if (t.getClass().getName().equals(\"javax.servlet.jsp.JspException\")) {");
   	      handler.pI();
   	      handler.pln("java.lang.Throwable tt = ((javax.servlet.jsp.JspException)t).getRootCause();");
   	      handler.pln("if (tt!=null) throw tt;");
   	      handler.pln("else throw t;");
   	      handler.pO();
   	      handler.pln("} else { throw t; }");
   	      handler.pO();
   	      handler.pln("}");
   	      handler.pln();
 	    }      

      /**
       * The generated doFinally prints the HTTP log in debug mode and then resets the stream, so a
       * stream kept in the session starts empty on the next call.
       */
      private void writeDoFinally(IndentingWriter handler) throws IOException {
        handler.pln();
        handler.pln("public void doFinally() {");
        handler.pI();

        handler.pln("if (printDebug) {");
        handler.pI();
        handler.pln("System.out.println(\"====== Begin http log string for SOAP request and response =======\");");
        handler.pln("System.out.println(httpLogString);");      
        handler.pln("System.out.println(\"====== End http log string for SOAP request and response =======\");");                      
        handler.pO();
        handler.pln("}");

        handler.pln("if (httpLog!=null) httpLog.reset();");
        handler.pO();
        handler.pln("}");
        handler.pln();
      }

    /**
     * Filled on first use by the message lookups through classForName.
     */
    static Class taglibGeneratorClass; /* for NbBundle*/
    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the inline lookups
     * need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
