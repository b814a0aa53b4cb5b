/*
 * Shows the e-mail login screen, checks the typed address and password, and sends them to the
 * login endpoint through DownloadTaskManager, receiving the reply as a DownloadObserver. onCreate
 * inflates the layout by resource name, and initView, through initResetPw, looks up the views and
 * wires click listeners before any click can arrive. A valid confirm click builds a JSON or XML
 * body with MelroRioHttpParams and shows a loading overlay. downloadTaskUpdate hides the overlay,
 * copies the returned user fields into MelroRioUserMess, and on hret "0" marks the user logged in
 * and closes the screen.
 */
package com.melrorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @description :登录界面
 */
public class MelroRioLoginAct extends Activity implements View.OnClickListener, DownloadObserver {

	/**
	 * Filled by initView and initResetPw from ids looked up by name; onClick compares against
	 * their ids, so they must be set before the first click.
	 */
	private EditText    account_login_email_edit; // 登录界面注册帐号
	private EditText    pw_login_passwd_edit; // 登录界面登录密码
	private Button      pw_login_comfirm_button; // 登录界面确认按钮
	private Button      register_enter_btn; // 注册进入按钮
	private ImageView   login_close_btn; // 关闭登录界面按钮
	private ImageView   account_question_img; // 提示用户填写账号
	private ImageView   ariessdk_aries_login_logo_img; // aries_logo
	private ImageView   pw_login_question_img;

	 // 重置密码
	private RelativeLayout aries_reset_pw_layout; // 重置密码布局
	private Button         reset_pw_back_btn; // 重置密码关闭或者返回按钮
	private Button         reset_pw_inform_btn; // 验证邮箱按钮
	private EditText       reset_pw_edit; // 验证邮箱输入框

	private RelativeLayout pw_login_top_layout;
	private RelativeLayout pw_login_bottom_layout;
	private RelativeLayout reset_pw_top_layout;
	private RelativeLayout reset_pw_bottom_layout;

	private RelativeLayout aries_login_loading_layout; // 整个loading的背景

	private FLB_Handler mHttpHandle;

	private Context mContext;

	/**
	 * Static handle to the running login screen, set in onCreate and cleared in onDestroy only if
	 * it still points at this instance, so a newer screen's reference survives an older screen's
	 * teardown.
	 */
	protected static MelroRioLoginAct loginAct = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		loginAct = this;

