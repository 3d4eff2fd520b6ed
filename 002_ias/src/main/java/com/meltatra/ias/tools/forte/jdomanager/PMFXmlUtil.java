/*
 * Turns a persistence manager factory bean into a pmf-resource element, with one child element per
 * extra property. It appends that element to the resources graph read from a file, then writes the
 * whole graph back to the same file.
 */
package com.meltatra.ias.tools.forte.jdomanager;

import com.meltatra.ias.tools.common.dd.datasource.Otherproperty;
import com.meltatra.ias.tools.common.dd.datasource.PmfResource;
import com.meltatra.ias.tools.common.dd.datasource.Resources;
import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;

import java.io.File;
import java.io.FileOutputStream;

public class PMFXmlUtil {
	
	/**
	 *  add the config bean to a resources xml file, made when it does not exist
	 * @param bn PMFactoryBean instance
	 * @param fname file to write to
	 */ 
	public static void beanToXml (PMFactoryBean bn, String fname) throws Exception {
		try {
			PmfResource jr = new PmfResource ();
			jr.setDescription (bn.getDescription());
			jr.setAttributeValue ("jndi-name", bn.getJndiName());
			jr.setAttributeValue ("factory-class", bn.getFactoryClassName());
			jr.setAttributeValue ("enabled", bn.getEnabled());
			jr.setAttributeValue ("jdbc-resource-jndi-name", bn.getRegDataSourceName());
			
			NameValuePair [] props = bn.getExtParams ();
			// A null or empty parameter array adds no property elements.
			if ( props != null && props.length > 0 ) {
				for (int i=0; i<props.length; i++) {
					Otherproperty op = new Otherproperty ();
					op.setAttributeValue ("name",  props[i].getParamName());
					op.setAttributeValue ("value", props[i].getParamValue());
					op.setDescription (props[i].getParamDescription ());
					jr.addOtherproperty (op);
				}
			}
			
			// The file is read into the graph before the output stream opens, because opening the
			// file for writing truncates its existing contents.
			Resources re = Resources.createGraph (new File(fname));
			re.addPmfResource (jr);
				Reporter.info (re.dumpBeanNode ());
			FileOutputStream out = new FileOutputStream(fname);
			try {
				re.write (out);
			} finally {
				out.close ();
			}
		} catch (Exception ex) {
			// Errors are logged with their stack trace and then rethrown unchanged to the caller.
			Reporter.error(new StackTrace(ex));
			throw ex;
		}
		
	}
}
