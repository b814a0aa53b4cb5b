/*
 * Runs a game SDK layer that sends HTTP POST requests to a configurable base URL and routes every
 * response back through one observer instance. initMelroRioSDK stores the activity and maps the
 * ranking and share option codes to constants. It also creates the singleton `me`, starts the
 * service and the queue consumer thread, and queues a silent device login plus a share-content
 * request. Each request method builds its body as XML `<args>` or as concatenated JSON fragments,
 * depending on MelroRioHttpParams.isXmlData, and queues it on DownloadTaskManager with `me` as
 * observer. downloadTaskUpdate turns the finished URL into a message code for mHandler, which
 * parses the name/value JSON array into shared fields such as hret and detail and passes results
 * to the listener interfaces registered through the init methods.
 */
package com.melrorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melrorio.core.SDKContext;
import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;
import com.melrorio.queue.DequeueMessage;
import com.melrorio.scoket.PushClient;

import java.net.InetAddress;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DownloadObserver so that the single instance created during init can be passed to
 * every queued request and receive its result through downloadTaskUpdate.
 */
public class MelroRioSNS implements DownloadObserver {
	
	public static Context context = null;
	
	/**
	 * Set only by the private constructor, which initMelroRioSDK calls once. Every request method
	 * passes it as the observer, so requests made before init are queued with a null observer.
	 */
	public static MelroRioSNS me;
	//用于判断sns是不是要跳转到指定页面
	private static int deviceLoginType = -1;
	//用于判断是否选中个性化设置
	private static boolean isSetNickName = false;
	/**
	 * Holds the boolean from the login response's nickNameAction entry; parseDeviceLogin
	 * overwrites it on each login reply.
	 */
	protected static boolean getIsSetNickName(){
		return isSetNickName;
	}
	protected static void setIsSetNickName(boolean isSet){
		isSetNickName = isSet;
	}
	
	
	/**
	 * Page indices for the community screen; melroRioSns and melroRioPop forward them unchanged as
	 * the ShowPageIndex extra, and as the deviceLoginType when a login must happen first.
	 */
	public static final int SNS_EMAIL = 0;
	public static final int SNS_NOTICE = 1;
	public static final int SNS_RANK = 2;
	public static final int SNS_SHARE = 3;
	public static final int SNS_REDEEM = 4;
	
	/**
	 * Share region codes; initMelroRioSDK keeps one of these three values and falls back to
	 * SHARE_CHINA for any other number.
	 */
	public static final int SHARE_CHINA = 0;
	public static final int SHARE_OVERSEAS = 1;
	public static final int SHARE_GLOBAL = 2;
	/**
	 * RANK_MAX and RANK_SUM are read only from the rank_method argument, the other three only from
	 * rank_relation, so equal numbers such as RANK_MAX and RANK_FRIEND (both 0) do not clash.
	 */
	public static final int RANK_MAX = 0;
	public static final int RANK_SUM = 1;
	public static final int RANK_FRIEND = 2;
	public static final int RANK_NO_FRIEND = 3;
	public static final int NO_RANK = 4;
	/**
	 * Strings sent as the method and relation fields of the rankService request, chosen in
	 * initMelroRioSDK.
	 */
	protected static final String RANK_METHOD_MAX = "max";
	protected static final String RANK_METHOD_SUM = "sum";
	protected static final String RANK_RELATION_FRIEND = "friend";
	protected static final String RANK_RELATION_NOFRIEND = "nofriend";
	protected static final String RANK_RELATION_NORANK = "norank";
	protected static int shareType = SHARE_CHINA;
	/**
	 * Null until initMelroRioSDK runs; getRecentRankMess sends whatever these hold at call time.
	 */
	protected static String rankMethod;
	protected static String rankRelation;
	/**
	 * Progress and result flags for the email, switch and time requests; the handler combines each
	 * "completed" flag with its data flag to decide what the matching listener receives.
	 */
	private static boolean isRequestEmailCompleted = true;
	private static boolean isRequestSwitchCompleted = true;
	private static boolean isShowRedPoint = false;
	private static boolean isSwitchData = false;
	private static boolean isTimeData = false;	
	
	/**
	 * Deferred-request flags. getExistNewEmail sets isGettingNewEmail when no uid exists yet, and
	 * a successful startup login in mHandler clears the flag and sends the request again.
	 */
	private static boolean isGettingNewEmail = false;
	private static boolean isGettingRankTime = false;
	private static boolean isGettingSwitchMess = false;
	private static boolean isGettingSystemTime = false;
	private static boolean isGetSystemTimeCompleted = true;

	/**
	 * isBackground is refreshed by the code 11 handlers; loginAnswered turns true as soon as any
	 * loginService response arrives, successful or not.
	 */
	public static boolean isBackground = false;
	public static boolean loginAnswered = false;
	/**
	 * Custom share URL from setShareImageUrl. Any response whose URL ends with it is handled as
	 * code 5, overriding the code chosen from the fixed endpoints.
	 */
	private static String AriesShareSwitchUrl = null;

	/**
	 * Listener interfaces filled by the init methods. mHandler calls them directly, so each must
	 * be registered before its kind of response is handled.
	 */
	protected static MelroRioKeyService keyService;
	protected static MelroRioCurrency userCurrency;
	protected static MelroRioNotice melroRioNotice;
	protected static MelroRioRedeemCode melroRioRedeemCode;
	protected static MelroRioNewEmail newEmail;
	protected static MelroRioRecentRankMess recentRank;
	protected static MelroRioSwitchControlMess switchData;
	protected static MelroRioSwitchCP switchDatacp;
	protected static MelroRioSystemTimeData timeData;
	
	/**
	 * Copied from the login response's loginAction entry; when true, mHandler clears it and does
	 * not mark the user as logged in.
	 */
	private static boolean loginAction = false;
	
	/**
	 * Last values parsed from the time, switch and login responses, passed on to timeData,
	 * switchData and switchDatacp.
	 */
	private static String TimeValue = "";
	private static String client_switch = "";
	private static String sdk_switch = "";    
	private static String client_switch_cp = "";
	private static String sdk_switch_cp = "";
	
	public static String game;
	public static String chanId;
	public static String version;
	public static  String uid;
	public static String passport;
	/**
	 * Copied from the username entry of the login response; logName opens the login screen while
	 * it is still empty.
	 */
	public static String Myname = "";
	
