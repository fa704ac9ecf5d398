/*
 * Produces a LOMO-style copy of a bitmap in two passes. First, a color matrix scales each channel
 * and then lowers saturation while the source is drawn into a new RGB_565 bitmap. Second, a
 * per-pixel loop subtracts an amount from each channel of every pixel lying farther from the
 * center than a radius derived from the width.
 */
package com.zalronix.persontime.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Log;

/**
* <p>Title: LomoFilter</p>
* <p>Description: 调整色彩并在图片四周加暗角的LOMO滤镜</p>
*/
public final class LomoFilter {
	
	
	public final static Bitmap applyLomo(Bitmap source, float redInc, float greenInc, float blueInc) {
		Log.d("LomoFilter", "changeToLomo");
		
		final int width = source.getWidth();
		final int height = source.getHeight();
		
		Bitmap bmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		ColorMatrix matrix = new ColorMatrix();	
		
		ColorMatrix tempMatrix = new ColorMatrix();		
		tempMatrix.reset();
		// Each channel is multiplied by 0.7480315 plus its increment; for example, redInc 0.7
		// gives a red factor of about 1.448.
		tempMatrix.setScale(0.7480315f + redInc, 0.7480315f + greenInc, 0.7480315f + blueInc, 1);

		matrix.reset();
		matrix.setSaturation(0.85f);
		
		ColorMatrix tempMatrix1 = new ColorMatrix();
		tempMatrix1.reset();
		tempMatrix1.postConcat(tempMatrix);
		// postConcat applies its argument after the current matrix, so the scale runs first and
		// the 0.85 saturation second.
		tempMatrix1.postConcat(matrix);	
		
		paint.setColorFilter(new ColorMatrixColorFilter(tempMatrix1));	
		canvas.drawBitmap(source, 0, 0, paint);
		
		// 暗角开始的半径
		double radius = width / 1.7f * 95.0 / 100.0;
		// 暗角的渐变系数
		double falloff = 20.5;
		
        double centerX = width / (float) 2;
        double centerY = height / (float) 2;
        int[] pixels = new int[width * height];
        bmap.getPixels(pixels, 0, width, 0, 0, width, height);
		
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                double length =  Math.sqrt(Math.pow(centerX - w, 2) + Math.pow(centerY - h, 2));//计算出当前点到中心点的位置
                if (length > radius) {                       
                    int pixColor = pixels[width * h + w];
                    int red1 = Color.red(pixColor);
                    int green1 = Color.green(pixColor);
                    int blue1 = Color.blue(pixColor);
                    double div= length - radius;
                    div= div/falloff;
                    div=Math.pow(div, 2);
                    // The amount subtracted is |1 - ((length - radius) / 20.5)^2|. A pixel 10.25
                    // px past the radius loses 0.75, at 20.5 px it loses 0, and at 41 px it loses
                    // 3, so darkening grows quadratically far outside the circle.
                    div=1- div;
                    div=Math.abs(div);
                    //颜色显示
                    int newRed = (int)(red1 - div);
                    int newGreen = (int)(green1 - div);
                    int newBlue = (int)(blue1 - div);               
                
                    newRed = Math.min(255, Math.max(0, newRed));
                    newGreen = Math.min(255, Math.max(0, newGreen));
                    newBlue = Math.min(255, Math.max(0, newBlue));

                    pixels[width * h + w] = Color.argb(255, newRed, newGreen, newBlue);
                }
            }
        }
        
        bmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bmap;
	}
	

}
