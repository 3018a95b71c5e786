package j2me.managers;

import def.Intro.IntroPopUp;

/**
 * Started by ProjectFileManager.openFile: loads the chosen currentFile behind the intro's loading
 * popup, then runs the same licence check and studio opening as a project received from the server.
 */
class FileLoadTask implements Runnable {

	final ProjectFileManager projectFileManager;

	FileLoadTask(ProjectFileManager projectFileManager) {
		this.projectFileManager = projectFileManager;
	}

	public void run() {
		IntroPopUp.getInsatnce().openLoadingPopUp("");
		projectFileManager.openCurrentFile();
	}
}
