/*
 * Shows one campaign: its cover, videos, awards or winners, reviews, and two ranking pages in a
 * ViewPager inside a scrolling body. onCreate binds the views, reads actionid, circleid and rule
 * from the intent, and wires the title-bar fading and the section tabs. It then sends the detail
 * request, whose callback $3 fills the screen and calls initPages. Later updates go through
 * loadCharts, which refreshes charts only, and loadReviewDetail, which does a full reload when an
 * InvitationDialog event arrives. The package-private fields are the shared state that the helper
 * classes $1 to $14 read and write, and the height helpers size a ListView or GridView by setting
 * its layout params.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.fragment.ActivityOrderItemFragment;
import com.dalvoza.lifevideo.adapter.WinnerAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.ActivityDetail.Chart;
import com.dalvoza.lifevideo.bean.UpdateAwardStatus;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.WeChatShare;
import com.dalvoza.lifevideo.view.InvitationDialog;
import com.dalvoza.lifevideo.view.LineWrapLayout;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.dalvoza.lifevideo.view.WrapHeightGridView;
import com.dalvoza.lifevideo.view.MyScrollView;
import com.dalvoza.lifevideo.view.StarBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoActivityDetailActivity extends AppCompatActivity implements View.OnClickListener
{
	ViewPager viewPager;
	LinearLayout llAboveLabel;
	TextView tvFastFinish, tvFastChain;
	/**
	 * Null until initPages runs; afterwards it holds two pages, with the overall charts at index 0
	 * and the friend charts at index 1.
	 */
	List<ActivityOrderItemFragment> fragments;

	// 以下是fragment需要的数据
	ActivityDetail detail;
	/**
	 * Campaign id from the actionid extra, sent with every request and passed on to child screens.
	 */
	String actionId;
	private String circleId;
	/**
	 * Starts as the rule extra and is replaced by the server value on each successful load.
	 */
	String rules;
	ImageView ivRefresh;

	// 默认显示第一页
	int currentPage = 0;
	ListView llAward;
	GridView llAwardResult;
	private LinearLayout llStar;
	private View viewLine, llVideoAll;
	LinearLayout llReview;
	TextView tvStar;
	StarBar starBar;
	LineWrapLayout llReviewLabels;
	TextView tvArrow;
	RelativeLayout rlVideos;
	ImageView imgTop, imgCover;
	TextView tvTitle, tvTime, tvStatus;

	WrapHeightGridView gvVideos;
	RelativeLayout rlVideosAction;
	LinearLayout llShowAll;
	TextView tvShowAll;
	DisplayImageOptions coverOptions;
	private DisplayImageOptions listOptions;
	public LoadingDialog loadingDialog;
	/**
	 * Shared by all four show-all toggles; true means the list or grid is at full height.
	 */
	boolean expanded;
	RelativeLayout llImg;
	/**
	 * The last scroll offset recorded by $9, compared with the delayed message in $4.
	 */
	int lastScrollY;
	TextView tvAwardTitle, tvGotoAward;
	/**
	 * Set only for actionsort 3 with winners; the award-status events do nothing while it is null.
	 */
	WinnerAdapter winnerAdapter;
	/**
	 * Starts true so the first scroll can slide the share button out; $9$1 clears it and $4 sets
	 * it again.
	 */
	boolean animationEnabled = true;

	/**
	 * Sets the grid's layout height to the height of its rows plus vertical spacing and bottom
	 * padding, and returns that value; returns 0 when no adapter is set.
	 */
	public int getGridHeight(GridView gridView)
	{
		// 找到listview对应的adapter
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null)
		{ // 未设置adapter,则长度为0
			return 0;
		}
		// 一共要展示的行数=(总数/列)+(总数%列==0?0:1)
		int row = adapter.getCount() / gridView.getNumColumns()
				+ ((adapter.getCount() % gridView.getNumColumns() == 0) ? 0 : 1);
		// 所有item的总体高度
		int totalHeight = 0;
		// Measures the first row items with unspecified specs, one item per row. Example: 7 items
		// in 3 columns give 7/3 = 2, plus 1 for the remainder, so 3 rows and 2 gaps of vertical
		// spacing.
		for (int i = 0; i < row; i++)
		{
			View listItem = adapter.getView(i, null, gridView);
			// 给item调用
			listItem.measure(0, 0);
			// 需要一行
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams param = gridView.getLayoutParams();
		// 存在行之间的空白部分需要被展示
		totalHeight += gridView.getVerticalSpacing() * Math.max(row - 1, 0);
		param.height = totalHeight;
		// 获取item底部长度
		int pd = gridView.getPaddingBottom();
		// 得到总体高度
		param.height += pd;

		// Applying the params makes the grid lay out again at the computed height.
		gridView.setLayoutParams(param);
		return param.height;
	}

	/**
	 * Sets a ListView's height to the sum of all measured item heights, the dividers between items
	 * and the bottom padding, and returns it; returns 0 when no adapter is set.
	 */
	public int getListHeight(ListView mListView)
	{
		//找到listview对应的adapter
		ListAdapter adapter = mListView.getAdapter();
		if (adapter == null)
		{
			return 0;//未设置adapter
		}
		int itemCount = adapter.getCount();//记录总体长度
		int totalHeight = 0;
		for (int i = 0; i < itemCount; i++)
		{
			View listItem = adapter.getView(i, null, mListView);
			listItem.measure(0, 0);//给item调用
			//需要一行
			totalHeight += listItem.getMeasuredHeight();
		}
		// Example: 4 items of 100 px with 2 px dividers and 10 px bottom padding give 400 + 6 + 10
		// = 416.
		ViewGroup.LayoutParams param = mListView.getLayoutParams();
		//列表之间存在空白部分
		totalHeight += mListView.getDividerHeight() * (adapter.getCount() - 1);
		param.height = totalHeight;
		//获取item底部长度
		int pd = mListView.getPaddingBottom();
		//得到总体高度
		param.height += pd;
		mListView.setLayoutParams(param);

		return param.height;
	}

	/**
	 * Smooth-scrolls sv_body so that a point top pixels below the top of the pager's grandparent
	 * container reaches the top of the view.
	 */
	public void scrollToPager(int top)
	{
		ScrollView scrollView = (ScrollView) this.findViewById(R.id.sv_body);
		scrollView.smoothScrollTo(0, top + ((ViewGroup) VideoActivityDetailActivity.this.viewPager.getParent().getParent()).getTop());
	}

	/**
	 * Sets the grid's height to one measured item plus bottom padding, which is a single row, and
	 * returns it; the toggles use this as the collapsed state.
	 */
	public int getGridPreviewHeight(GridView gridView)
	{
		// 找到gridView对应的adapter
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null)
		{
			// 未设置adapter,则长度为0
			return 0;
		}
		// 用于记录长度，取第一行的高度即可
		int totalHeight = 0;
		// Item 0 is always measured, so the adapter must hold at least one item.
		View listItem = adapter.getView(0, null, gridView);
		// 给item调用
		listItem.measure(0, 0);
		// 需要一行
		totalHeight += listItem.getMeasuredHeight();
		ViewGroup.LayoutParams param = gridView.getLayoutParams();
		param.height = totalHeight;
		// 获取item底部长度
		int pd = gridView.getPaddingBottom();
		// 得到总体高度
		param.height += pd;
		gridView.setLayoutParams(param);

		return param.height;
	}

	/**
	 * Collapsed counterpart of getListHeight: measures at most three items plus the dividers
	 * between them.
	 */
	public int getListPreviewHeight(ListView mListView)
	{
		//找到listview对应的adapter
		ListAdapter adapter = mListView.getAdapter();
		if (adapter == null)
		{
			return 0;//未设置adapter
		}
		//最多展示三行
		int lineNum = adapter.getCount() > 3 ? 3 : adapter.getCount();
		int totalHeight = 0;
		// Example: with 5 items, 3 are measured and 2 dividers are added; with 2 items, both are
		// measured and 1 divider is added.
		for (int i = 0; i < lineNum; i++)
		{
			View listItem = adapter.getView(i, null, mListView);
			listItem.measure(0, 0);//给item调用
			//需要一行
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams param = mListView.getLayoutParams();
		//列表之间存在空白部分
		totalHeight += mListView.getDividerHeight() * (adapter.getCount() > 3 ? 2 : adapter.getCount() - 1);
		param.height = totalHeight;
		//获取item底部长度
		int pd = mListView.getPaddingBottom();
		//得到总体高度
		param.height += pd;

		mListView.setLayoutParams(param);

		return param.height;
	}

	/**
	 * Smooth-scrolls sv_body to an absolute offset; the tab jumps in $2, $13 and $14 call it.
	 */
	public void scrollTo(int top)
	{
		ScrollView scrollView = (ScrollView) this.findViewById(R.id.sv_body);
		scrollView.smoothScrollTo(0, top);
	}

	/**
	 * Builds a share link from the stored user id and actionId, then opens the share popup with a
	 * fixed title and text.
	 */
	public void share()
	{
		Object userid = PrefsUtil.get(this, "userid", "");
		String shareUrl = "https://web.campaign.example/index.php/Home/Protocol/action/userid/" + userid + "/actionid/" + actionId;
		String title = "花fun赛，送现金大奖！";
		String content = "我邀请您助我一臂之力，参加花fun赛拿现金大奖！";
		// The current thread's running time in milliseconds, turned into a string, is passed as
		// one of the popup's arguments.
		WeChatShare.showSharePopup(this, shareUrl, title, content, R.drawable.ic_launcher, SystemClock.currentThreadTimeMillis() + "", null, tvArrow, false, null);
	}

	/**
	 * Handles taps on the two ranking tabs: tv_fast_chain shows page 0 and tv_fast_finsh shows
	 * page 1, and each sets the other tab's text to colormina. $8 then swaps the tab images when
	 * the page changes.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_fast_chain:
			llAboveLabel.setVisibility(View.VISIBLE);
			tvFastFinish.setTextColor(getResources().getColor(R.color.colormina));
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_fast_finsh:
			llAboveLabel.setVisibility(View.VISIBLE);
			tvFastChain.setTextColor(getResources().getColor(R.color.colormina));
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_video_activity_details);
		// On API 21 and above, the layout extends under transparent status and navigation bars;
		// the title bar is padded for this further down.
		if (Build.VERSION.SDK_INT >= 21)
		{
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		// Added to the application's activity list and to EventBus here, and removed from both in
		// onDestroy.
		DeliveryApplication.getInstance().activities.add(this);
		// Needed for the onEventMainThread handlers at the end of the class.
		EventBus.getDefault().register(this);
		coverOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false)// 是否緩存都內存中
				.cacheOnDisk(true)// 是否緩存到sd卡上
				.showImageOnLoading(R.drawable.image_videozhanwei)// 设置图片在下载期间显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		listOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false)// 是否緩存都內存中
				.cacheOnDisk(true)// 是否緩存到sd卡上
				.showImageOnLoading(R.drawable.image_zhanwei)// 设置图片在下载期间显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loadingDialog = new LoadingDialog(this, "");
		viewLine = findViewById(R.id.view_line);
		llStar = (LinearLayout) this.findViewById(R.id.ll_star);
		llStar.setVisibility(View.GONE);
		llReviewLabels = (LineWrapLayout) findViewById(R.id.ll_reviewlable);
		llReview = (LinearLayout) findViewById(R.id.ll_review);
		starBar = (StarBar) findViewById(R.id.rb_star);
		tvStar = (TextView) findViewById(R.id.tv_star);
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		tvArrow = (TextView) findViewById(R.id.iv_arrow);
		tvArrow.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		ivRefresh = (ImageView) findViewById(R.id.iv_refreash);
		llAward = (ListView) findViewById(R.id.ll_award);
		llAwardResult = (GridView) findViewById(R.id.ll_award_result);
		tvAwardTitle = (TextView) findViewById(R.id.tv_award_title);

		llVideoAll = findViewById(R.id.ll_video_all);
		// Every request uses actionid; rule is only a starting value until $3 replaces it.
		actionId = getIntent().getStringExtra("actionid");
		circleId = getIntent().getStringExtra("circleid");
		rules = getIntent().getStringExtra("rule");
		llImg = (RelativeLayout) findViewById(R.id.ll_img);
		TextView tvGotoVideo = (TextView) findViewById(R.id.tv_goto_video);
		tvGotoAward = (TextView) findViewById(R.id.tv_goto_award);
		TextView tvGotoOrder = (TextView) findViewById(R.id.tv_goto_order);
		llShowAll = (LinearLayout) findViewById(R.id.ll_showall);
		tvShowAll = (TextView) findViewById(R.id.tv_showall);
		tvShowAll.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		imgCover = (ImageView) findViewById(R.id.iv_cover);
		imgTop = (ImageView) findViewById(R.id.img_top);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvStatus = (TextView) findViewById(R.id.tv_status);
		rlVideos = (RelativeLayout) findViewById(R.id.rl_videos);
		gvVideos = (WrapHeightGridView) findViewById(R.id.gv_videos);
		rlVideosAction = (RelativeLayout) findViewById(R.id.rl_videos_action);
		RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.ll_title);
		int temp = 0;
		// temp stays 0 below API 21 or when the status_bar_height dimen is not found, which leaves
		// the title bar unchanged.
		if (Build.VERSION.SDK_INT >= 21)
		{
			// 标题栏向下延伸出状态栏的高度
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0)
			{
				temp = getResources().getDimensionPixelSize(resourceId);
			}
			rlTitle.getLayoutParams().height += temp;
			rlTitle.setPadding(0, temp, 0, 0);
		}
		final TextView tvTitleAction = (TextView) findViewById(R.id.tv_title_action);
		final MyScrollView scrollView = (MyScrollView) findViewById(R.id.sv_body);
		// Scroll distance in pixels over which $9 fades the title bar in; dip2px is given 217
		// minus temp.
		final int threshold = DensityUtils2.dip2px(this, 217 - temp);


		final Drawable background = getResources().getDrawable(R.drawable.bg_activity_back);
		// The title and the tabs start fully transparent, matching the t <= 0 state in $9 before
		// any scroll.
		tvTitleAction.setTextColor(Color.argb((int) 0, 255, 255, 255));
		tvGotoVideo.setAlpha(0);
		tvGotoAward.setAlpha(0);
		tvGotoOrder.setAlpha(0);

		scrollView.setOnScrollListener(new VideoActivityDetailActivity$9(this, rlTitle, ivBack, tvTitleAction,
				tvGotoVideo, tvGotoOrder, threshold, background));

		ivBack.setOnClickListener(new VideoActivityDetailActivity$10(this));

		gvVideos.setOnItemClickListener(new VideoActivityDetailActivity$11(this));

		llImg.setOnClickListener(new VideoActivityDetailActivity$12(this));

		tvGotoAward.setOnClickListener(new VideoActivityDetailActivity$13(this));

		tvGotoVideo.setOnClickListener(new VideoActivityDetailActivity$14(this));

		tvGotoOrder.setOnClickListener(new VideoActivityDetailActivity$2(this));
		// Sent last, after every listener is in place; on success $3 fills the screen and builds
		// the pages.
		ApiClient.getInstance().requestActionDetail(actionId, new VideoActivityDetailActivity$3(this, tvTitleAction));
	}

	/**
	 * Builds the two ranking fragments and attaches them to the ViewPager. It reads detail, so it
	 * must run after $3 has stored it.
	 */
	final void initPages(List<Chart> charts, List<Chart> friend, int rank, int total, int pageSize)
	{
		// A new list is made on each call; the pager adapter $1 reads it each time the pager asks.
		fragments = new ArrayList<ActivityOrderItemFragment>();

		ActivityOrderItemFragment fragment = ActivityOrderItemFragment.newInstance();
		fragment.initData(charts, 0, actionId,
				rank, total,
				pageSize, detail.getActionsort(), detail.getAwards());
		ActivityOrderItemFragment fragmentFriend = ActivityOrderItemFragment.newInstance();
		fragmentFriend.initData(friend, 1, actionId,
				rank, total,
				pageSize, detail.getActionsort(), detail.getAwards());

		fragments.add(fragment);
		fragments.add(fragmentFriend);
		// initTabs assigns viewPager, so it has to run before the adapter is set below.
		initTabs();
		VideoActivityDetailActivity$1 adapter = new VideoActivityDetailActivity$1(this, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPage);
		// $7 sizes the pager to page currentPage 20 ms later.
		viewPager.postDelayed(new VideoActivityDetailActivity$7(this), 20);
		viewPager.setOnPageChangeListener(new VideoActivityDetailActivity$8(this));
	}

	/**
	 * Looks up the pager and the two tab views and makes this activity the tabs' click handler.
	 */
	private void initTabs()
	{
		viewPager = (ViewPager) findViewById(R.id.vp_order);
		llAboveLabel = (LinearLayout) findViewById(R.id.ll_above_lable);
		tvFastChain = (TextView) findViewById(R.id.tv_fast_chain);
		tvFastFinish = (TextView) findViewById(R.id.tv_fast_finsh);
		tvFastChain.setOnClickListener(this);
		tvFastFinish.setOnClickListener(this);
	}

	/**
	 * Refreshes only the charts; the response goes to $5, which needs the fragments built by
	 * initPages.
	 */
	final void loadCharts()
	{
		ApiClient.getInstance().requestActionCharts(actionId, new VideoActivityDetailActivity$5(this));
	}

	/**
	 * Full reload of the detail, with no loading dialog; the response goes to $6.
	 */
	private void loadReviewDetail()
	{
		ApiClient.getInstance().requestActionDetail(actionId, new VideoActivityDetailActivity$6(this));
	}

	/**
	 * Created together with the instance, before onCreate, so $9 can post to it from the first
	 * scroll.
	 */
	Handler handler = new VideoActivityDetailActivity$4(this);

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Undoes the registration made in onCreate.
		EventBus.getDefault().unregister(this);
		DeliveryApplication.getInstance().activities.remove(this);
	}

	/**
	 * Sets flag 1 on the first winner whose award id equals the event's and redraws the grid; does
	 * nothing before the winner grid exists.
	 */
	public void onEventMainThread(final ActivityDetail.Winner winner)
	{
		if (winnerAdapter == null)
		{
			return;
		}
		for (ActivityDetail.Winner temp : detail.getWinners())
		{
			// Only the first match is updated, since the method returns right after it.
			if (temp.getAward().getAwardid().equals(winner.getAward().getAwardid()))
			{
				temp.setAwardflag(1);
				winnerAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Same update as the handler above, for the UpdateAwardStatus event type.
	 */
	public void onEventMainThread(final UpdateAwardStatus winner)
	{
		if (winnerAdapter == null)
		{
			return;
		}
		for (ActivityDetail.Winner temp : detail.getWinners())
		{
			if (temp.getAward().getAwardid().equals(winner.getAward().getAwardid()))
			{
				temp.setAwardflag(1);
				winnerAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Any InvitationDialog posted on EventBus triggers a full reload through loadReviewDetail.
	 */
	public void onEventMainThread(InvitationDialog update)
	{
		loadReviewDetail();
	}
}
