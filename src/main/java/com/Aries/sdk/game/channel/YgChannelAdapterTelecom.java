/*
 * Channel adapter for the "telecom" name. It supplies its basic, SMS-pay and community adapter
 * classes and operator id 2, which the factory compares with the device operator id.
 */
package com.Aries.sdk.game.channel;

import com.Aries.sdk.game.basic.YgBasicAdapterTelecom;
import com.Aries.sdk.game.community.YgCommunityAdapterTelecom;
import com.Aries.sdk.game.smspay.YgSmsPayAdapterTelecom;

public class YgChannelAdapterTelecom extends YgChannelAdapterBase{ 
	
	public final static String GAME_CHANNEL_NAME = "telecom";

	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterTelecom.class;
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterTelecom.class;
	}
	
	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterTelecom.class;
	}


	@Override
	public String getChannelName() {
		return GAME_CHANNEL_NAME;
	}

	@Override
	public int getIdOfOperator() {
		return 2;
	}
}