	/**
	 * Created when the class loads. The no-argument Handler constructor binds to that thread's
	 * Looper, so the class must first be loaded on a thread that has one, such as the main thread.
	 * Code 11 shows the big floating window while the activity is in front and hides it while it
	 * is in the background.
	 */
	public static Handler mhan = new Handler() {
		public void handleMessage(Message msg) {
			
			switch(msg.what) {
		
			case 11:		
				isBackground = MelroRioScrollText.isBackground(mActivity);
				if(isBackground){
					MelroRioWindowManager.hideBigWindow(mActivity);
				}else {				
					MelroRioWindowManager.createBigWindow(mActivity);
				}		
				break;													
			}
		}
	};
	
	/**
	 * Same code 11 behaviour as mhan, plus code 12 to open the chat window; it is bound to a
	 * Looper in the same way.
	 */
	public static Handler myHandler = new Handler() {  
		@Override  
	    public void handleMessage(Message msg) {  
			switch(msg.what) {
		
				case 11:		
					isBackground = MelroRioScrollText.isBackground(mActivity);
					if(isBackground){
						MelroRioWindowManager.hideBigWindow(mActivity);
					}else {				
						MelroRioWindowManager.createBigWindow(mActivity);
					}		
					break;
					
				case 12:		
					MelroRioChatManager.createChatWindow(mActivity);				
					break;							
			}
		}  
	};
	
	/**
	 * Private, so initMelroRioSDK is the only creator; it publishes the instance in `me` for use
	 * as the download observer.
	 */
	private MelroRioSNS(){
		me = this;
	}
	
	/**
	 * Last activity passed to melroRioSns. After a user-triggered login succeeds, mHandler reopens
	 * the community from it.
	 */
	private static Activity snsAct;
	
	/**
	 * Activity from initMelroRioSDK. It is used as context for later requests, toasts, window
	 * management and the login screen, and is null before init.
	 */
	private static Activity mActivity;

	/**
	 * Call before initMelroRioSDK. Requests are sent to COMMON_URL plus an endpoint, and
	 * downloadTaskUpdate matches replies against the current COMMON_URL, so changing it while
	 * requests are pending leaves their replies unmatched.
	 */
	public static void setDebug(boolean isDebug) {
		if (isDebug) {
			LogUtils.logSwitchE = true;
			LogUtils.logSwitch = true;
			MelroRioHttpParams.COMMON_URL = "http://test.vendor.example/asns/spi/";
		} else {
			LogUtils.logSwitch = false;
			MelroRioHttpParams.COMMON_URL = "http://api.vendor.example/asns/spi/";
		}
	}
	
	/**
	 * Each init method keeps only the last listener passed; a second call replaces the first.
	 */
	public static void initCurrency(MelroRioCurrency userCurrencyListener){
		userCurrency = userCurrencyListener;		
	}
	
	public static void initMelroRioNotice(MelroRioNotice noticeListener){
		melroRioNotice = noticeListener;
	}

	public static void initMelroRioRedeemCode(MelroRioRedeemCode redeemCodeListener){
		melroRioRedeemCode = redeemCodeListener;
	}
	
	public static void initMelroRioNewEmail(MelroRioNewEmail newEmailListener){
		newEmail = newEmailListener;
	}
	
	public static void initMelroRioRecentRank(MelroRioRecentRankMess recentRankListener){
		recentRank = recentRankListener;
	}
	
	public static void initMelroRioSwitchControl(MelroRioSwitchControlMess SwitchControlListener){
		switchData = SwitchControlListener;
	}
	
	public static void initMelroRioSwitchCP(MelroRioSwitchCP switchDataCP){
		switchDatacp = switchDataCP;
	}
	
	public static void initMelroRioSystemTimeData(MelroRioSystemTimeData SystemTimeListener){
		timeData = SystemTimeListener;
	}
	
	public static void initMelroRioKeyService(MelroRioKeyService definedKeyServiceListener){
		keyService = definedKeyServiceListener;
	}
	
	/**
	 * Entry point that must run before the other SDK calls, because it sets mActivity and `me` and
	 * queues the first login and share requests.
	 */
	public static void initMelroRioSDK(Activity activity,int rank_method, int rank_relation, int share_Type){
		
		// Stored first because SDKContext, the service and the request methods below all use it.
		mActivity = activity;

		SDKContext.setContext(mActivity);	
				
		// Any value other than RANK_SUM gives "max"; for example, rank_method 3 falls through to
		// the default.
		if(rank_method == RANK_MAX)
			rankMethod = RANK_METHOD_MAX;
		else if(rank_method == RANK_SUM)
			rankMethod = RANK_METHOD_SUM;
		
		else rankMethod = RANK_METHOD_MAX;		//默认
			
		
		// 2 maps to "friend", 3 to "nofriend", and everything else, including 4 and 0, to
		// "norank".
		if(rank_relation == RANK_FRIEND)
			rankRelation = RANK_RELATION_FRIEND;
		else if(rank_relation == RANK_NO_FRIEND)
			rankRelation = RANK_RELATION_NOFRIEND;
		else if(rank_relation == NO_RANK)
			rankRelation = RANK_RELATION_NORANK;
		
		else rankRelation = RANK_RELATION_NORANK; 		//默认
		
		if(share_Type == SHARE_CHINA || share_Type == SHARE_OVERSEAS || share_Type == SHARE_GLOBAL)
			shareType = share_Type;
		
		else shareType = SHARE_CHINA;	//默认	
			
		
		// Records the SD card path for user data, then copies the aries_asset assets into an
		// ariesPath folder under that path.
		MelroRioUserMess.sdCardPath = LogUtils.getSDPath(activity);
		LogUtils.CopyAssets(activity,"aries_asset",LogUtils.getSDPath(activity)+"/ariesPath/");  
		
		  MelroRioService.getInstance(mActivity).startService();
		  // Must come before the requests that follow, because each passes `me` as its observer
		  // and the response handler lives on this instance.
		  new MelroRioSNS();
		  // Type -1 marks a silent startup login: on success mHandler runs deferred requests and
		  // asks for the push list instead of opening a screen.
		  getDeviceLoginMes(mActivity,-1);
		  
		  getShareContent(mActivity);	  
		  
		  // Starts the queue consumer; each call to messageThread starts another one.
		  messageThread();
		  // Identity fields are filled after the requests have been queued, so they are not
		  // available to code running earlier.
		  game = LogUtils.getAriesGameName(mActivity);
		  chanId = LogUtils.getAriesChannelID(mActivity);
		  version = "" + LogUtils.getAriesVersion(mActivity);
		  String uuid = LogUtils.getDeviceID(mActivity);
		  String chanName = LogUtils.getAriesChannel(mActivity);
		  passport = uuid + "@" + chanName + ".com";
	
	}
	

