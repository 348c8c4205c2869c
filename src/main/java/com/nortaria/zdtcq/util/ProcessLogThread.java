/*
 * Runs a shell command on its own thread and appends each non-empty output line that contains
 * keyword to a file, with the current time in front. This goes on until stopRunning is called or
 * the output ends, and then the process, reader and file are released.
 */
package com.nortaria.zdtcq.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class ProcessLogThread extends Thread {
	
	private Process process;
	private BufferedReader reader;
	private boolean running;
	private String keyword;
	String command;
	private FileOutputStream output;

	/**
	 * Opens output for appending; the thread is ready to start.
	 */
	ProcessLogThread(String command, String keyword, File outputFile) throws FileNotFoundException {
		this.command = command;
		this.keyword = keyword;
		// Append mode lets repeated captures on the same day add to one file.
		this.output = new FileOutputStream(outputFile, true);
		this.running = true;
	}
	
	/**
	 * 通过stopRunning()方法来停止线程
	 */
	public void stopRunning() {
		this.running = false;
	}

	@Override
	public void run() {
		try {
			process = Runtime.getRuntime().exec(command);
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			String line = null;
			// readLine blocks, so a stop request takes effect only when the next line arrives or
			// the stream ends.
			while(running && ((line = reader.readLine()) != null)) {
				if(!running) {
					break;
				}
				if(line.length() == 0) {
					continue;
				}
				// This is a plain substring match. LogManager passes its pid, so any line that
				// contains those digits anywhere is kept.
				if(output != null && line.contains(keyword)) {
					output.write((TimeUtil.now() + "  " + line + "\n").getBytes());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(process != null) {
				process.destroy();
				process = null;
			}
			if(reader != null) {
				try {
					reader.close();
					reader = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				output = null;
			}
		}
	}
}
