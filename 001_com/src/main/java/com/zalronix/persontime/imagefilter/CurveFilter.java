/*
 * Applies a fixed S-shaped tone curve to every colour channel of a FilterImage. A 256-entry table
 * is filled once in the constructor, so apply only does lookups for each pixel.
 */
package com.zalronix.persontime.imagefilter;

/**
* <p>Title: CurveFilter</p>
* <p>Description: 色调曲线滤镜：每个颜色分量经同一条 S 形曲线映射，暗部更暗、亮部更亮</p>
*/
public final class CurveFilter {

	/** Output level for each input level 0..255. */
	private final int[] curve = new int[256];

	/**
	 * The curve is half the identity and half smoothstep, 3t² - 2t³: it keeps 0, 128 and 255, and
	 * e.g. maps 64 to 52 and 192 to 204.
	 */
	public CurveFilter() {
		for (int i = 0; i < 256; i++) {
			double t = i / 255.0;
			curve[i] = (int) Math.round(255 * (t + t * t * (3 - 2 * t)) / 2);
		}
	}

	/**
	 * Maps the red, green and blue of every pixel through the curve, in place. Alpha is kept.
	 * @param image 待处理的图像
	 * @return the same image
	 */
	public FilterImage apply(FilterImage image) {
		int[] pixels = image.pixels;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Table values stay within 0..255, so a shifted result never spills into a
			// neighbouring channel.
			pixels[i] = (p & 0xff000000) | curve[(p >> 16) & 0xff] << 16 | curve[(p >> 8) & 0xff] << 8
					| curve[p & 0xff];
		}
		return image;
	}
}
