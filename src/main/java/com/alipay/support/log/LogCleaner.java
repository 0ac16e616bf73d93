/*
 * Deletes old files from one log directory and keeps the newest. Files are ordered by name, and a
 * file named from the current date plus .log is never deleted. The newest file before that one is
 * kept too, unless the LogFilter accepts an error JSON built from its content. cleanOldLogs does
 * the work under the instance lock; startCleanThread runs it on a new thread through LogCleanTask,
 * which prints a JSONException instead of passing it on.
 */
package com.alipay.support.log;

import com.alipay.device.security.core.report.log.LogFilter;
import com.alipay.device.security.core.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogCleaner {
	private File logDir = null;

	private LogFilter filter = null;


	public LogCleaner(String logdir, LogFilter filter) {
		this.logDir = new File(logdir);
		this.filter = filter;
	}

	/**
	 * Wraps the message as JSON with an empty type field and the message as error; if building it
	 * fails, the result is an empty string.
	 */
	private static String toErrorJson(String errmsg) {
		JSONObject verified = new JSONObject();
		try {
			verified.put("type", "");
			verified.put("error", errmsg);
		} catch (Exception e) {

			return "";
		}
		return verified.toString();
	}

	private static void runClean(LogCleaner logCleaner) throws JSONException {
		logCleaner.cleanOldLogs();
	}

	private void startCleanThread() {
		new Thread(new LogCleanTask(this)).start();
	}

	static final class LogCleanTask implements Runnable {
		private final LogCleaner cleaner;

		LogCleanTask(LogCleaner cleaner) {
			this.cleaner = cleaner;
		}

		@Override
		public void run() {
			try {
				runClean(cleaner);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	final void cleanOldLogs() throws JSONException {
		synchronized (this) {
			if (null == this.logDir) {
				return;
			}
			if ((!this.logDir.exists()) || (!this.logDir.isDirectory())) {
				return;
			}
			String[] str = this.logDir.list();
			if (str.length == 0) {
				return;
			}
			List<String> logsList = new ArrayList<String>();
			for (String s : this.logDir.list()) {
				logsList.add(s);
			}
			Collections.sort(logsList);
			// After the name sort, the last name is taken as the newest log.
			String sLast = logsList.get(logsList.size() - 1);
			int loop = logsList.size();
			Calendar calendar = Calendar.getInstance();
			Date date = calendar.getTime();
			String preLog = new SimpleDateFormat("").format(date)
					+ ".log";
			// Example with a.log, b.log and the current-date file: sLast moves to b.log and loop
			// drops from 3 to 2.
			if (sLast.equals(preLog)) {
				if (logsList.size() < 2) {
					return;
				}
				sLast = logsList.get(logsList.size() - 2);
				loop--;
			}
			String errorJson = LogCleaner.toErrorJson(FileUtil.readFile(logDir.getAbsolutePath(), sLast));
			boolean accepted = filter.accept(errorJson);
			// a rejected newest old log is kept as well
			if (!accepted) {
				// Continuing the example, a rejected b.log makes loop 1, so only a.log is deleted;
				// an accepted one leaves loop at 2, so a.log and b.log both go.
				loop--;
			}
			// Only the first loop names are deleted, so the kept files at the end of the sorted
			// list are never reached; delete results are ignored.
			for (int i = 0; i < loop; i++) {
				String s = logsList.get(i);
				File f = new File(this.logDir, s);
				f.delete();
			}
		}
	}
}
