package com.meltatra.ias.tools.forte.ejb;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.netbeans.modules.j2ee.deployment.api.ConfigBean;
import org.netbeans.modules.j2ee.deployment.api.StandardDDBean;
import org.netbeans.modules.j2ee.deployment.api.XpathEvent;
import org.netbeans.modules.j2ee.deployment.api.XpathListener;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;

/**
 * The server's configuration of the CMP relationships of a module: one relation config bean for each
 * relation, which gives the related beans their shadow fields; it follows the relations that are added,
 * replaced and removed.
 */
public class TpCmpRelationshipsConfigBean implements ConfigBean {

    private final StandardDDBean relationships;
    private final EjbModuleStandardData.Module module;
    private final IASEJBModuleItem item;
    private final Map relations = new LinkedHashMap();

    public TpCmpRelationshipsConfigBean(StandardDDBean relationships, EjbModuleStandardData.Module module, IASEJBModuleItem item) {
        this.relationships = relationships;
        this.module = module;
        this.item = item;
        relationships.addXpathListener("ejb-relation", new XpathListener() {
            public void fireXpathEvent(XpathEvent event) {
                sync();
            }
        });
        sync();
    }

    /** Makes a config bean for each new relation and removes those of the relations gone. */
    private synchronized void sync() {
        List current = Arrays.asList(relationships.getChildBean("ejb-relation"));
        for (Iterator iter = relations.entrySet().iterator(); iter.hasNext();) {
            Map.Entry e = (Map.Entry) iter.next();
            if (!current.contains(e.getKey())) {
                ((TpCmpEjbRelationConfigBean) e.getValue()).removeConfigBean((ConfigBean) e.getValue());
                iter.remove();
            }
        }
        for (Iterator iter = current.iterator(); iter.hasNext();) {
            StandardDDBean relation = (StandardDDBean) iter.next();
            if (!relations.containsKey(relation)) {
                relations.put(relation, new TpCmpEjbRelationConfigBean(relation, module, item));
            }
        }
    }
}
