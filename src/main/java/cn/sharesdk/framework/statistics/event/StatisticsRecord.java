/*
 * Event record that serializes itself as one pipe-separated line: base fields, type, event name,
 * tag, a bracketed URL list, encoded content, rawExtra and encoded extra. count and sendTime are
 * static, so every instance reads and updates the same counter and send time through the
 * overridden hooks.
 */
package cn.sharesdk.framework.statistics.event;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import cn.sharesdk.framework.utils.ShareLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class StatisticsRecord extends StatisticsBase {

	private static int count = 0;
	private static long sendTime = 0;
	public String eventName;
	public String tag;
	public ContentData data = new ContentData();
	public int type;
	public String extra;
    public String[] urls;

	@Override
	protected void setSendTime(long time) {
		sendTime = time;
	}

	@Override
	protected String getCategory() {
		return "";
	}

	@Override
	protected int getTimeout() {
		return 5000;
	}

	@Override
	protected int getMaxCount() {
		return 30;
	}

	@Override
	protected long getCount() {
		return count;
	}

	@Override
	protected long getTime() {
		return sendTime;
	}

	@Override
	protected void increaseCount() {
		count++;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(super.toString());
		builder.append('|').append(type);
		builder.append('|').append(eventName);
		// 事件标签
		String vTag = "";
		if (!TextUtils.isEmpty(tag)) {
			vTag = tag;
		}
		builder.append('|').append(vTag);

        String vUrl = "";
        if(urls != null && urls.length > 0) {
            // URLs a and b become ["a","b"]; a null or empty array leaves the field empty.
            vUrl = "[\"" + TextUtils.join("\",\"", urls) + "\"]";
        }
		builder.append('|').append(vUrl);
		builder.append('|');
		if (data != null) {
			String content = data.toString();
			// 加密
			try {
				// Takes the first 16 characters of the inherited encryptKey; a shorter key throws
				// and the catch leaves this field empty. The bytes from b.b.a are then
				// Base64-encoded.
				String ath = encryptKey
						.substring(0, 16);
				byte[] rawAES = com.mob.tools.b.b.a(ath, content);
				// Base64 flag 0 inserts line breaks, and they are stripped so the record stays on
				// one line.
				content = Base64.encodeToString(rawAES, 0);
				if (content.contains("\n")) {
					content = content.replace("\n", "");
				}
				builder.append(content);
			} catch (Throwable t) {
				ShareLogger.getInstance().w(t);
			}
		}
		// The separator is appended even when data is null or encoding failed, so the field count
		// stays fixed.
		builder.append('|');

        if(!TextUtils.isEmpty(rawExtra)) {
            builder.append(rawExtra);
        }

		builder.append('|');
		// 备用字段
		if (!TextUtils.isEmpty(extra)) {
			try {
				String ath = encryptKey
						.substring(0, 16);
				byte[] rawAES = com.mob.tools.b.b.a(ath, extra);
				String s = Base64.encodeToString(rawAES, 0);
				if (!TextUtils.isEmpty(s) && s.contains("\n")) {
					s = s.replace("\n", "");
				}
				builder.append(s);
			} catch (Throwable t) {
				ShareLogger.getInstance().w(t);
			}
		}
		return builder.toString();
	}

	public static class ContentData {
		public String title = "";
		public ArrayList<String> urls = new ArrayList<String>();
		public ArrayList<String> images = new ArrayList<String>();
		public ArrayList<String> files = new ArrayList<String>();
		public ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		public String text;
		public HashMap<String, Object> attachments;

		@Override
		public String toString() {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
				// Carriage returns and line feeds are removed and the result is written back into
				// text, so calling toString changes the object.
				text = text.trim().replaceAll("\r", "");
				text = text.trim().replaceAll("\n", "");
				text = text.trim().replaceAll("\r\n", "");
			}
			// text may be null and url is always present, while imgs is added only when non-empty;
			// files and bitmaps are never put in the map.
			hashMap.put("text", text);
			hashMap.put("url", urls);
			if (images != null && images.size() > 0) {
				hashMap.put("imgs", images);
			}
			if (attachments != null) {
				com.mob.tools.b.f json = new com.mob.tools.b.f();
				// The result of f.a on attachments is stored as a String under attch, inside the
				// outer map.
				String attch = json.a(attachments);
				hashMap.put("attch", attch);
			}
			com.mob.tools.b.f json = new com.mob.tools.b.f();
			return json.a(hashMap);
		}

	}

}
