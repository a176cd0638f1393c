/*
 * Stand-in for the IDE's workspace root (see ResourcesPlugin): hands out projects by name.
 */
package org.eclipse.core.resources;

public interface IWorkspaceRoot {

	public IProject getProject(String name);

}
