package com.sun.forte4j.j2ee.ejbmodule.importejbjar;

import java.util.Objects;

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

	/** Keys of one bean and its interfaces are equal, so that reading the keys again keeps the bean's node. */
	public boolean equals(Object obj) {
		return obj instanceof EJBJarBeanKey && Objects.equals(ejbName, ((EJBJarBeanKey) obj).ejbName)
			&& Objects.equals(home, ((EJBJarBeanKey) obj).home) && Objects.equals(remote, ((EJBJarBeanKey) obj).remote);
	}

	public int hashCode() {
		return Objects.hashCode(ejbName);
	}

	/**
	 * Orders by bean name; obj is compared through its toString, whatever its type.
	 */
	public int compareTo(Object obj) {
		return toString().compareTo(obj.toString());
	}
}
