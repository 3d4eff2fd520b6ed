package com.sun.forte4j.webdesigner.jaxrpc;

import com.sun.forte4j.jaxrpc.WSCompile;
import com.sun.forte4j.webdesigner.basecomponent.KomodoException;
import com.sun.forte4j.webdesigner.basecomponent.KomodoNestedException;
import com.sun.forte4j.webdesigner.client.WebServiceClientDataNode;
import com.sun.xml.rpc.processor.model.Model;
import com.sun.xml.rpc.processor.util.ProcessorEnvironment;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;

/** Runs the JAX-RPC client generation of a web-service client, in the client's package, and keeps
 * the model of the last run for the generators built on it.
 */
public class WSCompileClientHelper {
    protected final WebServiceClientDataNode dataNode;
    /** The client whose settings the generated code follows (its data node). */
    protected final WebServiceClientDataNode wsc;
    protected final DataObject dobj;
    protected final String wsdlSource;
    protected final OutputStream out;
    private Model lastModel = null;
    private ProcessorEnvironment lastEnvironment = null;

    /**
     * @param dataNode the client's data node
     * @param wsdlSource the URL or file path of the WSDL
     * @param out the stream for status output
     */
    public WSCompileClientHelper(WebServiceClientDataNode dataNode, String wsdlSource, OutputStream out) {
        this.dataNode = dataNode;
        this.wsc = dataNode;
        this.dobj = dataNode.getDataObject();
        this.wsdlSource = wsdlSource;
        this.out = out;
    }

    public WSCompile getWSCompile() throws KomodoException {
        return createWSCompile();
    }

    /** A new WSCompile for the client's package. */
    protected WSCompile createWSCompile() throws KomodoException {
        try {
            FileObject root = dobj.getPrimaryFile().getFileSystem().getRoot();
            return new WSCompile(FileUtil.getRelativePath(root, JAXRPCUtil.getPackageDir(dobj, false)).replace('/', '.'), out);
        } catch (FileStateInvalidException e) {
            throw new KomodoNestedException(e);
        }
    }

    /** Runs the client generation on the WSDL; its model is then given by getLastModel(). */
    public boolean generateJAXRPC() throws KomodoException {
        WSCompile wscompile = getWSCompile();
        try {
            wscompile.compile(wsdlSource);
        } catch (Exception e) {
            throw new KomodoNestedException(e);
        }
        lastModel = wscompile.getModel();
        lastEnvironment = wscompile.getEnvironment();
        return true;
    }

    public Model getLastModel() {
        return lastModel;
    }

    public ProcessorEnvironment getLastEnvironment() {
        return lastEnvironment;
    }

    /** The generated sources to compile, in a new list: the client generation keeps its model in
     * memory and writes no sources, so there are none of its own.
     */
    public List getFilesToCompile() {
        return new ArrayList();
    }
}
