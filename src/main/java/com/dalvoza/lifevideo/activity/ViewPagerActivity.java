/*
 * Full-screen image gallery. It reads a start position and a JSON list of image URLs from the
 * intent, builds one zoomable PhotoView per URL, and pages through them with a HackyViewPager and
 * a page counter. initViews must run before initListeners, because initListeners creates the pages
 * from the parsed URLs and then sets up the pager. Tapping a photo, pressing the back key or
 * calling onBack each finish with result code 1000. The last shown index goes back in the curr
 * extra, and no closing animation is played.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.ViewPagerAdapter;
import com.dalvoza.lifevideo.util.JsonUtils;
import com.dalvoza.lifevideo.view.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import photoview.PhotoView;
import photoview.PhotoViewListener;

public class ViewPagerActivity extends BaseActivity implements PhotoViewListener, OnPageChangeListener {
    private ViewPagerAdapter pagerAdapter;
    private HackyViewPager photoViewPager;
    /**
     * Holds the pages in URL order. initListeners clears and rebuilds it.
     */
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Starts as the index from the intent. Every page change updates it, and it is returned to the
     * caller.
     */
    private int currentIndex = 0;
    private TextView pageCountText;
    private DisplayImageOptions imageOptions;

    private List<String> imageUrls = null;

    private void initTitleBar() {

        pagerAdapter = new ViewPagerAdapter(views);
        photoViewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so no page ever falls outside the range the
        // pager keeps.
        photoViewPager.setOffscreenPageLimit(views.size());
        photoViewPager.setPageMargin(10);
        photoViewPager.setCurrentItem(currentIndex);
        // The counter is one-based, so index 0 of 5 pages shows 1/5.
        pageCountText.setText((currentIndex + 1) + "/" + views.size());
        photoViewPager.setOnPageChangeListener(this);
    }

    private void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("curr", currentIndex);
        setResult(1000, result);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finishWithResult();
    }

    @Override
    public void onBack() {
        finishWithResult();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.product_detail_product_viewpager_image_layout);
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_zhanwei_detail)
                .showImageOnFail(R.drawable.image_zhanwei_detail)
                .showImageForEmptyUri(R.drawable.image_zhanwei_detail)
                .build();
        photoViewPager = (HackyViewPager) findViewById(R.id.product_detail_product_viewpager_image_layout_viewpager);
        pageCountText = (TextView) findViewById(R.id.product_detail_product_viewpager_image_layout_count_page);
        // The launching intent must carry a position int and a data string that holds the URL list
        // as JSON.
        currentIndex = getIntent().getExtras().getInt("position");
        imageUrls = JsonUtils.fromJsonList(getIntent().getExtras().getString("data"));
    }

    @Override
    public void initListeners() {
        views.clear();
        // Every image starts loading here at once. Loading uses memory and disk caching, and the
        // same placeholder is shown while loading, on failure and for an empty URL.
        for (int i = 0; i < imageUrls.size(); i++) {
            PhotoView photoView = new PhotoView(ViewPagerActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            photoView.setLayoutParams(params);
            params.setMargins(2, 0, 2, 0);
            ImageLoader.getInstance().displayImage(imageUrls.get(i), photoView, imageOptions);
            photoView.setOnPhotoTapListener(this);
            views.add(photoView);
        }
        initTitleBar();
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            // For the back key super.onKeyDown is skipped, so only finishWithResult runs.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 此方法在页面被选中时调用
    @Override
    public void onPageSelected(int position) {
        // Tracks the selected page so finishWithResult can report it.
        currentIndex = position;
        pageCountText.setText((position + 1) + "/" + views.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
