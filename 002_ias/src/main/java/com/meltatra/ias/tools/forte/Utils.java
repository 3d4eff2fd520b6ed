package com.meltatra.ias.tools.forte;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.dd.SecurityRoleMapping;
import com.meltatra.ias.tools.common.dd.ejb.EnterpriseBeans;
import com.meltatra.ias.tools.common.dd.ejb.SunEjbJar;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.ejb.IASServer;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.netbeans.modules.j2ee.server.datamodel.J2eeAppStandardData;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BaseProperty;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * Helpers of the plug-in: names of temporary resource files, client stubs, checks of the values
 * entered in property sheets, and archives.
 */
public class Utils {

    /** The kinds of value that isValidString checks: a JNDI name, any text, a whole number of 0 or more. */
    public static final int JNDI_NAME = 3;
    public static final int ANY = 4;
    public static final int INT0 = 5;
    public static final int INT0_LOAD = 8;

    private static int fileCounter;

    /**
     * @return a file name for a resources file of the kind, unique in this VM, such as
     * "ConnPoolResource3.xml"
     */
    public static synchronized String createResourceFileName(String kind) {
        return kind + (fileCounter++) + ".xml";
    }

    /**
     * Has the admin server write the client stubs of a deployed application to the directory, the
     * plug-in's temporary directory when it is null.
     * @return the path of the stubs jar, null when they cannot be had
     */
    public static String fetchStubsJar(String instanceName, String appName, int appType, HostAndPort hostAndPort,
        String user, String password, String directory) {
        String dir = directory != null ? directory : IasGlobalOptionsSettings.getSingleton().getTempDir().getPath();
        try {
            return ServerInstanceManagerFactory.getFactory().getServerInstanceManager(hostAndPort, user, password)
                .getServerInstance(instanceName).exportClientStubs(appName, appType, dir);
        } catch (AFException e) {
            Reporter.error(e);
            return null;
        }
    }

    /**
     * @return true when the instance has an application of that name
     */
    public static boolean isAppDeployed(AppServerInstance instance, String appName) {
        try {
            for (Iterator i = instance.getDeployedApplications(); i.hasNext();) {
                if (i.next().toString().equals(appName)) {
                    return true;
                }
            }
        } catch (AFException e) {
            Reporter.error(e);
        }
        return false;
    }

    /**
     * @return the name of the application: its archive's file name without the extension
     */
    public static String getAppName(J2eeAppStandardData application) {
        String file = new File(application.getResource(IASServer.getSingleton()).getArchiveFileName()).getName();
        int dot = file.lastIndexOf('.');
        return dot < 0 ? file : file.substring(0, dot);
    }

