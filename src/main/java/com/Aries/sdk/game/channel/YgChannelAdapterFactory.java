/*
 * Picks the pay channel the game should use and hands out that channel's basic, SMS-pay and
 * community adapters. A nested config holder reads the raw resource "aries_4_game_common_config"
 * once. It builds one adapter per listed channel name by reflection and keeps them in list order.
 * A nested manager matches a channel id against that list on every call and caches one
 * YgChannelAdapterModel per id, so the chosen channel can change with connectivity, operator or
 * online price config. Both nested singletons are created lazily, and destroyChannel drops them so
 * that the next call reads the config again.
 */
package com.Aries.sdk.game.channel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.Aries.sdk.game.Aries4GameApplication;
import com.Aries.sdk.game.Aries4GameBasic;
import com.Aries.sdk.game.Aries4GameSmsPay;
import com.Aries.sdk.game.basic.YgBasicAdapterBase;
import com.Aries.sdk.game.community.YgCommunityAdapterBase;
import com.Aries.sdk.game.instance.manage.YgIinstanceManage;
import com.Aries.sdk.game.instance.manage.YgInstanceManage;
import com.Aries.sdk.game.smspay.YgSmsPayAdapterBase;
import com.Aries.sdk.game.umeng.YgOnlineConfig;
import com.Aries.share.android.utils.RR;
import com.Aries.share.android.utils.YLog;
import com.Aries.share.utils.OperatorUtils;
import com.Aries.share.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class YgChannelAdapterFactory implements IAdapterFactory,YgIChannelConst,YgIinstanceManage{

	/**
	 * Created on first use and registered with YgInstanceManage under this class name, which lets
	 * destroyInstance clear it.
	 */
	private static YgChannelAdapterFactory instance;

	private static boolean flag = true;

	public static YgChannelAdapterFactory getInstance(){
		if(instance==null){
			instance = new YgChannelAdapterFactory();
			YgInstanceManage.getInstance().addManage(YgChannelAdapterFactory.class.getName(), instance);
		}
		return instance;
	}

	private YgChannelAdapterFactory(){}

	/**
	 * Matching runs again on each call; only the model built for the resulting id is reused.
	 */
	public YgChannelAdapterBase getCurChannelAdapter(Context context) {
		YgChannelAdapterModel channelModel = ChannelManage.getInstance().getCurChannelModel(context);
		return channelModel.getChannelAdapter();
	};

	@Override
	public YgBasicAdapterBase getBasicAdapter(Context context) {
		return ChannelManage.getInstance().getCurChannelModel(context).getBasicAdapter();
	}

	/**
	 * Skips matching and always uses the model keyed "anzhi", which sits in the same cache as the
	 * matched models.
	 */
	public YgBasicAdapterBase getBasicAdapterAnzhi(Context context) {
		return ChannelManage.getInstance().getAnzhiCurChannelModel(context).getBasicAdapter();
	}

	@Override
	public YgSmsPayAdapterBase getSmsPayAdapter(Context context) {
		// Returns null when the matched id has no adapter in the config list, instead of asking
		// the model for its SMS-pay adapter.
		YgChannelAdapterModel channelModel=ChannelManage.getInstance().getCurChannelModel(context);
		YgChannelAdapterBase channelAdapter = channelModel.getChannelAdapter();
		if(channelAdapter!=null)
			return channelModel.getSmsPayAdapter();
		else
			return null;
	}

	@Override
	public YgCommunityAdapterBase getCommunityAdapter(Context context) {
		return ChannelManage.getInstance().getCurChannelModel(context).getCommunityAdapter();
	}

	/**
	 * Gives an empty string rather than null when the matched id has no adapter.
	 */
	public String getMatchPayChannelName(Context context){

		YgChannelAdapterModel channelModel=ChannelManage.getInstance().getCurChannelModel(context);
		YgChannelAdapterBase channelAdapter=channelModel.getChannelAdapter();

		if(channelAdapter!=null){
			return channelAdapter.getChannelName();
		}else
			return "";
	}

	public boolean isSpecificPayChannelId(){
		return ChannelConfigInfo.getInstance().isSpecificPayChannelId();
	}

	public String getSpecifyPayChannelName(){
		return ChannelConfigInfo.getInstance().getSpecifyPayChannelName();
	}

	public String getUsePayChannelNames(){
		return ChannelConfigInfo.getInstance().getUsePayChannelNames();
	}

	public YgChannelAdapterBase getChannelAdapter(String channelId){
		return ChannelConfigInfo.getInstance().getChannelAdapter(channelId);
	}

	/**
	 * Destroys the basic adapter of each cached model first, then drops both nested singletons so
	 * the next lookup rebuilds everything from the raw config.
	 */
	public void destroyChannel(){
		ChannelManage.getInstance().destroy();
		ChannelConfigInfo.getInstance().destroy();
	}

	@Override
	public void destroyInstance() {
		instance = null;
	}

	/**
	 * Caches channel models by matched id; entries are never removed one by one, only by dropping
	 * the whole instance in destroy.
	 */
	private static class ChannelManage{

		private Map<String, YgChannelAdapterModel> mChannelList = new HashMap<String, YgChannelAdapterModel>();

		private static ChannelManage instance;

		public static ChannelManage getInstance(){
			if(instance==null){
				instance = new ChannelManage();
			}
			return instance;
		}

		/**
		 * Runs the full match, then returns the cached model for that id or creates one and caches
		 * it. A HashMap accepts a null key, so a failed match (null id) gets its own cached model.
		 */
		public YgChannelAdapterModel getCurChannelModel(Context context){
			
			String matchChannelId = getMatchChannelId(context);
			YgChannelAdapterModel model;
			if(mChannelList.containsKey(matchChannelId)){
				model = mChannelList.get(matchChannelId);
			}
			else
			{
				model = YgChannelAdapterModel.createChannelModel(context, matchChannelId);
				if(model == null)
					Log.e(TAG, "has not supported pay channel");
				else
					mChannelList.put(matchChannelId, model);
			}
			return model;
		}

		/**
		 * Same lookup-or-create as getCurChannelModel, but with the fixed key "anzhi" and no
		 * matching.
		 */
		public YgChannelAdapterModel getAnzhiCurChannelModel(Context context){
			
			String matchChannelId = "anzhi";
			YgChannelAdapterModel model;
			if(mChannelList.containsKey(matchChannelId)){
				model = mChannelList.get(matchChannelId);
			}
			else
			{
				model = YgChannelAdapterModel.createChannelModel(context, matchChannelId);
				if(model == null)
					Log.e(TAG, "has not supported pay channel");
				else
					mChannelList.put(matchChannelId, model);
			}
			return model;
		}

		/**
		 * Only basic adapters get destroy; community and SMS-pay adapters are just released with
		 * the map.
		 */
		public void destroy(){
			Iterator<YgChannelAdapterModel> iter = mChannelList.values().iterator();
			while(iter.hasNext()){
				YgBasicAdapterBase basicAdapter = iter.next().getBasicAdapter();
				if(basicAdapter!=null)
					basicAdapter.destroy();
			}
			instance=null;
		}

		/**
		 * The online config key is the publish channel name, "_pricevalue_" and the app
		 * versionName, e.g. "abc_pricevalue_1.2". The result is true when that value is non-empty
		 * and the product price, cut to an int, is at least the value: a price of "5.9" gives 5,
		 * which passes a threshold of "5" but not "6".
		 */
		private static boolean isOtherPay(Context context){

			boolean result = false;
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = null;
			try {
				packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			String onlineConfigKey = Aries4GameBasic.getInstance().getPublishChannelName(context) + "_pricevalue_" + packInfo.versionName;

			String online = YgOnlineConfig.getInstance().getOnlineConfigInfo(context, onlineConfigKey);

			// A price or config value that is not numeric throws NumberFormatException, which
			// leaves the whole match with no result.
			if(!"".equals(online) && (int)(Float.parseFloat(Aries4GameSmsPay.getInstance().priceProduct())) >= Integer.parseInt(online))
				result = true;

			return result;
		}

		/**
		 * A configured payChannelName wins outright. Otherwise three passes run over the supported
		 * channels in config order: first, any adapter whose opted-in connectivity or MulCM check
		 * passes; second, any supported adapter when isOtherPay holds, or one whose operator id
		 * matches; third, the highest positive no-match priority. If every pass fails the result
		 * is null.
		 */
		private static String getMatchChannelId(Context context){

			String outChannelId =null;

			if (ChannelConfigInfo.getInstance().isSpecificPayChannelId()) {

				outChannelId = ChannelConfigInfo.getInstance().getSpecifyPayChannelName();
			}
			else
			{
				List<YgChannelAdapterBase> channels = ChannelConfigInfo.getInstance().getSupportChannels();

				int len = channels.size();
				//第一优先，做有网络就需要支付的游戏，把支付判断配置在下面
				for(int i =0;i< len; i++){
					YgChannelAdapterBase adapter = channels.get(i);
					if(adapter!=null){
						// A check counts only when the adapter opts into it, and the connectivity
						// check is tried before the MulCM check.
						if(adapter.isCheckConnect() && adapter.isConnected(context)){
							outChannelId = adapter.getChannelName();
							break;
						}
						else if (adapter.isCheckMulCM() && adapter.isMulCM(context)) {
							outChannelId = adapter.getChannelName();
							break;
						}
					}
				}

				if(outChannelId == null){

					// The device operator id is read once per match. Adapters whose
					// getIdOfOperator is 0 or less never match it.
					int operatorId = OperatorUtils.getOperatorChannelId(context);
					for(int i =0;i< len; i++){
						YgChannelAdapterBase adapter =channels.get(i);
						if (ChannelConfigInfo.getInstance().isSupportChannel(adapter.getChannelName())) {

							//第2优先，根据价格配置或运营商来匹配通道
							if(isOtherPay(context)){
								outChannelId = adapter.getChannelName();
								break;
							}
							else if(adapter.getIdOfOperator()>0
									&& adapter.getIdOfOperator()==operatorId){

								outChannelId = adapter.getChannelName();
								break;
							}
						}
					}
					//如果没有找到所有匹配，则使用最优先
					if(outChannelId == null){

						int bestPriority =0;
						outChannelId = null;
						for(int i =0;i< len; i++){
							YgChannelAdapterBase adapter =channels.get(i);
							int priority = adapter.getNoMatchPriority();
							// Strictly greater keeps the earliest of equal priorities: with
							// priorities 97, 98, 98 the second adapter wins. If every priority is
							// 0, nothing is chosen.
							if(priority>0 && priority>bestPriority){
								bestPriority = priority;
								outChannelId = adapter.getChannelName();
							}
						}
						if(outChannelId == null){
							YLog.i(TAG, "-----has not match channel ID");
						}
					}
				}
			}

			return outChannelId;
		}
	}

	private static final String TAG = "YgChannelAdapterFactory";

	/**
	 * Reads the channel config once, in its constructor, using the application context rather than
	 * any caller's context.
	 */
	private static class ChannelConfigInfo{


		private static ChannelConfigInfo instance;

		//有定购能力的渠道
		private ArrayList<YgChannelAdapterBase> supportChannels = new  ArrayList<YgChannelAdapterBase>();

		//指定了匹配计费渠道,如:duohe
		private String mSpecifyPayChannelName;

		//该游戏使用渠道，如:duohe（可以有多个渠道，以逗号分隔）
		private String mUsePayChannelNames;

		public static ChannelConfigInfo getInstance(){
			if(instance==null){
				instance = new ChannelConfigInfo();
			}
			return instance;
		}

		public void destroy(){
			instance = null;
		}

		private ChannelConfigInfo(){

			readSupportPayChannel(Aries4GameApplication.getContext());
		}

		/**
		 * A non-empty payChannelName fills both the used names and the specified name, which
		 * forces that one channel. Otherwise only usePayChannels is stored and the specified name
		 * stays null, so matching runs. On IOException both names stay null and the channel list
		 * stays empty.
		 */
		private void readSupportPayChannel(Context context) {
			//将配置文件保存在properties中
			Properties properties = new Properties();
			try
			{
				InputStream configStream;
				configStream = context.getResources().openRawResource(RR.raw(context, "aries_4_game_common_config"));

				properties.load(configStream);
				String payChannelName = properties.getProperty("payChannelName", "");

				Log.i(TAG, "--------payChannelName-----"+payChannelName );
				if(payChannelName != null && payChannelName.length()>0){
					mUsePayChannelNames = payChannelName;
					mSpecifyPayChannelName = payChannelName;
				}
				else{
					mUsePayChannelNames = properties.getProperty("usePayChannels", "");
				}
				supportChannels = getAllChannelAdapters(mUsePayChannelNames);

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Splits on commas without trimming, so any spaces stay part of a name. Names whose class
		 * cannot be loaded are skipped, and a name listed twice produces two adapters.
		 */
		private  ArrayList<YgChannelAdapterBase> getAllChannelAdapters(String payChannelNames) {

			ArrayList<YgChannelAdapterBase> channelAdapters = new  ArrayList<YgChannelAdapterBase>();

			if(payChannelNames != null && payChannelNames.length()>0){

				String[] channelNames = payChannelNames.split(",");
				int len = channelNames.length;
				for (int i = 0; i < len; i++) {

					YgChannelAdapterBase channelAdapterBase = YgChannelAdapterFactory.newChannelAdapter(channelNames[i]);
					
					if(channelAdapterBase != null){
						channelAdapters.add(channelAdapterBase);
					}
				}
			}

			return channelAdapters;
		}

		/**
		 * True only when the name is non-null and non-empty.
		 */
		public boolean isSpecificPayChannelId(){
			return mSpecifyPayChannelName != null && mSpecifyPayChannelName.length()>0;
		}

		public String getSpecifyPayChannelName(){

			return mSpecifyPayChannelName;
		}

		public String getUsePayChannelNames(){

			return mUsePayChannelNames;
		}

		public List<YgChannelAdapterBase> getSupportChannels(){

			return supportChannels;
		}

		/**
		 * A linear, case-sensitive comparison against each adapter's getChannelName.
		 */
		public boolean isSupportChannel (String channelId){

			if (channelId != null && channelId.length()>0) {

				int len = supportChannels.size();
				for (int i = 0; i < len; i++) {

					if (supportChannels.get(i).getChannelName().equals(channelId)) {
						return true;
					}
				}
			}

			return false;
		}

		/**
		 * Returns the first adapter whose name matches exactly; returns null for a null, empty or
		 * unknown id.
		 */
		public YgChannelAdapterBase getChannelAdapter (String channelId){

			if (channelId != null && channelId.length()>0) {

				int len = supportChannels.size();
				for (int i = 0; i < len; i++) {

					if (supportChannels.get(i).getChannelName().equals(channelId)) {

						return supportChannels.get(i);
					}
				}
			}

			return null;
		}
	}

	/**
	 * The class name is the prefix plus the channel name with its first character raised, e.g.
	 * "telecom" becomes com.Aries.sdk.game.channel.YgChannelAdapterTelecom. The class needs a
	 * public no-argument constructor. Any exception, such as a missing class, a failed cast or a
	 * failed instantiation, logs a warning and returns null.
	 */
	private static YgChannelAdapterBase newChannelAdapter(final String channelName){

		YgChannelAdapterBase channelAdapter = null;

		try {
			Class<?> channelAdapterClass = Class.forName(CHANNEL_CLASS_NAME_PREFIX+StringUtils.firstCharToUpper(channelName));
			channelAdapter = (YgChannelAdapterBase) channelAdapterClass.newInstance();
		} catch (Exception e) {
			Log.w("aaa", "pkgname has not sdk");
		} 

		return channelAdapter;
	}


}
