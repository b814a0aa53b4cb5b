/*
 * Shows the mail list for the user in MelroRioUserMess.uid inside a tab of MelroRioCommunityAct,
 * and opens single mails. requestEmailList and requestReadEmail queue POST tasks on
 * DownloadTaskManager with this fragment as the observer. downloadTaskUpdate tags each reply by
 * URL and posts it to mHandler, which parses it and updates the views. Both parsers read a JSON
 * array of name/value objects and write into the shared hret, detail, emailList and readEmailBean
 * fields, which the handler checks right after parsing. The lifecycle flags isFirstShow,
 * isSwitchTab and isOnStart decide whether onResume fetches the list again.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fragment for the mail tab that acts as its own download observer; its list and button state live
 * in the fields below, shared between the parsers, the handler and the adapter.
 */
@SuppressLint("ParserError")
public class MelroRioEmailFragment extends Fragment implements OnClickListener, DownloadObserver, OnItemClickListener{
    
    /**
     * Application context set in onCreateView; it outlives the activity and is passed to the
     * download manager and to row inflation.
     */
    private Context  mContext;
    private ListAdapter mAdapter;
    /**
     * Root view inflated once and returned again each time onCreateView runs later.
     */
    private View       mView;
    private PullToRefreshListView mListView;
    private RelativeLayout aries_email_loading_layout;
    private ProgressBar melrorio_sns_loading_anim;
    private TextView email_no_content_tv;
    /**
     * True while a request comes from the pull-down gesture, so requestEmailList skips the loading
     * overlay; each handler case sets it back to false.
     */
    private boolean isRefresh = false;
    /**
     * The same list object is handed to ListAdapter, so it is changed only in place (clear and
     * addAll) for the adapter to see new mails.
     */
    private ArrayList<MelroRioEmailBean> emailList = new ArrayList<MelroRioEmailBean>();
    /**
     * Reused for every read reply, so a field that a reply does not carry keeps the value from an
     * earlier read.
     */
    private MelroRioReadEmailBean readEmailBean = new MelroRioReadEmailBean();
    /**
     * Position of the row whose read request is pending; -1 means none, and case 2 of the handler
     * resets it once it finds that row.
     */
    private int emailReadIndex = -1;
    /**
     * isFirstShow stays true until the first onResume; isSwitchTab is set by onPause and cleared
     * by onStart while page 0 is shown; isOnStart marks that onStart ran before the next onResume.
     */
    private boolean isFirstShow = true;
    private boolean isSwitchTab = false;
    private boolean isOnStart = false;
    /**
     * Result code of the last parsed reply, where "0" means success; the handler resets it to "1"
     * before every parse, so a reply without an hret entry counts as a failure.
     */
    private String hret = "1";
    /**
     * Message of the last parsed reply; on a failed list the empty-text view is shown only when
     * this is non-empty, and a null reply clears it.
     */
    private String detail = "操作失败";
    
    /**
     * Returns a new fragment with no arguments bundle set.
     */
    public static MelroRioEmailFragment newInstance(DisplayImageOptions op) {
        MelroRioEmailFragment newFragment = new MelroRioEmailFragment();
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
        // The view tree is built only once; later calls reuse mView, so the widgets stored by
        // initView stay bound to the same views.
        if (mView == null) {
            mView = inflater.inflate(MYResource.getIdByName(getActivity(),"layout", "ariessdk_tab_layout_0"), container, false);
            initView();
        }
        // A reused view may still be attached to the container it was first added to; a view can
        // have only one parent, so it is detached here before being returned.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        // 首次显示时先去掉本页面已经添加过的列表请求，再重新请求
        if (isFirstShow && MelroRioCommunityAct.ShowPageIndex == 0) {
            // ShowPageIndex 0 is taken here and in the lifecycle methods as this tab being the one
            // shown; the entry removed is the same URL string that requestEmailList passes to
            // addDownloadTask.
            if (!DownloadTaskManager.getInstance(mContext).getDownloadList().isEmpty()) {
                DownloadTaskManager.getInstance(mContext).getDownloadList().remove(MelroRioHttpParams.COMMON_URL + "userMailListService");
            }
            requestEmailList(getActivity());
        }

        return mView;
    }

