/*
 * Runs one shell command through sh, or through su when execMode is 2, and returns its standard
 * output with the lines joined without separators, or null if starting or waiting on the process
 * fails. execWithStdin writes the command to the shell's standard input, while execCommand puts it
 * on the exec line itself. checkRoot tries both routes with su and an echo, reporting root only
 * when the output matches.
 */
package com.zalletia.escreen.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShellHelper {
	private ShellHelper() {
	}

	/**
	 * The command text goes to the shell's stdin; closing the stream ends its input, so the shell
	 * runs the command and exits.
	 */
	public static String execWithStdin(String cmd, int execMode) {
		// Runtime.exec splits on whitespace, so the trailing newline is dropped and su gets - as
		// its only argument.
		String runCmd = "sh\n";
		if (execMode == 2) {
			runCmd = "su -\n";
		}
		BufferedReader reader = null;
		try {
			Process proc = Runtime.getRuntime().exec(runCmd);
			proc.getOutputStream().write(cmd.getBytes());
			proc.getOutputStream().flush();
			proc.getOutputStream().close();
			InputStream input = proc.getInputStream();
			InputStreamReader inputReader = new InputStreamReader(input);
			reader = new BufferedReader(inputReader);
			StringBuilder sb = new StringBuilder();
			String line;
			// All output is read before waitFor, and lines are joined with nothing between them,
			// so output a then b returns ab.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			// The exit code is only logged; a failing command still returns whatever it printed.
			if (proc.waitFor() == 0) {
				Log.i("ShellHelper", "shellCmd() done");
			} else {
				Log.i("ShellHelper", "shellCmd() process.waitFor");
			}
			reader.close();
			inputReader.close();
			input.close();
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean checkRoot() {
		String[] paths = { "/system/bin/su", "/system/xbin/su", "/system/bin/bb/su", "/system/xbin/bb/su" };
		// Found su binaries are only logged; the result rests on the echo test below.
		for (String path : paths) {
			if (fileExists(path)) {
				Log.i("ShellHelper", "testSu() found" + path + " filesize=" + fileSize(path));
			}
		}

		String result = execCommand("echo testsu123", 2);
		// Root counts only if su ran the echo and printed the marker, ignoring surrounding
		// whitespace and case; the stdin route is tried only when the argument route fails.
		if (result == null || !result.trim().equalsIgnoreCase("testsu123")) {
			result = execWithStdin("echo testsu123", 2);
			if (result == null || !result.trim().equalsIgnoreCase("testsu123")) {
				result = null;
			}
		}
		Log.i("ShellHelper", String.valueOf(result != null));
		return result != null;
	}

	public static boolean fileExists(String filename) {
		File file = new File(filename);
		return file.exists();
	}

	/**
	 * Length in bytes as text, or 0 when the file is missing.
	 */
	private static String fileSize(String filename) {
		File file = new File(filename);
		String size = "0";
		if (file.exists()) {
			size = String.valueOf(file.length());
		}
		return size;
	}

	public static String execCommand(String cmd, int execMode) {
		String runCmd = "sh ";
		if (execMode == 2) {
			runCmd = "su ";
		}
		BufferedReader reader = null;
		try {
			// Runtime.exec(String) splits on whitespace without shell quoting, so quoted arguments
			// in cmd are split too.
			Process proc = Runtime.getRuntime().exec(runCmd + cmd);
			InputStream input = proc.getInputStream();
			InputStreamReader inputReader = new InputStreamReader(input);
			reader = new BufferedReader(inputReader);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			if (proc.waitFor() == 0) {
				Log.i("ShellHelper", "shellCmd() done");
			} else {
				Log.i("ShellHelper", "shellCmd() process.waitFor");
			}
			reader.close();
			inputReader.close();
			input.close();
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
}
