/*
 * Shows a pull-to-refresh list of recommended items fetched from the "systemRecommendService"
 * endpoint. requestRecomData builds a POST body in XML or JSON, depending on
 * MelroRioHttpParams.isXmlData, and queues it with DownloadTaskManager, with this fragment as
 * observer. downloadTaskUpdate wraps each result in a Message for mHandler, which hides the
 * loading overlay, ends the refresh, parses the reply into recommendList and tells the adapter.
 * The flags isFirstShow, isSwitchTab and isOnStart, together with a page-index check on
 * MelroRioAdactivity, decide when the lifecycle callbacks reload. Tapping a row opens its detail
 * URL through a VIEW intent.
 */
package com.melrorio.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ParserError")
public class MelroRioADFragment extends Fragment implements View.OnClickListener,DownloadObserver{
	/**
	 * Application context taken in onCreateView; used for resource lookups and row inflation.
	 */
	private Context mContext;
	private ListAdapter mAdapter;
	private PullToRefreshListView mListView;
	
	private RelativeLayout aries_share_loading_layout;
	/**
	 * Inflated once and reused by later onCreateView calls, so initView also runs only once.
	 */
	private View mView;																// 曾经加载好的布局
	/**
	 * True while a pull gesture started the request, so requestRecomData leaves the loading
	 * overlay hidden.
	 */
	private boolean isRefresh = false;
	/**
	 * The ListAdapter holds this same instance, so the parse refills it in place instead of
	 * assigning a new list.
	 */
	private ArrayList<MelroRioRecomBean> recommendList = new ArrayList<MelroRioRecomBean>();
	
	private boolean isFirstShow = true;							// 是否是第一次显示
	private boolean isSwitchTab = false;							// 是否切换了页
	/**
	 * Set by onStart when the page check holds, so the next onResume skips its page-check reload;
	 * onResume clears it again.
	 */
	private boolean isOnStart = false;
	private UMSocialService mController;										// umeng分享控制器
	private String share_image_url = null;
	/**
	 * Default share target, replaced in initUmengShare when MelroRioUserMess.user_share_target_url
	 * is not null.
	 */
	private String share_target_url = "http://en.melrorio.net/";
	/**
	 * Overwritten by the reply's "hret" entry; reset to "1" when a null result is parsed.
	 */
	private String hret = "1";
	/**
	 * Overwritten by the reply's "detail" entry; reset to "" when a null result is parsed.
	 */
	private String detail = "操作失败";
	