	/**
	 * The outer thread exists only to create and start a second thread running DequeueMessage,
	 * then ends.
	 */
	public static void messageThread(){
		new Thread(){
			public void run() {
					DequeueMessage dequeueMessage = new DequeueMessage();
					Thread dequeueThread = new Thread(dequeueMessage);
					dequeueThread.start();
			}
		}.start();
	}
	
	
	public static void userLogin(Activity ac){
		Intent intent = new Intent();
		intent.setClass(ac, MelroRioLoginAct.class);
		ac.startActivity(intent);
	}
	
	
	/**
	 * A uid made only of spaces counts as not logged in because of trim. Without a uid, a login
	 * with type 0 is queued; on success mHandler calls melroRioSns(snsAct, 0), which then finds
	 * the uid and opens the community.
	 */
	public static void melroRioSns(Activity ac){
		snsAct = ac;
		//每次打开社区时都判断一次用户是否登录
		if( MelroRioUserMess.uid != null && !MelroRioUserMess.uid.trim().equals("") ){
			Intent intent = new Intent();	
			intent.setClass(ac, MelroRioCommunityAct.class);
			ac.startActivity(intent);
		}else{
			getDeviceLoginMes(mActivity,0);
			System.out.println("-------------社区--------");
		}
	}
	
	/**
	 * Same as above, but the page index travels as ShowPageIndex and is reused as the login type,
	 * so the same page opens after the login completes.
	 */
	public static void melroRioSns(Activity ac,int snsType){
		snsAct = ac;
		//每次打开社区时都判断一次用户是否登录
		if( MelroRioUserMess.uid != null && !MelroRioUserMess.uid.trim().equals("") ){
			Intent intent = new Intent();	
			intent.setClass(ac, MelroRioCommunityAct.class);
			intent.putExtra("ShowPageIndex", snsType);
			ac.startActivity(intent);
		}else{
			getDeviceLoginMes(mActivity,snsType);
		}
	}
	
	/**
	 * Accepts a plain Context, so the intent carries FLAG_ACTIVITY_NEW_TASK, which Android
	 * requires when starting an activity from outside an activity. snsAct is not updated here, so
	 * a post-login reopen uses the last activity from melroRioSns, if any.
	 */
	public static void melroRioPop(Context context,int snsType){
		//每次打开社区时都判断一次用户是否登录
				if( MelroRioUserMess.uid != null && !MelroRioUserMess.uid.trim().equals("") ){
					Intent intent = new Intent();						
					intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(context, MelroRioCommunityAct.class);
					intent.putExtra("ShowPageIndex", snsType);
					context.startActivity(intent);
				}else{
					getDeviceLoginMes(mActivity,snsType);
						
				}
			
	}
	
	/**
	 * Stores the URL before requesting it, because downloadTaskUpdate compares the response URL
	 * with the stored value to route it as code 5.
	 */
	public static void setShareImageUrl(Context context,String shareSwitchUrl){
		AriesShareSwitchUrl = shareSwitchUrl;
		getShareImageUrl(context ,AriesShareSwitchUrl);
	}
	
