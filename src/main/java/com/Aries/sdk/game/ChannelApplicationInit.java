/*
 * Clears YgInstanceManage.isSdkDestroyed, then calls applicationInit on the adapter for each name
 * in the factory's comma-separated list of pay channels in use. Names that have no adapter are
 * skipped.
 */
package com.Aries.sdk.game;

import android.content.Context;

import com.Aries.sdk.game.channel.YgChannelAdapterBase;
import com.Aries.sdk.game.channel.YgChannelAdapterFactory;
import com.Aries.sdk.game.instance.manage.YgInstanceManage;

/**
 * 应用启动时调用所有使用中的支付渠道的 applicationInit
 */
class ChannelApplicationInit {
	static void channelApplicationInit(Context context) {
		YgInstanceManage.isSdkDestroyed = false;
		String names = YgChannelAdapterFactory.getInstance().getUsePayChannelNames();
		// A null or empty list leaves nothing to initialize, though the destroyed flag has already
		// been cleared.
		if (names == null || names.length() == 0) {
			return;
		}
		for (String name : names.split(",")) {
			YgChannelAdapterBase adapter = YgChannelAdapterFactory.getInstance().getChannelAdapter(name);
			if (adapter != null) {
				adapter.applicationInit(context);
			}
		}
	}
}
