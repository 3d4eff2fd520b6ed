package com.meltatra.ias.tools.forte.jms;

import com.meltatra.ias.tools.common.dd.datasource.JmsResource;
import com.meltatra.ias.tools.common.dd.datasource.Otherproperty;
import com.meltatra.ias.tools.common.dd.datasource.Resources;
import com.meltatra.ias.tools.common.deploy.NameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a JMS resource of the IDE as a resources file.
 */
public class JmsXmlUtil {

    /**
     * Adds the bean, with its properties, to the resources file, which it makes when the file does
     * not exist.
     */
    public static void beanToXml(JmsResourceBean bn, String fname) throws IOException {
        JmsResource r = new JmsResource();
        r.setDescription(bn.getDescription());
        r.setAttributeValue("jndi-name", bn.getJndiName());
        r.setAttributeValue("res-type", bn.getResType());
        r.setAttributeValue("enabled", bn.getEnabled());
        NameValuePair[] props = bn.getExtParams();
        for (int i = 0; props != null && i < props.length; i++) {
            Otherproperty op = new Otherproperty();
            op.setAttributeValue("name", props[i].getParamName());
            op.setAttributeValue("value", props[i].getParamValue());
            op.setDescription(props[i].getParamDescription());
            r.addOtherproperty(op);
        }
        Resources re = Resources.createGraph(new File(fname));
        re.addJmsResource(r);
        try (OutputStream out = new FileOutputStream(fname)) {
            re.write(out);
        }
    }
}