	/**
	 * A Handler made with no arguments binds to the looper of the thread that creates the
	 * fragment, so the view updates in handleMessage run there, whatever thread calls
	 * downloadTaskUpdate.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Result of the recommendation request: stop loading, then rebuild the list from the
			// reply text.
			case 1:	
			    LogUtils.log("Recom 更新UI", "更新UI");
				aries_share_loading_layout.setVisibility(View.GONE);
				isRefresh = false;
				mListView.onRefreshComplete();
				parseRecomListData((String) msg.obj);
				// The adapter shares recommendList, which the parse refills from every parsed
				// reply, an empty or failed one too, so the adapter is told each time.
				mAdapter.notifyDataSetChanged();
				break;
			// A result for any other URL only stops the loading state; its text is discarded.
			case 2:
				aries_share_loading_layout.setVisibility(View.GONE);
				isRefresh = false;
				mListView.onRefreshComplete();
				break;
			}
		};
	};
	
	/**
	 * Despite the name, returns a new MelroRioShareFragment; the options argument is not used.
	 */
	static MelroRioShareFragment newInstance(final DisplayImageOptions op){
		MelroRioShareFragment newFragment = new MelroRioShareFragment();
		return newFragment;
	}	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity().getApplicationContext();
		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned; otherwise adding it to the new container would throw
		// IllegalStateException.
		if (mView == null) {
			mView = inflater.inflate(MYResource.getIdByName(mContext, "layout", "ariessdk_tab_layout_3"), container, false);
			initView();
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		// The check holds when ShowPageIndex is 3 while rankRelation is not "norank", or 2 while
		// it is; onResume, onPause and onStart repeat the same test.
		if((MelroRioSNS.rankRelation !="norank" && MelroRioAdactivity.ShowPageIndex == 3) || (MelroRioSNS.rankRelation =="norank" && MelroRioAdactivity.ShowPageIndex == 2)){
			if(isFirstShow){
				// Only the first creation requests here; onResume clears isFirstShow on its first
				// run.
				requestRecomData(getActivity());
			}
		}
		return mView;
	}
	private void initView(){		
		// 推荐精品UI初始化
		mListView = mView.findViewById(MYResource.getIdByName(mContext, "id", "aries_share_xlistview"));
		aries_share_loading_layout = mView.findViewById(MYResource.getIdByName(mContext, "id", "aries_share_loading_layout"));
		mAdapter = new ListAdapter(recommendList);
		mListView.setAdapter(mAdapter);
		
		// Both pull directions reload the whole list; there is no paging, and the reply replaces
		// the old contents.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				isRefresh = true;
				requestRecomData(getActivity());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉刷新
				isRefresh = true;
				requestRecomData(getActivity());
			}
		});
	}

	// 友盟分享初始化
	private void initUmengShare(){
		//设置log开关
		Log.LOG = false;
		
		if(MelroRioUserMess.user_share_target_url!=null){
			share_target_url = MelroRioUserMess.user_share_target_url;
		}
		// 获取umeng注册的mController实例
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		
		// 设置分享内容
		mController.setShareContent(MelroRioUserMess.user_share_content_str);
		
		// 设置分享图片
		mController.setShareMedia(new UMImage(getActivity(), share_target_url));
	}
	// 直接分享到指定平台
	private void onClickShare(SHARE_MEDIA platform) {
		mController.directShare(getActivity(), platform, new SocializeListeners.SnsPostListener() { 
    	    @Override 
    	    public void onStart() { 
    	    //分享开始的回调
    	    } 
    	    @Override 
    	    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) { 
    	    String showText = ""; 
    	    // A code of 200 counts as success; any other code yields failure text with the code in
    	    // brackets, for example 500 gives "分享失败 [500]".
    	    if (eCode == 200) { 
    	      //分享成功的回调

    	    } else {  
    	      //分享失败的回调
    	      showText = "分享失败 [" + eCode + "]"; 
    	    } 
    	     
    	  } 
    	});	
	}

	@Override
	public void onClick(View v) {
		if(!TextUtils.isEmpty(MelroRioUserMess.user_share_image_url)
				&&!TextUtils.isEmpty(MelroRioUserMess.user_share_target_url)
				&&!TextUtils.isEmpty(MelroRioUserMess.user_share_title_str)
				&&TextUtils.isEmpty(MelroRioUserMess.user_share_content_str)){

		}

	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	// 加载精品推荐测试数据
	private void initRecommendBean(){
		ArrayList<MelroRioRecomBean> recomList =  new ArrayList<MelroRioRecomBean>();
		for (int i = 0; i < 10; i++) {
			MelroRioRecomBean bean = new MelroRioRecomBean();
			bean.setRecomIconUrl("http://image.baidu.com/i?tn=download&word=download&ie=utf8&fr=detail&url=http%3A%2F%2Fpic8.nipic.com%2F20100728%2F2310993_092131041337_2.jpg&thumburl=http%3A%2F%2Fimg4.imgtn.bdimg.com%2Fit%2Fu%3D2393279031%2C2865486083%26fm%3D21%26gp%3D0.jpg");
			bean.setRecomTitle("全民泡泡大战");
			bean.setRecomInfo("腾讯首款泡泡龙休闲手游");
			bean.setRecomPackage("com.test.pack");
			bean.setRecomDetailUrl("http://image.baidu.com/i?ct=503316480&z=0&tn=baiduimagedetail&ipn=d&word=图片&pn=0&spn=0&di=15027626130&pi=&rn=1&ie=utf-8&oe=utf-8&cl=2&lm=-1&cs=1768272809%2C3221433249&os=2449540724%2C4049068008&adpicid=0&ln=21&fr=ala&sme=0&cg=&bdtype=0&objurl=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F110812%2F1820-110Q20K24526.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3Fooo_z%26e3Bpw5rtv_z%26e3Bv54AzdH3Fp7h7AzdH3Fda88abAzdH3Fbdca9_z%26e3Bip4s");
			bean.setRecomDownUrl("http://image.baidu.com/i?ct=503316480&z=0&tn=baiduimagedetail&ipn=d&word=图片&pn=0&spn=0&di=15027626130&pi=&rn=1&ie=utf-8&oe=utf-8&cl=2&lm=-1&cs=1768272809%2C3221433249&os=2449540724%2C4049068008&adpicid=0&ln=21&fr=ala&sme=0&cg=&bdtype=0&objurl=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F110812%2F1820-110Q20K24526.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3Fooo_z%26e3Bpw5rtv_z%26e3Bv54AzdH3Fp7h7AzdH3Fda88abAzdH3Fbdca9_z%26e3Bip4s");
			recomList.add(bean);
		}
		recommendList = recomList;
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		// This request runs on every resume; the branches below may issue one more.
		requestRecomData(getActivity());
		if (mView != null) {// 如果之前已经缓存过，那就从缓存中拿出来直接使用
			if(isFirstShow){
				isFirstShow = false;
				isOnStart= false;
			}else{
				// isSwitchTab was set by onPause while the page check held, and is cleared again
				// by onStart.
				if(isSwitchTab){
					requestRecomData(getActivity());
				}else if(!isOnStart && (MelroRioSNS.rankRelation !="norank" && MelroRioAdactivity.ShowPageIndex == 3
						|| ((MelroRioSNS.rankRelation =="norank" && MelroRioAdactivity.ShowPageIndex == 2)))){
					requestRecomData(getActivity());
				}
				// Cleared so that a later resume with no onStart before it can reload through the
				// page check.
				isOnStart= false;
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Marks a pause that happened while this page check held, so the following resume reloads.
		if((MelroRioSNS.rankRelation !="norank" && MelroRioAdactivity.ShowPageIndex == 3) || (MelroRioSNS.rankRelation =="norank" && MelroRioAdactivity.ShowPageIndex == 2)){
			isSwitchTab = true;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Clears isSwitchTab and sets isOnStart, so the resume that follows skips both reload
		// branches.
		if((MelroRioSNS.rankRelation !="norank" && MelroRioAdactivity.ShowPageIndex == 3) || (MelroRioSNS.rankRelation =="norank" && MelroRioAdactivity.ShowPageIndex == 2)){
			isSwitchTab = false;
			isOnStart = true;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 请求接口精品推荐
	private void requestRecomData(Context context){
		String postData ;
		// The XML form wraps the common header, detail=1 and o_type=json in an args element; the
		// JSON form appends the same two fields through getJsonStrFormat, with the final flag set
		// only on the last field.
		if(MelroRioHttpParams.isXmlData){
			postData = "<args>"+MelroRioHttpParams.getRequestPostHead(context, "",MelroRioHttpParams.isXmlData)
					+"<detail>1</detail>"
					+ "<o_type>json</o_type></args>";
			
		}else{
			postData = MelroRioHttpParams.getRequestPostHead(context, "",MelroRioHttpParams.isXmlData)
					+ MelroRioHttpParams.getJsonStrFormat( "detail", "1", false,false)
					+ MelroRioHttpParams.getJsonStrFormat( "o_type", "json", false,true);
		}
		
		// The task reports back through downloadTaskUpdate on this fragment; the URL built here
		// must match the one compared there, or the result is treated as unrelated.
		boolean taskAdded = DownloadTaskManager.getInstance(context).addDownloadTask( MelroRioHttpParams.COMMON_URL + "systemRecommendService", 
				postData, MelroRioADFragment.this, true);
		// The overlay appears only when the task was queued and no pull gesture started it; both
		// handler cases hide it again.
		if(taskAdded && !isRefresh){
			aries_share_loading_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void downloadImageUpdate(String filePath, int state, Object obj) {
		
	}
	
	@Override
	public void downloadTaskUpdate(String Url,String taskRtn, int state) {
		LogUtils.logE("downloadTaskUpdate - Url", Url);
		LogUtils.logE("downloadTaskUpdate - taskResult", taskRtn);
		LogUtils.logE("downloadTaskUpdate - state", "" + state);
		
		// Each message carries its own result, so a second result arriving before the first
		// is handled does not replace it.
		Message message = new Message();		
		message.obj = taskRtn;
		// Exact string match against the URL used in requestRecomData.
		if(Url.equals( MelroRioHttpParams.COMMON_URL + "systemRecommendService")){
			message.what = 1;
		}else{
			message.what = 2;
		}
		mHandler.sendMessage(message);
	}
	
	/**
	 * Expects a JSON array of name/value objects, for example
	 * [{"name":"hret","value":"0"},{"name":"msg","value":"[{\"title\":\"A\",\"image\":\"i\",\"content\":\"c\",\"url\":\"u\"}]"}],
	 * which sets hret to "0" and yields one bean titled "A". A JSONException leaves recommendList
	 * unchanged, because the temporary list is copied only after the loop ends.
	 */
	private void parseRecomListData(String taskResult){
		try{
			if(taskResult!=null){
				JSONArray json_array = new JSONArray(taskResult);
				if(json_array!=null){
					ArrayList<MelroRioRecomBean> recomList_tmp =  new ArrayList<MelroRioRecomBean>();
					for (int i = 0; i < json_array.length(); i++) {
						// 得到每个对象
						String name = json_array.getJSONObject(i).optString("name");
						if(name.trim().equals("detail")){
							detail = json_array.getJSONObject(i).optString("value");
						}else if(name.trim().equals("hret")){
							hret = json_array.getJSONObject(i).optString("value");
						}else if(name.trim().equals("msg")){
							String recomStr = json_array.getJSONObject(i).optString("value");
							// The "msg" value is itself JSON text; if it is not a valid array the
							// exception ends the whole parse, though hret or detail read before it
							// keep their new values.
							JSONArray recom_array = new JSONArray(recomStr);
							if(recom_array!=null){
								for (int j = 0; j< recom_array.length(); j++) {
									MelroRioRecomBean bean = new MelroRioRecomBean();
									String recomIconUrl = recom_array.getJSONObject(j).optString("image");
									String recomName = recom_array.getJSONObject(j).optString("title");
									String recomInfo = recom_array.getJSONObject(j).optString("content");
									String recomDetailUrl = recom_array.getJSONObject(j).optString("url");
									bean.setRecomIconUrl(recomIconUrl);
									bean.setRecomTitle(recomName);
									bean.setRecomInfo(recomInfo);
									bean.setRecomDetailUrl(recomDetailUrl);
									recomList_tmp.add(bean);
								}
							}
						}
					}
					
					// The list is cleared and refilled in place so the adapter's reference stays
					// valid; a reply with no "msg" entry leaves it empty.
					if(recommendList.size()>0){
						recommendList.clear();
					}
					recommendList.addAll(recomList_tmp);
				}
			}else{
				hret = "1";
				detail = "";
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the list it was given by reference, so changes made to recommendList show after
	 * notifyDataSetChanged; item ids are the row positions.
	 */
	class ListAdapter extends BaseAdapter {
		private ArrayList<MelroRioRecomBean> recommendList;
		
		public ListAdapter(ArrayList<MelroRioRecomBean> recommendList) {
			this.recommendList = recommendList;
		}

		@Override
		public int getCount() {
			return recommendList.size();
		}

		@Override
		public Object getItem(int position) {
			return recommendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// Inflates the row and looks up its views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(MYResource.getIdByName(mContext, "layout", "ariessdk_list_item"), null);
				holder = new ViewHolder();
				holder.recom_item_layout = view.findViewById(MYResource.getIdByName(mContext, "id", "adrecom_item_layout"));
				holder.recom_icon_img = view.findViewById(MYResource.getIdByName(mContext, "id", "adrecom_icon_img"));
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			final MelroRioRecomBean bean = recommendList.get(position);
			// The host activity must be MelroRioAdactivity, because its display options are read
			// through a cast.
			ImageLoader.getInstance().displayImage(bean.getRecomIconUrl(), holder.recom_icon_img, ((MelroRioAdactivity)getActivity()).options); 
			// The listener is set again on every bind, capturing the bean at this position, so a
			// recycled row opens its current item's link.
			holder.recom_item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					String url = bean.getRecomDetailUrl();
					// Only links containing "http" anywhere are opened; others are ignored.
					if(url.contains("http")){
						Intent intent = new Intent();
				        // This action string is the value of Intent.ACTION_VIEW, so the system
				        // picks a handler, such as a browser, for the URL.
				        intent.setAction("android.intent.action.VIEW");
				        Uri content_url = Uri.parse(url);
				        intent.setData(content_url);
				        startActivity(intent);
					}
				}
			});
			return view;
		}
		
		class ViewHolder {
			RelativeLayout recom_item_layout;
			ImageView recom_icon_img;
			TextView recom_title_tv;
			TextView recom_info_tv;
			ImageView recom_download_btn;
		}
	}
	/**
	 * Shows one icon per friend bean; the constructor replaces the initial empty list with the
	 * caller's list and takes the inflater from the given context.
	 */
	class HorizontalListViewAdapter extends BaseAdapter{
        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<MelroRioFriendBean> friendList = new ArrayList<MelroRioFriendBean>();;
       
        public HorizontalListViewAdapter(Context context,ArrayList<MelroRioFriendBean> friendList){
            mContext = context;
            this.friendList = friendList;
            mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
       
        @Override
        public int getCount() {
            return friendList.size();
        } 

        @Override
        public Object getItem(int position) {
            return friendList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        Bitmap iconBitmap;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                holder=new ViewHolder();
                convertView = mInflater.inflate(MYResource.getIdByName(mContext, "layout", "ariessdk_friend_list_item"), null);
                holder.friend_icon_img = convertView.findViewById(MYResource.getIdByName(mContext, "id", "friend_icon_img"));          
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
           
            final MelroRioFriendBean bean = friendList.get(position);           
            // The cast to MelroRioAdactivity is needed here too, so the adapter needs a host of
            // that type.
            ImageLoader.getInstance().displayImage(bean.getFriendIconUrl(), holder.friend_icon_img, ((MelroRioAdactivity) getActivity()).options);              
            return convertView;
        }
       
        private class ViewHolder{
            ImageView friend_icon_img;
        }
    }
}
