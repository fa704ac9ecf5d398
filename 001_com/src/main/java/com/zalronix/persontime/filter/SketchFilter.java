/*
 * Turns a bitmap into a pencil-sketch image. toSketch reduces each pixel to a gray level, blurs an
 * inverted copy with gaussianBlur, and combines the two with a dodge-style division into a new
 * opaque RGB_565 bitmap. gaussianBlur runs a fourth-order recursive filter over every column and
 * then every row. computeCoefficients supplies the forward, backward and edge coefficients, and
 * clampToPixels sums the two directions back into ints in the range 0 to 255.
 */
package com.zalronix.persontime.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

/**
* <p>Title: SketchFilter</p>
* <p>Description: 素描效果的滤镜</p>
*/
public final class SketchFilter {
	/**
	 * 对像素数组进行递归高斯模糊处理，结果写回原数组
	 * @param rgb 待处理的像素分量
	 * @param width 图像宽度
	 * @param height 图像高度
	 * @return 始终返回0
	 */
	private static int gaussianBlur(int[] rgb, int width, int height) {
		// Sigma 5 gives radius 6 and nsigma = sqrt(-36 / (2 ln(1/255))) ≈ 1.80, which is the value
		// passed to computeCoefficients.
		double sigma = 5;
		
		double nsigma;
		int x, y, z, i, j, k = 4, pos;

		// 计算扫描线图像
		double[] rgbin1 = new double[Math.max(width, height)];
		double[] rgbout1 = new double[Math.max(width, height)];
		
		// 前向、后向滤波的分子系数
		double[] a1 = new double[k + 1];
		double[] a2 = new double[k + 1];
		// 前向、后向滤波的分母系数
		double[] b1y = new double[k + 1];
		double[] b2y = new double[k + 1];
		// 前向、后向滤波的边界系数
		double[] b1 = new double[k + 1];
		double[] b2 = new double[k + 1];
		// 像素分量
		int[] rgbp1 = new int[Math.max(width, height)];
		int[] rgbo1 = new int[Math.max(width, height)];
		// 扫描线两端的像素值
		int[] fwdRgb = new int[4];
		int[] bwdRgb = new int[4];
		// 以正半径处理
		double radius = Math.abs(sigma) + 1;
		// 计算blur常数
		// 0.00392156862745098=1/255
		nsigma = Math.sqrt(-(radius * radius)
				/ (2 * Math.log(0.00392156862745098)));
		// 计算参数
		computeCoefficients(a1, a2, b1y, b2y, b1, b2, nsigma);
		// 逐列进行blur
		for (x = 0; x < width; x++) {
			// The recursion reads earlier outputs, so both accumulators are cleared before each
			// new column.
			for (z = 0; z < rgbin1.length; z++) {
				rgbin1[z] = 0;
				rgbout1[z] = 0;
			}
			// 取一列分量保存进rgbp1[]
			for (z = 0; z < height; z++)
				rgbp1[z] = rgb[z * width + x];
			pos = height;
			fwdRgb[0] = rgbp1[0];
			bwdRgb[0] = rgbp1[pos - 1];
			// One loop runs the causal pass forward with y and the anticausal pass backward with z
			// over the same column.
			for (y = 0, z = pos - 1; y < pos; y++, z--) {
				// Only taps inside the scanline are used directly; for example, at y = 2, j goes
				// from 0 to 2.
				if (y < k) {
					i = y;
				} else {
					i = k;
				}
				for (j = 0; j <= i; j++) {
					rgbin1[y] = rgbin1[y] + a1[j] * rgbp1[y - j] - b1y[j]
							* rgbin1[y - j];
					rgbout1[z] = rgbout1[z] + a2[j] * rgbp1[z + j] - b2y[j]
							* rgbout1[z + j];
				}
				// 超出扫描线的部分以端点像素补足
				for (; j <= k; j++) {
					rgbin1[y] = rgbin1[y] + (a1[j] - b1[j]) * fwdRgb[0];
					rgbout1[z] = rgbout1[z] + (a2[j] - b2[j]) * bwdRgb[0];
				}
			}
			// 限制RGB分量范围在0~255
			clampToPixels(rgbin1, rgbout1, rgbo1, pos);
			// 将滤波后的分量放入像素
			for (z = 0; z < height; z++) {
				rgb[z * width + x] = rgbo1[z];
			}
		}
		// 逐行进行blur
		double radiusY = Math.abs(sigma) + 1;
		// radiusY is computed the same way as radius, so the column coefficients are reused for
		// the rows.
		if (radiusY != radius) {
			nsigma = Math.sqrt(-(radiusY * radiusY)
					/ (2 * Math.log(0.00392156862745098)));
			computeCoefficients(a1, a2, b1y, b2y, b1, b2, nsigma);
		}
		for (y = 0; y < height; y++) {
			for (z = 0; z < rgbin1.length; z++) {
				rgbin1[z] = 0;
				rgbout1[z] = 0;
			}
			for (z = 0; z < width; z++)
				rgbp1[z] = rgb[y * width + z];
			pos = width;
			fwdRgb[0] = rgbp1[0];
			bwdRgb[0] = rgbp1[pos - 1];
			for (x = 0, z = pos - 1; x < pos; x++, z--) {
				if (x < k) {
					i = x;
				} else {
					i = k;
				}
				for (j = 0; j <= i; j++) {
					rgbin1[x] = rgbin1[x] + a1[j] * rgbp1[x - j] - b1y[j]
							* rgbin1[x - j];
					rgbout1[z] = rgbout1[z] + a2[j] * rgbp1[z + j] - b2y[j]
							* rgbout1[z + j];
				}
				for (; j <= k; j++) {
					rgbin1[x] = rgbin1[x] + (a1[j] - b1[j])
							* fwdRgb[0];
					rgbout1[z] = rgbout1[z] + (a2[j] - b2[j])
							* bwdRgb[0];
				}
			}
			clampToPixels(rgbin1, rgbout1, rgbo1, pos);
			for (z = 0; z < width; z++) {
				rgb[y * width + z] = rgbo1[z];
			}
		}
		return 0;
	}

