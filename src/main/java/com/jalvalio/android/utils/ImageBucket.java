/*
 * A plain holder for one photo folder: its name, its picture list and a separate picture count.
 */
package com.jalvalio.android.utils;

import com.jalvalio.android.model.ImageItem;

import java.util.List;

/*
 * 类说明:
 * 文件夹封装类
 */
public class ImageBucket {
	public int count = 0; // 文件夹内的照片总数
	public String bucketName;//文件夹名
	public List<ImageItem> imageList;//每一个文件夹内的文件集合

}
