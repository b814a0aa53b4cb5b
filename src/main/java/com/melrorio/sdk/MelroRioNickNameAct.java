/*
 * Lets the user set a nickname: confirm checks that the edit field is not empty, builds a request
 * body in XML or JSON from the stored user fields, and queues it with the download task manager
 * while a loading overlay shows. The manager reports back through downloadTaskUpdate, which keeps
 * the raw reply in a field and sends a message to mHandler. The handler hides the overlay and
 * reads hret and detail from the reply's JSON array. On hret 0 it saves the nickname to
 * MelroRioUserMess and closes the screen; otherwise it toasts the detail text.
 */
package com.melrorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import org.json.JSONArray;
import org.json.JSONException;

public class MelroRioNickNameAct extends Activity implements View.OnClickListener,DownloadObserver{
	
    private Context mContext;
    
    /**
     * Loading overlay, made visible only when the manager accepts a nickname request and hidden
     * again when mHandler processes the reply.
     */
    private RelativeLayout aries_nickname_loading_layout;
    private EditText nickname_edit;
    private Button nickname_comfirm_button;
    private ImageView nickname_close_btn;
    
    /**
     * Nickname captured on confirm; the success path copies it into MelroRioUserMess.nickname.
     */
    private String mynickname ="";
    /**
     * Latest raw reply from downloadTaskUpdate; mHandler reads this field rather than getting the
     * reply in the message.
     */
    private String taskResult ="";
    
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mContext = this;
        // Layout and view ids are looked up by name at run time through MYResource instead of
        // generated R constants.
        setContentView(MYResource.getIdByName(getApplication(),"layout","ariessdk_nickname_h"));
        initView();
    }
    
    private void initView(){
    	aries_nickname_loading_layout = findViewById(MYResource.getIdByName(getApplication(),"id","aries_nickname_loading_layout"));
    	
    	nickname_edit = findViewById(MYResource.getIdByName(getApplication(),"id","nickname_edit"));
		nickname_comfirm_button = findViewById(MYResource.getIdByName(getApplication(),"id","nickname_comfirm_button"));
		nickname_close_btn = findViewById(MYResource.getIdByName(getApplication(),"id","nickname_close_btn"));
		
		nickname_comfirm_button.setOnClickListener(this);
		nickname_close_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this activity as listener, so they are told apart by view id.
		if(v.getId() == nickname_comfirm_button.getId()){
			mynickname = nickname_edit.getText().toString();
			boolean isTips = false;
			String tips_text = "";
			
			// Only an empty string is rejected; text made only of spaces is not trimmed and goes
			// on to the request.
			if(mynickname != null
					&& !mynickname.equals("")){
			}else{
				isTips = true;
				tips_text = "昵称不能为空";
			}
			
			if(isTips){
				LogUtils.showSingleToast(this, tips_text);
			}else{
				//提交昵称
				requestUserSetNickName(this,mynickname);
			}
		}else if(v.getId() == nickname_close_btn.getId()){
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so Activity's default key handling in onKeyDown
		// does not run; the close button or a successful save is what calls finish().
		return false;
	}

	private void requestUserSetNickName(Context context,String nickname) {
		String postData = "";
		// The same fields go out as XML or JSON depending on the global flag, each escaped for its
		// format.
		if(MelroRioHttpParams.isXmlData){
			postData = 
					"<args>"+
					MelroRioHttpParams.getRequestPostHead(context,MelroRioUserMess.username,MelroRioHttpParams.isXmlData)+
					"<uid>"+MelroRioUserMess.uid+"</uid>"+
					"<sex>"+MelroRioUserMess.sex+"</sex>"+
					"<bindMail>"+MelroRioUserMess.bindMail+"</bindMail>"+
					"<nickname>"+TextUtils.htmlEncode(nickname)+"</nickname>"+
					"<phoneType>0</phoneType>"+
					"<detail>1</detail>"+
					"<o_type>json</o_type>"+
					"</args>";
		}else{
			postData =
					 	MelroRioHttpParams.getRequestPostHead(context,MelroRioUserMess.username,MelroRioHttpParams.isXmlData)+
						MelroRioHttpParams.getJsonStrFormat("uid",MelroRioUserMess.uid,false,false)+
						MelroRioHttpParams.getJsonStrFormat("sex",MelroRioUserMess.sex,false,false)+
						MelroRioHttpParams.getJsonStrFormat("bindMail",MelroRioUserMess.bindMail,false,false)+
						MelroRioHttpParams.getJsonStrFormat("nickname",nickname,false,false)+
						MelroRioHttpParams.getJsonStrFormat("phoneType","0",false,false)+
						MelroRioHttpParams.getJsonStrFormat("detail","1",false,false)+
						MelroRioHttpParams.getJsonStrFormat("o_type","json",false,true);
		}
		
		
		// The reply comes back with this same URL, which downloadTaskUpdate matches to choose
		// message 1; the overlay is shown only if the manager accepted the task.
		boolean taskAdded = DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL+"userSetPropService", postData, this, true);
		if(taskAdded == true){
			aries_nickname_loading_layout.setVisibility(View.VISIBLE); 
		}
	}
	
	@Override
	public void downloadImageUpdate(String filePath, int state, Object obj) {
		
	}

	@Override
	public void downloadTaskUpdate(String Url, String taskResult, int state) {
		LogUtils.logE("downloadTaskUpdate - Url", Url);
		LogUtils.logE("downloadTaskUpdate - taskResult", taskResult);
		LogUtils.logE("downloadTaskUpdate - state", state+"");
		// Stored before the message is sent, because the handler reads this field, not the
		// message.
		this.taskResult = taskResult;
		Message message = new Message();
		if(Url.equals(MelroRioHttpParams.COMMON_URL+"userSetPropService")){
			// For any other URL, what stays 0, which the handler's switch ignores, so the overlay
			// stays visible.
			message.what = 1;
		}
		mHandler.sendMessage(message);
	}

	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the activity, where view changes are allowed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LogUtils.log("Notice 更新UI", "更新UI");
				
				// Defaults mean failure: if the reply fails to parse, hret stays 1 and the generic
				// failure detail is toasted.
				String hret = "1";
				String detail = "操作失败";
				
				aries_nickname_loading_layout.setVisibility(View.GONE);
				JSONArray json_array;
				try {
					if (taskResult != null) {
						// The reply is read as an array of name/value objects with trimmed names;
						// e.g. [{"name":"hret","value":"0"},{"name":"detail","value":"ok"}] gives
						// hret 0 and takes the success path.
						json_array = new JSONArray(taskResult);
						if (json_array != null) {
							for (int i = 0; i < json_array.length(); i++) {
								String name = json_array.getJSONObject(i).optString("name");
								if (name.trim().equals("detail")) {
									detail = json_array.getJSONObject(i).optString("value");
								} else if (name.trim().equals("hret")) {
									hret = json_array.getJSONObject(i).optString("value");
								}
							}
						}
					}
					else{
						// A null reply clears detail, so the only visible effect is the hidden
						// overlay.
						hret = "1";
						detail = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				final String toast_detail = detail;
				// Only hret 0 counts as success.
				if(hret != null && hret.trim().equals("0")){
					//昵称设置成功
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							try {
								MelroRioUserMess.nickname = mynickname;
								Toast.makeText(mContext, "昵称设置成功", Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					finish();
					
				}else{
					// An empty detail, from a null reply or an empty value field, shows no toast.
					if(toast_detail != null 
							&& !toast_detail.equals("")){
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								try {
									Toast.makeText(mContext, toast_detail, Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
				break;
			}
		}
	};
}
