package com.sun.forte4j.j2ee.ejbmodule.importejbjar;

import org.openide.filesystems.FileObject;

/**
 * key for the list of 'beans' in an ejb jar file
 */
public class EJBJarBeanKey implements Comparable {
	/**
	 * home or remote may be null; EJBJarBeanChildren skips a null file.
	 */
	private FileObject home, remote;
	private String ejbName;

	public EJBJarBeanKey(String name, FileObject homeFO, FileObject remoteFO) {
		ejbName = name;
		home = homeFO;
		remote = remoteFO;
	}

	public FileObject getHome() {
		return home;
	}

	public FileObject getRemote() {
		return remote;
	}

	public String getEjbName() {
		return ejbName;
	}

	public String toString() {
		return getEjbName();
	}

	/**
	 * Orders by bean name; obj is compared through its toString, whatever its type.
	 */
	public int compareTo(Object obj) {
		return toString().compareTo(obj.toString());
	}
}
