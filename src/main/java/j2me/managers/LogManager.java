package j2me.managers;

import j2me.modules.Log;

import java.util.Vector;

/**
 * The simulator's event log, oldest first. AppController adds to it and LogListPanel shows it.
 */
public class LogManager {

	private static LogManager instance;

	private Vector logs = new Vector();

	public static LogManager getInstance() {
		if (instance == null)
			instance = new LogManager();
		return instance;
	}

	public Vector getLogs() {
		return logs;
	}

	public void add(Log log) {
		logs.add(log);
	}

	public void clear() {
		logs.removeAllElements();
	}
}
