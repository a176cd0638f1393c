/*
 * Stand-in for the IDE's workspace resource (see ResourcesPlugin).
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Declares only three of Eclipse's many IResource methods.
 */
public interface IResource {

	public static final int DEPTH_ONE = 1;

	public boolean exists();

	public IPath getLocation();

	public void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException;

}
