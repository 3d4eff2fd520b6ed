package com.sun.forte4j.webdesigner.client;

import org.openide.loaders.DataNode;
import org.openide.loaders.DataObject;
import org.openide.nodes.Children;

/** The IDE's node of a web-service client: the client's data object, whose folder is the client's
 * package, and the settings that the code generated for the client follows.
 */
public class WebServiceClientDataNode extends DataNode {
    private final boolean conversational;
    private final boolean basicAuthentication;
    private final boolean encrypted;

    /**
     * @param client the client's data object
     * @param conversational whether the generated code keeps the stub in the HTTP session between calls
     * @param basicAuthentication whether the generated code sends the user and password kept in the session
     * @param encrypted whether the service is reached over SSL, which needs the trust store set
     */
    public WebServiceClientDataNode(DataObject client, boolean conversational, boolean basicAuthentication,
            boolean encrypted) {
        super(client, Children.LEAF);
        this.conversational = conversational;
        this.basicAuthentication = basicAuthentication;
        this.encrypted = encrypted;
    }

    /** The client's name: the name of its data object. */
    public String getSimpleName() {
        return getDataObject().getName();
    }

    public boolean isConversational() {
        return conversational;
    }

    public boolean isBasicAuthentication() {
        return basicAuthentication;
    }

    public boolean isEncrypted() {
        return encrypted;
    }
}
