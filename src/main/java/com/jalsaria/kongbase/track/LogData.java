/*
 * Collects tracking fields as a string map through chained put calls, then send() hands the record
 * to a background dispatcher that logs it as JSON, passes it to the optional listener on the
 * kongbase Tracker and finally to the com.jalsaria.track Tracker. In track mode with a non-default
 * host configured, send() also appends the record to a file on external storage first. Put methods
 * need the map from the second constructor, since the no-argument one leaves params null.
 */
package com.jalsaria.kongbase.track;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.base.tools.GsonHelper;
import com.base.tools.BackgroundDispatcher;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.Key;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.Value;
import com.jalsaria.tools.DebugUtil;
import com.jalsaria.track.Tracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LogData {
	private HashMap<String, String> params;

	public LogData() {
	}

	public LogData(HashMap<String, String> params) {
		this.params = params;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public LogData putValue(Key key, Value value) {
		params.put(key.getName(), value.getValue());
		return this;
	}

	public LogData putInt(Key key, int value) {
		String keyName = key.getName();
		params.put(keyName, value + "");
		return this;
	}

	public LogData putBoolean(Key key, boolean value) {
		String keyName = key.getName();
		// Booleans are stored as "1" or "0", not "true" or "false".
		params.put(keyName, value ? "1" : "0");
		return this;
	}

	public LogData putLong(Key key, long value) {
		String keyName = key.getName();
		params.put(keyName, value + "");
		return this;
	}
	
	/**
	 * A null value is skipped, so any earlier value under this key stays.
	 */
	public LogData putString(Key key, String value) {
		String keyName = key.getName();
		if (value != null) {
			params.put(keyName, value);
		}
		return this;
	}

	public LogData putAll(Map<String, String> map) {
		params.putAll(map);
		return this;
	}

	public void send() {
		if(DebugUtil.isTrackMode(AppContextHolder.getInstance().getContext())) {
			// 调试模式下，若配置的主机不是默认主机，将日志写入log文件
			String mon = AppContextHolder.getInstance().getContext()
					.getSharedPreferences(
							"host_config",
							Context.MODE_PRIVATE).getString("host_url_2",
									null);
			// A missing setting (null) counts as the default host, so nothing is written.
			if(mon != null && !"api2.market.example".equals(mon.trim())) {
				writeToFile();
			}
		}
		// The file write, if any, is started before this, so it does not wait on dispatch.
		BackgroundDispatcher.getInstance().post(new Runnable() {
			@Override
			public void run() {
				dispatch();
			}
		});
	}

	private void dispatch() {
		DebugUtil.log(AppContextHolder.getInstance().getContext(), GsonHelper.getGson().toJson(this));
		com.jalsaria.kongbase.track.Tracker.LogCallback callback = com.jalsaria.kongbase.track.Tracker.getInstance().getListener();
		if (callback != null) {
			callback.onLog(this);
		}
		Context ctx = AppContextHolder.getInstance().getContext();
		Tracker.getInstance().track(ctx, this);
	}

	private void writeToFile() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"lkklog.txt");
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				// Opened in append mode on the caller's thread; the worker thread writes and
				// closes it.
				final FileOutputStream fos = new FileOutputStream(file, true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 获取trackType类型对应的key
						String trackTypeKey = params.get(Key.TRACKTYPE.getName());
						// 获取trackType类型
						String trackType = params.get(trackTypeKey);
						if (TextUtils.isEmpty(trackType)) {
							trackType = params.get(Key.URL.getName());
						}
						String trackJson = GsonHelper.getGson().toJson(LogData.this);
						// Each record reads "key : type", CRLF, then the JSON followed by ",&" as
						// a separator.
						byte[] bytes = (trackTypeKey + " : " + trackType + "\r\n" + trackJson + ",&").getBytes();
						try {
							fos.write(bytes);
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		
		}
	}
}
