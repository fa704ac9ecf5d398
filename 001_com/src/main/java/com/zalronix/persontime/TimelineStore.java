/*
 * Keeps the app's timeline in one SQLite database in the zhencang folder under external storage.
 * Moment photos and videos, avatars, map images and album covers are kept as files beside it,
 * named by row UUID. getInstance builds the single instance, creates the folders, opens the
 * database and starts CommentSyncService; release undoes this, and every other method works on the
 * shared database field. addMoment writes moments and readMoment reads them back, rebuilding file
 * paths and loading people, place and comments with further queries. Albums are saved filters over
 * moments, which exportMoments copies into a fresh database that packAlbum and buildAlbumAssets
 * pass to aapt, while a second group of methods stores one social account with its comments,
 * people and post mappings.
 */
package com.zalronix.persontime;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.zalronix.persontime.activities.MediaUtils;
import com.zalronix.persontime.services.CommentSyncService;
import com.zalronix.persontime.weibo.auth.Weibo;
import com.zalronix.persontime.weibo.auth.WeiboException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only getInstance, release and addComment are synchronized, so callers on several threads share
 * one database handle without further locking. Methods that return lists return null, never an
 * empty list, when nothing matches.
 */
public final class TimelineStore {
	
	/**
	 * Set by getInstance and used for the content resolver, the asset manager, broadcasts and
	 * Weibo requests; release sets it back to null.
	 */
	private Context context;
	/**
	 * Opened once in getInstance from zhencang/timeline.db and closed in release; every query
	 * except the writes in exportMoments goes through it.
	 */
	private SQLiteDatabase database;
	/**
	 * The one shared store: null before the first getInstance call and again after release.
	 */
	private static TimelineStore instance = null;
		
	/**
	 * Private so that getInstance is the only way to create a store, and so that context and
	 * database are always filled before use.
	 */
	private TimelineStore() {
	}
	
	/**
	 * Copies one entry of the APK assets to a file path in 1 KB chunks. Returns 0 on success, or
	 * -1 on any IOException, which includes a missing asset or an unwritable destination;
	 * packAlbum stops at the first -1.
	 */
	private static int copyAsset(AssetManager assetManager, String src, String dst) {
		int rs = 0;
		try {
			InputStream in = assetManager.open(src);  
			OutputStream out = new FileOutputStream(dst);  
			byte[] buf = new byte[1024];  
			int len;  
			while ((len = in.read(buf)) != -1){  
				out.write(buf, 0, len);  
			}  
			out.flush();
			out.close();
			in.close();
		} catch (IOException e) {
			rs = -1;
		}
		return rs;
	}
	
	/**
	 * Builds a standalone copy of one album under destDir: avatar, map, media and cover
	 * subfolders, a new timeline.db, and one set of rows per moment returned by
	 * loadMomentsForAlbum. Returns 0 after the loop, or 3 when the album is unknown or matches no
	 * moments, closing the export database in both cases. compressImage chooses between
	 * re-encoding each photo (decoded via decodeSampledBitmap with 600 and RGB_565, then saved as
	 * JPEG) and a plain byte copy.
	 */
	private int exportMoments(String albumUuid, String destDir, boolean compressImage) {
		File assets = new File(destDir);
		// mkdir creates only one level, so destDir's parent must already exist; packAlbum and
		// buildAlbumAssets create the scratch folder before calling this.
		assets.mkdir();
		assets = new File(destDir + File.separator + "avatar");
		assets.mkdir();
		assets = new File(destDir + File.separator + "map");
		assets.mkdir();
		assets = new File(destDir + File.separator + "media");
		assets.mkdir();
		assets = new File(destDir + File.separator + "cover");
		assets.mkdir();
		
		// The export gets its own database file through DatabaseHelper; the database field is
		// still the source the moments are read from below.
		DatabaseHelper helper = new DatabaseHelper(context, destDir + File.separator + "timeline.db");
		SQLiteDatabase db = helper.getWritableDatabase();
		
		int rs = 0;
		String sdcardDir;
		sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zhencang";
		
		// copy cover photo
		copyFile(sdcardDir + File.separator + "cover" + File.separator + albumUuid
				+ ".jpg", destDir + File.separator + "cover" + File.separator
				+ "photo_cover.jpg");
		
		// Moments arrive newest first, and readMoment has already filled each one with absolute
		// media paths, people, place and comments.
		List<TimeRecord> moments = loadMomentsForAlbum(albumUuid);
		if (moments != null && moments.size() > 0) {
			
			for (TimeRecord moment : moments) {
				ContentValues values = new ContentValues();
				values.put("UUID", moment.uuid);
				values.put("TEXT", moment.text);
				values.put("TIMESTAMP", moment.timestamp);
				values.put("LAST_MODIFIED", moment.lastModified);
				if (!TextUtils.isEmpty(moment.photoPath)) {
					values.put("HAS_PHOTO", 1);
					String dst = destDir + File.separator + "media" + File.separator
							+ moment.uuid + ".jpg";
					if (compressImage) {
						try {
							Bitmap bitmap = MediaUtils.decodeSampledBitmap(moment.photoPath, 600,
									Config.RGB_565);
							OutputStream out = new FileOutputStream(dst);
							// Even at quality 100 this re-encodes, so the exported file is the
							// sampled bitmap and not the source bytes.
							boolean compressed = bitmap.compress(CompressFormat.JPEG, 100, out);
							out.close();
							bitmap.recycle();
							// A false result from compress skips this moment before any of its
							// rows are written.
							if (compressed) {
								
							} else {
								continue;
							}
						} catch (IOException e) {
						
						}
					} else {
						// copyFile returns 0 both on success and when either path can't be opened,
						// so only a read or write error (code 2) skips the moment; rs is not
						// returned, because the method returns 0 after the loop.
						rs = copyFile(moment.photoPath, dst);
						if (rs == 0) {
							
						} else {
							continue;
						}
					}
				}
				
				if (!TextUtils.isEmpty(moment.videoPath)) {
					values.put("HAS_VIDEO", 1);
					// The extension keeps its dot (for example /x/clip.mp4 gives .mp4) and is
					// stored so that readers can rebuild uuid plus extension. A path with no dot
					// makes lastIndexOf return -1, and substring then throws.
					String ext = moment.videoPath.substring(moment.videoPath.lastIndexOf("."));
					values.put("VIDEO_FILE_EXT", ext);
					String dst = destDir + File.separator + "media" + File.separator
							+ moment.uuid + ext;
					rs = copyFile(moment.videoPath, dst);
					if (rs == 0) {
						
					} else {
						continue;
					}
				}
				
				// One transaction per moment: an SQLiteException rolls back that moment's place,
				// people, link and comment rows together, while earlier moments stay committed.
				// Files already copied for it remain in the folders.
				db.beginTransaction();	
				try {
					if (moment.place != null) {
						boolean placeInserted = false;
						// Places are shared between moments, so the export database is checked
						// first; each place is inserted, and its map copied, only once.
						// MENTIONED_COUNT is written as 1 and not carried over.
						Cursor cursor = db.query("PLACES", null, "UUID=?", new String[] { moment.place.uuid },
								null, null, null, null);
						if (cursor.getCount() > 0) {
							placeInserted = true;
							cursor.close();
						} else {
							placeInserted = false;
							cursor.close();
						}
						
						values.put("PLACE_UUID", moment.place.uuid);
						if (!placeInserted) {
							// put this place
							ContentValues placeValues = new ContentValues();
							placeValues.put("UUID", moment.place.uuid);
							placeValues.put("MENTIONED_COUNT", 1);
							placeValues.put("NAME", moment.place.name);
							placeValues.put("LATITUDE", moment.place.latitude);
							placeValues.put("LONGITUDE", moment.place.longitude);
							if (!TextUtils.isEmpty(moment.place.mapPath)) {
								// copy map image
								String dst = destDir + File.separator + "map" + File.separator
										+ moment.place.uuid + ".jpg";
								copyFile(moment.place.mapPath, dst);
							}
							
							db.insert("PLACES", null, placeValues);
						}						
					}
					
					// With insertOrThrow, a rejected moment row throws into the catch, so that
					// moment's people and comments are not written either.
					db.insertOrThrow("MOMENTS", null, values);
					
					if (moment.people != null && moment.people.size() > 0) {
						for (Person p : (List<Person>) moment.people) {
							// determine it has been inserted
							boolean sensed = false;
							// personExists queries the export database, so a person mentioned in
							// many moments or comments gets one PEOPLE row and one avatar copy;
							// the link row is still added for every moment.
							if (!personExists(db, p.uuid)) {
								sensed = false;
							} else {
								sensed = true;
							}

							if (sensed == false) {
								ContentValues personValues = new ContentValues();
								personValues.put("UUID", p.uuid);
								personValues.put("NAME", p.name);
								personValues.put("MENTIONED_COUNT", 1);
								db.insert("PEOPLE", null, personValues);
								if (p.avatar != null) {
									// copy avatar
									String dst = destDir + File.separator + "avatar" + File.separator
											+ p.uuid + ".png";
									copyFile(p.avatar.getPath(), dst);
								}
							}
							
							ContentValues peopleInMoment = new ContentValues();
							peopleInMoment.put("PEOPLE_UUID", p.uuid);
							peopleInMoment.put("MOMENT_UUID", moment.uuid);
							db.insert("PEOPLE_IN_MOMENT", null, peopleInMoment);
						}
					}
					
					if (moment.comments != null && moment.comments.size() > 0) {
						// Comments are copied with READ forced to 1. A commenter missing from the
						// export's PEOPLE table is added the same way as a tagged person.
						for (MomentInfo c : (List<MomentInfo>) moment.comments) {
							// put all comments
							ContentValues commentValues = new ContentValues();
							commentValues.put("UUID", c.uuid);
							commentValues.put("SNS_TYPE", c.snsType);
							commentValues.put("SNS_ID", c.snsId);
							commentValues.put("TEXT", c.text);
							commentValues.put("READ", 1);
							commentValues.put("TIMESTAMP", c.timestamp);
							commentValues.put("MOMENT_UUID", c.momentUuid);
							if (c.person != null) {
								commentValues.put("PEOPLE_UUID", c.person.uuid);
								if (!personExists(db, c.person.uuid)) {
									ContentValues personValues = new ContentValues();
									personValues.put("UUID", c.person.uuid);
									personValues.put("NAME", c.person.name);
									personValues.put("MENTIONED_COUNT", 1);
									db.insert("PEOPLE", null, personValues);
									if (c.person.avatar != null) {
										// copy avatar
										String dst = destDir + File.separator
												+ "avatar" + File.separator
												+ c.person.uuid + ".png";
										copyFile(c.person.avatar.getPath(), dst);
									}
								}
							}
							db.insert("COMMENTS", null, commentValues);
						}
					}

					db.setTransactionSuccessful();
				} catch (SQLiteException e) {
					e.printStackTrace();
				} finally {
					// endTransaction without a prior setTransactionSuccessful rolls back, which is
					// what the catch above relies on.
					db.endTransaction();
				}
			}
			
			// Returning 0 here means the loop ran, not that every moment reached the export.
			db.close();
			
			return 0;
		} else {
			db.close();
			return 3;
		}
	}

