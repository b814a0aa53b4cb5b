/*
 * Base adapter that loads per-channel settings at init and gives subclasses default, mostly empty,
 * lifecycle, exit and share behaviour. init caches two feature flags from the feature checker. It
 * then reads a raw properties resource chosen by the publish channel to fill the exit-dialog
 * title, the exit message and the main class name. Subclasses read the flags through the protected
 * getters and report the player's exit choice through onGameConfirmExit and onGameCancelExit,
 * which pass true or false to the listener.
 */
package com.Aries.sdk.game.basic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.Aries.sdk.game.Aries4GameBasic;
import com.Aries.sdk.game.YgFeatureChecker;
import com.Aries.sdk.game.YgBuild;
import com.Aries.share.android.utils.RR;
import com.Aries.share.android.utils.YLog;
import com.Aries.share.utils.PropertiesUtils;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

public abstract class YgBasicAdapterBase implements YgIBasicAdapter{
	public static final String BASIC_CONFIG_FILE_NAME_PREFIX = "aries_4_game_basic_config_";
	
	private static final String TAG = "YgBasicAdapterBase";
	private  static final String EXIT_GAME_MESSAGE_KEY = "exitMessage";
	private  static final String EXIT_GAME_TITLE_KEY = "exitTitle";

	protected String mExitTitle;//游戏退出（确认取消框）的标题
	protected String mExitMessage;//游戏退出（确认取消框）的提示信息
	
	protected String mMainClassName;//游戏启动的入口主Activity
	protected String mConfigFileName;
	
	private boolean isSupportSmsPay;
	private boolean isSupportCommunity;
	
	protected boolean isIniting = false;
	
	
	@Override
	public void init(Context context){
		// The feature flags are read here and again in initFeatureChecker, so a subclass that
		// overrides that hook still gets values set.
		isSupportSmsPay = YgFeatureChecker.getInstance(context).isSupportSmsPay();
		isSupportCommunity = YgFeatureChecker.getInstance(context).isSupportCommunity();
		 initFeatureChecker(context);
		 // Runs after the flags are cached, so an initOtherConfigInfo override can already read
		 // them.
		 initExitText(context);
		
	}
	
	protected void initFeatureChecker(Context context){
		isSupportSmsPay = YgFeatureChecker.getInstance(context).isSupportSmsPay();
		isSupportCommunity = YgFeatureChecker.getInstance(context).isSupportCommunity();
	}
	
	protected void initExitText(Context context){
		  // The resource name is the prefix followed by the publish channel name, and it is looked
		  // up through RR.raw.
		  mConfigFileName = BASIC_CONFIG_FILE_NAME_PREFIX + YgBuild.getPublishChannelName(context);
		  Properties p = PropertiesUtils.getPropertiesFromRaw(context, RR.raw(context, mConfigFileName));
		  if(p != null){
			  try {
			      // No default is given, so this stays null when the key is missing.
			      mMainClassName= p.getProperty("mainClassName");
					  String exitTitle = p.getProperty(EXIT_GAME_TITLE_KEY, "");
					  String exitMessage = p.getProperty(EXIT_GAME_MESSAGE_KEY, "");
					        
				  // Re-encodes each char as one ISO-8859-1 byte and decodes those bytes as UTF-8,
				  // which turns text read one byte per char back into UTF-8 characters. A missing
				  // key gives an empty string here.
				  mExitTitle = new String(exitTitle.getBytes("ISO-8859-1"),"utf-8");
				  mExitMessage = new String(exitMessage.getBytes("ISO-8859-1"),"utf-8");
				  
				  // Reached only when both decodes succeed; it is the subclass hook for extra keys
				  // in the same file.
				  initOtherConfigInfo(p);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		  }else{
			  // The fields keep their earlier values, which are null on first init, so
			  // getExitTitle and getExitMessage can return null.
			  YLog.w(TAG, "config file "+ mConfigFileName+" not find, use default value ");
		  }
	  }
	
	protected void initOtherConfigInfo(Properties p) {
		
	}
	
	public String getExitTitle(){
		return mExitTitle;
	}
	
	public String getExitMessage(){
		return mExitMessage;
	}
	
	protected boolean isSupportSmsPay(){
		return isSupportSmsPay;
	}
	
	protected boolean isSupportCommunity(){
		return isSupportCommunity;
	}
	
	@Override
	public void onResume(Activity activity) {
	
	}
	
	@Override
	public void destroy() {
				
	}
	
	@Override
	public void onPause(Activity activity) {
		
	}
	@Override
	public boolean exitGame(Activity activity, Aries4GameBasic.Aries4GameExitListener listener){
		// true tells the caller that no SDK dialog took over the exit. Subclasses that show one
		// return false and report the choice through the listener.
		return true;
	}
	

	/**
	 * A null listener is ignored, as in onGameCancelExit.
	 */
	protected void onGameConfirmExit(Aries4GameBasic.Aries4GameExitListener listener){
		if(listener != null){
			listener.onGameExit(true);
		}
	}
	
	protected void onGameCancelExit(Aries4GameBasic.Aries4GameExitListener listener){
		if(listener != null){
			listener.onGameExit(false);
		}
	}

	
	@Override
	public void share(Context context ,Uri uri){
	}

	/**
	 * Returns the protected field; the CMCC subclass overrides this getter with a time window
	 * instead.
	 */
	public boolean isIniting() {
		return isIniting;
	}
}
