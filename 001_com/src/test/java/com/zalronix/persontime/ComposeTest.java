/*
 * Walks the compose menu's publishing paths on a device prepared by home(): Device answers
 * contacts and media-store queries, GPS is on, and tests that search places or fetch maps first
 * start AppRun.server(). The helpers play the user and other apps. answer() returns a camera,
 * gallery or recorder result to the pending request, pickPeople() and pickPlace() drive the
 * pickers, and send() publishes the share screen and finds the new moment in home's list. Colours
 * are compared with a tolerance because the photos pass through JPEG, and tearDown releases the
 * store and stops any server.
 */
package com.zalronix.persontime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalronix.persontime.activities.HomeActivity;
import com.zalronix.persontime.activities.MediaUtils;
import com.zalronix.persontime.activities.PhotoViewActivity;
import com.zalronix.persontime.activities.VideoPlayActivity;
import com.zalronix.persontime.filter.PhotoFilters;
import com.pelvivex.PinyinConverter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3-5: publish moments from the compose menu, photo filters, photo view and video player. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
	/** The picture the device's gallery hands out as content://media/... */
	static File galleryPicture;
	/** The stand-in for the place search and the map, when a test needs it. */
	standin.StandInServer server;

	/** The device's address book (three contacts, none with a photo) and its gallery's media store. */
	public static class Device extends AppRun.Provider {
		/**
		 * One class serves both authorities. A media-store query, whatever its uri, gets one row
		 * whose DATA is galleryPicture's path, so a shared content uri resolves to that file. Any
		 * other authority gets three contacts, all with photo_id 0. galleryPicture must be set
		 * before a media query runs.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getAuthority().equals(MediaStore.AUTHORITY)) {
				MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				rows.addRow(new Object[] { galleryPicture.getPath() });
				return rows;
			}
			MatrixCursor rows = new MatrixCursor(new String[] { "_id", "display_name", "photo_id" });
			rows.addRow(new Object[] { 1L, "张伟", 0L });
			rows.addRow(new Object[] { 2L, "李娜", 0L });
			rows.addRow(new Object[] { 3L, "Anna", 0L });
			return rows;
		}
	}

	@After
	public void tearDown() {
		TimelineStore.release();
		// server stays null when a test needed no server.
		if (server != null)
			server.stop();
	}

	/** From the launcher to home, on a device with contacts, a gallery and GPS on. */
	static HomeActivity home() {
		// The same class is registered under two authorities, so each gets its own instance with
		// the same answers.
		Robolectric.setupContentProvider(Device.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(Device.class, MediaStore.AUTHORITY);
		// Enabling GPS lets the place picker receive the fix that pickPlace simulates.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return StartTest.home();
	}

	/** Opens the compose menu with the plus button and taps one of its buttons. */
	static void compose(HomeActivity home, int button) {
		home.findViewById(R.id.mask).performClick();
		// Idling lets the menu open before one of its buttons is tapped.
		AppRun.idle(500);
		home.findViewById(button).performClick();
		AppRun.idle(500);
	}

	/** A JPEG in one colour, as a camera or a gallery holds it. */
	static File photo(File file, int rgb) throws IOException {
		file.getParentFile().mkdirs();
		// The picture is 64 by 48 in one colour; preview() later checks that width.
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, rgb);
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/** Plays the device's camera, gallery or recorder: the app's request comes back with this result. */
	static void answer(Activity caller, Intent result) {
		// startActivityForResult also queues the intent among plain starts. Taking it off here
		// keeps a later next() from following the camera or gallery request.
		shadowOf(caller).getNextStartedActivity();
		// The pending for-result request receives RESULT_OK with the given intent, as if the
		// device's app had answered.
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		AppRun.settle();
	}

	/** The moment with this text in home's list. */
	static TimeRecord listed(HomeActivity home, String text) {
		ListView list = (ListView) home.findViewById(R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			// getItemAtPosition includes header and footer positions, whose items are not
			// TimeRecords, so they are skipped.
			Object item = list.getItemAtPosition(i);
			if (item instanceof TimeRecord && text.equals(((TimeRecord) item).text))
				return (TimeRecord) item;
		}
		throw new AssertionError("home does not list " + text);
	}

	/** Taps the picture of a moment in home's list, scrolled into view. */
	static void tapPicture(HomeActivity home, TimeRecord moment) {
		ListView list = (ListView) home.findViewById(R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof TimeRecord && ((TimeRecord) item).uuid.equals(moment.uuid)) {
				// setSelection scrolls the row into view and the settle lays it out; its child
				// index is then its position minus the first visible position.
				list.setSelection(i);
				AppRun.settle();
				list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.overlay_content).performClick();
				return;
			}
		}
		throw new AssertionError("home does not list " + moment.text);
	}

	/** The place picker: a location fix, the nearby places the search finds, one of them picked. */
	static void pickPlace(Activity picker, int row) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		fix.setTime(System.currentTimeMillis());
		// The fix goes to the picker's LocationManager, which lets the picker search nearby
		// places.
		shadowOf((LocationManager) picker.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		ListView places = (ListView) picker.findViewById(R.id.place_list);
		// The wait lasts until the list has more than row entries, so the row exists to be tapped.
		AppRun.await(() -> places.getCount() > row);
		AppRun.show(picker);
		places.performItemClick(null, row, row);
		picker.findViewById(R.id.head_right).performClick();
	}

	/** Opens the people picker from the share screen; its list once loaded. */
	static ListView pickPeople(Activity share) {
		share.findViewById(R.id.show_members).performClick();
		ListView list = (ListView) AppRun.next(share).findViewById(R.id.person_list);
		// The adapter is set only once the contacts are loaded.
		AppRun.await(() -> list.getAdapter() != null);
		AppRun.settle();
		return list;
	}

	/** Sends the share screen's moment; home then lists it. */
	static TimeRecord send(Activity share, HomeActivity home, String text) {
		share.findViewById(R.id.send).performClick();
		// The share screen finishes once the moment is published; the wait uses real time with
		// settling.
		AppRun.await(share::isFinishing);
		return listed(home, text);
	}

	@Test
	public void textMomentWithPeopleAndPlace() {
		server = AppRun.server();
		HomeActivity home = home();
		// the menu opened and closed again by Back: its buttons and labels go
		home.findViewById(R.id.mask).performClick();
		AppRun.idle(500);
		home.onBackPressed();
		AppRun.idle(500);
		// Back closes the compose menu without starting anything.
		assertNotEquals(View.VISIBLE, home.findViewById(R.id.menu_overlay).getVisibility());
		compose(home, R.id.share_btn);
		Activity share = AppRun.next(home);
		((EditText) share.findViewById(R.id.share_content)).setText("午饭");

		ListView list = pickPeople(share);
		Activity people = (Activity) list.getContext();
		// the contacts by the pinyin initial of their names
		assertEquals("Anna", ((Person) list.getItemAtPosition(1)).name);
		assertEquals("李娜", ((Person) list.getItemAtPosition(2)).name);
		assertEquals("张伟", ((Person) list.getItemAtPosition(3)).name);
		list.performItemClick(null, 1, 1);
		people.findViewById(R.id.head_right).performClick();
		AppRun.back(share, people);
		// the picker again: the pick is kept, and a tap ticks a row
		ListView again = pickPeople(share);
		people = (Activity) again.getContext();
		// The reopened picker keeps the earlier pick ticked; tapping row 3 ticks a second row, and
		// the button then counts two people.
		assertTrue(((CheckedTextView) again.getChildAt(1).findViewById(R.id.name)).isChecked());
		again.performItemClick(null, 3, 3);
		AppRun.settle();
		assertTrue(((CheckedTextView) again.getChildAt(3).findViewById(R.id.name)).isChecked());
		people.findViewById(R.id.head_right).performClick();
		AppRun.back(share, people);
		assertEquals(share.getString(R.string.show_member_count, 2), ((Button) share.findViewById(R.id.show_members)).getText().toString());

		share.findViewById(R.id.img_location).performClick();
		Activity places = AppRun.next(share);
		// Row 1 of the nearby places is picked; back() hands it to the share screen, which then
		// loads the map image.
		pickPlace(places, 1);
		AppRun.back(share, places);
		ImageView map = (ImageView) share.findViewById(R.id.img_map);
		AppRun.await(() -> map.getDrawable() != null);

		TimeRecord moment = send(share, home, "午饭");
		// The moment keeps both people, the place name the server returned, and a non-empty map
		// file.
		assertEquals(2, moment.people.size());
		assertEquals("人民广场", moment.place.name);
		assertTrue(new File(moment.place.mapPath).length() > 0);

		// the people picked are stored now, and the picker lists them first
		compose(home, R.id.share_btn);
		list = pickPeople(AppRun.next(home));
		// Once people are stored, position 0 holds a header string and the list has five rows in
		// all.
		assertEquals(share.getString(R.string.person_select_activity_header_people), list.getItemAtPosition(0));
		assertEquals("李娜", ((Person) list.getItemAtPosition(4)).name);
		assertEquals(5, list.getCount());
	}

	/** The colour in the middle of the picture a view shows. */
	static int shownColor(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// The centre pixel gives the colour of a one-colour photo.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static void assertColor(int red, int green, int blue, int color) {
		String shown = Integer.toHexString(color);
		// Each channel must be within 12 of the expected value; the colour's hex is the failure
		// message.
		assertEquals(shown, red, Color.red(color), 12);
		assertEquals(shown, green, Color.green(color), 12);
		assertEquals(shown, blue, Color.blue(color), 12);
	}

	/** Taps a filter button and waits for its preview: a new picture of the photo's size. */
	static int preview(Activity filter, int button) {
		ImageView image = (ImageView) filter.findViewById(R.id.image_filter);
		Drawable before = image.getDrawable();
		filter.findViewById(button).performClick();
		// The wait lasts until the ImageView holds a new Drawable; its bitmap must also differ
		// from the old one and still be 64 wide, the photo's full width.
		AppRun.await(() -> image.getDrawable() != before);
		assertNotSame(((BitmapDrawable) before).getBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		return shownColor(image);
	}

	@Test
	public void cameraPhotoThroughEachFilter() throws IOException {
		HomeActivity home = home();
		compose(home, R.id.add_photo_btn);
		// the camera writes its photo where the app asks
		Intent capture = shadowOf(home).peekNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// 0xc87840 splits into the channels 200, 120 and 64 that assertColor checks below.
		photo(shot, 0xc87840);
		// taken is in seconds, while setLastModified takes milliseconds, hence the factor of 1000.
		long taken = 1500000000L;
		shot.setLastModified(taken * 1000);
		answer(home, new Intent());
		Activity filter = AppRun.next(home);
		ImageView image = (ImageView) filter.findViewById(R.id.image_filter);
		// The filter screen opens on the unfiltered photo.
		assertColor(200, 120, 64, shownColor(image));
		// each filter previews the photo anew (the host's canvas draws no colour matrices, so only the
		// pixel-by-pixel sketch shows its colour here: a flat picture sketches near white)
		preview(filter, R.id.effect_gray);
		preview(filter, R.id.effect_lomo);
		preview(filter, R.id.effect_diana);
		preview(filter, R.id.effect_oldtime);
		// Choosing origin shows the unfiltered photo again, with no wait needed.
		filter.findViewById(R.id.effect_origin).performClick();
		assertColor(200, 120, 64, shownColor(image));
		assertColor(243, 243, 243, preview(filter, R.id.effect_sketch));

		filter.findViewById(R.id.filter_accept).performClick();
		// Accepting leads to the next screen only later, so the wait runs until an activity is
		// queued.
		AppRun.await(() -> shadowOf(filter).peekNextStartedActivity() != null);
		Activity share = AppRun.next(filter);
		// The media extra is the camera's own file, because the filtered photo was saved over it.
		assertEquals(shot.getPath(), share.getIntent().getStringExtra("media"));
		assertColor(243, 243, 243, BitmapFactory.decodeFile(shot.getPath()).getPixel(32, 24));
		// the filtered photo, saved over the camera's, keeps the time it was taken
		assertEquals(taken, MediaUtils.readPhotoTime(shot.getPath()));
		((EditText) share.findViewById(R.id.share_content)).setText("素描");
		TimeRecord moment = send(share, home, "素描");
		// The published photo is the sketched one, and the camera's file is gone once the moment
		// is sent.
		assertColor(243, 243, 243, BitmapFactory.decodeFile(moment.photoPath).getPixel(32, 24));
		assertFalse(shot.exists());
	}

	@Test
	public void sketchKeepsTheDarkestPartsDark() {
		Bitmap black = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		black.eraseColor(Color.BLACK);
		// A 16 by 16 black bitmap goes through applyFilter(black, 11, false), and its centre must
		// stay black within the tolerance.
		assertColor(0, 0, 0, PhotoFilters.applyFilter(black, 11, false).getPixel(8, 8));
	}

	@Test
	public void contactsSortByThePinyinInitialOfEveryHanziAndOfFullWidthLetters() {
		// 仿 is U+4EFF, whose low byte is 0xFF; Ａ is the full-width A
		assertEquals("fAl", PinyinConverter.toInitials("仿Ａ李"));
	}

	@Test
	public void galleryPhotoPlaceAndSharedInPictureMoments() throws IOException {
		server = AppRun.server();
		HomeActivity home = home();
		// a picture taken a while ago, picked from the gallery, through the filter screen
		long taken = 1500000000L;
		File picture = photo(new File(Environment.getExternalStorageDirectory(), "DCIM/beach.jpg"), 0x3080c0);
		picture.setLastModified(taken * 1000);
		compose(home, R.id.add_moment_btn);
		answer(home, new Intent().setData(Uri.fromFile(picture)));
		Activity filter = AppRun.next(home);
		filter.findViewById(R.id.filter_accept).performClick();
		AppRun.await(() -> shadowOf(filter).peekNextStartedActivity() != null);
		Activity share = AppRun.next(filter);
		((EditText) share.findViewById(R.id.share_content)).setText("海边");
		TextView time = (TextView) share.findViewById(R.id.photo_time);
		// The share screen shows the photo's time; the first tap changes the shown time and the
		// second brings it back, so the moment is published with the time the photo was taken.
		assertEquals(MediaUtils.formatTime(taken), time.getText().toString());
		time.performClick();
		assertNotEquals(MediaUtils.formatTime(taken), time.getText().toString());
		time.performClick();
		TimeRecord photo = send(share, home, "海边");
		assertEquals(taken, photo.timestamp);
		assertTrue(new File(photo.photoPath).exists());

		// a place from the compose menu: a name must be given
		compose(home, R.id.add_place_btn);
		Activity places = AppRun.next(home);
		places.findViewById(R.id.head_right).performClick();
		// Confirming with no place name shows a warning toast, and the picker stays open.
		assertEquals(places.getString(R.string.warning_empty_editor), ShadowToast.getTextOfLatestToast());
		assertFalse(places.isFinishing());
		pickPlace(places, 2);
		// Started from the compose menu, the place picker opens the share screen directly.
		share = AppRun.next(places);
		ImageView placeMap = (ImageView) share.findViewById(R.id.img_map);
		AppRun.await(() -> placeMap.getDrawable() != null);
		// Nothing is typed for this moment; home lists it under R.string.moments.
		TimeRecord place = send(share, home, share.getString(R.string.moments));
		assertEquals("新天地", place.place.name);
		assertTrue(new File(place.place.mapPath).length() > 0);

		// a picture another app shares in
		galleryPicture = photo(new File(Environment.getExternalStorageDirectory(), "DCIM/sunset.jpg"), 0xe08040);
		share = AppRun.start(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7")).putExtra(Intent.EXTRA_SUBJECT, "落日"));
		assertEquals("落日", ((EditText) share.findViewById(R.id.share_content)).getText().toString());
		assertTrue(new File(send(share, home, "落日").photoPath).exists());
	}

	@Test
	public void photoViewAndVideoPlayerClose() throws IOException {
		HomeActivity home = home();
		// the welcome moment's photo, full screen until a tap
		tapPicture(home, listed(home, home.getString(R.string.change_cover)));
		Activity photo = AppRun.next(home);
		assertTrue(photo instanceof PhotoViewActivity);
		assertNotNull(((ImageView) photo.findViewById(R.id.photo_view_image)).getDrawable());
		// A tap on the container closes the full-screen photo.
		photo.findViewById(R.id.photo_view_container).performClick();
		assertTrue(photo.isFinishing());

		// a video from the recorder, published, then played from home's list
		File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
		clip.getParentFile().mkdirs();
		// These few bytes only make the file exist for the recorder's result.
		Files.write(clip.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		compose(home, R.id.add_video_btn);
		answer(home, new Intent().setData(Uri.fromFile(clip)));
		Activity share = AppRun.next(home);
		// A video's share screen hides share_to_sns.
		assertEquals(View.GONE, share.findViewById(R.id.share_to_sns).getVisibility());
		((EditText) share.findViewById(R.id.share_content)).setText("视频");
		TimeRecord video = send(share, home, "视频");
		assertTrue(video.videoPath.endsWith(".mp4"));
		tapPicture(home, video);
		Activity player = AppRun.next(home);
		assertTrue(player instanceof VideoPlayActivity);
		// Calling the completion listener directly finishes the player; the error listener does
		// the same on the second play.
		shadowOf((VideoView) player.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
		tapPicture(home, video);
		player = AppRun.next(home);
		shadowOf((VideoView) player.findViewById(R.id.video_view)).getOnErrorListener().onError(null, 1, 0);
		assertTrue(player.isFinishing());
	}
}
