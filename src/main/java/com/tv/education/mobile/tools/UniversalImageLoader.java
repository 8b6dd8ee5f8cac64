/*
 * Configures the global image loader and builds reusable display options. init must run before
 * ImageLoader.getInstance() displays any image. It sets up an LRU disk cache in a named cache
 * folder, a weak-reference memory cache and three loader threads, and makes memory-plus-disk
 * caching the default. Each static getter returns a fresh DisplayImageOptions; they differ in
 * placeholder image, scaling and whether results are cached.
 */
package com.tv.education.mobile.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tv.education.mobile.R;

import java.io.File;
import java.io.IOException;

/**
 * 初始化ImageLoader
 */
public class UniversalImageLoader {
	private UniversalImageLoader() {

	}

	public static void init(Context context) {
		File cacheFile = StorageUtils.getOwnCacheDirectory(context,
				"imageloader/EDUCache");
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true).build();

		DiskCache diskCache;
		try {
			// The LRU cache takes a byte limit of 50 * 1024 * 1024 = 52,428,800 and at most 100
			// files, evicting least recently used entries past either limit; the null argument
			// gives it no reserve directory, and opening it can throw IOException.
			diskCache = new LruDiskCache(cacheFile, null,
					new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 100);
		} catch (IOException e) {
			diskCache = null;// 使用默认的有限磁盘缓存
		}

		// Priority NORM_PRIORITY - 2 = 3 keeps loader threads below normal, LIFO serves the most
		// recently requested image first, and the downloader waits 5,000 ms to connect and 30,000
		// ms to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(240, 240)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.diskCacheFileCount(100)// 缓存的文件数量
				.memoryCache(new WeakMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(diskCache)
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.defaultDisplayImageOptions(options)// 设置默认配置
				.writeDebugLogs().diskCacheSize(50 * 1024 * 1024)// 缓存的大小
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000))// 连接时间
																				// 读取时间
				.build();// 开始构建

		// 给imageLoader加载配置的参数
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 
	 * @Title: getOptions
	 * @Description: 得到需要显示的图片
	 * @return DisplayImageOptions 返回类型
	 */
	public static DisplayImageOptions getOptions() {
		// Both scale-type calls set the same builder value, so the later NONE applies and images
		// decode at full size; RGB_565 stores 2 bytes per pixel instead of 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bj_moren)
				// url为空或发生错误时显示的图片
				.showImageForEmptyUri(R.drawable.bj_moren)
				.showImageOnFail(R.drawable.bj_moren)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.imageScaleType(ImageScaleType.NONE).cacheOnDisk(true)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}

	/**
	 * 
	 * @Title: getCustomImgOptions
	 * @Description: 初始化自定义显示的图片
	 * @param defaultImgId
	 *            加载默认的图片
	 * @return DisplayImageOptions 返回类型
	 */
	public static DisplayImageOptions getCustomImgOptions(int defaultImgId) {
		// The same id serves as placeholder while loading, for an empty URI and on failure;
		// IN_SAMPLE_INT decodes at a whole-number fraction of the source size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImgId).showImageForEmptyUri(defaultImgId).showImageOnFail(defaultImgId)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisk(true).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}
	
	/**
	 * 
	 * @Title: getCustomImgWhithOutCacheOptions
	 * @Description: 初始化自定义显示的图片（不缓存）
	 * @param defaultImgId
	 *            加载默认的图片
	 * @return DisplayImageOptions 返回类型
	 */
	public static DisplayImageOptions getCustomImgWhithOutCacheOptions(int defaultImgId) {
		// Same as the cached variant, but nothing is kept in memory or on disk, so each display
		// downloads and decodes the image again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImgId).showImageForEmptyUri(defaultImgId).showImageOnFail(defaultImgId)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisk(false).cacheInMemory(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}

	/**
	 * 
	 * @Title: getCustomImgHighQulityNormal
	 * @Description: 初始化自定义显示的图片不用缩略图
	 * @param defaultImgId
	 *            加载默认的图片
	 * @return DisplayImageOptions 返回类型
	 */
	public static DisplayImageOptions getCustomImgHighQulityNormal(int defaultImgId) {
		// NONE keeps the original dimensions, so memory use grows with the source size even with
		// RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImgId).showImageForEmptyUri(defaultImgId).showImageOnFail(defaultImgId)
				.imageScaleType(ImageScaleType.NONE)
				.cacheOnDisk(true).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}
}
