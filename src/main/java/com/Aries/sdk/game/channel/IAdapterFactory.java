/*
 * Lets a channel supply its basic, SMS pay and community adapters, each requested with a Context.
 */
package com.Aries.sdk.game.channel;

import android.content.Context;

import com.Aries.sdk.game.basic.YgBasicAdapterBase;
import com.Aries.sdk.game.community.YgCommunityAdapterBase;
import com.Aries.sdk.game.smspay.YgSmsPayAdapterBase;

public interface IAdapterFactory {
	
	public YgBasicAdapterBase getBasicAdapter(Context context);
	public YgSmsPayAdapterBase getSmsPayAdapter(Context context);
	public YgCommunityAdapterBase getCommunityAdapter(Context context);
}
