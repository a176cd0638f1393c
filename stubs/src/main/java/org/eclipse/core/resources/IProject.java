/*
 * Stand-in for the IDE's workspace project (see ResourcesPlugin).
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IProject extends IResource {

	public void create(IProgressMonitor monitor) throws CoreException;

	public boolean isOpen();

	public void open(IProgressMonitor monitor) throws CoreException;

}
