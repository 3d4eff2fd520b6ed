/*
 * Stand-in for the old IDE's J2EE deployment API: the deployment support of one module's standard
 * descriptor bean. It holds the bean and the config beans that servers add for it; the stand-in's
 * config beans have no sheets, so a sheet gets nothing from them.
 */
package org.netbeans.modules.j2ee.deployment.support;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.netbeans.modules.j2ee.deployment.api.ConfigBean;
import org.netbeans.modules.j2ee.deployment.api.StandardDDBean;
import org.netbeans.modules.j2ee.deployment.api.XpathEvent;
import org.netbeans.modules.j2ee.deployment.api.XpathListener;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BaseProperty;
import org.openide.nodes.Sheet;

public class ModuleDeploymentSupport {

    private final BaseBean standardBean;
    private final Map<Server, ConfigBean> configBeans = new HashMap<>();

    /**
     * @param standardBean the part of the module's descriptor that servers configure
     * @param version the descriptor's J2EE version
     * @param dtd the descriptor's DTD
     * @param xpaths the paths of the elements that get server sheets
     */
    public ModuleDeploymentSupport(BaseBean standardBean, int version, String dtd, String[] xpaths,
                                   Object scope, ModuleSupportCallback callback) {
        this.standardBean = standardBean;
    }

    public BaseBean getStandardBean() {
        return standardBean;
    }

    public synchronized void addConfigBean(ConfigBean cb, Server server) {
        configBeans.put(server, cb);
    }

    public synchronized void removeConfigBean(Server server) {
        configBeans.remove(server);
    }

    public void addSheetListener(BaseBean bean, Sheet sheet) {
    }

    public synchronized void dispose() {
        configBeans.clear();
    }

    /** @return the element of the descriptor held by the bean, at the path */
    public static StandardDDBean createStandardDDBean(BaseBean bean, String xpath) {
        return new DDBean(bean, xpath);
    }

    /** An element of a descriptor, held by a schema2beans bean whose properties bear the elements' names. */
    private static final class DDBean implements StandardDDBean {

        private final BaseBean bean;
        private final String xpath;

        DDBean(BaseBean bean, String xpath) {
            this.bean = bean;
            this.xpath = xpath;
        }

        public String getXpath() {
            return xpath;
        }

        /** Two of one element are equal. */
        public boolean equals(Object o) {
            return o instanceof DDBean && ((DDBean) o).bean == bean;
        }

        public int hashCode() {
            return System.identityHashCode(bean);
        }

        public String[] getText(String path) {
            List<Object> found = new ArrayList<>();
            collect(bean, path.split("/"), 0, found);
            String[] texts = new String[found.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = String.valueOf(found.get(i));
            }
            return texts;
        }

        public StandardDDBean[] getChildBean(String path) {
            List<Object> found = new ArrayList<>();
            collect(bean, path.split("/"), 0, found);
            StandardDDBean[] beans = new StandardDDBean[found.size()];
            for (int i = 0; i < beans.length; i++) {
                beans[i] = new DDBean((BaseBean) found.get(i), xpath + "/" + path);
            }
            return beans;
        }

        /** Adds the values of the elements at the path below the bean. */
        private static void collect(BaseBean b, String[] path, int step, List<Object> found) {
            for (BaseProperty p : b.listProperties()) {
                if (p.getDtdName().equals(path[step])) {
                    Object[] values = p.isIndexed() ? b.getValues(p.getName()) : new Object[] {b.getValue(p.getName())};
                    for (Object v : values) {
                        if (v != null && step + 1 == path.length) {
                            found.add(v);
                        } else if (v instanceof BaseBean) {
                            collect((BaseBean) v, path, step + 1, found);
                        }
                    }
                }
            }
        }

        public void addXpathListener(String path, XpathListener listener) {
            bean.addPropertyChangeListener(e -> {
                String changed = path(e);
                if (changed != null && (changed.equals(path) || e.getNewValue() == null && path.startsWith(changed + "/"))) {
                    listener.fireXpathEvent(new XpathEvent(this, e));
                }
            });
        }

        /** @return the path below the bean of the element that the change is of, or null if it is not below it (a root is its own parent) */
        private String path(PropertyChangeEvent e) {
            String name = e.getPropertyName().substring(e.getPropertyName().lastIndexOf('/') + 1);
            BaseProperty p = ((BaseBean) e.getSource()).getProperty(name.replaceAll("\\..*", ""));
            if (p == null) {
                return null;
            }
            StringBuilder path = new StringBuilder(p.getDtdName());
            for (BaseBean b = (BaseBean) e.getSource(); b != bean; b = b.parent()) {
                if (b == null || b.isRoot()) {
                    return null;
                }
                path.insert(0, b.dtdName() + "/");
            }
            return path.toString();
        }
    }
}
