/*
 * Sharpens a FilterImage in place with a cross-shaped kernel. It reads from a copy, so each output
 * uses only original neighbours.
 */
package com.zalronix.persontime.imagefilter;

/**
* <p>Title: SharpenFilter</p>
* <p>Description: 锐化滤镜：3×3 拉普拉斯锐化</p>
*/
public final class SharpenFilter {

	/**
	 * Each channel becomes 5 × itself minus its four neighbours (up, down, left, right), clamped to
	 * 0..255. Edge pixels reuse the nearest pixel for a missing neighbour. Alpha is kept.
	 * @param image 待处理的图像
	 * @return the same image, its pixels replaced
	 */
	public FilterImage apply(FilterImage image) {
		final int width = image.width;
		final int height = image.height;
		// Without this clone, pixels already sharpened earlier in the row, or in the row above,
		// would feed into later ones.
		final int[] in = image.pixels.clone();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int c = in[y * width + x];
				int up = in[Math.max(y - 1, 0) * width + x];
				int down = in[Math.min(y + 1, height - 1) * width + x];
				int left = in[y * width + Math.max(x - 1, 0)];
				int right = in[y * width + Math.min(x + 1, width - 1)];
				int out = c & 0xff000000;
				for (int shift = 0; shift <= 16; shift += 8) {
					// Example: a channel of 100 with four neighbours of 80 gives 500 - 320 = 180.
					// On a flat area all five values are equal, so the value stays the same.
					int v = 5 * (c >> shift & 0xff) - (up >> shift & 0xff) - (down >> shift & 0xff)
							- (left >> shift & 0xff) - (right >> shift & 0xff);
					out |= Math.min(255, Math.max(0, v)) << shift;
				}
				image.pixels[y * width + x] = out;
			}
		}
		return image;
	}
}
