/*
 * Appends event-tracking text to a per-day file in the app's external files directory, from a
 * single background thread. init must run before writeLog. It removes old event_track_log_ files
 * and creates the file for the current day. The file name is fixed when init runs, so entries
 * written after midnight still go to that day's file.
 */
package com.hy.sdk.track;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;

import core.SdkHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventTrackLogUtils {
	private static EventTrackLogUtils INSTANCE;
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();
	private Context mContext;
	private File mFile;

	public void writeLog(String content) {
		// The single-thread executor runs writes in the order they were submitted. Each write
		// opens the file in append mode, writes UTF-8 text and closes it, and a failure is only
		// printed.
		executorService.execute(() -> {
			try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(mFile, true), StandardCharsets.UTF_8)) {
				outputStreamWriter.write(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	public static EventTrackLogUtils getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EventTrackLogUtils();
		}
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		File externalFilesDir = mContext.getExternalFilesDir(null);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		String today = simpleDateFormat.format(new Date());
		// Delete log files older than three days
		for (File file : externalFilesDir.listFiles()) {
			if (file.getName().startsWith("event_track_log_") && file.getName().endsWith(".txt")) {
				try {
					// Characters 16 to 24 are the eight yyyyMMdd digits after the 16-character
					// prefix. The parsed date is midnight of that day, so a file dated three days
					// back reaches its cutoff at today's midnight and is deleted. Files from today
					// and the two days before it are kept.
					Date fileDate = simpleDateFormat.parse(file.getName().substring(16, 24));
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(fileDate);
					calendar.add(Calendar.DAY_OF_MONTH, 3);
					if (calendar.getTime().before(new Date())) {
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		mFile = new File(externalFilesDir, "event_track_log_" + today + ".txt");
		SdkHolder.state.logDebug("log_file_path:" + mFile);
		try {
			if (!mFile.exists()) {
				mFile.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
