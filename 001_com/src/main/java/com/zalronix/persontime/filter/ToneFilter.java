/*
 * Makes a faded sepia copy of a bitmap in one draw pass, using a single combined colour matrix as
 * the paint's filter.
 */
package com.zalronix.persontime.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
* <p>Title: ToneFilter</p>
* <p>Description: 怀旧滤镜：棕褐色调并略微褪色的老照片效果</p>
*/
public final class ToneFilter {

	/**
	 * Returns a new RGB_565 bitmap and leaves the source untouched. Each pixel goes through the
	 * sepia matrix, then a fade that scales every channel by 0.85 and adds 24, so black becomes a
	 * dark gray and white a warm cream.
	 */
	public final static Bitmap apply(Bitmap source) {
		Bitmap bmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		// Each output channel is a weighted sum of the input's red, green and blue. For example,
		// white (255, 255, 255) comes out of this matrix at about 345, 307 and 239.
		ColorMatrix sepiaMatrix = new ColorMatrix(new float[] {
				0.393f, 0.769f, 0.189f, 0, 0,
				0.349f, 0.686f, 0.168f, 0, 0,
				0.272f, 0.534f, 0.131f, 0, 0,
				0, 0, 0, 1, 0 });
		ColorMatrix fadeMatrix = new ColorMatrix(new float[] {
				0.85f, 0, 0, 0, 24,
				0, 0.85f, 0, 0, 24,
				0, 0, 0.85f, 0, 24,
				0, 0, 0, 1, 0 });
		// postConcat order means the sepia matrix acts on each pixel first, then the fade.
		sepiaMatrix.postConcat(fadeMatrix);

		// The two matrices are merged before drawing, so nothing is clamped between the sepia and
		// fade steps. Only the final values are limited to 0..255, which turns white into about
		// 255, 255, 227.
		paint.setColorFilter(new ColorMatrixColorFilter(sepiaMatrix));
		canvas.drawBitmap(source, 0, 0, paint);
		return bmap;
	}
}
