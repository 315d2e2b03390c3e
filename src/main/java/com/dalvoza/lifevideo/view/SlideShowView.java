/*
 * A banner carousel: the layout's ViewPager shows one ImageView per image URI, and a row of dot
 * views marks the current page. setImageUris() builds both lists, loads each image with Universal
 * Image Loader, and then attaches SlideShowPagerAdapter and SlideShowPageListener, each of which
 * is given this view. startAutoScroll() runs SlideShowTask on a background scheduler, and the
 * handler moves the pager to currentItem on the UI thread. Most fields are package-private, and
 * userTouching records whether a finger is down on the pager.
 */
package com.dalvoza.lifevideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Banner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class SlideShowView extends FrameLayout {
	private DisplayImageOptions displayOptions;
	private List<ImageView> dotViews;
	boolean userTouching;
	private LinearLayout dotContainer;
	ViewPager viewPager;
	/**
	 * setBannerList() stores the caller's list itself, so clearData() also empties that caller's
	 * list.
	 */
	List<Banner> bannerList = new ArrayList<Banner>();
	List<String> imageUris; // 图片地址列表
	/**
	 * The handler and getcurrentItem() read this value; this file only ever sets it to 0.
	 */
	int currentItem = 0;// 当前图片的索引号

	public List<Banner> getbannerlist() {
		return bannerList;
	}

	public int getcurrentItem() {
		return currentItem;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentItem);
		};
	};
	private ScheduledExecutorService scheduler;
	List<ImageView> imageViews; // 滑动的图片集合
	Context context;

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		initDisplayOptions();
		initViews(context);
		if (imageUris.size() > 0) {
			System.out.println("XXXXXXXXXXXX");
			setImageUris(imageUris);
		}
	}

	private void initViews(Context context) {
		imageViews = new ArrayList<ImageView>();
		dotViews = new ArrayList<ImageView>();
		imageUris = new ArrayList<String>();
		// Attaching to root makes the inflated children part of this frame, so the findViewById
		// calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		dotContainer = (LinearLayout) findViewById(R.id.linearlayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);// 滑动的图片的ViewPager
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					userTouching = false;
					break;
				}
				case MotionEvent.ACTION_DOWN: {
					userTouching = true;
					break;
				}
				default:
					break;
				}
				// Returning false lets the ViewPager still handle the touch, so swiping keeps
				// working while userTouching is tracked.
				return false;
			}
		});

	}

	private void initDisplayOptions() {
		// The same placeholder drawable is used while loading, on failure and for an empty URI,
		// and images are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.image_videozhanwei).showImageOnLoading(R.drawable.image_videozhanwei)
				.showImageForEmptyUri(R.drawable.image_videozhanwei).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * The dot at selectItems gets point_nomal and all the others get point_focured. For example,
	 * with 3 dots and index 1, dot 1 is point_nomal and dots 0 and 2 are point_focured. An index
	 * out of range leaves every dot as point_focured.
	 */
	final void setImageBackground(int selectItems) {
		for (int i = 0; i < dotViews.size(); i++) {
			if (i == selectItems) {
				dotViews.get(i).setBackgroundResource(R.drawable.point_nomal);
			} else {
				dotViews.get(i).setBackgroundResource(R.drawable.point_focured);
			}
		}
	}

	/**
	 * The dot views stay inside dotContainer until setImageUris() removes them.
	 */
	public void clearData() {
		imageUris.clear();
		imageViews.clear();
		dotViews.clear();
		bannerList.clear();
	}

	public void startAutoScroll() {
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The first run comes after 1 second and then one every 4 seconds. Each call creates a
		// fresh executor, because one that has been shut down cannot be reused.
		scheduler.scheduleAtFixedRate(new SlideShowTask(this), 1, 4, TimeUnit.SECONDS); // 每隔4秒钟切换一张图片
	}

	public void stopAutoScroll() {
		if (scheduler == null)
			return;
		scheduler.shutdown();
	}

	public void setBannerList(List bannerList) {
		this.bannerList = bannerList;
	}

	/**
	 * This method appends to imageUris, imageViews and dotViews instead of replacing them, so
	 * clearData() must be called first when swapping in a new set of images.
	 */
	public void setImageUris(List<String> imageUris) {
		for (int i = 0; i < imageUris.size(); i++) {
			this.imageUris.add(imageUris.get(i));
			System.out.println("ＹＹＹＹＹＹＹＹＹＹ");
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 设置小圆点左右之间的间隔
		params.rightMargin = 20;
		// This tests the argument's size, not the combined list. Passing exactly one URI hides the
		// dots, while passing zero leaves an empty but visible container.
		if (imageUris.size() == 1) {
			dotContainer.setVisibility(View.GONE);
		} else {
			dotContainer.setVisibility(View.VISIBLE);
		}
		// Old dots are removed here because the loop below rebuilds one dot for every stored URI.
		dotContainer.removeAllViews();

		for (int i = 0; i < this.imageUris.size(); i++) {

			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(this.imageUris.get(i), imageView, displayOptions);
			imageViews.add(imageView);
			System.out.println("JJJJJJ55555");
			ImageView dotView = new ImageView(getContext());
			System.out.println("JJJJJJ88888");
			// The first dot starts as point_nomal, matching setImageBackground(0).
			dotView.setBackgroundResource(i == 0 ? R.drawable.point_nomal : R.drawable.point_focured);
			System.out.println("JJJJJJ9999");
			// 设置小圆点距离左右的距离
			dotView.setLayoutParams(params);
			dotViews.add(dotView);
			dotContainer.addView(dotView);
		}
		viewPager.setFocusable(true);
		// The adapter is set only after imageViews is filled.
		viewPager.setAdapter(new SlideShowPagerAdapter(this));
		viewPager.setOnPageChangeListener(new SlideShowPageListener(this));
	}

}
