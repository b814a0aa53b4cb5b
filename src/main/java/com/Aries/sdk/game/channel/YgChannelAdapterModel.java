/*
 * Holds one channel id and lazily builds and caches the channel adapter for it, plus the basic,
 * community and SMS-pay adapters that adapter provides for the stored context. The channel adapter
 * is looked up by id in the factory's config list. Construction builds the basic adapter at once
 * and calls its init.
 */
package com.Aries.sdk.game.channel;

import android.content.Context;

import com.Aries.sdk.game.basic.YgBasicAdapterBase;
import com.Aries.sdk.game.community.YgCommunityAdapterBase;
import com.Aries.sdk.game.smspay.YgSmsPayAdapterBase;
import com.Aries.share.android.utils.YLog;

public class YgChannelAdapterModel {


	private String mChannelId;

	private YgChannelAdapterBase mChannelAdapter;

	private YgCommunityAdapterBase mCommunityAdapter;

	private YgBasicAdapterBase mBasicAdapter;

	private YgSmsPayAdapterBase mSmsPayAdapter;

	private Context mContext;

	private static String TAG = "YgChannelAdapterModel"; 

	public YgChannelAdapterModel(Context context, String channelId){
		this.mChannelId = channelId;
		this.mContext = context;
		init();
	}

	private void init(){

		/*
		 * basicAdapter
		 */
		getBasicAdapter();
	}

	/**
	 * init runs once, right after the basic adapter is created. If the channel adapter is missing,
	 * the field stays null and the next call tries again.
	 */
	public YgBasicAdapterBase getBasicAdapter(){

		if(mBasicAdapter == null)
		{
			YgChannelAdapterBase channelAdapter = getChannelAdapter(); 
			if(channelAdapter != null){
				mBasicAdapter = getChannelAdapter().getBasicAdapter(mContext);
				mBasicAdapter.init(mContext);
			}
		}

		return mBasicAdapter;
	}

	
	public YgCommunityAdapterBase getCommunityAdapter(){

		if(mCommunityAdapter == null)
		{
			mCommunityAdapter = getChannelAdapter().getCommunityAdapter(mContext);
		}

		return mCommunityAdapter;
	}

	public YgSmsPayAdapterBase getSmsPayAdapter(){

		if (mSmsPayAdapter == null) {
			mSmsPayAdapter = getChannelAdapter().getSmsPayAdapter(mContext);
		}
		
		return mSmsPayAdapter;
	}

	/**
	 * A null lookup is not cached, so each call repeats the search and logs the error again.
	 */
	public YgChannelAdapterBase getChannelAdapter(){
		
		if (mChannelAdapter == null) {
			mChannelAdapter = YgChannelAdapterFactory.getInstance().getChannelAdapter(mChannelId);
		}
		
		// if is still null.
		if (mChannelAdapter == null) {
			// print error.
			YLog.e(TAG, "getChannelAdapter is null");
		}
		
		return mChannelAdapter;
	}

	/**
	 * Always returns a new model, never null.
	 */
	public static YgChannelAdapterModel createChannelModel(Context context, String channelId){

		return new YgChannelAdapterModel(context, channelId);
	}
}
