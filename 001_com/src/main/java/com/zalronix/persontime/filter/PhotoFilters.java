/*
 * Maps a filter id to one effect. Id 1 grays the image with a zero-saturation color matrix, 10
 * calls ToneFilter, 11 makes a sketch, and 15 and 13 call LomoFilter with different channel
 * increments. Any other id returns the input bitmap itself. Ids 11 and 13 switch to the
 * imagefilter package's CurveFilter or SharpenFilter when the matching static flag is true.
 */
package com.zalronix.persontime.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.zalronix.persontime.imagefilter.CurveFilter;
import com.zalronix.persontime.imagefilter.FilterImage;
import com.zalronix.persontime.imagefilter.SharpenFilter;

public final class PhotoFilters {
	
	/**
	 * Both flags start false, so ids 11 and 13 take the SketchFilter and LomoFilter paths unless
	 * code in this package sets them.
	 */
	static boolean useAlternateSoftFilter = false;
	static boolean useAlternateSketchFilter = false;

	/**
	 * 将滤镜效果应用于指定的位图
	 * @param bitmap 欲添加滤镜效果的位图
	 * @param filterId 所应用的滤镜效果的ID
	 * @param delAfterOutput 素描滤镜读取像素后是否回收原位图
	 * @return 添加滤镜效果后的位图
	 */
	public static Bitmap applyFilter(Bitmap bitmap, int filterId, boolean delAfterOutput) {
		// 黑白
		if( filterId == 1 ) {
			Bitmap grayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(grayBitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			paint.setColorFilter(new ColorMatrixColorFilter(cm));
			canvas.drawBitmap(bitmap, 0, 0, paint);
			return grayBitmap;
		}
		else if( filterId == 10 ) {
			return ToneFilter.apply(bitmap);
		}
		// 素描
		else if( filterId == 11 ) {
			if(useAlternateSketchFilter) {
				FilterImage image = new FilterImage(bitmap);
				CurveFilter curveFilter = new CurveFilter();
				image = curveFilter.apply(image);
				image.render();
				if( image != null && image.sourceBitmap.isRecycled() ) {
					image.sourceBitmap.recycle();
					image.sourceBitmap = null;
					System.gc();
				}
				return image.resultBitmap;
			}
			else {
				return SketchFilter.toSketch(bitmap, delAfterOutput);
			}
		}
		// LOMO
		else if( filterId == 15 ) {
			return LomoFilter.applyLomo(bitmap, 0.7f, 0.7f, 0.3f);
		}
		else if( filterId == 13 ) {
			if(useAlternateSoftFilter) {
				FilterImage image = new FilterImage(bitmap);
				SharpenFilter sharpenFilter = new SharpenFilter();
				image = sharpenFilter.apply(image);
				image.render();
				return image.resultBitmap;
			}
			else {
				// Compared with id 15, this call favors blue, using increments 0.4, 0.4, 0.7
				// instead of 0.7, 0.7, 0.3.
				return LomoFilter.applyLomo(bitmap, 0.4f, 0.4f, 0.7f);
			}
		}
		else {
			return bitmap;
		}
	}
}
