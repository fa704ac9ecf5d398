/*
 * Static helpers for the activities: dp-to-pixel conversion, reading and writing photo time and
 * GPS in EXIF, sampled bitmap decoding, and timestamp formatting. It also resolves content URIs to
 * file paths, shows toasts, checks the network, deletes recursively and loads bitmaps from a URI.
 * Timestamps here are seconds since the epoch: readPhotoTime returns seconds, and formatTime and
 * writeExifTime multiply by 1000 before using them.
 */
package com.zalronix.persontime.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zalronix.persontime.Place;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class MediaUtils {
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 is 4.5, plus 0.5 makes 5.
		return (int)(dp * scale + 0.5f);
	}

	/**
	 * Returns seconds: the EXIF DateTime parsed in local time, or the file's last-modified time
	 * when that tag is absent. It returns 0 on an IOException or a ParseException.
	 */
	public static long readPhotoTime(String path) {
		long timestamp = 0L;
		try {
			ExifInterface exif = new ExifInterface(path);
			String timeString = exif.getAttribute(ExifInterface.TAG_DATETIME);
			if (timeString == null) {
				File photo = new File(path);
				timestamp = photo.lastModified() / 1000L;
			} else {
				SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
				Date dateTaken = format.parse(timeString);
				if (dateTaken != null) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dateTaken);
					timestamp = calendar.getTimeInMillis() / 1000L;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	public static Bitmap decodeSampledBitmap(String filePath, int maxWidth, Bitmap.Config bitmapConfig) {
		Bitmap bitmap = null;
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inJustDecodeBounds = true; // Just detect photo dimensions
		decodeOptions.inDither = true;
		decodeOptions.inPreferredConfig = bitmapConfig;

		// With inJustDecodeBounds set, this pass fills only outWidth and outHeight; they stay -1
		// when the file can't be decoded, and the method then returns null.
		BitmapFactory.decodeFile(filePath, decodeOptions);
		if (decodeOptions.outWidth != -1 && decodeOptions.outHeight != -1) {// If detect failed, return null
			double sampleSize = 1.0D;
			if (decodeOptions.outWidth > maxWidth) {
				// This is integer division. Width 3000 with maxWidth 800 gives 3, and
				// highestOneBit(3) is 2, so the bitmap decodes 1500 wide. Width 1000 gives 1 and a
				// full-size decode.
				sampleSize = decodeOptions.outWidth / maxWidth;
			}
			// Fresh options, so the second pass decodes pixels instead of only bounds.
			decodeOptions = new BitmapFactory.Options();
			int intSampleSize = Integer.highestOneBit((int) Math.floor(sampleSize));
			if (intSampleSize == 0) {
				intSampleSize = 1;
			}
			decodeOptions.inSampleSize = intSampleSize;
			decodeOptions.inDither = true;
			decodeOptions.inPreferredConfig = bitmapConfig;
			// Decode bitmap with inSampleSize set
			bitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
		}
		return bitmap;
	}

	/**
	 * Splits decimal degrees into whole degrees, minutes and seconds as EXIF rationals, dropping
	 * fractions of a second. For example, 12.75 gives 12/1,45/1,0/1.
	 */
	private static String toDmsString(double degree) {
		String h = String.valueOf((int) degree);
		double lessThanHour = (degree % 1) * 60;
		String m = String.valueOf((int) lessThanHour);
		double lessThanMin = (lessThanHour % 1) * 60;
		String s = String.valueOf((int) lessThanMin);
		return h + "/1," + m + "/1," + s + "/1";
	}
	
	/**
	 * Takes seconds and formats them in the default time zone as year-month-day hour:minute.
	 */
	public static String formatTime(long timestamp) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(cal.getTime());
	}
	
	/**
	 * A null uri gives null. content: URIs take the first row's DATA column, or null when the
	 * provider gives no row or no such column; other schemes use the URI path.
	 */
	public static String getRealPathFromUri(Context context, Uri uri) {
		String path = null;
		if (uri != null) {
			String scheme = uri.getScheme();
			if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
				String[] projections = {MediaStore.Images.Media.DATA};
				Cursor cursor = context.getContentResolver().query(uri, projections, null, null, null);  
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (columnIndex >= 0 && cursor.moveToFirst()) {
						path = cursor.getString(columnIndex);
					}
					cursor.close();
				}
			} else {
				path = uri.getPath();
			}
		}
		return path;
	}

	public static void showToast(final Context context, final int messageId) {
		String message = context.getString(messageId);
		Toast.makeText(context, message, 2000).show();
	}
	
	/**
	 * Sets the file's last-modified time and its EXIF DateTime from a seconds timestamp. It adds
	 * GPS latitude and longitude only when place is non-null and both values are positive. An
	 * IOException is swallowed, so the caller is never told of a failure.
	 */
	public static void writeExifTime(String filePath, long timestamp, Place place) {
		try {
			SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
			File file = new File(filePath);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timestamp * 1000);
			long lastModifiedMillis = timestamp * 1000;
			file.setLastModified(lastModifiedMillis); // Set file last modified time

			// Set Exif date and GPS information
			ExifInterface exif = new ExifInterface(filePath);
			exif.setAttribute(ExifInterface.TAG_DATETIME, datetimeFormat.format(calendar.getTime()));
			// Zero or negative coordinates are not written, and no latitude or longitude reference
			// tag is set.
			if (place != null && place.latitude > 0.0D && place.longitude > 0.0D) {
				String gpsLatitudeString = toDmsString(place.latitude);
				String gpsLongitudeString = toDmsString(place.longitude);
				exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gpsLatitudeString);
				exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gpsLongitudeString);
			}
			exif.saveAttributes();
		} catch (IOException e) {
		}
	}
	
	/**
	 * True only when there is an active network that reports itself both connected and available.
	 */
	public static boolean isNetworkAvailable(final Context context) {  
		final ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
		if (cm == null) {
			return false;  
		} else {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();  
			if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable()) {
				return false;  
			}
		}
		return true;
	}

	/**
	 * Recurses into subdirectories, deleting their files bottom-up, then deletes the directory
	 * itself and returns the result of that last delete. A directory that doesn't exist goes
	 * straight to that final delete.
	 */
	public static boolean delete(File dir) {
		if (dir.exists()) {
			File[] files = dir.listFiles(); 
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					delete(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		// Delete empty dir itself
		return dir.delete();
	}

	/**
	 * A content URI is read through the contacts photo stream; any other scheme decodes the URI
	 * path as a file. A null URI gives null.
	 */
	public static Bitmap loadBitmapFromUri(Context context, Uri imageUri) {
		if (imageUri == null) {
			return null;
		}
		Bitmap bitmap;
		String scheme = imageUri.getScheme();
		if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
			ContentResolver cr = context.getContentResolver();
			InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(cr, imageUri);
			bitmap = BitmapFactory.decodeStream(in);
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		} else {
			bitmap = BitmapFactory.decodeFile(imageUri.getPath());
		}
		return bitmap;
	}
	
	public static void deleteFileIfExists(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}
}
