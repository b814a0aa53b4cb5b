/*
 * Static helpers for the SDK that share no state apart from the two log switches, the single toast
 * and the push-list preferences. Config strings are looked up by resource name through MYResource
 * and come back empty when missing. The device ID is created once and then read from preferences.
 * The saved push list is one JSON string under a single key in its own preferences file, always
 * read and written as a whole.
 */
package com.melrorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.melrorio.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK 工具类：日志开关、设备与渠道信息、网络检查、请求数据的DES加密、时间、推送列表存储和界面小工具。
 * 游戏名、渠道、渠道ID和微信参数都来自应用自己的资源 res/values/ariessdk_config.xml。
 */
public class LogUtils {

	/**
	 * Both switches default to off, so log and logE print nothing until a caller sets them.
	 */
	public static boolean logSwitch = false; // 普通日志开关
	public static boolean logSwitchE = false; // 错误日志开关

	/** 请求数据DES加密所用的密钥（服务端用同一密钥解密）。 */
	public static final String DES_KEY = "MelroRio";

	private static final String PUSH_FILE = "ariessdk_push"; // 本地推送列表的存储名
	private static Toast toast;

	public static void log(String tag, String msg) {
		if (logSwitch) {
			// Prefixing an empty string turns a null message into the text "null".
			Log.i(tag, "" + msg);
		}
	}

	public static void logE(String tag, String msg) {
		if (logSwitchE) {
			Log.e(tag, "" + msg);
		}
	}

	private static String getConfig(Context context, String name) {
		// An ID of 0 means the resource is absent and maps to an empty string, so getString is
		// never called with it.
		int id = MYResource.getIdByName(context, "string", name);
		return id == 0 ? "" : context.getString(id);
	}

	public static String getAriesGameName(Context context) {
		return getConfig(context, "ariessdk_game");
	}

	public static String getAriesChannel(Context context) {
		return getConfig(context, "ariessdk_channel");
	}

	public static String getAriesChannelID(Context context) {
		return getConfig(context, "ariessdk_channel_id");
	}

	public static String getWXAppId(Context context) {
		return getConfig(context, "ariessdk_wx_app_id");
	}

	public static String getWXAppSecret(Context context) {
		return getConfig(context, "ariessdk_wx_app_secret");
	}

