/*
 * Logs messages and times steps while logging is switched on. Each message is sent to Android's
 * Log and also kept in memory as a timestamped item. The level shortcuts all go through the two
 * print methods. The getText variants render the kept items, either all of them or filtered by tag
 * or level. saveTo writes that text to a stream, and email hands it to a share chooser, as a file
 * on external storage when that is mounted or as inline text otherwise. The kept items and time
 * marks are static, shared by all callers, and grow until reset clears them.
 */
package com.Aries.share.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 日志记录工具类
 */
public class YLog {

	//日志文件名
	public static final String FILE_LOG = "ylog.txt";
	/**
	 * Tag under which email failures are written to Android's Log.
	 */
	public static final String TAG = "Debug";
	
	//默认的输出Tag
	public static final String DEFAULT_TAG = "UT";
	public static final String DEFAULT_GROUP = "UG";

	/**
	 * Start times keyed by tag; filled only by recordTime while logging is on, read and optionally
	 * removed by timeElapse.
	 */
	private static Hashtable<String, Long> sTimeRecorder = new Hashtable<String, Long>();
	/**
	 * Every item printed while logging was on, in call order; it is only emptied by reset.
	 */
	private static ArrayList<Item> sItems = new ArrayList<Item>();
	/**
	 * Off by default, so nothing is logged, kept or timed until setLogOn(true) is called.
	 */
	private static boolean sLogOn = false;

	/**
	 * One kept log entry; its fields are package-visible so the filters below can read the tag and
	 * level directly.
	 */
	public static class Item {
		long mTime;
		int mLevel;
		String mTag;
		String mContent;
		Exception mException;
		
		public static final Item createInstance(String tag, int level, String content, Exception e) {
			Item item = new Item();
			item.mTime = System.currentTimeMillis();
			item.mLevel = level;
			item.mTag = tag;
			item.mContent = content;
			item.mException = e;
			return item;
		}

		/**
		 * Renders a newline, an optional [time][tag] header, a newline, the content, two newlines,
		 * then the exception's stack trace if there is one; e.g. with both flags false and content
		 * "x" the result is "\n\nx\n\n".
		 */
		public String toString(boolean withTime, boolean withTag) {
			StringBuffer buf = new StringBuffer();
			buf.append('\n');
			if (withTime) {
				buf.append('[');
				buf.append(DateFormat.format("yyyy-MM-dd HH:mm:ss", mTime));
				buf.append(']');
			}
			if (withTag) {
				buf.append('[');
				buf.append(mTag);
				buf.append(']');
			}
			buf.append('\n');
			buf.append(mContent);
			buf.append('\n');
			buf.append('\n');
			if (mException != null) {
				// The trace is printed into a byte buffer through a PrintWriter and flushed before
				// decoding; without the flush, buffered text could be missing from the result.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				PrintWriter pw = new PrintWriter(bos);
				mException.printStackTrace(pw);
				pw.flush();
				try {
					String text = new String(bos.toByteArray(), "utf-8");
					buf.append(text);
				} catch (Exception e) {
					/* ignored */}
			}
			return buf.toString();
		}
	}

	public static final void setLogOn(boolean state) {
		sLogOn = state;
	}

	/**
	 * Overwrites any earlier mark for the same tag; nothing is recorded while logging is off.
	 */
	public static final void recordTime(String tag) {
		if (sLogOn) {
			sTimeRecorder.put(tag, System.currentTimeMillis());
		}
	}

	/**
	 * 未记录时返回-1
	 * @param tag
	 * @return
	 */
	public static final long timeElapse(String tag) {
		return timeElapse(tag, true);
	}
	
	/**
	 * Returns the milliseconds since recordTime for this tag, or -1 if there is no mark, which
	 * covers every tag timed while logging was off. E.g. a mark at 1000 and a call at 1250 give
	 * 250. With removeRecord false the mark stays, so later calls measure from the same start.
	 */
	public static final long timeElapse(String tag, boolean removeRecord) {
		long elapse;
		Long startTime = sTimeRecorder.get(tag);
		if (startTime == null) {
			elapse = -1;
		} else {
			elapse = System.currentTimeMillis() - startTime;
			if (removeRecord) {
				sTimeRecorder.remove(tag);
			}
		}
		return elapse;
	}

	/**
	 * 按照常量TAG打印出v信息
	 * @param msg
	 */
	public static final void v(String msg) {
		print(DEFAULT_TAG, Log.VERBOSE, msg);
	}
	
