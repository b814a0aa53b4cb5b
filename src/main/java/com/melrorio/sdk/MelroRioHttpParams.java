/*
 * Holds the endpoint names, server base addresses and parameter keys for SDK requests, and builds
 * the shared request head either as XML tags or as a hand-joined JSON string. getRequestPostHead
 * and getChatPostHead gather device, channel, game and version data from LogUtils and emit entries
 * inline or through getJsonStrFormat; the caller appends its own entries and closes the structure.
 * A request address is COMMON_URL plus an endpoint name, and isXmlData, false by default, picks
 * the format. getChatPostHead also reads the user id that the login reply stores in
 * MelroRioUserMess.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 网络请求公共参数类
 * 
 */
public class MelroRioHttpParams {

	public static final String COM_PARAM_PIC_STREAM = "file";
	public static final String COM_PARAM_PIC_POSITION = "cutType"; 
	
	/**
	 * Device login and user login use the same endpoint name.
	 */
	protected static final String URL_DEVICE_LOGIN_COM = "loginService";
	protected static final String URL_REGISTER_COM = "userRegisterService";
	
	// 用户模块地址
	  protected static final String URL_USER_LOGIN_COM = "loginService";
	  protected static final String URL_USER_MODIFY_PW = "userUpdatePasswordService";
	  protected static final String URL_USER_EMAIL_LIST = "userMailListService";
	  protected static final String URL_USER_READ_EMAIL = "userMailObjectService";
	  protected static final String URL_USER_SEND_GM_EMAIL = "userMailFeedBackService";
	  protected static final String URL_GET_PUSH = "systemNoticeService";
	  protected static final String URL_GET_NOTICE = "systemActivityService";
	  protected static final String URL_GET_RECOM_APP = "systemRecommendService";
	  protected static final String URL_USER_SHARE = "SystemShareService";
	  protected static final String URL_USER_RANK = "rankService";
	  protected static final String URL_USER_RANK_WITH_OUT = "rankWithOutPersonService";
	  /**
	   * Unlike the other endpoint names, this one is public.
	   */
	  public static final String URL_USER_UPLOAD_HEAD = "userUploadHeadService";
	  protected static final String URL_USER_KEY_SERVICE = "definedKeyService";
	  protected static final String URL_USER_CHARGE = "chargeService";
	  protected static final String URL_USER_CONSUME = "consumeService";
	  protected static final String URL_REDEEM_CODE = "systemCDKEYService";
	  protected static final String URL_USER_TIME = "systemTimeService";
	  protected static final String URL_USER_SET_NICKNAME = "userSetPropService";
	  protected static final String URL_USER_SWITCH = "switchService";
	  protected static final String URL_USER_UPDATE_CURRENCY = "userUpdateCurrencyService";
	  protected static final String URL_USER_UPDATE_RANK_RECORD = "rankCollectRecordService";

	/**
	 * Login builds its address from COMMON_URL, not from these, so sending requests to another
	 * server means assigning one of these to COMMON_URL.
	 */
	protected static final String FORMAL_COMMON_URL = "http://o.sdk-service.example/asns/spi/";// 正式
	protected static final String DEBUG_COMMON_URL = "http://t.sdk-service.example/asns/spi/"; // 测试
	protected static final String DEBUG_LOCAL_COMMON_URL = "http://192.168.170.16:8080/asns/spi/"; // 本地测试
	
	/**
	 * Mutable base address that starts equal to the formal base; endpoint names are appended
	 * directly, so it must end with a slash.
	 */
	public static String COMMON_URL = "http://o.sdk-service.example/asns/spi/"; // 获取全局变量使用
	

	/**
	 * Global format switch read by request builders: false sends a JSON body, true sends XML tags.
	 */
	public static boolean isXmlData = false;

	/*
	 * 网络请求发送参数代码设计
	 */
	protected static final String USERID = "userId"; // 用户id

