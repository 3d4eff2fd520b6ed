package com.sun.forte4j.j2ee.ejbmodule.importejbjar;

import com.sun.forte4j.j2ee.ejbmodule.LogFlags;

import java.util.ArrayList;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.RequestProcessor;

/**
 * Children of a bean node: the nodes of its home and remote interfaces.
 */
class EJBJarBeanChildren extends Children.Keys {
	/**
	 *Constructor for the EJBJarBeanChildren object
	 *
	 *@param theKids       the key of the bean
	 */
	EJBJarBeanChildren(EJBJarBeanKey theKids) {
		// A single key; createNodes turns it into at most two nodes, home and remote.
		setKeys(new Object[]{theKids});
	}

	protected Node[] createNodes(Object obj) {
		if (LogFlags.debug)
			LogFlags.lgr.putLine(
					7,
					LogFlags.module,
					6,
					1,
					"EJB Jar Loader DO: In CreateNodes ");
		ArrayList theNodes = new ArrayList();
		addFOtoList(theNodes, ((EJBJarBeanKey) obj).getHome());
		addFOtoList(theNodes, ((EJBJarBeanKey) obj).getRemote());
		// Empty when both interfaces are null or have no data object.
		return (Node[]) theNodes.toArray(new Node[theNodes.size()]);
	}

	/**
	 *Adds the node for the given file to the list
	 *
	 *@param nodes  the list of nodes
	 *@param fo     the interface file, may be null
	 */
	private void addFOtoList(ArrayList nodes, FileObject fo) {
		if (fo == null)
			return;
		try {
			Node delegate = DataObject.find(fo).getNodeDelegate();
			Children children = delegate.getChildren();
			// wait for an empty task on the request processor before looking up the child node
			RequestProcessor.postRequest(new Runnable() {
				public void run() {
				}
			}, 210, 1).waitFinished();
			// The interface child is found by file name. A clone is added because a node can have
			// only one parent.
			Node deligateChild = children.findChild(fo.getName());
			if (deligateChild != null)
				nodes.add(deligateChild.cloneNode());
			else {
				if (LogFlags.debug)
					LogFlags.lgr.putLine(
							7,
							LogFlags.module,
							6,
							1,
							"EJB Jar Loader DO: COULD NOT FIND INTERFACE  for " + fo.getPath());
				// If the child is not found, a clone of the whole file node is shown instead.
				if (delegate != null) {
					nodes.add(delegate.cloneNode());
					if (LogFlags.debug)
						LogFlags.lgr.putLine(
								7,
								LogFlags.module,
								6,
								1,
								"EJB Jar Loader DO: Found Node for " + fo.getPath());
				}
			}
		}
		catch (DataObjectNotFoundException e) {
			// A file without a data object is skipped and only logged in debug mode.
			if (LogFlags.debug)
				LogFlags.lgr.putLine(
						7,
						LogFlags.module,
						6,
						1,
						"EJB Jar Loader DO: Data Object Not found Exception on:  " +
						fo.getPath());
		}
	}

}