	/**
	 * Assembles an installable package for one album in a scratch folder named zc plus the album
	 * UUID under the external storage root. The folder holds the exported moments with compressed
	 * photos as assets, plus template resources, manifest, classes.dex and android.jar taken from
	 * the app's pck assets. aapt packages these into album.ap_, which is then passed with
	 * targetFile to zc.a. Returns 0, or the first non-zero code from a step: 3 from exportMoments,
	 * -1 from asset copies, the album lookup, the manifest or the final call, or aapt's own
	 * result.
	 */
	public final int packAlbum(String albumUuid, String targetFile) {
		String sdcardDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String scratchDir = sdcardDir + File.separator + "zc" + albumUuid;
		File sd = new File(scratchDir);
		// Deletes any folder left over from an earlier run for the same album, so no stale media
		// or database ends up in the package.
		if (sd.exists()) {
			// scratch dir exists... try to delete it
			MediaUtils.delete(new File(scratchDir));
		}
		sd.mkdir();
		
		int rs = 0;
		
		String assetsDir = scratchDir + File.separator + "assets";
		// true asks exportMoments to re-encode photos; buildAlbumAssets passes false and copies
		// them unchanged.
		rs = exportMoments(albumUuid, assetsDir, true);
		if (rs != 0) {
			return rs;
		}
		
		// copy resources
		AssetManager assets = context.getResources().getAssets();
		String srcUri, dstUri;
		
		String resDir = scratchDir + File.separator + "res";
		
		try {
			// 1. res/anim
			File dir = new File(resDir);
			dir.mkdir();
			dir = new File(scratchDir + File.separator + "res"
					+ File.separator + "anim");
			dir.mkdir();
			// AssetManager.list returns bare names, so each one is joined to the source prefix and
			// to the destination folder.
			String[] files = assets.list("pck/res/anim");
			for (String f : files) {
				srcUri = "pck/res/anim/" + f;
				dstUri = dir.getAbsolutePath() + File.separator + f;
				rs = copyAsset(assets, srcUri, dstUri);
				if (rs != 0) {
					return rs;
				}
			}
			
			// 2. res/layout
			dir = new File(scratchDir + File.separator + "res"
					+ File.separator + "layout");
			dir.mkdir();
			files = assets.list("pck/res/layout");
			for (String f : files) {
				srcUri = "pck/res/layout/" + f;
				dstUri = dir.getAbsolutePath() + File.separator + f;
				rs = copyAsset(assets, srcUri, dstUri);
				if (rs != 0) {
					return rs;
				}
			}
			
			// 3. res/drawable
			dir = new File(scratchDir + File.separator + "res"
					+ File.separator + "drawable");
			dir.mkdir();
			files = assets.list("pck/res/drawable");
			for (String f : files) {
				srcUri = "pck/res/drawable/" + f;
				dstUri = dir.getAbsolutePath() + File.separator + f;
				rs = copyAsset(assets, srcUri, dstUri);
				if (rs != 0) {
					return rs;
				}
			}
			
			// 4. res/drawable-hdpi
			dir = new File(scratchDir + File.separator + "res"
					+ File.separator + "drawable-hdpi");
			dir.mkdir();
			files = assets.list("pck/res/drawable-hdpi");
			for (String f : files) {
				srcUri = "pck/res/drawable-hdpi/" + f;
				dstUri = dir.getAbsolutePath() + File.separator + f;
				rs = copyAsset(assets, srcUri, dstUri);
				if (rs != 0) {
					return rs;
				}
			}
			
			// 5. res/values
			dir = new File(scratchDir + File.separator + "res"
					+ File.separator + "values");
			dir.mkdir();
			files = assets.list("pck/res/values");
			for (String f : files) {
				srcUri = "pck/res/values/" + f;
				dstUri = dir.getAbsolutePath() + File.separator + f;
				rs = copyAsset(assets, srcUri, dstUri);
				if (rs != 0) {
					return rs;
				}
			}
		} catch (IOException e) {
			rs = -1;
		}		
		
		// AndroidManifest.xml
		String manifestPath = scratchDir + File.separator + "AndroidManifest.xml";
		// query album name
		String where = "UUID=?";
		// The album name comes from the main database because the manifest rewrite needs it; a
		// missing album or empty name returns -1 before any binary is copied.
		Cursor cursor = database.query("ALBUMS", null, where, new String[] { albumUuid }, null, null, null, null);
		String albumName = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			albumName = cursor.getString(cursor.getColumnIndex("NAME"));
		}
		cursor.close();
		if (TextUtils.isEmpty(albumName)) {
			return -1;
		}
		
		// rs is preset to -1 so that an IOException from opening the template manifest returns -1;
		// a non-zero result from rewriteManifest is returned unchanged.
		rs = -1;
		try {
			InputStream is = assets.open("pck/AndroidManifest.xml");
			rs = ManifestRewriter.rewriteManifest(is, manifestPath, albumName,
					albumUuid);
			if (rs != 0) {
				return rs;
			}
		} catch (IOException e) {
			return rs;
		}
		
		// copy classes.dex
		String binDir = scratchDir + File.separator + "bin";
		// classes.dex goes into bin, which is also the last aapt argument. android.jar sits at the
		// scratch root and is only given to aapt through -I.
		sd = new File(binDir);
		sd.mkdir();
		String classesDex = binDir + File.separator + "classes.dex";
		rs = copyAsset(assets, "pck/classes.dex", classesDex);
		if (rs != 0) {
			return rs;
		}
		String androidJar = scratchDir + File.separator + "android.jar";
		rs = copyAsset(assets, "pck/android.jar", androidJar);
		if (rs != 0) {
			return rs;
		}
		