	/**
	 * The head builders and the login request write literal keys such as "phone" and "chanId"
	 * instead of reading these constants.
	 */
	protected static final String PHONETYPE = "phoneType"; // 平台
	protected static final String GAME = "game"; // 游戏
	protected static final String CHANID = "chanId"; // 渠道
	protected static final String VERSION = "version"; // 版本
	protected static final String USER = "user"; // 用户名
	protected static final String MOBILE = "mobile"; // 手机信息
	protected static final String USERUA = "userua"; // ua信息
	protected static final String DETAIL = "detail"; // 用户模块 如果此字段为1，为用户所有信息，初期只使用登录时获取所有信息
	protected static final String O_TYPE = "o_type"; // 返回时格式
	
	  protected static final String CHAT_SERVICE = "chatService"; // 聊天组件地址



	/**
	 * 获取头部数据
	 * 
	 * @param c
	 * @param username
	 *            用户名，为空时不添加
	 * @param isXmlData
	 *            判断此功能使用xml还是json 如果传是为xml  false为json
	 * @return 请求头部字符串
	 */
	protected static String getRequestPostHead(Context c,String username,boolean isXmlData){
		// Stays empty when the username is blank, so no username entry is added.
		String UN = "";
		// The device, channel, game and version values are read once and reused by whichever
		// format is chosen below.
		String deviceUUID = LogUtils.getDeviceID(c); // 设备id
		String ariesChannel = LogUtils.getAriesChannel(c); // 渠道
		String game = LogUtils.getAriesGameName(c); // 游戏名称
		String chanId = LogUtils.getAriesChannelID(c); // 渠道ID
		// Concatenating with an empty string turns whatever getAriesVersion returns into text.
		String version = "" + LogUtils.getAriesVersion(c); // 版本
		if(isXmlData){
			// username must be non-null because trim is called on it; a name of only spaces counts
			// as empty.
			if(username.trim().equals("")){
				UN = "";
			}else{
				// htmlEncode escapes the username so characters such as < and & stay text inside
				// the tag.
				UN = "<username>"+TextUtils.htmlEncode(username)+"</username>";
			}
			String result = "<phone>android</phone>" + "<game>"+game+"</game>"+ "<chanId>"+chanId+"</chanId>"
				+ "<version>"+version+"</version>"+ "<passport>"+deviceUUID+"@"+ariesChannel+".com</passport>"
				+ UN;
			return result;
		}else{
			if(username.trim().equals("")){
				UN = "";
			}else{
				// Written as a middle entry ending in a comma, because the caller appends more
				// fields after the head.
				UN = MelroRioHttpParams.getJsonStrFormat("username", username,false,false);
			}
			// Only the phone entry opens the brace and no entry here closes it, so the caller must
			// append a final getJsonStrFormat call with isLast true, as the login request does
			// with o_type.
			String result = MelroRioHttpParams.getJsonStrFormat("phone", "android",
					true,false) 
					+ MelroRioHttpParams.getJsonStrFormat("game", game
							,false,false)
					+ MelroRioHttpParams.getJsonStrFormat("chanId",
							chanId,false,false)
					+ MelroRioHttpParams.getJsonStrFormat("version",
							version,false,false) 
							+ MelroRioHttpParams.getJsonStrFormat(
							"passport", deviceUUID + "@" + ariesChannel+".com",false,false)
					+ UN;
			return result;
		}
	}


	/**
	 * 以JSON格式构造参数
	 * @param name 参数名称
	 * @param value 值
	 * @param isFirst 是否为第一个参数 true为第一个 用来包括json结构的{
	 * @param isLast  是否为最后一个参数 true为最后一个 用来包括json结构的}
	 * @return 返回Json格式的字符串
	 */
	protected static String getJsonStrFormat(String name, String value,boolean isFirst,boolean isLast) {
		String result = "";
		// Only the value is escaped and quoted by JSONObject.quote; the name goes in unescaped, so
		// names must be plain keys. A null value becomes the quoted text "null" because
		// String.valueOf runs first.
		String quoted = JSONObject.quote(String.valueOf(value)); // 转义后带引号的值
		// isFirst is checked before isLast, so passing both true gives an opening brace and a
		// trailing comma but no closing brace. Example: name game, value abc, isFirst true gives
		// {"game":"abc", .
		if(isFirst){
			result = "{\"" + name + "\":" + quoted + ",";
		}else if(isLast){
			result = "\"" + name + "\":" + quoted + "}";
		}else{
			result = "\"" + name + "\":" + quoted + ",";
		}
		return result;
	}
	
