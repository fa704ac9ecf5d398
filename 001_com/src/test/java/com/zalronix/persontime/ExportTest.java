/*
 * Drives the album export flows end to end under Robolectric. openExport seeds one moment with a
 * person, a place and a comment, then walks from home through the sidebar's first album to the
 * export chooser. Each test taps one export type and waits for the result DialogActivity. Export
 * screens work on their own threads, so awaitNext polls in real time rather than idling the
 * looper. APK and zip results are opened as zip files and checked by assertAlbumAssets, while the
 * image export writes through MediaStoreProvider and is then posted to the server from
 * AppRun.server(); openExport fills the fields those assertions read, so it must run first.
 */
package com.zalronix.persontime;

import static com.zalronix.persontime.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.android.apksig.ApkVerifier;
import com.zalronix.persontime.activities.AlbumActivity;
import com.zalronix.persontime.activities.AlbumExportActivity;
import com.zalronix.persontime.activities.AlbumExportApkActivity;
import com.zalronix.persontime.activities.AlbumExportImageActivity;
import com.zalronix.persontime.activities.AlbumExportZipActivity;
import com.zalronix.persontime.activities.AlbumShareActivity;
import com.zalronix.persontime.activities.DialogActivity;
import com.zalronix.persontime.activities.HomeActivity;
import com.zalronix.persontime.weibo.auth.Weibo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16-18: an album's export button, then the APK, the zip or the one long image (shared to Weibo). */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
	/**
	 * moment is new for each test instance; ann, place, albumUuid and albumName are set only by
	 * openExport and stay null in tests that never call it.
	 */
	String moment = UUID.randomUUID().toString(), ann, place, albumUuid, albumName;

	/**
	 * Tests reach the store through getInstance, so it is released after every test to keep one
	 * test's data out of the next.
	 */
	@After
	public void tearDown() {
		TimelineStore.release();
	}

	/**
	 * From the app's start to the export chooser of the sidebar's first album (the default one, which holds every
	 * moment), with one more moment in the timeline: a photo with a person, a place and a comment.
	 */
	AlbumExportActivity openExport() throws Exception {
		HomeActivity home = StartTest.home();
		TimelineStore store = TimelineStore.getInstance(home);
		// Both images are written with ImageIO into the cache directory; the avatar's file URI is
		// what savePerson stores for Ann.
		File dir = home.getCacheDir(), photo = new File(dir, "picnic.jpg"), avatar = new File(dir, "ann.png");
		// 640 wide: the long image decodes it at 320, its own scaled copy
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", avatar);
		// ann is the uuid savePerson returns; the Person passed to addMoment carries only that
		// uuid, which ties the moment to the saved person.
		ann = store.savePerson(7, "Ann", avatar.toURI().toString());
		Person person = new Person();
		person.uuid = ann;
		Place park = new Place();
		park.name = "Park";
		// The map bitmap gives the export a map image to write as map/<place uuid>.jpg, which
		// assertAlbumAssets expects.
		park.mapBitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		store.addMoment(moment, "Picnic", photo.getPath(), null, Arrays.asList(person), park, 1000);
		// The place's uuid is assigned when the moment is stored, so it is read back here rather
		// than set on park.
		place = store.getMoment(moment).place.uuid;
		// The comment is by ann on this moment; assertAlbumAssets finds it again through its
		// PEOPLE_UUID.
		store.addComment(42, "Lovely", "", moment, ann, true);

		// The sidebar opens with an animation, so the looper runs on for a second before its grid
		// has a child to click.
		home.findViewById(R.id.menu_button).performClick();
		AppRun.idle(1000);
		GridView albums = (GridView) home.findViewById(R.id.sidebar_grid);
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		// The clicked album's uuid and name are kept for the APK's package name and label checks.
		albumUuid = ((PhotoItem) albums.getAdapter().getItem(0)).uuid;
		albumName = ((PhotoItem) albums.getAdapter().getItem(0)).name;
		AlbumActivity album = AppRun.next(home);
		// right_btn on the album screen starts the export chooser, which AppRun.next returns.
		assertTrue(album.findViewById(R.id.right_btn).performClick());
		return AppRun.next(album);
	}

	/** Waits (real time: the export runs on its own threads) until the screen starts the next one. */
	static <T extends Activity> T awaitNext(Activity from) {
		// At most 300 polls of 100 ms, about 30 seconds; if nothing has started by then,
		// AppRun.next is called anyway.
		for (int i = 0; i < 300 && shadowOf(from).peekNextStartedActivity() == null; i++)
			AppRun.waitFor(100);
		return AppRun.next(from);
	}

	/** The file a result dialog names, on external storage. */
	static File named(DialogActivity dialog, String prefix) {
		// The whole dialog text is the assertion message, so a wrong prefix shows what the dialog
		// actually said.
		String content = text(dialog, R.id.dialog_content);
		assertTrue(content, content.startsWith(prefix));
		// The rest of the text after the prefix, trimmed of surrounding spaces, is taken as a path
		// relative to external storage.
		return new File(Environment.getExternalStorageDirectory(), content.substring(prefix.length()).trim());
	}

	/** The exported files of the album: its database, the photo, the avatar, the map and the cover. */
	void assertAlbumAssets(ZipFile zip) throws Exception {
		// Both the APK and the zip keep the album under assets/, with file names keyed by the
		// uuids openExport saved.
		for (String name : new String[] { "timeline.db", "media/" + moment + ".jpg", "avatar/" + ann + ".png",
				"map/" + place + ".jpg", "cover/photo_cover.jpg" })
			assertTrue(name, zip.getEntry("assets/" + name) != null);
		// SQLite cannot open an entry inside a zip, so the database is copied to a temp file and
		// opened read-only.
		File db = File.createTempFile("album", ".db");
		Files.copy(zip.getInputStream(zip.getEntry("assets/timeline.db")), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		SQLiteDatabase album = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			assertEquals("Picnic", DatabaseUtils.stringForQuery(album, "SELECT TEXT FROM MOMENTS WHERE UUID=?", new String[] { moment }));
			assertEquals("Park", DatabaseUtils.stringForQuery(album, "SELECT NAME FROM PLACES WHERE UUID=?", new String[] { place }));
			// Exactly one row links ann to a moment: the one openExport added.
			assertEquals(1, DatabaseUtils.longForQuery(album, "SELECT COUNT(*) FROM PEOPLE_IN_MOMENT WHERE PEOPLE_UUID=?", new String[] { ann }));
			assertEquals("Lovely", DatabaseUtils.stringForQuery(album, "SELECT TEXT FROM COMMENTS WHERE PEOPLE_UUID=?", new String[] { ann }));
		} finally {
			album.close();
		}
	}

	@Test
	public void exportAsApk() throws Exception {
		AlbumExportActivity chooser = openExport();
		assertTrue(chooser.findViewById(R.id.APKType).performClick());
		AlbumExportApkActivity export = AppRun.next(chooser);
		DialogActivity result = awaitNext(export);
		File apk = named(result, export.getString(R.string.content_dialog_exportok));
		try (ZipFile zip = new ZipFile(apk)) {
			// The APK must carry dex code, compiled resources, a manifest and the album layout.
			for (String name : new String[] { "classes.dex", "resources.arsc", "AndroidManifest.xml", "res/layout/album.xml" })
				assertTrue(name, zip.getEntry(name) != null);
			assertAlbumAssets(zip);
		}
		// aapt must be on the PATH; its badging output, with errors merged in, is read as text.
		Process aapt = new ProcessBuilder("aapt", "dump", "badging", apk.getPath()).redirectErrorStream(true).start();
		String badging = new String(aapt.getInputStream().readAllBytes(), "UTF-8");
		// The package name appends the album uuid with hyphens turned into underscores, which Java
		// package names need; a uuid "a-b" gives com.zalronix.zhencanga_b.
		assertTrue(badging, badging.contains("package: name='com.zalronix.zhencang" + albumUuid.replace('-', '_') + "'"));
		assertTrue(badging, badging.contains("application-label:'" + albumName + "'"));
		assertTrue(badging, badging.contains("launchable-activity: name='com.zalronix.zhencang.activities.SplashActivity'"));
		// ApkVerifier checks the signature, so the export must sign what it builds.
		assertTrue(new ApkVerifier.Builder(apk).build().verify().isVerified());
		// Cancelling the result dialog also finishes the export screen.
		AppRun.press(export, result, R.id.cancel);
		assertTrue(export.isFinishing());
	}

	/** An album no moment falls into exports nothing: the failure dialog. */
	@Test
	public void emptyAlbumEndsInFailureDialog() throws Exception {
		AppRun.mountStorage();
		String uuid = UUID.randomUUID().toString();
		// The album is created straight in the store and its export screen started with the extras
		// the chooser would pass.
		TimelineStore.getInstance(RuntimeEnvironment.getApplication()).addAlbum(uuid, "Empty", null, null, 1, 2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumExportApkActivity.class)
				.putExtra("albumUUID", uuid).putExtra("albumName", "Empty");
		AlbumExportApkActivity export = AppRun.start(intent);
		DialogActivity result = awaitNext(export);
		assertEquals(export.getString(R.string.content_dialog_exportfail), text(result, R.id.dialog_content));
	}

	@Test
	public void exportAsZip() throws Exception {
		AlbumExportActivity chooser = openExport();
		assertTrue(chooser.findViewById(R.id.zipType).performClick());
		AlbumExportZipActivity export = AppRun.next(chooser);
		DialogActivity result = awaitNext(export);
		// Formatting the message with an empty argument leaves the text before the file name, used
		// as the prefix for named.
		String message = export.getString(R.string.message_toast_album_zip_successful, "");
		File zipFile = named(result, message);
		// The zip is named Album_ followed by digits.
		assertTrue(zipFile.getName(), zipFile.getName().matches("Album_\\d+\\.zip"));
		try (ZipFile zip = new ZipFile(zipFile)) {
			assertAlbumAssets(zip);
		}
		// -Dalbum=<file> keeps the zip for the viewer's start (README)
		if (System.getProperty("album") != null)
			Files.copy(zipFile.toPath(), Paths.get(System.getProperty("album")), StandardCopyOption.REPLACE_EXISTING);
		AppRun.press(export, result, R.id.cancel);
		assertTrue(export.isFinishing());
	}

	/** The device's media store: the image inserted is written to a file that its row names. */
	public static class MediaStoreProvider extends AppRun.Provider {
		/**
		 * Every inserted image goes to this one path, so a test reads the result back through
		 * saved().
		 */
		static File saved() {
			return new File(Environment.getExternalStorageDirectory(), "DCIM/album.jpg");
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The returned uri always ends in id 1; registering an output stream for it makes
			// writes to that uri land in the saved file.
			Uri image = ContentUris.withAppendedId(uri, 1);
			saved().getParentFile().mkdirs();
			try {
				shadowOf(getContext().getContentResolver()).registerOutputStream(image, new FileOutputStream(saved()));
			} catch (FileNotFoundException e) {
				throw new AssertionError(e);
			}
			return image;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data" });
			// The row gives the id parsed from the uri and the saved file's path as _data,
			// whatever the projection asked for.
			cursor.addRow(new Object[] { ContentUris.parseId(uri), saved().getPath() });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	/** A bound Weibo account, its token issued by the stand-in's authorize page. */
	static void bindWeibo() throws Exception {
		HttpURLConnection authorize = (HttpURLConnection) new URL(Weibo.AUTHORIZE_URL
				+ "?client_id=app&response_type=token&redirect_uri=http://callback/").openConnection();
		// Redirects are not followed so the Location header, which holds the token in its
		// fragment, can be read.
		authorize.setInstanceFollowRedirects(false);
		Bundle values = new Bundle();
		// The fragment after # is split into key=value pairs, so "access_token=t&expires_in=60"
		// becomes two bundle entries; a value containing = keeps only its part before the first =.
		for (String pair : authorize.getHeaderField("Location").split("#")[1].split("&"))
			values.putString(pair.split("=")[0], pair.split("=")[1]);
		// The parsed values are saved as the app's bound account.
		TimelineStore.getInstance(RuntimeEnvironment.getApplication()).saveSnsAccount(values);
	}

	/** Sharing shows the failure toast only when the post fails; either way the screen closes. */
	static void share(AlbumShareActivity share, boolean fails) {
		assertTrue(share.findViewById(R.id.share_button).performClick());
		// The screen finishes whether the post succeeds or fails, so waiting on isFinishing covers
		// both outcomes before the toast is read.
		AppRun.await(share::isFinishing);
		// With fails false, the latest toast may be anything but the failure text, including no
		// toast at all.
		assertEquals(fails, share.getString(R.string.message_toast_upload_unsuccessful).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareRefusedShowsFailureToast() throws Exception {
		AppRun.mountStorage();
		standin.StandInServer server = AppRun.server();
		try {
			bindWeibo();
			// Expiring the tokens makes the server refuse the post.
			server.expireTokens();
			share(AppRun.start(new Intent(RuntimeEnvironment.getApplication(), AlbumShareActivity.class)
					.putExtra("albumImagePath", (String) null)), true);
			// Nothing was posted: the server recorded no status.
			assertTrue(server.statuses().isEmpty());
		} finally {
			server.stop();
		}
	}

	@Test
	public void exportAsImageThenShareToWeibo() throws Exception {
		AlbumExportActivity chooser = openExport();
		// The provider is registered under the media store authority, so the export's insert lands
		// in MediaStoreProvider.saved().
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		standin.StandInServer server = AppRun.server();
		try {
			bindWeibo();
			assertTrue(chooser.findViewById(R.id.imagesType).performClick());
			AlbumExportImageActivity export = AppRun.next(chooser);
			DialogActivity offer = awaitNext(export);
			assertEquals(export.getString(R.string.message_toast_task_finished), text(offer, R.id.dialog_content));
			// the album drawn top to bottom into the media store: cover, the moments, the footer, 360 pixels wide
			File saved = MediaStoreProvider.saved();
			Bitmap image = BitmapFactory.decodeFile(saved.getPath());
			assertEquals(360, image.getWidth());
			assertTrue(image.getHeight() > 2 * 240);

			assertEquals(export.getString(R.string.btn_share_now), text(offer, R.id.confirm));
			AppRun.press(export, offer, R.id.confirm);
			AlbumShareActivity share = AppRun.next(export);
			((TextView) share.findViewById(R.id.widgetInputEditText)).setText("My album");
			share(share, false);
			// The first status the server recorded is the one this share posted.
			standin.StandInServer.Status status = server.statuses().get(0);
			assertEquals("My album", status.text);
			// The posted picture is byte for byte the file written to the media store.
			assertTrue(Arrays.equals(Files.readAllBytes(saved.toPath()), status.pic));
			// A cancelled result from the share screen finishes the export screen.
			shadowOf(export).receiveResult(share.getIntent(), Activity.RESULT_CANCELED, null);
			assertTrue(export.isFinishing());
		} finally {
			server.stop();
		}
	}
}
