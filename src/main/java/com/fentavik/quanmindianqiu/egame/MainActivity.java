/*
 * Hosts the Unity game on Android and bridges it to the payment, social, analytics and advertising
 * libraries. onCreate initializes those libraries and caches the publish channel name, which later
 * decides startup login, exit handling and the remote config keys read in onResume. Public methods
 * are called from the Unity side by name and forward to the libraries, and results go back to
 * Unity through UnitySendMessage to the object "0_persistent". onResume creates the floating small
 * window and onStop removes it, and onResume also reads remote config to decide on auto-update and
 * a splash ad.
 */
package com.fentavik.quanmindianqiu.egame;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;

import com.Aries.attach.channel.YgAttachChannelAdapterGDT;
import com.Aries.attach.utils.Aries4AttachUtils;
import com.Aries.autoUpdate.AriesGame;
import com.Aries.sdk.game.Aries4GameBasic;
import com.Aries.sdk.game.Aries4GameCommunity;
import com.Aries.sdk.game.Aries4GameSmsPay;
import com.Aries.sdk.game.Aries4GameSmsPayListener;
import com.melrorio.sdk.MelroRioCurrency;
import com.melrorio.sdk.MelroRioNewEmail;
import com.melrorio.sdk.MelroRioNotice;
import com.melrorio.sdk.MelroRioRecentRankMess;
import com.melrorio.sdk.MelroRioSNS;
import com.melrorio.sdk.MelroRioSharCallBack;
import com.melrorio.sdk.MelroRioShareFragment;
import com.melrorio.sdk.MelroRioSwitchCP;
import com.melrorio.sdk.MelroRioSwitchControlMess;
import com.melrorio.sdk.MelroRioUpdateCurrency;
import com.melrorio.sdk.MyWindowManager;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;

