/*
 * Shows the ranking tabs of the community screen. It asks the server's rankService for the tab
 * titles, and when the download manager calls back, the response is handed to a Handler that
 * parses it and builds one MelroRioRankTypeFragment page per title behind a PagerSlidingTabStrip.
 * The callback writes the response text to a field and the handler reads it from there, so parsing
 * always follows downloadTaskUpdate; parsing in turn sets the hret and detail fields that decide
 * what is shown. Three lifecycle flags decide whether a later resume requests the titles again.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;
import com.melrorio.ranking.MelroRioRankTitleBean;
import com.melrorio.ranking.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Ranking page shown inside the community screen; its lifecycle hooks act only while
 * MelroRioCommunityAct.ShowPageIndex is 2.
 */
public class MelroRioRankFragment extends Fragment implements View.OnClickListener,DownloadObserver,AdapterView.OnItemClickListener {
	private Context mContext;
	
	private ArrayList<MelroRioRankTitleBean> rankTitleList = new ArrayList<MelroRioRankTitleBean>();
	
	private View mView;
	private DisplayMetrics dm;
	
	/**
	 * isFirstShow stays true until the first onResume; isSwitchTab is set by onPause and cleared
	 * by onStart while page 2 is current; isOnStart marks that onStart ran since the last
	 * onResume, which suppresses one refresh.
	 */
	private boolean isFirstShow = true;
	private boolean isSwitchTab = false;
	private boolean isOnStart = false;
	
	/**
	 * Static, so this layout and the tab strip below are shared by every instance and point at the
	 * views of whichever instance inflated last; MyPagerAdapter also reaches tabs this way.
	 */
	protected static RelativeLayout aries_rank_title_loading_layout;
	
	private TextView rank_title_no_content_tv;
	
	private MelroRioViewPager tabPager;
	protected static PagerSlidingTabStrip tabs;
	
	/**
	 * hret is the server's result code, where only "0" counts as success, and detail is its
	 * message; parseRankTitleListData overwrites both.
	 */
	private String hret = "1" ;
	private String detail = "操作失败";
	
	/**
	 * Raw response text stored by downloadTaskUpdate and read later by the handler.
	 */
	private String taskResult = ""; 
	
	/**
	 * 创建排行榜 Fragment 实例
	 */
    static MelroRioRankFragment newInstance(
			  DisplayImageOptions op
			) {
    	// Returns a fresh fragment; its views and data are set up later, in onCreateView.
    	MelroRioRankFragment newFragment = new MelroRioRankFragment();
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
    }
    
    
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The application context is used for every resource-id lookup by name and for the
    	// download manager.
    	mContext = getActivity().getApplicationContext();
    	// The view is inflated only once and reused whenever the fragment's view is created again;
    	// ids are resolved by name through MYResource.
    	if (mView == null) {
			mView = inflater.inflate(MYResource.getIdByName(mContext, "layout", "ariessdk_ranking_actionbar"), container, false);
			setOverflowShowingAlways();
			dm = getResources().getDisplayMetrics();	
						
			tabPager = mView.findViewById(MYResource.getIdByName(mContext, "id", "aries_ranking_slid_pager"));
			tabs = mView.findViewById(MYResource.getIdByName(mContext, "id", "aries_ranking_slid_tabs"));
			
			aries_rank_title_loading_layout = mView.findViewById(MYResource.getIdByName(mContext, "id", "aries_rank_title_loading_layout"));
			rank_title_no_content_tv = mView.findViewById(MYResource.getIdByName(mContext, "id", "rank_title_no_content_tv")); 
		}
		// A reused view may still be attached to its earlier container; it is detached first
		// because a View that already has a parent cannot be added to another.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		
		// Only the very first view creation requests titles, and only while page 2 is current;
		// later refreshes come from onResume.
		if(isFirstShow){
			if(MelroRioCommunityAct.ShowPageIndex == 2){
				//首次显示
				if(!DownloadTaskManager.getInstance(mContext).getDownloadList().isEmpty()){
					// Drops any entry for the rankService URL from the manager's download list
					// before the new request is added.
					DownloadTaskManager.getInstance(mContext).getDownloadList().remove(MelroRioHttpParams.COMMON_URL + "rankService");
				}
				requestRankTitle(getActivity(),MelroRioSNS.rankMethod, "", MelroRioSNS.rankRelation, false, true, "person");
				System.out.println("-------走啊走" + MelroRioSNS.rankMethod);
			}
		}
		
