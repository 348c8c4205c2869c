/*
 * Single shared instance that picks a VTD_LOG folder, on external storage when it is mounted and
 * in the app's files directory otherwise. It starts or stops a ProcessLogThread that copies this
 * process's logcat lines into a per-day file in that folder.
 */
package com.nortaria.zdtcq.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;

public class LogManager {
	private static String logDir;
	private static LogManager instance = null;
	private ProcessLogThread logThread = null;
	private int pid;

	private LogManager(Context context) {
		initLogDir(context);
        pid = android.os.Process.myPid();
	}

	public static LogManager getInstance(Context context) {
		// The first caller's context fixes the log folder, and later contexts are ignored.
		if (instance == null) {
			instance = new LogManager(context);
		}
		return instance;
	}

	/**
	 * Starts copying this process's logcat lines to VTD_LOG/<date>.log, unless a capture is
	 * already running. Without a logcat command the thread ends by itself.
	 */
	public void startLogging() {
		if (logThread != null && logThread.isAlive()) {
			return;
		}
		try {
			logThread = new ProcessLogThread("logcat -v time", String.valueOf(pid),
					new File(logDir, TimeUtil.today() + ".log"));
			logThread.start();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Cleared so that the next startLogging call tries again.
			logThread = null;
		}
	}

	public void stopLogging() {
		if (logThread != null) {
			// This only sets a flag. The thread ends after its next logcat line or at end of
			// stream, so it can outlive this call.
			logThread.stopRunning();
			logThread = null;
		}
	}

	public void initLogDir(Context context) {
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
