package com.meltatra.ias.tools.forte.datasource;

import com.meltatra.ias.tools.common.dd.datasource.JdbcResource;
import com.meltatra.ias.tools.common.dd.datasource.Otherproperty;
import com.meltatra.ias.tools.common.dd.datasource.Resources;
import com.meltatra.ias.tools.common.deploy.NameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a data source of the IDE as a resources file.
 */
public class DataSourceXmlUtil {

    /**
     * Adds the bean, with its properties, to the resources file, which it makes when the file does
     * not exist.
     */
    public static void beanToXml(DSBean bn, String fname) throws IOException {
        JdbcResource r = new JdbcResource();
        r.setDescription(bn.getDescription());
        r.setAttributeValue("jndi-name", bn.getJndiName());
        r.setAttributeValue("pool-name", bn.getRegPoolName());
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
        re.addJdbcResource(r);
        try (OutputStream out = new FileOutputStream(fname)) {
            re.write(out);
        }
    }
}
