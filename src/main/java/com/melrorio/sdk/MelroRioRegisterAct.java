/*
 * Runs the e-mail registration screen. A tap on the confirm button checks the three fields in
 * order and shows the first problem as a toast. If all checks pass, requestRegisterPost builds an
 * XML or JSON body and queues it with DownloadTaskManager, naming this activity as the observer.
 * The reply arrives in downloadTaskUpdate, which reads a JSON array of name/value objects into the
 * static MelroRioUserMess fields. When hret is "0" it stores the userName field saved at tap time,
 * closes the log-in screen and finishes itself; otherwise it toasts the reply's detail.
 */
package com.melrorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;
import com.melrorio.utils.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class MelroRioRegisterAct extends Activity implements View.OnClickListener, DownloadObserver {
	private Context mContext;
	private MelroRioRegisterAct me;
	private RelativeLayout register_bottom_layout, register_top_layout, aries_register_loading_layout;
	private EditText account_register_email_edit, pw_register_passwd_edit, again_pw_register_passwd_edit;
	private Button pw_register_comfirm_button, register_back_btn;
	private ImageView register_close_btn;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = this;
		me = this;

		// Ids for the layout and for every view below come from MYResource.getIdByName, given a
		// resource type and a name.
		setContentView(MYResource.getIdByName(mContext, "layout", "ariessdk_single_register_h"));
		initView();
	}

	private void initView() {

		register_top_layout = findViewById(MYResource.getIdByName(mContext, "id",
				"register_top_layout"));
		register_bottom_layout = findViewById(MYResource.getIdByName(mContext, "id",
				"register_bottom_layout"));
		register_top_layout.setBackgroundResource(MYResource.getIdByName(mContext, "drawable",
				"ariessdk_corners_left_right_top_whtie_bg"));
		register_bottom_layout.setBackgroundResource(MYResource.getIdByName(mContext, "drawable",
				"ariessdk_corners_left_right_bottom_gray_bg"));

		aries_register_loading_layout = findViewById(MYResource.getIdByName(mContext, "id",
				"aries_register_loading_layout"));

		// The loading overlay's top margin is 35 dp when LogUtils reports portrait and -30 dp
		// otherwise, which pulls it up; setLayoutParams then applies the changed margins.
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) aries_register_loading_layout.getLayoutParams();
		if (LogUtils.isScreenOrientationPortrait(mContext)) {
			rl.setMargins(0, LogUtils.dipToPx(mContext, 35), 0, 0);

		} else {
			rl.setMargins(0, LogUtils.dipToPx(mContext, -30), 0, 0);

		}
		aries_register_loading_layout.setLayoutParams(rl);

		account_register_email_edit = findViewById(MYResource.getIdByName(mContext, "id",
				"account_register_email_edit"));
		pw_register_passwd_edit = findViewById(MYResource.getIdByName(mContext, "id",
				"pw_register_passwd_edit"));
		again_pw_register_passwd_edit = findViewById(MYResource.getIdByName(mContext, "id",
				"again_pw_register_passwd_edit"));

		pw_register_comfirm_button = findViewById(MYResource.getIdByName(mContext, "id",
				"pw_register_comfirm_button"));
		register_back_btn = findViewById(MYResource.getIdByName(mContext, "id", "register_back_btn"));

		register_close_btn = findViewById(MYResource.getIdByName(mContext, "id", "register_close_btn"));

		// All three buttons share this activity as their listener, and onClick tells them apart by
		// view id.
		pw_register_comfirm_button.setOnClickListener(this);
		register_back_btn.setOnClickListener(this);
		register_close_btn.setOnClickListener(this);

	}

	public void onClick(View v) {
		if (v.getId() == pw_register_comfirm_button.getId()) {
			// Kept in a field because downloadTaskUpdate saves it after a successful reply.
			userName = account_register_email_edit.getText().toString();
			String pw = pw_register_passwd_edit.getText().toString();
			String again_pw = again_pw_register_passwd_edit.getText().toString();
			String tips_text = "";
			boolean isTips = false;
			if (userName == null || userName.equals("")) {
				isTips = true;
				tips_text = "请输入邮箱地址";
			} else if (!LogUtils.isEmail(userName)) {
				isTips = true;
				tips_text = "请输入正确的邮箱格式";
			} else if (pw == null || pw.trim().equals("")) {
				isTips = true;
				tips_text = "请输入密码";
			} else if (again_pw == null || again_pw.trim().equals("")) {
				isTips = true;
				tips_text = "请输入确认密码";
			} else {
				if (pw.length() < 6 || again_pw.length() < 6) {
					isTips = true;
					tips_text = "密码不能少于六位";
				} else {
					if (!pw.equals(again_pw)) {
						isTips = true;
						tips_text = "两次密码输入不一致";
					}
				}
			}
			if (isTips) {
				LogUtils.showSingleToast(MelroRioRegisterAct.this, tips_text);
			} else {
				// The password goes into the request body escaped for its format (XML text or a
				// JSON string).
				requestRegisterPost(MelroRioRegisterAct.this, userName, pw);
				// The keyboard is hidden whether or not the task was queued.
				LogUtils.hideKeyBoard(MelroRioRegisterAct.this);
			}

		} else if (v.getId() == register_back_btn.getId() || v.getId() == register_close_btn.getId()) {
			finish();
		}
	}

	/**
	 * Does not call the superclass and reports every key as unhandled, so the activity's default
	 * key handling is skipped; the back and close buttons in onClick finish the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false; // 默认返回 false
	}

	/**
	 * Fields come in the same order in both formats: the head from MelroRioHttpParams built with
	 * the user name, then password, userua, detail "1" and o_type "json". Only the last JSON field
	 * passes true as the fourth argument.
	 */
	private void requestRegisterPost(Context context, String username, String password) {

		String postData = "";
		String userua = LogUtils.getDeviceUA(context);
		if (MelroRioHttpParams.isXmlData) {
			postData = "<args>" + MelroRioHttpParams.getRequestPostHead(context, username, MelroRioHttpParams.isXmlData)
					+ "<password>" + TextUtils.htmlEncode(password) + "</password>" + "<userua>" + userua + "</userua>" + "<detail>1</detail>"
					+ "<o_type>json</o_type>" + "</args>";
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context, username, MelroRioHttpParams.isXmlData)
					+ MelroRioHttpParams.getJsonStrFormat("password", password, false, false)
					+ MelroRioHttpParams.getJsonStrFormat("userua", userua, false, false)
					+ MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)
					+ MelroRioHttpParams.getJsonStrFormat("o_type", "json", false, true);
		}

		// The overlay shows only when the task was accepted, and downloadTaskUpdate hides it again
		// once a result comes back.
		boolean taskAdded = DownloadTaskManager.getInstance(context).addDownloadTask(
				MelroRioHttpParams.COMMON_URL + "userRegisterService", postData, this, true);
		if (taskAdded)
			aries_register_loading_layout.setVisibility(View.VISIBLE);

	}

	public void downloadImageUpdate(String filePath, int state, Object obj) {

	}

	/**
	 * All UI work here is posted to the main looper, so this method does not depend on which
	 * thread delivers the result.
	 */
	public void downloadTaskUpdate(String Url, String taskResult, int state) {

		LogUtils.logE("downloadTaskUpdate - Url", Url);
		LogUtils.logE("downloadTaskUpdate - taskResult", taskResult);
		LogUtils.logE("downloadTaskUpdate - state", state + "");

		// These defaults stand when the reply has no hret or detail, or when parsing fails before
		// reaching them. Any value read before a JSONException is kept.
		String hret = "1";
		String detail = "操作失败";
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {

				aries_register_loading_layout.setVisibility(View.GONE);
			}
		});
		try {
			if (taskResult != null) {
				JSONArray json_array = new JSONArray(taskResult);
				if (json_array != null) {
					// Each element must be an object with a name and a value. Names are trimmed,
					// and unmatched names are ignored. For
					// [{"name":"hret","value":"0"},{"name":"uid","value":"42"}], hret becomes "0"
					// and MelroRioUserMess.uid becomes "42".
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i).optString("name");
						if (name.trim().equals("loginAction")) {
							boolean value = json_array.getJSONObject(i).optBoolean("value");
						} else if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString("value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i).optString("value");

						} else if (name.trim().equals("uid")) {
							MelroRioUserMess.uid = json_array.getJSONObject(i).optString("value");

						} else if (name.trim().equals("nickname")) {
							MelroRioUserMess.nickname = json_array.getJSONObject(i).optString("value");

						} else if (name.trim().equals("head")) {
							MelroRioUserMess.headIconUrl = json_array.getJSONObject(i).optString("value");
						} else if (name.trim().equals("passport")) {
							MelroRioUserMess.passport = json_array.getJSONObject(i).optString("value");

						} else if (name.trim().equals("username")) {
							MelroRioUserMess.username = json_array.getJSONObject(i).optString("value");

						} else if (name.trim().equals("nickNameAction")) {
							boolean value = json_array.getJSONObject(i).optBoolean("value");
						} else if (name.trim().equals("sex")) {
							MelroRioUserMess.sex = json_array.getJSONObject(i).optString("value");

						} else if (name.trim().equals("bindMail")) {
							MelroRioUserMess.bindMail = json_array.getJSONObject(i).optString("value");

						} else if (name.trim().equals("lock")) {

						}

					}
				}

			} else {
				// An empty detail makes the failure toast fall back to its fixed text.
				hret = "1";
				detail = "";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only hret "0" counts as success. Any other value, including the default "1", takes the
		// failure branch.
		if (hret.trim().equals("0")) {
			SharedPreferencesUtils.setUserName(mContext, userName);

			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					try {
						Toast.makeText(mContext, "注册成功", Toast.LENGTH_LONG).show();
						MelroRioUserMess.isAriesLogin = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// Set again directly so it is already true before finish(), not only once the posted
			// toast runs.
			MelroRioUserMess.isAriesLogin = true;
			// The log-in screen clears MelroRioLoginAct.loginAct when destroyed. It is cleared here
			// too so the static does not keep the finished activity.
			if (MelroRioLoginAct.loginAct != null) {
				MelroRioLoginAct.loginAct.finish();
			}
			MelroRioLoginAct.loginAct = null;
			finish();
		} else {
			// Copied into a final local because detail is reassigned, and the anonymous Runnable
			// can only capture effectively final variables.
			final String toast_detail = detail;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					try {
						if (toast_detail != null && !toast_detail.equals("")) {
							Toast.makeText(mContext, toast_detail, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(mContext, "注册失败", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}
}