public class MainActivity extends UnityPlayerActivity implements
		MelroRioSwitchControlMess, MelroRioCurrency, MelroRioNotice,
		MelroRioNewEmail, MelroRioRecentRankMess, MelroRioSwitchCP,MelroRioSharCallBack{
	/**
	 * Set at the end of onCreate, so GetInstance returns null until onCreate has run that far.
	 */
	public static MainActivity instance = null;
	public String mPublishChannelName="";//访问建议调用：Aries4GameBasic.getInstance().getPublishChannelName(context)

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Aries4GameBasic.getInstance().onCreate(this);
		MelroRioSNS.setDebug(false);
		// 初始化SDK
		MelroRioSNS.initMelroRioSDK(this, MelroRioSNS.RANK_MAX, MelroRioSNS.RANK_NO_FRIEND, MelroRioSNS.SHARE_CHINA);
		// 初始化netSwitch控制
		MelroRioSNS.initMelroRioSwitchControl(this);
		// Read once, after the basic SDK's onCreate, and cached here. Every channel check in this
		// class and every config key built in onResume and ForceUpdate uses this value.
		mPublishChannelName=Aries4GameBasic.getInstance().getPublishChannelName(this);
		// 初始化货币调用
		MelroRioSNS.initCurrency(this);
		// 初始化公告调用
		MelroRioSNS.initMelroRioNotice(this);
		// 初始化新邮件调用
		MelroRioSNS.initMelroRioNewEmail(this);
		// 初始化排行榜触发节点调用
		MelroRioSNS.initMelroRioRecentRank(this);
		// 初始化tq svn审核开关调用
		MelroRioSNS.initMelroRioSwitchCP(this);
		isFinishApp();
		
		MelroRioShareFragment.setSharCallBack(this);
		instance = this;
    //安智渠道登录
		if (mPublishChannelName.equals("anzhi")) {	
		Aries4AttachUtils.doAnzhiSdkLogin(this);
		} else if (mPublishChannelName.equals("qihoo")) { // 360渠道
			// 调用360登录
			Aries4AttachUtils.do360Login(this, false);
		}
	}

	public void isFinishApp() {

	}

	public String setPublishChannelName() {
		return mPublishChannelName;
	}

	/**
	 * Returns null if the package lookup fails, and that null then appears as the text "null"
	 * inside the config keys built in onResume and ForceUpdate.
	 */
	private String getAppVersion() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		String version = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;

	}

	public static MainActivity GetInstance() {
		return instance;
	}

	//开始支付
	public void buyProduct(String productId) {
		try {
			// Only the success callback reports back: it sends the product id to Unity's
			// BuySucceedResposted handler, while failure and cancel send nothing to Unity.
			Aries4GameSmsPay.getInstance().startPay(MainActivity.this,productId, new Aries4GameSmsPayListener() {
						// 支付成功，并给上层回传计费代码
				@Override
				public void onSuccess() {

					UnityPlayer.UnitySendMessage("0_persistent",
							"BuySucceedResposted", productId);
				}
					//支付计费失败
				@Override
				public void onFailed() {

				}

				@Override
				public void onCanceled() {

				}
			});
			} catch (IllegalStateException ise) { 
				
			  }
		}
	
	// 渠道SDK退出控制，返回该渠道是否由SDK处理退出
	public boolean IsShowSdkExt(String isShow) {
		// Returns true when the channel's SDK owns the exit flow and false for any channel not
		// listed. Passing "no" only asks the question without starting the exit. The last two
		// branches return true without making any call. For the branches that test isShow, a null
		// argument throws.
		boolean sdkHandlesExit = false;
			// 移动,电信,UC渠道控制
			if (mPublishChannelName.equals("cmcc") || mPublishChannelName.equals("telecom3") || mPublishChannelName.equals("telecom") || mPublishChannelName.equals("uc")) {
				sdkHandlesExit = true;
				if (!isShow.equals("no"))
					sdkExitGame();
			} else if (mPublishChannelName.equals("qihoo")) {	//360渠道控制
				sdkHandlesExit = true;
				if (!isShow.equals("no"))
					Aries4AttachUtils.do360Exit(this, false);
			} else if (mPublishChannelName.equals("anzhi")) {	//安智渠道控制
				sdkHandlesExit = true;
				if (!isShow.equals("no"))
					Aries4AttachUtils.doAnzhiExit(this);
			} else if (mPublishChannelName.equals("91")
					|| mPublishChannelName.equals("baidutieba")
					|| mPublishChannelName.equals("baiduzhushou")
					|| mPublishChannelName.equals("duoku")) {	//多酷渠道控制
				sdkHandlesExit = true;
				if (!isShow.equals("no"))
					Aries4AttachUtils.doDuoKuExit(this);
			} else if (mPublishChannelName.equals("oppo")) {	//oppo渠道控制
				sdkHandlesExit = true;
			} else if (mPublishChannelName.equals("xiaomi")) {	//小米渠道控制
				sdkHandlesExit = true;
			}

		return sdkHandlesExit;
	}

	public void sdkExitGame() {
		// The activity finishes only when the callback reports isExit as true; otherwise the game
		// keeps running.
		Aries4GameBasic.getInstance().exitGame(MainActivity.this, new Aries4GameBasic.Aries4GameExitListener() {
			@Override
			public void onGameExit(boolean isExit) {
			System.out.println("-------sdkExitGame"+isExit);
					if (isExit) {
						MainActivity.this.finish();
					}
				}
			});
		}	
	// 微信好友
	public void WeChatShare(String name) {
		// Passes the name to the share fragment's setBitmap before opening the share screen;
		// WeChatUrlShare opens the same screen without that step.
		MelroRioShareFragment.setBitmap(name);
		MelroRioSNS.melroRioSns(this, MelroRioSNS.SNS_SHARE);
	}
	// 微信朋友圈
	public void WeChatUrlShare() {
		MelroRioSNS.melroRioSns(this, MelroRioSNS.SNS_SHARE);
	}

	// showMoreGames
	public void ShowMoreGame() {
		Aries4GameCommunity.getInstance().showMoreGamesPage(this);
	}
	//每次赢牌上传分数
	public void UpLoadPaiHangbang(String QiuDui, String FenShu) {
		// Scores arrive from Unity as decimal text: "1500" becomes 1500, while an empty or
		// non-numeric string makes parseLong throw NumberFormatException. The team name is trimmed
		// before upload.
		Long fenshu = Long.parseLong(FenShu);
		MelroRioUpdateCurrency.getInstance(this)
				.updateCollectRankRecord(this, fenshu, QiuDui.trim());
	}
	//玩家角色等级
	public void UpLoadPlayerLv(String Lv) {
		Long lv = Long.parseLong(Lv);
		// Stored under the key "player_lev"; UpLoadPlayerTickNum uses the key "number" in the same
		// way.
		MelroRioUpdateCurrency.getInstance(this).keyService(this,
				"player_lev", lv);
	}
	//开场上传的总局数
	public void UpLoadPlayerTickNum(String TickNum) {
		Long ticknum = Long.parseLong(TickNum);
		MelroRioUpdateCurrency.getInstance(this).keyService(this, "number",
				ticknum);
	}
	public boolean GetPaihangbangSwitch() {
		return true;

	}

	// SDK初始化是否完成
	public boolean IsTQInitComplete() {

		// Reports the SDK's static loginAnswered flag rather than any state kept in this activity.
		return MelroRioSNS.loginAnswered;
	}

	// 显示排行榜
	public void ShowPaiHangbang() {
		MelroRioSNS.melroRioSns(this, MelroRioSNS.SNS_RANK);

	}

	public void ShowEmail() {
		// Opens the ad through ShowAd rather than any mail view.
		ShowAd();
	}

	// 显示广点通广告
	public void ShowAd() {
		Aries4AttachUtils.showGDTAds(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		Aries4GameBasic.getInstance().onResume(this);


		MelroRioSNS.getSwitchControl(this);
		// Created on every resume and removed again in onStop.
		MyWindowManager.createSmallWindow(getApplicationContext());
		
		// Keys combine the channel and the version, e.g. channel "demo" with version "1.2" gives
		// "demo_forceupdate_1.2".
		String forceupdate= MobclickAgent.getConfigParams(this,mPublishChannelName + "_forceupdate_"+ getAppVersion());
		String url=MobclickAgent.getConfigParams(this,mPublishChannelName + "_offical_url").trim();
		String commonurl=MobclickAgent.getConfigParams(this,"common_offical_url").trim();
		String saveFileName = null;
		try	{
		// Stays null if resolving the storage path throws IOException, and the update call then
		// receives null.
		saveFileName = Environment.getExternalStorageDirectory().getCanonicalFile()+ "/quanmindianziu.apk";
		 } catch (IOException e)	{
		 e.printStackTrace(); 
		}
		// The channel URL wins, and the common URL is used only when the channel URL is empty.
		// Both paths need a non-empty forceupdate value, which Boolean.parseBoolean turns into
		// true only for "true" in any letter case, so "yes" gives a non-forced update.
		if(ForceUpdate()){
			if(!forceupdate.equals("")&&!url.equals(""))	{
				AriesGame.autoUpdate(this, url, 10.0, Boolean.parseBoolean(forceupdate), saveFileName);
			}else if(!forceupdate.equals("")&&!commonurl.equals(""))	{
				AriesGame.autoUpdate(this, commonurl, 10.0, Boolean.parseBoolean(forceupdate), saveFileName);	
			}
		}
		String controlAD=MobclickAgent.getConfigParams(this,mPublishChannelName + "_ps_" + getAppVersion());
		// The splash ad shows only when the config value is exactly "on" and the ad adapter's
		// canShowSplashAd flag allows it.
		if(controlAD.equals("on")&&controlAD!=null&&controlAD!=""&&YgAttachChannelAdapterGDT.getInstance().canShowSplashAd)	{
			YgAttachChannelAdapterGDT.getInstance().showGdtSplashAd(this);
		}
	}
	public boolean ForceUpdate() {
		// Stores the fetched value in openUpdate as a side effect; the method returns true only
		// when that value equals "on".
		openUpdate = MobclickAgent.getConfigParams(this,mPublishChannelName + "_openupdate_"+ getAppVersion());
		return openUpdate.equals("on")&&openUpdate!=null&&openUpdate!="";
	}
	private String openUpdate;
	@Override
	protected void onPause() {
		super.onPause();
		Aries4GameBasic.getInstance().onPause(this);
	
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Aries4GameBasic.getInstance().destroy();
	
	}

	@Override
	protected void onStop() {
		super.onStop();
		MyWindowManager.removeSmallWindow(getApplicationContext());
	}

	@Override
	public void getSwitchData(String client_switch, String sdk_switch) {
		
	}

	@Override
	public void getRecentRankData(String rankDefinedName,
			String timeToStart, String recentTimes) {

	}

	@Override
	public void isExistNewEmail(boolean isExist) {

	}

	@Override
	public void getSelectNoticeType(String noticeType, String noticeID) {

	}

	@Override
	public void getCurrency(String item) {

	}

	@Override
	public void getSwitchData_cp(String client_switch_cp, String sdk_switch_cp) {
		System.out.println("XXXXXXXXXX   getSwitchData_cp==" + client_switch_cp
				+ "+++++sdk_switch_cp ===" + sdk_switch_cp);
		
		// Only the client switch value reaches Unity; sdk_switch_cp is printed and then dropped.
		UnityPlayer.UnitySendMessage("0_persistent", "GetTqMoney",
				client_switch_cp);
	
	}

	@Override
	public void getSharCallBack(String isShare) {
		// Only "istrue" counts. A successful share goes to the same BuySucceedResposted handler as
		// a purchase, with "SHARE_WEIXIN" in place of a product id.
		if(isShare.equals("istrue")){
			UnityPlayer.UnitySendMessage("0_persistent", "BuySucceedResposted","SHARE_WEIXIN");
			
			}
	}
}
