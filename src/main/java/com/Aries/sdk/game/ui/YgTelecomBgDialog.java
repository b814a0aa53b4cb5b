/*
 * Full-screen, untitled dialog whose whole area shows the telecom pay background drawable; a tap
 * anywhere on it dismisses the dialog.
 */
package com.Aries.sdk.game.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.Aries.share.android.utils.RR;

public class YgTelecomBgDialog extends AriesBaseDialog {

	static final int MESSAGE_AUTH_SUCCESS = 0xFF010901;
	static final int MESSAGE_AUTH_FAILED = 0xFF010902;
	
	public YgTelecomBgDialog(Activity context) {
		super(context);
		
		// The title feature must be requested before the setContentView call below, or Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(0xFFFFFFFF);
		

		int resid = RR.drawable(context, "aries_4_game_telecom_pay_bg");
		// Replaces the white color set above; a resource id of 0 would remove the background
		// instead.
		layout.setBackgroundResource(resid );
		System.out.println("resid=" + resid );
		setContentView(layout);
		
		WindowManager.LayoutParams wl = this.getWindow().getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		this.getWindow().setAttributes(wl);
		      
		// A transparent window background lets the layout's own background fill the screen.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.getWindow().setWindowAnimations(0);

		// 点击背景关闭
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes through the base class's inner dismiss listener, which sets isDestroy and
				// forwards to any outer listener.
				dismiss();
			}
		});
	};
}
