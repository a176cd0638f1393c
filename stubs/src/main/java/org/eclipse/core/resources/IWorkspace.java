/*
 * Stand-in for the IDE's workspace (see ResourcesPlugin): only its root is asked for.
 */
package org.eclipse.core.resources;

public interface IWorkspace {

	public IWorkspaceRoot getRoot();

}
