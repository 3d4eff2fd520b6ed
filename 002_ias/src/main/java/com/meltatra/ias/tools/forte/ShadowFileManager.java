package com.meltatra.ias.tools.forte;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;

/**
 * The shadow copies of sources that the plug-in keeps beside a module, in a file system of its
 * own: each under a prefix of its module, at the path of its package.
 */
public class ShadowFileManager {

    private static final FileSystem shadows = FileUtil.createMemoryFileSystem();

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
}