	/**
	 * 输出v信息
	 * @param tag
	 * @param msg
	 */
	public static final void v(String tag, String msg) {
		print(tag, Log.VERBOSE, msg);
	}

	/**
	 * 按照常量tag打印信息
	 * @param msg
	 */
	public static final void d(String msg) {
		print(DEFAULT_TAG, Log.DEBUG, msg);
	}

	/**
	 * 输出信息
	 * @param tag
	 * @param msg
	 */
	public static final void d(String tag, String msg) {
		print(tag, Log.DEBUG, msg);
	}

	/**
	 * 输出i信息
	 * @param tag
	 * @param msg
	 */
	public static final void i(String tag, String msg) {
		print(tag, Log.INFO, msg);
	}

	/**
	 * 按照默认常量打印信息
	 * @param msg
	 */
	public static final void w(String msg) {
		print(DEFAULT_TAG, Log.WARN, msg);
	}

	/**
	 * 输出w信息
	 * @param tag
	 * @param msg
	 */
	public static final void w(String tag, String msg) {
		print(tag, Log.WARN, msg);
	}

	/**
	 * 输出w信息及异常
	 * @param tag 用于区分
	 * @param msg
	 * @param tr
	 */
	public static final void w(String tag, String msg, Exception tr) {
		print(tag, Log.WARN, msg, tr);
	}

	/**
	 * 用默认tag输出信息
	 * @param msg
	 */
	public static final void e(String msg) {
		print(DEFAULT_TAG, Log.ERROR, msg);
	}

	/**
	 * 输出错误信息
	 * @param tag
	 * @param msg
	 */
	public static final void e(String tag, String msg) {
		print(tag, Log.ERROR, msg);
	}

	/**
	 * 输出e信息及异常
	 * @param tag
	 * @param msg
	 * @param tr 异常
	 */
	public static final void e(String tag, String msg, Exception tr) {
		print(tag, Log.ERROR, msg, tr);
	}

	/**
	 * 是否允许打印日志
	 * @return
	 */
	public static final boolean isLogOn() {
		return sLogOn;
	}

	/**
	 * 打印日志
	 * @param tag
	 * @param level
	 * @param msg
	 */
	public static final void print(String tag, int level, String msg) {
		if (sLogOn) {
			Item item = Item.createInstance(tag, level, msg, null);
			sItems.add(item);
			switch (level) {
			case Log.VERBOSE:
				Log.v(tag, msg);
				break;
			case Log.DEBUG:
				Log.d(tag, msg);
				break;
			case Log.INFO:
				Log.i(tag, msg);
				break;
			case Log.WARN:
				Log.w(tag, msg);
				break;
			case Log.ERROR:
				Log.e(tag, msg);
				break;
			case Log.ASSERT:
				break;
			}
		}
	}

	/**
	 * 打印日志及异常
	 * @param tag
	 * @param level
	 * @param msg
	 * @param tr
	 */
	public static final void print(String tag, int level, String msg, Exception tr) {
		// Same as the three-argument form, but the exception is kept with the item and passed on
		// to Android's Log.
		if (sLogOn) {
			Item item = Item.createInstance(tag, level, msg, tr);
			sItems.add(item);
			switch (level) {
			case Log.VERBOSE:
				Log.v(tag, msg, tr);
				break;
			case Log.DEBUG:
				Log.d(tag, msg, tr);
				break;
			case Log.INFO:
				Log.i(tag, msg, tr);
				break;
			case Log.WARN:
				Log.w(tag, msg, tr);
				break;
			case Log.ERROR:
				Log.e(tag, msg, tr);
				break;
			case Log.ASSERT:
				break;
			}
		}
	}

	/**
	 * 清空现有的map和arraylist
	 */
	public static final void reset() {
		sTimeRecorder.clear();
		sItems.clear();
	}