		return mView; 
    }
    
    
	/**
	 * Becomes false once the pager has been bound; each later rebind first resets the tab
	 * selection to position 0.
	 */
	boolean isInitTab = true;
    /**
     * Builds one page per title, passing its index and type with rank_upper false, then binds the
     * pages to the pager and tab strip starting at page 0. The strip is made visible only with two
     * or more titles. With no activity nothing is bound and isInitTab keeps its value.
     */
    private void initViewPager(){
    	ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
    	if(rankTitleList != null && rankTitleList.size() > 0){
	    	for(int i = 0;i < rankTitleList.size();i++){
	    		MelroRioRankTypeFragment rankFragment = new MelroRioRankTypeFragment();
	    		rankFragment.fragmentIndex = i;
	    		rankFragment.rank_upper = false;
	    		rankFragment.rankDefinedType = rankTitleList.get(i).getRankTitleType();
	    		fragmentsList.add(rankFragment);	    		
	    	}
	    	
	    	if(rankTitleList.size() > 1){
	    		tabs.setVisibility(View.VISIBLE);
	    	}
    	}
    	
    	if(getActivity() != null){
    		if(!isInitTab){
    			tabs.setSelectPosition(0);
    		}
    		// The adapter receives the pager in its constructor; no reference to it is kept here.
    		new RankFragmentPagerAdapter(
    	            getActivity().getSupportFragmentManager(), tabPager, fragmentsList, rankTitleList);

	        tabs.setListFragments(fragmentsList);
	        tabs.setViewPager(tabPager, 0);
	        
	        setTabsValue();
	        isInitTab = false;
    	}
    }
    
    
    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabsValue() {
    	tabs.setShouldExpand(true);
    	tabs.setDividerColor(Color.TRANSPARENT);
    	tabs.setDividerPadding(0);
    	tabs.setTextColor(Color.parseColor("#595c5f"));
    	
    	// dp and sp sizes become pixels through the screen metrics and are truncated by the int
    	// cast: at density 1.5 the 1dp underline is 1.5, so 1px, and the 2dp indicator is 3px;
    	// 12sp at scaledDensity 2 gives 24px. dm must already be set by onCreateView.
    	tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
    	tabs.setUnderlineColor(Color.TRANSPARENT);
    	
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
        
        tabs.setIndicatorColor(Color.parseColor("#ff2ebaaf"));
        tabs.setSelectedTextColor(Color.parseColor("#ff2ebaaf"));
        
        tabs.setTabBackground(0);
    }
    
    /**
     * Sets ViewConfiguration's private sHasPermanentMenuKey flag to false through reflection so
     * the overflow menu button is shown even on devices with a menu key; any failure, such as a
     * missing field, is only printed.
     */
    private void setOverflowShowingAlways() {
		try {
			ViewConfiguration config = ViewConfiguration.get(getActivity());
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
   
    
    @Override
    public void onResume() {
    	super.onResume();
    	if(mView != null){
    		// The first resume only clears flags, because onCreateView already sent the request.
    		// Later: a stop and start on page 2 sets isOnStart and skips the refresh; a pause on
    		// page 2 followed by a resume without onStart leaves isSwitchTab set and refreshes;
    		// otherwise a resume refreshes only while page 2 is current. Refreshes send an empty
    		// rankDefinedName, unlike the first "person" request.
    		if (isFirstShow) {
				isFirstShow = false;
				isOnStart = false;
			} else {
				if (isSwitchTab) {
					requestRankTitle(getActivity(),MelroRioSNS.rankMethod, "", MelroRioSNS.rankRelation, false, true, "");
				}else if(!isOnStart){
					if(MelroRioCommunityAct.ShowPageIndex == 2){
						requestRankTitle(getActivity(),MelroRioSNS.rankMethod, "", MelroRioSNS.rankRelation, false, true, "");
					}
				}
				isOnStart = false;
			}
    	}
    }
    
    @Override
	public void onPause() {
		super.onPause();
		//标记用户是否切换了Fragment页面（刷新数据用）
		if(MelroRioCommunityAct.ShowPageIndex == 2){
			isSwitchTab = true;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// On page 2, onStart cancels the pending switch refresh and marks the start so the
		// following onResume does not request again.
		if(MelroRioCommunityAct.ShowPageIndex == 2){
			isSwitchTab = false;
			isOnStart = true;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
    
	/**
	 * 请求排行榜的 头部 内容
	 * @param context
	 * @param method
	 * @param period
	 * @param relation
	 * @param upper
	 * @param titleInfo
	 * @param rankDefinedName
	 */
	private void requestRankTitle(Context context,String method,String period,String relation,boolean upper,boolean titleInfo, String rankDefinedName){
		String postData;
		// The same ten fields are sent either as XML elements inside args or as JSON entries after
		// the common head, as MelroRioHttpParams.isXmlData selects; lastInfo false, detail "1" and
		// o_type json are fixed.
		if(MelroRioHttpParams.isXmlData){
			postData = "<args>" + MelroRioHttpParams.getRequestPostHead(context, "", MelroRioHttpParams.isXmlData) + 
					"<uid>" + MelroRioUserMess.uid + "</uid>" +
					"<method>" + method + "</method>" +
					"<period>" + period + "</period>" +
					"<relation>" + relation + "</relation>" + 
					"<upper>" + upper + "</upper>" + 
					"<titleInfo>" + titleInfo + "</titleInfo>" + 
					"<rankDefinedName>" + rankDefinedName + "</rankDefinedName>" +
					"<lastInfo>" + false + "</lastInfo>" +
					"<detail>" + "1" + "</detail>" +
					"<o_type>" + "json" + "</o_type>" +
					"</args>"; 
		}else{
			// Only the final o_type entry passes true as the last getJsonStrFormat flag.
			postData = MelroRioHttpParams.getRequestPostHead(context, "", MelroRioHttpParams.isXmlData) +
					MelroRioHttpParams.getJsonStrFormat("uid", MelroRioUserMess.uid, false, false) + 
					MelroRioHttpParams.getJsonStrFormat("method", method, false, false) +
					MelroRioHttpParams.getJsonStrFormat("period", period, false, false) +
					MelroRioHttpParams.getJsonStrFormat("relation", relation, false, false) +
					MelroRioHttpParams.getJsonStrFormat("upper", upper + "", false, false) +
					MelroRioHttpParams.getJsonStrFormat("titleInfo", titleInfo + "", false, false) +
					MelroRioHttpParams.getJsonStrFormat("rankDefinedName", rankDefinedName, false, false) +
					MelroRioHttpParams.getJsonStrFormat("lastInfo", false + "", false, false) +
					MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false) +
					MelroRioHttpParams.getJsonStrFormat("o_type", "json", false, true);
		}
		// The result comes back through this fragment's downloadTaskUpdate. The loading overlay is
		// shown only when the manager accepts the task, and the handler hides it when the
		// rankService result arrives.
		boolean taskAdded = DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL + "rankService", postData, this, true);
		
		System.out.println("--postData" + postData);
		if(taskAdded){
			aries_rank_title_loading_layout.setBackgroundColor(Color.WHITE);
			aries_rank_title_loading_layout.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void downloadImageUpdate(String filePath, int state, Object obj) {
		
	}
	
	@Override
	public void downloadTaskUpdate(String Url, String taskResult,int state) {
		Log.e("downloadTaskUpdate - Url", Url);
		Log.e("downloadTaskUpdate - taskResult", taskResult);
		Log.e("downloadTaskUpdate - state", state + "");
		
		// Kept in a field because the handler reads the text from here, not from the message.
		this.taskResult = taskResult;
	
		Message message = new Message();
		// Any other URL leaves what at 0, which falls into the handler's default case and does
		// nothing.
		if(Url.equals(MelroRioHttpParams.COMMON_URL + "rankService")){
			message.what = 1;
		}
		
		// Parsing and all view changes run in mHandler's handleMessage, not on the thread that
		// delivered the callback.
		mHandler.sendMessage(message);
	}
	
	/**
	 * A Handler built with no arguments runs on the looper of the thread that constructs the
	 * fragment.
	 */
	private Handler mHandler = new Handler(){  
	     public void handleMessage(Message msg) {
	          switch (msg.what) {
		          case 1: //rankService 
		        	  // hret is reset before parsing so a response without an hret entry counts as
		        	  // a failure.
		        	  hret = "1" ;   //1-服务器返回、参数未知错误
		        		
		        	  aries_rank_title_loading_layout.setVisibility(View.GONE);
		        	  parseRankTitleListData(taskResult);
	        		  // Success with titles builds the pager; success with an empty list shows the
	        		  // no-content text. On failure the text appears only if detail is non-empty,
	        		  // and a null response empties detail, so it stays hidden then; earlier
	        		  // titles and pages are left in place.
	        		  if(hret.trim().equals("0")){
	        			  //请求成功（不一定成功获得数据）
	        			  if(rankTitleList != null && rankTitleList.size() > 0){
	        				  rank_title_no_content_tv.setVisibility(View.GONE);
	        				  initViewPager();
	        			  }else{
	        				  rank_title_no_content_tv.setVisibility(View.VISIBLE);
	        			  }
	        		  }else{
	        			  if(detail != null && !detail.equals("")){
	        				  rank_title_no_content_tv.setVisibility(View.VISIBLE);
	        			  }
	        		  }
		          break;
	
		          default:
		        	  
		          break;
	          }
	     }  
	};
	
	/**
	 * 解析排行榜的 头部标题 数据
	 * @param taskResult
	 */
	private void parseRankTitleListData(String taskResult){
		// Expects a JSON array of objects with name and value and reads the entries named detail,
		// hret and list, ignoring others; names are trimmed, and a missing name reads as the empty
		// string.
		try {
			if(taskResult != null){
				JSONArray json_array = new JSONArray(taskResult);
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i).optString("name");
						if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString("value");
						}else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i).optString("value");
						}else if (name.trim().equals("list")) {	
							String rankStr = json_array.getJSONObject(i).optString("value");

							// The list value is a second JSON array, carried inside a string.
							JSONArray rank_array = new JSONArray(rankStr);
							if(rank_array != null){
								ArrayList<MelroRioRankTitleBean> rankTitleList_tmp = new ArrayList<MelroRioRankTitleBean>();
								// A non-empty server list gives the three fixed titles once; the
								// element contents are never read.
								if (rank_array.length() > 0) {
									// Both person titles carry the same type, so those two pages
									// differ only by their index and name.
									String[] rankTypes = {"person","person","all"};
									String[] nameStrings = {"个人最佳得分", "个人累计得分", "球队累积得分"};
									
									for(int k = 0;k < nameStrings.length;k++){
										//显示为“个人最佳得分”“个人累计得分”“球队累积得分”
										MelroRioRankTitleBean bean = new MelroRioRankTitleBean();
										bean.setRankTitleType(rankTypes[k]);
										bean.setRankTitleName(nameStrings[k]);
										rankTitleList_tmp.add(bean);
									}									
								}
								
								// The shown list is replaced even when the new one is empty: a
								// list value of "[]" leaves rankTitleList empty, and the handler
								// then shows the no-content text if hret is "0".
								if(rankTitleList.size() > 0){
									rankTitleList.clear();
								}
								
								rankTitleList.addAll(rankTitleList_tmp);
							}
						}
					}
				}
			}else{
				// A null response counts as a failure with an empty detail.
				hret = "1";
				detail = "";
			}
		} catch (JSONException e) {
			// On malformed JSON the fields keep whatever entries were read before the error.
			e.printStackTrace();
		}
	}
	
	/**
	 * Pager adapter that takes its titles and pages from rankTitleList once, in its constructor,
	 * and also hands those pages to the shared tab strip.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		
		private List<Fragment> fragments = new ArrayList<Fragment>();
		
		private String[] titles = null;
		
	    public MyPagerAdapter(FragmentManager fm) {
	        super(fm);
	        
	        MelroRioRankTypeFragment rankFragment;
	        if(rankTitleList != null && rankTitleList.size() > 0){
	        	titles = new String[rankTitleList.size()];
	        	
	        	for(int i = 0;i < rankTitleList.size();i++){
	        		titles[i] = rankTitleList.get(i).getRankTitleName();
	        		rankFragment = new MelroRioRankTypeFragment();
	        		rankFragment.fragmentIndex = i;
	        		rankFragment.rank_upper = false;
	        		rankFragment.rankDefinedType = rankTitleList.get(i).getRankTitleType();
	        		fragments.add(rankFragment);	        		
	            }
	        	
	        	tabs.setListFragments(fragments);
	        	
	        	if(rankTitleList.size() > 1){
	        		tabs.setVisibility(View.VISIBLE);
	        	}
	        }
	    }

	    @Override
	    public CharSequence getPageTitle(int position) {
	        // With no titles the count is 0, so no title or item is asked for; later changes to
	        // rankTitleList are not reflected here.
	        return titles == null ? "" : titles[position];
	    }

	    @Override
	    public int getCount() {
	        return titles == null ? 0 : titles.length;
	    }

	    @Override
	    public Fragment getItem(int position) {
	        return fragments.size() == 0 ? null :  fragments.get(position);
	    }
	}
}