    public static void displayMessage(String msg, String title) {
        NotifyDescriptor d = new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE);
        d.setTitle(title);
        DialogDisplayer.getDefault().notify(d);
    }

    /** @return true for a whole number from 0 to the largest int */
    public static boolean isValidInt0(String s) {
        try {
            return s != null && Integer.parseInt(s.trim()) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** @return true for a whole number from 0 to the largest long */
    public static boolean isValidLong0(String s) {
        try {
            return s != null && Long.parseLong(s.trim()) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * @return true when the text is a value of the kind: a JNDI name has no white space, a number
     * is a whole number of 0 or more
     */
    public static boolean isValidString(String s, int kind) {
        if (s == null) {
            return false;
        }
        switch (kind) {
            case JNDI_NAME:
                return s.trim().length() > 0 && !s.matches(".*\\s.*");
            case INT0:
            case INT0_LOAD:
                return isValidInt0(s);
            default:
                return true;
        }
    }

    /** @return true for text that is not empty */
    public static boolean isValidString(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** @return the message that the property of the label (a key of the class's bundle) must have a value */
    public static String getValidStringMsgForString(Class c, String labelKey) {
        return MessageFormat.format(NbBundle.getMessage(Utils.class, "Err_EmptyValue"), new Object[] {NbBundle.getMessage(c, labelKey)});
    }

    /**
     * @return true for text that is not empty and holds no white space; else the message that the
     * property of the label (a key of the class's bundle) must be such text is added to errMsg
     */
    public static boolean isAbsValidString(String s, StringBuffer errMsg, Class c, String labelKey) {
        if (isValidString(s) && !s.matches(".*\\s.*")) {
            return true;
        }
        errMsg.append(MessageFormat.format(NbBundle.getMessage(Utils.class, "Err_AbsInvalidValue"),
            new Object[] {s == null ? "" : s, NbBundle.getMessage(c, labelKey)}));
        return false;
    }

    /**
     * Copies the server's descriptor of a module into an empty one, leaving out the empty texts of
     * its beans.
     */
    public static void purgeSunEjbJar(SunEjbJar from, SunEjbJar to) {
        SecurityRoleMapping[] roles = from.getSecurityRoleMapping();
        for (int i = 0; i < roles.length; i++) {
            to.addSecurityRoleMapping((SecurityRoleMapping) roles[i].clone());
        }
        if (from.getEnterpriseBeans() != null) {
            EnterpriseBeans beans = (EnterpriseBeans) from.getEnterpriseBeans().clone();
            for (int i = 0; i < beans.sizeEjb(); i++) {
                purge(beans.getEjb(i));
            }
            to.setEnterpriseBeans(beans);
        }
    }

    /** Removes the empty texts of the bean and of the beans in it. */
    private static void purge(BaseBean bean) {
        BaseProperty[] props = bean.listProperties();
        for (int i = 0; i < props.length; i++) {
            String name = props[i].getName();
            Object[] values = props[i].isIndexed() ? bean.getValues(name) : new Object[] {bean.getValue(name)};
            for (int j = values.length - 1; j >= 0; j--) {
                if (values[j] instanceof BaseBean) {
                    purge((BaseBean) values[j]);
                } else if (values[j] instanceof String && ((String) values[j]).trim().length() == 0) {
                    if (props[i].isIndexed()) {
                        bean.removeValue(name, j);
                    } else {
                        bean.setValue(name, (Object) null);
                    }
                }
            }
        }
    }

    /**
     * @return the message that the value of the property of the label (a key of the class's
     * bundle) is not a value of the kind
     */
    public static String getErrorMessage(Class c, String labelKey, int kind, String value) {
        String label = NbBundle.getMessage(c, labelKey);
        if (kind == INT0 || kind == INT0_LOAD) {
            return getRangeStringForInt0(c, labelKey);
        }
        return MessageFormat.format(NbBundle.getMessage(Utils.class, "Err_InvalidValue"), new Object[] {value, label});
    }

    public static String getRangeStringForInt0(Class c, String labelKey) {
        return MessageFormat.format(NbBundle.getMessage(Utils.class, "Err_RangeInt0"),
            new Object[] {NbBundle.getMessage(c, labelKey), String.valueOf(Integer.MAX_VALUE)});
    }

    public static String getRangeStringForLong0(Class c, String labelKey) {
        return MessageFormat.format(NbBundle.getMessage(Utils.class, "Err_RangeInt0"),
            new Object[] {NbBundle.getMessage(c, labelKey), String.valueOf(Long.MAX_VALUE)});
    }

    /** @return the name with each space made an underscore */
    public static String removeSpacesWithUnderscores(String name) {
        return name.replace(' ', '_');
    }

    /** @return the descriptor as XML text */
    public static String getXmlAsString(BaseBean graph) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        graph.write(out);
        return out.toString("UTF-8");
    }

    /**
     * Writes a copy of the archive with the entries added; an entry of the archive of the same
     * name is replaced.
     */
    public static void addFilesToJar(File archive, File copy, ArchiveEntry[] entries) throws IOException {
        Set added = new HashSet();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(copy));
             ZipInputStream in = new ZipInputStream(new FileInputStream(archive))) {
            for (int i = 0; i < entries.length; i++) {
                out.putNextEntry(new ZipEntry(entries[i].getName()));
                try (InputStream content = entries[i].createInputStream()) {
                    content.transferTo(out);
                }
                added.add(entries[i].getName());
            }
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                if (!added.contains(e.getName())) {
                    out.putNextEntry(new ZipEntry(e.getName()));
                    in.transferTo(out);
                }
            }
        }
    }
}