		// The layout id is resolved by name through MYResource rather than a generated resource
		// constant.
		setContentView(MYResource.getIdByName(this.getApplication(), "layout",
				"ariessdk_login_h"));
	
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginAct == this) {
			loginAct = null;
		}
	}

	/**
	 * Looks up the reset-password views, gives its top and bottom panels rounded white
	 * backgrounds, and routes its back and inform buttons to this activity's onClick.
	 */
	private void initResetPw() {
		reset_pw_top_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "reset_pw_top_layout"));
		reset_pw_bottom_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "reset_pw_bottom_layout"));
		reset_pw_top_layout.setBackgroundResource(MYResource.getIdByName(
				getApplication(), "drawable",
				"ariessdk_corners_left_right_top_whtie_bg"));
		reset_pw_bottom_layout.setBackgroundResource(MYResource.getIdByName(
				getApplication(), "drawable",
				"ariessdk_corners_left_right_bottom_white_bg"));

		aries_reset_pw_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "aries_reset_pw_layout"));

		reset_pw_back_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "reset_pw_back_btn"));

		reset_pw_inform_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "reset_pw_inform_btn"));
		reset_pw_edit = findViewById(MYResource.getIdByName(
				getApplication(), "id", "reset_pw_edit"));
		reset_pw_back_btn.setOnClickListener(this);
		reset_pw_inform_btn.setOnClickListener(this);
	}

	/**
	 * @description :初始化控件
	 */
	private void initView() {
		pw_login_top_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "pw_login_top_layout"));
		pw_login_bottom_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "pw_login_bottom_layout"));
		pw_login_top_layout.setBackgroundResource(MYResource.getIdByName(
				getApplication(), "drawable",
				"ariessdk_corners_left_right_top_whtie_bg"));
		pw_login_bottom_layout.setBackgroundResource(MYResource.getIdByName(
				getApplication(), "drawable",
				"ariessdk_corners_left_right_bottom_gray_bg"));

		aries_login_loading_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "aries_login_loading_layout"));
		
		// Must run, because onClick reads the reset_pw_back_btn and reset_pw_inform_btn ids
		// whenever a click matches neither of the earlier buttons.
		initResetPw();
		

		account_login_email_edit = findViewById(MYResource
				.getIdByName(getApplication(), "id", "account_login_email_edit"));
		pw_login_passwd_edit = findViewById(MYResource
				.getIdByName(getApplication(), "id", "pw_login_passwd_edit"));
		pw_login_comfirm_button = findViewById(MYResource
				.getIdByName(getApplication(), "id", "pw_login_comfirm_button"));
		register_enter_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "register_enter_btn"));
		login_close_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "login_close_btn"));

		pw_login_comfirm_button.setOnClickListener(this);
		register_enter_btn.setOnClickListener(this);
		login_close_btn.setOnClickListener(this);

	}


	  /**
	   * Address typed at the last confirm click, kept on the instance.
	   */
	  private String  userName;

	/**
	 * 点击事件调用函数
	 */
	@Override
	public void onClick(View v) {
		// Branches compare view ids, so each listened view needs a distinct id.
		if (v.getId() == pw_login_comfirm_button.getId()) {
			this.userName = account_login_email_edit.getText().toString();
			String pw = pw_login_passwd_edit.getText().toString();
			String tips_text = "";
			boolean isTips = false;
			// Checks run in order: empty address, then address format, then empty password, and
			// only the first failing check's tip is shown; an address in the wrong format with an
			// empty password shows only the format tip.
			if(userName==null||userName.equals("")){
				isTips = true;
				tips_text = "请输入邮箱地址";
			}else{
				if(!LogUtils.isEmail(userName)){
					isTips = true;
					tips_text = "请输入正确的邮箱格式";
				}else if(pw==null||pw.equals("")){
					isTips = true;
					tips_text = "请输入密码";
				}
			}
		    if(isTips){
		    	LogUtils.showSingleToast(this, tips_text);
			}else{
				// The keyboard is hidden after the request is queued; the loading overlay appears
				// only if the task was accepted.
				requestUserLoginPost(this,userName,pw);
				LogUtils.hideKeyBoard(this); // 关闭键盘
			}	
		} else if (v.getId() == register_enter_btn.getId()) {
			Intent intent = new Intent();
			// Opens registration on top, leaving this screen in the back stack.
			intent.setClass(this, MelroRioRegisterAct.class);
			startActivity(intent);
		} else if (v.getId() == reset_pw_back_btn.getId()) {
			// Returning from reset restores the login fields and close button and hides the reset
			// panel.
			account_login_email_edit.setVisibility(View.VISIBLE);
			pw_login_passwd_edit.setVisibility(View.VISIBLE);
			login_close_btn.setVisibility(View.VISIBLE);
			aries_reset_pw_layout.setVisibility(View.GONE);

		} else if (v.getId() == reset_pw_inform_btn.getId()) {
			

		} else if (v.getId() == login_close_btn.getId()) {
			finish();
		}

	}

	  

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 不交给父类处理，返回键不会关闭界面
		return false;
	}

	/**
	 * 用户登录接口
	 * 
	 * @param context
	 * @param username
	 * @param password
	 */

	private void requestUserLoginPost(Context context,String username,String password) {
		System.out.println("--账号：："+username); 
		
		String mobile = LogUtils.getAriesPhoneNum(context); // 手机信息
		String userua = LogUtils.getDeviceUA(context); 	// ua信息

		String detail = "1"; // 具体信息
		// o_type is json in both branches, so the reply is parsed as a JSON array even when the
		// request body is XML.
		String o_type = "json";
		String postData = "";
		// XML body: the head's bare tags are wrapped here in <args>, and the password is
		// HTML-encoded.
		if(MelroRioHttpParams.isXmlData){
			postData = "<args>"+MelroRioHttpParams.getRequestPostHead(context,username,MelroRioHttpParams.isXmlData)
					+ "<password>"+TextUtils.htmlEncode(password)+"</password>"
					+ "<mobile>"+mobile+"</mobile>"
					+ "<userua>"+userua+"</userua>"
					+ "<detail>"+detail+"</detail>"
					+ "<o_type>"+o_type+"</o_type>"
				    + "</args>";
		}else{
			// JSON body: the head opens the brace and ends in a comma, and o_type, flagged isLast,
			// closes it, giving {"phone":"android",...,"o_type":"json"}.
			postData = MelroRioHttpParams.getRequestPostHead(context,username,MelroRioHttpParams.isXmlData)
					+ MelroRioHttpParams.getJsonStrFormat("password",password,false,false)
					+ MelroRioHttpParams.getJsonStrFormat("mobile",mobile,false,false)
					+ MelroRioHttpParams.getJsonStrFormat("userua",userua,false,false)
					+ MelroRioHttpParams.getJsonStrFormat("detail",detail,false,false)
					+ MelroRioHttpParams.getJsonStrFormat("o_type",o_type,false,true);
		}
	
		// The address is COMMON_URL plus the endpoint name; this activity receives the reply in
		// downloadTaskUpdate.
		boolean taskAdded = DownloadTaskManager.getInstance(context).addDownloadTask(
						MelroRioHttpParams.COMMON_URL + MelroRioHttpParams.URL_USER_LOGIN_COM,
						postData,MelroRioLoginAct.this,true);
		
		// A false return leaves the overlay hidden, so the user can tap confirm again.
		if(taskAdded){
			aries_login_loading_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void downloadImageUpdate(String filePath, int state, Object obj) {

	}

	@Override
	public void downloadTaskUpdate(String Url,String taskResult, int state) {
		Log.e("downloadTaskUpdate - Url",Url);
		Log.e("downloadTaskUpdate - taskResult",""+taskResult);
		Log.e("downloadTaskUpdate - state",""+state);
		// Defaults mean failure: hret stays 1 and detail stays the generic failure text unless the
		// reply overrides them.
		String hret = "1";	
		String detail = "操作失败";
		// Posting to the main looper keeps view and toast work on the UI thread, whichever thread
		// delivers this callback.
		Handler uiHandler = new Handler(Looper.getMainLooper());
		// The overlay is hidden before parsing, so it goes away on success, failure and parse
		// errors alike.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
			// 停止加载
			  aries_login_loading_layout.setVisibility(View.GONE);
			}
		});
		try {
			if(taskResult!=null){
				// A reply that is not a JSON array throws JSONException, which is caught below and
				// leaves the failure defaults; an error inside the loop keeps the fields already
				// stored.
				JSONArray json_array = new JSONArray(taskResult);
				if(json_array!=null){
					for(int i=0;i<json_array.length();i++){	
						String name = json_array.getJSONObject(i).optString("name");
						// Names are trimmed before matching, and unknown names are ignored. User
						// fields go straight into the static MelroRioUserMess as they are read,
						// before hret is checked.
						if(name.trim().equals("loginAction")){
							boolean value = json_array.getJSONObject(i).optBoolean("value");
						}else if(name.trim().equals("detail")){
							detail = json_array.getJSONObject(i).optString("value");
						}else if(name.trim().equals("hret")){
							hret = json_array.getJSONObject(i).optString("value");
						}else if(name.trim().equals("uid")){
							MelroRioUserMess.uid = json_array.getJSONObject(i).optString("value");
							Log.e("uid的值", ""+MelroRioUserMess.uid);
						}else if(name.trim().equals("nickname")){
							MelroRioUserMess.nickname = json_array.getJSONObject(i).optString("value");
						}else if(name.trim().equals("head")){
							MelroRioUserMess.headIconUrl = json_array.getJSONObject(i).optString("value");
						}else if(name.trim().equals("passport")){
							MelroRioUserMess.passport = json_array.getJSONObject(i).optString("value");
						}else if(name.trim().equals("username")){
							MelroRioUserMess.username = json_array.getJSONObject(i).optString("value");
						}else if(name.trim().equals("nickNameAction")){
							
						}else if(name.trim().equals("sex")){
							MelroRioUserMess.sex = json_array.getJSONObject(i).optString("value");
						}else if(name.trim().equals("bindMail")){
							MelroRioUserMess.bindMail = json_array.getJSONObject(i).optString("value");
						}else if(name.trim().equals("lock")){
							
						}else if(name.trim().equals("integral")){
							// optInt gives 0 when the value is missing or cannot be read as a
							// number.
							MelroRioUserMess.userIntegral = json_array.getJSONObject(i).optInt("value");
						}
					}
				}
			}else{
				// A null result clears detail, so the failure path shows no toast.
				hret = "1";
				detail = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only hret "0" after trimming counts as success; any other value, including the default
		// 1, takes the failure path.
		if(hret.trim().equals("0")){
			
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
				   try {
					 Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
					 e.printStackTrace();
					}
				}
			});
			// The login flag is set after the parsed fields are stored.
			MelroRioUserMess.isAriesLogin = true; // 标志已经登录
			
			finish();
		}else{
			// Copied into a final local so the posted Runnable can read it.
			final String toast_detail = detail;
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
				   try {
				   // A null or empty detail shows nothing.
				   if(toast_detail!=null){
					   if(!toast_detail.equals("")){
						   Toast.makeText(mContext, toast_detail, Toast.LENGTH_LONG).show();
						   }
				      }
				} catch (Exception e) {
				 e.printStackTrace();
				}
				}
			});
		
			
		}
		
	}

}
