/*
 * Shows one tab of a ranking: it posts a rank query, parses the JSON reply and lists the entries
 * in a pull-to-refresh list with position badges, nicknames, ids, scores and avatars. A load can
 * start from onCreateView, onResume, a today/yesterday click or the pull-down listener, and each
 * goes through requestRank or requestRankAll. Those two first try to serve the current day from a
 * cached list and otherwise queue a download with this fragment as the observer.
 * downloadTaskUpdate stores the raw reply and posts a message to mHandler, which hides the
 * parent's loading overlay and runs parseRankListData to refill rankList, the list the adapter
 * reads. The flags isLoading, isRefresh, isFirstShow, isSwitchTab and isOnStart, together with the
 * parent's selected tab position, decide when a lifecycle callback starts a new request.
 */
package com.melrorio.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;
import com.melrorio.ranking.MelroRioRankBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ParserError")
public class MelroRioRankTypeFragment extends Fragment implements
		View.OnClickListener, DownloadObserver {
	private MelroRioRankTypeFragment me;

	/** Content View */
	private View mView;

	/** Context */
	private Context mContext;

	/** 我的排名与奖励提示 */
	private TextView aries_rank_me_tv;

	/** “今日排名” */
	private TextView today_rank_tv;
	/** “昨日” */
	private TextView yesterday_rank_tv;
	/** “今日排名”—选中项底部显示的图片 */
	private ImageView today_rank_selected_img;
	/** “昨日”—选中项底部显示的图片 */
	private ImageView yesterday_rank_selected_img;

	/**
	 * Pull ListView
	 */
	private PullToRefreshListView mListView;
	/** Adapter */
	private ListAdapter mAdapter;

	/** 状态标记 */
	private boolean isPrepared;
	/**
	 * Set by the pull-down listener; it makes requestRank skip the cached lists and keeps the
	 * loading overlay hidden, and every result path sets it back to false.
	 */
	private boolean isRefresh = false;
	/**
	 * True from the moment a download task is accepted until a reply or a cache hit; onClick
	 * ignores tab switches while it is set.
	 */
	private boolean isLoading = false;

	/**
	 * Reused for each entry in parseRankListData to carry whether that entry's nickname came
	 * wrapped in the red tag.
	 */
	Boolean isRed = false;

	/**
	 * The list the adapter holds by reference, so it is always cleared and refilled in place
	 * before notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<MelroRioRankBean> rankList = new ArrayList<MelroRioRankBean>();
	/**
	 * Per-day caches filled by parseRankListData; while the one for the current day is non-empty,
	 * requestRank and requestRankAll show it instead of calling the network.
	 */
	private ArrayList<MelroRioRankBean> rankListToday = new ArrayList<MelroRioRankBean>();
	private ArrayList<MelroRioRankBean> rankListYesterday = new ArrayList<MelroRioRankBean>();


	/** 提示显示数据状态 */
	private TextView rank_no_content_tv;

	/** 请求类型字段 */
	private final String REQUEST_RANK_TODAY = "today";
	private final String REQUEST_RANK_YESTERDAY = "yesterday";
	/** 当前选择的tab项,默认显示今天的数据 */
	private String requestRankType = REQUEST_RANK_TODAY;

	/**
	 * Which tab this instance is: 0 and 1 load "person" ranks with "max" and "sum", and 2 loads
	 * the "all" rank from the rank-without-person service, hides the day switch and id column, and
	 * hides a missing avatar.
	 */
	protected int fragmentIndex = 0;

	/**
	 * Rank name sent on clicks, on the pull-down and on resume after a pause, and also passed to
	 * the download manager as the task's third argument.
	 */
	protected String rankDefinedType = "";

	/**
	 * "rankScores" text from the last successful reply for each day, restored into
	 * aries_rank_me_tv whenever that day is shown again.
	 */
	private String today_me_rank_tipStr = "";
	private String yesterday_me_rank_tipStr = "";

	private final String TOTAL_RANK = "all";
	/**
	 * initView and both click branches reset rank_period to this value, so every request here
	 * sends period "days".
	 */
	private final String DAYS_RANK = "days";
	/** 榜单周期(默认days) */
	private String rank_period = DAYS_RANK;

	/** 向上或向下 */
	protected boolean rank_upper = false;

	/**
	 * Server text from the "timeMsg" entry, shown in rank_no_content_tv when a successful reply
	 * has no entries.
	 */
	private String timeMsg = "";

	/**
	 * Stays true until the first onResume, so only onCreateView loads data the first time the
	 * fragment appears.
	 */
	private boolean isFirstShow = true;
	/**
	 * Set in onPause and cleared in onStart, in both cases only while this is the selected tab;
	 * onResume reloads when it is still set.
	 */
	private boolean isSwitchTab = false;
	/**
	 * Set in onStart for the selected tab and cleared by each onResume after the first; it keeps a
	 * stop/start cycle from reloading.
	 */
	private boolean isOnStart = false;

	private boolean isFirstResume = true;
	private boolean isFirstVisible = true;
	private boolean isFirstInvisible = true;

	/** 从json数据得到的: 数据状态(web服务) */
	private String hret = "1";
	/** 从json数据得到的: 数据描述 */
	private String detail = "操作失败";
	/**
	 * mContext is the application context, used for every MYResource id lookup and for inflating
	 * list rows in the adapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		me = this;
		mContext = getActivity().getApplicationContext();

		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated and wired only once per instance, and later onCreateView calls
		// return that same view after detaching it from its old parent.
		if (mView == null) {
			mView = inflater.inflate(
					MYResource.getIdByName(mContext, "layout",
							"ariessdk_tab_layout_2"), null);

			initView();
		} else {
			// 缓存的rootView需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除，
			// 要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}

		// The first load happens here only for the tab that is currently selected, with that
		// index's query as in onResume; onResume then clears isFirstShow so this branch runs once.
		if(isFirstShow){
			// Example: with the selected tab at 1 and fragmentIndex 1, this posts method "sum"
			// with rankDefinedName "person" to rankService; with index 2 it posts "sum" and "all"
			// to rankWithOutPersonService.
			if (MelroRioRankFragment.tabs.selectedPosition == fragmentIndex) {
				if (fragmentIndex == 2) {
					requestRankAll(getActivity(), "sum", rank_period,
							MelroRioSNS.rankRelation, rank_upper, false,"all");
				} else {
					requestRank(getActivity(), fragmentIndex == 1 ? "sum" : "max", rank_period,
							MelroRioSNS.rankRelation, rank_upper, false,"person");
				}
			}
		}

		return mView;
	}

	/**
	 * Looks up every view by resource name, highlights the today tab, resets the query state to
	 * today and days, and attaches the adapter to rankList.
	 */
	private void initView() {

		aries_rank_me_tv = mView.findViewById(MYResource.getIdByName(
				mContext, "id", "aries_rank_me_tv"));

		today_rank_tv = mView.findViewById(MYResource.getIdByName(
				mContext, "id", "today_rank_tv"));

		yesterday_rank_tv = mView.findViewById(MYResource
				.getIdByName(mContext, "id", "yesterday_rank_tv"));

		today_rank_selected_img = (ImageView) mView
				.findViewById(MYResource.getIdByName(mContext, "id",
						"today_rank_selected_img"));

		yesterday_rank_selected_img = (ImageView) mView
				.findViewById(MYResource.getIdByName(mContext, "id",
						"yesterday_rank_selected_img"));

		// 初始化选中效果
		today_rank_tv.setTextColor(Color.parseColor("#ff2ebaaf"));
		yesterday_rank_tv.setTextColor(Color.parseColor("#6d6c6c"));
		today_rank_selected_img.setVisibility(View.VISIBLE);
		yesterday_rank_selected_img.setVisibility(View.GONE);

		// Tab 2 has no day switch, so both day labels and their underline images are hidden and
		// requestRankType stays on today.
		if (fragmentIndex == 2) {
			today_rank_tv.setVisibility(View.GONE);
			yesterday_rank_tv.setVisibility(View.GONE);

			today_rank_selected_img.setVisibility(View.GONE);
			yesterday_rank_selected_img.setVisibility(View.GONE);
		}

		today_rank_tv.setOnClickListener(this);
		yesterday_rank_tv.setOnClickListener(this);

		mListView = mView.findViewById(MYResource
				.getIdByName(mContext, "id", "aries_rank_xlistview"));

		rank_no_content_tv = mView.findViewById(MYResource
				.getIdByName(mContext, "id", "rank_no_content_tv"));

		// Resets the query state to match the today highlight set above, so a freshly built view
		// always starts on today's ranking.
		rank_upper = false;
		rank_period = DAYS_RANK;
		requestRankType = REQUEST_RANK_TODAY;

		// With the mode set to DISABLED, the list does not start pulls on its own.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);

		// The adapter wraps rankList itself, so parseRankListData and the cache path update the
		// rows by changing that same list.
		mAdapter = new ListAdapter(rankList);
		mListView.setAdapter(mAdapter);

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Marks the load as a refresh so requestRank bypasses the day cache and fetches
				// fresh data without the overlay.
				isRefresh = true;
				requestRank(getActivity(), MelroRioSNS.rankMethod, rank_period,
						MelroRioSNS.rankRelation, rank_upper, false,rankDefinedType);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});

	}

	/**
	 * Switches day only when the clicked label is not already the current day and nothing is
	 * loading: today asks with upper false and yesterday with upper true, both with period days,
	 * and the highlight is moved before the request.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == today_rank_tv.getId()
				&& requestRankType.equals(REQUEST_RANK_YESTERDAY)) {
			if (!isLoading) {
				rank_upper = false;
				rank_period = DAYS_RANK;
				requestRankType = REQUEST_RANK_TODAY;

				today_rank_tv.setTextColor(Color.parseColor("#ff2ebaaf"));
				yesterday_rank_tv.setTextColor(Color.parseColor("#6d6c6c"));
				today_rank_selected_img.setVisibility(View.VISIBLE);
				yesterday_rank_selected_img.setVisibility(View.GONE);
				// When the day already has cached entries, this returns at once with the cached
				// rows and sends nothing.
				requestRank(getActivity(), MelroRioSNS.rankMethod, rank_period,
						MelroRioSNS.rankRelation, rank_upper, false,rankDefinedType);
			}
		} else if (v.getId() == yesterday_rank_tv.getId()
				&& requestRankType.equals(REQUEST_RANK_TODAY)) {
			if (!isLoading) {
				rank_upper = true;
				rank_period = DAYS_RANK;
				requestRankType = REQUEST_RANK_YESTERDAY;

				today_rank_tv.setTextColor(Color.parseColor("#6d6c6c"));
				yesterday_rank_tv.setTextColor(Color.parseColor("#ff2ebaaf"));
				today_rank_selected_img.setVisibility(View.GONE);
				yesterday_rank_selected_img.setVisibility(View.VISIBLE);
				requestRank(getActivity(), MelroRioSNS.rankMethod, rank_period,
						MelroRioSNS.rankRelation, rank_upper, false,rankDefinedType);
			}
		}
	}

	/**
	 * Every branch runs only after the view exists.
	 */
	@Override
	public void onResume() {
		super.onResume();

		
		if(mView != null){
			// The first resume only clears the flags, because onCreateView has already loaded the
			// selected tab.
			if(isFirstShow){
				isFirstShow = false;
				isOnStart = false;
			}else{
				// Example: the selected tab pauses and resumes without stopping, so isSwitchTab is
				// still true and this reloads with the shared rankMethod and rankDefinedType.
				if(isSwitchTab){
					requestRank(getActivity(), MelroRioSNS.rankMethod, rank_period,
							MelroRioSNS.rankRelation, rank_upper, false,rankDefinedType);
				}else{
					// After a stop/start, onStart has set isOnStart, so no request is made and the
					// rows already shown stay; without onStart, the selected tab repeats its
					// index-specific query.
					if(!isOnStart){
						if (MelroRioRankFragment.tabs.selectedPosition == fragmentIndex) {
							if(fragmentIndex == 0){
								requestRank(getActivity(), "max", rank_period,
										MelroRioSNS.rankRelation, rank_upper, false,"person");
							}
							else if(fragmentIndex == 1){
								requestRank(getActivity(), "sum", rank_period,
										MelroRioSNS.rankRelation, rank_upper, false,"person");
							}
							else if(fragmentIndex == 2){
								requestRankAll(getActivity(), "sum", rank_period,
										MelroRioSNS.rankRelation, rank_upper, false,"all");
							}

						}
					}
				}
				isOnStart = false;
			}
		}
	}

	/**
	 * Only the selected tab records the pause, so a tab that is not visible never reloads through
	 * the isSwitchTab branch.
	 */
	@Override
	public void onPause(){
		super.onPause();
		if (MelroRioRankFragment.tabs.selectedPosition == fragmentIndex) {
			isSwitchTab = true;
		}
	}

	/**
	 * For the selected tab this cancels any pending isSwitchTab reload and tells the next onResume
	 * to skip its query.
	 */
	@Override
	public void onStart(){
		super.onStart();
		if (MelroRioRankFragment.tabs.selectedPosition == fragmentIndex) {
			isSwitchTab = false;
			isOnStart = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Without a pull refresh, a non-empty cache for the current day is copied into rankList and
	 * shown with no network call. Otherwise this builds the post body and queues a task to
	 * rankService. The cache is kept per day only, so method and rankDefinedName play no part in a
	 * cache hit.
	 */
	private void requestRank(Context context, String method, String period,
							 String relation, boolean upper, boolean titleInfo, String rankDefinedName) {
		if (!isRefresh) {
			if (requestRankType.equals(REQUEST_RANK_TODAY)) {
				if(rankListToday.size() > 0){
					if (rankList.size() > 0) {
						rankList.clear();
					}
					rank_no_content_tv.setVisibility(View.GONE);
					aries_rank_me_tv.setText(today_me_rank_tipStr);
					mListView.setVisibility(View.VISIBLE);

					rankList.addAll(rankListToday);
					mAdapter.notifyDataSetChanged();

					// The cache path clears the same flags the handler clears, so the refresh
					// indicator and the click guard end up as they would after a reply.
					isLoading = false;
					isRefresh = false;
					mListView.onRefreshComplete();

					return;
				}
			} else if (requestRankType.equals(REQUEST_RANK_YESTERDAY)) {
				if(rankListYesterday.size() > 0){
					if (rankList.size() > 0) {
						rankList.clear();
					}
					rank_no_content_tv.setVisibility(View.GONE);
					aries_rank_me_tv.setText(yesterday_me_rank_tipStr);
					mListView.setVisibility(View.VISIBLE);

					rankList.addAll(rankListYesterday);
					mAdapter.notifyDataSetChanged();

					isLoading = false;
					isRefresh = false;
					mListView.onRefreshComplete();

					return;
				}
			}
		}

		String postData;
		// The same fields go out either as an XML <args> document or as a chain of JSON fields,
		// depending on MelroRioHttpParams.isXmlData.
		if (MelroRioHttpParams.isXmlData) {
			postData = ("<args>"
					+ MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username,MelroRioHttpParams.isXmlData)
					+ "<uid>" + MelroRioUserMess.uid + "</uid><method>"
					+ method + "</method><period>" + period
					+ "</period><relation>" + relation + "</relation><upper>"
					+ upper + "</upper><titleInfo>" + titleInfo
					+ "</titleInfo><rankDefinedName>" + rankDefinedName
					+ "</rankDefinedName><lastInfo>false</lastInfo><detail>1</detail><o_type>json</o_type></args>");
		} else {
			// Each getJsonStrFormat call adds one field after the common head, and only the last
			// field, o_type, passes true as its fourth argument.
			postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username,MelroRioHttpParams.isXmlData)
					+ MelroRioHttpParams.getJsonStrFormat("uid",
					MelroRioUserMess.uid, false, false)
					+ MelroRioHttpParams.getJsonStrFormat("method", method,
					false, false)
					+ MelroRioHttpParams.getJsonStrFormat("period", period,
					false, false)
					+ MelroRioHttpParams.getJsonStrFormat("relation",
					relation, false, false)
					+ MelroRioHttpParams.getJsonStrFormat("upper", upper + "",
					false, false)
					+ MelroRioHttpParams.getJsonStrFormat("titleInfo", titleInfo
					+ "", false, false)
					+ MelroRioHttpParams.getJsonStrFormat("rankDefinedName",
					rankDefinedName, false, false)
					+ MelroRioHttpParams.getJsonStrFormat("lastInfo", "false",
					false, false)
					+ MelroRioHttpParams
					.getJsonStrFormat("detail", "1", false, false)
					+ MelroRioHttpParams.getJsonStrFormat("o_type", "json",
					false, true);
		}

		// The reply comes back through downloadTaskUpdate, which tells services apart by this
		// exact URL, so the string must match the one compared there.
		boolean taskAdded = DownloadTaskManager.getInstance(context)
				.addDownloadTask(
						(MelroRioHttpParams.COMMON_URL
								+ "rankService"),
						postData, rankDefinedName, this, true);

		// When the manager refuses the task, no flag changes and no overlay is shown.
		if (taskAdded) {
			isLoading = true;
			if (!isRefresh) {

				rank_no_content_tv.setVisibility(View.GONE);
				// Shows the loading overlay owned by the parent rank fragment; mHandler hides it
				// in cases 1, 2, 5 and 3.
				MelroRioRankFragment.aries_rank_title_loading_layout.setBackgroundColor(Color.TRANSPARENT);
                MelroRioRankFragment.aries_rank_title_loading_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Works like requestRank, cache shortcut included, but posts to rankWithOutPersonService,
	 * whose reply mHandler handles under message 5.
	 */
	private void requestRankAll(Context context, String method, String period,
							 String relation, boolean upper, boolean titleInfo, String rankDefinedName) {
		if (!isRefresh) {
			if (requestRankType.equals(REQUEST_RANK_TODAY)) {
				if(rankListToday.size() > 0){
					if (rankList.size() > 0) {
						rankList.clear();
					}
					rank_no_content_tv.setVisibility(View.GONE);
					aries_rank_me_tv.setText(today_me_rank_tipStr);
					mListView.setVisibility(View.VISIBLE);

					rankList.addAll(rankListToday);
					mAdapter.notifyDataSetChanged();

					isLoading = false;
					isRefresh = false;
					mListView.onRefreshComplete();

					return;
				}
			} else if (requestRankType.equals(REQUEST_RANK_YESTERDAY)) {
				if(rankListYesterday.size() > 0){
					if (rankList.size() > 0) {
						rankList.clear();
					}
					rank_no_content_tv.setVisibility(View.GONE);
					aries_rank_me_tv.setText(yesterday_me_rank_tipStr);
					mListView.setVisibility(View.VISIBLE);

					rankList.addAll(rankListYesterday);
					mAdapter.notifyDataSetChanged();

					isLoading = false;
					isRefresh = false;
					mListView.onRefreshComplete();

					return;
				}
			}
		}

		String postData;
		if (MelroRioHttpParams.isXmlData) {
			postData = ("<args>"
					+ MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username,MelroRioHttpParams.isXmlData)
					+ "<uid>" + MelroRioUserMess.uid + "</uid><method>"
					+ method + "</method><period>" + period
					+ "</period><relation>" + relation + "</relation><upper>"
					+ upper + "</upper><titleInfo>" + titleInfo
					+ "</titleInfo><rankDefinedName>" + rankDefinedName
					+ "</rankDefinedName><lastInfo>false</lastInfo><detail>1</detail><o_type>json</o_type></args>");
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username,MelroRioHttpParams.isXmlData)
					+ MelroRioHttpParams.getJsonStrFormat("uid",
					MelroRioUserMess.uid, false, false)
					+ MelroRioHttpParams.getJsonStrFormat("method", method,
					false, false)
					+ MelroRioHttpParams.getJsonStrFormat("period", period,
					false, false)
					+ MelroRioHttpParams.getJsonStrFormat("relation",
					relation, false, false)
					+ MelroRioHttpParams.getJsonStrFormat("upper", upper + "",
					false, false)
					+ MelroRioHttpParams.getJsonStrFormat("titleInfo", titleInfo
					+ "", false, false)
					+ MelroRioHttpParams.getJsonStrFormat("rankDefinedName",
					rankDefinedName, false, false)
					+ MelroRioHttpParams.getJsonStrFormat("lastInfo", "false",
					false, false)
					+ MelroRioHttpParams
					.getJsonStrFormat("detail", "1", false, false)
					+ MelroRioHttpParams.getJsonStrFormat("o_type", "json",
					false, true);
		}

		boolean taskAdded = DownloadTaskManager.getInstance(context)
				.addDownloadTask(
						(MelroRioHttpParams.COMMON_URL
								+ "rankWithOutPersonService"),
						postData, rankDefinedName, this, true);
		if (taskAdded) {
			isLoading = true;
			if (!isRefresh) {

				rank_no_content_tv.setVisibility(View.GONE);
				MelroRioRankFragment.aries_rank_title_loading_layout.setBackgroundColor(Color.TRANSPARENT);
				MelroRioRankFragment.aries_rank_title_loading_layout.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void downloadImageUpdate(String filePath, int state, Object obj) {

	}

	/**
	 * Logs the reply, keeps it in taskResult and posts a message so that views are changed in
	 * mHandler: 1 for rankService, 5 for rankWithOutPersonService and 2 for any other URL, which
	 * only clears the loading state.
	 */
	@Override
	public void downloadTaskUpdate(String Url, String taskResult, int state) {
		LogUtils.logE("downloadTaskUpdate - Url", Url);
		LogUtils.logE("downloadTaskUpdate - taskResult", taskResult);
		LogUtils.logE("downloadTaskUpdate - state", state + "");

		isLoading = false;
		// handleMessage reads the reply from this field rather than from the message.
		this.taskResult = taskResult;

		Message message = new Message();
		if (Url.equals((MelroRioHttpParams.COMMON_URL+ "rankService"))) {
			message.what = 1;
		} else if (Url.equals((MelroRioHttpParams.COMMON_URL+ "rankWithOutPersonService"))) {
			message.what = 5;
		} else {
			message.what = 2;
		}
		mHandler.sendMessage(message);
	}

	private String taskResult = "";
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				isLoading = false;
				isRefresh = false;
				mListView.onRefreshComplete();

				// hret is reset to failure before parsing, so a reply with no "hret" entry, or a
				// null reply, goes to the failure branch. detail is not reset, so a reply with no
				// "detail" entry keeps the last one.
				hret = "1";
				MelroRioRankFragment.aries_rank_title_loading_layout.setVisibility(View.GONE);
				parseRankListData(taskResult);

				// Success is hret "0" after trimming: rows are shown with the tip for the current
				// day, or timeMsg when the list came back empty.
				if (hret.trim().equals("0")) {

					if (rankList != null && rankList.size() > 0) {

						rank_no_content_tv.setVisibility(View.GONE);
						if (requestRankType.equals(REQUEST_RANK_TODAY)) {

							aries_rank_me_tv.setText(today_me_rank_tipStr);

						} else if (requestRankType
								.equals(REQUEST_RANK_YESTERDAY)) {
							aries_rank_me_tv.setText(yesterday_me_rank_tipStr);

						}
						mListView.setVisibility(View.VISIBLE);
					} else {
						// Example: hret "0" and an empty "list" array, so the list is hidden, the
						// tip is cleared and the server's timeMsg is shown.
						rank_no_content_tv.setVisibility(View.VISIBLE);
						rank_no_content_tv.setText(timeMsg);
						aries_rank_me_tv.setText("");
						mListView.setVisibility(View.GONE);
					}
				} else {
					// 有数据描述时保持当前显示
					if (detail == null || detail.equals("")) {
						rank_no_content_tv.setVisibility(View.VISIBLE);
						aries_rank_me_tv.setText("");
						mListView.setVisibility(View.GONE);
					}
				}

				break;
			// Reply from requestRankAll, handled in the same way as case 1.
			case 5:
				isLoading = false;
				isRefresh = false;
				mListView.onRefreshComplete();

				hret = "1";
				MelroRioRankFragment.aries_rank_title_loading_layout.setVisibility(View.GONE);
				parseRankListData(taskResult);

				if (hret.trim().equals("0")) {

					if (rankList != null && rankList.size() > 0) {

						rank_no_content_tv.setVisibility(View.GONE);
						if (requestRankType.equals(REQUEST_RANK_TODAY)) {

							aries_rank_me_tv.setText(today_me_rank_tipStr);

						} else if (requestRankType
								.equals(REQUEST_RANK_YESTERDAY)) {
							aries_rank_me_tv.setText(yesterday_me_rank_tipStr);

						}
						mListView.setVisibility(View.VISIBLE);
					} else {
						rank_no_content_tv.setVisibility(View.VISIBLE);
						rank_no_content_tv.setText(timeMsg);
						aries_rank_me_tv.setText("");
						mListView.setVisibility(View.GONE);
					}
				} else {
					// 有数据描述时保持当前显示
					if (detail == null || detail.equals("")) {
						rank_no_content_tv.setVisibility(View.VISIBLE);
						aries_rank_me_tv.setText("");
						mListView.setVisibility(View.GONE);
					}
				}

				break;
			// Reply from an unrecognised URL: the overlay and flags are cleared, and rankList and
			// the views are left as they were.
			case 2:
			MelroRioRankFragment.aries_rank_title_loading_layout.setVisibility(View.GONE);
				isLoading = false;
				isRefresh = false;
				mListView.onRefreshComplete();
				break;
			case 3:
				MelroRioRankFragment.aries_rank_title_loading_layout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};

	};

	/**
	 * The reply is a JSON array of objects with "name" and "value", and the names detail, hret,
	 * timeMsg, rankScores and list are read. The "list" value is itself a JSON array string of
	 * entries with nickname, uid, score and head. A null reply sets hret to "1" and clears detail.
	 * A JSONException is printed and leaves any fields already assigned.
	 */
	private void parseRankListData(String taskResult) {
		try {
			if (taskResult != null) {

				JSONArray json_array = new JSONArray(taskResult);

				if (json_array != null) {
					ArrayList<MelroRioRankBean> rankList_tmp = new ArrayList<MelroRioRankBean>();

					for (int i = 0; i < json_array.length(); i++) {

						String name = json_array.getJSONObject(i).optString("name");

						if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString("value");
						} // 数据描述
						else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i).optString("value");
						} // 数据状态
						else if (name.trim().equals("timeMsg")) {
							timeMsg = json_array.getJSONObject(i).optString("value");
						} // 时间(当前服务器时间)
						else if (name.trim().equals("rankScores")) {
							// The tip goes to the slot of the day selected when the reply is
							// parsed, which may differ from the day that made the request if the
							// tab changed meanwhile.
							if (requestRankType.equals(REQUEST_RANK_TODAY)) {
								today_me_rank_tipStr = json_array
										.getJSONObject(i).optString("value");
							}else if (requestRankType.equals(REQUEST_RANK_YESTERDAY)){
								yesterday_me_rank_tipStr = json_array
										.getJSONObject(i).optString("value");
							}
						} // 我的排名与奖励内容提示
						else if (name.trim().equals("list")) {

							String rankStr = json_array.getJSONObject(i).optString("value");
							JSONArray rank_array = new JSONArray(rankStr);
							if (rank_array != null) {

								for (int j = 0; j < rank_array.length(); j++) {
									MelroRioRankBean bean = new MelroRioRankBean();

									String nickname = rank_array.getJSONObject(j).optString("nickname");
									// A nickname starting with "<red>" loses its "<red>" and
									// "</red>" tags; "<red>Ann</red>" becomes "Ann".
									if (nickname.startsWith("<red>")) {
                                        nickname = nickname.substring(
                                                5, nickname.length() - 6);
                                        isRed = true;
                                    }else{
										isRed = false;
									}

									String uid = rank_array.getJSONObject(j).optString("uid");
									String score = rank_array.getJSONObject(j).optString("score");
									String head_url = rank_array.getJSONObject(j).optString("head");

									bean.setUserRankId(uid);
									bean.setUserRankNick(nickname);
									bean.setUserRankScore(score);
									bean.setUserRankHead(head_url);
									bean.setUserRankRed(isRed);
									
									rankList_tmp.add(bean);
								}
								// Entries replace the cache of the current day only when a "list"
								// entry was present and parsed.
								if(requestRankType.equals(REQUEST_RANK_TODAY))
								{
									if(rankListToday.size() > 0){
										rankListToday.clear();
									}
									rankListToday.addAll(rankList_tmp);
								}else if(requestRankType.equals(REQUEST_RANK_YESTERDAY)){
									if(rankListYesterday.size() > 0){
										rankListYesterday.clear();
									}
									rankListYesterday.addAll(rankList_tmp);
								}



							}
						}
					}
						// This runs even when the reply had no "list", so such a reply empties the
						// displayed rows while leaving the day cache unchanged.
						if (rankList.size() > 0) {
							rankList.clear();
						}
						rankList.addAll(rankList_tmp);
						mAdapter.notifyDataSetChanged();

				}
			}else{
				hret = "1";
				detail = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the list it was given by reference; holder keeps only the holder of the last row
	 * bound.
	 */
	class ListAdapter extends BaseAdapter {
		protected ViewHolder holder = null;
		private ArrayList<MelroRioRankBean> adapterRankList;

		public ListAdapter(ArrayList<MelroRioRankBean> adapterRankList) {
			this.adapterRankList = adapterRankList;
		}

		@Override
		public int getCount() {
			return adapterRankList.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterRankList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are inflated once and reused through the holder stored in the view's tag. Because a
		 * reused row keeps the visibility its last entry set, every bind sets the header, badge
		 * and nickname colour again.
		 */
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						MYResource.getIdByName(mContext, "layout",
								"ariessdk_rank_list_item"), null);

				holder = new ViewHolder();
				holder.user_rank_pos_tv = view.findViewById(MYResource
						.getIdByName(mContext, "id", "user_rank_pos_tv"));
				holder.user_rank_pos_img = view.findViewById(MYResource
						.getIdByName(mContext, "id", "user_rank_pos_img"));
				holder.user_rank_icon_img = view.findViewById(MYResource
						.getIdByName(mContext, "id", "user_rank_icon_img"));
				holder.userRankNick = view.findViewById(MYResource
						.getIdByName(mContext, "id", "user_rank_nickname"));
				holder.userRankId = view.findViewById(MYResource
						.getIdByName(mContext, "id", "user_rank_id"));
				holder.userRankScore = view.findViewById(MYResource
						.getIdByName(mContext, "id", "user_rank_score"));

				holder.rank_layout = view.findViewById(
						MYResource.getIdByName(mContext, "id", "rank_layout"));
				holder.rank_id_id = view.findViewById(
						MYResource.getIdByName(mContext, "id", "rank_id_id"));

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Tab 2 has no id column, and this is applied on every bind, whether the row is new or
			// reused.
			if(fragmentIndex == 2){
				holder.rank_id_id.setVisibility(View.GONE);
			}

			final MelroRioRankBean bean = adapterRankList.get(position);

			// The header strip inside the row layout is shown only above the first entry.
			if(position==0){
				holder.rank_layout.setVisibility(View.VISIBLE);
			}else{
				holder.rank_layout.setVisibility(View.GONE);
			}

			// The first three positions get the ariessdk_rank_1 to ariessdk_rank_3 images and the
			// rest show a 1-based number: position 3 shows "4".
			if(position == 0){
				holder.user_rank_pos_img.setVisibility(View.VISIBLE);
				holder.user_rank_pos_img.setImageResource(MYResource
								.getIdByName(mContext, "drawable",
										"ariessdk_rank_1"));
				holder.user_rank_pos_tv.setVisibility(View.GONE);
			}else if(position == 1){
				holder.user_rank_pos_img.setVisibility(View.VISIBLE);
				holder.user_rank_pos_img.setImageResource(MYResource
						.getIdByName(mContext, "drawable",
								"ariessdk_rank_2"));
				holder.user_rank_pos_tv.setVisibility(View.GONE);
			}else if(position ==2){
				holder.user_rank_pos_img.setVisibility(View.VISIBLE);
				holder.user_rank_pos_img.setImageResource(MYResource
						.getIdByName(mContext, "drawable",
								"ariessdk_rank_3"));
				holder.user_rank_pos_tv.setVisibility(View.GONE);
			}else{
				holder.user_rank_pos_img.setVisibility(View.GONE);
				holder.user_rank_pos_tv.setVisibility(View.VISIBLE);
				holder.user_rank_pos_tv.setText((position+1)+"");
			}

				// Red entries come from nicknames that arrived wrapped in the red tag, and the
				// colour is set on every bind so reused rows don't keep it.
				if(bean.isUserRankRed()){
					holder.userRankNick.setTextColor(Color.parseColor("#ffff0000"));
					holder.userRankNick.setText(bean.getUserRankNick());
				}else{
					holder.userRankNick.setTextColor(Color.parseColor("#ff000000"));
					holder.userRankNick.setText(bean.getUserRankNick());
				}

			holder.userRankId.setText(bean.getUserRankId());

				// The raw score string is formatted by LogUtils.SwitchDigit with the application
				// context before display.
				String score = LogUtils.SwitchDigit(mContext, bean.getUserRankScore());

			holder.userRankScore.setText(score);
			// The avatar is loaded with ImageLoader using the options held by the host activity,
			// so the host must be a MelroRioCommunityAct.
			if (bean.getUserRankHead() != null && !bean.getUserRankHead().trim().equals("")) {
				holder.user_rank_icon_img.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(bean.getUserRankHead(), holder.user_rank_icon_img,
						((MelroRioCommunityAct) getActivity()).options);
			} else {
				// With no head URL, tabs 0 and 1 show the default head image and tab 2 hides the
				// avatar.
				if (fragmentIndex == 0||fragmentIndex == 1) {
					holder.user_rank_icon_img.setImageResource(MYResource
							.getIdByName(getActivity(),
									"drawable", "ariessdk_default_user_head"));
				}else if(fragmentIndex == 2){
					holder.user_rank_icon_img.setVisibility(View.GONE);
				}
			}

			return view;
		}

		/**
		 * Holds a row's child views, looked up once when the row is inflated and stored as the
		 * row's tag.
		 */
		class ViewHolder {

			private TextView user_rank_pos_tv;
			private ImageView user_rank_pos_img;
			private CircularImage user_rank_icon_img;
			private TextView userRankId;
			private TextView userRankNick;
			private TextView userRankScore;

			private LinearLayout rank_layout;
			private TextView rank_id_id;

		}
	}
}
