/*
 * Holds the SQLite schema for the timeline database at version 2. onCreate builds nine tables for
 * moments, people, places, comments, SNS bindings, the links of people and SNS data to moments,
 * and albums. Rows refer to one another through 36-character UUID text columns, with no declared
 * foreign keys. onUpgrade brings a version 1 database to version 2 by adding the ALBUMS table.
 */
package com.zalronix.persontime;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper
{
	public DatabaseHelper(Context context, String name)
	{
		// Version 2 is what makes the framework call onUpgrade for databases created at version 1;
		// a null factory means the default cursor is used.
		super(context, name, null, 2);
	}

	public void onCreate(SQLiteDatabase db)
	{
		// IF NOT EXISTS lets these statements run against a file that already holds some of the
		// tables without failing. Flag columns such as REMOVED and HAS_PHOTO default to 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS MOMENTS(UUID TEXT(36) PRIMARY KEY, TEXT TEXT(1024), TIMESTAMP INTEGER, LAST_MODIFIED INTEGER, REMOVED INTEGER(1) DEFAULT 0, HAS_PHOTO INTEGER(1) DEFAULT 0, HAS_VIDEO INTEGER(1) DEFAULT 0, VIDEO_FILE_EXT TEXT, PLACE_UUID TEXT(36) " + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS PEOPLE(UUID TEXT(36) PRIMARY KEY, NAME TEXT(64), MENTIONED_COUNT INTEGER, HIMSELF INTEGER(1) DEFAULT 0, CONTACT_ID INTEGER " + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS PEOPLE_IN_MOMENT(PEOPLE_UUID TEXT(36), MOMENT_UUID TEXT(36)" + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS PLACES(UUID TEXT(36) PRIMARY KEY, NAME TEXT(256), MENTIONED_COUNT INTEGER, LATITUDE REAL(3, 6) DEFAULT 0, LONGITUDE REAL(3, 6) DEFAULT 0" + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS COMMENTS(UUID TEXT(36) PRIMARY KEY, MOMENT_UUID TEXT(36), PEOPLE_UUID TEXT(36), SNS_TYPE INTEGER(2), SNS_ID INTEGER, TEXT TEXT(1024), READ INTEGER(1) DEFAULT 0, TIMESTAMP INTEGER" + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS SNS(ID INTEGER PRIMARY KEY AUTOINCREMENT, TYPE INTEGER(2), UID INTEGER, SCREEN_NAME TEXT, ACCESS_TOKEN TEXT, LAST_BIND_TIMESTAMP INTEGER, EXPIRES_IN INTEGER, COMMENT_SINCE_ID INTEGER DEFAULT 0" + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS PEOPLE_SNS(TYPE INTEGER(2), UUID TEXT(36), UID INTEGER DEFAULT 0, SCREEN_NAME TEXT" + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS MOMENT_SNS(TYPE INTEGER(2), UUID TEXT(36), ID INTEGER DEFAULT 0" + ");");
		// INCLUDED_PEOPLE and INCLUDED_PLACES are plain TEXT columns, so an album's members are
		// kept as text in its own row, not in link tables.
		db.execSQL("CREATE TABLE IF NOT EXISTS ALBUMS(UUID TEXT(36), NAME TEXT(64), HAS_COVER INTEGER(1) DEFAULT 0, INCLUDED_PEOPLE TEXT, INCLUDED_PLACES TEXT, CREATE_TIMESTAMP INTEGER DEFAULT 0, START_TIMESTAMP INTEGER DEFAULT 0, END_TIMESTAMP INTEGER DEFAULT 0" + ");");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		//从版本1更新到版本2
		if (oldVersion == 1 && newVersion == 2) {
			// Uses the same ALBUMS definition as onCreate, so an upgraded database gets the same
			// albums table as a newly created one.
			db.execSQL("CREATE TABLE IF NOT EXISTS ALBUMS(UUID TEXT(36), NAME TEXT(64), HAS_COVER INTEGER(1) DEFAULT 0, INCLUDED_PEOPLE TEXT, INCLUDED_PLACES TEXT, CREATE_TIMESTAMP INTEGER DEFAULT 0, START_TIMESTAMP INTEGER DEFAULT 0, END_TIMESTAMP INTEGER DEFAULT 0" + ");");
		}
	}
	
}
