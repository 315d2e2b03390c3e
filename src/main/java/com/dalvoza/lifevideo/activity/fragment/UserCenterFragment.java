/*
 * Shows the user's "me" screen and switches it between a logged-in and a logged-out layout.
 * onCreateView binds the views and registers with EventBus; when a user id is stored it calls
 * loadUserInfo and enables pull-down refresh. loadUserInfo sends the stored last-seen times and
 * fills the badges, avatar, name, points, balance and phone row from the parsed Personaldata,
 * which it keeps in personalData for later click handlers. onClick sends most rows to their
 * activity, or to login when no user id is stored. EventBus events on the main thread log the
 * screen in or out and drive the withdrawal flow, where the dialog's confirm starts a WeChat
 * authorization request and a GetMoney or CashWithdrawalFailureEvent enables confirm again.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.BoundPhoneActivity;
import com.dalvoza.lifevideo.activity.BusinessActivity;
import com.dalvoza.lifevideo.activity.ChangeBoundPhoneActivity;
import com.dalvoza.lifevideo.activity.ChoseAddressActivity;
import com.dalvoza.lifevideo.activity.DpOrderActivity;
import com.dalvoza.lifevideo.activity.FriendCicleActivity;
import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.MessageCentryActivity;
import com.dalvoza.lifevideo.activity.MyFriendActivity;
import com.dalvoza.lifevideo.activity.PersonProfileActivity;
import com.dalvoza.lifevideo.activity.PlayRecordActivity;
import com.dalvoza.lifevideo.activity.PrizeActivity;
import com.dalvoza.lifevideo.activity.RegistActivity;
import com.dalvoza.lifevideo.activity.ScoreChangeActivity;
import com.dalvoza.lifevideo.activity.SettingActivity;
import com.dalvoza.lifevideo.activity.ShopActivity;
import com.dalvoza.lifevideo.activity.VideoCollectionActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.CashWithdrawalFailureEvent;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.GetMoney;
import com.dalvoza.lifevideo.bean.Message;
import com.dalvoza.lifevideo.bean.MessageFriend;
import com.dalvoza.lifevideo.bean.Personaldata;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.util.WeChatShare;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.dalvoza.lifevideo.view.WithdrawDialog;
import com.dalvoza.lifevideo.view.WithdrawListener;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves most rows, so each clickable view registered with this fragment must
 * have a matching case in the switch below, or its tap falls to the default branch and does
 * nothing.
 */
