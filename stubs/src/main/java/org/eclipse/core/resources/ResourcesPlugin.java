/*
 * Stand-in for the IDE's workspace, which the served bundle only gives inside a running IDE: each
 * project is a folder under the workspace root folder, named by the system property
 * "workspace.root" (the current folder by default). A project is open while its folder exists, and
 * as files are written straight into that folder there is nothing to refresh.
 */
package org.eclipse.core.resources;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public final class ResourcesPlugin {

	public static IWorkspace getWorkspace() {
		return () -> name -> new FolderProject(new File(System.getProperty("workspace.root", "."), name));
	}

	private static class FolderProject implements IProject {

		private final File folder;

		FolderProject(File folder) {
			this.folder = folder;
		}

		public boolean exists() {
			return folder.isDirectory();
		}

		public void create(IProgressMonitor monitor) throws CoreException {
			if (!folder.mkdirs()) {
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", "Cannot create " + folder));
			}
		}

		public boolean isOpen() {
			return exists();
		}

		public void open(IProgressMonitor monitor) throws CoreException {
			if (!exists()) {
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", "No project at " + folder));
			}
		}

		public IPath getLocation() {
			return new Path(folder.getAbsolutePath());
		}

		/**
		 * Empty here, unlike Eclipse, which syncs the workspace with the file system.
		 */
		public void refreshLocal(int depth, IProgressMonitor monitor) {
		}

	}

}