	/**
	 * 以Xml格式构造参数
	 * @param name 参数名称
	 * @param value 值
	 * @param isFirst 是否为第一个参数 true为第一个 用来包含<args>标签
	 * @param isLast  是否为最后一个参数 true为最后一个 用来包含</args>标签
	 * @return 返回Xml格式的字符串
	 */
	protected static String getXMLStrFormat(String name, String value,boolean isFirst,boolean isLast) {
		String result = "";
		// Same branching as getJsonStrFormat, with isFirst winning over isLast. The value is
		// HTML-encoded but the tag name is not; name a with value x<y gives <a>x&lt;y</a>.
		if(isFirst){
			result = "<args><" + name + ">" + TextUtils.htmlEncode(value) + "</" + name + ">";
		}else if(isLast){
			result = "<" + name + ">" + TextUtils.htmlEncode(value) + "</" + name + ">"+"</args>";
		}else{
			result = "<" + name + ">" + TextUtils.htmlEncode(value) + "</" + name + ">";
		}
		return result;
	}
	
	/**
	 * 获取聊天头部数据
	 * 
	 * @param c
	 * @param message
	 *            聊天内容，为空时不添加
	 * @param isXmlData
	 *            判断此功能使用xml还是json 如果传true使用xml false为json
	 * @return 聊天请求头部字符串
	 */
	protected static String getChatPostHead(Context c,String message,boolean isXmlData){
		// Same device data as getRequestPostHead, but with no phone entry and with the uid taken
		// from MelroRioUserMess, which the login reply fills.
		String messageString = "";
		String deviceUUID = LogUtils.getDeviceID(c); // 设备id
		String ariesChannel = LogUtils.getAriesChannel(c); // 渠道
		String game = LogUtils.getAriesGameName(c); // 游戏名称
		String chanId = LogUtils.getAriesChannelID(c); // 渠道ID
		String version = "" + LogUtils.getAriesVersion(c); // 版本
		if(isXmlData){
			// message must be non-null; blank text adds no message entry.
			if(message.trim().equals("")){
				messageString = "";
			}else{
				messageString = "<message>"+message+"</message>";
			}
			String result = "<game>"+game+"</game>"+ "<chanId>"+chanId+"</chanId>"
					+ "<version>"+version+"</version>"+ "<passport>"+deviceUUID+"@"+ariesChannel+".com</passport>"
					+ "<uid>"+MelroRioUserMess.uid+"</uid>"
					+ messageString;
			return result;
		}else{
			if(message.trim().equals("")){
				messageString = "";
			}else{
				// The message entry is flagged isLast and so supplies the closing brace, while
				// game, flagged isFirst, opens the object.
				messageString = MelroRioHttpParams.getJsonStrFormat("message", message,false,true);
			}
			String result = MelroRioHttpParams.getJsonStrFormat("game", game
							,true,false)
					+ MelroRioHttpParams.getJsonStrFormat("chanId",
							chanId,false,false)
					+ MelroRioHttpParams.getJsonStrFormat("version",
							version,false,false) 
					+ MelroRioHttpParams.getJsonStrFormat(
							"passport", deviceUUID + "@" + ariesChannel+".com",false,false)
					+ MelroRioHttpParams.getJsonStrFormat(
							"uid", MelroRioUserMess.uid,false,false)
					+ messageString;
			return result;
		}
	
	}
}