	/**
	 * The type is kept in a static field and read when the response is handled, so a second call
	 * before the first reply arrives changes how the first reply is treated.
	 */
	public static void getDeviceLoginMes(Context context , int type){
		deviceLoginType = type;
		String mobile = LogUtils.getAriesPhoneNum(context);
		String userua = LogUtils.getDeviceUA(context);
		String postData;
		// The last getJsonStrFormat argument is true only on the final field of each JSON body, so
		// new fields belong before o_type.
		if (MelroRioHttpParams.isXmlData) {
			postData = "<args>"+MelroRioHttpParams.getRequestPostHead(context, "", MelroRioHttpParams.isXmlData )+"<mobile>"+mobile+"</mobile><userua>"+userua+"</userua><phoneType>0</phoneType><detail>1</detail><o_type>json</o_type></args>";
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context, "", MelroRioHttpParams.isXmlData)+
			MelroRioHttpParams.getJsonStrFormat("mobile", mobile, false, false)+
			MelroRioHttpParams.getJsonStrFormat("userua", userua, false, false)+
			MelroRioHttpParams.getJsonStrFormat("phoneType", "0", false, false)+
			MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)+
			MelroRioHttpParams.getJsonStrFormat("o_type", "json",false,true);
		}
		// The startup login (type -1) is queued with false as the last argument and user-triggered
		// logins with true, matching the other calls in this file.
		if(deviceLoginType == -1){
			DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL+"loginService" , postData, me, false);	
		}else{
			DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL+"loginService" , postData, me, true);
		}
	}
	
	/**
	 * Sent by mHandler after a startup login; the reply is handled as code 2 and saved with
	 * LogUtils.savePushArray when hret is "0".
	 */
	private static void requestPush(Context context){
		System.out.println("-------------推送：：：11111111111");
		if( MelroRioUserMess.uid != null && !MelroRioUserMess.uid.equals("") ){
			String postData;
			if (MelroRioHttpParams.isXmlData) {
				postData = "<args>"+MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData )+"<uid>"+MelroRioUserMess.uid+"</uid><type>push</type><detail>1</detail><o_type>json</o_type></args>";
			} else {
				postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData)+
				MelroRioHttpParams.getJsonStrFormat("uid", MelroRioUserMess.uid, false, false)+
				MelroRioHttpParams.getJsonStrFormat("type", "push", false, false)+
				MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)+
				MelroRioHttpParams.getJsonStrFormat("o_type", "json",false,true);
			}
			DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL+"systemNoticeService" , postData, me, false);
			System.out.println("-------------推送：：：22222222222222"+postData);
		}else{
			LogUtils.log("用户的UID","为空");
		}
	}
	
	/**
	 * The reply is handled as code 3, which tells newEmail whether the mail list is non-empty.
	 */
	public static void getExistNewEmail(Context context){
		if( MelroRioUserMess.uid != null && !MelroRioUserMess.uid.equals("") ){
			// Marked as in flight; parseEmailListData and the code 3 handler set it back to true.
			isRequestEmailCompleted = false;
			if(MelroRioUserMess.uid.equals("")){
				isRequestEmailCompleted = true;
				isShowRedPoint = false;
			}else{
				String postData;
				if (MelroRioHttpParams.isXmlData) {
					postData = "<args>"+MelroRioHttpParams.getRequestPostHead(context, "", MelroRioHttpParams.isXmlData)+"<uid>"+MelroRioUserMess.uid+"</uid><detail>1</detail><o_type>json</o_type></args>";
				} else {
					postData = MelroRioHttpParams.getRequestPostHead(context, "", MelroRioHttpParams.isXmlData)+
					MelroRioHttpParams.getJsonStrFormat("uid", MelroRioUserMess.uid, false, false)+
					MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)+
					MelroRioHttpParams.getJsonStrFormat("o_type", "json",false,true);
				}
				DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL+"userMailListService" , postData, me, true);
			}
		}else{
			LogUtils.log("用户的UID","为空");
			// No uid yet, so the request is remembered and re-sent by mHandler after the next
			// successful startup login.
			isGettingNewEmail = true;
		}
	}
	
	/**
	 * consumeNum is sent as its decimal string. The reply is handled as code 6, which only checks
	 * hret and logs detail on failure.
	 */
	public static void UpdateStatisConsumeData(Context context,String consumeType,String consumeName ,int consumeNum){
		if( MelroRioUserMess.uid != null && !MelroRioUserMess.uid.equals("") ){
			String postData;
			if (MelroRioHttpParams.isXmlData) {
				postData = "<args>"+MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData )+"<uid>"+MelroRioUserMess.uid+"</uid>"+
				"<consumeType>"+consumeType+"</consumeType><consumeName>"+consumeName+"</consumeName><consumeNum>"+consumeNum+"</consumeNum><detail>1</detail><o_type>json</o_type></args>";
			} else {
				postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData)+
				MelroRioHttpParams.getJsonStrFormat("uid", MelroRioUserMess.uid, false, false)+
				MelroRioHttpParams.getJsonStrFormat("consumeType", consumeType, false, false)+
				MelroRioHttpParams.getJsonStrFormat("consumeName", consumeName, false, false)+
				MelroRioHttpParams.getJsonStrFormat("consumeNum", consumeNum+"", false, false)+
				MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)+
				MelroRioHttpParams.getJsonStrFormat("o_type", "json",false,true);
			}
			DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL+"consumeService" , postData,"", me, false);
		}else{
			LogUtils.log("用户的UID","为空");
		}
	}
	
	/**
	 * Queued during init; the reply is handled as code 9, which fills the share image, target URL,
	 * title and content in MelroRioUserMess.
	 */
	public static void getShareContent(Context context){
		String postData;
		if (MelroRioHttpParams.isXmlData) {
			postData = "<args>"+MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData )+"<detail>1</detail><o_type>json</o_type></args>";
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData)+
			MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)+
			MelroRioHttpParams.getJsonStrFormat("o_type", "json",false,true);
		}
		DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL+"SystemShareService" , postData, "", me, false);
	}
	
	/**
	 * Starts loading a fixed image through FloatWindowSmallView, then queues the switch request.
	 */
	public static void getSwitchControl(Context context){
		FloatWindowSmallView.getHttpBitmap("http://cdn.vendor.example/download/android-moregame.png");
		getSwitchControlService(context , false);
	}
	
	//用于请求
	public static void getSwitchControlService(Context context, boolean sdk){
		// Cleared here and set back to true by the code 7 failure paths.
		isRequestSwitchCompleted = false;
		boolean isAries = true;
		String postData = "";
		if (!isAries){
			if (MelroRioHttpParams.isXmlData) {
				postData = "<args>"+MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData )+"<detail>1</detail><o_type>json</o_type></args>";
			} else {
				postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData)+
				MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)+
				MelroRioHttpParams.getJsonStrFormat("o_type", "json",false,true);
			}
		}			
		else {
			if (isAries){
				if (MelroRioHttpParams.isXmlData) {
					postData = "<args>"+MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData )+
					"<sdk>"+isAries+"</sdk>"+
					"<detail>1</detail><o_type>json</o_type></args>";
				} else {
					postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData)+
					MelroRioHttpParams.getJsonStrFormat("sdk", isAries+"", false, false)+
					MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)+
					MelroRioHttpParams.getJsonStrFormat("o_type", "json",false,true);
				}
			}	
		}
		// The body carries sdk=true with the common head, detail and o_type; the reply is handled
		// as code 7.
		Log.e("sdk传参为boolean", "sdk value is -->"+isAries+", url is ---->"+MelroRioHttpParams.COMMON_URL+"switchService");
		Log.i("开始请求开关......", postData+"");
		DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL+"switchService" , postData, "", me, false);
	}
	
	public static void getSystemtime(Context context){					
		// The reply is handled both in downloadTaskUpdate, which parses it at once, and in code 8
		// of mHandler, which calls timeData.
		isGettingSystemTime = true;
		isGetSystemTimeCompleted = false;
		String postData;
		if (MelroRioHttpParams.isXmlData) {
			postData = "<args>"+MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData )+"<detail>1</detail><o_type>json</o_type></args>";
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData)+
			MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)+
			MelroRioHttpParams.getJsonStrFormat("o_type", "json",false,true);
		}
		DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL+"systemTimeService" , postData, "", me, false);
	}

	public static void getSystemTimeState(Context context){
		
	}
	
	
	
	/**
	 * Sends the uid and the rank method and relation chosen at init, with period "days" and
	 * lastInfo true. The reply is handled as code 4, which passes rankDefinedName, timeToStart and
	 * recentTimes to recentRank.
	 */
	public static void getRecentRankMess(Context context){
		String postData;
		if (MelroRioHttpParams.isXmlData) {
			postData = "<args>"+MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData )+"<uid>"+MelroRioUserMess.uid+"</uid>"+
			"<method>"+rankMethod+"</method><period>days</period><relation>"+rankRelation+"</relation><rankDefinedName></rankDefinedName><lastInfo>true</lastInfo><detail>1</detail><o_type>json</o_type></args>";
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username , MelroRioHttpParams.isXmlData)+
			MelroRioHttpParams.getJsonStrFormat("uid", MelroRioUserMess.uid, false, false)+
			MelroRioHttpParams.getJsonStrFormat("method", rankMethod, false, false)+
			MelroRioHttpParams.getJsonStrFormat("period", "days", false, false)+
			MelroRioHttpParams.getJsonStrFormat("relation", rankRelation, false, false)+
			MelroRioHttpParams.getJsonStrFormat("rankDefinedName", "", false, false)+
			MelroRioHttpParams.getJsonStrFormat("lastInfo", "true", false, false)+
			MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)+
			MelroRioHttpParams.getJsonStrFormat("o_type", "json", false,true);
		}
		DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL+"rankService" , postData, "", me, false);
	}
	
	/**
	 * Posts an empty body to the custom URL; downloadTaskUpdate recognises the reply by its URL
	 * suffix and routes it as code 5.
	 */
	private static void getShareImageUrl(Context context, String url){
		String postData = "";
		DownloadTaskManager.getInstance(context).addDownloadTask(url , postData,"", me, false);
	}

	public void downloadImageUpdate(String filePath, int state , Object obj) {
		
	}
	
	/**
	 * Maps the finished URL to a message code by exact comparison with COMMON_URL plus each
	 * endpoint; for example, COMMON_URL + "rankService" gives 4. A URL that matches nothing leaves
	 * `what` at 0, which mHandler has no case for. Posting to mHandler moves parsing and listener
	 * calls onto the handler's thread.
	 */
	public void downloadTaskUpdate(String Url,final String taskResult, int state) {
		Message message = new Message();
		if( Url.equals(MelroRioHttpParams.COMMON_URL+"loginService")){
			message.what = 1;
			// Set here, before the handler parses anything, so code polling loginAnswered sees the
			// reply as soon as it arrives.
			loginAnswered = true;
		}
		
		else if( Url.equals(MelroRioHttpParams.COMMON_URL+"systemNoticeService")){
			message.what = 2;
		}else if( Url.equals(MelroRioHttpParams.COMMON_URL+"userMailListService")){
			message.what = 3;
		}else if( Url.equals(MelroRioHttpParams.COMMON_URL+"rankService")){
			message.what = 4;
		}else if( Url.equals(MelroRioHttpParams.COMMON_URL+"consumeService")){
			message.what = 6;
		}else if( Url.equals(MelroRioHttpParams.COMMON_URL+"switchService")){
			message.what = 7;	
		}else if( Url.equals(MelroRioHttpParams.COMMON_URL+"systemTimeService")){
			// A null result means the request failed; the parse then records whether a date was
			// received before the handler's code 8 runs.
			if(taskResult == null){
				isGetSystemTimeCompleted = false;
			}else{
				isGetSystemTimeCompleted = true;
			}
			parseTimeData(taskResult);
			message.what = 8;
		}else if( Url.equals(MelroRioHttpParams.COMMON_URL+"SystemShareService")){
			message.what = 9;
		}else if( Url.equals(MelroRioHttpParams.COMMON_URL+"definedKeyService")){
			message.what =10;
		}		
		// Checked after the endpoint chain, so a custom share URL that ends like an endpoint is
		// still handled as code 5.
		if(!TextUtils.isEmpty(AriesShareSwitchUrl) && Url.endsWith(AriesShareSwitchUrl)){
			message.what = 5;
		}
		// taskResult may be null; every parse method treats null as a network error and sets hret
		// to "1".
		message.obj = taskResult;
		mHandler.sendMessage(message);
	}
	
	/**
	 * Responses are JSON arrays of {name, value} objects. The date entry goes to TimeValue, and
	 * isTimeData is true only when it is non-empty. A null or malformed result sets hret "1",
	 * empty detail, completed with no data.
	 */
	private void parseTimeData(String taskResult){
		try{
			if( taskResult !=  null ){
				JSONArray json_array = new JSONArray(taskResult);
				if( json_array != null ){
					for( int i=0; i < json_array.length(); i++ ){
						String name = json_array.getJSONObject(i).optString("name");
						if( name.trim().equals("detail") ){
							detail = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("hret") ){
							hret = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("date") ){
							TimeValue = json_array.getJSONObject(i).optString("value");
							if(TextUtils.isEmpty(TimeValue)){
								isTimeData = false;
							}else{
								isTimeData = true;
							}
						}
					}
				}
			}else{
				//网络出现错误，请确定网络环境后，重新进入应用。
				hret = "1";
				detail = "";
				isGetSystemTimeCompleted = true;
				isTimeData = false;
			}
		}catch(JSONException e){
			e.printStackTrace();
			hret = "1";
			detail = "";
			isGetSystemTimeCompleted = true;
			isTimeData = false;
		}
	}
	/**
	 * The "value" entry becomes client_switch and the "sdk" entry sdk_switch. isSwitchData follows
	 * whether sdk_switch is non-empty, and null or malformed input marks the request completed
	 * without data.
	 */
	private void parseSwitchData(String taskResult){
		try{
			if( taskResult !=  null ){
				JSONArray json_array = new JSONArray(taskResult);
				if( json_array != null ){
					for( int i=0; i < json_array.length(); i++ ){
						String name = json_array.getJSONObject(i).optString("name");
						if( name.trim().equals("detail") ){
							detail = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("hret") ){
							hret = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("value") ){
							client_switch = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("sdk") ){
							sdk_switch = json_array.getJSONObject(i).optString("value");
							if(TextUtils.isEmpty(sdk_switch)){
								isSwitchData = false;
							}else{
								isSwitchData = true;
							}
						}
					}
				}
			}else{
				//网络出现错误，请确定网络环境后，重新进入应用。
				hret = "1";
				detail = "";
				isRequestSwitchCompleted = true;
				isSwitchData = false;
			}
		}catch(JSONException e){
			e.printStackTrace();
			hret = "1";
			detail = "";
			isRequestSwitchCompleted = true;
			isSwitchData = false;
		}
	}

	/**
	 * The "range" entry is stored as recentTimes; the three rank fields keep their previous values
	 * when an entry is absent.
	 */
	private void parseRecentRankListData(String taskResult){
		try{
			if( taskResult !=  null ){
				JSONArray json_array = new JSONArray(taskResult);
				if( json_array != null ){
					for( int i=0; i < json_array.length(); i++ ){
						String name = json_array.getJSONObject(i).optString("name");
						if( name.trim().equals("detail") ){
							detail = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("hret") ){
							hret = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("timeToStart") ){
							timeToStart = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("rankDefinedName") ){
							rankDefinedName = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("range") ){
							recentTimes = json_array.getJSONObject(i).optString("value");
						}
					}
				}
			}else{
				//网络出现错误，请确定网络环境后，重新进入应用。
				hret = "1";
				detail = "";
			}
		}catch(JSONException e){
			e.printStackTrace();
			hret = "1";
			detail = "";
		}
	}
	
	/**
	 * optInt returns 0 when the value is missing or not a number, so Value stays 0 in those cases.
	 * The reply is handled as code 10, which passes Key and Value to keyService.
	 */
	private void parseKeyValue(String taskResult){
		try{
			if( taskResult !=  null ){
				JSONArray json_array = new JSONArray(taskResult);
				if( json_array != null ){
					for( int i=0; i < json_array.length(); i++ ){
						String name = json_array.getJSONObject(i).optString("name");
						if( name.trim().equals("detail") ){
							detail = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("hret") ){
							hret = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("key") ){
							Key = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("value") ){
							Value = json_array.getJSONObject(i).optInt("value");
						}
					}
				}
			}else{
				//网络出现错误，请确定网络环境后，重新进入应用。
				hret = "1";
				detail = "";
			}
		}catch(JSONException e){
			e.printStackTrace();
			hret = "1";
			detail = "";
		}
	}
	
	/**
	 * The "list" entry is itself a JSON array encoded as a string; the red point shows only when
	 * it has at least one element, so "[]" gives false. If the string is not valid JSON, the
	 * JSONException path marks the request completed with no red point.
	 */
	private void parseEmailListData(String taskResult){
		Log.i("邮件解析．．．．．．．．", ""+taskResult);
		try{
			if( taskResult !=  null ){
				JSONArray json_array = new JSONArray(taskResult);
				if( json_array != null ){
					for( int i=0; i < json_array.length(); i++ ){
						String name = json_array.getJSONObject(i).optString("name");
						if( name.trim().equals("detail") ){
							detail = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("hret") ){
							hret = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("list") ){
							
							String EmailStr = json_array.getJSONObject(i).optString("value");
							JSONArray email_array = new JSONArray(EmailStr);
							
							isRequestEmailCompleted = true;
							if(email_array != null){
								if(email_array.length() > 0){
									isShowRedPoint = true;
								}else{
									isShowRedPoint = false;
								}
							}
						}
					}
				}
			}else{
				//网络出现错误，请确定网络环境后，重新进入应用。
				hret = "1";
				detail = "";
				isRequestEmailCompleted = true;
				isShowRedPoint = false;
			}
		}catch(JSONException e){
			e.printStackTrace();
			hret = "1";
			detail = "";
			isRequestEmailCompleted = true;
			isShowRedPoint = false;
		}
	}
	
	/**
	 * Copies the user fields into MelroRioUserMess and the cp switches into local fields. After
	 * the loop it always calls switchDatacp, so that listener must be registered before the first
	 * login reply. Entries with unknown names, and the lock entry, are skipped.
	 */
	private void parseDeviceLogin(String taskResult){
		System.out.println("--客户端的数据--"+taskResult);
		try{
			if( taskResult !=  null ){
				JSONArray json_array = new JSONArray(taskResult);
				if( json_array != null ){
					for( int i=0; i < json_array.length(); i++ ){
						String name = json_array.getJSONObject(i).optString("name");
						if( name.trim().equals("loginAction") ){
							loginAction = json_array.getJSONObject(i).optBoolean("value");		
						}else if( name.trim().equals("detail") ){
							detail = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("hret") ){
							hret = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("uid") ){
							MelroRioUserMess.uid = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("nickname") ){
							MelroRioUserMess.nickname = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("head") ){
							MelroRioUserMess.headIconUrl = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("passport") ){
							MelroRioUserMess.passport = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("username") ){
							MelroRioUserMess.username = json_array.getJSONObject(i).optString("value");							
							System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!"+MelroRioUserMess.username);
							Myname = MelroRioUserMess.username;		
						}else if( name.trim().equals("nickNameAction") ){
							isSetNickName = json_array.getJSONObject(i).optBoolean("value");
						}else if( name.trim().equals("sex") ){
							MelroRioUserMess.sex = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("bindMail") ){
							MelroRioUserMess.bindMail = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("lock") ){
							//忽略lock字段
						}else if( name.trim().equals("integral") ){
							MelroRioUserMess.userIntegral = json_array.getJSONObject(i).optInt("value");
						}else if(name.trim().equals("client_switch")){
							client_switch_cp = json_array.getJSONObject(i).optString("value");						
						}else if(name.trim().equals("sdk_switch")){
							sdk_switch_cp = json_array.getJSONObject(i).optString("value");
						}else if(name.trim().equals("chat")){
							// The chat window is created before its messages are loaded.
							MelroRioChatManager.createChatWindow(mActivity);
							String json_chat=json_array.getJSONObject(i).optString("value");
							jsonChatMessage(json_chat);
						}
					}
					
					System.out.println("---------- client_switch_cp===  "+client_switch_cp+" ----  sdk_switch_cp ==  "+sdk_switch_cp);
					
					switchDatacp.getSwitchData_cp(client_switch_cp, sdk_switch_cp);
				}
			}else{
				//网络出现错误，请确定网路环境后，重新进入应用。
				hret = "1";
				detail = "";
			}
		}catch(JSONException e){
			e.printStackTrace();
			hret = "1";
			detail = "";
		}
	}
	
	/**
	 * Each array element is a string holding a JSON object whose "msg" is appended. The list
	 * starts with one empty entry, so ["{\"msg\":\"hi\"}"] becomes ["", "hi"]. Any exception is
	 * printed, and setList is not reached if parsing fails part-way.
	 */
	public static void jsonChatMessage(String message){
		try{
			JSONArray json_chat_array = new JSONArray(message);
			ArrayList<String> list = new ArrayList<String>();
			list.add("");
			if(json_chat_array != null){
				for(int j = 0 ; j < json_chat_array.length() ; j++){
					String tmp = json_chat_array.getString(j);
					String msg = new JSONObject(tmp).getString("msg");
					list.add(msg);
				}
				MelroRioChat.setList(list);
			}			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
		
	/**
	 * Opens the login screen only while no username has arrived from a login reply.
	 */
	public static void logName(){
		
		if(TextUtils.isEmpty(Myname)){	
			
			userLogin(mActivity);
		}
		
	}
	
	/**
	 * Builds a temporary list and replaces pushList only after the whole list has parsed, so a
	 * JSONException part-way leaves the previous list in place. An empty "list" array clears
	 * pushList.
	 */
	private void parsePush(String taskResult){
		try{
			if( taskResult !=  null ){
				JSONArray json_array = new JSONArray(taskResult);
				if( json_array != null ){
					for( int i=0; i < json_array.length(); i++ ){
						String name = json_array.getJSONObject(i).optString("name");
						if( name.trim().equals("detail") ){
							detail = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("hret") ){
							hret = json_array.getJSONObject(i).optString("value");
						}else if( name.trim().equals("list") ){
							//公告列表
							String noticeStr = json_array.getJSONObject(i).optString("value");
							JSONArray push_array = new JSONArray(noticeStr);
							if( push_array != null ){
								ArrayList<MelroRioPushBean> pushList_tmp = new ArrayList<MelroRioPushBean>();
								for( int j=0; j < push_array.length(); j++ ){
									MelroRioPushBean bean = new MelroRioPushBean();
									
									String pushTitle = push_array.getJSONObject(j).optString("title");
									String pushContent = push_array.getJSONObject(j).optString("content");
									String pushTime = push_array.getJSONObject(j).optString("pushTime");
									String pkg = push_array.getJSONObject(j).optString("pkg");
									String act = push_array.getJSONObject(j).optString("startAct");
									
									bean.setPushTitle(pushTitle);
									bean.setPushContent(pushContent);
									bean.setPushTime(pushTime);
									bean.setPushStartPkg(pkg);
									bean.setPushStartAct(act);
									
									pushList_tmp.add(bean);
								}
								if(pushList.size() > 0){
									pushList.clear();
								}
								if(pushList_tmp.size() > 0){
									pushList.addAll(pushList_tmp);
								}
							}
						}
					}
				}
			}else{
				//网络出现错误，请确定网络环境后，重新进入应用。
				hret = "1";
				detail = "";
			}
		}catch(JSONException e){
			e.printStackTrace();
			hret = "1";
			detail = "";
		}
	}
	
	/**
	 * Instance handler created with `me`, on the thread running initMelroRioSDK, and bound to that
	 * thread's Looper. Cases that reset hret to "1" before parsing treat a reply without an hret
	 * entry as a failure. The parse methods write the shared hret and detail fields, so each case
	 * reads them right after its own parse.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String taskResult = (String) msg.obj;
			switch(msg.what){
			case 1:
				LogUtils.log("Notice 更新UI", "更新UI");	
				hret = "1";
				parseDeviceLogin(taskResult);
				// Mirrors the parsed uid into the public static field for callers outside this
				// class.
				uid = MelroRioUserMess.uid;
				loginAnswered = true;
				if( MelroRioUserMess.uid != null && !MelroRioUserMess.uid.equals("") ){
					// The push client takes the uid as an Integer, so this path expects a decimal
					// uid string.
					final Integer uid = new Integer(MelroRioUserMess.uid);
					// Starts the push client at most once per successful start: the flag is set
					// only after the client thread has started.
					synchronized (SDKContext.pushClientStarted) {
						if (!SDKContext.pushClientStarted) {
							new Thread(){
								public void run() {
									try {
										// Connects to the push host on port 8080 with the uid and
										// game name. Any exception is only printed and the flag
										// stays false, so the next login reply tries again.
										PushClient pushClient = new PushClient(InetAddress.getByName("push.vendor.example"), 8080, uid, LogUtils.getAriesGameName(mActivity));
										PushClient.Listener listener = pushClient.new Listener();
										pushClient.addObserver(listener);	
										Thread thread = new Thread(pushClient);
										thread.start();
										SDKContext.pushClientStarted = true;
									} catch (Exception ex) {
										System.out.println(ex.getMessage());
									}
								}
							}.start();
						}
					}
					// "0" is the success code in every reply handled here.
					if(hret.trim().equals("0")){
						// A user-triggered login reopens the community through melroRioSns, which
						// now sees the uid and starts the activity. The break skips the push
						// request.
						if(deviceLoginType != -1){
							if(loginAction){
								loginAction = false;
							}else{
								MelroRioUserMess.isAriesLogin = true;
							}
							if(snsAct != null){
								melroRioSns(snsAct,deviceLoginType);
							}
							break;
						}else{
							// Startup login. If loginAction is true the user is marked not logged
							// in and the break skips both the deferred requests and the push
							// request; otherwise deferred email and rank requests are re-sent.
							if(loginAction){
								loginAction = false;
								MelroRioUserMess.isAriesLogin = false;
								break;
						    } else {
						    	MelroRioUserMess.isAriesLogin = true;					    	
							}
							if(MelroRioSNS.isGettingNewEmail){
								MelroRioSNS.isGettingNewEmail = false;
								getExistNewEmail(mActivity);
							}
							if(MelroRioSNS.isGettingRankTime){
								MelroRioSNS.isGettingRankTime = false;
								getRecentRankMess(mActivity);
							}
							
							if(MelroRioSNS.isGettingSwitchMess){
								MelroRioSNS.isGettingSwitchMess = false;
							}
						}
					}else{
						// The busy toast appears only for user-triggered logins; a failed startup
						// login stays silent.
						if(deviceLoginType != -1){
							Toast.makeText(mActivity, "系统繁忙，请稍后再试", Toast.LENGTH_LONG).show();
						}
					}
					// Reached only by startup logins that did not break out above, including those
					// whose hret was not "0".
					if(deviceLoginType == -1){
						requestPush(mActivity);
					}
					
				}else{
					LogUtils.log("用户的UID","为空");
				}
				break;
			// The parsed push list is saved only on success, so a failed reply leaves the saved
			// copy unchanged.
			case 2:
				hret = "1";
				parsePush(taskResult);
				if(hret.trim().equals("0")){
					LogUtils.savePushArray(mActivity, pushList);
				}
				break;
			// Both branches mark the email request completed; newEmail receives true only when the
			// list parsed as non-empty.
			case 3:
				hret = "1";
				parseEmailListData(taskResult);
				if(hret.trim().equals("0")){
					isRequestEmailCompleted = true;
				}else{
					isRequestEmailCompleted = true;
					isShowRedPoint = false;
				}
				if(isRequestEmailCompleted && isShowRedPoint){		//收到邮件
					newEmail.isExistNewEmail(true);
				}else{
					newEmail.isExistNewEmail(false);
				}
				break;
			// rankDefinedName, timeToStart and recentTimes reach recentRank only on success;
			// otherwise detail is logged.
			case 4:
				hret = "1";
				parseRecentRankListData(taskResult);
				if(hret.trim().equals("0")){
					recentRank.getRecentRankData(rankDefinedName,timeToStart,recentTimes);
				}else{
					LogUtils.log("",detail);
				}
				break;
			// Reply to the custom share URL: a "value" entry with four parts and an "hret" entry.
			case 5:
				JSONArray json_array;
				String shareStr=null;
				try{
					if( taskResult !=  null ){
						json_array = new JSONArray(taskResult);
						if( json_array != null ){
							for( int i=0; i < json_array.length(); i++ ){
								String name = json_array.getJSONObject(i).optString("name");
								if( name.trim().equals("value") ){
									shareStr = json_array.getJSONObject(i).optString("value");
								}else if( name.trim().equals("hret") ){
									hret = json_array.getJSONObject(i).optString("value");
								}
							}
						}
					}else{
						//网络出现错误，请确定网络环境后，重新进入应用。
						hret = "1";
					}
				}catch(JSONException e){
					e.printStackTrace();
					hret = "1";
				}
				if(hret.trim().equals("0")){
					// The regex matches the literal separator "[|]"; for example, "a[|]b[|]c[|]d"
					// gives image a, target b, title c and content d. Fewer than four parts leave
					// the share fields unchanged.
					String[] shareArray= shareStr == null ? new String[0] : shareStr.split("\\[\\|\\]");
					if(shareArray.length >= 4){
						MelroRioUserMess.user_share_image_url = shareArray[0];
						MelroRioUserMess.user_share_target_url = shareArray[1];
						MelroRioUserMess.user_share_title_str = shareArray[2];
						MelroRioUserMess.user_share_content_str = shareArray[3];
					}
				}
				break;
			// Reply to UpdateStatisConsumeData; only hret decides the outcome, and failures are
			// logged with detail.
			case 6:
				hret = "1";
				try{
					if( taskResult !=  null ){
						json_array = new JSONArray(taskResult);
						if( json_array != null ){
							
							for( int i=0; i < json_array.length(); i++ ){
								String name = json_array.getJSONObject(i).optString("name");
								if( name.trim().equals("value") ){
									String value = json_array.getJSONObject(i).optString("value");
								}else if( name.trim().equals("hret") ){
									hret = json_array.getJSONObject(i).optString("value");
								}
							}
						}
					}else{
						//网络出现错误，请确定网络环境后，重新进入应用。
						hret = "1";
					}
				}catch(JSONException e){
					e.printStackTrace();
					hret = "1";
				}
				if(hret.trim().equals("0")){
					
				}else{
					LogUtils.log("",detail);
				}
				break;
			// With hret "0", switchData first receives client_switch and sdk_switch. The second
			// block then calls it again: with the same values if sdk_switch was non-empty, or with
			// nulls if it was empty. On failure it receives nulls.
			case 7:	
					hret = "1";
					Log.i("请求解析开关控制数据．．．．．．．．", ""+taskResult);
					parseSwitchData(taskResult);
					if(hret.trim().equals("0")){
						switchData.getSwitchData(client_switch,sdk_switch);
					}else{
						isRequestSwitchCompleted = true;
						isSwitchData = false;
						LogUtils.log("",detail);
					}
					
					if(isRequestSwitchCompleted && isSwitchData){		//收到开关
						switchData.getSwitchData(client_switch,sdk_switch);
					}else{
						if(!isSwitchData){
							switchData.getSwitchData(null,null);		//把请求状态，在失败的情况下赋值
						}
					}
										
				
				break;
			
			// With hret "0", timeData receives TimeValue and true, then again from the second
			// block when the date was non-empty, or null and false when it was empty. On failure
			// it receives null and false.
			case 8:
					hret = "1";
					
					parseTimeData(taskResult);
					if(hret.trim().equals("0")){
						timeData.getSystemTimeData(TimeValue,true);
					}else{
						isTimeData = false;
						LogUtils.log("",detail);
						timeData.getSystemTimeData(null,false);
						isGetSystemTimeCompleted = true;
					}
					
					if(isGetSystemTimeCompleted && isTimeData){		//收到系统时间
						timeData.getSystemTimeData(TimeValue,true);
					}else{
						if(!isTimeData){
							timeData.getSystemTimeData(null,false);		//把请求状态，在失败的情况下赋值
						}
					}
													
											
			break;
			
			// Reply to getShareContent. On success all four share fields are overwritten,
			// including with null for any entry the reply lacks.
			case 9:
				String shareUrl = null;
				String sharePic = null;
				String shareTitle = null;
				String shareContent = null;
				try{
					if( taskResult !=  null ){
						json_array = new JSONArray(taskResult);
						if( json_array != null ){
							for( int i=0; i < json_array.length(); i++ ){
								String name = json_array.getJSONObject(i).optString("name");
								if( name.trim().equals("hret") ){
									hret = json_array.getJSONObject(i).optString("value");
								}
								else if( name.trim().equals("url") ){
									shareUrl = json_array.getJSONObject(i).optString("value");
								}
								else if( name.trim().equals("picture") ){
									sharePic = json_array.getJSONObject(i).optString("value");
								}
								else if( name.trim().equals("title") ){
									shareTitle = json_array.getJSONObject(i).optString("value");
								}
								else if( name.trim().equals("content") ){
									shareContent = json_array.getJSONObject(i).optString("value");
								}
							}
						}
					}else{
						//网络出现错误，请确定网络环境后，重新进入应用。
						hret = "1";
					}
				}catch(JSONException e){
					e.printStackTrace();
					hret = "1";
				}
				if(hret.trim().equals("0")){
					MelroRioUserMess.user_share_image_url = sharePic;
					MelroRioUserMess.user_share_target_url = shareUrl;
					MelroRioUserMess.user_share_title_str = shareTitle;
					MelroRioUserMess.user_share_content_str = shareContent;
				}			
				break;	
				
				
			// keyService receives the parsed key and numeric value only when hret is "0";
			// otherwise detail is logged.
			case 10:
				hret = "1";
				parseKeyValue(taskResult);
				if(hret.trim().equals("0")){					
					keyService.defineKeyService(Key,Value);
				}else{
					LogUtils.log("",detail);
				}
				break;
			}
		}
	};

	/**
	 * Result code shared by all parse methods and handler cases: "0" means success, and "1" is the
	 * default and the failure value.
	 */
	private String hret = "1";
	/**
	 * Message from the last parsed reply; the failure paths of the parse methods reset it to an
	 * empty string.
	 */
	private String detail = "操作失败";
	
	/**
	 * Filled by parseRecentRankListData from the timeToStart, rankDefinedName and range entries,
	 * then passed to recentRank.
	 */
	private String rankDefinedName = "";
	private String timeToStart = "";
	private String recentTimes = "";
	
	/**
	 * Filled by parseKeyValue and passed to keyService in handler code 10.
	 */
	private String Key = "";
	private long Value = 0;
	/**
	 * Replaced in place by parsePush and saved to storage by handler code 2.
	 */
	private ArrayList<MelroRioPushBean> pushList = new ArrayList<MelroRioPushBean>();
	
	
	/**
	 * Ends the whole process at once through System.exit(0).
	 */
	public static void dis(){
		System.exit(0);
	}
}
