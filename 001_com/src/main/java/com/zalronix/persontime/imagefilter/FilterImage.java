/*
 * Holds a bitmap's pixels as one int array that CurveFilter and SharpenFilter change in place.
 * render then copies that array into a new bitmap. Several filters can be chained on one
 * FilterImage before a single render.
 */
package com.zalronix.persontime.imagefilter;

import android.graphics.Bitmap;

/**
* <p>Title: FilterImage</p>
* <p>Description: 滤镜处理的图像：源位图的像素数组，滤镜在其上修改，render() 输出结果位图</p>
*/
public final class FilterImage {

	/** 源位图，不被修改 */
	public Bitmap sourceBitmap;
	/** render() 生成的结果位图，之前为 null */
	public Bitmap resultBitmap;

	final int width;
	final int height;
	/** ARGB pixels, row by row, read from sourceBitmap and changed in place by the filters. */
	final int[] pixels;

	public FilterImage(Bitmap bitmap) {
		sourceBitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		pixels = new int[width * height];
		// The stride equals width, so pixel (x, y) sits at index y * width + x, which is how the
		// filters index the array.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
	}

	/**
	 * Writes the filtered pixels into a new RGB_565 resultBitmap, like the other filters' output.
	 */
	public void render() {
		resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