	/**
	 * blur 常数计算
	 * @param n1 前向滤波的分子系数
	 * @param n2 后向滤波的分子系数
	 * @param d1 前向滤波的分母系数
	 * @param d2 后向滤波的分母系数
	 * @param m1 前向滤波的边界系数
	 * @param m2 后向滤波的边界系数
	 * @param sigma 标准差
	 */
	private static void computeCoefficients(double[] n1, double[] n2,
			double[] d1, double[] d2, double[] m1, double[] m2,
			double sigma) {
		// sqrt(2π) * sigma
		double khi = Math.sqrt(6.283186) * sigma;
		// 计算 B0，B1，B2 B3
		double a1 = -1.783 / sigma;
		double a2 = -1.723 / sigma;
		double w1 = 0.6318 / sigma;
		double w2 = 1.997 / sigma;
		double b1 = 1.6803 / khi;
		double b2 = 3.735 / khi;
		double c1 = -0.6803 / khi;
		double c2 = -0.2598 / khi;
		// 计算前向高斯滤波参数
		// 分子系数
		n1[0] = b1 + c1;
		n1[1] = Math.exp(a2)
				* (c2 * Math.sin(w2) - (2 * b1 + c1) * Math.cos(w2)) + Math
				.exp(a1)
				* (b2 * Math.sin(w1) - (2 * c1 + b1) * Math.cos(w1));
		n1[2] = 2 * Math.exp(a1 + a2)
				* ((b1 + c1) * Math.cos(w2) * Math.cos(w1) - b2
						* Math.cos(w2) * Math.sin(w1) - c2 * Math.cos(w1)
						* Math.sin(w2)) + c1 * Math.exp(2 * a1)
				+ b1 * Math.exp(2 * a2);
		n1[3] = Math.exp(2 * a1 + a2) * (c2 * Math.sin(w2) - c1 * Math.cos(w2)) + Math
				.exp(2 * a2 + a1) * (b2 * Math.sin(w1) - b1 * Math.cos(w1));
		n1[4] = 0;
		// 分母系数
		d1[0] = 0;
		d1[1] = -2 * Math.exp(a2) * Math.cos(w2) - 2 * Math.exp(a1)
				* Math.cos(w1);
		d1[2] = 4 * Math.cos(w2) * Math.cos(w1) * Math.exp(a1 + a2)
				+ Math.exp(2 * a2) + Math.exp(2 * a1);
		d1[3] = Math.cos(w1) * -2 * Math.exp(2 * a2 + a1)
				- Math.cos(w2) * 2 * Math.exp(2 * a1 + a2);
		d1[4] = Math.exp(2 * a1 + 2 * a2);

		// The backward denominator coefficients equal the forward ones.
		for (int m = 0; m <= 4; m++)
			d2[m] = d1[m];
		
		n2[0] = 0;
		// The backward numerators are shifted one tap: n2[m] = n1[m] - d1[m]*n1[0], with n2[0] =
		// 0.
		for (int m = 1; m <= 4; m++)
			n2[m] = n1[m] - d1[m] * n1[0];

		double fsum = 0;
		double bsum = 0;
		double snp = 0;
		for (int n = 0; n <= 4; n++) {
			fsum += n1[n];
			bsum += n2[n];
			snp += d1[n];
		}
		// forwardGain and backwardGain are the steady-state gains for a constant input. They scale the edge
		// coefficients m1 and m2.
		double forwardGain = fsum / (1 + snp);
		double backwardGain = bsum / (snp + 1);

		// Each edge coefficient is its denominator times the gain, so the boundary term (a - m) ×
		// end pixel in gaussianBlur stands in for outputs the recursion never computed.
		for (int p = 0; p <= 4; p++) {
			m1[p] = d1[p] * forwardGain;
			m2[p] = d2[p] * backwardGain;
		}
	}

