/*
 * Stand-in for javadocking's LAF (not served by Maven Central): a named look and feel,
 * supported when UIManager lists its class among the installed look and feels.
 */
package com.javadocking.util;

import javax.swing.UIManager;

public class LAF {
	private final String className;
	private boolean selected;

	public LAF(String name, String className, String theme) {
		this.className = className;
	}

	public boolean isSupported() {
		for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
			if (info.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	public String getClassName() {
		return className;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
