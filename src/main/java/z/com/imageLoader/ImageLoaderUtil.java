/*
 * Supplies two separately configured Universal Image Loader instances and ready-made display
 * option sets. getInstance returns the library's shared singleton. getForeverSaveInstance returns
 * a second loader, made as an anonymous subclass because ImageLoader's constructor is protected.
 * Each loader is configured on its first call with that call's Context, and later calls return it
 * as is. Every option method builds a new DisplayImageOptions per call.
 */
package z.com.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.SysUtils;

public class ImageLoaderUtil {

	private static ImageLoader imageLoader = ImageLoader.getInstance();
	private static ImageLoader foreverSaveImageLoader = new ImageLoader() {
	};

	/**
	 * 得到实例
	 * 
	 * @param context
	 * @return
	 */
	public static ImageLoader getInstance(Context context) {

		// Only the first call's Context feeds the configuration, since isInited stays true
		// afterwards. The setup uses five threads at priority 3 (NORM_PRIORITY 5 minus 2) and LIFO
		// order, so the most recently requested images load first. It adds a 10 MB (10485760-byte)
		// LRU memory cache and an unbounded disk cache in the app cache directory, with files
		// named by URI hash code.
		if (!imageLoader.isInited()) {

			// initialize image loader
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(5)// Sets the thread pool size for image display tasks
					.threadPriority(Thread.NORM_PRIORITY - 2)// Sets the thread priority for image display tasks
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.memoryCache(new LruMemoryCache(10 * 1024 * 1024)).memoryCacheSize(10 * 1024 * 1024)
					.diskCache(new UnlimitedDiscCache(new File(SysUtils.getCacheDirPath(context)))).diskCacheSize(100 * 1024 * 1024)
					.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
					.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).writeDebugLogs()
					.build();
			// Initialize ImageLoader with configuration
			imageLoader.init(configuration);
		}
		return imageLoader;

	}

	public static ImageLoader getForeverSaveInstance(Context context) {

		// This loader uses three threads and a 2 MB memory cache that evicts by use frequency. Its
		// disk cache sits in the /forever subdirectory, so its files are kept apart from the main
		// loader's.
		if (!foreverSaveImageLoader.isInited()) {

			// initialize image loader
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(3)// Sets the thread pool size for image display tasks
					.threadPriority(Thread.NORM_PRIORITY - 2)// Sets the thread priority for image display tasks
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
					.diskCache(new UnlimitedDiscCache(new File(SysUtils.getCacheDirPath(context) + "/forever")))
					.diskCacheSize(10 * 1024 * 1024).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
					.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).writeDebugLogs()
					.build();
			// Initialize ImageLoader with configuration
			foreverSaveImageLoader.init(configuration);
		}
		return foreverSaveImageLoader;

	}

	/**
	 * 得到设置
	 * 
	 * @return
	 */
	public static DisplayImageOptions getAvatarDisplayImageOptions() {

		// Falls back to R.drawable.z_icon for an empty URI or a failed load. RGB_565 stores 2
		// bytes per pixel against 4 for ARGB_8888, so a 100x100 avatar takes 20000 bytes instead
		// of 40000. considerExifParams follows the photo's EXIF orientation, and
		// RoundedBitmapDisplayer rounds the corners with a 10-pixel radius.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.z_icon)
				.displayer(new RoundedBitmapDisplayer(10))
				.showImageOnFail(R.drawable.z_icon)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;

	}
	
	public static DisplayImageOptions getAvatarDisplayImageOptionsForGroupChat() {

		// Builds the same options as getAvatarDisplayImageOptions, setting for setting.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.z_icon)
				.displayer(new RoundedBitmapDisplayer(10)).showImageOnFail(R.drawable.z_icon)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;

	}

	/**
	 * 普通的带圆角的设置
	 * 
	 * @return
	 */
	public static DisplayImageOptions getNormalDisplayImageOptionsWithRounded() {

		// Differs from the avatar options only by also showing z_icon while the image loads.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.z_icon)
				.displayer(new RoundedBitmapDisplayer(10)).showImageOnFail(R.drawable.z_icon)
				.showImageOnLoading(R.drawable.z_icon)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}

	/**
	 * UI显示不需要圆角的设置
	 * 
	 * @return
	 */
	public static DisplayImageOptions getNormalDisplayImageOptionsWithoutRounded() {

		// Same as the rounded variant but without the rounding displayer, so images keep square
		// corners.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.z_icon)
				.showImageOnFail(R.drawable.z_icon).showImageOnLoading(R.drawable.z_icon)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}

	/**
	 * 当头像为圆形的时候，用这个设置
	 * 
	 * @return
	 */
	public static DisplayImageOptions getAvatarDisplayImageOptionsForCircleView() {

		// Sets no loading placeholder and no rounding displayer, so the library's default
		// displayer is used.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.z_icon)
				.showImageOnFail(R.drawable.z_icon)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;

	}

}
