/*
 * Caches downloaded images as files in the image cache directory, naming each file after its URL
 * with every "/" replaced by "_". display2 decodes the cached file when one exists. Otherwise it
 * loads the image into the view through BitmapUtils and also starts a download into the cache, so
 * later calls can use the local file.
 */
package com.dalvoza.lifevideo.image;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 自定义的图片下载器
 */
public class ImageLoader2 {

	/**
	 * 获得缓存图片的地址
	 * 
	 * @param url
	 * @return
	 */
	public static String getCachedImagePath(String url) {
		if (url != null) {
			// For example, "a/b.png" becomes the file name "a_b.png".
			url = url.replace("/", "_");
			String filePath = StorageUtils.getImageCacheDir() + "/" + url;
			File imgFile = new File(filePath);
			if (imgFile.exists()) {
				return filePath;
			}
		}
		return null;
	}

	/**
	 * 显示图片
	 * 
	 * @param url
	 * @param imageView
	 */
	public static void display2(final String url, ImageView imageView) {
		if (url != null) {
			String cachedPath = getCachedImagePath(url);
			if (cachedPath == null) {
				// 系统图片加载
				BitmapUtils bitmapUtils = new BitmapUtils(imageView.getContext());
				bitmapUtils.display(imageView, url);
				// The view is filled by BitmapUtils, while this separate download fills the cache
				// for later calls.
				downloadImage(url);
			} else {
				// 优先加载内部网络图片
				imageView.setImageBitmap(BitmapFactory.decodeFile(cachedPath));
			}
		}
	}

	/**
	 * 下载图片并保存命名，不显示
	 * 
	 * @param url
	 *            网络图片地址
	 */
	public static void downloadImage(String url) {
		if (url != null) {
			try {
				String fileName = url.replace("/", "_");// 把用作文件路径的非法字符去掉
				// fileName no longer contains any "/", so the second replacement inside
				// getCachedImagePath changes nothing, and both look at the same file.
				String cachedPath = getCachedImagePath(fileName);
				if (cachedPath == null) {
					String filePath = StorageUtils.getImageCacheDir() + "/"
							+ fileName;
					HttpUtils httpUtils = new HttpUtils();
					// The callbacks are empty, so success or failure shows only as whether the
					// file exists at the next lookup.
					httpUtils.download(url, filePath,
							new RequestCallBack<File>() {
								@Override
								public void onSuccess(ResponseInfo<File> arg0) {
								}

								@Override
								public void onFailure(HttpException arg0,
													  String arg1) {
								}

								@Override
								public void onTokenRemove() {

								}
							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
