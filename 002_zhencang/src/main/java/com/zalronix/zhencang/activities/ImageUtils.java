package com.zalronix.zhencang.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageUtils {

	/**
	 * timestamp is in seconds, as stored in timeline.db.
	 */
	public static String formatTimestamp(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(timestamp * 1000));
	}

	/**
	 * Decodes the file scaled down by a power of two so that it is about maxWidth wide. Returns
	 * null when the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmap(String filePath, int maxWidth, Bitmap.Config bitmapConfig) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = Integer.highestOneBit(Math.max(1, options.outWidth / maxWidth));
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = bitmapConfig;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static void showStatus(Context context, int messageId) {
		Toast.makeText(context, context.getString(messageId), Toast.LENGTH_LONG).show();
	}
}
