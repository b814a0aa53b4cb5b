/*
 * Classifies the device's SIM operator using the operator code that TelephonyManager reports.
 * checkOperatorAvailability needs a non-empty code and airplane mode turned off.
 * getOperatorChannelId matches code prefixes to one of three channel ids, or returns 0 when there
 * is no SIM or the code is not recognised. getOperatorName builds on that id, so both methods
 * share the same prefix table and the same "none" case. Every method is static and needs a Context
 * that can supply the telephony service and a content resolver.
 */
package com.Aries.share.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class OperatorUtils {
	/**
	 * The ids are distinct powers of two; getOperatorChannelId only ever returns CHANNEL_ID_cmcc,
	 * CHANNEL_ID_telecom, CHANNEL_ID_unicom or 0.
	 */
	public static final int CHANNEL_ID_cmcc = 1;
	public static final int CHANNEL_ID_telecom = 2;
	public static final int CHANNEL_ID_unicom = 4;
	public static final int CHANNEL_ID_anzhi = 8;
	public static final int CHANNEL_ID_iappay = 16;
	public static final int CHANNEL_ID_oppo = 32;
	public static final int CHANNEL_ID_xiaomi = 64;
	
	/**
	 * 判断运营商是否可用
	 * @param context
	 * @return
	 */
	public static boolean checkOperatorAvailability(Context context)
	{
		// The result is false when getSimOperator gives null or an empty string, or when airplane
		// mode reads 1; unlike getOperatorChannelId, the SIM state is not checked here.
		boolean isOperatorAvailable = false;
		//取得SIM卡的电话信息
		TelephonyManager phoneManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		//sim 卡对应的运营商编码
		String operator = phoneManager.getSimOperator();
		//sim 卡中没有插卡，或者不能识别运营商，都认为不可用
		
		//飞行模式下，都认为是不可用的
		if((operator == null) || (operator.length() < 1) 
		|| getAirplaneMode(context)){
			isOperatorAvailable = false;
		}
		else{
			isOperatorAvailable = true;
		}
		return isOperatorAvailable;
	}
	
	/**
	 * 返回适合的运营商:1:移动 2.电信 4.联通
	 * @param context
	 * @return
	 */
	public static int getOperatorChannelId(Context context) {
		//取得SIM卡的电话信息
		TelephonyManager phoneManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		//sim 卡对应的运营商编码
		String operator = phoneManager.getSimOperator();
		Log.i("TRACE", "------operator:" + operator + ",operator.length():" + (operator == null ? 0 : operator.length()) + ",phoneManager.getSimState():" + phoneManager.getSimState());
		
		//sim 卡中没有插卡，或者不能识别运营商，都认为不可用
		if((operator == null) || (operator.length() < 1) || 
				(phoneManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT)) {
			// A result of 0 means no usable operator, and getOperatorName turns it into null.
			return 0;
		}
		else if(operator.startsWith("46000") ||
				operator.startsWith("46002") ||
				operator.startsWith("46007") || 
				operator.startsWith("46020")) {
			//中国移动
            return CHANNEL_ID_cmcc;
		}
		else if(operator.startsWith("46001") ||
				operator.startsWith("46006") || 
				operator.startsWith("46009")) {
			//中国联通
			return CHANNEL_ID_unicom;
		}
		else if(operator.startsWith("46003") ||
				operator.startsWith("46005") ||
				operator.startsWith("46011")) {
			//中国电信
			return CHANNEL_ID_telecom;
		}
		else {
			// Prefixes are tested in order with startsWith, so a code such as "4600712" matches
			// "46007" and gives CHANNEL_ID_cmcc; a code matching none of the ten prefixes also
			// ends here with 0.
			return 0;
		}
	}
	
	/**
	 * 返回唯一的运营商
	 * @param context
	 * @return
	 */
	public static String getOperatorName(Context context) {
		int operatorType = getOperatorChannelId(context);
		String operatorName = null;

		// Each call queries TelephonyManager again through getOperatorChannelId; an id of 0 falls
		// to default, so callers must handle a null name.
		switch(operatorType){
		case CHANNEL_ID_cmcc:
			operatorName = "中国移动";
			break;
			
		case CHANNEL_ID_unicom:
			operatorName = "中国联通";
			break;
			
		case CHANNEL_ID_telecom:
			operatorName = "中国电信";
			break;
			
		default:
			operatorName = null;
			break;
		}
			
		return operatorName;
	}
	
    /** 获取飞行模式是否打开 */
    private static boolean getAirplaneMode(Context context)
    {
		// The airplane_mode_on setting defaults to 0, so a missing setting counts as off; only the
		// value 1 counts as on.
		int isAirplaneMode = Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0);
			return	(isAirplaneMode == 1) ? true : false;
    }
}