public class UserCenterFragment extends BaseFragment implements
		OnClickListener {
	private LinearLayout rootView;// 根view
	private LinearLayout meLayout;
	private RelativeLayout selectionLayout;
	private TextView loginButton;
	private TextView registerButton;
	private RelativeLayout addressLayout;
	private RelativeLayout infoLayout;
	private RelativeLayout noLoginLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout cartLayout;
	private RelativeLayout orderLayout;
	private RelativeLayout businessLayout;
	private RelativeLayout balanceLayout;
	private LinearLayout loginVisibleLayout;
	private RelativeLayout mineFriendLayout;
	private RelativeLayout hfFriendLayout;

	private ImageView settingIcon;
	private ImageView headView;

	/**
	 * Set true when a "nologintoken" event opens the login screen and reset on a "login" event, so
	 * a burst of token-expired events opens login only once.
	 */
	private boolean tokenRemoved;

	TextView orderCountText;
	TextView moneyCountText;
	ImageView headImage;
	TextView nameText;
	TextView newMessageBadge;
	TextView newFriendBadge;
	TextView scoreText;
	TextView moneyText;
	TextView phoneText;
	TextView phoneActionLabel;

	/**
	 * Re-read from preferences at every check instead of trusted from an earlier read, so a login
	 * or logout that happened elsewhere is seen when a row is tapped.
	 */
	String userId;
	ImageView shareIcon;
	private ImageView messageIcon;
	ImageView accountArrow;

	PullToRefreshScrollView refreshScrollView;
	/**
	 * Null until the first successful loadUserInfo; the settings and score handlers check for
	 * null, and GetMoney events overwrite its rate fields so the next withdrawal dialog uses the
	 * new values.
	 */
	Personaldata personalData;
	/**
	 * Rebuilt on every tap of the money text; event handlers only touch it while it exists.
	 */
	WithdrawDialog withdrawDialog;
	LoadingDialog loadingDialog;

	RelativeLayout phoneLayout;
	/**
	 * Used both to create the WeChat API object and to register the app before each authorization
	 * request.
	 */
	static String appId = "YOUR_WECHAT_APP_ID";

	/**
	 * Posts a JSON body holding the stored "lasttime" and "friendlasttime" values, with 0 when a
	 * key is absent. Every callback path ends the pull-to-refresh animation first, so the spinner
	 * stops whether or not data arrives.
	 */
	public void loadUserInfo() {
		JSONObject object = new JSONObject();
		try {
			object.put("date",
					PrefsUtil.get(getActivity(), "lasttime", Integer.valueOf(0)));
			object.put(
					"time",
					PrefsUtil.get(getActivity(), "friendlasttime",
							Integer.valueOf(0)));
		} catch (JSONException e1) {
			// If a put fails, the request is still sent with whatever fields were already added.
			e1.printStackTrace();
		}
		ApiClient.getInstance().getPersonalData(object.toString(),
				new RequestCallBack<String>() {
					JSONObject jsonResult;

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						refreshScrollView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						refreshScrollView.onRefreshComplete();
						String result = arg0.result;

						try {
							// An unparseable body returns here with the screen unchanged; the
							// refresh animation has already been stopped above.
							jsonResult = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}

						String status = jsonResult.optString("succ");
						String message = jsonResult.optString("msg");
						JSONObject dataObject = jsonResult
								.optJSONObject("result");
						// Only succ "0" together with result code "1" counts as success; any other
						// reply leaves every view showing its previous values.
						if ("0".equals(status)
								&& "1".equals(dataObject.optString("code"))) {
							Gson gs = new Gson();
							personalData = gs.fromJson(dataObject.toString(),
									Personaldata.class);
							// Flag 1 shows the new-message badge; any other value hides it, so a
							// refresh can also clear a stale badge.
							if (personalData.getFlag() == 1) {
								newMessageBadge.setVisibility(View.VISIBLE);
							} else {
								newMessageBadge.setVisibility(View.GONE);
							}
							if (personalData.getVerifyflag() == 1) {
								newFriendBadge.setVisibility(View.VISIBLE);
							} else {
								newFriendBadge.setVisibility(View.GONE);
							}

							// A registration flag of 0 sends this device's JPush registration id
							// to the server; the reply is ignored, and the next load sends it
							// again while the flag stays 0.
							if (personalData.getRegistrationidflag() == 0) {
								ApiClient
										.getInstance()
										.pushRegistration(
												JPushInterface
														.getRegistrationID(getActivity()),
												new RequestCallBack<String>() {

													@Override
													public void onFailure(
															HttpException arg0,
															String arg1) {

													}

													@Override
													public void onSuccess(
															ResponseInfo<String> arg0) {

													}

													@Override
													public void onTokenRemove() {

													}
												});
							}

							// The avatar URL is stored under "userimg". Memory and disk caching
							// are off, so a new picture at the same URL is fetched again, and the
							// default head image shows while it loads.
							if (personalData.getHeadimg() != null
									&& !personalData.getHeadimg().equals("")) {
								PrefsUtil.put(getActivity(), "userimg",
										personalData.getHeadimg());
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.cacheInMemory(false)
										.cacheOnDisk(false)
										.showImageOnLoading(
												R.drawable.zwt_tx70).build();
								ImageLoader.getInstance().displayImage(
										personalData.getHeadimg(), headImage,
										options);
							} else {
								// Clears the stored avatar so other screens reading "userimg" fall
								// back to the default as well.
								PrefsUtil.put(getActivity(), "userimg", "");
								headImage.setImageResource(R.drawable.zwt_tx70);
							}
							// With no name, the masked phone is stored as "username": for example
							// 12345678901 becomes "123" + "****" + "8901". A null phone or one
							// shorter than 7 characters stores an empty string, which keeps
							// substring(7) in range.
							if (TextUtils.isEmpty(personalData.getName())) {
								nameText.setVisibility(View.GONE);
								PrefsUtil
										.put(getActivity(),
												"username",
												personalData.getPhone() == null
														|| personalData.getPhone().length() < 7 ? ""
														: personalData
																.getPhone()
																.substring(0, 3)
																+ "****"
																+ personalData
																		.getPhone()
																		.substring(
																				7,
																				personalData
																						.getPhone()
																						.length()));
							} else {
								nameText.setVisibility(View.VISIBLE);
								nameText.setText(personalData.getName());
								PrefsUtil.put(getActivity(), "username",
										personalData.getName());
							}
							// INVISIBLE rather than GONE keeps the row's layout fixed when the
							// points count is zero.
							if (personalData.getAvaiintegral() == 0) {
								scoreText.setVisibility(View.INVISIBLE);
							} else {
								scoreText.setVisibility(View.VISIBLE);
							}

							if (personalData.getAvaiaccount() == 0) {
								moneyText.setVisibility(View.INVISIBLE);
							} else {
								moneyText.setVisibility(View.VISIBLE);
							}

							// The points count goes into orderCountText, and the balance, an
							// integer, is formatted by NumberFormatUtils into moneyCountText.
							orderCountText.setText(personalData
									.getAvaiintegral() + "");
							moneyCountText.setText(NumberFormatUtils
									.formatCentsTwoDecimals(personalData
											.getAvaiaccount()));

							// With a bound phone, this listener replaces the fragment-wide one for
							// the phone row, so a tap opens ChangeBoundPhoneActivity with the
							// current number instead of BoundPhoneActivity.
							if (!TextUtils.isEmpty(personalData.getPhone())) {
								phoneActionLabel.setText("换绑手机号");
								phoneLayout.setVisibility(View.VISIBLE);
								phoneLayout
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														getActivity(),
														ChangeBoundPhoneActivity.class);
												intent.putExtra(
														"phone",
														personalData.getPhone());
												startActivity(intent);
											}
										});
							} else {
								// Without a phone the fragment is restored as the row's listener,
								// which matters if an earlier load had installed the change-phone
								// listener; onClick then opens BoundPhoneActivity.
								phoneText.setText("");
								phoneActionLabel.setText("绑定手机号");
								phoneLayout.setVisibility(View.VISIBLE);
								phoneLayout.setOnClickListener(UserCenterFragment.this);
							}
							accountArrow.setVisibility(View.VISIBLE);

							int type = (Integer) PrefsUtil.get(getActivity(),
									"type", 0);
						}
					}

					// A removed token also stops the refresh animation; the logged-out layout
					// itself is applied by the "nologintoken" event handler.
					@Override
					public void onTokenRemove() {
						refreshScrollView.onRefreshComplete();
					}
				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Gated cases read the stored user id; an empty id calls goToLogin and returns before the
	 * shared startActivity at the end. Cases that start their own activity or show a dialog also
	 * return, so the shared call only runs after a break with a built intent.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_user_info:
			userId = (String) PrefsUtil.get(context, "userid", "");
			if (!TextUtils.isEmpty(userId)) {
				intent = new Intent(context, VideoCollectionActivity.class);
			} else {
				goToLogin();
				return;
			}
			break;

		case R.id.rl_user_phonenumber:
			userId = (String) PrefsUtil.get(context, "userid", "");
			if (!TextUtils.isEmpty(userId)) {
				intent = new Intent(context, BoundPhoneActivity.class);
			} else {
				goToLogin();
				return;
			}
			break;

		case R.id.rl_hf_friend:
			userId = (String) PrefsUtil.get(context, "userid", "");
			if (!TextUtils.isEmpty(userId)) {
				intent = new Intent(context, FriendCicleActivity.class);
			} else {
				goToLogin();
				return;
			}
			break;
		case R.id.rl_mine_friend:
			userId = (String) PrefsUtil.get(context, "userid", "");
			if (!TextUtils.isEmpty(userId)) {
				intent = new Intent(context, MyFriendActivity.class);
			} else {
				goToLogin();
				return;
			}
			break;

		case R.id.rl_user_jiaoyi:
			userId = (String) PrefsUtil.get(context, "userid", "");
			if (!TextUtils.isEmpty(userId)) {
				intent = new Intent(context, BusinessActivity.class);
			} else {
				goToLogin();
				return;
			}
			break;

		case R.id.rl_user_dingdan:
			userId = (String) PrefsUtil.get(context, "userid", "");
			if (!TextUtils.isEmpty(userId)) {
				intent = new Intent(context, DpOrderActivity.class);
			} else {
				goToLogin();
				return;
			}
			break;

		// Opens the same activity as the "dingdan" row, but with extra "type" set to 1 to tell the
		// two entries apart.
		case R.id.rl_user_jingping:
			userId = (String) PrefsUtil.get(context, "userid", "");
			if (!TextUtils.isEmpty(userId)) {
				intent = new Intent(context, DpOrderActivity.class);
				intent.putExtra("type", 1);
			} else {
				goToLogin();
				return;
			}
			break;

		case R.id.rl_user_gouwuche:
			userId = (String) PrefsUtil.get(context, "userid", "");
			if (!TextUtils.isEmpty(userId)) {
				intent = new Intent(context, ShopActivity.class);
			} else {
				goToLogin();
				return;
			}
			break;

		case R.id.rl_user_address:
			userId = (String) PrefsUtil.get(context, "userid", "");
			if (!TextUtils.isEmpty(userId)) {
				intent = new Intent(context, ChoseAddressActivity.class);
			} else {
				goToLogin();
				return;
			}
			break;

		case R.id.rl_user_balance:
			userId = (String) PrefsUtil.get(context, "userid", "");
			if (!TextUtils.isEmpty(userId)) {
				intent = new Intent(context, PrizeActivity.class);
			} else {
				goToLogin();
				return;
			}
			break;

		case R.id.rl_user_zhanghao:
			userId = (String) PrefsUtil.get(context, "userid", "");
			if (!TextUtils.isEmpty(userId)) {
				intent = new Intent(context, PlayRecordActivity.class);
			} else {
				goToLogin();
				return;
			}
			break;

		// Profile, login and register open without a user id check.
		case R.id.meLinearLayout:
			intent = new Intent(context, PersonProfileActivity.class);
			break;
		case R.id.tv_login:
			intent = new Intent(context, LoginActivity.class);
			break;
		case R.id.tv_register:
			intent = new Intent(context, RegistActivity.class);
			break;
		// Ignored until personal data has loaded; passes the current points as "score".
		case R.id.tv_score:
			if (personalData != null) {
				intent = new Intent(context, ScoreChangeActivity.class);
				intent.putExtra("score", personalData.getAvaiintegral());
				startActivity(intent);
			}
			return;
		// The dialog is built from the loaded rate type, rate, balance and WeChat minimum.
		case R.id.tv_money:
			withdrawDialog = new WithdrawDialog(getActivity(),
					personalData.getRatetype(), personalData.getRate(),
					personalData.getAvaiaccount(),
					personalData.getWechatmin());
			withdrawDialog.setOnConfirmListener(new WithdrawListener() {

				@Override
				public void onConfirm(int mode, int withdrawMoney) {
					IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(),
							appId, false);
					wxApi.registerApp(appId);
					if (!wxApi.isWXAppInstalled()) {
						ColorToast.showLong("请安装微信后再试");
						return;
					}

					loadingDialog.show();

					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_login";
					// The transaction carries the chosen mode and amount, e.g. mode 1 and amount
					// 500 give "cash:1:500", for whichever receiver handles the WeChat reply.
					req.transaction = "cash:" + mode + ":" + withdrawMoney;
					wxApi.sendReq(req);
					// Confirm stays disabled, which prevents a second request, until a GetMoney or
					// CashWithdrawalFailureEvent enables it again.
					withdrawDialog.setConfirmEnabled(false);
				}
			});
			withdrawDialog.show();
			return;

		default:
			return;
		}
		// Reached only through a break, which the gated cases hit after building an intent.
		context.startActivity(intent);
	}

	/**
	 * Opens login without finishing this fragment, so returning from login lands back here; the
	 * layout refresh comes from the "login" event.
	 */
	final void goToLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Inflates the layout, binds views and listeners, and picks the initial logged-in or
	 * logged-out state from the stored user id.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater
				.inflate(R.layout.fragment_me, null);
		loadingDialog = new LoadingDialog(getActivity(), "");
		// Back can cancel the loading dialog, but a touch outside it cannot.
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		// The view can be recreated while this fragment instance lives, and registering the same
		// subscriber twice makes EventBus throw, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// 登录进来view
		loginButton = (TextView) rootView.findViewById(R.id.tv_login);
		registerButton = (TextView) rootView.findViewById(R.id.tv_register);
		nameText = (TextView) rootView.findViewById(R.id.tv_name);
		newMessageBadge = (TextView) rootView.findViewById(R.id.tv_new);
		newFriendBadge = (TextView) rootView.findViewById(R.id.tv_new1);

		orderCountText = (TextView) rootView
				.findViewById(R.id.ordercount_number);
		moneyCountText = (TextView) rootView
				.findViewById(R.id.moneycount_number);
		scoreText = (TextView) rootView.findViewById(R.id.tv_score);
		moneyText = (TextView) rootView.findViewById(R.id.tv_money);
		phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
		phoneActionLabel = (TextView) rootView.findViewById(R.id.tv_phonenumber);

		addressLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_user_address);
		cartLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_user_gouwuche);
		orderLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_user_dingdan);
		businessLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_user_jiaoyi);
		infoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_user_info);
		selectionLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_user_jingping);
		meLayout = (LinearLayout) rootView.findViewById(R.id.meLinearLayout);
		loginVisibleLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_loginvis);
		mineFriendLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_mine_friend);
		hfFriendLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_hf_friend);
		accountLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_user_zhanghao);
		phoneLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_user_phonenumber);
		// 未登录进来view
		noLoginLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_noLogin);

		headImage = (ImageView) rootView.findViewById(R.id.person_imghead);
		accountArrow = (ImageView) rootView.findViewById(R.id.imageView0);

		refreshScrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.sv_body);
		headView = (ImageView) rootView.findViewById(R.id.view_head);
		refreshScrollView.setAnmiView(headView);
		// The header and footer labels are set separately; only the header is used, because the
		// mode is either PULL_FROM_START or DISABLED.
		ILoadingLayout startLabels = refreshScrollView.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = refreshScrollView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示

		// Stamps the current time as the last-updated label before any refresh happens.
		String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
		// 显示最后更新的时间
		refreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshScrollView
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					// Each refresh re-applies the labels and stamps a new time; only a header pull
					// reloads the user data.
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						ILoadingLayout startLabels = refreshScrollView
								.getLoadingLayoutProxy(true, false);
						startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
						startLabels.setRefreshingLabel("正在刷新...");// 刷新时
						startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

						ILoadingLayout endLabels = refreshScrollView
								.getLoadingLayoutProxy(false, true);
						endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
						endLabels.setRefreshingLabel("正在载入...");// 刷新时
						endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示

						String label = TimeUtils
								.formatEpochMillis(System.currentTimeMillis());
						// 显示最后更新的时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (refreshView.isHeaderShown()) {
							// 这里写下拉的方法
							loadUserInfo();
						}
					}
				});

		// Both stay hidden until loadUserInfo finds a non-zero points count or balance.
		scoreText.setVisibility(View.INVISIBLE);
		moneyText.setVisibility(View.INVISIBLE);
		userId = (String) PrefsUtil.get(context, "userid", "");
		// Logged in: show the user layout, load data and allow pull-down refresh. Logged out: show
		// the login prompt and turn refresh off, so no data request is made.
		if (!TextUtils.isEmpty(userId)) {
			meLayout.setVisibility(View.VISIBLE);
			noLoginLayout.setVisibility(View.GONE);
			loadUserInfo();
			refreshScrollView.setMode(Mode.PULL_FROM_START);
		} else {
			meLayout.setVisibility(View.GONE);
			noLoginLayout.setVisibility(View.VISIBLE);
			refreshScrollView.setMode(Mode.DISABLED);
		}

		balanceLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_user_balance);
		settingIcon = (ImageView) rootView.findViewById(R.id.iv_setting);
		shareIcon = (ImageView) rootView.findViewById(R.id.iv_share);
		messageIcon = (ImageView) rootView.findViewById(R.id.iv_xx);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		scoreText.setOnClickListener(this);
		moneyText.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		cartLayout.setOnClickListener(this);
		businessLayout.setOnClickListener(this);
		hfFriendLayout.setOnClickListener(this);
		mineFriendLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		meLayout.setOnClickListener(this);

		settingIcon.setVisibility(View.VISIBLE);
		accountLayout.setOnClickListener(this);
		// This is the phone row's default listener; loadUserInfo may swap it for the change-phone
		// listener.
		phoneLayout.setOnClickListener(this);
		selectionLayout.setOnClickListener(this);
		settingIcon.setVisibility(View.VISIBLE);
		// The password flag and phone are passed only once data has loaded; before that, settings
		// opens without them.
		settingIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SettingActivity.class);
				if (personalData != null) {
					intent.putExtra("ishaspwd", personalData.getIspasswd());
					intent.putExtra("phone", personalData.getPhone());
				}
				startActivity(intent);
			}
		});
		// The badge is hidden locally right after opening the message center, without waiting for
		// a Message event.
		messageIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userId = (String) PrefsUtil.get(context, "userid", "");
				if (!TextUtils.isEmpty(userId)) {
					Intent intent = new Intent(context, MessageCentryActivity.class);
					startActivity(intent);
					newMessageBadge.setVisibility(View.GONE);
				} else {
					goToLogin();
				}
			}
		});
		// The shared link is built from the stored user id, so a logged-out user shares a link
		// ending in an empty id.
		shareIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String url = "https://app.example/index.php/Home/Registerspread/shareapp/userid/"
						+ PrefsUtil.get(getActivity(), "userid", "");
				WeChatShare.showSharePopup(getActivity(), url, "乐享",
						"看视频我发钱，随时畅享有营养生活", R.drawable.ic_launcher,
						SystemClock.currentThreadTimeMillis() + "", null,
						shareIcon, false, null);
			}
		});
		return rootView;
	}

	/**
	 * Pairs with the registration in onCreateView, so events stop reaching this fragment after it
	 * is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * "login" shows the user layout, reloads data and closes any open withdrawal dialog, so the
	 * next one is built from the fresh data. Every other message resets the screen to logged out.
	 */
	public void onEventMainThread(FirstEvent event) {
		if (event.getMsg().equals("login")) {
			tokenRemoved = false;
			meLayout.setVisibility(View.VISIBLE);
			noLoginLayout.setVisibility(View.GONE);
			loadUserInfo();
			refreshScrollView.setMode(Mode.PULL_FROM_START);
			if (withdrawDialog != null && withdrawDialog.isShowing()) {
				withdrawDialog.dismiss();
			}
		} else {
			// Only "nologintoken" opens login, and only once until the next login, and never when
			// login is already the current activity; the extra "token" tells it why it opened.
			if (!tokenRemoved && event.getMsg().equals("nologintoken")
					&& !(DeliveryApplication.getInstance().getCurrentActivity() instanceof LoginActivity)) {
				tokenRemoved = true;
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("token", true);
				startActivity(intent);
			}
			// Clears every value shown in logged-in mode, so a later account never sees the
			// previous user's data.
			refreshScrollView.setMode(Mode.DISABLED);
			meLayout.setVisibility(View.GONE);
			noLoginLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			newMessageBadge.setVisibility(View.GONE);
			newFriendBadge.setVisibility(View.GONE);
			nameText.setText("");
			orderCountText.setText("0");
			moneyCountText.setText("0");
			headImage.setImageResource(R.drawable.zwt_tx70);
		}
	}

	/**
	 * A Message event means the messages were seen, so only the badge is cleared.
	 */
	public void onEventMainThread(Message event) {
		newMessageBadge.setVisibility(View.GONE);
	}

	/**
	 * Undoes the disabled confirm and the loading dialog set up by the withdrawal confirm handler.
	 */
	public void onEventMainThread(CashWithdrawalFailureEvent event) {
			withdrawDialog.setConfirmEnabled(true);
			loadingDialog.dismiss();
	}

	/**
	 * Confirm is enabled and loading dismissed on any GetMoney event. When the dialog is showing
	 * and a rate type came back, the dialog is updated and the new rate, rate type and minimum are
	 * copied into personalData for the next dialog.
	 */
	public void onEventMainThread(GetMoney event) {
		if (withdrawDialog != null) {
			withdrawDialog.setConfirmEnabled(true);
		}
		loadingDialog.dismiss();
		if (withdrawDialog != null && withdrawDialog.isShowing()
				&& event.getRatetype() != null) {
			withdrawDialog.update(event.getRatetype().intValue(), event
					.getRate().doubleValue(), event.getWechatmin());
			personalData.setRate(event.getRate());
			personalData.setRatetype(event.getRatetype());
			personalData.setWechatmin(event.getWechatmin());
		}
	}

	/**
	 * Clears the friend badge when a MessageFriend event is received.
	 */
	public void onEventMainThread(MessageFriend event) {
		newFriendBadge.setVisibility(View.GONE);
	}
}