	/**
	 * 通过TAG筛选出符合条件的item
	 * @param tag
	 * @return
	 */
	private static final ArrayList<Item> filterByTag(String tag) {
		ArrayList<Item> items = new ArrayList<Item>();
		for (Item item : sItems) {
			// Exact, case-sensitive tag comparison.
			if (item.mTag.equals(tag)) {
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * 通过日志级别做筛选
	 * @param level
	 * @return
	 */
	private static final ArrayList<Item> filterByLevel(int level) {
		ArrayList<Item> items = new ArrayList<Item>();
		for (Item item : sItems) {
			if (item.mLevel == level) {
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * 获取文本信息
	 * @param items
	 * @param withTime
	 * @param withTag
	 * @return
	 */
	private static final String getText(ArrayList<Item> items, boolean withTime, boolean withTag) {
		// Concatenates the items in the order they were kept; an empty list gives an empty string.
		StringBuffer buf = new StringBuffer();
		for (Item item : items) {
			buf.append(item.toString(withTime, withTag));
		}
		return buf.toString();
	}

	/**
	 * 获取所有日志文本
	 * @return
	 */
	public static final String getText() {
		return getText(sItems, true, true);
	}

	/**
	 * 获取所有日志文本
	 * @param withTime
	 * @param withTag
	 * @return
	 */
	public static final String getText(boolean withTime, boolean withTag) {
		return getText(sItems, withTime, withTag);
	}

	/**
	 * 获取通过tag筛选后的日志文本
	 * @param tag
	 * @param withTime
	 * @param withTag
	 * @return
	 */
	public static final String getText(String tag, boolean withTime, boolean withTag) {
		return getText(filterByTag(tag), withTime, withTag);
	}

	/**
	 * 获取通过级别筛选后的日志文本
	 * @param level
	 * @param withTime
	 * @param withTag
	 * @return
	 */
	public static final String getText(int level, boolean withTime, boolean withTag) {
		return getText(filterByLevel(level), withTime, withTag);
	}

	/**
	 * 将字符窜保存到os文件输出流中
	 * @param os
	 * @param text
	 */
	public static final void saveTo(OutputStream os, String text) {
		// The writer encodes with the platform default charset and is flushed but not closed, so
		// the caller still owns the stream and must close it.
		PrintWriter writer = new PrintWriter(os);
		writer.print(text);
		writer.flush();
	}

	/**
	 *  将日志追加到输出流中
	 * @param os
	 */
	public static final void saveTo(OutputStream os) {
		// Writes every kept item with time and tag headers.
		saveTo(os, getText());
	}

	/**
	 * 通过邮件发送所有日志
	 * @param ctx
	 * @param title
	 */
	public static final void email(Context ctx, String title) {
		email(ctx, title, getText());
	}

	/**
	 * 发送邮箱ByEmail
	 * @param ctx 上下文
	 * @param title 邮件标题
	 * @param text 邮件内容
	 */
	public static final void email(Context ctx, String title, String text) {
		try {
			boolean sd = false;
			String state = android.os.Environment.getExternalStorageState();
			// Only when external storage is mounted is the text written to a file and attached;
			// otherwise it goes into the message body.
			if (state.equals(android.os.Environment.MEDIA_MOUNTED)) // 判断sd卡是否存在
			{
				sd = true;
			}
			Intent it = new Intent(Intent.ACTION_SEND);
			it.putExtra(Intent.EXTRA_SUBJECT, title);
			if (sd) {
				File f = android.os.Environment.getExternalStorageDirectory();
				if (!f.exists()) {
					boolean b = f.mkdir();
					if (!b) {
						Toast.makeText(ctx, "Create directory on sd-card failed!", Toast.LENGTH_LONG).show();
					}
				}
				// The name is always ylog.txt, so each call overwrites the previous file and the
				// type chosen below is text/plain.
				String outputFile = f.toString() + "/" + FILE_LOG;
				File file = new File(outputFile);
				OutputStream os = new FileOutputStream(file);
				try {
					// Encoded as UTF-8; the finally block closes the stream even if the write
					// fails, and the outer catch then logs the failure and the chooser is not
					// opened.
					byte[] bs = text.getBytes("utf-8");  
					os.write(bs);
				} finally {
					os.close();
				}
				it.putExtra(Intent.EXTRA_TEXT, "");
				it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				if (file.getName().endsWith(".gz")) {
					it.setType("application/x-gzip");
				} else if (file.getName().endsWith(".txt")) {
					it.setType("text/plain");
				} else {
					it.setType("application/octet-stream");
				}
			} else {
				it.setType("plain/text");
				it.putExtra(Intent.EXTRA_TEXT, text);
			}
			// The title doubles as the chooser prompt; any exception raised in this method is
			// logged under TAG and swallowed.
			ctx.startActivity(Intent.createChooser(it, title));
		} catch (Exception e) {
			Log.e(TAG, "send email failed", e);
		}
	}
}
