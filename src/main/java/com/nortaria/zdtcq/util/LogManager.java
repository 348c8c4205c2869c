package com.nortaria.zdtcq.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class LogManager {
	private static String logDir;
	private static LogManager instance = null;
	private ProcessLogThread logThread = null;
	private int pid;

	/**
	 * Private; the instance comes only from getInstance, which is not synchronized, so two threads
	 * making the first call at once could each create one.
	 */
	private LogManager(Context context) {
		initLogDir(context);
        pid = android.os.Process.myPid();
	}

	public static LogManager getInstance(Context context) {
		if (instance == null) {
			instance = new LogManager(context);
		}
		return instance;
	}

	public void stopLogging() {
		if (logThread != null) {
			logThread.stopRunning();
			logThread = null;
		}
	}

	public void initLogDir(Context context) {
		// External storage is used when mounted, otherwise the app's private files directory; both
		// end in VTD_LOG.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "VTD_LOG";
		} else {
			logDir = context.getFilesDir().getAbsolutePath() + File.separator + "VTD_LOG";
		}
		File file = new File(logDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
}
