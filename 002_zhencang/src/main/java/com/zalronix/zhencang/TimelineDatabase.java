/*
 * Reads the timeline from a SQLite file in the app's external files directory and turns its rows
 * into Moment, Person, Place and Comment objects. On first launch, prepareAssets copies the
 * bundled avatars, covers, media and database there. getInstance then opens that file once and
 * shares it. loadMoments pages through MOMENTS and, for each row, calls loadPeopleForMoment,
 * loadPerson and loadComments, which query the related tables. The list loaders return null, not
 * an empty list, when nothing matches.
 */
package com.zalronix.zhencang;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TimelineDatabase
{
	private SQLiteDatabase db;
	
	private static TimelineDatabase instance = null;
	
	private Context context;

	private TimelineDatabase() { }
	
	/**
	 * Copies one asset to a file in 1 KB chunks. It returns 0 on success or -1 on any IOException,
	 * and an existing target file is overwritten.
	 */
	private static int copyAsset(AssetManager assetManager, String sourcePath, String targetPath)
	{
		try 
		{
			InputStream is = assetManager.open(sourcePath);
			OutputStream os = new FileOutputStream(targetPath);
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) 
			{
				os.write(buf, 0, len);
			}
			os.flush();
	        os.close(); 
	        is.close();
		} 
		catch (IOException e)
		{
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * Builds the single instance lazily under the class lock, so concurrent first calls open the
	 * database only once; later calls ignore their context. prepareAssets should run first: if
	 * timeline.db is missing, SQLiteOpenHelper creates a new file and runs
	 * TimelineDbHelper.onCreate, which leaves the tables empty.
	 */
	public static synchronized TimelineDatabase getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new TimelineDatabase();
			instance.context = context;
			
			String datasPath =  context.getExternalFilesDir(null).getAbsolutePath();
			TimelineDbHelper helper = new TimelineDbHelper(context.getApplicationContext(), 
					datasPath + File.separator + "timeline.db");
			instance.db = helper.getReadableDatabase();
		}
		
		return instance;
	}
	
	/**
	 * Copies the avatar, cover and media folders and then timeline.db when the flag file is
	 * absent. It returns 0 when the copy is done or skipped and -1 on the first failed listing or
	 * copy. The flag is written only after every copy succeeds, so a failure makes the next launch
	 * repeat the whole copy.
	 */
	public static int prepareAssets(Context context)
	{
		String filesPath =  context.getExternalFilesDir(null).getAbsolutePath();
		File flagFile = new File(filesPath + File.separator + "flag");
		boolean isFirstLaunch = !flagFile.exists();
		
		int ret = 0;
		if (isFirstLaunch)
		{
			AssetManager assetManager = context.getResources().getAssets();
			try 
			{
				File copyFolder = new File(filesPath + File.separator + "avatar");
				// The mkdir result is ignored because it also returns false when an earlier failed
				// attempt already made the folder.
				copyFolder.mkdir();
				String files[] = assetManager.list("avatar");
				for (String fileName : files)
				{
					ret = copyAsset(assetManager, "avatar" + "/" + fileName, 
							copyFolder.getAbsolutePath() + File.separator + fileName);
					if (ret != 0)
					{
						return ret;
					}
				}
				
				copyFolder = new File(filesPath + File.separator + "cover");
				copyFolder.mkdir();
				files = assetManager.list("cover");
				for (String fileName : files)
				{
					ret = copyAsset(assetManager, "cover" + "/" + fileName, 
							copyFolder.getAbsolutePath() + File.separator + fileName);
					if (ret != 0)
					{
						return ret;
					}
				}
				
				copyFolder = new File(filesPath + File.separator + "media");
				copyFolder.mkdir();
				files = assetManager.list("media");
				for (String fileName : files)
				{
					ret = copyAsset(assetManager, "media" + "/" + fileName, 
							copyFolder.getAbsolutePath() + File.separator + fileName);
					if (ret != 0)
					{
						return ret;
					}
				}
			} 
			catch (IOException e1)
			{
				return -1;
			}			

			ret = copyAsset(assetManager, "timeline.db", filesPath + File.separator + "timeline.db");
			if (ret != 0)
			{
				return ret;
			}
			
			try 
			{
				// If the flag cannot be created, the copy repeats on the next launch and
				// overwrites the same files.
				flagFile.createNewFile();
			} 
			catch (IOException e) 
			{
				
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns the first PEOPLE row with this UUID, or null. avatarUri is set only when
	 * avatar/<uuid>.png exists.
	 */
	private Person loadPerson(String personUuid)
	{
		Person loadedPerson = null;
		
		String queryClause = "UUID=?";
		Cursor queryCursor = db.query("PEOPLE", 
				null, 
				queryClause, 
				new String[] { String.valueOf(personUuid) }, 
				null, 
				null, 
				null, 
				null);
		
		if (queryCursor.getCount() > 0) 
		{
			loadedPerson = new Person();
			queryCursor.moveToFirst();

			loadedPerson.uuid = queryCursor.getString(queryCursor.getColumnIndex("UUID"));
			loadedPerson.name = queryCursor.getString(queryCursor.getColumnIndex("NAME"));
			loadedPerson.contactId = queryCursor.getLong(queryCursor.getColumnIndex("CONTACT_ID"));
			loadedPerson.mentionedCount = queryCursor.getInt(queryCursor.getColumnIndex("MENTIONED_COUNT"));
			String avatarPath = context.getExternalFilesDir(null).getAbsolutePath() + 
					File.separator + "avatar" + File.separator + loadedPerson.uuid + ".png";
			File avatarFile = new File(avatarPath);
			if (avatarFile.exists())
			{
				loadedPerson.avatarUri = Uri.fromFile(avatarFile);
			}
		}
		queryCursor.close();

		return loadedPerson;
	}
	
	/**
	 * Resolves each PEOPLE_IN_MOMENT link through loadPerson, then sorts by mentionedCount, most
	 * mentioned first: counts 2, 5, 3 come back as 5, 3, 2. It returns null when the moment has no
	 * links.
	 */
	private List loadPeopleForMoment(String momentUuid)
	{
		List peopleForMoment = null;
		
		String queryClause = "MOMENT_UUID=?";
		Cursor peopleInMomentCursor = db.query("PEOPLE_IN_MOMENT", 
				null, 
				queryClause, 
				new String[] { String.valueOf(momentUuid) }, 
				null, 
				null, 
				null, 
				null);
		
		if (peopleInMomentCursor.getCount() > 0)
		{
			peopleForMoment = new ArrayList();
			
			while (peopleInMomentCursor.moveToNext())
			{
				String personUuid = peopleInMomentCursor.getString(
						peopleInMomentCursor.getColumnIndex("PEOPLE_UUID"));
				peopleForMoment.add(loadPerson(personUuid));
			}
		}
		peopleInMomentCursor.close();
		
		if (peopleForMoment != null && peopleForMoment.size() > 1)
		{
			Collections.sort(peopleForMoment, new PersonComparator(this));
		}
		
		return peopleForMoment;
	}

	/**
	 * Builds the comments newest first, because the query orders by TIMESTAMP DESC. Each comment's
	 * author is looked up by PEOPLE_UUID, and the method returns null when there are no comments.
	 */
	private List loadComments(String momentUuid)
	{
		List commentsForMoment = null;

		String queryClause = "MOMENT_UUID=?";
		Cursor commentsCursor = db.query("COMMENTS", 
				null, 
				queryClause, 
				new String[] { String.valueOf(momentUuid) }, 
				null, 
				null, 
				"TIMESTAMP DESC", 
				null);
		
		if (commentsCursor.getCount() > 0)
		{
			commentsForMoment = new ArrayList();
			
			while (commentsCursor.moveToNext())
			{
				Comment comment = new Comment();
				comment.uuid = commentsCursor.getString(
						commentsCursor.getColumnIndex("UUID"));
				comment.snsId = commentsCursor.getLong(
						commentsCursor.getColumnIndex("SNS_ID"));
				comment.snsType = commentsCursor.getInt(
						commentsCursor.getColumnIndex("SNS_TYPE"));
				comment.text = commentsCursor.getString(
						commentsCursor.getColumnIndex("TEXT"));
				comment.timestamp = commentsCursor.getLong(
						commentsCursor.getColumnIndex("TIMESTAMP"));
				comment.momentUuid = commentsCursor.getString(
						commentsCursor.getColumnIndex("MOMENT_UUID"));
				comment.person = loadPerson(
						commentsCursor.getString(commentsCursor.getColumnIndex("PEOPLE_UUID")));

				commentsForMoment.add(comment);
			}
		}
		commentsCursor.close();
		
		return commentsForMoment;
	}

	/**
	 * Returns the ID of the first MOMENT_SNS row with TYPE 1 for this moment, or 0 when there is
	 * no such row.
	 */
	public final long getMomentSnsId(String momentUuid)
	{
		long id = 0;
		
		String queryClause = "TYPE=1 AND UUID=?";
		Cursor momentSnsCursor = db.query("MOMENT_SNS", 
				null, 
				queryClause, 
				new String[] { String.valueOf(momentUuid) }, 
				null,
				null, 
				null);

		if (momentSnsCursor.getCount() > 0)
		{
			momentSnsCursor.moveToFirst();
			
			id = momentSnsCursor.getLong(
					momentSnsCursor.getColumnIndex("ID"));
		}
		momentSnsCursor.close();
		
		return id;
	}

	/**
	 * Returns up to 20 moments, newest first, or null. A value of 0 or less starts from the
	 * newest; the timestamp of the last moment shown gives the next older page, so a page ending
	 * at 1000 is followed by moments with TIMESTAMP below 1000.
	 */
	public final List loadMoments(long lastTimestamp)
	{
		List moments = null;

		String queryClause = lastTimestamp > 0 ? "TIMESTAMP<" + lastTimestamp : null;
		Cursor momentsCursor = db.query("MOMENTS", 
				null, 
				queryClause, 
				null, 
				null, 
				null, 
				"TIMESTAMP DESC", 
				"20");

		if (momentsCursor.getCount() > 0)
		{
			moments = new ArrayList();
			
			while (momentsCursor.moveToNext())
			{
				Moment moment = new Moment();
				moment.uuid = momentsCursor.getString(momentsCursor.getColumnIndex("UUID"));
				moment.text = momentsCursor.getString(momentsCursor.getColumnIndex("TEXT"));
				moment.timestamp = momentsCursor.getLong(momentsCursor.getColumnIndex("TIMESTAMP"));
				moment.lastModified = momentsCursor.getLong(momentsCursor.getColumnIndex("LAST_MODIFIED"));
				
				int hasPhoto = momentsCursor.getInt(momentsCursor.getColumnIndex("HAS_PHOTO"));
				// The path media/<uuid>.jpg is built from the uuid alone, without checking that
				// the file exists.
				if (hasPhoto == 1)
				{
					moment.photoPath = context.getExternalFilesDir(null).getAbsolutePath() + 
							File.separator + "media" + File.separator + moment.uuid + ".jpg";
				}
				
				int hasVideo = momentsCursor.getInt(momentsCursor.getColumnIndex("HAS_VIDEO"));
				if (hasVideo == 1)
				{
					// The extension is appended directly after the uuid, so it must include its
					// own dot: abc with .mp4 gives media/abc.mp4.
					String videoFileExt = momentsCursor.getString(momentsCursor.getColumnIndex("VIDEO_FILE_EXT"));
					moment.videoPath = context.getExternalFilesDir(null).getAbsolutePath() + 
							File.separator + "media" + File.separator + moment.uuid + videoFileExt;
				}
				
				moment.people = loadPeopleForMoment(moment.uuid);
				
				String placeUuid = momentsCursor.getString(momentsCursor.getColumnIndex("PLACE_UUID"));
				// Only a 36-character value, the length of a hyphenated UUID string, is looked up.
				// A null value, another length or a missing PLACES row leaves place null.
				if (placeUuid != null && placeUuid.length() == 36)
				{
					String placeQueryClause = "UUID=?";
					Cursor placeCursor = db.query("PLACES", 
							null, 
							placeQueryClause, 
							new String[] { placeUuid }, 
							null, 
							null, 
							null, 
							null);
					if (placeCursor.getCount() > 0)
					{
						placeCursor.moveToFirst();
						
						moment.place = new Place();
						moment.place.uuid = placeCursor.getString(placeCursor.getColumnIndex("UUID"));
						moment.place.name = placeCursor.getString(placeCursor.getColumnIndex("NAME"));
						moment.place.latitude = placeCursor.getDouble(placeCursor.getColumnIndex("LATITUDE"));
						moment.place.longitude = placeCursor.getDouble(placeCursor.getColumnIndex("LONGITUDE"));
					}
					placeCursor.close();
				}
				
				moment.comments = loadComments(moment.uuid);
				
				moments.add(moment);
			}
		}
		momentsCursor.close();
		
		return moments;
	}
}
