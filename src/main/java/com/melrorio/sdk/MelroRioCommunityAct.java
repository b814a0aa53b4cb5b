/*
 * Shows a community panel: a ViewPager of email, notice, optional rank and share fragments under a
 * tab bar, plus stacked overlays (login, registration, redeem code, settings and their editors, GM
 * mail) that onClick opens and closes by changing visibility. Forms are checked locally, then
 * posted as XML or JSON through DownloadTaskManager with this activity as the observer.
 * downloadTaskUpdate stores the reply in taskResult and maps its URL to a message code; mHandler
 * then runs the matching parse method, which writes MelroRioUserMess fields and updates views.
 * Avatars go camera or gallery, then crop, then UploadTaskNew. onCreate must run initImageLoader,
 * initViews, then initViewPager, since each uses what the earlier one set.
 */
package com.melrorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;
import com.melrorio.uploadimg.UploadTaskNew;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives clicks from every view registered with setOnClickListener(this) in onClick, which tells
 * them apart by view id. Request results come back from DownloadTaskManager through the
 * DownloadObserver method downloadTaskUpdate. Several onClick guards read back which overlay is
 * open from view visibility, so any branch that shows or hides an overlay must keep its hide/show
 * pairs consistent with the others.
 */
public class MelroRioCommunityAct extends FragmentActivity implements
		View.OnClickListener, DownloadObserver {

	/**
	 * 当前显示的页卡
	 */
	protected static int ShowPageIndex = 0;// 4：兑换码界面

	/**
	 * 当前界面实例
	 */
	protected static MelroRioCommunityAct instance;

	/**
	 * viewpage
	 */
	public MelroRioViewPager mPager;// 页卡内容
	/**
	 * Filled by initViewPager in page order email, notice, rank, share, with rank left out when
	 * ranks are disabled; this order fixes which pager position each tab index opens.
	 */
	private ArrayList<Fragment> fragmentsList;// Tab页面列表
	private ImageView ivBottomLine;
	private int currIndex = 0;// 当前页卡编号
	private int bottomLineWidth;// 页卡头标的宽度
	private int offset = 0;// 动画图片偏移量
	private int position_one;// 页卡1 -> 页卡2 偏移量
	private int position_two;// 页卡1 -> 页卡3 偏移量
	private int position_three;// 页卡1 -> 页卡4偏移量

	/**
	 * 文本控件
	 */
	private Context mContext;// 上下文
	private Resources resources;
	protected Button login_back_btn;
	private TextView user_id_tv, login_tv, redeem_code_tv,
			login_query_tips_tv, integral_shop_tv;// 底部控件
	protected TextView current_intergral_tv;// 当前积分
	private ImageView ariessdk_setting_btn, main_layout_close_btn;// 设置按钮
																	// 退出窗口按钮
	private ImageView aries_tab_img_0, aries_tab_img_1, aries_tab_img_2,
			aries_tab_img_3;
	private LinearLayout main_tab_1;
	private LinearLayout main_tab_2, main_tab_3, aries_main_tab;
	private RelativeLayout main_tab_0;
	protected LinearLayout main_layout_id;// 主窗口布局
	protected RelativeLayout aries_login_layout;// 登录界面
	private ImageView ariessdk_aries_login_logo_img,
			ariessdk_register_protocol_logo_img,
			ariessdk_setting_protocol_logo_img;// 是否显示aries公司logo图
	private RelativeLayout ariessdk_viewpage_bottom,
			ariessdk_viewpage_top;
	/**
	 * MIME filter given to the gallery pick intent so that any image type can be chosen.
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*";
	private TextView frome_camera_tv, frome_photo_tv, head_icon_cancel_tv;
	private EditText account_login_email_edit, pw_login_passwd_edit, // 登录输入控件
			account_register_email_edit, pw_register_passwd_edit, // 注册输入控件
			again_pw_register_passwd_edit, old_pw_edit, new_pw_edit,
			again_new_pw_edit, reset_pw_edit;
	/**
	 * Holds the email from the login or register form at submit time; the request methods receive
	 * it as an argument rather than reading this field.
	 */
	private String userName;// 登录或注册时输入的邮箱
	private Button pw_login_comfirm_button, register_enter_btn,
			pw_register_comfirm_button, register_back_btn;// 登录、注册界面按钮
	private Button send_gm_email_back_btn;
	private ImageView send_gm_email_inform_btn;// GM邮件确定按钮
	protected RelativeLayout aries_send_gm_email_layout,
			aries_send_gm_email_loading_layout;
	private RelativeLayout send_gm_email_top_layout,
			send_gm_email_bottom_layout;
	private Button reset_pw_inform_btn;// 重置密码确定按钮
	private Button reset_pw_back_btn;// 重置密码左上角 返回按钮
	private RelativeLayout register_top_layout, reset_pw_top_layout,
			aries_register_loading_layout, aries_reset_pw_layout,
			register_bottom_layout, reset_pw_bottom_layout,
			aries_register_layout;
	private RelativeLayout pw_login_bottom_layout, register_protocol_top_layout,
			register_protocol_bottom_layout;
	private ScrollView login_scrollview_sv;// 登录界面内容滚动界面
	private RelativeLayout pw_login_top_layout,
			aries_login_loading_layout;
	protected TextView read_email_title_tv, read_email_content_tv;// 邮件标题 内容
	protected RelativeLayout aries_read_email_layout,
			aries_read_email_loading_layout;
	private RelativeLayout read_email_top_layout, // 邮件 标题栏
			read_email_bottom_layout;
	private Button read_email_back_btn; // 左上角 返回按钮
	protected EditText send_gm_content_edit;
	/**
	 * 客户服务控件
	 */
	private RelativeLayout contact_method_content_layout,
			sex_layout;
	private ScrollView setting_contact_method_scroll_view,
			protocol_scroll_view;
	private Button setting_contact_method_back_btn, register_protocol_back_btn;// 左上角
																				// 返回按钮
	protected TextView contact_us_tv;// 联系我们
	private TextView setting_contact_phone_number_tv,
			register_protocol_content_tv;
	private RelativeLayout register_protocol_content_layout;// 注册登录界面
																// 中间用户协议按钮
	/**
	 * 设置界面控件
	 */
	private RelativeLayout aries_setting_layout, group_head_layout,
			group_account_layout, aries_bind_email_layout,
			aries_bind_email_loading_layout;
	private ScrollView aries_setting_scroll_view;

	private Button bind_email_back_btn,
			bind_email_inform_btn;// 绑定邮箱 返回、确定按钮
	private RelativeLayout group_sex_layout;
	private EditText bind_email_edit;
	private ScrollView setting_protocol_scroll_view;
	// 输入信息
	private final String NICKNAME = "nickname";
	private final String SEX = "sex";
	private final String BINDEMAIL = "bindEmail";
	private String requestSelect = "";
	/**
	 * Staged values from the nickname and bind-email editors; they reach MelroRioUserMess only in
	 * parseSetNickName on success, so a failed request leaves the stored profile unchanged.
	 */
	private String myNickName = "", myBindEmail = "";
	/**
	 * Sex codes sent to the server and kept in MelroRioUserMess.sex; setSettingMess shows "1" as
	 * MAN, "0" as WOMEN and any other value, null included, as NOSEX.
	 */
	private final String MAN_FLAG = "1";
	private final String WOMEN_FLAG = "0";
	private final String MAN = "男";
	private final String WOMEN = "女";
	private final String NOSEX = "未设置";
	private String mySexFlag = "", mySex = "";

	private ImageView reset_nickname_inform_btn;
	private EditText reset_nickname_edit;
	private Button reset_nickname_back_btn;
	private RelativeLayout aries_reset_nickname_layout,
			aries_reset_nickname_loading_layout;// 重置昵称控件
	private RelativeLayout group_nickname_layout;
	private RelativeLayout aries_setting_head_icon_layout, reset_pw_layout,
			aries_setting_loading_layout; // 设置头像浮层
	/**
	 * Request codes for startActivityForResult: 1 for the camera capture, 2 for the gallery pick,
	 * 3 for the crop screen. onActivityResult uses them to choose the next step.
	 */
	private static final int PHOTO_GRAPH = 1;// 拍照
	private static final int PHOTO_ZOOM = 2; // 缩放
	private static final int PHOTO_RESULT = 3;// 结果
	/**
	 * Same value as Activity.RESULT_CANCELED, so onActivityResult returns at once when the camera,
	 * gallery or crop screen is backed out of.
	 */
	private static final int NONE = 0;
	/**
	 * The camera writes its capture under this name at the external storage root, and
	 * onActivityResult reads the same path back, so both places must use this constant.
	 */
	public static final String IMAGE_PATH_NAME = "temp.png";
	/**
	 * Result codes tested in onActivityResult only together with request code PHOTO_GRAPH; they
	 * route to handleLoginSuccess and handleLoginCancel, whose bodies are empty in this class.
	 */
	protected static final int LOGIN_SUCCESS = 10;// 登陆成功
	protected static final int LOGIN_CANCEL = 11;// 取消登录
	private RelativeLayout aries_setting_sex_layout,
			aries_setting_sex_loading_layout; // 设置性别浮层
	private TextView sex_cancel_tv, man_sex_tv, women_sex_tv;// 取消，男，女
	private RelativeLayout aries_setting_pw_layout,
			aries_setting_pw_loading_layout; // 设置密码浮层
	private Button setting_pw_back_btn, setting_pw_comfirm_button;
	private RelativeLayout setting_protocol_content_layout;// setting
															// 中间用户协议按钮
	private Button setting_protocol_back_btn; // 左上角 返回按钮
	private TextView setting_protocol_content_tv; // 服务协议
	private RelativeLayout aries_redeem_code_layout,
			redeem_code_top_layout,
			redeem_code_bottom_layout,
			aries_redeem_code_loading_layout; // 兑换码浮层
	private Button redeem_code_back_btn; // 左上角 返回按钮
	private ImageView redeem_code_inform_btn;
	private EditText redeem_code_edit;// 兑换码输入框

	/**
	 * 设置界面 控件
	 */
	private CircularImage user_head_img;// 头像
	private TextView account_id_tv, device_id_tv, user_nickname_tv,
			user_sex_tv;
	private TextView activity_setting_back; // 左上角 返回按钮

	/**
	 * 用户信息
	 */
	private boolean isExit = false;
	/**
	 * Built in initImageLoader and handed to every fragment's newInstance in initViewPager;
	 * setHeadIcon also uses it. It therefore has to exist before initViews and initViewPager run.
	 */
	public DisplayImageOptions options;

	/**
	 * 两秒内未再次按返回键则重置退出状态
	 */
	Handler exitHandler = new Handler() {

		// The handler is made with the no-argument constructor while the activity is being built,
		// so it runs on the main looper; any message, whatever its code, clears the flag.
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			isExit = false;
		}

	};

	/**
	 * Written by downloadTaskUpdate just before it sends its message, and read when mHandler
	 * handles that message; each parse method receives it as its argument.
	 */
	private String taskResult = "";// 最近一次网络请求的返回结果

	/**
	 * Order matters. Resources, mContext and instance are set first. initImageLoader builds
	 * options. initViews finds every view, and initSettingView inside it already calls
	 * setHeadIcon, which uses options. initViewPager then needs main_tab_2, the redeem and login
	 * views, and options for the fragments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MYResource.getIdByName(getApplication(), "layout",
				"ariessdk_main_layout_h"));
		resources = this.getResources();
		mContext = this;
		// Kept statically so the close-button branch of onClick can pass it to
		// DownloadTaskManager.getInstance.
		instance = this;
		// 初始化图片加载参数
		initImageLoader();
		// 加载控件
		initViews();
		// 初始化viewpage
		initViewPager();

	}

	/**
	 * 初始化用户登录界面
	 */
	private void initLogin() {
		login_scrollview_sv = findViewById(MYResource
				.getIdByName(getApplication(), "id", "login_scrollview_sv"));
		pw_login_top_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "pw_login_top_layout"));
		pw_login_bottom_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "pw_login_bottom_layout"));
		// In portrait the top bar gets both top corners rounded and the bottom a flat light gray;
		// landscape uses right-side rounded drawables for both. The other overlay setups and
		// onClick repeat this same orientation choice.
		if (LogUtils.isScreenOrientationPortrait(this)) {
			pw_login_top_layout.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_corners_left_right_top_whtie_bg"));
			pw_login_bottom_layout.setBackgroundColor(0xfff0f0f0);

		} else {
			pw_login_top_layout.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_corners_right_top_whtie_bg"));

			pw_login_bottom_layout.setBackgroundResource(MYResource
					.getIdByName(getApplication(), "drawable",
							"ariessdk_corners_right_bottom_gray_bg"));
		}
		account_login_email_edit = findViewById(MYResource
				.getIdByName(getApplication(), "id", "account_login_email_edit"));
		pw_login_passwd_edit = findViewById(MYResource.getIdByName(
				getApplication(), "id", "pw_login_passwd_edit"));
		pw_login_comfirm_button = findViewById(MYResource
				.getIdByName(getApplication(), "id", "pw_login_comfirm_button"));
		register_enter_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "register_enter_btn"));

		login_back_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "login_back_btn"));
		aries_login_loading_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_login_loading_layout"));
		// All three buttons report to onClick, which tells them apart by view id.
		pw_login_comfirm_button.setOnClickListener(this);
		register_enter_btn.setOnClickListener(this);
		login_back_btn.setOnClickListener(this);

	}

	/**
	 * 初始化用户注册界面
	 */
	private void initRegister() {
		register_top_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "register_top_layout"));
		register_bottom_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "register_bottom_layout"));
		if (LogUtils.isScreenOrientationPortrait(this)) {
			register_top_layout.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_corners_left_right_top_whtie_bg"));
			register_bottom_layout.setBackgroundColor(0xfff0f0f0);
		} else {
			register_top_layout.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_corners_right_top_whtie_bg"));
			register_bottom_layout.setBackgroundResource(MYResource
					.getIdByName(getApplication(), "drawable",
							"ariessdk_corners_right_bottom_gray_bg"));

		}
		aries_register_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "aries_register_layout"));
		account_register_email_edit = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"account_register_email_edit"));
		pw_register_passwd_edit = findViewById(MYResource
				.getIdByName(getApplication(), "id", "pw_register_passwd_edit"));
		// Looked up through mContext, not getApplication(); onCreate assigns mContext before
		// initViews, so this call must not move ahead of that assignment.
		again_pw_register_passwd_edit = findViewById(MYResource
				.getIdByName(mContext, "id", "again_pw_register_passwd_edit"));
		pw_register_comfirm_button = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"pw_register_comfirm_button"));
		register_back_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "register_back_btn"));
		aries_register_loading_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_register_loading_layout"));
		pw_register_comfirm_button.setOnClickListener(this);
		register_back_btn.setOnClickListener(this);
	}

	/**
	 * 初始化注册协议界面
	 */
	private void initRegisterProtocol() {
		register_protocol_top_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"register_protocol_top_layout"));
		register_protocol_bottom_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"register_protocol_bottom_layout"));
		if (LogUtils.isScreenOrientationPortrait(this)) {
			register_protocol_top_layout.setBackgroundResource(MYResource
					.getIdByName(getApplication(), "drawable",
							"ariessdk_corners_left_right_top_whtie_bg"));
			register_protocol_bottom_layout.setBackgroundColor(0xffffffff);

		} else {
			register_protocol_top_layout.setBackgroundResource(MYResource
					.getIdByName(getApplication(), "drawable",
							"ariessdk_corners_right_top_whtie_bg"));
			register_protocol_bottom_layout.setBackgroundResource(MYResource
					.getIdByName(getApplication(), "drawable",
							"ariessdk_corners_right_bottom_white_bg"));
		}
		register_protocol_content_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"register_protocol_content_layout"));
		register_protocol_back_btn = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"register_protocol_back_btn"));
		register_protocol_content_tv = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"register_protocol_content_tv"));
		protocol_scroll_view = findViewById(MYResource
				.getIdByName(getApplication(), "id", "protocol_scroll_view"));
		register_protocol_back_btn.setOnClickListener(this);

	}

	/**
	 * 初始化重置密码界面
	 */
	private void initResetPw() {
		reset_pw_top_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "reset_pw_top_layout"));
		reset_pw_bottom_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "reset_pw_bottom_layout"));
		if (LogUtils.isScreenOrientationPortrait(this)) {
			reset_pw_top_layout.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_corners_left_right_top_whtie_bg"));
			reset_pw_bottom_layout.setBackgroundColor(0xffffffff);
		} else {
			reset_pw_top_layout.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_corners_right_top_whtie_bg"));
			reset_pw_bottom_layout.setBackgroundResource(MYResource
					.getIdByName(getApplication(), "drawable",
							"ariessdk_corners_right_bottom_white_bg"));
		}
		aries_reset_pw_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "aries_reset_pw_layout"));
		reset_pw_back_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "reset_pw_back_btn"));
		reset_pw_inform_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "reset_pw_inform_btn"));
		reset_pw_edit = findViewById(MYResource.getIdByName(
				getApplication(), "id", "reset_pw_edit"));
		// The change-password overlay's loading layout is found and positioned here rather than in
		// initSettingPw. Its top margin becomes 30 dip in portrait and -30 dip in landscape,
		// converted to pixels by LogUtils.dipToPx. requestUserPwModify shows it and
		// parseTaskResult hides it.
		aries_setting_pw_loading_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_setting_pw_loading_layout"));
		// 竖屏时加载层下移，横屏时上移
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) aries_setting_pw_loading_layout
				.getLayoutParams();
		if (LogUtils.isScreenOrientationPortrait(mContext)) {
			rl.setMargins(0, LogUtils.dipToPx(mContext, 30.0f), 0, 0);
		} else {
			rl.setMargins(0, LogUtils.dipToPx(mContext, -30.0f), 0, 0);
		}
		aries_setting_pw_loading_layout.setLayoutParams(rl);
		reset_pw_back_btn.setOnClickListener(this);
		reset_pw_inform_btn.setOnClickListener(this);
	}

	/**
	 * 初始化设置界面
	 */
	private void initSettingView() {
		aries_setting_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "aries_setting_layout"));
		aries_setting_scroll_view = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_setting_scroll_view"));
		activity_setting_back = findViewById(MYResource
				.getIdByName(getApplication(), "id", "activity_setting_back"));
		account_id_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "account_id_tv"));
		device_id_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "device_id_tv"));
		user_head_img = findViewById(MYResource.getIdByName(
				getApplication(), "id", "user_head_img"));
		user_nickname_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "user_nickname_tv"));
		user_sex_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "user_sex_tv"));
		group_head_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "group_head_layout"));
		group_account_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "group_account_layout"));
		group_nickname_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "group_nickname_layout"));
		group_sex_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "group_sex_layout"));
		reset_pw_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "reset_pw_layout"));
		aries_setting_loading_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_setting_loading_layout"));

		activity_setting_back.setOnClickListener(this);
		group_head_layout.setOnClickListener(this);
		group_account_layout.setOnClickListener(this);
		group_nickname_layout.setOnClickListener(this);
		group_sex_layout.setOnClickListener(this);
		reset_pw_layout.setOnClickListener(this);
		// Runs last because it writes into account_id_tv, device_id_tv, the nickname and sex
		// views, reset_pw_layout and user_head_img, all found above.
		setSettingMess(); // 设置用户信息值
	}

	/**
	 * Copies MelroRioUserMess into the settings screen. It is called at setup, each time the
	 * settings button opens the screen, and after a successful login or registration, so the
	 * screen shows the latest stored profile.
	 */
	private void setSettingMess() {
		// An empty username means no account login: the account row becomes a teal "log in now"
		// prompt and the change-password row is hidden. Otherwise the username is shown in dark
		// gray and the row returns.
		if (MelroRioUserMess.username == "") {
			account_id_tv.setText("立即登录");
			account_id_tv.setTextColor(Color.parseColor("#ff58c1ba"));
			reset_pw_layout.setVisibility(View.GONE);
		} else {
			account_id_tv.setText(MelroRioUserMess.username);
			account_id_tv.setTextColor(Color.parseColor("#ff333333"));
			reset_pw_layout.setVisibility(View.VISIBLE);
		}
		device_id_tv.setText(MelroRioUserMess.uid);
		user_nickname_tv.setText(MelroRioUserMess.nickname);
		// Example: sex "1" shows MAN and "0" shows WOMEN, while null, "" or "2" all show NOSEX,
		// because only the two flag values reach the inner branch.
		if (MelroRioUserMess.sex == null || MelroRioUserMess.sex.equals("")
				|| !(MelroRioUserMess.sex.equals("0") || MelroRioUserMess.sex
						.equals("1"))) {
			user_sex_tv.setText(NOSEX);
		} else {
			if (MelroRioUserMess.sex.equals("0")) {
				user_sex_tv.setText(WOMEN);
			} else if (MelroRioUserMess.sex.equals("1")) {
				user_sex_tv.setText(MAN);
			}
		}
		setHeadIcon();
	}

	private void initResetNickName() {
		aries_reset_nickname_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_reset_nickname_layout"));
		reset_nickname_back_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "reset_nickname_back_btn"));
		reset_nickname_inform_btn = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"reset_nickname_inform_btn"));
		reset_nickname_edit = findViewById(MYResource.getIdByName(
				getApplication(), "id", "reset_nickname_edit"));
		aries_reset_nickname_loading_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_reset_nickname_loading_layout"));
		reset_nickname_back_btn.setOnClickListener(this);
		reset_nickname_inform_btn.setOnClickListener(this);
	}

	private void initBindEmail() {
		aries_bind_email_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_bind_email_layout"));
		bind_email_back_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "bind_email_back_btn"));
		bind_email_inform_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "bind_email_inform_btn"));
		bind_email_edit = findViewById(MYResource.getIdByName(
				getApplication(), "id", "bind_email_edit"));
		aries_bind_email_loading_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_bind_email_loading_layout"));
		bind_email_back_btn.setOnClickListener(this);
		bind_email_inform_btn.setOnClickListener(this);
	}

	private void initSettingHeadIcon() {
		aries_setting_head_icon_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_setting_head_icon_layout"));
		head_icon_cancel_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "head_icon_cancel_tv"));
		frome_camera_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "frome_camera_tv"));
		frome_photo_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "frome_photo_tv"));
		head_icon_cancel_tv.setOnClickListener(this);
		frome_camera_tv.setOnClickListener(this);
		frome_photo_tv.setOnClickListener(this);
	}

	/**
	 * sex_layout is the sheet that onClick slides up when the sex row is tapped, and slides down
	 * before hiding aries_setting_sex_layout on cancel.
	 */
	private void initSettingSex() {
		aries_setting_sex_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_setting_sex_layout"));
		sex_layout = findViewById(MYResource.getIdByName(
				getApplication(), "id", "sex_layout"));
		aries_setting_sex_loading_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_setting_sex_loading_layout"));
		sex_cancel_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "sex_cancel_tv"));
		man_sex_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "man_sex_tv"));
		women_sex_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "women_sex_tv"));
		sex_cancel_tv.setOnClickListener(this);
		man_sex_tv.setOnClickListener(this);
		women_sex_tv.setOnClickListener(this);

	}

	private void initSettingPw() {
		aries_setting_pw_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "aries_setting_pw_layout"));
		setting_pw_back_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "setting_pw_back_btn"));
		old_pw_edit = findViewById(MYResource.getIdByName(
				getApplication(), "id", "old_pw_edit"));
		new_pw_edit = findViewById(MYResource.getIdByName(
				getApplication(), "id", "new_pw_edit"));
		again_new_pw_edit = findViewById(MYResource.getIdByName(
				getApplication(), "id", "again_new_pw_edit"));
		setting_pw_comfirm_button = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"setting_pw_comfirm_button"));
		setting_pw_back_btn.setOnClickListener(this);
		setting_pw_comfirm_button.setOnClickListener(this);
	}

	private void initSettingProtocol() {
		setting_protocol_content_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"setting_protocol_content_layout"));
		setting_protocol_back_btn = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"setting_protocol_back_btn"));
		setting_protocol_content_tv = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"setting_protocol_content_tv"));
		setting_protocol_scroll_view = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"setting_protocol_scroll_view"));
		setting_protocol_back_btn.setOnClickListener(this);

	}

	private void initReadEmail() {
		aries_read_email_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "aries_read_email_layout"));
		read_email_top_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "read_email_top_layout"));
		read_email_bottom_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"read_email_bottom_layout"));
		if (LogUtils.isScreenOrientationPortrait(this)) {
			read_email_top_layout.setBackgroundResource(MYResource
					.getIdByName(getApplication(), "drawable",
							"ariessdk_corners_left_right_top_whtie_bg"));
			read_email_bottom_layout.setBackgroundColor(0xffffffff);
		} else {
			read_email_top_layout.setBackgroundResource(MYResource
					.getIdByName(getApplication(), "drawable",
							"ariessdk_corners_right_top_whtie_bg"));
			read_email_bottom_layout.setBackgroundResource(MYResource
					.getIdByName(getApplication(), "drawable",
							"ariessdk_corners_right_bottom_white_bg"));
		}
		read_email_back_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "read_email_back_btn"));
		read_email_title_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "read_email_title_tv"));
		read_email_content_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "read_email_content_tv"));
		aries_read_email_loading_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_read_email_loading_layout"));
		read_email_back_btn.setOnClickListener(this);
	}

	private void initSendGmEmail() {
		aries_send_gm_email_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_send_gm_email_layout"));
		send_gm_email_top_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"send_gm_email_top_layout"));
		send_gm_email_bottom_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"send_gm_email_bottom_layout"));
		send_gm_email_back_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "send_gm_email_back_btn"));
		send_gm_email_inform_btn = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"send_gm_email_inform_btn"));
		send_gm_content_edit = findViewById(MYResource.getIdByName(
				getApplication(), "id", "send_gm_content_edit"));
		aries_send_gm_email_loading_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_send_gm_email_loading_layout"));
		send_gm_email_back_btn.setOnClickListener(this);
		send_gm_email_inform_btn.setOnClickListener(this);
	}

	/**
	 * Finds the main layout first, then calls the per-overlay init methods, then sets up logos,
	 * tabs, the bottom bar and the redeem overlay. It ends by choosing bottom-bar visibility from
	 * the login state. The views that setMainTab and onClick touch are found here or in the init
	 * methods it calls, so neither may run before it.
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		/**
		 * 主界面
		 */
		// 主界面关闭按钮
		main_layout_close_btn = findViewById(MYResource
				.getIdByName(getApplication(), "id", "main_layout_close_btn"));
		aries_login_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id", "aries_login_layout"));

		// 主整体布局
		main_layout_id = findViewById(MYResource.getIdByName(
				getApplication(), "id", "main_layout_id"));

		// 初始化用户登录界面
		initLogin();

		// 初始化用户注册界面
		initRegister();

		// 初始化注册协议界面
		initRegisterProtocol();

		// 初始化重置密码界面
		initResetPw();

		// 初始化设置界面
		initSettingView();

		// 初始化重置昵称界面
		initResetNickName();

		// 初始化绑定邮箱界面
		initBindEmail();

		// 初始化设置头像选择界面
		initSettingHeadIcon();

		// 初始化性别选择界面
		initSettingSex();

		// 重置密码
		initSettingPw();

		// 设置服务协议界面
		initSettingProtocol();

		// 阅读邮件功能界面
		initReadEmail();

		// 发送GM邮件界面
		initSendGmEmail();

		// 顶部公司logo图
		ariessdk_aries_login_logo_img = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"ariessdk_aries_login_logo_img"));
		ariessdk_register_protocol_logo_img = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"ariessdk_register_protocol_logo_img"));
		ariessdk_setting_protocol_logo_img = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"ariessdk_setting_protocol_logo_img"));
		// The login logo is hidden in both cases; only the two protocol logos follow
		// isShowLogoMes.
		if (MelroRioUserMess.isShowLogoMes) {
			ariessdk_aries_login_logo_img.setVisibility(View.GONE);
			ariessdk_register_protocol_logo_img.setVisibility(View.VISIBLE);
			ariessdk_setting_protocol_logo_img.setVisibility(View.VISIBLE);
		} else {
			ariessdk_aries_login_logo_img.setVisibility(View.GONE);
			ariessdk_register_protocol_logo_img.setVisibility(View.GONE);
			ariessdk_setting_protocol_logo_img.setVisibility(View.GONE);
		}

		ariessdk_viewpage_bottom = findViewById(MYResource
				.getIdByName(getApplication(), "id", "ariessdk_viewpage_bottom"));
		ariessdk_viewpage_top = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"ariessdk_viewpage_top"));

		// 四个tab试图布局
		aries_main_tab = findViewById(MYResource.getIdByName(
				getApplication(), "id", "aries_main_tab"));

		main_tab_0 = findViewById(MYResource.getIdByName(
				getApplication(), "id", "aries_main_tab_0"));
		main_tab_1 = findViewById(MYResource.getIdByName(
				getApplication(), "id", "aries_main_tab_1"));
		main_tab_2 = findViewById(MYResource.getIdByName(
				getApplication(), "id", "aries_main_tab_2"));
		main_tab_3 = findViewById(MYResource.getIdByName(
				getApplication(), "id", "aries_main_tab_3"));

		aries_tab_img_0 = findViewById(MYResource.getIdByName(
				getApplication(), "id", "aries_tab_img_0"));
		aries_tab_img_1 = findViewById(MYResource.getIdByName(
				getApplication(), "id", "aries_tab_img_1"));
		aries_tab_img_2 = findViewById(MYResource.getIdByName(
				getApplication(), "id", "aries_tab_img_2"));
		aries_tab_img_3 = findViewById(MYResource.getIdByName(
				getApplication(), "id", "aries_tab_img_3"));

		// Each listener carries the pager position its tab opens. The click itself only moves the
		// pager; setBottomTab is called from the page callback set in initViewPager.
		main_tab_0.setOnClickListener(new MyOnClickListener(0));
		main_tab_1.setOnClickListener(new MyOnClickListener(1));
		main_tab_2.setOnClickListener(new MyOnClickListener(2));
		main_tab_3.setOnClickListener(new MyOnClickListener(3));

		// 底部icon触发事件
		contact_us_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "contact_us_tv"));
		// Paint.setFlags replaces the whole flag set, which drops anti-aliasing, so
		// setAntiAlias(true) is applied again on the next line; the same pair repeats for the
		// other underlined links.
		contact_us_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		contact_us_tv.getPaint().setAntiAlias(true);
		user_id_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "user_id_tv"));
		login_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "login_tv"));
		login_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_tv.getPaint().setAntiAlias(true);

		ariessdk_setting_btn = findViewById(MYResource
				.getIdByName(getApplication(), "id", "ariessdk_setting_btn"));
		redeem_code_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "redeem_code_tv"));
		redeem_code_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		redeem_code_tv.getPaint().setAntiAlias(true);
		// 登录状态
		login_query_tips_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "login_query_tips_tv"));
		integral_shop_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "integral_shop_tv"));
		integral_shop_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		integral_shop_tv.getPaint().setAntiAlias(true);
		current_intergral_tv = findViewById(MYResource.getIdByName(
				getApplication(), "id", "current_intergral_tv"));

		/**
		 * 兑换码界面
		 */
		aries_redeem_code_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_redeem_code_layout"));
		redeem_code_top_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"redeem_code_top_layout"));
		redeem_code_bottom_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"redeem_code_bottom_layout"));
		aries_redeem_code_loading_layout = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"aries_redeem_code_loading_layout"));
		redeem_code_back_btn = findViewById(MYResource.getIdByName(
				getApplication(), "id", "redeem_code_back_btn"));
		redeem_code_inform_btn = findViewById(MYResource
				.getIdByName(getApplication(), "id",
						"redeem_code_inform_btn"));
		redeem_code_edit = findViewById(MYResource.getIdByName(
				getApplication(), "id", "redeem_code_edit"));

		/**
		 * 控件按钮设置
		 */
		main_layout_close_btn.setOnClickListener(this);
		contact_us_tv.setOnClickListener(this);
		login_tv.setOnClickListener(this);
		ariessdk_setting_btn.setOnClickListener(this);
		redeem_code_tv.setOnClickListener(this);
		integral_shop_tv.setOnClickListener(this);
		redeem_code_back_btn.setOnClickListener(this);
		redeem_code_inform_btn.setOnClickListener(this);
		login_query_tips_tv.setOnClickListener(this);
		// There are three bottom-bar states. Logged in with a username shows the settings button
		// and points. Logged in with an empty username shows the login link and tip but no points.
		// Not logged in also hides the points shop. parseLogin and parseRegister rebuild the first
		// state after success.
		if (MelroRioUserMess.isAriesLogin) {
			user_id_tv.setVisibility(View.VISIBLE);
			if (MelroRioUserMess.username != "") {
				ariessdk_setting_btn.setVisibility(View.VISIBLE);
				login_tv.setVisibility(View.GONE);
				login_query_tips_tv.setVisibility(View.GONE);
				current_intergral_tv.setVisibility(View.VISIBLE);
				current_intergral_tv.setText("您当前积分："
						+ MelroRioUserMess.userIntegral);
			} else {
				ariessdk_setting_btn.setVisibility(View.GONE);
				login_tv.setVisibility(View.VISIBLE);
				current_intergral_tv.setVisibility(View.GONE);
				login_query_tips_tv.setVisibility(View.VISIBLE);
			}
			user_id_tv.setText("设备ID: " + MelroRioUserMess.uid);
			integral_shop_tv.setVisibility(View.VISIBLE);
			integral_shop_tv.setText("");
		} else {
			user_id_tv.setVisibility(View.VISIBLE);
			login_tv.setVisibility(View.VISIBLE);
			user_id_tv.setText("设备ID: " + MelroRioUserMess.uid);
			ariessdk_setting_btn.setVisibility(View.GONE);
			login_query_tips_tv.setVisibility(View.VISIBLE);
			integral_shop_tv.setVisibility(View.GONE);
			current_intergral_tv.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化ViewPage
	 */
	private void initViewPager() {

		mPager = findViewById(MYResource.getIdByName(
				getApplication(), "id", "aries_main_viewpager"));
		fragmentsList = new ArrayList<Fragment>();

		// All four fragments are built with the same image options, even when the rank fragment is
		// then left out of the list.
		Fragment emailFragment = MelroRioEmailFragment.newInstance(options);
		Fragment noticeFragment = MelroRioNoticeFragment.newInstance(options);
		Fragment rankFragment = MelroRioRankFragment.newInstance(options);
		Fragment shareFragment = MelroRioShareFragment.newInstance(options);

		fragmentsList.add(emailFragment);
		fragmentsList.add(noticeFragment);

		// With rankRelation set to "norank", the list becomes email, notice, share and tab 2 is
		// hidden. Pager position 2 is then the share page, which is why setMainTab(2) highlights
		// tab 3 in that case. Tab 3's listener asks for position 3 and lands on position 2,
		// because ViewPager clamps the index to the last page.
		if (MelroRioSNS.rankRelation != "norank") {
			fragmentsList.add(rankFragment);
		} else {
			main_tab_2.setVisibility(View.GONE);
		}
		fragmentsList.add(shareFragment);

		// 给ViewPager设置适配器
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), mPager, fragmentsList);
		// 设置当前页面变化的监听器
		adapter.setOnExtraPageChangeListener(new MyFragmentPagerAdapter.OnExtraPageChangeListener() {

					// Keeps the static ShowPageIndex in step with the visible page, so that the
					// close button and the post-login setBottomTab call act on the current page.
					@Override
					public void onExtraPageSelected(int i) {

						ShowPageIndex = i;
						setBottomTab(i);
					}

				});

		// The caller picks the first screen with the "ShowPageIndex" extra, defaulting to 0. Zero
		// skips both calls below, leaving the pager on its first page and the tab visuals as the
		// layout defines them.
		ShowPageIndex = getIntent().getIntExtra("ShowPageIndex", 0);
		if (ShowPageIndex != 0) {
			// 4 is not a pager page: it opens the redeem overlay when logged in, or the login form
			// otherwise. ShowPageIndex stays 4, so a later setBottomTab(4) after login only hides
			// overlays, since no tab case matches.
			if (ShowPageIndex == 4) {
				if (MelroRioUserMess.isAriesLogin) {
					aries_redeem_code_layout.setVisibility(View.VISIBLE);
					if (LogUtils.isScreenOrientationPortrait(this)) {
						redeem_code_top_layout.setBackgroundResource(MYResource
								.getIdByName(getApplication(), "drawable",
										"ariessdk_corners_left_right_top_whtie_bg"));
						redeem_code_bottom_layout.setBackgroundColor(0xffffffff);
					} else {
						redeem_code_top_layout.setBackgroundResource(MYResource
								.getIdByName(getApplication(), "drawable",
										"ariessdk_corners_right_top_whtie_bg"));
						redeem_code_bottom_layout
								.setBackgroundResource(MYResource
										.getIdByName(getApplication(),
												"drawable",
												"ariessdk_corners_right_bottom_white_bg"));
					}
					aries_login_layout.setVisibility(View.GONE);
					login_back_btn.setVisibility(View.GONE);
					main_layout_id.setVisibility(View.GONE);

					redeem_code_edit.setText("");
				} else {
					login_scrollview_sv.scrollTo(0, 0);
					aries_login_layout.setVisibility(View.VISIBLE);
					account_login_email_edit.setText("");
					pw_login_passwd_edit.setText("");
					main_layout_id.setVisibility(View.GONE);
					login_back_btn.setVisibility(View.VISIBLE);
				}
			} else {
				// Other values go straight to the tab and the pager; with ranks disabled, 3
				// highlights tab 3 while the pager clamps to its last page, the share page.
				setBottomTab(ShowPageIndex);
				mPager.setCurrentItem(ShowPageIndex);
			}

		}

	}

	/**
	 * Left empty, so an intent sent to a running instance is ignored and getIntent() keeps
	 * returning the one that started it; a new ShowPageIndex extra has no effect then.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 切换到另一个tab
	 */
	public void setBottomTab(int index) {
		// Called by the pager callback and after login or registration; it only forwards to
		// setMainTab.
		setMainTab(index);
	}

	/**
	 * 底部选项卡切换
	 */
	private void setMainTab(int tabId) {
		// Every call first closes the GM mail, redeem, reset-password, register, register-protocol
		// and read-email overlays. It also hides the login back button, scrolls the login form to
		// the top and re-shows the login boxes that the register screen hides. A tabId outside 0–3
		// performs only this reset.
		login_back_btn.setVisibility(View.GONE);
		aries_send_gm_email_layout.setVisibility(View.GONE);
		aries_redeem_code_layout.setVisibility(View.GONE);
		aries_reset_pw_layout.setVisibility(View.GONE);
		aries_register_layout.setVisibility(View.GONE);
		register_protocol_content_layout.setVisibility(View.GONE);
		login_scrollview_sv.scrollTo(0, 0);
		account_login_email_edit.setVisibility(View.VISIBLE);
		pw_login_passwd_edit.setVisibility(View.VISIBLE);
		aries_read_email_layout.setVisibility(View.GONE);
		switch (tabId) {
		case 0:
			// The active tab gets a drawable rounded on its outer corner, chosen by orientation;
			// the other tabs get color 0, which is transparent.
			if (LogUtils.isScreenOrientationPortrait(this)) {
				main_tab_0.setBackgroundResource(MYResource.getIdByName(
						getApplication(), "drawable",
						"ariessdk_tab_corners_left_bottom_green_pressed_bg"));

			} else {
				main_tab_0.setBackgroundResource(MYResource.getIdByName(
						getApplication(), "drawable",
						"ariessdk_tab_corners_left_top_green_pressed_bg"));
			}
			main_tab_1.setBackgroundColor(0);
			main_tab_2.setBackgroundColor(0);
			main_tab_3.setBackgroundColor(0);

			aries_tab_img_0.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_main_email_icon_pressed"));
			aries_tab_img_1.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_main_gift_icon_default"));
			aries_tab_img_2.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_main_ranking_icon_default"));
			aries_tab_img_3.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_main_mess_icon_default"));

			aries_login_layout.setVisibility(View.GONE);
			main_layout_id.setVisibility(View.VISIBLE);
			break;
		case 1:
			main_tab_0.setBackgroundColor(0);
			main_tab_1.setBackgroundColor(Color.parseColor("#ff58c1ba"));
			main_tab_2.setBackgroundColor(0);
			main_tab_3.setBackgroundColor(0);

			aries_tab_img_0.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_main_email_icon_default"));
			aries_tab_img_1.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_main_gift_icon_pressed"));
			aries_tab_img_2.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_main_ranking_icon_default"));
			aries_tab_img_3.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_main_mess_icon_default"));
			aries_login_layout.setVisibility(View.GONE);
			main_layout_id.setVisibility(View.VISIBLE);
			break;
		case 2:
			// When ranks are off, position 2 holds the share page, so this branch hides tab 2 and
			// highlights tab 3 exactly as case 3 does.
			if (MelroRioSNS.rankRelation != "norank") {
				main_tab_0.setBackgroundColor(0);
				main_tab_1.setBackgroundColor(0);
				main_tab_2.setBackgroundColor(Color.parseColor("#ff58c1ba"));
				main_tab_3.setBackgroundColor(0);

				aries_tab_img_0.setBackgroundResource(MYResource.getIdByName(
						getApplication(), "drawable",
						"ariessdk_main_email_icon_default"));
				aries_tab_img_1.setBackgroundResource(MYResource.getIdByName(
						getApplication(), "drawable",
						"ariessdk_main_gift_icon_default"));
				aries_tab_img_2.setBackgroundResource(MYResource.getIdByName(
						getApplication(), "drawable",
						"ariessdk_main_ranking_icon_pressed"));
				aries_tab_img_3.setBackgroundResource(MYResource.getIdByName(
						getApplication(), "drawable",
						"ariessdk_main_mess_icon_default"));
				aries_login_layout.setVisibility(View.GONE);
				main_layout_id.setVisibility(View.VISIBLE);
			} else {
				main_tab_0.setBackgroundColor(0);
				main_tab_1.setBackgroundColor(0);
				main_tab_2.setBackgroundColor(0);
				main_tab_2.setVisibility(View.GONE);

				if (LogUtils.isScreenOrientationPortrait(this)) {
					main_tab_3.setBackgroundResource(MYResource
							.getIdByName(getApplication(), "drawable",
									"ariessdk_tab_corners_right_bottom_green_pressed_bg"));

				} else {
					main_tab_3.setBackgroundResource(MYResource
							.getIdByName(getApplication(), "drawable",
									"ariessdk_tab_corners_left_bottom_green_pressed_bg"));
				}

				aries_tab_img_0.setBackgroundResource(MYResource.getIdByName(
						getApplication(), "drawable",
						"ariessdk_main_email_icon_default"));
				aries_tab_img_1.setBackgroundResource(MYResource.getIdByName(
						getApplication(), "drawable",
						"ariessdk_main_gift_icon_default"));
				aries_tab_img_2.setBackgroundResource(MYResource.getIdByName(
						getApplication(), "drawable",
						"ariessdk_main_ranking_icon_default"));
				aries_tab_img_3.setBackgroundResource(MYResource.getIdByName(
						getApplication(), "drawable",
						"ariessdk_main_mess_icon_pressed"));
				aries_login_layout.setVisibility(View.GONE);
				main_layout_id.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			main_tab_0.setBackgroundColor(0);
			main_tab_1.setBackgroundColor(0);
			main_tab_2.setBackgroundColor(0);
			if (LogUtils.isScreenOrientationPortrait(this)) {
				main_tab_3.setBackgroundResource(MYResource
						.getIdByName(getApplication(), "drawable",
								"ariessdk_tab_corners_right_bottom_green_pressed_bg"));

			} else {
				main_tab_3.setBackgroundResource(MYResource
						.getIdByName(getApplication(), "drawable",
								"ariessdk_tab_corners_left_bottom_green_pressed_bg"));
			}

			aries_tab_img_0.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_main_email_icon_default"));
			aries_tab_img_1.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_main_gift_icon_default"));
			aries_tab_img_2.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_main_ranking_icon_default"));
			aries_tab_img_3.setBackgroundResource(MYResource.getIdByName(
					getApplication(), "drawable",
					"ariessdk_main_mess_icon_pressed"));
			aries_login_layout.setVisibility(View.GONE);
			main_layout_id.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The pager position this tab opens, fixed at construction.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Passing false switches pages without the smooth-scroll animation.
			mPager.setCurrentItem(index, false);
		}

	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Forwards the selected position to setMainTab; scroll progress and scroll-state changes
		 * are ignored.
		 */
		@Override
		public void onPageSelected(int position) {
			setMainTab(position);

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * onResume, onPause and onDestroy only call the superclass.
	 */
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
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to exit(). The method returns false for every key and does not call
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 检测到后退键时
			exit();
		}
		return false;
	}

	/**
	 * 按两次后退键关闭界面
	 */
	public void exit() {
		// Example: the first Back shows the toast and schedules the reset at 2000 ms. A second
		// Back at 1.5 s finds isExit true and finishes; one at 2.5 s finds it cleared and starts
		// over.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再次点击返回键切换到游戏", Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}

	/**
	 * 初始化UniversalImage加载图片
	 */
	private void initImageLoader() {
		// Configures the shared ImageLoader singleton with default settings before any fragment or
		// setHeadIcon asks it for an image. The options show the default head drawable for an
		// empty URI or a failed load, and cache in memory and on disk.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						MYResource.getIdByName(getApplication(), "drawable",
								"ariessdk_default_user_head"))
				.showImageOnFail(
						MYResource.getIdByName(getApplication(), "drawable",
								"ariessdk_default_user_head")).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20)).displayer(new SimpleBitmapDisplayer()).build();

	}

	/**
	 * One chain of id checks handles every registered view. Some branches also test overlay
	 * visibility; when that extra test fails, the later ids do not match either, so the click is
	 * dropped.
	 */
	@Override
	public void onClick(View v) {
		// Opens GM mail only when neither the redeem overlay nor the read-email overlay is open;
		// for example, tapping "contact us" while the redeem overlay shows does nothing.
		if (v.getId() == contact_us_tv.getId()
				&& aries_redeem_code_layout.getVisibility() == View.GONE
				&& aries_read_email_layout.getVisibility() == View.GONE) { // 联系我们
			aries_send_gm_email_layout.setVisibility(View.VISIBLE);
			if (LogUtils.isScreenOrientationPortrait(this)) {
				send_gm_email_top_layout.setBackgroundResource(MYResource
						.getIdByName(getApplication(), "drawable",
								"ariessdk_corners_left_right_top_whtie_bg"));
				send_gm_email_bottom_layout.setBackgroundColor(0xffffffff);
			} else {
				send_gm_email_top_layout.setBackgroundResource(MYResource
						.getIdByName(getApplication(), "drawable",
								"ariessdk_corners_right_top_whtie_bg"));
				send_gm_email_bottom_layout.setBackgroundResource(MYResource
						.getIdByName(getApplication(), "drawable",
								"ariessdk_corners_right_bottom_white_bg"));
			}
			// The mail box starts empty each time the overlay opens.
			send_gm_content_edit.setText("");

		} else if (v.getId() == login_tv.getId()) { // 立即登录
			login_scrollview_sv.scrollTo(0, 0);
			aries_login_layout.setVisibility(View.VISIBLE);
			account_login_email_edit.setText("");
			pw_login_passwd_edit.setText("");
			main_layout_id.setVisibility(View.GONE);
			login_back_btn.setVisibility(View.VISIBLE);
		} else if (v.getId() == ariessdk_setting_btn.getId()) {// 设置
			setSettingMess();
			aries_setting_layout.setVisibility(View.VISIBLE);
			aries_setting_scroll_view.scrollTo(0, 0);
		} else if (v.getId() == redeem_code_tv.getId()
				&& aries_send_gm_email_layout.getVisibility() == View.GONE) { // 兑换码
			// Redeem codes need isAriesLogin. Without it, the same login form as the login link
			// opens, with cleared boxes and a back button.
			if (MelroRioUserMess.isAriesLogin) {
				aries_redeem_code_layout.setVisibility(View.VISIBLE);
				if (LogUtils.isScreenOrientationPortrait(this)) {
					redeem_code_top_layout.setBackgroundResource(MYResource
							.getIdByName(getApplication(), "drawable",
									"ariessdk_corners_left_right_top_whtie_bg"));
					redeem_code_bottom_layout.setBackgroundColor(0xffffffff);
				} else {
					redeem_code_top_layout.setBackgroundResource(MYResource
							.getIdByName(getApplication(), "drawable",
									"ariessdk_corners_right_top_whtie_bg"));
					redeem_code_bottom_layout.setBackgroundResource(MYResource
							.getIdByName(getApplication(), "drawable",
									"ariessdk_corners_right_bottom_white_bg"));
				}
				aries_login_layout.setVisibility(View.GONE);
				login_back_btn.setVisibility(View.GONE);
				main_layout_id.setVisibility(View.GONE);

				redeem_code_edit.setText("");
			} else {
				login_scrollview_sv.scrollTo(0, 0);
				aries_login_layout.setVisibility(View.VISIBLE);
				account_login_email_edit.setText("");
				pw_login_passwd_edit.setText("");
				main_layout_id.setVisibility(View.GONE);
				login_back_btn.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == login_query_tips_tv.getId()) { // 登录提示
			aries_login_layout.setVisibility(View.VISIBLE);
			account_login_email_edit.setText("");
			pw_login_passwd_edit.setText("");
			main_layout_id.setVisibility(View.GONE);
			login_back_btn.setVisibility(View.VISIBLE);
		} else if (v.getId() == integral_shop_tv.getId()) { // 积分商城：不做处理

		} else if (v.getId() == login_back_btn.getId()) { // 登录返回
			aries_login_layout.setVisibility(View.GONE);
			main_layout_id.setVisibility(View.VISIBLE);
			login_back_btn.setVisibility(View.GONE);
			aries_redeem_code_layout.setVisibility(View.GONE);
		} else if (v.getId() == pw_login_comfirm_button.getId()) { // 登录
																	// 界面确定按钮
			userName = account_login_email_edit.getText().toString();
			String pw = pw_login_passwd_edit.getText().toString();
			String tips_text = "";
			boolean isTips = false;
			// Checks run in order and the first failure sets the tip: empty email, then bad
			// format, then empty password. Unlike registration, the login password is neither
			// trimmed nor length-checked.
			if (userName == null || userName.equals("")) {
				isTips = true;
				tips_text = "请输入邮箱地址";
			} else {
				if (!LogUtils.isEmail(userName)) {
					isTips = true;
					tips_text = "请输入正确的邮箱格式";
				} else {
					if (pw == null || pw.equals("")) {
						isTips = true;
						tips_text = "请输入密码";
					}
				}
			}
			if (isTips) {
				LogUtils.showSingleToast(this, tips_text);
			} else {

				// requestUserLoginPost shows the loading layout only if the task is queued;
				// parseLogin hides it.
				requestUserLoginPost(this, userName, pw);
				LogUtils.hideKeyBoard(this);
			}
		} else if (v.getId() == register_enter_btn.getId()) { // 注册
																// 界面跳转 按钮
			account_login_email_edit.setVisibility(View.GONE);
			// The register overlay sits over the login form, so the login boxes are hidden here.
			// The register back button, parseRegister and setMainTab make them visible again.
			pw_login_passwd_edit.setVisibility(View.GONE);
			aries_register_layout.setVisibility(View.VISIBLE);
			account_register_email_edit.setText("");
			pw_register_passwd_edit.setText("");
			again_pw_register_passwd_edit.setText("");
		} else if (v.getId() == pw_register_comfirm_button.getId()) { // 注册
																		// 界面确定按钮
			userName = account_register_email_edit.getText().toString();
			String pw = pw_register_passwd_edit.getText().toString();
			String again_pw = again_pw_register_passwd_edit.getText()
					.toString();
			String tips_text = "";
			boolean isTips = false;

			if (userName == null || userName.equals("")) {
				isTips = true;
				tips_text = "请输入邮箱地址";
			} else {
				if (!LogUtils.isEmail(userName)) {
					isTips = true;
					tips_text = "请输入正确的邮箱格式";
				} else {
					if (pw == null || pw.equals("")) {
						isTips = true;
						tips_text = "请输入密码";
					} else {
						if (again_pw == null || again_pw.trim().equals("")) {
							isTips = true;
							tips_text = "请重复输入密码";
						} else {
							// Lengths use the raw text, so spaces count. Example: "abc12" twice
							// fails with the six-character tip, while "abc123" and "abc124" pass
							// the length check and fail the match check.
							if (pw.length() < 6 || again_pw.length() < 6) {
								isTips = true;
								tips_text = "密码不能少于六位";
							} else {
								if (!pw.equals(again_pw)) {
									isTips = true;
									tips_text = "两次密码输入不一致";
								}
							}
						}
					}
				}
			}

			if (isTips) {
				LogUtils.showSingleToast(this, tips_text);
			} else {
				requestRegisterPost(this, userName, pw);
				LogUtils.hideKeyBoard(this);
			}
		} else if (v.getId() == register_back_btn.getId()) { // 注册 界面返回 按钮
			aries_login_layout.setVisibility(View.VISIBLE);
			account_login_email_edit.setText("");
			pw_login_passwd_edit.setText("");
			main_layout_id.setVisibility(View.GONE);
			login_back_btn.setVisibility(View.VISIBLE);
			account_login_email_edit.setVisibility(View.VISIBLE);
			pw_login_passwd_edit.setVisibility(View.VISIBLE);
			aries_register_layout.setVisibility(View.GONE);
		}else if (v.getId() == redeem_code_back_btn.getId()) { // 兑换码返回 按钮
			aries_redeem_code_layout.setVisibility(View.GONE);
			aries_login_layout.setVisibility(View.GONE);
			login_back_btn.setVisibility(View.GONE);
			main_layout_id.setVisibility(View.VISIBLE);
		} else if (v.getId() == redeem_code_inform_btn.getId()) { // 兑换码确定按钮
			String myRedeemCode = redeem_code_edit.getText().toString();
			String tips_text = "";
			boolean isTips = false;
			// A blank or all-space code stops with a tip; otherwise the untrimmed text is sent.
			if (myRedeemCode == null || myRedeemCode.trim().equals("")) {
				isTips = true;
				tips_text = "请输入兑换码";
			}
			if (isTips) {
				LogUtils.showSingleToast(this, tips_text);
			} else {
				LogUtils.hideKeyBoard(this);
				requestRedeemCode(this, myRedeemCode);
			}
		} else if (v.getId() == reset_pw_back_btn.getId()) { // 重置密码界面 返回按钮
			account_login_email_edit.setVisibility(View.VISIBLE);
			pw_login_passwd_edit.setVisibility(View.VISIBLE);
			aries_reset_pw_layout.setVisibility(View.GONE);
		} else if (v.getId() == reset_pw_inform_btn.getId()) { // 重置密码界面 确定按钮
		} else if (v.getId() == main_layout_close_btn.getId()) { // 主界面关闭按钮
			// finish() does not end this method, so the lines after it still run. They drop the
			// systemActivityService URL for page 1, or the systemRecommendService URL for page 3,
			// from DownloadTaskManager's download list.
			finish();

			if (ShowPageIndex == 1) {
				DownloadTaskManager
						.getInstance(instance)
						.getDownloadList()
						.remove(MelroRioHttpParams.COMMON_URL
								+ "systemActivityService");
			} else if (ShowPageIndex == 3) {
				DownloadTaskManager
						.getInstance(instance)
						.getDownloadList()
						.remove(MelroRioHttpParams.COMMON_URL
								+ "systemRecommendService");
			}
		} else if (v.getId() == activity_setting_back.getId()) { //设置返回按钮
			// Ignored while the sex sheet is open, so the sheet's own cancel has to close it
			// first.
			if (aries_setting_sex_layout.getVisibility() != View.VISIBLE) {
				aries_setting_layout.setVisibility(View.GONE);
			}
		} else if (v.getId() == group_head_layout.getId()) { // 头像选择界面
			// Without a username, the avatar row closes settings and opens the login form instead
			// of the picker. The account row below does the same, but does nothing when logged in.
			if (MelroRioUserMess.username == "") {
				aries_setting_layout.setVisibility(View.GONE);
				aries_login_layout.setVisibility(View.VISIBLE);
				account_login_email_edit.setText("");
				pw_login_passwd_edit.setText("");
				main_layout_id.setVisibility(View.GONE);
				login_back_btn.setVisibility(View.VISIBLE);
			} else {
				aries_setting_head_icon_layout.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == group_account_layout.getId()) {
			if (MelroRioUserMess.username == "") {
				aries_setting_layout.setVisibility(View.GONE);
				aries_login_layout.setVisibility(View.VISIBLE);
				account_login_email_edit.setText("");
				pw_login_passwd_edit.setText("");
				main_layout_id.setVisibility(View.GONE);
				login_back_btn.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == group_nickname_layout.getId()) { // 昵称选择界面
			// The nickname editor always opens empty.
			aries_reset_nickname_layout.setVisibility(View.VISIBLE);
			reset_nickname_edit.setText("");
		} else if (v.getId() == group_sex_layout.getId()) { // 性别选择界面
			aries_setting_sex_layout.setVisibility(View.VISIBLE);
			// Slides sex_layout up from one own height below to its resting place in 200 ms.
			TranslateAnimation an = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			an.setDuration(200);
			sex_layout.startAnimation(an);
		} else if (v.getId() == reset_pw_layout.getId()) { // 修改密码
			// The password editor opens with all three boxes cleared.
			aries_setting_pw_layout.setVisibility(View.VISIBLE);
			old_pw_edit.setText("");
			new_pw_edit.setText("");
			again_new_pw_edit.setText("");
		} else if (v.getId() == setting_protocol_back_btn.getId()) { // 设置界面 服务协议
																	// 返回按钮
			setting_protocol_content_layout.setVisibility(View.GONE);
		} else if (v.getId() == reset_nickname_back_btn.getId()) { // 输入昵称界面 返回按钮
			aries_reset_nickname_layout.setVisibility(View.GONE);
		} else if (v.getId() == reset_nickname_inform_btn.getId()) { // 输入昵称界面 确定按钮
			myNickName = reset_nickname_edit.getText().toString();
			String tips_text = "";
			boolean isTips = false;
			if (myNickName == null || myNickName.equals("")) {
				isTips = true;
				tips_text = "昵称不能为空";
			}
			if (isTips) {
				LogUtils.showSingleToast(this, tips_text);
			} else {
				requestSelect = NICKNAME;
				aries_reset_nickname_loading_layout.setVisibility(View.VISIBLE);
				// Sends the stored sex and bound email unchanged, so only the nickname differs;
				// parseSetNickName commits the new name locally only on success.
				requestUserMessSetting(this, myNickName, MelroRioUserMess.sex,
						MelroRioUserMess.bindMail);
				LogUtils.hideKeyBoard(this);
			}
		} else if (v.getId() == bind_email_back_btn.getId()) { // 绑定邮箱界面 返回按钮
			aries_bind_email_layout.setVisibility(View.GONE);
		} else if (v.getId() == bind_email_inform_btn.getId()) { // 绑定邮箱界面 确定按钮
			myBindEmail = bind_email_edit.getText().toString();
			String tips_text = "";
			boolean isTips = false;
			if (myBindEmail == null || myBindEmail.equals("")) {
				isTips = true;
				tips_text = "请输入邮箱地址";
			} else {
				if (!LogUtils.isEmail(myBindEmail)) {
					isTips = true;
					tips_text = "请输入正确的邮箱格式";
				}
			}
			if (isTips) {
				LogUtils.showSingleToast(this, tips_text);
			} else {
				requestSelect = BINDEMAIL;
				aries_bind_email_loading_layout.setVisibility(View.VISIBLE);
				requestUserMessSetting(this, MelroRioUserMess.nickname,
						MelroRioUserMess.sex, myBindEmail);
				LogUtils.hideKeyBoard(this);
			}
		} else if (v.getId() == head_icon_cancel_tv.getId()) { // 头像选择界面 取消按钮
			aries_setting_head_icon_layout.setVisibility(View.GONE);
		} else if (v.getId() == frome_camera_tv.getId()) { // 头像选择界面 相机获取图片
			// The picker closes before the camera screen starts; the capture comes back through
			// onActivityResult.
			aries_setting_head_icon_layout.setVisibility(View.GONE);
			getImageFromCamera();
		} else if (v.getId() == frome_photo_tv.getId()) { // 头像选择界面 图库获取图片
			aries_setting_head_icon_layout.setVisibility(View.GONE);
			getImageFromPhoto();
		} else if (v.getId() == man_sex_tv.getId()) { // 性别为男
			// The choice is staged in mySexFlag and mySex and then sent; MelroRioUserMess.sex
			// changes only when parseSetNickName sees success.
			mySexFlag = MAN_FLAG;
			mySex = MAN;
			requestSelect = SEX;
			aries_setting_sex_loading_layout.setVisibility(View.VISIBLE);
			requestUserMessSetting(this, MelroRioUserMess.nickname, MAN_FLAG,
					MelroRioUserMess.bindMail);
		} else if (v.getId() == women_sex_tv.getId()) { // 性别为女
			mySexFlag = WOMEN_FLAG;
			mySex = WOMEN;
			requestSelect = SEX;
			aries_setting_sex_loading_layout.setVisibility(View.VISIBLE);
			requestUserMessSetting(this, MelroRioUserMess.nickname, WOMEN_FLAG,
					MelroRioUserMess.bindMail);
		} else if (v.getId() == sex_cancel_tv.getId()) { // 性别选择界面 取消按钮
			// Slides the sheet down by its own height over 200 ms. The overlay is hidden in
			// onAnimationEnd so that the slide stays visible.
			TranslateAnimation an = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			an.setDuration(200);
			an.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					aries_setting_sex_layout.setVisibility(View.GONE);
				}
			});
			sex_layout.startAnimation(an);

		} else if (v.getId() == setting_pw_back_btn.getId()) { // 设置密码界面 返回按钮
			aries_setting_pw_layout.setVisibility(View.GONE);
		} else if (v.getId() == setting_pw_comfirm_button.getId()) { // 设置密码界面 确定按钮
			String oldPw = old_pw_edit.getText().toString();
			String newPw = new_pw_edit.getText().toString();
			String again_newPw = again_new_pw_edit.getText().toString();
			String tips_text = "";
			boolean isTips = false;
			// Order of checks: all three boxes filled, then lengths, then the match, then old
			// differs from new; the first failure sets the tip.
			if (oldPw == null || oldPw.trim().equals("")) {
				isTips = true;
				tips_text = "请输入旧密码";
			} else {
				if (newPw == null || newPw.trim().equals("")) {
					isTips = true;
					tips_text = "请输入新密码";
				} else {
					if (again_newPw == null || again_newPw.trim().equals("")) {
						isTips = true;
						tips_text = "请输入确认新密码";
					} else {
						// Old and new are trimmed before the length check, but the confirmation is
						// not. Example: old "abc12 " trims to five characters and fails; new
						// "abc123" with confirmation "abc123 " passes the lengths but fails the
						// match.
						if (oldPw.trim().length() < 6 || newPw.trim().length() < 6
								|| again_newPw.length() < 6) {
							isTips = true;
							tips_text = "密码不能少于六位";
						} else {
							if (!(again_newPw.equals(newPw))) {
								isTips = true;
								tips_text = "两次输入的新密码不一致";
							} else {
								if (oldPw.equals(newPw)) {
									isTips = true;
									tips_text = "新密码不能与旧密码相同";
								}
							}
						}
					}
				}
			}
			if (isTips) {
				LogUtils.showSingleToast(this, tips_text);
			} else {
				requestUserPwModify(this, oldPw, newPw);
				LogUtils.hideKeyBoard(this);
			}
		} else if (v.getId() == read_email_back_btn.getId()) { // 阅读邮件
																// 界面返回按钮
			aries_read_email_layout.setVisibility(View.GONE);
		} else if (v.getId() == send_gm_email_back_btn.getId()) { // GM邮件界面 返回按钮
			// Backing out also clears the typed mail.
			send_gm_content_edit.setText("");
			aries_send_gm_email_layout.setVisibility(View.GONE);
		} else if (v.getId() == send_gm_email_inform_btn.getId()) { // GM邮件界面 确定按钮
			String gmEmailContent = send_gm_content_edit.getText().toString();
			String tips_text = "";
			boolean isTips = false;
			// Content must have at least 10 characters after trimming; for example, "  hello  "
			// trims to 5 and is refused. The untrimmed text is what gets sent.
			if (gmEmailContent == null || gmEmailContent.trim().equals("")) {
				isTips = true;
				tips_text = "要发送的GM邮件不能为空";
			} else {
				if (gmEmailContent.trim().length() < 10) {
					isTips = true;
					tips_text = "邮件内容不能少于10个字";
				}
			}
			if (isTips) {
				// Uses a plain long Toast rather than LogUtils.showSingleToast, which the other
				// forms use.
				Toast.makeText(this, tips_text, Toast.LENGTH_LONG).show();
			} else {
				requestSendGmEmail(this, gmEmailContent);
				LogUtils.hideKeyBoard(this);
			}
		}
	}

	/**
	 * 从相册中获取图片
	 */
	private void getImageFromPhoto() {
		// Picks from the external image store. The result comes back with PHOTO_ZOOM, and its data
		// URI goes to the crop step.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent, PHOTO_ZOOM);
	}

	/**
	 * 从拍照中获取图片
	 */
	private void getImageFromCamera() {
		// The capture is written to IMAGE_PATH_NAME rather than returned in the result, so
		// onActivityResult reads that file for PHOTO_GRAPH.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
				.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_PATH_NAME)));

		intent.putExtra("android.intent.extra.screenOrientation", 2);
		startActivityForResult(intent, PHOTO_GRAPH);
	}

	/**
	 * 登录、拍照、相册、裁剪后返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Flow: camera (1) or gallery (2), then startPhotoZoom, then crop (3), then
		// handleResultFromPhotoZoom. PHOTO_GRAPH also carries the two login result codes, which
		// are tested first.
		LogUtils.log("requestCode", "" + requestCode);
		LogUtils.log("resultCode", "" + resultCode);
		if (resultCode == NONE)
			return;
		if (requestCode == PHOTO_GRAPH && resultCode == LOGIN_SUCCESS) {
			handleLoginSuccess();
		} else if (requestCode == PHOTO_GRAPH && resultCode == LOGIN_CANCEL) {
			handleLoginCancel();
		} else {
			// The camera branch sits outside the data check because the capture is read from the
			// file, not from the returned intent.
			if (requestCode == PHOTO_GRAPH) {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/" + IMAGE_PATH_NAME);
				handleResultFromCamera(file);
			}
			// With no returned intent, the gallery and crop steps are skipped.
			if (data != null) {
				if (requestCode == PHOTO_ZOOM) {
					handleResultFromPhoto(data.getData());
				}
				if (requestCode == PHOTO_RESULT) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = (Bitmap) extras.getParcelable("data");
						handleResultFromPhotoZoom(photo);
					}
				}
				// The superclass is called only when data is non-null.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 获得 资源文件 图片
	 * 
	 * @param act
	 *            Activity
	 * @param photoId
	 *            int
	 * @return Bitmap 拷贝的 位图对象
	 */
	public static Bitmap getBitmapFromResources(Activity act,int photoId)
	{

		// Decodes a drawable resource into a Bitmap; BitmapFactory returns null if the resource
		// cannot be decoded.
		Resources res =act.getResources();
		return BitmapFactory.decodeResource(res, photoId);
	}

	/**
	 * 裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {
		 // Requests a square crop scaled to 300 × 300. With return-data set, the bitmap itself
		 // comes back in the result extras under "data", which onActivityResult reads for
		 // PHOTO_RESULT.
		 Intent intent = new Intent("com.android.camera.action.CROP");   
	        intent.setDataAndType(uri, "image/*");
	        intent.putExtra("crop", "true");    
	        intent.putExtra("aspectX", 1);    
	        intent.putExtra("aspectY", 1);    
	        intent.putExtra("outputX", 300);    
	        intent.putExtra("outputY", 300);
	        intent.putExtra("scale",true);
	        intent.putExtra("return-data", true);    
		
		startActivityForResult(intent, PHOTO_RESULT);
	}
	
	protected String createImagePathName() {
		// Builds the upload name as "flb_", then year, month and day, then two-digit hour, minute
		// and second, then the millisecond. Month (made 1-based) and day are not padded, and pad
		// only reaches two digits, so lengths vary: hour 9, minute 7, second 3 and millisecond 45
		// give "090703" then "45", while millisecond 123 gives "123".
		String usercode = "flb";
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR); // 获取当前年份
		int mMonth = c.get(Calendar.MONTH);// 获取当前月份
		int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		int mHour = c.get(Calendar.HOUR_OF_DAY);// 时
		int mMinute = c.get(Calendar.MINUTE);// 分
		int mSecond = c.get(Calendar.SECOND);// 秒
		int mMillisecond = c.get(Calendar.MILLISECOND);// 毫秒
		String name = usercode + "_" + mYear + (mMonth + 1) + mDay + pad(mHour)
				+ pad(mMinute) + pad(mSecond) + pad(mMillisecond) + ".png";
		return name;
	}

	/**
	 * Left-pads 0–9 to two digits; 10 and above stay as they are, so 123 stays "123".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Camera and gallery both lead to the same crop step; the camera file is passed as a file URI.
	 */
	protected void handleResultFromCamera(File file) {
		startPhotoZoom(Uri.fromFile(file));
	}

	protected void handleResultFromPhoto(Uri uri) {
		startPhotoZoom(uri);
	}

	protected void handleResultFromPhotoZoom(Bitmap photo) {
		// Shows the settings loading layout, which mUploadCallBack hides on success or failure.
		aries_setting_loading_layout.setVisibility(View.VISIBLE);
		String userParam = "uid=" + MelroRioUserMess.uid + "&username="
				+ MelroRioUserMess.username;
		// The uid and username pair is passed through LogUtils.getEncryptedDESData and sent as the
		// sid query value, along with o_type=json.
		userParam = "?sid=" + LogUtils.getEncryptedDESData(userParam, true)
				+ "&o_type=json";
		
		// Runs the upload with the cropped bitmap and a fresh name from createImagePathName;
		// results arrive in mUploadCallBack.
		new UploadTaskNew(this , mUploadCallBack,userParam ).execute(photo,createImagePathName());
	}
	
	/**
	 * Empty hooks reached from onActivityResult for the two login result codes.
	 */
	protected void handleLoginSuccess() {
	}

	protected void handleLoginCancel() {
	}

	/**
	 * Resolves a content URI to a file by querying its DATA column and reading the first row;
	 * managedQuery ties the cursor to this activity's lifecycle.
	 */
	protected File Uri2File(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		File file = new File(img_path);
		return file;
	}

	protected int calculateImageViewHeightDIP(int width) {
		// Scales a 640-wide design height of 400 px to the given width, rounding the ratio to two
		// decimals, then converts to dip. Example: width 1080 gives 1.6875, formatted as "1.69";
		// 1.69 × 400 rounds to 676 px; at density 3.0 that is 676 / 3 + 0.5 = 225.8, truncated to
		// 225.
		DecimalFormat df = new DecimalFormat("0.00");
		float size = Float.valueOf(df.format((float) width / 640));
		return px2dip(this, Math.round(400 * size));
	}

	protected int calculateImageViewHeightDIPForSubject(int width) {
		// Same scaling with a design height of 290 px: width 1080 gives 1.69 × 290 = 490 px, which
		// at density 3.0 is 163 dip.
		DecimalFormat df = new DecimalFormat("0.00");
		float size = Float.valueOf(df.format((float) width / 640));
		return px2dip(this, Math.round(290 * size));
	}


	protected int dip2px(Context context, float dipValue) {
		// Adding 0.5 before the int cast rounds to nearest for positive values: 15 dip at density
		// 1.5 is 22.5 + 0.5 = 23.0, giving 23.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	public static int px2dip(Context context, float pxValue) {
		// Inverse conversion with the same rounding: 90 px at density 3.0 is 30 + 0.5, giving 30.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 在主线程中按请求类型解析返回结果
	 */
	private Handler mHandler = new Handler() {
		// Created on the main thread, so the parse methods run there whatever thread
		// downloadTaskUpdate was called on. Codes 1–6 come from downloadTaskUpdate; code 0, sent
		// for an unknown URL, matches no case and is dropped.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				parseSetNickName(taskResult);
				break;
			case 2:
				parseTaskResult(taskResult, "密码修改成功");
				break;
			case 3:
				parseTaskResult(taskResult, "发送成功");
				break;
			case 4:
				parseLogin(taskResult);
				break;
			case 5:
				parseRegister(taskResult);
				break;
			case 6:
				parseRedeemCodeResult(taskResult);
				break;
			}
		}
	};

	/*
	 * 设置头像
	 */
	private void setHeadIcon() {
		// A null or blank URL shows the bundled default head. Otherwise ImageLoader loads the URL
		// with options, which fall back to the same drawable on failure.
		if (MelroRioUserMess.headIconUrl == null
				|| MelroRioUserMess.headIconUrl.trim().equals("")) {
			user_head_img.setImageResource(MYResource
					.getIdByName(this, "drawable", "ariessdk_default_user_head"));
		} else {
			ImageLoader.getInstance().displayImage(MelroRioUserMess.headIconUrl,
					user_head_img, options);
		}

	}
	 /**
	  * 请求账户设置
	  * @param context 
	  * @param nickname 用户昵称
	  * @param sex 性别
	  * @param bindMail 联系邮箱
	  */
		private void requestUserMessSetting(Context context, String nickname,
				String sex, String bindMail) {
			// Sends the full profile (nickname, sex and bound email) to userSetPropService, so
			// callers pass the stored values for the fields they are not changing.
			String postData;
			// MelroRioHttpParams.isXmlData picks the body format. In XML, the nickname and email
			// are escaped with TextUtils.htmlEncode, while uid and sex go in as they are. In JSON,
			// each field goes through getJsonStrFormat, and only the last call passes true as its
			// final argument.
			if (MelroRioHttpParams.isXmlData) {
				postData = "<args>"
						+ MelroRioHttpParams.getRequestPostHead(context,
								MelroRioUserMess.username,
								MelroRioHttpParams.isXmlData) + "<uid>"
						+ MelroRioUserMess.uid + "</uid>" + "<sex>"
						+ sex + "</sex>" + "<bindMail>" + TextUtils.htmlEncode(bindMail)
						+ "</bindMail>" + "<nickname>" + TextUtils.htmlEncode(nickname)
						+ "</nickname>" + "<phoneType>0</phoneType>"
						+ "<detail>1</detail>" + "<o_type>json</o_type>"
						+ "</args>";
			} else {
				postData = MelroRioHttpParams.getRequestPostHead(
						context, MelroRioUserMess.username,
						MelroRioHttpParams.isXmlData)
						+ MelroRioHttpParams.getJsonStrFormat("uid",
								MelroRioUserMess.uid, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("sex",
								sex, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("bindMail",
								bindMail, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("nickname",
								nickname, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("phoneType",
								"0", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("detail", "1",
								false, false)
						+ MelroRioHttpParams.getJsonStrFormat("o_type",
								"json", false, true);
			}
			boolean taskAdded = DownloadTaskManager.getInstance(context)
					.addDownloadTask(
							MelroRioHttpParams.COMMON_URL + "userSetPropService",
							postData, this, true);
			// Callers show one loading layout before calling, so when the task is not queued all
			// three are hidden, whichever one was shown.
			if (!taskAdded) {
				aries_reset_nickname_loading_layout.setVisibility(View.GONE);
				aries_bind_email_loading_layout.setVisibility(View.GONE);
				aries_setting_sex_loading_layout.setVisibility(View.GONE);
			}
		}

		/**
		 * 请求修改用户密码
		 * 
		 * @param oldPw
		 *            旧密码
		 * @param newPw
		 *            新密码
		 */
		private void requestUserPwModify(Context context,final String oldPw,
				final String newPw) {
			String postData;
			if (MelroRioHttpParams.isXmlData) {
				postData = "<args>"
						+ MelroRioHttpParams.getRequestPostHead(context,
								MelroRioUserMess.username,
								MelroRioHttpParams.isXmlData) + "<password>"
						+ TextUtils.htmlEncode(oldPw) + "</password>" + "<password_new>"
						+ TextUtils.htmlEncode(newPw) + "</password_new>" + "<phoneType>0</phoneType>"
						+ "<detail>1</detail>" + "<o_type>json</o_type>"
						+ "</args>";
			} else {
				postData = MelroRioHttpParams.getRequestPostHead(
						context, MelroRioUserMess.username,
						MelroRioHttpParams.isXmlData)
						+ MelroRioHttpParams.getJsonStrFormat("password",
								oldPw, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("password_new",
								newPw, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("phoneType",
								"0", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("detail", "1",
								false, false)
						+ MelroRioHttpParams.getJsonStrFormat("o_type",
								"json", false, true);

			}
			boolean taskAdded = DownloadTaskManager.getInstance(context)
					.addDownloadTask(
							MelroRioHttpParams.COMMON_URL
									+ "userUpdatePasswordService", postData, this,
							true);
			// Unlike requestUserMessSetting, this method shows the loading layout only after the
			// task is queued; parseTaskResult hides it.
			if (taskAdded) {
				aries_setting_pw_loading_layout.setVisibility(View.VISIBLE);
			}
			
		}

		/**
		 * 发送GMemail
		 * 
		 * @param emailContent
		 *            邮件内容
		 */
		private void requestSendGmEmail(Context context,final String emailContent) {
			// Sends to_uid 0 with the sender's uid and the content; parseTaskResult handles the
			// reply with the "sent" toast.
			String postData;
			if (MelroRioHttpParams.isXmlData) {
				postData = "<args>"
						+ MelroRioHttpParams.getRequestPostHead(context,
								MelroRioUserMess.username,
								MelroRioHttpParams.isXmlData) + "<from_uid>"
						+ MelroRioUserMess.uid + "</from_uid>"
						+ "<to_uid>0</to_uid>" + "<content>" + TextUtils.htmlEncode(emailContent)
						+ "</content>" + "<detail>1</detail>"
						+ "<o_type>json</o_type>" + "</args>";
			} else {
				postData = MelroRioHttpParams.getRequestPostHead(
						context, MelroRioUserMess.username,
						MelroRioHttpParams.isXmlData)
						+ MelroRioHttpParams.getJsonStrFormat("from_uid",
								MelroRioUserMess.uid, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("to_uid", "0",
								false, false)
						+ MelroRioHttpParams.getJsonStrFormat("content",
								emailContent, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("detail", "1",
								false, false)
						+ MelroRioHttpParams.getJsonStrFormat("o_type",
								"json", false, true);
			}
			boolean taskAdded = DownloadTaskManager.getInstance(context)
					.addDownloadTask(
							MelroRioHttpParams.COMMON_URL
									+ "userMailFeedBackService", postData, this,
							true);
			if(taskAdded){
				aries_send_gm_email_loading_layout.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 请求登录
		 * 
		 * @param username
		 *            用户邮箱
		 * @param password
		 *            密码
		 */
		private void requestUserLoginPost(Context context, String username,
				String password) {
			// The login body also carries a phone identifier and the device UA from LogUtils. The
			// username is passed to getRequestPostHead rather than added as a field of its own.
			String mobile = LogUtils.getAriesPhoneNum(context);// 手机唯一表示
			String userua = LogUtils.getDeviceUA(context);// 手机型号
			String postData;
			if (MelroRioHttpParams.isXmlData) {
				postData = "<args>"
						+ MelroRioHttpParams.getRequestPostHead(context, username,
								MelroRioHttpParams.isXmlData) + "<password>"
						+ TextUtils.htmlEncode(password) + "</password>" + "<mobile>" + mobile
						+ "</mobile>" + "<userua>" + userua
						+ "</userua>" + "<phoneType>0</phoneType>"
						+ "<detail>1</detail>" + "<o_type>json</o_type>"
						+ "</args>";
			} else {
				postData = MelroRioHttpParams.getRequestPostHead(context,
						username, MelroRioHttpParams.isXmlData)
						+ MelroRioHttpParams.getJsonStrFormat("password",
								password, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("mobile", mobile,
								false, false)
						+ MelroRioHttpParams.getJsonStrFormat("userua", userua,
								false, false)
						+ MelroRioHttpParams.getJsonStrFormat("phoneType", "0",
								false, false)
						+ MelroRioHttpParams.getJsonStrFormat("detail", "1",
								false, false)
						+ MelroRioHttpParams.getJsonStrFormat("o_type", "json",
								false, true);
			}
			boolean taskAdded = DownloadTaskManager.getInstance(context)
					.addDownloadTask(
							MelroRioHttpParams.COMMON_URL + "loginService",
							postData, this, true);
			if(taskAdded){
				aries_login_loading_layout.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 请求注册
		 * 
		 * @param username
		 *            用户邮箱
		 * @param password
		 *            密码
		 */
		private void requestRegisterPost(Context context, String username,
				String password) {
			// Registration sends the password and the device UA; unlike login, it has no mobile or
			// phoneType field.
			String userua = LogUtils.getDeviceUA(context);// 手机型号
			String postData;
			if (MelroRioHttpParams.isXmlData) {
				postData = "<args>"
						+ MelroRioHttpParams.getRequestPostHead(context, username,
								MelroRioHttpParams.isXmlData) + "<password>"
						+ TextUtils.htmlEncode(password) + "</password>" + "<userua>"
						+ userua + "</userua>" + "<detail>1</detail>"
						+ "<o_type>json</o_type>" + "</args>";
			} else {
				postData = MelroRioHttpParams.getRequestPostHead(context,
						username, MelroRioHttpParams.isXmlData)
						+ MelroRioHttpParams.getJsonStrFormat("password",
								password, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("userua", userua,
								false, false)
						+ MelroRioHttpParams.getJsonStrFormat("detail", "1",
								false, false)
						+ MelroRioHttpParams.getJsonStrFormat("o_type", "json",
								false, true);
			}
			boolean taskAdded = DownloadTaskManager.getInstance(context)
					.addDownloadTask(
							MelroRioHttpParams.COMMON_URL
									+ "userRegisterService", postData, this,
							true);
			if(taskAdded){
				aries_register_loading_layout.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 请求兑换码
		 * 
		 * @param redeemCode
		 *            用户输入的兑换码
		 */
		private void requestRedeemCode(Context context,final String redeemCode) {
			// Sends the uid and the code, with the code escaped in XML; the reply goes to
			// parseRedeemCodeResult.
			String postData;
			if (MelroRioHttpParams.isXmlData) {
				postData = "<args>"
						+ MelroRioHttpParams.getRequestPostHead(context,
								MelroRioUserMess.username,
								MelroRioHttpParams.isXmlData) + "<uid>"
						+ MelroRioUserMess.uid + "</uid>" + "<code>"
						+ TextUtils.htmlEncode(redeemCode) + "</code>" + "<detail>1</detail>"
						+ "<o_type>json</o_type>" + "</args>";
			} else {
				postData = MelroRioHttpParams.getRequestPostHead(
						context, MelroRioUserMess.username,
						MelroRioHttpParams.isXmlData)
						+ MelroRioHttpParams.getJsonStrFormat("uid",
								MelroRioUserMess.uid, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("code",
								redeemCode, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("detail", "1",
								false, false)
						+ MelroRioHttpParams.getJsonStrFormat("o_type", "json",
								false, true);
			}
			boolean taskAdded = DownloadTaskManager.getInstance(context)
					.addDownloadTask(
							MelroRioHttpParams.COMMON_URL
									+ "systemCDKEYService", postData, this, true);
			if (taskAdded) {
				aries_redeem_code_loading_layout.setVisibility(View.VISIBLE);
			}
		}

	/**
	 * Image notifications from the manager are ignored.
	 */
	@Override
	public void downloadImageUpdate(String filePath, int state, Object obj) {


	}

	@Override
	public void downloadTaskUpdate(String Url, String taskResult, int state) {
		// Stores the result, then turns the URL into a message code so that the parse runs through
		// mHandler. The comparison trims the URL and needs an exact match with COMMON_URL plus the
		// service name.
		LogUtils.logE("downloadTaskUpdate - Url", Url);
		LogUtils.logE("downloadTaskUpdate - taskResult", taskResult);
		LogUtils.logE("downloadTaskUpdate - state", "" + state);
		this.taskResult = taskResult;

		// A null URL sends no message. A URL matching none of the six services sends code 0, which
		// mHandler ignores.
		if (Url != null) {
			Message message = new Message();

			if (Url.trim().equals(
					MelroRioHttpParams.COMMON_URL + "userSetPropService")) {// 用户信息设置
				message.what = 1;
			} else if (Url.trim()
					.equals(MelroRioHttpParams.COMMON_URL
							+ "userUpdatePasswordService")) {// 修改密码
				message.what = 2;
			} else if (Url.trim().equals(
					MelroRioHttpParams.COMMON_URL + "userMailFeedBackService")) {// GM邮件
				message.what = 3;
			} else if (Url.trim().equals(
					MelroRioHttpParams.COMMON_URL
							+ "loginService")) {// 登录
				message.what = 4;
			} else if (Url.trim().equals(
					MelroRioHttpParams.COMMON_URL
							+ "userRegisterService")) {// 注册
				message.what = 5;
			} else if (Url.trim().equals(
					MelroRioHttpParams.COMMON_URL
							+ "systemCDKEYService")) {// 兑换码
				message.what = 6;
			}
			mHandler.sendMessage(message);
		}


	}
	/**
	 * Expects a JSON array of name/value objects, such as
	 * [{"name":"hret","value":"0"},{"name":"uid","value":"…"}]. An hret of "0" means success. hret
	 * starts at "1" and detail at a generic failure text, so a reply without hret counts as a
	 * failure.
	 */
	private void  parseRegister(String taskResult){
		String hret = "1";
		String detail = "操作失败";
		aries_register_loading_layout.setVisibility(View.GONE);
		try {
			if (taskResult != null) {
				JSONArray json_array = new JSONArray(taskResult);
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i).optString(
								"name");
						// loginAction and nickNameAction are read and discarded here; parseLogin
						// keeps nickNameAction.
						if (name.trim().equals("loginAction")) {
							json_array.getJSONObject(i).optBoolean("value");
						} else if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("uid")) {
							// Profile fields are written to MelroRioUserMess as they are read,
							// before hret is checked, so a failed reply that carries them still
							// changes the stored profile.
							MelroRioUserMess.uid = json_array.getJSONObject(i)
									.optString("value");

						} else if (name.trim().equals("nickname")) {
							MelroRioUserMess.nickname = json_array.getJSONObject(
									i).optString("value");
						} else if (name.trim().equals("head")) {
							MelroRioUserMess.headIconUrl = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("passport")) {
							MelroRioUserMess.passport = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("username")) {
							MelroRioUserMess.username = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("nickNameAction")) {
							json_array.getJSONObject(i).optBoolean("value");
						} else if (name.trim().equals("sex")) {
							MelroRioUserMess.sex = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("bindMail")) {
							MelroRioUserMess.bindMail = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("lock")) {
							// 不做处理
						} else if (name.trim().equals("integral")) {
							MelroRioUserMess.userIntegral = json_array.getJSONObject(i)
									.optInt("value");
						}

					}
				}
			} else {
				// A null result forces failure with an empty detail, which the failure branch
				// shows as a generic "registration failed" toast.
				hret = "1";// 自定义1，用于提到访问不到服务器
				detail = "";// 服务器无返回
			}
		} catch (JSONException e) {
			// Values read before a JSONException stay, so the outcome depends on whether an hret
			// of "0" was read before the bad element.
			e.printStackTrace();
		}
		if (hret.trim().equals("0")) {
			try {
				Toast.makeText(mContext, "注册成功", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Success marks the session logged in and rebuilds the logged-in bottom bar the way
			// initViews does. It then reapplies the current tab and refreshes the settings screen.
			MelroRioUserMess.isAriesLogin=true;
			account_login_email_edit.setVisibility(View.VISIBLE);
			pw_login_passwd_edit.setVisibility(View.VISIBLE);
			aries_register_layout.setVisibility(View.GONE);
			// 回到主界面
			aries_login_layout.setVisibility(View.GONE);
			main_layout_id.setVisibility(View.VISIBLE);
			login_back_btn.setVisibility(View.GONE);
			aries_redeem_code_layout.setVisibility(View.GONE);
			user_id_tv.setVisibility(View.VISIBLE);
			login_tv.setVisibility(View.GONE);
			user_id_tv.setText("设备ID: " + MelroRioUserMess.uid);
			ariessdk_setting_btn.setVisibility(View.VISIBLE);
			login_query_tips_tv.setVisibility(View.GONE);
			integral_shop_tv.setVisibility(View.VISIBLE);
			integral_shop_tv.setText("");
			current_intergral_tv.setVisibility(View.VISIBLE);
			current_intergral_tv.setText("您当前积分：" + MelroRioUserMess.userIntegral);
			aries_login_layout.setVisibility(View.GONE);
			main_layout_id.setVisibility(View.VISIBLE);
			setBottomTab(ShowPageIndex);
			setSettingMess();
		} else {
			try {
				if (detail == null || detail.equals("")) {
					Toast.makeText(mContext, "注册失败", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, detail, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

		}
	}
	
	/**
	 * Same parsing as parseRegister, except that nickNameAction is kept and decides whether the
	 * nickname screen opens after success.
	 */
	private void parseLogin(String taskResult){
		String hret = "1";
		String detail = "操作失败";
		boolean isSetNickName = false;
		aries_login_loading_layout.setVisibility(View.GONE);
		try {
			if (taskResult != null) {
				JSONArray json_array = new JSONArray(taskResult);
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i).optString(
								"name");
						if (name.trim().equals("loginAction")) {
							json_array.getJSONObject(i).optBoolean("value");
						} else if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("uid")) {
							MelroRioUserMess.uid = json_array.getJSONObject(i)
									.optString("value");

						} else if (name.trim().equals("nickname")) {
							MelroRioUserMess.nickname = json_array.getJSONObject(
									i).optString("value");
						} else if (name.trim().equals("head")) {
							MelroRioUserMess.headIconUrl = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("passport")) {
							MelroRioUserMess.passport = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("username")) {
							MelroRioUserMess.username = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("nickNameAction")) {
							isSetNickName  = json_array.getJSONObject(i).optBoolean(
									"value");
						} else if (name.trim().equals("sex")) {
							MelroRioUserMess.sex = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("bindMail")) {
							MelroRioUserMess.bindMail = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("lock")) {
							// 不做处理
						} else if (name.trim().equals("integral")) {
							MelroRioUserMess.userIntegral = json_array.getJSONObject(i)
									.optInt("value");
						}

					}
				}
			} else {
				hret = "1";// 自定义1，用于提到访问不到服务器
				detail = "";// 服务器无返回
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On success, the stored uid and points fill the bottom bar; for example, an integral of
		// 120 shows the points label followed by 120.
		if (hret.trim().equals("0")) {
			  
			Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show();
			MelroRioUserMess.isAriesLogin=true;
			// 回到主界面
			aries_login_layout.setVisibility(View.GONE);
			main_layout_id.setVisibility(View.VISIBLE);
			login_back_btn.setVisibility(View.GONE);
			aries_redeem_code_layout.setVisibility(View.GONE);
			user_id_tv.setVisibility(View.VISIBLE);
			login_tv.setVisibility(View.GONE);
			user_id_tv.setText("设备ID: " + MelroRioUserMess.uid);
			ariessdk_setting_btn.setVisibility(View.VISIBLE);
			login_query_tips_tv.setVisibility(View.GONE);
			integral_shop_tv.setVisibility(View.VISIBLE);
			integral_shop_tv.setText("");
			current_intergral_tv.setVisibility(View.VISIBLE);
			current_intergral_tv.setText("您当前积分：" + MelroRioUserMess.userIntegral);
			aries_login_layout.setVisibility(View.GONE);
			main_layout_id.setVisibility(View.VISIBLE);
			setBottomTab(ShowPageIndex);
			setSettingMess();
			// A true value opens MelroRioNickNameAct on top of this activity.
			if(isSetNickName == true){
					Intent intent = new Intent();
					intent.setClass(MelroRioCommunityAct.this,MelroRioNickNameAct.class);
					startActivity(intent);
			}
		} else if (detail != null && !detail.equals("")) {
			// Unlike registration, a failure with an empty detail shows no toast at all.
			Toast.makeText(mContext, detail, Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * Parses replies to userSetPropService for all three profile editors; only hret and detail are
	 * read.
	 */
	private void  parseSetNickName(String taskResult){
		String hret = "1";
		String detail = "操作失败";
		// All three loading layouts are hidden, since only requestSelect records which one was
		// shown.
		aries_reset_nickname_loading_layout.setVisibility(View.GONE);
		aries_bind_email_loading_layout.setVisibility(View.GONE);
		aries_setting_sex_loading_layout.setVisibility(View.GONE);
		try {
			if (taskResult != null) {
				JSONArray json_array = new JSONArray(taskResult);
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i).optString(
								"name");
						 if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i).optString(
									"value");
						}
					}
				}
			} else {
				hret = "1";// 自定义1，用于提到访问不到服务器
				detail = "";// 服务器无返回
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (hret.trim().equals("0")) {
			// The toast and the commit are posted to the main looper, so they run after this
			// handler message finishes rather than inline.
			new Handler(Looper.getMainLooper())
					.post(new Runnable() {
						public void run() {
							try {
								Toast.makeText(mContext, "设置成功",
										Toast.LENGTH_LONG).show();
								// requestSelect picks the staged value to copy into
								// MelroRioUserMess and the overlay to close. For example, after
								// the male row is chosen, mySexFlag "1" is stored and user_sex_tv
								// shows MAN.
								if (requestSelect.equals(NICKNAME)) {
									MelroRioUserMess.nickname = myNickName;
									user_nickname_tv.setText(MelroRioUserMess.nickname);
									aries_reset_nickname_layout
											.setVisibility(View.GONE);
								} else if (requestSelect.equals(SEX)) {
									MelroRioUserMess.sex = mySexFlag;
									user_sex_tv.setText(mySex);
									aries_setting_sex_layout
											.setVisibility(View.GONE);
								} else if (requestSelect.equals(BINDEMAIL)) {
									MelroRioUserMess.bindMail = myBindEmail;
									aries_bind_email_layout
											.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();

							}
						}
					});
		} else {
			// The generic failure text stays unless the server sent an empty detail or no reply
			// came back; those two cases show the network hint instead.
			if (detail == null || detail.equals("")) {
				detail = "请求失败，请检查网络";
			}
			final String toast_detail = detail;
			new Handler(Looper.getMainLooper())
					.post(new Runnable() {
						public void run() {
							try {
								Toast.makeText(mContext, toast_detail,
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	/**
	 * Shared by password change (code 2) and GM mail (code 3); the caller passes the success toast
	 * text. Both loading layouts are hidden, and on success both overlays close, whichever request
	 * it was.
	 */
	private void  parseTaskResult(String taskResult,final String toastDetail){
		String hret = "1";
		String detail = "操作失败";
		aries_setting_pw_loading_layout.setVisibility(View.GONE);
		aries_send_gm_email_loading_layout.setVisibility(View.GONE);
		try {
			if (taskResult != null) {
				JSONArray json_array = new JSONArray(taskResult);
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i).optString(
								"name");
						 if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i).optString(
									"value");
						}
					}
				}
			} else {
				hret = "1";// 自定义1，用于提到访问不到服务器
				detail = "";// 服务器无返回
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (hret.trim().equals("0")) {
			new Handler(Looper.getMainLooper())
					.post(new Runnable() {
						public void run() {
							try {
								aries_setting_pw_layout.setVisibility(View.GONE);
								aries_send_gm_email_layout.setVisibility(View.GONE);
								Toast.makeText(mContext, toastDetail,
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

		} else {
			if (detail == null || detail.equals("")) {
				detail = "请求失败，请检查网络";
			}
			final String toast_detail = detail;
			new Handler(Looper.getMainLooper())
					.post(new Runnable() {
						public void run() {
							try {
								Toast.makeText(mContext, toast_detail,
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	/**
	 * Reads hret, detail and "ok", the gift bag string. On success it closes the redeem overlay,
	 * returns to the main screen and passes the gift bag to MelroRioSNS.melroRioRedeemCode when
	 * one is set.
	 */
	private void  parseRedeemCodeResult(String taskResult){
		String hret = "1";
		String detail = "操作失败";
		String giftBag = "";
		aries_redeem_code_loading_layout.setVisibility(View.GONE);
		try {
			if (taskResult != null) {
				JSONArray json_array = new JSONArray(taskResult);
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i).optString(
								"name");
						 if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("ok")) {
							giftBag = json_array.getJSONObject(i).optString(
									"value");
						}
					}
				}
			} else {
				hret = "1";// 自定义1，用于提到访问不到服务器
				detail = "";// 服务器无返回
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (hret.trim().equals("0")) {
			aries_redeem_code_layout.setVisibility(View.GONE);
			aries_login_layout.setVisibility(View.GONE);
			login_back_btn.setVisibility(View.GONE);
			main_layout_id.setVisibility(View.VISIBLE);
			// The redeem listener is optional; with none set, the code still counts as redeemed
			// and only the toast shows.
			if (MelroRioSNS.melroRioRedeemCode != null) {
				MelroRioSNS.melroRioRedeemCode.getRedeemCodeGift(giftBag);
			}
			Toast.makeText(mContext, "兑换成功", Toast.LENGTH_LONG)
					.show();
		} else {
			if (detail == null || detail.equals("")) {
				detail = "请求失败，请检查网络";
			}
			Toast.makeText(mContext, detail, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Called back by UploadTaskNew after handleResultFromPhotoZoom; both callbacks hide the
	 * settings loading layout first.
	 */
	private UploadTaskNew.UploadCallBack mUploadCallBack = new UploadTaskNew.UploadCallBack() {

		@Override
		public void onSuccess(String result) {

			LogUtils.log("图片上传结果 result", result);
			aries_setting_loading_layout.setVisibility(View.GONE);
			String hret = "";
			String headUrl = "";
			JSONArray json_array;
			try {
				// A null result counts as a failure and is not parsed.
				if (result == null) {
					// 上传无数据
					LogUtils.showSingleToast(mContext, "头像上传失败");
					return;
				} else {
					json_array = new JSONArray(result);
					if (json_array != null) {
						for (int i = 0; i < json_array.length(); i++) {
							String name = json_array.getJSONObject(i)
									.optString("name");
							// An hret of "0" means success, and "ok" carries the new head image
							// URL.
							if (name.trim().equals("hret")) {
								hret = json_array.getJSONObject(i).optString(
										"value");
							} else if (name.trim().equals("ok")) {
								headUrl = json_array.getJSONObject(i)
										.optString("value");
							}
						}
					}
				}

			} catch (Exception e) {
				// A parse failure shows the failure toast here; hret keeps whatever value it had,
				// which then decides the branch below.
				LogUtils.showSingleToast(mContext, "头像上传失败");
				e.printStackTrace();
			}

			// Only an hret of exactly "0" stores the returned URL and reloads the avatar through
			// setHeadIcon.
			if (hret.equals("0")) {
				LogUtils.showSingleToast(mContext, "头像上传成功");
				MelroRioUserMess.headIconUrl = headUrl;
				setHeadIcon();
			} else {
				LogUtils.showSingleToast(mContext, "头像上传失败");
			}
		}

		@Override
		public void onFailed() {
			
			// Hides the loading layout and shows a short failure toast.
			aries_setting_loading_layout.setVisibility(View.GONE);
			Toast.makeText(MelroRioCommunityAct.this, "图片上传失败", Toast.LENGTH_SHORT).show();
		}

	};

}
