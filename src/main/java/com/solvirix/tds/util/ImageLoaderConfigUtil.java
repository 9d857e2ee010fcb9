/*
 * Wraps Universal Image Loader: it builds DisplayImageOptions from a placeholder resource and a
 * caching flag, then hands them to the shared ImageLoader. The round variant copies the base
 * options and swaps in a circular displayer. ImageLoader must be initialized before any load call.
 */
package com.solvirix.tds.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * UIL图片加载配置，ImageLoader在BaseApplication中初始化
 */
public class ImageLoaderConfigUtil {

	/**
	 * Throwing here also blocks creating an instance through reflection.
	 */
	private ImageLoaderConfigUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * @param flag 是否缓存到内存和磁盘
	 */
	public static DisplayImageOptions configurationOption(int loadingRes, int errorRes, boolean flag) {
		// errorRes serves both a null or empty address and a failed load; one flag turns on memory
		// and disk caching together.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(errorRes)
				.showImageOnFail(errorRes)
				.cacheInMemory(flag)
				.cacheOnDisk(flag)
				.build();
	}

	public static void loadingImage(DisplayImageOptions options, String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	public static void setDisplayImager(ImageView view, String url, boolean flag, int errorRes) {
		// The same resource serves as the loading, empty and error image.
		loadingImage(configurationOption(errorRes, errorRes, flag), url, view);
	}

	/**
	 * 圆形显示（如头像）
	 */
	public static void setRouteDisplayImager(int defaultRes, ImageView view, String url, boolean flag) {
		// cloneFrom copies the base settings, so only the displayer changes and the bitmap is
		// drawn as a circle.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(configurationOption(defaultRes, defaultRes, flag))
				.displayer(new CircleBitmapDisplayer())
				.build();
		loadingImage(options, url, view);
	}
}