	/** 应用的 versionCode。 */
	public static int getAriesVersion(Context context) {
		try {
			// Any failure in the package lookup yields 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 设备唯一标识：第一次生成后保存，以后一直使用同一个。 */
	public static String getDeviceID(Context context) {
		String id = SharedPreferencesUtils.getDeviceUUID(context);
		// A missing, empty or failure-marker value counts as no ID; a new random UUID with dashes
		// removed (32 hex characters) is stored, so later calls return the same value.
		if (id == null || id.equals("") || id.equals(SharedPreferencesUtils.FAILURE_STRING)) {
			id = UUID.randomUUID().toString().replace("-", "");
			SharedPreferencesUtils.setDeviceUUID(context, id);
		}
		return id;
	}

	public static String getAriesPhoneNum(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String num = tm.getLine1Number();
			// A null number and any exception, such as a SecurityException without phone
			// permission, both give an empty string.
			return num == null ? "" : num;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceUA(Context context) {
		return Build.MODEL;
	}

	public static String getCurrentAppPkg(Context context) {
		return context.getPackageName();
	}

	public static String getSDPath(Context context) {
		// Falls back to the app's internal files directory when external storage is not mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return context.getFilesDir().getAbsolutePath();
	}

	/** 把 assets 下的目录 assetDir 复制到 destDir；目录不存在时什么也不做。 */
	public static void CopyAssets(Context context, String assetDir, String destDir) {
		try {
			AssetManager am = context.getAssets();
			String[] files = am.list(assetDir);
			// An empty listing returns before any destination directory is created.
			if (files == null || files.length == 0) {
				return;
			}
			new File(destDir).mkdirs();
			for (String name : files) {
				InputStream in = am.open(assetDir + "/" + name);
				OutputStream out = new FileOutputStream(new File(destDir, name));
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
			}
		} catch (Exception e) {
			// Any exception ends the remaining copies and is only logged, so callers get no error
			// signal.
			logE("CopyAssets", e.getMessage());
		}
	}

	public static boolean checkNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * isDES 为 true 时用 DES 加密并转成十六进制字符串（可以直接放进 URL）；为 false 或数据为空时原样返回。
	 */
	public static String getEncryptedDESData(String data, boolean isDES) {
		if (!isDES || data == null || data.equals("")) {
			return data;
		}
		try {
			// ECB with PKCS5 padding makes the output a multiple of 8 bytes; a 5-byte input pads
			// to 8 bytes and gives 16 hex characters.
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(DES_KEY.getBytes("UTF-8"))));
			byte[] enc = cipher.doFinal(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : enc) {
				// Masking to 0..255 prints negative bytes as two uppercase hex digits instead of a
				// sign-extended value.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			logE("getEncryptedDESData", e.getMessage());
			// Failure returns null, unlike the disabled or empty case, which returns the input.
			return null;
		}
	}

	public static boolean isScreenOrientationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static int dipToPx(Context context, float dp) {
		float px = dp * context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero: 1.5 dp at density 2 gives 3.0 px, so 3; -1.25 px becomes
		// -1.75 and truncates to -1.
		return (int) (px >= 0 ? px + 0.5f : px - 0.5f);
	}

	/** 只保留一个提示：新的提示替换还在显示的旧提示。 */
	public static void showSingleToast(Context context, String msg) {
		if (toast != null) {
			toast.cancel();
		}
		// The application context keeps the static toast from holding on to an activity.
		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void hideKeyBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (view != null && imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 分数显示：一万以上写成“x.x万”，一亿以上写成“x.x亿”，其他原样。 */
	public static String SwitchDigit(Context context, String score) {
		try {
			// Example: 123456 gives 12.3万, 250000000 gives 2.5亿 and 9999 stays 9999; a null or
			// non-numeric score is returned unchanged through the catch.
			long value = Long.parseLong(score.trim());
			if (Math.abs(value) >= 100000000L) {
				return String.format(Locale.US, "%.1f亿", value / 100000000.0);
			} else if (Math.abs(value) >= 10000L) {
				return String.format(Locale.US, "%.1f万", value / 10000.0);
			}
			return String.valueOf(value);
		} catch (Exception e) {
			return score;
		}
	}

	public static String getCurrentYear() {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}

	public static String getCurrentMonth() {
		// Calendar months are zero-based, so January gives 1.
		return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
	}

	public static String getCurrentDay() {
		return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	}

	public static String getHHmmFromTimeStamp(String millis) {
		// Formats in the device's default time zone; a non-numeric string throws
		// NumberFormatException to the caller.
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(Long.parseLong(millis)));
	}

	public static String getHHmmssFromTimeStamp(String millis) {
		return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(Long.parseLong(millis)));
	}

	/** 读出保存的本地推送列表；没有时返回空列表。 */
	public static ArrayList<MelroRioPushBean> readPushArray(Context context) {
		ArrayList<MelroRioPushBean> list = new ArrayList<MelroRioPushBean>();
		SharedPreferences sp = context.getSharedPreferences(PUSH_FILE, Context.MODE_PRIVATE);
		try {
			// Nothing stored parses as an empty array; if parsing fails partway, the entries read
			// before the error are kept.
			JSONArray array = new JSONArray(sp.getString(PUSH_FILE, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				MelroRioPushBean bean = new MelroRioPushBean();
				bean.setPushTitle(o.optString("title"));
				bean.setPushContent(o.optString("content"));
				bean.setPushTime(o.optString("pushTime"));
				bean.setPushStartPkg(o.optString("pkg"));
				bean.setPushStartAct(o.optString("startAct"));
				list.add(bean);
			}
		} catch (Exception e) {
			logE("readPushArray", e.getMessage());
		}
		return list;
	}

	/**
	 * Replaces the whole stored list using the same keys that readPushArray reads; synchronized
	 * makes concurrent saves run one after another, and commit writes synchronously.
	 */
	public static synchronized void savePushArray(Context context, ArrayList<MelroRioPushBean> list) {
		JSONArray array = new JSONArray();
		try {
			for (MelroRioPushBean bean : list) {
				array.put(new JSONObject().put("title", bean.getPushTitle())
						.put("content", bean.getPushContent()).put("pushTime", bean.getPushTime())
						.put("pkg", bean.getPushStartPkg()).put("startAct", bean.getPushStartAct()));
			}
		} catch (Exception e) {
			// If building an entry fails, the entries built so far are still saved.
			logE("savePushArray", e.getMessage());
		}
		context.getSharedPreferences(PUSH_FILE, Context.MODE_PRIVATE).edit()
				.putString(PUSH_FILE, array.toString()).commit();
	}
}