	/**
	 * 限制RGB分量范围在0~255
	 * 
	 * @param rgbin1
	 *            第一个输入分量
	 * @param rgbout1
	 *            第二个输入分量
	 * @param rgbo1
	 *            输出分量
	 * @param p
	 *            分量像素个数
	 */
	private static void clampToPixels(double[] rgbin1, double[] rgbout1,
			int[] rgbo1, int p) {
		int inp, outp;
		int rtot = 0;
		inp = 0;
		outp = 0;

		for (int i = 0; i < p * 1; i++) {
			// if the final rgb value is out of range, we bring it back
			rtot = (int) (rgbin1[inp++] + rgbout1[outp++]);

			// The two pass outputs are summed, truncated to int and clamped; for example, 300
			// becomes 255 and -3 becomes 0.
			rgbo1[i] = rtot > 255 ? 255 : (rtot < 0 ? 0 : rtot);
		}
	}
	/**
	 * 素描化图片
	 * @param bmp 待处理的位图图像
	 * @param delAfterOutput 读取像素后是否回收原位图
	 * @return 素描效果的位图
	 */
	public static Bitmap toSketch(Bitmap bmp, boolean delAfterOutput){
		
		
		
		 // 获得图片的宽高
        int width =  bmp.getWidth();
        int height =  bmp.getHeight();
        
        int[] inPixels = new int[width*height];
        int[] outPixels = new int[width*height];
         
        // Pixels are copied out before the optional recycle, so the caller's bitmap must not be
        // used afterwards when delAfterOutput is true.
        bmp.getPixels(inPixels, 0, width, 0, 0, width, height);
        Log.d("sketch", "bmp.getWidth(): " + bmp.getWidth() );

        
        if( delAfterOutput ) {
        	bmp.recycle();
        }
        
        // 逐行扫描 根据T(x)转换工式而来,并给G(x)赋值
        int RY, RYY;
        for (int i = 0; i < height; i++)
        {
            for (int k = 0; k < width; k++)
            {
                int pos = i * width + k;
                // Dividing the channel sum by 4 instead of 3 caps the gray level at 191 for white
                // and darkens the whole image.
                RY = (Color.red(inPixels[pos]) +
                      			  Color.green(inPixels[pos]) +
                                      Color.blue(inPixels[pos])) / 4;
                inPixels[pos] = RY;

                // The inverted gray, from 64 to 255, is what gets blurred.
                RYY = 255 - RY;
                // 设置G(X)的值为图像的反差
                outPixels[pos] = RYY;
            }
        }
        
        // 对图像进行模糊处理
        gaussianBlur(outPixels, width, height);
        // 逐行扫描 根据T(x)转换工式而来,并给G(x)赋值
        for (int i = 0; i < height; i++)
        {
            for (int k = 0; k < width; k++)
            {
                int pos = i * width + k;
                int B = outPixels[pos];
                // Dodge step: the gray level shifted left 8 bits is divided by 256 minus the
                // blurred inverse. For example, gray 100 with blurred 156 gives 25600 / 100 = 256,
                // which is clamped to 255. The clamp in clampToPixels keeps the divisor at least
                // 1.
                B = (inPixels[pos]  << 8) / (256 - B);
                B = B > 255 ? 255 : B;
                // Subtracting 10 lowers each output by ten levels, e.g. 255 becomes 245, and stops at
                // 0. The value is copied into all three channels with opaque alpha.
                B = B < 10 ? 0 : B - 10;
                outPixels[pos] = 0xff << 24 | (B << 16 | B << 8 | B);
            }
        }
        Bitmap bmOut = Bitmap.createBitmap(width,height,Bitmap.Config.RGB_565);
        bmOut.setPixels(outPixels, 0, width, 0, 0, width, height);
        return bmOut;

		
	}
}