		Aapt aapt = new Aapt();
		String cmd = null;
		StringBuffer builder = new StringBuffer();
		// Arguments are joined by tabs, forming: aapt p -f -M manifest -S res -A assets -I
		// android.jar -F album.ap_ bin.
		builder.append("aapt\tp\t-f\t");
		builder.append("-M\t").append(manifestPath).append('\t');
		builder.append("-S\t").append(resDir).append('\t');
		builder.append("-A\t").append(assetsDir).append('\t');
		builder.append("-I\t").append(androidJar).append('\t');
		String apPath = scratchDir + File.separator + "album.ap_";
		builder.append("-F\t").append(apPath + "\t").append(binDir);
		cmd = builder.toString();
		rs = aapt.runAapt(cmd);
		if (rs == 0) {
			// Any exception listed below from the call on zc turns the result into -1. The scratch
			// folder is deleted either way once aapt has returned 0.
			a.b.a.f zc = new a.b.a.f();
			try {
				zc.a(apPath, targetFile);
			} catch (ClassNotFoundException e) {
				rs = -1;
			} catch (IllegalAccessException e) {
				rs = -1;
			} catch (InstantiationException e) {
				rs = -1;
			} catch (IOException e) {
				rs = -1;
			} catch (GeneralSecurityException e) {
				rs = -1;
			}
			
			// delete dir
			MediaUtils.delete(new File(scratchDir));

		}
		