    private void initView() {
        // Every layout, view and drawable id is resolved by name through MYResource at run time,
        // with the activity as context.
        mListView = mView.findViewById(MYResource.getIdByName(getActivity(),"id", "aries_email_xlistview"));
        email_no_content_tv = mView.findViewById(MYResource.getIdByName(getActivity(), "id", "email_no_content_tv"));
        aries_email_loading_layout = mView.findViewById(MYResource.getIdByName(getActivity(), "id", "aries_email_loading_layout"));
        melrorio_sns_loading_anim = mView.findViewById(MYResource.getIdByName(getActivity(), "id", "melrorio_sns_loading_anim"));
        // 邮件列表不需要下拉刷新和滚动加载
        mListView.setMode(Mode.DISABLED);
        mAdapter = new ListAdapter(emailList);
        mListView.setAdapter(mAdapter);
        // 下拉刷新/滚动到底监听
        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 设置是否是下拉刷新
                isRefresh = true;
                // isRefresh is set before the request so the full-screen loading overlay stays
                // hidden for it.
                requestEmailList(getActivity());
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
		});
    }
    
    /**
     * Row buttons get their own listeners in ListAdapter.getView; this fragment-level click
     * handler and onItemClick have empty bodies.
     */
    @Override
    public void onClick(View v) {

    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    /**
     * 初始化邮件内容
     */
    private void initEmailBean() {
        // Builds a list holding one fixed sample mail, whose type and header text are left unset,
        // and assigns it in place of the field's list object.
        ArrayList<MelroRioEmailBean> emailList = new ArrayList<MelroRioEmailBean>();
        for (int i = 0; i < 1; i++) {
            MelroRioEmailBean bean = new MelroRioEmailBean();
            bean.setEmailTimes("20150429");
            bean.setEmailTitle("滑雪大贺岁，抢楼赢红包！10000金币等你拿！");
            bean.setEmailID("1");
            bean.setEmailIsActive("0");
            emailList.add(bean);
        }
        this.emailList = emailList;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mView != null) {
            // onCreateView sends the first request when page 0 is shown, so the first resume only
            // clears flags. Later, a pause and resume on page 0 sees isSwitchTab true and fetches.
            // A stop and start on page 0 clears isSwitchTab and sets isOnStart, so it does not
            // fetch. A start while another page was shown leaves isOnStart false, so a resume on
            // page 0 fetches.
            if (isFirstShow) {
                // 第一次打开触发onStart和onResume事件
                isFirstShow = false;
                isOnStart = false;
            } else {
                // 切换Tab或重新回到本页时刷新邮件列表
                if (isSwitchTab) {
                    requestEmailList(getActivity());
                } else {
                    if (!isOnStart && MelroRioCommunityAct.ShowPageIndex == 0) {
                        requestEmailList(getActivity());
                    }
                }
                // Cleared after every later resume, so only an onStart directly before a resume
                // can suppress that resume's fetch.
                isOnStart = false;
            }
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Only a pause while page 0 is shown marks a tab switch for the next resume.
        if (MelroRioCommunityAct.ShowPageIndex == 0) {
            isSwitchTab = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs only while page 0 is shown; otherwise both flags keep their earlier values.
        if (MelroRioCommunityAct.ShowPageIndex == 0) {
            isSwitchTab = false;
            isOnStart = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
    }
    
    /**
     * 获取邮件列表
     * @param context
     */
    private void requestEmailList(Context context){
        String postData;
        // The global isXmlData flag picks the body format: an XML args element or JSON fields from
        // getJsonStrFormat. The last JSON field passes true as its final flag, unlike the earlier
        // ones. The post head gets an empty user name here.
        if(MelroRioHttpParams.isXmlData){
            postData = "<args>"
                    + MelroRioHttpParams.getRequestPostHead(context,"",MelroRioHttpParams.isXmlData)
                    + "<uid>"
                    + MelroRioUserMess.uid
                    + "</uid>"
                    + "<detail>1</detail>"
                    + "<o_type>json</o_type>"
                    + "</args>";
        }else{
            postData = MelroRioHttpParams.getRequestPostHead(context,"",MelroRioHttpParams.isXmlData)
                    + MelroRioHttpParams.getJsonStrFormat("uid", MelroRioUserMess.uid, false, false)
                    + MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)
                    + MelroRioHttpParams.getJsonStrFormat("o_type", "json", false, true);
        }
        // downloadTaskUpdate matches this exact URL string to route the reply to case 1, so the
        // two must stay identical.
        boolean taskAdded = DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL+"userMailListService", postData, this, true);
        // Views change only when the manager accepts the task; when addDownloadTask returns false
        // the screen is left as it was.
        if(taskAdded){
            // 如果是下拉刷新则不显示加载框
            if (!isRefresh) {
                aries_email_loading_layout.setVisibility(View.VISIBLE);
            }
            email_no_content_tv.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 阅读邮件
     * @param context
     * @param type
     * @param mailId
     */
    private void requestReadEmail(Context context, String type, String mailId){
        String postData;
        // Same shape as the list request plus type and mailId, with the user name from
        // MelroRioUserMess in the post head.
        if(MelroRioHttpParams.isXmlData){
            postData = "<args>"
                    + MelroRioHttpParams.getRequestPostHead(context,MelroRioUserMess.username,MelroRioHttpParams.isXmlData)
                    + "<uid>" + MelroRioUserMess.uid + "</uid>"
                    + "<type>"+type+"</type>"
                    + "<mailId>" + mailId + "</mailId>"
                    + "<detail>1</detail>"
                    + "<o_type>json</o_type>"
                    + "</args>";
        }else{
            postData = MelroRioHttpParams.getRequestPostHead(context,MelroRioUserMess.username,MelroRioHttpParams.isXmlData)
                    + MelroRioHttpParams.getJsonStrFormat("uid", MelroRioUserMess.uid, false, false)
                    + MelroRioHttpParams.getJsonStrFormat("type", type, false, false)
                    + MelroRioHttpParams.getJsonStrFormat("mailId", mailId, false, false)
                    + MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)
                    + MelroRioHttpParams.getJsonStrFormat("o_type", "json", false, true);
        }
        // Routed to case 2 by URL. When the task is accepted, the activity's read-mail panel and
        // its loading overlay are shown, and case 2 hides the overlay once the reply arrives.
        boolean taskAdded = DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL+"userMailObjectService", postData, this, true);
        if(taskAdded){
            MelroRioCommunityAct.instance.aries_read_email_layout.setVisibility(View.VISIBLE);
            MelroRioCommunityAct.instance.aries_read_email_loading_layout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void downloadImageUpdate(String filePath, int state, Object obj) {

    }

    @Override
    public void downloadTaskUpdate(String Url, String taskResult, int state) {
        
        LogUtils.logE("downloadTaskUpdate - Url", Url);
        LogUtils.logE("downloadTaskUpdate - taskResult", taskResult);
        LogUtils.logE("downloadTaskUpdate - state", state+"");
        // Each message carries its own result, so a list reply and a read reply handled later
        // are each parsed from their own text.
        // Message codes: 1 is the mail list reply, 2 is a single read-mail reply, and 3 is any
        // other URL, which only ends the refresh state.
        Message message = new Message();
        message.obj = taskResult;
        // Compares against the full URL strings built in the two request methods; a change to
        // either URL must be made here too.
        if(Url.equals(MelroRioHttpParams.COMMON_URL+"userMailListService")){
            message.what = 1;
        }else if(Url.equals(MelroRioHttpParams.COMMON_URL+"userMailObjectService")){
            message.what = 2;
        }else{
            message.what = 3;
        }
        // 将请求结果传到handler里处理
        mHandler.sendMessage(message);
    }
    
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment; handleMessage and every view change in it run on that thread.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
            case 1:
                // A list reply ends any pull refresh and is parsed with hret reset to failure. On
                // success, the empty text or the list is shown depending on whether any mail came
                // back. On failure, the empty text appears only if detail is non-empty, and the
                // list keeps the visibility requestEmailList gave it.
                LogUtils.log("更新UI","更新UI");
                isRefresh = false;
                mListView.onRefreshComplete();
                hret = "1";
                parseEmailListData((String) msg.obj);
                aries_email_loading_layout.setVisibility(View.GONE);
                if (hret.trim().equals("0")) {
                    if(emailList!=null&&emailList.size()>0){
                        email_no_content_tv.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }else{
                        email_no_content_tv.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else {
                    if (detail != null && !detail.equals("")) {
                        email_no_content_tv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                isRefresh = false;
                mListView.onRefreshComplete();
                hret = "1";
                // The bean starts from the user's points, so a reply without "integral" (a failed
                // read too) leaves them as they are.
                readEmailBean.setIntegral(MelroRioUserMess.userIntegral);
                parseReadEmailData((String) msg.obj);
                MelroRioCommunityAct.instance.aries_read_email_loading_layout.setVisibility(View.GONE);
                // The integral and the points label are updated before hret is checked, from the
                // reply's "integral" when it has one.
                MelroRioUserMess.userIntegral = readEmailBean.getIntegral();
                MelroRioCommunityAct.instance.current_intergral_tv.setText("您当前积分："+MelroRioUserMess.userIntegral);
                if (hret.trim().equals("0")) {
                    MelroRioCommunityAct.instance.read_email_title_tv.setText(readEmailBean.getEmailTitle());
                    MelroRioCommunityAct.instance.read_email_content_tv.setText(readEmailBean.getEmailContent());
                    // Finds the row recorded by the button click, marks its bean read and resets
                    // emailReadIndex. It then restyles the button through mAdapter.holder, the
                    // holder of whichever row getView bound last; notifyDataSetChanged below
                    // rebinds the visible rows from their beans.
                    if (emailList!=null) {
                        for (int i = 0; i < emailList.size(); i++) {
                            if (emailReadIndex == i) {
                                emailReadIndex = -1;
                                emailList.get(i).setIsReadEmail(true);
                                
                                if (emailList.get(i).getEmailIsActive().equals("0")) {
                                    if (emailList.get(i).getIsReadEmail()) {
                                        mAdapter.holder.email_content_btn_tv.setText("已查看");
                                        mAdapter.holder.email_content_btn_tv.setTextColor(0xff6da89a);
                                        // With the fragment detached, handleMessage returns here
                                        // and skips the currency call and notifyDataSetChanged.
                                        if(getActivity() == null){ return;}
                                        mAdapter.holder.email_content_btn.setBackgroundResource(MYResource.getIdByName(getActivity(), "drawable", "ariessdk_email_btn_look_gray"));
                                    }else{
                                        mAdapter.holder.email_content_btn_tv.setText("查看");
                                        mAdapter.holder.email_content_btn_tv.setTextColor(Color.WHITE);
                                        mAdapter.holder.email_content_btn.setBackgroundResource(MYResource.getIdByName(getActivity(), "drawable", "ariessdk_email_btn_look_selector"));
                                    }
                                } else {
                                    if (emailList.get(i).getIsReadEmail()) {
                                        mAdapter.holder.email_content_btn_tv.setText("已领取");
                                        mAdapter.holder.email_content_btn_tv.setTextColor(0xffb39163);
                                        mAdapter.holder.email_content_btn.setBackgroundResource(MYResource.getIdByName(getActivity(), "drawable", "ariessdk_email_btn_look_gray"));
                                    }else{
                                        mAdapter.holder.email_content_btn_tv.setText("领取");
                                        mAdapter.holder.email_content_btn_tv.setTextColor(Color.WHITE);
                                        mAdapter.holder.email_content_btn.setBackgroundResource(MYResource.getIdByName(getActivity(), "drawable", "ariessdk_email_btn_get_selector"));
                                    }
                                }
                                // The reply's item value goes to the registered currency callback
                                // only on a successful read whose pending row was found.
                                if (MelroRioSNS.userCurrency != null) {
                                    MelroRioSNS.userCurrency.getCurrency(readEmailBean.getGiftbag());
                                }
                            }
                        }
                    }
                } else {
                    // A failed read with empty detail breaks before notifyDataSetChanged; any
                    // other outcome refreshes the adapter.
                    if (detail == null || detail.equals("")) {
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
                // Any other URL only ends the pull refresh; no reply text is parsed.
                isRefresh = false;
                mListView.onRefreshComplete();
                break;
            }
        }
    };

    /**
     * 解析邮件列表数据
     */
    private void parseEmailListData(String taskResult) {
        try {
            if(taskResult!=null){
                // The reply is a JSON array of objects with name and value. Unknown names are
                // ignored, and a name that repeats keeps its last value.
                JSONArray json_array = new JSONArray(taskResult);
                if(json_array!=null){
                    String name;
                    for (int i = 0; i < json_array.length(); i++) {
                        name = json_array.getJSONObject(i).optString("name");
                        if(name.trim().equals("detail")){
                            detail = json_array.getJSONObject(i).optString("value");
                        }else if(name.trim().equals("hret")){
                            hret = json_array.getJSONObject(i).optString("value");
                        }else if(name.trim().equals("list")){
                            // The list value is itself a JSON array in string form, one object per
                            // mail with id, time, title, type and active; optString returns an
                            // empty string for a missing key.
                            String emailStr = json_array.getJSONObject(i).optString("value");
                            JSONArray email_array = new JSONArray(emailStr);
                            // 比对时间是否是今天-一周内的邮件需要显示相关文字提示
                            boolean todayEmail = false;//今日
                            boolean yesterdayEmail = false;//昨日
                            boolean weekWithinEmail = false;//一周内
                            boolean weekAgoEmail  = false;//一周前
                            if(email_array!=null){
                                ArrayList<MelroRioEmailBean> emailList_tmp = new ArrayList<MelroRioEmailBean>();
                                for (int j = 0; j < email_array.length(); j++) {
                                    MelroRioEmailBean bean = new MelroRioEmailBean();
                                    String email_id = email_array.getJSONObject(j).optString("id");
                                    String email_time = email_array.getJSONObject(j).optString("time");
                                    String email_title = email_array.getJSONObject(j).optString("title");
                                    String email_type = email_array.getJSONObject(j).optString("type");
                                    String email_active = email_array.getJSONObject(j).optString("active");
                                    String emailTimes = "";
                                    int year = Integer.parseInt(email_time.substring(0, 4));
                                    int month = Integer.parseInt(email_time.substring(4, 6));
                                    int day = Integer.parseInt(email_time.substring(6, 8));
                                    // Today's date comes from LogUtils as strings, parsed like the
                                    // mail's date. Both calendars are local midnight, so a
                                    // daylight-saving change makes the gap 23 or 25 hours.
                                    // Rounding fixes this: for example, 82800000 ms divided by
                                    // 86400000 is 0.958, which rounds to 1 day.
                                    int curYear = Integer.parseInt(LogUtils.getCurrentYear());
                                    int curMonth = Integer.parseInt(LogUtils.getCurrentMonth());
                                    int curDay = Integer.parseInt(LogUtils.getCurrentDay());
                                    // Whole days from the mail's date to today, across month and
                                    // year ends.
                                    int days = (int) Math.round((new GregorianCalendar(curYear, curMonth - 1, curDay).getTimeInMillis()
                                            - new GregorianCalendar(year, month - 1, day).getTimeInMillis()) / 86400000.0);
                                    
                                    // Grouping uses the first 8 characters of "time" as yyyyMMdd.
                                    // For example, with today 20150501 and a mail from 20150430,
                                    // days is 1, so the mail goes under the yesterday
                                    // header. A gap of 2 to 7 days goes under the within-a-week
                                    // header. Anything older goes under the week-ago
                                    // header. A time shorter than 8 characters or with non-digits
                                    // throws from substring or parseInt.
                                    if (days<=7) {
                                        // A negative gap, meaning a date after today, passes
                                        // days<=7 but matches no branch, so that mail gets no
                                        // header.
                                        if (days >= 2) {
                                            if (!weekWithinEmail) {
                                                weekWithinEmail = true;
                                                emailTimes = "一周内收到的邮件";
                                            }
                                        }else if (days >= 1) {//如果是昨天收到的信件就只需要显示一次即可
                                            if (!yesterdayEmail) {
                                                yesterdayEmail = true;
                                                emailTimes = "昨日收到的邮件";
                                            }
                                        }else if (days >= 0) {//如果是今日收到的信件就只需要显示一次即可
                                            if (!todayEmail) {
                                                todayEmail = true;
                                                emailTimes = "今日收到的邮件";
                                            }
                                        }
                                    }else{
                                        // 超过一周则需要展示“一周前收到的邮件”
                                        if (!weekAgoEmail) {
                                            weekAgoEmail = true;
                                            emailTimes = "一周前收到的邮件";
                                        }
                                    }
                                    
                                    // The raw time string is stored next to the header text, and
                                    // every parsed mail starts unread.
                                    bean.setEmailID(email_id);
                                    bean.setEmailTimes(email_time);
                                    bean.setEmailTimesStr(emailTimes);
                                    bean.setEmailTitle(email_title);
                                    bean.setEmailType(email_type);
                                    bean.setEmailIsActive(email_active);
                                    bean.setIsReadEmail(false); 
                                    emailList_tmp.add(bean);
                                }
                                // Old mails are replaced only after the whole list has parsed. A
                                // JSONException partway through leaves emailList unchanged, and a
                                // reply with no list entry keeps the previous mails.
                                if (emailList.size() > 0) {
                                    emailList.clear();
                                }
                                emailList.addAll(emailList_tmp);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }else{
                // A null reply counts as a failure with empty detail, so the handler shows no
                // empty-text message for it.
                hret = "1";
                detail = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 解析阅读邮件数据
     */
    private void parseReadEmailData(String taskResult) {
        try {
            if(taskResult!=null){
                // Uses the same name/value format as the list reply, and each known name fills one
                // field of the shared readEmailBean. optLong and optInt give 0 for a value that is
                // missing or not a number.
                JSONArray json_array = new JSONArray(taskResult);
                if(json_array!=null){
                    String name;
                    for (int i = 0; i < json_array.length(); i++) {
                        name = json_array.getJSONObject(i).optString("name");
                        if(name.trim().equals("detail")){
                            detail = json_array.getJSONObject(i).optString("value");
                        }else if(name.trim().equals("hret")){
                            hret = json_array.getJSONObject(i).optString("value");
                        }else if(name.trim().equals("title")){
                            readEmailBean.setEmailTitle(json_array.getJSONObject(i).optString("value"));
                        }else if(name.trim().equals("content")){
                            readEmailBean.setEmailContent(json_array.getJSONObject(i).optString("value"));
                        }else if(name.trim().equals("gold1")){
                            readEmailBean.setGold1(json_array.getJSONObject(i).optLong("value"));
                        }else if(name.trim().equals("gold2")){
                            readEmailBean.setGold2(json_array.getJSONObject(i).optLong("value"));
                        }else if(name.trim().equals("gold3")){
                            readEmailBean.setGold3(json_array.getJSONObject(i).optLong("value"));
                        }else if(name.trim().equals("gold4")){
                            readEmailBean.setGold4(json_array.getJSONObject(i).optLong("value"));
                        }else if(name.trim().equals("gold5")){
                            readEmailBean.setGold5(json_array.getJSONObject(i).optLong("value"));
                        }else if(name.trim().equals("gold6")){
                            readEmailBean.setGold6(json_array.getJSONObject(i).optLong("value"));
                        }else if(name.trim().equals("gold7")){
                            readEmailBean.setGold7(json_array.getJSONObject(i).optLong("value"));
                        }else if(name.trim().equals("gold8")){
                            readEmailBean.setGold8(json_array.getJSONObject(i).optLong("value"));
                        }else if(name.trim().equals("item")){
                            readEmailBean.setGiftbag(json_array.getJSONObject(i).optString("value"));
                        }else if(name.trim().equals("integral")){
                            // An integral entry replaces the user's points that case 2 loaded into
                            // the bean before parsing.
                            readEmailBean.setIntegral(json_array.getJSONObject(i).optInt("value"));
                        }
                    }
                }
            }else{
                // As in the list parser, a null reply becomes a failure with empty detail.
                hret = "1";
                detail = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Adapter over the fragment's own emailList object; holder holds the ViewHolder of the row
     * bound most recently, and case 2 of the handler writes to it.
     */
    class ListAdapter extends BaseAdapter{
        private ArrayList<MelroRioEmailBean> emailAdapterList;
        ViewHolder holder;
        
        public ListAdapter(ArrayList<MelroRioEmailBean> emailList) {
            this.emailAdapterList = emailList;
        }

        @Override
        public int getCount() {
            return emailAdapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return emailAdapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows are inflated once and then reused through convertView, with the ViewHolder
            // stored as the tag so the lookups run once per row; inflating with a null parent
            // means the XML root's layout parameters are not applied.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(MYResource.getIdByName(getActivity(), "layout", "ariessdk_email_list_item"), null);
                holder = new ViewHolder();
                holder.email_times_layout = view.findViewById(MYResource.getIdByName(getActivity(), "id", "email_times_layout"));
                holder.email_times_tv = view.findViewById(MYResource.getIdByName(getActivity(), "id", "email_times_tv"));
                holder.email_title_tv = view.findViewById(MYResource.getIdByName(getActivity(), "id", "email_title_tv"));
                holder.email_content_btn = view.findViewById(MYResource.getIdByName(getActivity(), "id", "email_content_btn"));
                holder.email_content_btn_tv = view.findViewById(MYResource.getIdByName(getActivity(), "id", "email_content_btn_tv"));
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            
            final MelroRioEmailBean bean = emailAdapterList.get(position);
            // An empty header string hides both the header layout and its text, so only the first
            // mail of each date group shows a header.
            if (bean.getEmailTimesStr().equals("")) {
                holder.email_times_layout.setVisibility(View.GONE);
                holder.email_times_tv.setVisibility(View.GONE);
            }else{
                holder.email_times_layout.setVisibility(View.VISIBLE);
                holder.email_times_tv.setVisibility(View.VISIBLE);
                holder.email_times_tv.setText(bean.getEmailTimesStr());
            }
            holder.email_title_tv.setText(bean.getEmailTitle());
            
            // An active value of "0" uses the 查看 and 已查看 texts, and any other value uses 领取 and
            // 已领取. A read row keeps its style until the next list reply resets every bean to
            // unread.
            if (bean.getEmailIsActive().equals("0")) {
                if (bean.getIsReadEmail()) {
                    holder.email_content_btn_tv.setText("已查看");
                    holder.email_content_btn_tv.setTextColor(0xff2ebaaf);
                    holder.email_content_btn.setBackgroundResource(MYResource.getIdByName(getActivity(), "drawable", "ariessdk_shape_corner_line_blue"));
                }else{
                    holder.email_content_btn_tv.setText("查看");
                    holder.email_content_btn_tv.setTextColor(Color.WHITE);
                    holder.email_content_btn.setBackgroundResource(MYResource.getIdByName(getActivity(), "drawable", "ariessdk_email_btn_look_selector"));
                }
            } else {
                if (bean.getIsReadEmail()) {
                    holder.email_content_btn_tv.setText("已领取");
                    holder.email_content_btn_tv.setTextColor(0xfffb761e);
                    holder.email_content_btn.setBackgroundResource(MYResource.getIdByName(getActivity(), "drawable", "ariessdk_shape_corner_line_orange"));
                }else{
                    holder.email_content_btn_tv.setText("领取");
                    holder.email_content_btn_tv.setTextColor(Color.WHITE);
                    holder.email_content_btn.setBackgroundResource(MYResource.getIdByName(getActivity(), "drawable", "ariessdk_email_btn_get_selector"));
                }
            }
            
            // A new listener is set on every bind and captures this row's bean and position. A
            // read row ignores clicks; an unread one records its position for the handler and
            // sends the read request with the mail's type and id.
            holder.email_content_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!bean.getIsReadEmail()) {
                        emailReadIndex = position;
                        if (bean.getEmailIsActive().equals("0")) {
                            requestReadEmail(mContext,bean.getEmailType(),bean.getEmailID());
                        } else {
                            requestReadEmail(mContext,bean.getEmailType(),bean.getEmailID());
                        }
                    }
                }
            });
            
            return view;
        }
        
        /**
         * Views of one row, found once when the row is inflated and reused on every later bind.
         */
        class ViewHolder{
            TextView  email_times_tv,email_title_tv,email_content_btn_tv;
            LinearLayout email_times_layout;
            ImageView email_content_btn;
        }
    }
}
