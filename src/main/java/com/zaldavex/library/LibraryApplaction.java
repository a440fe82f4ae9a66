/*
 * Application subclass whose only work is to initialise the global ImageLoader singleton once,
 * when the application is created.
 */
package com.zaldavex.library;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class LibraryApplaction extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 图片加载器（带磁盘缓存的默认配置）
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
