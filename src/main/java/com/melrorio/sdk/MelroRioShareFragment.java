/*
 * Builds a tab that shows a header row of share buttons above a pull-to-refresh list of
 * recommended items fetched from a server. A button click goes through onClick to onClickShare.
 * For the WEIXIN and WEIXIN_CIRCLE platforms, that first puts content on the shared mController,
 * using the static Base64 strBitmap or a default drawable, then calls directShare, whose callback
 * reports a text to the static sharCallBacks and clears strBitmap and isWeb. The list is loaded by
 * requestRecomData, which queues a POST with this fragment as observer. downloadTaskUpdate stores
 * the reply and posts a message to mHandler, which parses it into recommendList, the same list
 * instance ListAdapter reads. The isFirstShow, isSwitchTab and isOnStart flags, set across
 * onStart, onResume and onPause, decide when a resume reloads the list.
 */
package com.melrorio.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.GooglePlusShareContent;
import com.umeng.socialize.media.TwitterShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own click listener for the header buttons and as the download observer for the
 * recommendation request; the list item click handler is empty.
 */
@SuppressLint("ParserError")
public class MelroRioShareFragment extends Fragment implements View.OnClickListener, DownloadObserver,
        AdapterView.OnItemClickListener {
    /**
     * Inflated once and kept across onCreateView calls, so the list, header and adapter survive
     * when the fragment's view is recreated.
     */
    private View mView;
    /**
     * Application context taken in onCreateView; used for resource lookups, toasts, inflation in
     * ListAdapter and the package lookup in getAppVersion.
     */
    private Context mContext;
    /**
     * Built over recommendList in initView, so it sees every in-place change to that list.
     */
    private ListAdapter mAdapter;

    private PullToRefreshListView mListView;
    /**
     * Loading overlay; shown when a non-refresh request is queued and hidden by both handler
     * cases.
     */
    private RelativeLayout aries_share_loading_layout;
    /**
     * True while a pull refresh is in progress; it keeps the loading overlay hidden and is cleared
     * when the handler receives any reply.
     */
    private boolean isRefresh = false;
    /**
     * ListAdapter holds this same instance, so parseRecomListData clears and refills it in place
     * rather than assigning a new list.
     */
    private ArrayList<MelroRioRecomBean> recommendList = new ArrayList<MelroRioRecomBean>();

    /**
     * Static, so it is shared by every instance; onComplete calls it after each direct share, so
     * it must be set before the first share finishes.
     */
    public static MelroRioSharCallBack sharCallBacks; // 分享返回状态
    /**
     * Base64 image text shared across instances; the empty string means "no image" and selects the
     * default-image branch in the WEIXIN builders.
     */
    private static String strBitmap = ""; // 分享的图片

    private LinearLayout share_list_head_layout;
    private ImageView aries_share_weixin, aries_share_circle, aries_share_sina, aries_share_facebook,
            aries_share_twitter, aries_share_google;

    /**
     * Stays true until the first onResume, so only the first onCreateView triggers its own
     * request.
     */
    private boolean isFirstShow = true;
    /**
     * Set by onPause while this tab is the current page and cleared by onStart; onResume reloads
     * when it is still set.
     */
    private boolean isSwitchTab = false;
    /**
     * Set by onStart while this tab is current, so the following onResume skips its page-index
     * reload; onResume clears it again.
     */
    private boolean isOnStart = false;

    /**
     * Returns a new fragment with no arguments set.
     */
    static MelroRioShareFragment newInstance(DisplayImageOptions options) {
        MelroRioShareFragment newFragment = new MelroRioShareFragment();
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflation and initView run only while mView is null; later calls return the cached view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        if (mView == null) {
            mView = inflater.inflate(MYResource.getIdByName(mContext, "layout", "ariessdk_tab_layout_3"), container,
                    false);

            initView();
        }

        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for reuse.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        if (isFirstShow) {
            // Matches when rankRelation is not the "norank" literal and the page index is 3, or
            // when it is "norank" and the index is 2. For example, "norank" with ShowPageIndex 2
            // issues the request.
            if ((MelroRioSNS.rankRelation != "norank" && MelroRioCommunityAct.ShowPageIndex == 3)
                    || (MelroRioSNS.rankRelation == "norank" && MelroRioCommunityAct.ShowPageIndex == 2)) {
                // 加载推荐列表的更新
                requestRecomData(getActivity());
            }
        }

        return mView;
    }

    /**
     * Looks up every view by resource name through MYResource, then shows the buttons for the
     * current share type. The header is added before setAdapter, which older ListView versions
     * require. The method ends by setting up the share controller and the WEIXIN handlers.
     */
    private void initView() {
        mListView = mView.findViewById(MYResource.getIdByName(mContext, "id",
                "aries_share_xlistview"));
        aries_share_loading_layout = mView.findViewById(MYResource.getIdByName(mContext, "id",
                "aries_share_loading_layout"));

        // With both pull directions disabled, the refresh listener below is not triggered by
        // gestures unless the mode is changed.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);

        share_list_head_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                MYResource.getIdByName(mContext, "layout", "ariessdk_share_head"), null);

        aries_share_weixin = share_list_head_layout.findViewById(MYResource.getIdByName(getActivity(), "id",
                "aries_share_weixin"));
        aries_share_circle = share_list_head_layout.findViewById(MYResource.getIdByName(getActivity(), "id",
                "aries_share_circle"));
        aries_share_sina = share_list_head_layout.findViewById(MYResource.getIdByName(getActivity(), "id",
                "aries_share_sina"));
        aries_share_facebook = share_list_head_layout.findViewById(MYResource.getIdByName(getActivity(),
                "id", "aries_share_facebook"));
        aries_share_twitter = share_list_head_layout.findViewById(MYResource.getIdByName(getActivity(),
                "id", "aries_share_twitter"));
        aries_share_google = share_list_head_layout.findViewById(MYResource.getIdByName(getActivity(), "id",
                "aries_share_google"));

        // Any shareType other than these three leaves the header buttons at their layout defaults,
        // with no click listeners attached.
        if (MelroRioSNS.shareType == MelroRioSNS.SHARE_CHINA) {
            setShareChina();// 设置按钮的状态（不同版本隐藏的按钮不同）中国微信
        } else if (MelroRioSNS.shareType == MelroRioSNS.SHARE_OVERSEAS) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) aries_share_facebook.getLayoutParams();
            // Left margin of 15 dp, converted to pixels by LogUtils.dipToPx, applied only in the
            // overseas layout.
            lp.setMargins(LogUtils.dipToPx(getActivity(), 15), 0, 0, 0);
            aries_share_facebook.setLayoutParams(lp);
            setShareOverSeas();// 设置按钮的状态（不同版本隐藏的按钮不同）海外版
        } else if (MelroRioSNS.shareType == MelroRioSNS.SHARE_GLOBAL) {
            setShareGlobal();// 设置按钮的状态（不同版本隐藏的按钮不同）全球版
        }

        // Being a header, it becomes ListView position 0. The ListView wraps mAdapter, so adapter
        // positions are offset by one from list positions.
        mListView.getRefreshableView().addHeaderView(share_list_head_layout, null, true);

        mAdapter = new ListAdapter(recommendList);
        mListView.setAdapter(mAdapter);

        // Both pull directions do the same thing: mark a refresh so the overlay stays hidden, then
        // re-request the whole list.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                requestRecomData(getActivity());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                requestRecomData(getActivity());
            }
        });

        initUmengShare();

        initWeixin();
    }

    /**
     * The Sina button gets a click listener but stays hidden, and its branch in onClick is empty.
     */
    private void setShareChina() {
        aries_share_weixin.setVisibility(View.VISIBLE);
        aries_share_circle.setVisibility(View.VISIBLE);
        aries_share_sina.setVisibility(View.GONE);
        aries_share_facebook.setVisibility(View.GONE);
        aries_share_twitter.setVisibility(View.GONE);
        aries_share_google.setVisibility(View.GONE);

        aries_share_weixin.setOnClickListener(this);
        aries_share_circle.setOnClickListener(this);
        aries_share_sina.setOnClickListener(this);
    }

    /**
     * Shows only the Facebook, Twitter and Google buttons; the WEIXIN buttons get no listeners in
     * this mode.
     */
    private void setShareOverSeas() {
        aries_share_weixin.setVisibility(View.GONE);
        aries_share_circle.setVisibility(View.GONE);
        aries_share_sina.setVisibility(View.GONE);
        aries_share_facebook.setVisibility(View.VISIBLE);
        aries_share_twitter.setVisibility(View.VISIBLE);
        aries_share_google.setVisibility(View.VISIBLE);
        aries_share_facebook.setOnClickListener(this);
        aries_share_twitter.setOnClickListener(this);
        aries_share_google.setOnClickListener(this);
    }

    /**
     * Shows every button except Sina and wires all six to onClick.
     */
    private void setShareGlobal() {
        aries_share_weixin.setVisibility(View.VISIBLE);
        aries_share_circle.setVisibility(View.VISIBLE);
        aries_share_sina.setVisibility(View.GONE);
        aries_share_facebook.setVisibility(View.VISIBLE);
        aries_share_twitter.setVisibility(View.VISIBLE);
        aries_share_google.setVisibility(View.VISIBLE);
        aries_share_weixin.setOnClickListener(this);
        aries_share_circle.setOnClickListener(this);
        aries_share_sina.setOnClickListener(this);
        aries_share_facebook.setOnClickListener(this);
        aries_share_twitter.setOnClickListener(this);
        aries_share_google.setOnClickListener(this);
    }

    // 初始化 Umeng Social 分享组件
    private void initUmengShare() {
        // 关闭友盟日志
        Log.LOG = false;
        // A user-supplied target address replaces the default share_target_url when it is
        // non-null.
        if (null != MelroRioUserMess.user_share_target_url)
            share_target_url = MelroRioUserMess.user_share_target_url;
        // mController is used by every share method, so this must run before any button can be
        // clicked, as initView arranges.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    }

    /**
     * Replaces the callback for all instances, because the field is static.
     */
    public static void setSharCallBack(MelroRioSharCallBack sharCallBack) {
        sharCallBacks = sharCallBack;
    }

    /**
     * Only WEIXIN and WEIXIN_CIRCLE get fresh content here; other platforms share whatever content
     * is already on mController. The platform is passed through to directShare unchanged.
     */
    private void onClickShare(final SHARE_MEDIA platform) {
        if (SHARE_MEDIA.WEIXIN == platform) {
            weixinShare();
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE == platform) {
            weixinCircleShare();
        }

        mController.directShare(getActivity(), platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                String showText;

                String showUser;// 屏幕上提示用户的状态
                // A code of 200 counts as success, and the callback text is "is" plus the flag;
                // for example, a default-image WEIXIN share gives "istrue".
                if (eCode == 200) {
                    showText = "is" + isWeb;
                    showUser = "分享成功";
                } else {

                    // Cleared before the text is built, so failure text always ends in "false";
                    // for example, code 500 gives "分享失败[500]false".
                    isWeb = false;

                    showText = "分享失败[" + eCode + "]" + isWeb;
                    showUser = "分享失败";
                }

                Toast.makeText(mContext, showUser, Toast.LENGTH_SHORT).show();
                // Called without a null check, so setSharCallBack must have been called earlier.
                sharCallBacks.getSharCallBack(showText);
                // Resetting here means the next share uses the default image unless setBitmap is
                // called again.
                strBitmap = "";
                isWeb = false;
            }
        });
    }

    /**
     * Expects Base64 image text. Only "" means no image: null takes the image branch, where the
     * decode yields a null bitmap.
     */
    public static void setBitmap(String data) {
        MelroRioShareFragment.strBitmap = data;
    }

    // string的Bitmap转换Bitmap
    public Bitmap convertStringToIcon(String st) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = android.util.Base64.decode(st, android.util.Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Set when a WEIXIN builder falls back to the default image and text; it is reported in the
     * callback text and cleared after every completion.
     */
    private boolean isWeb = false;

    // 微信分享
    public void weixinShare() {
        // Starts as the default drawable; it is replaced only when strBitmap holds an image.
        UMImage urlImage = new UMImage(getActivity(), MYResource.getIdByName(mContext, "drawable",
                "ariessdk_share_img_default"));
        WeiXinShareContent weixinContent = new WeiXinShareContent();

        // The config key carries the version name; for example, version "2.1" reads
        // "share_url_2.1", and a null version reads "share_url_null".
        String url = MobclickAgent.getConfigParams(mContext, "share_url_" + getAppVersion());
        // If a Base64 image was supplied, it is shared as the picture. Otherwise the default
        // drawable is shared with text, and isWeb is set. Both link to the address read from
        // online config under the key "share_url_" plus the app version name.
        if (!"".equals(strBitmap)) {
            urlImage = new UMImage(getActivity(), convertStringToIcon(strBitmap));

            weixinContent.setTitle("更多精彩内容，尽在www.game-portal.example");
            weixinContent.setTargetUrl(url);
            weixinContent.setShareImage(urlImage);
        } else {
            weixinContent.setShareContent("全民颠球等你来玩");
            weixinContent.setTitle("更多精彩内容，尽在www.game-portal.example");
            weixinContent.setTargetUrl(url.toString());
            weixinContent.setShareImage(urlImage);
            isWeb = true;
        }

        mController.setShareMedia(weixinContent);
    }

    // 微信朋友圈分享
    public void weixinCircleShare() {
        UMImage urlImage = new UMImage(getActivity(), MYResource.getIdByName(mContext, "drawable",
                "ariessdk_share_img_default"));
        CircleShareContent circleMedia = new CircleShareContent();
        String url = MobclickAgent.getConfigParams(mContext, "share_url_" + getAppVersion());
        if (!"".equals(strBitmap)) {
            urlImage = new UMImage(getActivity(), convertStringToIcon(strBitmap));
            circleMedia.setTitle("更多精彩内容，尽在www.game-portal.example");
            circleMedia.setTargetUrl(url);
            circleMedia.setShareImage(urlImage);
        } else {
            circleMedia.setShareContent("全民颠球等你来玩");
            circleMedia.setTitle("更多精彩内容，尽在www.game-portal.example");
            circleMedia.setTargetUrl(url.toString());
            circleMedia.setShareImage(urlImage);

            isWeb = true;
        }
        mController.setShareMedia(circleMedia);
    }

    /**
     * Registers two handlers with the same app id and secret taken from LogUtils. The second one
     * is switched to circle mode, so both WEIXIN and WEIXIN_CIRCLE direct shares have a handler.
     */
    private void initWeixin() {
        String appID = LogUtils.getWXAppId(getActivity());
        String appSecret = LogUtils.getWXAppSecret(getActivity());
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), appID, appSecret);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    // 添加 Twitter to Share
    private void addTwitter() {
        // 设置分享链接地址
        if (null != MelroRioUserMess.user_share_target_url)
            share_target_url = MelroRioUserMess.user_share_target_url;

        UMImage localImage = new UMImage(getActivity(), MYResource.getIdByName(mContext, "drawable",
                "ariessdk_share_img_default")); // 本地资源图片
        // Storing the user image address in share_image_url keeps it in the field for later calls
        // too.
        if (null != MelroRioUserMess.user_share_image_url) {
            share_image_url = MelroRioUserMess.user_share_image_url;
            UMImage urlImage = new UMImage(getActivity(), share_image_url);
        }

        // The text is the user content, a comma, then the target address; for example, "Come play"
        // and target T give "Come play,T".
        TwitterShareContent twitterShareContent = new TwitterShareContent();
        // 设置分享文字
        twitterShareContent.setShareContent(MelroRioUserMess.user_share_content_str + "," + share_target_url);
        twitterShareContent.setShareMedia(new UMImage(getActivity(), new File("/storage/sdcard0/emoji.gif")));
        mController.setShareMedia(twitterShareContent);

        // Registers Twitter as an app platform under the same descriptor string used to obtain
        // mController.
        mController.getConfig().supportAppPlatform(mContext, SHARE_MEDIA.TWITTER, "com.umeng.share", true);
    }

    /**
     * Builds Google+ content from the user text, using the user image address when one is set and
     * the default drawable otherwise. It sets that content on mController and registers the
     * platform.
     */
    private void addGooglePlus() {
        // 设置分享链接地址
        if (null != MelroRioUserMess.user_share_target_url)
            share_target_url = MelroRioUserMess.user_share_target_url;

        UMImage localImage = new UMImage(getActivity(), MYResource.getIdByName(mContext, "drawable",
                "ariessdk_share_img_default")); // 本地资源图片
        if (null != MelroRioUserMess.user_share_image_url) {
            share_image_url = MelroRioUserMess.user_share_image_url;
            UMImage urlImage = new UMImage(getActivity(), share_image_url);
            localImage = urlImage;
        }

        GooglePlusShareContent googlePlusShareContent = new GooglePlusShareContent();
        // 设置分享文字
        googlePlusShareContent.setShareContent(MelroRioUserMess.user_share_content_str);
        // 设置分享图片
        googlePlusShareContent.setShareMedia(localImage);
        mController.setShareMedia(googlePlusShareContent);
        mController.getConfig().supportAppPlatform(mContext, SHARE_MEDIA.GOOGLEPLUS, "com.umeng.share", true);
    }

    /**
     * Dispatches by comparing the clicked id with each header button's id. The Facebook, Twitter
     * and Google branches rely on content already set on mController.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == aries_share_weixin.getId()) {
            onClickShare(SHARE_MEDIA.WEIXIN);

        } else if (v.getId() == aries_share_circle.getId()) {
            onClickShare(SHARE_MEDIA.WEIXIN_CIRCLE);

        } else if (v.getId() == aries_share_sina.getId()) {
            // 新浪分享不做处理
        } else if (v.getId() == aries_share_facebook.getId()) {
            onClickShare(SHARE_MEDIA.FACEBOOK);
        } else if (v.getId() == aries_share_twitter.getId()) {
            onClickShare(SHARE_MEDIA.TWITTER);
        } else if (v.getId() == aries_share_google.getId()) {
            onClickShare(SHARE_MEDIA.GOOGLEPLUS);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Fills ten identical placeholder beans and assigns a new list to recommendList; an adapter
     * created before the call keeps its reference to the previous list.
     */
    private void initRecommendBean() {
        ArrayList<MelroRioRecomBean> recomList = new ArrayList<MelroRioRecomBean>();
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

    /**
     * Returns early before the view exists. The first resume only clears the flags, because
     * onCreateView already requested data.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (null == mView)
            return;
        if (isFirstShow) {
            isFirstShow = false;
            isOnStart = false;
        } else {
            // For example, pause and then resume on the current tab: onPause set isSwitchTab, no
            // onStart cleared it, so the list reloads.
            if (isSwitchTab) {
                // 加载推荐列表的更新
                requestRecomData(getActivity());
            } else {
                // After stop and start on the current tab, onStart set isOnStart and cleared
                // isSwitchTab, so this check skips the reload.
                if (!isOnStart) {
                    if ((MelroRioSNS.rankRelation != "norank" && MelroRioCommunityAct.ShowPageIndex == 3)
                            || (MelroRioSNS.rankRelation == "norank" && MelroRioCommunityAct.ShowPageIndex == 2)) {
                        // 加载推荐列表的更新
                        requestRecomData(getActivity());
                    }
                }
            }

            isOnStart = false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks a pause that happens while this tab is current, so the next onResume can reload.
        if ((MelroRioSNS.rankRelation != "norank" && MelroRioCommunityAct.ShowPageIndex == 3)
                || (MelroRioSNS.rankRelation == "norank" && MelroRioCommunityAct.ShowPageIndex == 2)) {
            isSwitchTab = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same page test as onCreateView; when it holds, the following onResume does not reload.
        if ((MelroRioSNS.rankRelation != "norank" && MelroRioCommunityAct.ShowPageIndex == 3)
                || (MelroRioSNS.rankRelation == "norank" && MelroRioCommunityAct.ShowPageIndex == 2)) {
            isSwitchTab = false;
            isOnStart = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shuts down the shared ImageLoader singleton; any other user of ImageLoader.getInstance()
        // must initialise it again before displaying images.
        ImageLoader.getInstance().destroy();
    }

    /**
     * Reply status; the handler resets it to "1" before each parse, and only a trimmed "0" counts
     * as success.
     */
    private String hret = "1";
    /**
     * Message toasted on failure; a reply without a detail entry leaves the previous value in
     * place.
     */
    private String detail = "操作失败";
    private String share_image_url = null;
    /**
     * Default target for shares; initUmengShare, addTwitter and addGooglePlus overwrite it when
     * the user value is non-null.
     */
    private String share_target_url = "http://en.game-portal.example/";
    private UMSocialService mController;

    /**
     * Posts to COMMON_URL plus "systemRecommendService" with this fragment as observer. When the
     * manager refuses the task, nothing visible changes.
     */
    private void requestRecomData(Context context) {
        String postData = "";
        // The request body has the same two fields, detail=1 and o_type=json, in either XML or
        // JSON form. The chosen form must match MelroRioHttpParams.isXmlData because the shared
        // header is built the same way.
        if (MelroRioHttpParams.isXmlData) {
            postData = "<args>"
                    + MelroRioHttpParams.getRequestPostHead(context, "", MelroRioHttpParams.isXmlData)
                    + "<detail>1</detail><o_type>json</o_type></args>";
        } else {
            postData = MelroRioHttpParams.getRequestPostHead(context, "", MelroRioHttpParams.isXmlData)
                    + MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)
                    + MelroRioHttpParams.getJsonStrFormat("o_type", "json", false, true);
        }
        // downloadTaskUpdate matches this exact URL to route the reply, so the two strings must
        // stay identical.
        boolean taskAdded = DownloadTaskManager.getInstance(context).addDownloadTask(
                MelroRioHttpParams.COMMON_URL + "systemRecommendService", postData, this, true);

        if (taskAdded) {
            if (!isRefresh) {
                // Only a first or tab-switch load shows the overlay; during a pull refresh the
                // list's own indicator is visible instead.
                aries_share_loading_layout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void downloadImageUpdate(String url, int state, Object unique_obj) {

    }

    /**
     * Latest reply text, read by mHandler when it runs, so two replies that arrive before the
     * handler runs are both parsed from the later text.
     */
    private String taskResult = "";

    /**
     * Logs the reply and stores it in the field; the parameter shadows the field, so this. is
     * needed. The handler does the UI work on its own looper.
     */
    @Override
    public void downloadTaskUpdate(String url, String taskResult, int state) {
        LogUtils.logE("downloadTaskUpdate - Url", url);
        LogUtils.logE("downloadTaskUpdate - taskResult", taskResult);
        LogUtils.logE("downloadTaskUpdate - state", state + "");

        this.taskResult = taskResult;
        Message msg = new Message();
        if (url.equals(MelroRioHttpParams.COMMON_URL + "systemRecommendService")) {
            // The recommendation reply takes case 1, which parses it and updates the list.
            msg.what = 1;
        } else {
            // Any other URL only hides the overlay and ends the refresh.
            msg.what = 2;
        }
        mHandler.sendMessage(msg);

    }

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that built the
     * fragment, and its messages run there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    LogUtils.log("Recom 更新UI", "更新UI");
                    aries_share_loading_layout.setVisibility(View.GONE);
                    isRefresh = false;
                    mListView.onRefreshComplete();
                    // Reset before parsing so a reply without an hret entry counts as failure.
                    hret = "1";
                    parseRecomListData(taskResult);
                    // The parse refills the adapter's list from every parsed reply, an empty or
                    // failed one too, so the adapter is told each time. Success is the trimmed
                    // string "0".
                    mAdapter.notifyDataSetChanged();
                    if (hret.trim().equals("0")) {
                        // 请求成功
                    } else {
                        // 请求失败
                        if (null != detail && !detail.trim().equals("")) {
                            // Shown only when detail is non-empty; a null reply sets detail to "",
                            // so that case shows no toast.
                            Toast.makeText(mContext, detail, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 2:
                    aries_share_loading_layout.setVisibility(View.GONE);
                    isRefresh = false;
                    mListView.onRefreshComplete();
                    break;
            }
        }

        ;
    };

    /**
     * Expects an array of name/value objects. For example,
     * [{"name":"hret","value":"0"},{"name":"msg","value":"[{\"title\":\"A\"}]"}] sets hret to "0"
     * and yields one bean titled A, with its other fields "" as optString returns.
     */
    private void parseRecomListData(String data) {
        try {
            if (data != null) {
                JSONArray json_array = new JSONArray(data);
                if (null != json_array) {
                    ArrayList<MelroRioRecomBean> recomList_tmp = new ArrayList<MelroRioRecomBean>();
                    for (int i = 0; i < json_array.length(); i++) {
                        String name = json_array.getJSONObject(i).optString("name");
                        // Names are trimmed, so " hret " still matches; for duplicate detail or
                        // hret entries the last one wins.
                        if (name.trim().equals("detail")) {
                            detail = json_array.getJSONObject(i).optString("value");
                        } else if (name.trim().equals("hret")) {
                            hret = json_array.getJSONObject(i).optString("value");
                        } else if (name.trim().equals("msg")) {
                            String recomStr = json_array.getJSONObject(i).optString("value");
                            // The msg value is itself JSON array text, so it is parsed a second
                            // time; each msg entry appends its items.
                            JSONArray recom_array = new JSONArray(recomStr);
                            if (null != recom_array) {
                                for (int j = 0; j < recom_array.length(); j++) {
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

                    // The list is replaced only after the whole loop succeeds. A JSONException
                    // exits before this point and leaves the old items shown.
                    if (recommendList.size() > 0) {
                        recommendList.clear();
                    }
                    recommendList.addAll(recomList_tmp);
                }
            } else {
                // A null reply forces failure with an empty detail, so no toast follows.
                hret = "1";
                detail = "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adapter over friend beans that shows one icon per row, using the view holder pattern. Its
     * own mContext field shadows the fragment's.
     */
    class HorizontalListViewAdapter extends BaseAdapter {
        /**
         * The constructor replaces this default with the caller's list, so the adapter reads that
         * instance directly.
         */
        private ArrayList<MelroRioFriendBean> friendList = new ArrayList<MelroRioFriendBean>();
        private LayoutInflater mInflater;
        private Context mContext;
        Bitmap iconBitmap;

        private class ViewHolder {
            ImageView friend_icon_img;
        }

        public HorizontalListViewAdapter(Context context, ArrayList<MelroRioFriendBean> list) {
            mContext = context;
            friendList = list;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // A new row is inflated and tagged with its holder only when there is no view to
            // recycle; a recycled row reuses its tagged holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        MYResource.getIdByName(mContext, "layout", "ariessdk_friend_list_item"), null);
                holder.friend_icon_img = convertView.findViewById(MYResource.getIdByName(mContext, "id",
                        "friend_icon_img"));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // position indexes friendList directly, so it must be below getCount().
            final MelroRioFriendBean bean = friendList.get(position);

            // The options come from the hosting activity, so this requires that the fragment is
            // attached to an MelroRioCommunityAct.
            ImageLoader.getInstance().displayImage(bean.getFriendIconUrl(), holder.friend_icon_img,
                    ((MelroRioCommunityAct) getActivity()).options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                        ;
                    });

            return convertView;
        }

    }

    /**
     * Adapter for the recommendation rows; it holds the fragment's recommendList instance, which
     * shadows the outer field by name.
     */
    class ListAdapter extends BaseAdapter {
        private ArrayList<MelroRioRecomBean> recommendList;

        public ListAdapter(ArrayList<MelroRioRecomBean> list) {
            recommendList = list;
        }

        class ViewHolder {
            RelativeLayout recom_item_layout;
            ImageView recom_icon_img;
            TextView recom_title_tv;
            TextView recom_info_tv;
            ImageView recom_download_btn;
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

        /**
         * Inflates with the fragment's application context and caches the row's views in a holder,
         * so a recycled row skips the lookups.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        MYResource.getIdByName(mContext, "layout", "ariessdk_recom_list_item"), null);
                holder = new ViewHolder();
                holder.recom_item_layout = view.findViewById(MYResource.getIdByName(mContext, "id",
                        "recom_item_layout"));
                holder.recom_icon_img = view.findViewById(MYResource.getIdByName(mContext, "id",
                        "recom_icon_img"));
                holder.recom_title_tv = view.findViewById(MYResource.getIdByName(mContext, "id",
                        "recom_title_tv"));
                holder.recom_info_tv = view.findViewById(MYResource.getIdByName(mContext, "id",
                        "recom_info_tv"));
                holder.recom_download_btn = view.findViewById(MYResource.getIdByName(mContext, "id",
                        "recom_download_btn"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Positions here are already adjusted for the header by the ListView's wrapper
            // adapter.
            final MelroRioRecomBean bean = recommendList.get(position);

            holder.recom_title_tv.setText(bean.getRecomTitle());
            holder.recom_info_tv.setText(bean.getRecomInfo());

            // The load options come from the hosting MelroRioCommunityAct, so the cast requires
            // that host activity.
            ImageLoader.getInstance().displayImage(bean.getRecomIconUrl(), holder.recom_icon_img,
                    ((MelroRioCommunityAct) getActivity()).options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // The default icon is set when loading starts and when it fails, so a
                            // recycled row does not keep the previous item's icon.
                            holder.recom_icon_img.setImageResource(MYResource.getIdByName(mContext, "drawable",
                                    "ariessdk_recom_app_default_icon"));
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.recom_icon_img.setImageResource(MYResource.getIdByName(mContext, "drawable",
                                    "ariessdk_recom_app_default_icon"));
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                        ;
                    });

            // The download button and the row itself do the same thing: open the detail URL with a
            // VIEW intent.
            holder.recom_download_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    String url = bean.getRecomDetailUrl();
                    // Only URLs containing "http" are opened; an empty detail URL, the optString
                    // default, is ignored.
                    if (url.contains("http")) {
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }

                }
            });

            holder.recom_item_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = bean.getRecomDetailUrl();
                    // Same check as the download button; keep the two handlers in step.
                    if (url.contains("http")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }
            });

            return view;

        }

    }

    /**
     * Returns the manifest version name, or null when the package lookup fails or no name is set;
     * weixinShare and weixinCircleShare use it to build the config key.
     */
    private String getAppVersion() {
        PackageManager pm = mContext.getPackageManager();
        String versionName = null;
        try {
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;

    }

}
