/*
 * Initializes app-wide libraries once per process: the Baidu map SDK, the Universal Image Loader
 * singleton and Bugly crash reporting.
 */
package com.jalvalio.android.activity;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.Bugly;

import java.io.File;

/**  
* @ClassName: AppLiction
* @Description:应用初始化：地图、图片加载、异常上报
*  
*/
public class AppLiction extends Application{
	
	@Override
	public void onCreate() {
		// The map SDK and the image loader are set up before super.onCreate() and Bugly after it;
		// ImageLoader must be initialized before any screen uses getInstance() to display images.
		SDKInitializer.initialize(this);
		
		ImageLoader.getInstance().init(getImageLoaderConfig());
		super.onCreate();
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
	}

	
	private ImageLoaderConfiguration getImageLoaderConfig() {
		// 10 * 1024 * 1024 = 10485760 bytes for the LRU memory cache; the disk limit below is 150
		// * 1024 * 1024 = 157286400 bytes.
		int MEMORY_CACHE_SIZE = 10 * 1024 * 1024; // 10M

		int DISC_CACHE_SIZE = 150 * 1024 * 1024;// 150M

		String cacheDir = "imageloader/Cache";// 磁盘缓存位置
		File imageloaderCacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
				cacheDir);// 获取磁盘缓存目录

		return new ImageLoaderConfiguration
				.Builder(getApplicationContext())

				.threadPoolSize(3) // 线程池大小
				.threadPriority(Thread.NORM_PRIORITY - 2)// 当前线程优先级，在1到10之间
				.tasksProcessingOrder(QueueProcessingType.LIFO) // 任务处理顺序：后进先出
				.denyCacheImageMultipleSizesInMemory() // 拒绝在内存中缓存同一图片的多个尺寸
				.memoryCache(new LRULimitedMemoryCache(MEMORY_CACHE_SIZE)) // 设置了缓存的内存大小
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的时候的URI名称用MD5 加密
				.diskCacheSize(DISC_CACHE_SIZE) // 磁盘缓存的空间大小

				.diskCacheFileCount(200) // 缓存文件的最大个数
				.diskCache(new UnlimitedDiskCache(imageloaderCacheDir))// 自定义缓存路径
				 .writeDebugLogs() // 打印debug log
				
				.build();
	}
	

}
