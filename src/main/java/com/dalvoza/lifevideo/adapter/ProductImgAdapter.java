/*
 * Pages a product's image URLs. Each page is a fresh ImageView loaded by ImageLoader, with the
 * same placeholder drawable while loading, on failure and for an empty URI. Tapping an image opens
 * ViewPagerActivity with the tapped index and the whole URL list as JSON, started for result with
 * request code 1000. The context must be a ProductDetailActivity, because the click handler casts
 * it to that type.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.ProductDetailActivity;
import com.dalvoza.lifevideo.activity.ViewPagerActivity;
import com.dalvoza.lifevideo.util.JsonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductImgAdapter extends PagerAdapter {

	Context context;
	List<String> imageUrls;
	private DisplayImageOptions displayOptions;

	public ProductImgAdapter(Context context, List<String> imageUrls) {
		this.context = context;this.imageUrls = imageUrls;

		// Built once and shared by all pages, caching images in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_zhanwei_detail).showImageOnFail(R.drawable.image_zhanwei_detail)
                .showImageForEmptyUri(R.drawable.image_zhanwei_detail).build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return (imageUrls == null || imageUrls.size() == 0) ? 0 : imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		String url = imageUrls.get(position);
		// No view is reused: each instantiation creates a new ImageView, and destroyItem drops it
		// from the container.
		ImageView view = new ImageView(context);
		ImageLoader.getInstance().displayImage(url, view, displayOptions);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ViewPagerActivity.class);
				// position is the final parameter captured when the page was created, so it always
				// names this page's image.
				intent.putExtra("position", position);
				intent.putExtra("data", JsonUtils.toJson2(imageUrls));
				((ProductDetailActivity)context).startActivityForResult(intent, 1000);
				((ProductDetailActivity)context).overridePendingTransition(0, 0);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
