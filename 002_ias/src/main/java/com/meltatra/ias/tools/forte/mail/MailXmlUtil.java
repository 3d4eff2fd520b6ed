/*
 * Turns a mail resource bean of the IDE into a mail-resource element and adds it to a resources
 * file. The bean's fields become attributes of the element, and its description becomes the
 * element's description. Each extra parameter becomes an Otherproperty child. The file's graph is
 * then built from its path, the new element is appended, and the whole graph is written back over
 * the same path.
 */
package com.meltatra.ias.tools.forte.mail;

import com.meltatra.ias.tools.common.dd.datasource.MailResource;
import com.meltatra.ias.tools.common.dd.datasource.Otherproperty;
import com.meltatra.ias.tools.common.dd.datasource.Resources;
import com.meltatra.ias.tools.common.deploy.NameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a mail resource of the IDE as a resources file.
 */
public class MailXmlUtil {

    /**
     * Adds the bean, with its properties, to the resources file, which it makes when the file does
     * not exist.
     */
    public static void beanToXml(MailResourceBean bn, String fname) throws IOException {
        MailResource r = new MailResource();
        r.setDescription(bn.getDescription());
        r.setAttributeValue("jndi-name", bn.getJndiName());
        r.setAttributeValue("store-protocol", bn.getStoreProtocol());
        r.setAttributeValue("store-protocol-class", bn.getStoreProtocolClass());
        r.setAttributeValue("transport-protocol", bn.getTransportProtocol());
        r.setAttributeValue("transport-protocol-class", bn.getTransportProtocolClass());
        r.setAttributeValue("host", bn.getHost());
        r.setAttributeValue("user", bn.getUser());
        r.setAttributeValue("from", bn.getFrom());
        r.setAttributeValue("debug", bn.getDebug());
        r.setAttributeValue("enabled", bn.getEnabled());
        NameValuePair[] props = bn.getExtParams();
        // A null parameter array adds no properties, and an empty one adds none either.
        for (int i = 0; props != null && i < props.length; i++) {
            Otherproperty op = new Otherproperty();
            op.setAttributeValue("name", props[i].getParamName());
            op.setAttributeValue("value", props[i].getParamValue());
            op.setDescription(props[i].getParamDescription());
            r.addOtherproperty(op);
        }
        // The graph must be built before the FileOutputStream below opens the path, because
        // opening that stream empties the file, and the resources already in it have to be in the
        // graph by then.
        Resources re = Resources.createGraph(new File(fname));
        re.addMailResource(r);
        try (OutputStream out = new FileOutputStream(fname)) {
            re.write(out);
        }
    }
}
