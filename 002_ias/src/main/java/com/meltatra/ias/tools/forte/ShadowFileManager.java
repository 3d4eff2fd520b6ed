package com.meltatra.ias.tools.forte;

import java.io.IOException;
import java.util.Collections;

import org.netbeans.api.java.classpath.ClassPath;
import org.netbeans.api.java.classpath.GlobalPathRegistry;
import org.netbeans.spi.java.classpath.support.ClassPathSupport;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.Repository;

/**
 * The shadow copies of sources that the plug-in keeps beside a module, in a hidden file system of its
 * own: each under a prefix of its module, at the path of its package. The file system is a source root
 * of the IDE, so that the mapping model finds the shadow classes.
 */
public class ShadowFileManager {

    private static final FileSystem shadows = FileUtil.createMemoryFileSystem();

    static {
        GlobalPathRegistry.getDefault().register(ClassPath.SOURCE,
            new ClassPath[] {ClassPathSupport.createClassPath(new FileObject[] {shadows.getRoot()})});
    }

    /** @return the hidden file system of the shadows */
    public static FileSystem getHiddenSystem() {
        return shadows;
    }

    /**
     * @return the shadow of the file under the prefix, named as the file with the suffix and of
     * the extension, made when missing
     */
    public static FileObject getFileObject(String prefix, FileObject file, String suffix, String ext) throws IOException {
        String folder = prefix + "/" + file.getParent().getPath();
        FileObject dir = FileUtil.createFolder(shadows.getRoot(), folder);
        FileObject shadow = dir.getFileObject(file.getName() + suffix, ext);
        return shadow != null ? shadow : dir.createData(file.getName() + suffix, ext);
    }

    /** @return the name of the class of a source file: "a.b.C" of a/b/C.java */
    public static String getClassName(FileObject source) {
        String path = source.getPath();
        return path.substring(0, path.length() - source.getExt().length() - 1).replace('/', '.');
    }

    /** @return the file of the resource name in the mounted file systems, or null */
    public static FileObject findResource(String name) {
        for (FileSystem fs : Collections.list(Repository.getDefault().fileSystems())) {
            FileObject fo = fs.findResource(name);
            if (fo != null) {
                return fo;
            }
        }
        return null;
    }
}