		return rs;
	}
	
	/**
	 * Reports whether db has a PEOPLE row with this UUID. The database is a parameter because
	 * exportMoments checks the export database, not the main one.
	 */
	private static boolean personExists(SQLiteDatabase db, String uuid) {
		boolean sensed = false;
		Cursor cursor = db.query("PEOPLE", null, "UUID=?", new String[] { uuid },
				null, null, null, null);
		if (cursor.getCount() > 0) {
			sensed = true;
			cursor.close();
		} else {
			sensed = false;
			cursor.close();
		}
		
		return sensed;
	}
	
	/**
	 * Synchronized so two threads can't both see null and open two databases. Later calls return
	 * the same instance and ignore their context argument.
	 */
	public static synchronized TimelineStore getInstance(Context context) {
		if (instance == null) {
    		String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
    				+ File.separator + "zhencang";
    		File dir = new File(dirPath);
    		if (!dir.exists()) {
    			dir.mkdir();
    		}
    		
    		// The .nomedia marker keeps the Android media scanner from indexing these files; a
    		// failure to create it is ignored.
    		File nomedia = new File(dirPath + File.separator + ".nomedia");
    		try {
    			if (!nomedia.exists()) {
    	    		nomedia.createNewFile();
    	    	}
    		} catch (IOException e) {
    			
    		}
    		dir = new File(dirPath + File.separator + "media");
    		if (!dir.exists()) {
    			dir.mkdir();
    		}
    		
    		dir = new File(dirPath + File.separator + "avatar");
    		if (!dir.exists()) {
    			dir.mkdir();
    		}
    		
    		dir = new File(dirPath + File.separator + "map");
    		if (!dir.exists()) {
    			dir.mkdir();
    		}
    		
    		dir = new File(dirPath + File.separator + "cover");
    		if (!dir.exists()) {
    			dir.mkdir();
    		}
    		
	    	instance = new TimelineStore();
	    	
	    	// The caller's context is kept as given, while DatabaseHelper below receives the
	    	// application context.
	    	instance.context = context;
	    	
	    	// open DB
	    	String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	    	String uri = sdcardDir + File.separator + "zhencang";
	    	
	    	DatabaseHelper helper = new DatabaseHelper(context.getApplicationContext(), uri + File.separator + "timeline.db");
	    	instance.database = helper.getWritableDatabase();
	    	
	    	// Started after instance and its database are assigned; release stops it before
	    	// closing the database.
	    	CommentSyncService.start(context);
	    }
	    return instance;
	}
	
	/**
	 * Inserts a new place with a fresh UUID and a mention count of 1. If the place carries a map
	 * bitmap, it is saved as JPEG at zhencang/map/<uuid>.jpg, the path readMoment later rebuilds.
	 * Returns the new UUID. An insert failure throws, and inside addMoment's transaction that
	 * rolls the moment back too; a failed map write is ignored.
	 */
	private String insertPlace(Place p) {
		ContentValues values = new ContentValues();
		String uuid = UUID.randomUUID().toString();
		values.put("UUID", uuid);
		values.put("MENTIONED_COUNT", 1);
		values.put("NAME", p.name);
		values.put("LATITUDE", p.latitude);
		values.put("LONGITUDE", p.longitude);
		database.insertOrThrow("PLACES", null, values);
		
		if (p != null && p.mapBitmap != null) {
			String sdcardDir;
			sdcardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String placeFile = sdcardDir + File.separator + "zhencang"
					+ File.separator + "map" + File.separator + uuid + ".jpg";
			try {
				OutputStream stream = new FileOutputStream(placeFile);
				p.mapBitmap.compress(CompressFormat.JPEG, 100, stream);
				stream.close();
			} catch (IOException e) {
				
			}
		}
		
		return uuid;
	}
	
	/**
	 * Stops the sync service, closes the database and clears the singleton, so the next
	 * getInstance builds a fresh store and database handle.
	 */
	public static synchronized void release() {
		if (instance != null) {
			CommentSyncService.stop(instance.context);
			if (instance.database != null) {
				instance.database.close();
			}
			
			instance.context = null;
	    	instance = null;
		}
	}
	
	/**
	 * Returns the fully loaded moment with this UUID, or null when there is none; deleteMoment
	 * uses it to find the media paths.
	 */
	public final TimeRecord getMoment(String uuid) {
		String where = "UUID=?";
		Cursor cursor = database.query("MOMENTS", null, where, new String[] { uuid }, null, null, null, null);
		TimeRecord moment = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			moment = new TimeRecord();
			readMoment(cursor, moment);
		}
		cursor.close();
		
		return moment;
	}
	
	/**
	 * Fills a comment from the cursor's current row. The author is looked up in PEOPLE, so
	 * comment.person is null when no row has that UUID.
	 */
	private void readComment(Cursor cursor, MomentInfo comment) {
		comment.uuid = cursor.getString(cursor.getColumnIndex("UUID"));
		comment.snsId = cursor.getLong(cursor.getColumnIndex("SNS_ID"));
		comment.snsType = cursor.getInt(cursor.getColumnIndex("SNS_TYPE"));
		comment.text = cursor.getString(cursor.getColumnIndex("TEXT"));
		comment.timestamp = cursor.getLong(cursor.getColumnIndex("TIMESTAMP"));
		comment.momentUuid = cursor.getString(cursor.getColumnIndex("MOMENT_UUID"));
		comment.person = loadPerson(cursor.getString(cursor
				.getColumnIndex("PEOPLE_UUID")));
	}
	
	/**
	 * Fills a moment from the cursor's current row. Media paths are not stored but rebuilt from
	 * the UUID under zhencang/media: uuid.jpg for a photo, uuid plus VIDEO_FILE_EXT for a video.
	 * People, place and comments each need their own queries, so every moment loaded costs several
	 * queries.
	 */
	private void readMoment(Cursor cursor, TimeRecord moment) {
		
		moment.uuid = cursor.getString(cursor.getColumnIndex("UUID"));
		moment.text = cursor.getString(cursor.getColumnIndex("TEXT"));
		moment.timestamp = cursor.getLong(cursor.getColumnIndex("TIMESTAMP"));
		moment.lastModified = cursor.getLong(cursor.getColumnIndex("LAST_MODIFIED"));
		if (cursor.getInt(cursor.getColumnIndex("HAS_PHOTO")) == 1) {
			String sdcardDir;
			sdcardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			moment.photoPath = sdcardDir + File.separator + "zhencang" + File.separator
					+ "media" + File.separator + moment.uuid + ".jpg";
		}
		if (cursor.getInt(cursor.getColumnIndex("HAS_VIDEO")) == 1) {
			String sdcardDir;
			sdcardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			moment.videoPath = sdcardDir + File.separator + "zhencang" + File.separator
					+ "media" + File.separator + moment.uuid
					+ cursor.getString(cursor.getColumnIndex("VIDEO_FILE_EXT"));
		}
		moment.people = loadPeopleInMoment(moment.uuid);
		
		String placeUuid = cursor.getString(cursor
				.getColumnIndex("PLACE_UUID"));
		// Only a 36-character value, the length of a canonical UUID string, triggers the place
		// lookup; null or any other length leaves moment.place unset.
		if (placeUuid != null && placeUuid.length() == 36) {
			// load place information
			String where = "UUID=?";
			Cursor c = database.query("PLACES", null, where, new String[] { placeUuid }, null, null, null,
					null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				Place place = new Place();
				place.uuid = c.getString(c.getColumnIndex("UUID"));
				place.name = c.getString(c.getColumnIndex("NAME"));
				place.latitude = c.getFloat(c.getColumnIndex("LATITUDE"));
				place.longitude = c.getFloat(c.getColumnIndex("LONGITUDE"));
				// The map path is filled in whether or not a map file was ever saved for this
				// place.
				place.mapPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
						+ "zhencang" + File.separator + "map" + File.separator + place.uuid + ".jpg";
	
				moment.place = place;
			}
			c.close();
		}
		
		// Comments come newest first, and the field is null when the moment has none.
		moment.comments = getCommentsForMoment(moment.uuid);
	}
	
	/**
	 * Static because it needs only the cursor row. The avatar Uri is set only when
	 * zhencang/avatar/<uuid>.png exists; otherwise the field is left untouched.
	 */
	private static void readPerson(Cursor cursor, Person person) {
		person.uuid = cursor.getString(cursor.getColumnIndex("UUID"));
		person.name = cursor.getString(cursor.getColumnIndex("NAME"));
		person.contactId = cursor.getLong(cursor.getColumnIndex("CONTACT_ID"));
		person.mentionedCount = cursor.getInt(cursor.getColumnIndex("MENTIONED_COUNT"));
		String sdcardDir;
		sdcardDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String avatar = sdcardDir + File.separator + "zhencang" + File.separator
				+ "avatar" + File.separator + person.uuid + ".png";
		File file = new File(avatar);
		if (file.exists()) {
			person.avatar = Uri.fromFile(file);
		}
	}
	
	/**
	 * Returns null when no PEOPLE row has this UUID.
	 */
	private Person loadPerson(String uuid) {
		String where;
		Person person = null;
		where = "UUID=?";
		Cursor cursor = database.query("PEOPLE", null, where, new String[] { uuid }, null, null, null, null);
		if (cursor.getCount() > 0) {
			person = new Person();
			cursor.moveToFirst();
			readPerson(cursor, person);
		}
		cursor.close();
		
		return person;
	}
	
	/**
	 * Reads the link rows for a moment and loads each linked person. Lists of two or more are
	 * sorted with CountComparator, and null is returned when the moment has no links.
	 */
	private List loadPeopleInMoment(String uuid) {
		String where;
		
		where = "MOMENT_UUID=?";
		Cursor cursor1 = database.query("PEOPLE_IN_MOMENT", null, where, new String[] { uuid }, null, null, null, null);
		ArrayList<Person> result = null;
		if (cursor1.getCount() > 0) {
			result = new ArrayList<Person>();
			while (cursor1.moveToNext()) {
				Person person = loadPerson(cursor1.getString(cursor1
						.getColumnIndex("PEOPLE_UUID")));
				result.add(person);
			}
		}
		
		cursor1.close();
		if (result != null && result.size() > 1) {
			Collections.sort(result, new CountComparator(this));
		}
		
		return result;
	}
	
	/**
	 * Turns an album's stored filter into one SQL query over MOMENTS and returns the matches
	 * newest first, or null when the album is missing or nothing matches. INCLUDED_PEOPLE and
	 * INCLUDED_PLACES hold the quoted, comma-joined lists written by addAlbum, so they are pasted
	 * straight into IN ( ... ). Both time bounds are exclusive, and a bound of 0, which is also
	 * what an unset column reads as, is left out.
	 */
	private List loadMomentsForAlbum(String albumUuid) {
		String where;
		
		where = "UUID=?";
		Cursor cursor = database.query("ALBUMS", null, where, new String[] { albumUuid }, null, null, null, null);
		if (cursor.getCount() <= 0) {
			cursor.close();
			return null;
		}
		
		cursor.moveToFirst();
		String includedPeople = cursor.getString(cursor
				.getColumnIndex("INCLUDED_PEOPLE"));
		String includedPlaces = cursor.getString(cursor
				.getColumnIndex("INCLUDED_PLACES"));
		long startTimeStamp = cursor
				.getLong(cursor.getColumnIndex("START_TIMESTAMP"));
		long endtimeStamp = cursor.getLong(cursor
				.getColumnIndex("END_TIMESTAMP"));
		cursor.close();

		StringBuffer query = new StringBuffer();
		query.append("SELECT DISTINCT MOMENTS.* FROM MOMENTS");
		if (!TextUtils.isEmpty(includedPeople)) {
			// The join yields one row per matching person, so DISTINCT keeps a moment that tags
			// two included people from appearing twice. Example: people 'a','b' with start 100
			// gives ...WHERE MOMENTS.UUID = PEOPLE_IN_MOMENT.MOMENT_UUID AND
			// PEOPLE_IN_MOMENT.PEOPLE_UUID IN ('a','b' ) AND MOMENTS.TIMESTAMP > 100.
			query.append(
					" JOIN PEOPLE_IN_MOMENT WHERE MOMENTS.UUID = PEOPLE_IN_MOMENT.MOMENT_UUID AND PEOPLE_IN_MOMENT.PEOPLE_UUID IN (")
					.append(includedPeople).append(" )");

			if (!TextUtils.isEmpty(includedPlaces)) {
				query.append(" AND MOMENTS.PLACE_UUID IN ( ")
						.append(includedPlaces).append(" )");
			}
			
			if (startTimeStamp > 0) {
				query.append(" AND MOMENTS.TIMESTAMP > ").append(startTimeStamp);
			}
			
			if (endtimeStamp > 0) {
				query.append(" AND MOMENTS.TIMESTAMP < ").append(endtimeStamp);
			}
		} else {
			// Without people there is no join condition, so each branch below writes its first
			// condition bare and adds later ones with AND.
			query.append(" WHERE ");
			if (!TextUtils.isEmpty(includedPlaces)) {
				query.append("MOMENTS.PLACE_UUID IN ( ").append(includedPlaces)
						.append(" )");
				if (startTimeStamp > 0) {
					query.append(" AND MOMENTS.TIMESTAMP > ").append(
							startTimeStamp);
				}
				
				if (endtimeStamp > 0) {
					query.append(" AND MOMENTS.TIMESTAMP < ").append(
							endtimeStamp);
				}				
			} else {
				// empty list means all places
				if (startTimeStamp > 0) {
					query.append("MOMENTS.TIMESTAMP > ").append(startTimeStamp);
					if (endtimeStamp > 0) {
						query.append(" AND MOMENTS.TIMESTAMP < ").append(
								endtimeStamp);
					}
				} else {
					if (endtimeStamp > 0) {
						query.append("MOMENTS.TIMESTAMP < ").append(
								endtimeStamp);
					}
				}
			}
		}

		query.append(" ORDER BY MOMENTS.TIMESTAMP DESC ");

		cursor = database.rawQuery(query.toString(), null);
		
		List moments = null;
		if (cursor.getCount() > 0) {
			moments = new ArrayList();
			
			while (cursor.moveToNext()) {
				TimeRecord moment = new TimeRecord();
				readMoment(cursor, moment);
				
				moments.add(moment);
			}
		}
		
		cursor.close();
		
		return moments;
	}
	
	/**
	 * Copies a file in 1 KB chunks. Returns 0 on success, and also when either path raises
	 * FileNotFoundException, so a missing source counts as success. Any other IOException returns
	 * 2, which addMoment and exportMoments treat as failure.
	 */
	private static int copyFile(String src, String dst) {
		int rs = 0;
		try {
			InputStream in = new FileInputStream(src);  
			OutputStream out = new FileOutputStream(dst);  
			byte[] buf = new byte[1024];  
			int len;  
			while ((len = in.read(buf)) != -1){  
				out.write(buf, 0, len);  
			}  
			out.flush();
			out.close();
			in.close();
		} catch (FileNotFoundException e) {
			// do nothing
		} catch (IOException e) {
			rs = 2;
		}
		return rs;
	}
	
	/**
	 * Stores a new moment. The photo and video are copied into zhencang/media under the moment
	 * UUID; then one transaction links or creates the place and people and inserts the MOMENTS
	 * row. Returns 0, or the copyFile code when a media copy fails, in which case nothing is
	 * written to the database. A null uuid gets a random one.
	 */
	public final int addMoment(String uuid, String text, String photo, String video,
			List peopleInMoment, Place place, long timestamp) {
		
		int rs = 0;
		
		ContentValues values = new ContentValues();
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
		}
		values.put("UUID", uuid);
		
		// Timestamps are Unix seconds: a timestamp of 0 or below becomes the current time, for
		// example currentTimeMillis 123456789 gives 123456. LAST_MODIFIED starts equal to
		// TIMESTAMP.
		if (timestamp <= 0) {
			timestamp = System.currentTimeMillis() / 1000;
		}
		
		values.put("TIMESTAMP", timestamp);
		values.put("LAST_MODIFIED", timestamp);
		if (photo != null && photo.length() > 0) {
			File file = new File(photo);
			// A photo path that doesn't exist is skipped silently, and the moment is stored
			// without a photo.
			if (file.exists()) {
				
				String sdcardDir;
				sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
				String mediaFile = sdcardDir + File.separator + "zhencang" + File.separator + "media"
						+ File.separator + uuid + ".jpg";
				rs = copyFile(photo, mediaFile);
				if (rs == 0) {
					// record time and place in the copied photo
					values.put("HAS_PHOTO", 1);
					
					// Time and place are written into the EXIF data of the copy, not of the
					// caller's original file.
					MediaUtils.writeExifTime(mediaFile, timestamp, place);
				} else {
					return rs;
				}
			}
		}
		if (video != null && video.length() > 0) {
			File file = new File(video);
			if (file.exists()) {
				// copy raw file to media directory
				String sdcardDir;
				sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
				// The extension keeps its dot so readMoment can rebuild the same name; for example
				// clip.3gp is stored as <uuid>.3gp.
				String ext = video.substring(video.lastIndexOf("."));
				String mediaFile = sdcardDir + File.separator + "zhencang" + File.separator + "media"
						+ File.separator + uuid + ext;
				rs = copyFile(video, mediaFile);
				if (rs == 0) {
					values.put("HAS_VIDEO", 1);
					values.put("VIDEO_FILE_EXT", ext);
				} else {
					return rs;
				}
			}
		}
		if (!TextUtils.isEmpty(text)) {
			values.put("TEXT", text);
		}
		
		database.beginTransaction();
		try {
			// Associate both place and people
			if (place != null) {
				// A place that has a UUID is already stored, so only its mention count rises; a
				// place without one is inserted with a new UUID by insertPlace.
				if (place.uuid != null) {
					// update mention count
					String sql = "UPDATE PLACES SET MENTIONED_COUNT = MENTIONED_COUNT+1  WHERE UUID=?";
					database.execSQL(sql, new Object[] { place.uuid });
					values.put("PLACE_UUID", place.uuid);
				} else {
					String placeUuid = insertPlace(place);
					if (placeUuid != null) {
						values.put("PLACE_UUID", placeUuid);
					}
				}
			}
			
			// A duplicate moment UUID makes insertOrThrow throw; the transaction then ends without
			// success, and the place count change above is rolled back too.
			database.insertOrThrow("MOMENTS", null, values);
			ContentValues av;
			
			// insert relationship between moment and people
			if (peopleInMoment != null && peopleInMoment.size() > 0) {
				for (Person p : (List<Person>) peopleInMoment) {
					// Known people get their count raised and a link row. New people get a fresh
					// UUID, a count of 1 and their contact id before being linked.
					if (p.uuid != null) {
						String sql = "UPDATE PEOPLE SET MENTIONED_COUNT = MENTIONED_COUNT+1  WHERE UUID=?";
						database.execSQL(sql, new Object[] { p.uuid });
						av = new ContentValues();
						av.put("PEOPLE_UUID", p.uuid);
						av.put("MOMENT_UUID", uuid);
						database.insertOrThrow("PEOPLE_IN_MOMENT", null, av);
					} else {
						// insert people first
						ContentValues peopleValues = new ContentValues();
						String su = UUID.randomUUID().toString();
						peopleValues.put("UUID", su);
						peopleValues.put("NAME", p.name);
						peopleValues.put("CONTACT_ID", p.contactId);
						peopleValues.put("MENTIONED_COUNT", 1);
						
						database.insertOrThrow("PEOPLE", null, peopleValues);
						
						// save avatar to SD card
						if (p.avatar != null) {
							String sdcardDir = Environment
									.getExternalStorageDirectory().getAbsolutePath();
							String avatar = sdcardDir + File.separator
									+ "zhencang" + File.separator
									+ "avatar" + File.separator + su + ".png";
							try {
								OutputStream stream = new FileOutputStream(avatar);
								// Only content Uris are read, through the contacts photo stream,
								// and the result is saved as PNG under the new person's UUID.
								if (p.avatar.getScheme().equals("content")) {
									InputStream input = ContactsContract.Contacts
											.openContactPhotoInputStream(
													context.getContentResolver(), p.avatar);
									Bitmap bmp = BitmapFactory.decodeStream(input);
									bmp.compress(CompressFormat.PNG, 100, stream);
									bmp.recycle();
									input.close();
								}
								stream.close();
							} catch (IOException e) {
								
							}
						}						
						
						if (!TextUtils.isEmpty(uuid)) {
							av = new ContentValues();
							av.put("PEOPLE_UUID", su);
							av.put("MOMENT_UUID", uuid);
							database.insertOrThrow("PEOPLE_IN_MOMENT", null, av);
						}
					}
				}
			}
			
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		
		return rs;
	}
	
	/**
	 * COUNT(*) always returns exactly one row, so moveToFirst needs no check.
	 */
	public final int countMoments() {
		String sql = "SELECT COUNT(*) AS SIZE FROM MOMENTS";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		int total = cursor.getInt(0);
		cursor.close();
		return total;
	}

	/**
	 * Saves an album as a filter rather than a list of moments. People and place UUIDs are each
	 * quoted with sqlEscapeString and joined by commas, so [a, b] is stored as 'a','b', ready for
	 * the SQL IN lists in loadMomentsForAlbum and getAlbumMomentsAfter. Null or empty lists and
	 * bounds of 0 or below leave their column unset, which those readers treat as no filter.
	 * Always returns 0.
	 */
	public final int addAlbum(String uuid, String name, List includedPeople, List includedPlaces,
			long startTimeStamp, long endTimeStamp) {
		int rs = 0;
		ContentValues values = new ContentValues();
		values.put("UUID", TextUtils.isEmpty(uuid) ? UUID.randomUUID()
				.toString() : uuid);
		values.put("NAME", name);
		long createTS = System.currentTimeMillis() / 1000;
		values.put("CREATE_TIMESTAMP", createTS);
		
		if (includedPeople != null && includedPeople.size() > 0) {
			StringBuffer sb = new StringBuffer();
			
			for (String u : (List<String>)includedPeople) {
				sb.append(DatabaseUtils.sqlEscapeString(u));
				sb.append(',');
			}
			
			// Drops the comma left after the last element.
			sb.deleteCharAt(sb.length() - 1);
			values.put("INCLUDED_PEOPLE", sb.toString());
		}
		
		if (includedPlaces != null && includedPlaces.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (String u : (List<String>)includedPlaces) {
				sb.append(DatabaseUtils.sqlEscapeString(u));
				sb.append(',');
			}

			sb.deleteCharAt(sb.length() - 1);
			values.put("INCLUDED_PLACES", sb.toString());
		}
		
		if (startTimeStamp > 0) {
			values.put("START_TIMESTAMP", startTimeStamp);
		}
		
		if (endTimeStamp > 0) {
			values.put("END_TIMESTAMP", endTimeStamp);
		}
		
		database.insert("ALBUMS", null, values);
		
		return rs;
	}
	
	/**
	 * Works like packAlbum but packages only the exported assets, with photos copied unchanged,
	 * straight into targetPath using aapt p -f -A assets -F targetPath. The zc<uuid> scratch
	 * folder is wiped first and removed again only when aapt returns 0. Returns exportMoments'
	 * code or aapt's result.
	 */
	public final int buildAlbumAssets(String albumUuid, String targetPath) {
		String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		String scratchDir = sdcardDir + File.separator + "zc" + albumUuid;
		File sd = new File(scratchDir);
		if (sd.exists()) {
			// scratch dir exists... try to delete it
			MediaUtils.delete(new File(scratchDir));
		}
		sd.mkdir();
		
		int rs = 0;
		
		String assetsDir = scratchDir + File.separator + "assets";
		rs = exportMoments(albumUuid, assetsDir, false);
		if (rs != 0) {
			return rs;
		}
		
		Aapt aapt = new Aapt();
		String cmd = null;
		StringBuffer builder = new StringBuffer();
		builder.append("aapt\tp\t-f\t");
		builder.append("-A\t").append(assetsDir).append('\t');
		builder.append("-F\t").append(targetPath);
		cmd = builder.toString();
		rs = aapt.runAapt(cmd);
		if (rs == 0) {
			MediaUtils.delete(new File(scratchDir));
		}
		
		return rs;
	}
	
	/**
	 * Returns the post ID that saveMomentSns stored for this moment, or 0 when there is none.
	 */
	public final long getMomentSnsId(String momentUuid) {
		String where = "TYPE=1 AND UUID=?";
		Cursor cursor = database.query("MOMENT_SNS", null, where, new String[] { momentUuid }, null, null, null);
		long id = 0;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			id = cursor.getLong(cursor.getColumnIndex("ID"));
		}
		cursor.close();
		return id;
	}
	
	/**
	 * getAlbums builds a cover path only for albums flagged here; the image is read from
	 * zhencang/cover/<uuid>.jpg.
	 */
	public final void setAlbumHasCover(String uuid) {
		ContentValues values = new ContentValues();
		values.put("HAS_COVER", 1);
		String where = "UUID=?";
		database.update("ALBUMS", values, where, new String[] { uuid });
	}
	
	/**
	 * Pages forward through an album: returns up to 10 matching moments with TIMESTAMP strictly
	 * above max, oldest first, or null when the album is missing or nothing more matches. The
	 * filter is built like loadMomentsForAlbum's, with max standing in for the start bound, so
	 * passing the last timestamp of one page gives the next page.
	 */
	public final List getAlbumMomentsAfter(String albumUuid, long max) {
		String where;
		
		where = "UUID=?";
		Cursor cursor = database.query("ALBUMS", null, where, new String[] { albumUuid }, null, null, null, null);
		if (cursor.getCount() <= 0) {
			cursor.close();
			return null;
		}
		
		cursor.moveToFirst();
		String includedPeople = cursor.getString(cursor
				.getColumnIndex("INCLUDED_PEOPLE"));
		String includedPlaces = cursor.getString(cursor
				.getColumnIndex("INCLUDED_PLACES"));
		long startTimeStamp = cursor
				.getLong(cursor.getColumnIndex("START_TIMESTAMP"));
		long endtimeStamp = cursor.getLong(cursor
				.getColumnIndex("END_TIMESTAMP"));
		// max is raised to the album start when it is 0 or below it, so the start bound still
		// holds. With start 1000, max 500 or 0 queries TIMESTAMP > 1000, while max 1500 queries >
		// 1500.
		if (startTimeStamp > 0) {
			if (max <= startTimeStamp || max <= 0) {
				max = startTimeStamp;
			}
		}
		
		cursor.close();

		StringBuffer query = new StringBuffer();
		query.append("SELECT DISTINCT MOMENTS.* FROM MOMENTS");
		if (!TextUtils.isEmpty(includedPeople)) {
			query.append(
					" JOIN PEOPLE_IN_MOMENT WHERE MOMENTS.UUID = PEOPLE_IN_MOMENT.MOMENT_UUID AND PEOPLE_IN_MOMENT.PEOPLE_UUID IN (")
					.append(includedPeople).append(" )");

			if (!TextUtils.isEmpty(includedPlaces)) {
				query.append(" AND MOMENTS.PLACE_UUID IN ( ")
						.append(includedPlaces).append(" )");
			}
			
			if (max > 0) {
				query.append(" AND MOMENTS.TIMESTAMP > ").append(max);
			}
			
			if (endtimeStamp > 0) {
				query.append(" AND MOMENTS.TIMESTAMP < ").append(endtimeStamp);
			}
		} else {
			query.append(" WHERE ");
			if (!TextUtils.isEmpty(includedPlaces)) {
				query.append("MOMENTS.PLACE_UUID IN ( ").append(includedPlaces)
						.append(" )");
				if (max > 0) {
					query.append(" AND MOMENTS.TIMESTAMP > ").append(
							max);
				}
				
				if (endtimeStamp > 0) {
					query.append(" AND MOMENTS.TIMESTAMP < ").append(
							endtimeStamp);
				}				
			} else {
				// empty list means all places
				if (max > 0) {
					query.append("MOMENTS.TIMESTAMP > ").append(max);
					if (endtimeStamp > 0) {
						query.append(" AND MOMENTS.TIMESTAMP < ").append(
								endtimeStamp);
					}
				} else {
					if (endtimeStamp > 0) {
						query.append("MOMENTS.TIMESTAMP < ").append(
								endtimeStamp);
					}
				}
			}
		}

		// Ascending order with LIMIT 10 is what makes the last row's timestamp usable as the next
		// max.
		query.append(" ORDER BY MOMENTS.TIMESTAMP ASC ").append(" LIMIT 10 ");

		cursor = database.rawQuery(query.toString(), null);
		List moments = null;
		if (cursor.getCount() > 0) {
			moments = new ArrayList();
			
			while (cursor.moveToNext()) {
				TimeRecord tr = new TimeRecord();
				readMoment(cursor, tr);
				
				moments.add(tr);
			}
		}
		
		cursor.close();
		
		return moments;
		
	}
	
	/**
	 * Returns UID from the first SNS row with TYPE 1, or 0 when no account is bound.
	 */
	public final long getSelfUid() {
		Cursor cursor = database.query("SNS", null, "TYPE=1", null, null, null, null);
		long id = 0;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			id = cursor.getLong(cursor.getColumnIndex("UID"));
		}
		cursor.close();
		return id;
	}
	
	/**
	 * Removes only the account row; people, comments and moment mappings created through it stay.
	 */
	public final void removeSns() {
		database.delete("SNS", "TYPE=1", null);
	}

	/**
	 * Pages backward through all moments, 20 at a time, newest first. A max of 0 or below gives
	 * the latest 20; passing the oldest timestamp of a page gives the next one.
	 */
	public final List getRecentMoments(long max) {
		String where = null;
		if (max > 0) {
			where = "TIMESTAMP<" + max;
		}
		Cursor cursor = database.query("MOMENTS", null, where, null, null, null, "TIMESTAMP DESC", "20");
		List moments = null;
		if (cursor.getCount() > 0) {
			moments = new ArrayList();
			
			while (cursor.moveToNext()) {
				TimeRecord moment = new TimeRecord();
				readMoment(cursor, moment);
				
				moments.add(moment);
			}
		}
		
		cursor.close();
		
		return moments;
	}
	
	/**
	 * Deletes only the album row and its cover file; the moments it selected are untouched, since
	 * an album is just a filter.
	 */
	public final void deleteAlbum(String uuid) {
		String where = "UUID=?";
		database.delete("ALBUMS", where, new String[] { uuid });
		
		String sdcardDir;
		sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		String cover = sdcardDir + File.separator + "zhencang" + File.separator + "cover"
				+ File.separator + uuid + ".jpg";
		MediaUtils.deleteFileIfExists(cover);
	}
	
	/**
	 * Loads the moment first to learn its media paths and whether it has comments or people. It
	 * then removes the files, the comments, the people links, the post mapping and finally the
	 * MOMENTS row. PEOPLE and PLACES rows and their mention counts are not changed, and an unknown
	 * UUID does nothing.
	 */
	public final void deleteMoment(String uuid) {
		TimeRecord tr = getMoment(uuid);
		if (tr != null) {
			if (!TextUtils.isEmpty(tr.photoPath)) {
				MediaUtils.deleteFileIfExists(tr.photoPath);
			}
			
			if (!TextUtils.isEmpty(tr.videoPath)) {
				MediaUtils.deleteFileIfExists(tr.videoPath);
			}
			
			String where;
			
			// These lists are null exactly when no such rows exist, so skipping the delete then
			// loses nothing.
			if (tr.comments != null) {
				where = "MOMENT_UUID=?";
				database.delete("COMMENTS", where, new String[] { uuid });
			}
			
			if (tr.people != null) {
				where = "MOMENT_UUID=?";
				database.delete("PEOPLE_IN_MOMENT", where, new String[] { uuid });
			}
			
			where = "UUID=?";
			database.delete("MOMENT_SNS", where, new String[] { uuid });
			
			where = "UUID=?";
			database.delete("MOMENTS", where, new String[] { uuid });
		}
	}

	/**
	 * Setting READ to 1 removes the comment from getUnreadComments.
	 */
	public final void markCommentRead(String uuid) {
		String where = "UUID=?";
		ContentValues values = new ContentValues();
		values.put("READ", 1);
		database.update("COMMENTS", values, where, new String[] { uuid });
	}
	
	/**
	 * Posts a reply to comment cid on post sid through comments/reply.json. If the answered post
	 * is mapped to a moment, the reply is stored locally: its author is found or created with
	 * savePerson and the comment is added as read. A WeiboException from the request propagates
	 * before any local change or broadcast. Otherwise the SYNCD broadcast is sent whether or not
	 * the response parsed.
	 */
	public final void replyComment(String accessToken, long cid, long sid, String text) throws WeiboException {
			
		Weibo.getInstance();
		
		OrderedBundle params = new OrderedBundle();
		params.put("access_token", accessToken);
		params.put("cid", String.valueOf(cid));
		params.put("id", String.valueOf(sid));
		params.put("comment", text);
		params.put("without_mention", "1");
		
		String url = Weibo.API_URL + "comments/reply.json";
		String result = Weibo.requestSync(context, url, "POST", params, null);
		
		// parse result
		JSONObject json = null;
		try {
			json = new JSONObject(result);
			// The status object's id is the post being replied to, looked up in MOMENT_SNS to find
			// the local moment.
			JSONObject status = json.getJSONObject("status");
			long momentId = status.getLong("id");
			String momentUuid = getMomentUuidBySnsId(momentId);
			if (momentUuid != null) {
				long commentId = json.getLong("id");
				
				JSONObject user = json.getJSONObject("user");
				long pId = user.getLong("id");
				String screenName = user.getString("screen_name");
				String avatar = user.getString("profile_image_url");
				
				String personUuid = savePerson(pId, screenName, avatar);
			
				addComment(commentId, json.getString("text"), json.getString("created_at"), momentUuid, personUuid, true);
							
			}
		} catch (JSONException e) {
			
		}
		
		// send broadcast
		Intent intent = new Intent("com.zalronix.Comments.SYNCD");
		context.sendBroadcast(intent);
	}
	
	/**
	 * Stores sinceId on the TYPE 1 account row; getCommentSinceId reads it back and returns 0 when
	 * no account exists.
	 */
	public final void saveCommentSinceId(long sinceId) {
		ContentValues values = new ContentValues();
		values.put("COMMENT_SINCE_ID", sinceId);
		database.update("SNS", values, "TYPE=1", null);
	}
	
	/**
	 * Synchronized so two callers adding the same SNS id can't both pass the existence check; a
	 * comment whose SNS id is already stored is skipped. timestamp is text in the service's
	 * format, parsed in English with the pattern below and stored as Unix seconds.
	 */
	public final synchronized void addComment(long snsId, String text, String timestamp, String uuid,
			String peopleUuid, boolean read) {
		String commentUuid = getCommentUuidBySnsId(snsId);
		if (TextUtils.isEmpty(commentUuid)) {
			// add comment
			ContentValues comment = new ContentValues();
			String cu = UUID.randomUUID().toString();
			comment.put("UUID", cu);
			comment.put("SNS_TYPE", 1);
			comment.put("SNS_ID", snsId);
			comment.put("TEXT", text);
			// ContentValues keeps the boolean, which SQLite stores as 1 or 0, matching the READ=0
			// filter in getUnreadComments.
			comment.put("READ", read);
			// parse the SNS creation time, falling back to now
			long last = Calendar.getInstance().getTimeInMillis() / 1000;
			// Lenient parsing is off, so an out-of-range field such as day 32 throws instead of
			// rolling over; any exception keeps the current-time fallback set above.
			SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy",
					Locale.ENGLISH);
			formatter.setLenient(false);
			Calendar calender = Calendar.getInstance();
			try {
				calender.setTime(formatter.parse(timestamp));
				last = calender.getTimeInMillis() / 1000;
			} catch (Exception e) {

			}
			comment.put("TIMESTAMP", last);
			comment.put("PEOPLE_UUID", peopleUuid);
			comment.put("MOMENT_UUID", uuid);
			database.insert("COMMENTS", null, comment);
		}
	}
	
	/**
	 * Maps a local moment to its post id. getMomentSnsId and getMomentUuidBySnsId read the mapping
	 * in each direction, and deleteMoment removes it.
	 */
	public final void saveMomentSns(String momentUuid, long snsId) {
		ContentValues values = new ContentValues();
		values.put("TYPE", 1);
		values.put("UUID", momentUuid);
		values.put("ID", snsId);
		database.insert("MOMENT_SNS", null, values);
	}
	
	/**
	 * Finds or creates the local person for a social uid and returns its UUID. An existing
	 * PEOPLE_SNS mapping is reused, with only the self check applied again. Otherwise a PEOPLE row
	 * and a PEOPLE_SNS row are inserted together, and the avatar is downloaded from imageUrl and
	 * saved as PNG under the new UUID. When uid equals getSelfUid, the person is flagged HIMSELF
	 * and gets a fixed NAME instead of screenName, which keeps them out of getPeople and lets
	 * getSelfPerson find them.
	 */
	public final String savePerson(long uid, String screenName, String imageUrl) {
		String uuid = null;
		String where = "TYPE=1 AND UID=" + uid;
		Cursor cursor = database.query("PEOPLE_SNS", null, where, null, null, null, null);
		int pp = cursor.getCount();
		if (pp > 0) {
			cursor.moveToFirst();
			uuid = cursor.getString(cursor.getColumnIndex("UUID"));
			cursor.close();
			ContentValues userValues = new ContentValues();
			if (uid == getSelfUid()) {
				userValues.put("HIMSELF", 1);
				userValues.remove("NAME");
				userValues.put("NAME", "我");
				database.beginTransaction();
				try {
					String user_where = "UUID=?";
					database.update("PEOPLE", userValues, user_where, new String[] { uuid });
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}						
		} else {
			cursor.close();
			uuid = UUID.randomUUID().toString();
			ContentValues userValues = new ContentValues();
			userValues.put("UUID", uuid);
			userValues.put("NAME", screenName);
			if (uid == getSelfUid()) {
				userValues.put("HIMSELF", 1);
				userValues.remove("NAME");
				userValues.put("NAME", "我");
			}
			ContentValues userSnsValues = new ContentValues();
			userSnsValues.put("TYPE", 1);
			userSnsValues.put("UUID", uuid);
			userSnsValues.put("UID", uid);
			userSnsValues.put("SCREEN_NAME", screenName);
			// Both rows go in one transaction, so a person never exists without its mapping; if
			// either insertOrThrow fails, both are rolled back and the exception propagates.
			database.beginTransaction();
			try {
				database.insertOrThrow("PEOPLE", null, userValues);
				database.insertOrThrow("PEOPLE_SNS", null, userSnsValues);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}

			if (imageUrl != null && imageUrl.length() > 0) {
				String sdcardDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String avatar = sdcardDir + File.separator
						+ "zhencang" + File.separator
						+ "avatar" + File.separator + uuid + ".png";				
				try {
					// The download runs on the calling thread. A malformed URL or an IOException
					// is ignored and leaves the person without an avatar file.
					InputStream input = new URL(imageUrl).openStream();
					Bitmap bmp = BitmapFactory.decodeStream(input);
					OutputStream stream = new FileOutputStream(avatar);
					bmp.compress(CompressFormat.PNG, 100, stream);
					stream.close();
					input.close();
					bmp.recycle();
				} catch (MalformedURLException e1) {
					
				} catch (IOException e1) {

				}
			}
		}
		return uuid;
	}
	
	/**
	 * Returns the local UUID of the stored comment with this SNS id, or null; addComment uses it
	 * to skip duplicates.
	 */
	public final String getCommentUuidBySnsId(long snsId) {
		String uuid = null;
		String where = "SNS_TYPE=1 AND SNS_ID=" + snsId;
		Cursor cursor = database.query("COMMENTS", null, where, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			uuid = cursor.getString(cursor.getColumnIndex("UUID"));
		}
		cursor.close();
		return uuid;
	}
	
	/**
	 * Returns the moment mapped to this post id by saveMomentSns, or null when no mapping exists.
	 */
	public final String getMomentUuidBySnsId(long snsId) {
		String uuid = null;
		String where = "TYPE=1 AND ID=" + snsId;
		Cursor cursor = database.query("MOMENT_SNS", null, where, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			uuid = cursor.getString(cursor.getColumnIndex("UUID"));
		}
		cursor.close();
		return uuid;
	}
	
	/**
	 * Saves an authorization result as the TYPE 1 account; values supplies expires_in, uid and
	 * access_token as strings, and the bind time is stamped in seconds. A known uid updates its
	 * row. A new uid is inserted and its profile fetched from users/show.json so savePerson can
	 * create the self person; request or parse errors are only logged. A missing or non-numeric
	 * uid makes Long.parseLong throw before anything is written.
	 */
	public final void saveSnsAccount(Bundle values) {
		ContentValues snsValues = new ContentValues();
		long completed = Calendar.getInstance().getTimeInMillis() / 1000;
		snsValues.put("LAST_BIND_TIMESTAMP", completed);
		snsValues.put("TYPE", 1);
		snsValues.put("EXPIRES_IN", values.getString("expires_in"));
		snsValues.put("UID", values.getString("uid"));
		snsValues.put("ACCESS_TOKEN", values.getString("access_token"));
		long uid = Long.parseLong(values.getString("uid"));
		String where = "TYPE=1 AND UID=" + uid;
		Cursor cursor = database.query("SNS", null, where, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			long id = cursor.getLong(cursor.getColumnIndex("ID"));
			cursor.close();
			database.update("SNS", snsValues, "ID=" + id, null);
		} else {
			cursor.close();
			database.insert("SNS", null, snsValues);
			
			// retrieve self information
			Weibo.getInstance();
			String url = Weibo.API_URL + "users/show.json";
			OrderedBundle params = new OrderedBundle();
			params.put("access_token", getAccessToken());
			params.put("uid", String.valueOf(uid));
			try {
				String result = Weibo.requestSync(context, url, "GET", params, null);
				JSONObject json = new JSONObject(result);
				String screenName = json.getString("screen_name");
				String profileImageUrl = json.getString("profile_image_url");
				savePerson(uid, screenName, profileImageUrl);
			} catch (WeiboException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// remove all other previous sns
		String del_where = "TYPE=1 AND UID!=" + uid;
		database.delete("SNS", del_where, null);
	}
	
	/**
	 * True when any TYPE 1 account row exists, whether or not its token has expired.
	 */
	public final boolean hasSnsAccount() {
		Cursor c = database.query("SNS", null, "TYPE=1", null, null, null, null);
		boolean r = c.getCount() > 0;
		c.close();
		return r;
	}
	
	/**
	 * Expiry is counted from the bind time: with LAST_BIND_TIMESTAMP 1000 and EXPIRES_IN 3600, the
	 * token counts as expired from second 4600 on. Having no account also reads as expired.
	 */
	public final boolean isTokenExpired() {
		boolean expired;
		Cursor c = database.query("SNS", null, "TYPE=1", null, null, null, null);
		if (c.getCount() > 0) {			
			c.moveToFirst();
			long expires_in = c.getLong(c
					.getColumnIndex("EXPIRES_IN"));
			long lastBind = c.getLong(c
					.getColumnIndex("LAST_BIND_TIMESTAMP"));

			long now = Calendar.getInstance().getTimeInMillis() / 1000;
			c.close();

			if (now - lastBind >= expires_in) {
				expired = true;
			} else {
				expired = false;
			}
		} else {
			expired = true;
			c.close();
		}		
		
		return expired;
	}
	
	/**
	 * Returns all unread comments across every moment, newest first, or null when there are none.
	 */
	public final List getUnreadComments() {
		Cursor cursor = database.query("COMMENTS", null, "READ=0", null, null, null, "TIMESTAMP DESC", null);
		List comments = null;
		if (cursor.getCount() > 0) {
			comments = new ArrayList();
			
			while (cursor.moveToNext()) {
				MomentInfo comment = new MomentInfo();
				readComment(cursor, comment);
				
				comments.add(comment);
			}
		}
		
		cursor.close();
		
		return comments;
	}
	
	/**
	 * Returns one moment's comments, newest first; readMoment calls this for every moment it
	 * loads.
	 */
	public final List getCommentsForMoment(String momentUuid) {
		String where = "MOMENT_UUID=?";
		Cursor cursor = database.query("COMMENTS", null, where, new String[] { momentUuid }, null, null, "TIMESTAMP DESC", null);
		List comments = null;
		if (cursor.getCount() > 0) {
			comments = new ArrayList();
			
			while (cursor.moveToNext()) {
				MomentInfo comment = new MomentInfo();
				readComment(cursor, comment);
				
				comments.add(comment);
			}
		}
		
		cursor.close();
		
		return comments;
	}
	
	/**
	 * Lists people other than the account owner, most mentioned first, with avatars resolved by
	 * readPerson.
	 */
	public final List getPeople() {
		Cursor cursor = database.query("PEOPLE", null, "HIMSELF=0", null, null, null, "MENTIONED_COUNT DESC", null);
		List tmp = null;
		if (cursor.getCount() > 0) {
			tmp = new ArrayList();
			
			while (cursor.moveToNext()) {
				Person p = new Person();
				readPerson(cursor, p);
				
				tmp.add(p);
			}
		}
		
		cursor.close();
		
		return tmp;
	}
	
	/**
	 * Returns places most mentioned first; unlike readMoment, it leaves mapPath unset.
	 */
	public final List getPlaces() {
		Cursor cursor = database.query("PLACES", null, null, null, null, null, "MENTIONED_COUNT DESC", null);
		List tmp = null;
		
		if (cursor.getCount() > 0) {
			tmp = new ArrayList();
			
			while (cursor.moveToNext()) {
				Place p = new Place();
				p.uuid = cursor.getString(cursor.getColumnIndex("UUID"));
				p.name = cursor.getString(cursor.getColumnIndex("NAME"));
				p.latitude = cursor.getFloat(cursor.getColumnIndex("LATITUDE"));
				p.longitude = cursor.getFloat(cursor.getColumnIndex("LONGITUDE"));
				
				tmp.add(p);
			}
		}
		
		cursor.close();
		
		return tmp;
	}
	
	/**
	 * Returns albums newest first by CREATE_TIMESTAMP; coverPath is set only for albums marked by
	 * setAlbumHasCover.
	 */
	public final List getAlbums() {
		Cursor cursor = database.query("ALBUMS", null, null, null, null, null, "CREATE_TIMESTAMP DESC", null);
		List tmp = null;
		
		if (cursor.getCount() > 0) {
			tmp = new ArrayList();
			
			while (cursor.moveToNext()) {
				PhotoItem item = new PhotoItem();
				item.uuid = cursor.getString(cursor.getColumnIndex("UUID"));
				item.name = cursor.getString(cursor.getColumnIndex("NAME"));
				
				if (cursor.getInt(cursor.getColumnIndex("HAS_COVER")) == 1) {
					String sdcardDir;
					sdcardDir = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					item.coverPath = sdcardDir + File.separator + "zhencang" + File.separator
							+ "cover" + File.separator + item.uuid
							+ ".jpg";
				}
				
				tmp.add(item);
			}
		}
		
		cursor.close();
		
		return tmp;
	}
	
	/**
	 * Finds the PEOPLE row flagged HIMSELF that is mapped to the UID of the first SNS row of any
	 * type. Returns null when no account exists or before savePerson has created that person.
	 */
	public final Person getSelfPerson() {
		Person r = null;
		Cursor cursor = database.query("SNS", null, null, null, null, null, null);
		if (cursor.getCount() > 0) {	
			// find own uid
			cursor.moveToFirst();
			long uid = cursor.getLong(cursor.getColumnIndex("UID"));
			cursor.close();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT DISTINCT PEOPLE.* FROM PEOPLE JOIN PEOPLE_SNS WHERE PEOPLE.UUID=PEOPLE_SNS.UUID AND PEOPLE.HIMSELF=1 AND ")
					.append("PEOPLE_SNS.UID=" + uid);
			cursor = database.rawQuery(sb.toString(), null);
			if (cursor.getCount() > 0) {
				r = new Person();
				
				cursor.moveToFirst();
				readPerson(cursor, r);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		
		return r;
	}
	
	/**
	 * Returns COMMENT_SINCE_ID from the TYPE 1 account, or 0 when there is no account or no value
	 * has been saved yet.
	 */
	public final long getCommentSinceId() {
		Cursor cursor = database.query("SNS", null, "TYPE=1", null, null, null, null);
		long commentSinceId = 0;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			commentSinceId = cursor.getLong(cursor.getColumnIndex("COMMENT_SINCE_ID"));
		}
		cursor.close();
		return commentSinceId;
	}
	
	/**
	 * Returns the stored access token, or null with no account; isTokenExpired reports separately
	 * whether its lifetime has passed.
	 */
	public final String getAccessToken() {
		Cursor cursor = database.query("SNS", null, "TYPE=1", null, null, null, null);
		String token = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			token = cursor.getString(cursor.getColumnIndex("ACCESS_TOKEN"));
		}
		cursor.close();
		return token;
	}
}
