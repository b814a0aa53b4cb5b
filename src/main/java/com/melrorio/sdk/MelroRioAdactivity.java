/*
 * Shows a full-screen ad screen. onCreate inflates a layout found by name through SDKContext's
 * resources, wires the close button, sets up the shared image loader and its display options, then
 * adds a MelroRioADFragment that receives the launching intent's extras. The screen closes either
 * through the close button, which finishes and removes the recommendation request from
 * DownloadTaskManager's list, or through a second back press within two seconds. isExit tracks
 * that two-second window and exitHandler resets it. The static instance is set in onCreate and
 * cleared in onDestroy, and the DownloadObserver callbacks are empty.
 */
package com.melrorio.sdk;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrorio.core.SDKContext;
import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class MelroRioAdactivity extends FragmentActivity implements android.view.View.OnClickListener, DownloadObserver {

    /**
     * True from the first back press until exitHandler's delayed message arrives two seconds
     * later; exit() finishes the activity only while it is true.
     */
    private boolean isExit = false;
	/**
	 * Holds the latest created instance until it is destroyed; onClick passes it to
	 * DownloadTaskManager, so it must be set before any click can happen.
	 */
	protected static MelroRioAdactivity instance;
    public MelroRioViewPager mPager;
    protected static int ShowPageIndex = 0;
	private ImageView   main_layout_close_btn;
	private RelativeLayout
            ariessdk_viewpage_top,
            ariessdk_viewpage_bottom;
	protected RelativeLayout  aries_login_layout;
	protected LinearLayout main_layout_id;
	protected TextView contact_us_tv, current_intergral_tv;
    private RelativeLayout
            main_tab_0;
    private LinearLayout
            aries_main_tab,
            main_tab_1, main_tab_2,main_tab_3;
    private ImageView
            aries_tab_img_0, aries_tab_img_1, aries_tab_img_2;
	
	/**
	 * Built by initImageLoader before the fragment is added, so it is non-null once the fragment
	 * is attached.
	 */
	public DisplayImageOptions options;
	private Resources resources;
	private String taskResult = "";

    /**
     * Any message resets isExit, which ends the double-press window that exit() opened.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name in SDKContext.context's resources and package
        // rather than through R, so SDKContext.context must be set before this activity starts.
        setContentView(SDKContext.context.getResources().getIdentifier("ariessdk_ad_layout", "layout", SDKContext.context.getPackageName()));
        resources = getResources();
        
        main_layout_close_btn =findViewById(SDKContext.context.getResources().getIdentifier("main_adlayout_close_btn", "id", SDKContext.context.getPackageName()));
       
        instance = this;
        main_layout_close_btn.setOnClickListener(this);
		
        // Runs before the fragment is added so that the global ImageLoader and options are ready
        // before the fragment is attached.
        initImageLoader();
		    	//添加第一个Fragment到布局中
		Bundle extras=getIntent().getExtras();
		
		// The fragment gets the launching intent's extras unchanged as its arguments; commit()
		// only schedules the add, it does not run it at once.
		MelroRioADFragment firstFragment = new MelroRioADFragment();
		firstFragment.setArguments(extras);
		getSupportFragmentManager().beginTransaction().add( MYResource.getIdByName(getBaseContext(), "id","aries_adfragment_layout"), firstFragment).commit();
        
    }

    /**
     * Left empty and setIntent is not called, so getIntent() keeps returning the first intent and
     * a relaunch does not change the fragment's arguments.
     */
    @Override
    protected void onNewIntent(Intent intent) {

    }
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		switch (event.getAction()) {
		default:
			break;
		}

		return super.dispatchKeyEvent(event);
	}

   public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int index) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int index) {
            setMainTab(1);
        }
    }
	
	    /**
	     * Switches the pager to a fixed page; false makes it jump without smooth scrolling.
	     */
	    public class MyOnClickListener implements View.OnClickListener {
            private int index = 0;
            
            public MyOnClickListener(int i) {
                index = i;
            }
            
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(index, false);
            }
        }
        
        public void setBottomTab(int index) {
            setMainTab(index);
        }
        
        /**
         * 高亮面板Tab并显示主布局，参数未使用
         */
        private void setMainTab(int iCurrentTabIndex) {
            
            main_tab_0.setBackgroundColor(Color.TRANSPARENT);
            main_tab_1.setBackgroundColor(resources.getColor(MYResource.getIdByName(getBaseContext(), "color","textcolor_pressed")));
            main_tab_2.setBackgroundColor(Color.TRANSPARENT);
            main_tab_3.setBackgroundColor(Color.TRANSPARENT);
            
            aries_tab_img_0.setBackgroundResource(MYResource.getIdByName(getApplication(),"drawable", "ariessdk_main_email_icon_default"));
            aries_tab_img_1.setBackgroundResource(MYResource.getIdByName(getApplication(),"drawable", "ariessdk_main_gift_icon_pressed"));
            aries_tab_img_2.setBackgroundResource(MYResource.getIdByName(getApplication(),"drawable", "ariessdk_main_ranking_icon_default"));
            
            ariessdk_viewpage_top.setVisibility(View.GONE);
            ariessdk_viewpage_bottom.setVisibility(View.GONE);
            aries_main_tab.setVisibility(View.GONE);
            aries_login_layout.setVisibility(View.GONE);
            main_layout_id.setVisibility(View.VISIBLE);
        }
		
		@Override
		protected void onResume() {
			super.onResume();
		}

		@Override
		protected void onPause() {
			super.onPause();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Clears the static only while it still points at this activity, so a newer instance
			// created before this one is destroyed keeps its reference.
			if (instance == this) {
				instance = null;
			}
		}
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // super.onKeyDown is never called and false is returned for every key, so the default
            // back handling is bypassed and back only runs exit's double-press rule.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exit();
            }
            return false;
        }

        /**
         * Example: a first press at 0 ms shows the toast and schedules the reset for 2000 ms; a
         * second press at 1500 ms finds isExit true and finishes; a press at 2500 ms starts the
         * cycle again.
         */
        public void exit() {
            if (!isExit) {
                isExit = true;
                Toast.makeText(getApplicationContext(), "再次点击返回键切换到游戏", Toast.LENGTH_SHORT).show();
                exitHandler.sendEmptyMessageDelayed(0, 2000);
            } else {
                finish();
            }
        }
		
		private void initImageLoader() {
			ImageLoaderConfiguration config = ImageLoaderConfiguration
					.createDefault(this);
			// Initializes the process-wide ImageLoader singleton with the default configuration
			// for this context.
			ImageLoader.getInstance().init(config);
	        
	        // An empty URI and a failed load both fall back to the same default head drawable;
	        // loaded images are cached in memory and on disk.
	        options = new DisplayImageOptions.Builder()
	                .showImageForEmptyUri(MYResource.getIdByName(getApplication(),
													"drawable",
													"ariessdk_default_user_head"))
	                .showImageOnFail(MYResource.getIdByName(getApplication(),
													"drawable",
													"ariessdk_default_user_head"))  
	                .cacheInMemory(true)
	                .cacheOnDisc(true)
	                .displayer(new SimpleBitmapDisplayer())
	                .build();
	        
		}

		/**
		 * These DownloadObserver callbacks are empty, so the activity itself reacts to no download
		 * result.
		 */
		public void downloadTaskUpdate(String Url, String taskResult, int state) {
		}
		
		@Override
		public void downloadImageUpdate(String filePath, int state, Object obj) {
			
		}

		@Override
		public void onClick(View v) {
			// finish() only schedules the close, so the next line still runs and removes the full
			// systemRecommendService URL from DownloadTaskManager's download list.
			if (v.getId() == main_layout_close_btn.getId()) {
				finish();
				DownloadTaskManager.getInstance(instance).getDownloadList().remove(MelroRioHttpParams.COMMON_URL + "systemRecommendService");
				
			}
		}

}
