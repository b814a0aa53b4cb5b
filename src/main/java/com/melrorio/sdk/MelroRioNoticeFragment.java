/*
 * Shows the community notice tab as a list of notice images fetched from the server for the
 * current uid. requestNoticeData posts the request through DownloadTaskManager with this fragment
 * as observer. downloadTaskUpdate stores the reply in taskResult and posts a message to mHandler,
 * which parses it into noticeList, the same list object the adapter reads, and toggles the loading
 * and empty views. The lifecycle callbacks set isFirstShow, isSwitchTab and isOnStart, so onResume
 * refetches only in certain cases, most of them tied to the notice page (ShowPageIndex 1). Tapping
 * a row reports it to the MelroRioSNS notice listener, may open a link, and finishes the community
 * activity.
 */
package com.melrorio.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * (公告内页 listView显示广告图片)
 */
@SuppressLint("ParserError")
public class MelroRioNoticeFragment extends Fragment implements
		View.OnClickListener, DownloadObserver {
	/**
	 * Inflated once and kept; later onCreateView calls return this same view, so the list, adapter
	 * and listeners are wired only on the first call.
	 */
	private View mView;
	private Context mContext;
	private PullToRefreshListView mListView;
	private ListAdapter mAdapter;
	private boolean isRefresh = false;
	private ArrayList<MelroRioNoticeBean> noticeList = new ArrayList<MelroRioNoticeBean>();
	private boolean isFirstShow = true; // 第一次启动显示
	private boolean isSwitchTab = false; // 在公告页时执行过onPause，恢复时需重新请求
	private boolean isOnStart = false; // 用于，开始执行onStart，true表示返回桌面执行一次onPause，onStart，恢复执行一次onResume
	private TextView notice_no_content_tv; // 当公告列表无数据显示
	private RelativeLayout aries_notice_loading_layout;
	/**
	 * Status read from the reply's "hret" entry; "0" lets the list show, any other value shows the
	 * no-content text.
	 */
	private String hret = "1";
	private String detail = "操作失败";
	/**
	 * Written by the download callback and read later by mHandler, so the handler parses whatever
	 * reply is stored when its message runs.
	 */
	private String taskResult = ""; // HTTP请求返回的结果

	/**
	 * The options argument is ignored; list images use the options field of the hosting
	 * MelroRioCommunityAct instead.
	 */
	public static MelroRioNoticeFragment newInstance(DisplayImageOptions op) {
		MelroRioNoticeFragment newFragment = new MelroRioNoticeFragment();
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity().getApplicationContext();
		// The cached view may still be attached to the parent from an earlier creation; it is
		// detached below, because adding a view that already has a parent throws.
		if (mView == null) {
			mView = inflater.inflate(MYResource.getIdByName(getActivity(),
					"layout", "ariessdk_tab_layout_1"), container, false);
			initView();
		}
		// 缓存的mView需要判断是否已经被加入parent，如果有则直接移除
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		// On the first creation a fetch starts here only if the notice page is the one on screen;
		// after that, fetches come from onResume or a pull-down.
		if (isFirstShow && MelroRioCommunityAct.ShowPageIndex == 1) {
			requestNoticeData(getActivity().getApplicationContext()); // 网络请求获取公告
		}
		return mView;
	}

	private void initView() {
		mListView = mView.findViewById(MYResource
				.getIdByName(getActivity(), "id", "aries_main_xlistview_0"));
		notice_no_content_tv = mView.findViewById(MYResource
				.getIdByName(getActivity(), "id", "notice_no_content_tv"));
		aries_notice_loading_layout = mView.findViewById(MYResource
				.getIdByName(getActivity(), "id", "aries_notice_loading_layout"));
		// With DISABLED, pulling the list starts no refresh, so isRefresh stays false and each
		// request shows the loading layout.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED); // DISABLED:表示不进行刷新，/PULL_FROM_START:向下拉刷新,PULL_FROM_END:向上拉刷新/BOTH:上拉、下拉都进行刷新
		// The adapter keeps this exact list object, so later data must be filled into it in place
		// (clear and addAll) for the rows to change.
		mAdapter = new ListAdapter(noticeList);
		mListView.setAdapter(mAdapter);

		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Set before the request so requestNoticeData leaves the loading layout
						// hidden; mHandler clears it again when any reply arrives.
						isRefresh = true; // 刷新动作 true
						requestNoticeData(getActivity()
								.getApplicationContext()); // 网络请求获取公告数据
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 初始化示例数据bean：图片地址和链接地址
	 */
	private void initNoticeBean() {
		// Builds ten sample beans: indices 0-1, 2-3, 4-5 and 6-7 each share one image/link pair,
		// and 8 and 9 each get their own.
		ArrayList<MelroRioNoticeBean> sampleList = new ArrayList<MelroRioNoticeBean>();
		MelroRioNoticeBean bean;
		for (int i = 0; i < 10; i++) {
			bean = new MelroRioNoticeBean();
			if (i < 2) {
				bean.setNoticeImgUrl("http://image.baidu.com/i?tn=download&word=download&ie=utf8&fr=detail&url=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F110812%2F1820-110Q20K24526.jpg&thumburl=http%3A%2F%2Fimg4.imgtn.bdimg.com%2Fit%2Fu%3D1768272809%2C3221433249%26fm%3D21%26gp%3D0.jpg");
				bean.setHyperLinkUrl("http://image.baidu.com/i?ct=503316480&z=0&tn=baiduimagedetail&ipn=d&word=图片&pn=0&spn=0&di=15027626130&pi=&rn=1&ie=utf-8&oe=utf-8&cl=2&lm=-1&cs=1768272809%2C3221433249&os=2449540724%2C4049068008&adpicid=0&ln=21&fr=ala&sme=0&cg=&bdtype=0&objurl=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F110812%2F1820-110Q20K24526.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3Fooo_z%26e3Bpw5rtv_z%26e3Bv54AzdH3Fp7h7AzdH3Fda88abAzdH3Fbdca9_z%26e3Bip4s");
			} else if (i >= 2 && i < 4) {
				bean.setNoticeImgUrl("http://image.baidu.com/i?tn=download&word=download&ie=utf8&fr=detail&url=http%3A%2F%2Fimg.redocn.com%2F201010%2F3%2F599750_1286086064SSce.jpg&thumburl=http%3A%2F%2Fimg2.imgtn.bdimg.com%2Fit%2Fu%3D2902663060%2C403455892%26fm%3D21%26gp%3D0.jpg");
				bean.setHyperLinkUrl("http://image.baidu.com/i?ct=503316480&z=0&tn=baiduimagedetail&ipn=d&word=图片&pn=1&spn=0&di=59217382950&pi=&rn=1&ie=utf-8&oe=utf-8&cl=2&lm=-1&cs=2902663060%2C403455892&os=598750987%2C868758321&adpicid=0&ln=21&fr=ala&sme=0&cg=&bdtype=0&objurl=http%3A%2F%2Fimg.redocn.com%2F201010%2F3%2F599750_1286086064SSce.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3Fooo_z%26e3B6j15vg_z%26e3Bv54AzdH3Fcll0caAzdH3Fo56hfAzdH3Frtv-899nl0_z%26e3Bip4s");
			} else if (i >= 4 && i < 6) {
				bean.setNoticeImgUrl("http://image.baidu.com/i?tn=download&word=download&ie=utf8&fr=detail&url=http%3A%2F%2Fimg3.redocn.com%2F20091221%2F20091217_fa2a743db1f556f82b9asJ320coGmYFf.jpg&thumburl=http%3A%2F%2Fimg5.imgtn.bdimg.com%2Fit%2Fu%3D747474479%2C3247936386%26fm%3D21%26gp%3D0.jpg");
				bean.setHyperLinkUrl("http://image.baidu.com/i?ct=503316480&z=0&tn=baiduimagedetail&ipn=d&word=图片&pn=2&spn=0&di=110411315740&pi=&rn=1&ie=utf-8&oe=utf-8&cl=2&lm=-1&cs=747474479%2C3247936386&os=771951944%2C3142824463&adpicid=0&ln=21&fr=ala&sme=0&cg=&bdtype=0&objurl=http%3A%2F%2Fimg3.redocn.com%2F20091221%2F20091217_fa2a743db1f556f82b9asJ320coGmYFf.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3Ff7vwt_z%26e3B6j15vg_z%26e3Bv54AzdH3F15og-b0lc9_z%26e3Bip4s");
			} else if (i >= 6 && i < 8) {
				bean.setNoticeImgUrl("http://image.baidu.com/i?tn=download&word=download&ie=utf8&fr=detail&url=http%3A%2F%2Fa2.att.hudong.com%2F04%2F58%2F300001054794129041580438110_950.jpg&thumburl=http%3A%2F%2Fimg2.imgtn.bdimg.com%2Fit%2Fu%3D834958572%2C3645145128%26fm%3D21%26gp%3D0.jpg");
				bean.setHyperLinkUrl("http://image.baidu.com/i?ct=503316480&z=0&tn=baiduimagedetail&ipn=d&word=图片&pn=3&spn=0&di=34414432360&pi=&rn=1&ie=utf-8&oe=utf-8&cl=2&lm=-1&cs=834958572%2C3645145128&os=1806395050%2C2063636977&adpicid=0&ln=21&fr=ala&sme=0&cg=&bdtype=0&objurl=http%3A%2F%2Fa2.att.hudong.com%2F04%2F58%2F300001054794129041580438110_950.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3Fp7rtwg_z%26e3Bi715g2_z%26e3Bv54AzdH3F8lmcdAzdH3Fm_z%26e3Bip4s%3Fr61%3Dz7p7_pi74kf");
			} else if (i >= 8 && i < 9) {
				bean.setNoticeImgUrl("http://image.baidu.com/i?tn=download&word=download&ie=utf8&fr=detail&url=http%3A%2F%2Fpic8.nipic.com%2F20100728%2F2310993_092131041337_2.jpg&thumburl=http%3A%2F%2Fimg4.imgtn.bdimg.com%2Fit%2Fu%3D2393279031%2C2865486083%26fm%3D21%26gp%3D0.jpg");
				bean.setHyperLinkUrl("http://image.baidu.com/i?ct=503316480&z=0&tn=baiduimagedetail&ipn=d&word=图片&pn=4&spn=0&di=149597474070&pi=&rn=1&ie=utf-8&oe=utf-8&cl=2&lm=-1&cs=2393279031%2C2865486083&os=3143319482%2C3444845093&adpicid=0&ln=21&fr=ala&sme=0&cg=&bdtype=0&objurl=http%3A%2F%2Fpic8.nipic.com%2F20100728%2F2310993_092131041337_2.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3Fooo_z%26e3Bgtrtv_z%26e3Bv54AzdH3Frf1AzdH3Fzi7wgptAzdH3F0nbcn0_z%26e3Bip4s");
			} else if (i >= 9) {
				bean.setNoticeImgUrl("http://image.baidu.com/i?tn=download&word=download&ie=utf8&fr=detail&url=http%3A%2F%2Fimg.xiaba.cvimage.cn%2F4cbc56c1a57e26873c140000.jpg&thumburl=http%3A%2F%2Fimg0.imgtn.bdimg.com%2Fit%2Fu%3D1821278827%2C3122237601%26fm%3D21%26gp%3D0.jpg");
				bean.setHyperLinkUrl("http://image.baidu.com/i?ct=503316480&z=0&tn=baiduimagedetail&ipn=d&word=图片&pn=7&spn=0&di=14595043540&pi=&rn=1&ie=utf-8&oe=utf-8&cl=2&lm=-1&cs=1821278827%2C3122237601&os=1331323641%2C249405565&adpicid=0&ln=21&fr=ala&sme=0&cg=&bdtype=0&objurl=http%3A%2F%2Fimg.xiaba.cvimage.cn%2F4cbc56c1a57e26873c140000.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3F15og_z%26e3Bvitgwetf7ws_z%26e3Bv54AzdH3Ffp7uuAzdH3F9vkk9lv9jd1189nmcw8undaa_z%26e3Bip4s");
			}
			sampleList.add(bean);
		}
		noticeList = sampleList;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mView != null) {
			// The first resume only clears the flags, since onCreateView already fetched.
			if (isFirstShow) {
				isFirstShow = false;
				isOnStart = false;
			} else {
				// isSwitchTab is set by onPause and cleared by onStart, both only on the notice
				// page. Pause then resume with no onStart between refetches here. Home and back
				// runs onStart, which clears isSwitchTab and sets isOnStart, so neither branch
				// fetches.
				if (isSwitchTab) {
					requestNoticeData(getActivity().getApplicationContext()); // 切换到公告页
				} else if (!isOnStart
						&& MelroRioCommunityAct.ShowPageIndex == 1) {
					requestNoticeData(getActivity().getApplicationContext()); // 从桌面恢复显示
				}
				// Reset on every later resume, so the second branch can fetch only when no onStart
				// on the notice page preceded this resume.
				isOnStart = false;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (MelroRioCommunityAct.ShowPageIndex == 1) {
			// Stays true until an onStart on the notice page clears it, so each resume before that
			// refetches.
			isSwitchTab = true;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (MelroRioCommunityAct.ShowPageIndex == 1) {
			isSwitchTab = false;
			isOnStart = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * (网络请求，获取系统公告列表)
	 * @param context
	 */
	private void requestNoticeData(Context context) {
		// With no uid nothing is sent and the loading layout is left as it was.
		if (MelroRioUserMess.uid == null || MelroRioUserMess.uid.equals("")) {
			LogUtils.log("用户的UID", "为空");
			return;
		}
		String postData = "";
		// Both body formats ask for detail 1 and o_type json, so the reply is parsed as JSON
		// either way; only the wrapping differs, an <args> element versus the JSON-formatted pairs
		// from getJsonStrFormat.
		if (MelroRioHttpParams.isXmlData) {
			postData = "<args>"
					+ MelroRioHttpParams.getRequestPostHead(context, "",
							MelroRioHttpParams.isXmlData) + "<uid>"
					+ MelroRioUserMess.uid + "</uid>" + "<detail>1</detail>"
					+ "<o_type>json</o_type>" + "</args>";
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context, "",
					MelroRioHttpParams.isXmlData)
					+ MelroRioHttpParams.getJsonStrFormat("uid",
							MelroRioUserMess.uid, false, false)
					+ MelroRioHttpParams.getJsonStrFormat("detail", "1",
							false, false)
					+ MelroRioHttpParams.getJsonStrFormat("o_type", "json",
							false, true);
		}
		// This URL must match the one compared in downloadTaskUpdate, or the reply is routed to
		// message 2 and never parsed.
		boolean taskAdded = DownloadTaskManager.getInstance(context).addDownloadTask(
				MelroRioHttpParams.COMMON_URL + "systemActivityService",
				postData, this, true);
		// The loading layout appears only if the manager accepted the task and the request is not
		// a pull refresh.
		if (taskAdded && !isRefresh) {
			aries_notice_loading_layout.setVisibility(View.VISIBLE);
		}
	}

	class ListAdapter extends BaseAdapter {
		private ArrayList<MelroRioNoticeBean> noticeList;

		public ListAdapter(ArrayList<MelroRioNoticeBean> noticeList) {
			this.noticeList = noticeList;
		}

		@Override
		public int getCount() {
			return noticeList.size();
		}

		@Override
		public Object getItem(int position) {
			return noticeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new row is inflated and its image view cached in a ViewHolder
			// tag only when no old view is handed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						MYResource.getIdByName(getActivity(), "layout",
								"ariessdk_list_item_1"), null);
				holder = new ViewHolder();
				holder.notice_ad_img = (ImageView) convertView
						.findViewById(MYResource.getIdByName(getActivity(),
								"id", "notice_ad_img"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MelroRioNoticeBean bean = noticeList.get(position);
			String imgUrl = bean.getNoticeImgUrl();
			// Only an "https" scheme is replaced by "http"; the rest of the address stays as given.
			if (imgUrl.startsWith("https:")) {
				imgUrl = imgUrl.replaceFirst("https:", "http:");
			}
			// The display options come from the hosting activity, so this fragment must be hosted
			// by MelroRioCommunityAct or the cast throws.
			ImageLoader.getInstance().displayImage(imgUrl, holder.notice_ad_img,((MelroRioCommunityAct) getActivity()).options);
			// A new listener is set on each bind and captures this position's bean, so a recycled
			// row never acts for the bean it showed before.
			holder.notice_ad_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no melroRioNotice listener set, a tap does nothing, including not
					// finishing the community activity.
					if (MelroRioSNS.melroRioNotice != null) {
						MelroRioSNS.melroRioNotice
								.getSelectNoticeType(bean.getNoticeType(),bean.getNoticeID());
						//-----发送更新接口---
						MelroRioUpdateCurrency.getInstance(mContext).keyService(mContext, bean.getNoticeID(), 1L);
						System.out.println("type-------------"+ bean.getNoticeType());
						System.out.println("ID-------------"+ bean.getNoticeID());
						// A type starting with "http" is treated as a web address and opened with
						// ACTION_VIEW; any other type only goes to the listener. The community
						// activity is finished in both cases.
						if (bean.getNoticeType().startsWith("http")) {
							Uri content_url = Uri.parse(bean.getNoticeType());
							Intent intent = new Intent(Intent.ACTION_VIEW,content_url);
							startActivity(intent);
						} 
						MelroRioCommunityAct.instance.finish();
					}
				}
			});
			return convertView;
		}

		class ViewHolder { // 列表项控件缓存
			ImageView notice_ad_img;
		}
	}

	@Override
	public void downloadImageUpdate(String filePath, int state,Object obj) {
		
	}

	// 系统公告，HTTP网络请求回调
	@Override
	public void downloadTaskUpdate(String Url, String taskResult, int state) {
		LogUtils.logE("downloadTaskUpdate - Url", Url);
		LogUtils.logE("downloadTaskUpdate - taskResult", taskResult);
		LogUtils.logE("downloadTaskUpdate - state", "" + state);
		this.taskResult = taskResult;
		Message message = new Message();
		// Message 1 means the notice reply and leads to parsing; any other URL gives message 2,
		// which only hides the loading layout and ends the refresh.
		if(Url.equals(MelroRioHttpParams.COMMON_URL + "systemActivityService")){
			message.what = 1;
		}else {
			message.what = 2;
		}
		mHandler.sendMessage(message);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so the
	 * view updates below run there whatever thread delivers the download callback.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 解析系统公告列表
				LogUtils.log("Notice 更新UI", "更新UI");
				isRefresh = false;
				mListView.onRefreshComplete();
				// Reset before parsing, so a reply with no hret entry, or one that fails to parse,
				// still counts as failure.
				hret = "1";
				aries_notice_loading_layout.setVisibility(View.GONE);
				parseNoticeListData(taskResult);
				// The parse refills the adapter's list from every parsed reply, an empty or failed
				// one too, so the adapter is told each time.
				mAdapter.notifyDataSetChanged();
				// Example: hret "0" with 3 parsed items hides the no-content text; hret "0" with
				// no items, or hret "1", shows it.
				if (hret.trim().equals("0")) { // hret为0时显示公告列表
					if (noticeList == null || noticeList.size() <= 0) {
						notice_no_content_tv.setVisibility(View.VISIBLE);
					} else {
						notice_no_content_tv.setVisibility(View.GONE);
					}
				} else {
					notice_no_content_tv.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				aries_notice_loading_layout.setVisibility(View.GONE);
				isRefresh = false;
				mListView.onRefreshComplete();
				break;
			}
			
		}
		
	};
	
	
	/**
	 * 解析公告列表 JSON: [{"name":"hret","value":...},{"name":"detail","value":...},
	 * {"name":"list","value":[{"image":图片地址,"item":点击类型,"id":公告编号}]}]
	 * 
	 * @param taskResult
	 */
	private void parseNoticeListData(String taskResult) {
		System.out.println("公告列表-------"+taskResult);
		try {
			if (taskResult != null) {
				// The reply is an array of {name, value} objects, and names other than detail,
				// hret and list are skipped. A JSON parse error jumps to the catch and leaves
				// noticeList unchanged.
				JSONArray json_array = new JSONArray(taskResult);
				if (null != json_array) {
					ArrayList<MelroRioNoticeBean> noticeList_tmp = new ArrayList<MelroRioNoticeBean>();
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i).optString(
								"name");
						if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("list")) { // 获取公告列表
							// The value is read as a string and parsed again, so both a nested
							// array and a string holding one are accepted.
							String noticeStr = json_array.getJSONObject(i)
									.optString("value");
							JSONArray notice_array = new JSONArray(noticeStr);
							if (notice_array != null) {
								for (int j = 0; j < notice_array.length(); j++) {
									MelroRioNoticeBean bean = new MelroRioNoticeBean();
									String noticeIconUrl = notice_array
											.getJSONObject(j).optString("image");
									String noticeType = notice_array
											.getJSONObject(j).optString("item");
									String noticeId = notice_array
											.getJSONObject(j).optString("id")
											.trim();
									bean.setNoticeImgUrl(noticeIconUrl);
									bean.setNoticeType(noticeType);
									// The ID is trimmed and then prefixed, e.g. " 12 " becomes
									// "activity-12".
									bean.setNoticeID("activity-" + noticeId);
									noticeList_tmp.add(bean);
								}
							}
						}
					}
					// The shared list is cleared in place even when no "list" entry was found, so
					// a valid reply without items empties the shown list.
					if (noticeList.size() > 0) {
						noticeList.clear();
					}
					if (noticeList_tmp.size() > 0) {
						noticeList.addAll(noticeList_tmp);
					}
				}
			} else {
				// A null reply leaves the list as it was but marks the result as failed.
				hret = "1";
				detail = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
