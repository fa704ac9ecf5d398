/*
 * Robolectric tests that drive the album screens through the real activities. Each test seeds the
 * store during the first-run start, between the splash and home, then opens the sidebar. From
 * there it works through the screens with clicks, drags and faked dialog or picker results.
 * Assertions check views, started intents and what the store returns. The helpers build fixture
 * files, moments and gestures, and tearDown releases TimelineStore after every test.
 */
package com.zalronix.persontime;

import static com.zalronix.persontime.AppRun.store;
import static com.zalronix.persontime.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.persontime.activities.AboutActivity;
import com.zalronix.persontime.activities.AddAlbumActivity;
import com.zalronix.persontime.activities.AlbumActivity;
import com.zalronix.persontime.activities.AlbumExportActivity;
import com.zalronix.persontime.activities.AlbumPlaceActivity;
import com.zalronix.persontime.activities.FeedCommentActivity;
import com.zalronix.persontime.activities.HomeActivity;
import com.zalronix.persontime.activities.MediaUtils;
import com.zalronix.persontime.activities.PeopleChooseActivity;
import com.zalronix.persontime.activities.PhotoViewActivity;
import com.zalronix.persontime.activities.VideoPlayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 and 14: a filter album made in the sidebar's album grid, then browsed, with its cover set. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
	/**
	 * Ann and the harbour start as unsaved objects built in home, and moment swaps them for their
	 * stored copies, so later code can read their uuids.
	 */
	private Person ann;
	private Place harbour;

	@After
	public void tearDown() {
		TimelineStore.release();
	}

	/** Seconds at local noon of that day (month from 1). */
	private static long day(int year, int month, int date) {
		// Calendar months start at 0, hence month - 1. The milliseconds that getInstance leaves
		// from the current time are dropped by the division by 1000.
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, date, 12, 0, 0);
		return c.getTimeInMillis() / 1000;
	}

	/** A file on the device's storage, a photo when it ends in .jpg. */
	private static String file(String name) throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(f);
		// A .jpg name gets a decodable 64 by 48 JPEG; any other name gets 64 zero bytes.
		if (name.endsWith(".jpg"))
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		else
			out.write(new byte[64]);
		out.close();
		return f.getPath();
	}

	/** A moment with Ann or with no one; Ann and the harbour take their stored uuids once a moment has stored them. */
	private void moment(String uuid, String text, String photo, String video, boolean withAnn, Place place, long time) {
		// The read-back takes index 0 of getPeople and getPlaces, so it relies on Ann and the
		// harbour being the first person and place stored.
		store().addMoment(uuid, text, photo, video, withAnn ? Arrays.asList(ann) : null, place, time);
		if (ann.uuid == null && withAnn)
			ann = (Person) store().getPeople().get(0);
		if (harbour.uuid == null && place == harbour)
			harbour = (Place) store().getPlaces().get(0);
	}

	/** From the launcher to home on a first run, with {@code seed} stored before home loads; the sidebar opened. */
	private HomeActivity home(Runnable seed) {
		// The fixtures are rebuilt on every call, between the splash and the intro, so seed always
		// starts from an unsaved Ann and harbour.
		AppRun.mountStorage();
		AboutActivity intro = (AboutActivity) StartTest.passSplash();
		ann = new Person();
		ann.name = "Ann";
		harbour = new Place();
		harbour.name = "Harbour";
		seed.run();
		HomeActivity home = StartTest.passIntro(intro);
		home.findViewById(R.id.menu_button).performClick();
		// The idle after the menu click gives the sidebar's opening time to run before the grid is
		// read.
		AppRun.idle(1000);
		return home;
	}

	/** The activity that {@code from} started for a result. */
	private static <T extends Activity> T child(Activity from) {
		// Peeking does not consume the recorded intent, so AppRun.next can still take it. The
		// assertion only proves that a for-result start happened.
		ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
		assertNotNull(from.getClass().getSimpleName() + " started nothing for a result", started);
		return AppRun.next(from);
	}

	private static View row(ListView list, int position) {
		// setSelection and settle bring the row on screen first. getChildAt counts from the first
		// visible row, hence the subtraction.
		list.setSelection(position);
		AppRun.settle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void tap(ListView list, int position) {
		// performItemClick gets the row view, position and id that a real tap would hand to the
		// click listener.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		AppRun.settle();
	}

	/** Opens a date button's dialog, turns it to the day and confirms. */
	private static void pickDate(Activity activity, int button, int year, int month, int date) {
		activity.findViewById(button).performClick();
		AppRun.settle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, hence month - 1. This keeps the helper's months
		// 1-based, like day().
		dialog.updateDate(year, month - 1, date);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
	}

	/** A finger drag across the middle of a view. */
	private static void drag(View view, int dx, int dy) {
		// The start is moved back by half the delta so the drag is centred on the view. For
		// example, dx -200 on a 400-wide view runs from x 300 to 100.
		int x = view.getWidth() / 2 - dx / 2, y = view.getHeight() / 2 - dy / 2;
		AppRun.drag(view, x, y, x + dx, y + dy);
	}

	/** The grid cell of the album with that name, -1 when there is none. */
	private static int cell(GridView grid, String name) {
		// Every adapter item, the add cell included, is cast to PhotoItem before its name is
		// compared.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (name.equals(((PhotoItem) grid.getAdapter().getItem(i)).name))
				return i;
		return -1;
	}

	@Test
	public void createFilterAlbumFromTheGrid() throws IOException {
		final String photo = file("harbour.jpg");
		// Only "in" has Ann, the harbour and a May time. Each other moment misses exactly one
		// condition: April, June, the hill, or no Ann.
		HomeActivity home = home(new Runnable() {
			public void run() {
				moment("in", "Harbour day", photo, null, true, harbour, day(2020, 5, 10));
				moment("early", "Before", null, null, true, harbour, day(2020, 4, 10));
				moment("late", "After", null, null, true, harbour, day(2020, 6, 10));
				Place hill = new Place();
				hill.name = "Hill";
				moment("hill", "Elsewhere", null, null, true, hill, day(2020, 5, 11));
				moment("alone", "Alone", null, null, false, harbour, day(2020, 5, 12));
			}
		});
		GridView grid = (GridView) home.findViewById(R.id.sidebar_grid);
		PhotoGridAdapter cells = (PhotoGridAdapter) grid.getAdapter();
		// The add cell's position comes from the adapter rather than being assumed.
		int add = 0;
		while (!cells.isAddItem(add))
			add++;
		grid.performItemClick(grid.getChildAt(add), add, add);
		AddAlbumActivity screen = child(home);
		View save = screen.findViewById(R.id.right_btn);
		assertEquals(View.GONE, save.getVisibility());
		((EditText) screen.findViewById(R.id.album_name_input)).setText("Harbour in May");
		assertEquals(View.VISIBLE, save.getVisibility());

		// no people, places or dates: a warning, nothing stored
		int albums = store().getAlbums().size();
		save.performClick();
		AppRun.settle();
		assertEquals(screen.getString(R.string.warning_album_empty_content), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals(albums, store().getAlbums().size());

		// people: the stored people only, no contacts
		screen.findViewById(R.id.people_label).performClick();
		PeopleChooseActivity people = child(screen);
		assertEquals(people.getString(R.string.famous_list), text(people, R.id.head_title));
		ListView list = (ListView) people.findViewById(R.id.person_list);
		// The list has one more row than there are stored people, and tapping position 1 picks
		// Ann.
		assertEquals(2, list.getCount());
		tap(list, 1);
		people.findViewById(R.id.head_right).performClick();
		AppRun.back(screen, people);
		assertEquals("Ann", text(screen, R.id.people));

		// places: a "no choice" header over the stored places; a tap ticks the row
		screen.findViewById(R.id.location_label).performClick();
		AlbumPlaceActivity places = child(screen);
		list = (ListView) places.findViewById(R.id.listView);
		assertEquals(places.getString(R.string.no_choice), list.getAdapter().getItem(0));
		assertFalse(list.getAdapter().isEnabled(0));
		// Three rows: the disabled header plus the harbour and the hill that the seed stored.
		assertEquals(3, list.getCount());
		assertEquals("Harbour", ((Place) list.getAdapter().getItem(1)).name);
		tap(list, 1);
		assertTrue(((CheckedTextView) row(list, 1).findViewById(R.id.checkedTextView)).isChecked());
		places.findViewById(R.id.rightBtn).performClick();
		AppRun.back(screen, places);
		assertEquals("Harbour", text(screen, R.id.location));

		// the place picker opens with the chosen place ticked; closing it keeps the choice
		screen.findViewById(R.id.location_label).performClick();
		places = child(screen);
		list = (ListView) places.findViewById(R.id.listView);
		assertTrue(((CheckedTextView) row(list, 1).findViewById(R.id.checkedTextView)).isChecked());
		assertFalse(((CheckedTextView) row(list, 2).findViewById(R.id.checkedTextView)).isChecked());
		places.findViewById(R.id.leftBtn).performClick();
		AppRun.back(screen, places);
		assertEquals("Harbour", text(screen, R.id.location));

		// dates: the end no earlier than the start; a long press clears one
		pickDate(screen, R.id.start_date, 2020, 5, 1);
		pickDate(screen, R.id.end_date, 2020, 4, 20);
		assertEquals("2020-05-01", text(screen, R.id.end_date));
		assertTrue(screen.findViewById(R.id.end_date).performLongClick());
		assertEquals(screen.getString(R.string.date_button_second), text(screen, R.id.end_date));
		pickDate(screen, R.id.end_date, 2020, 5, 31);
		assertEquals("2020-05-01", text(screen, R.id.start_date));

		// This save has a name, one person, one place and both dates, so it stores the album and
		// returns to home.
		save.performClick();
		AppRun.settle();
		AppRun.back(home, screen);
		int made = cell(grid, "Harbour in May");
		assertTrue(made >= 0);
		assertEquals(albums + 1, store().getAlbums().size());
		// the album keeps Ann, the harbour and May
		List moments = store().getAlbumMomentsAfter(((PhotoItem) cells.getItem(made)).uuid, 0);
		assertEquals(1, moments.size());
		assertEquals("in", ((TimeRecord) moments.get(0)).uuid);
	}

	@Test
	public void browseAlbumAndSetItsCover() throws IOException {
		final String photo = file("beach.jpg"), video = file("waves.mp4");
		// Ann has twelve moments: a harbour photo, a video and ten plain ones. "other" has no one,
		// and the album lists only Ann, so "other" must stay out.
		HomeActivity home = home(new Runnable() {
			public void run() {
				moment("photo", "Beach", photo, null, true, harbour, day(2021, 1, 1));
				moment("video", "Waves", null, video, true, null, day(2021, 1, 2));
				for (int i = 3; i <= 12; i++)
					moment("day" + i, "Day " + i, null, null, true, null, day(2021, 1, i));
				moment("other", "Not hers", null, null, false, null, day(2021, 1, 5));
				// Cat's comment is a day later than Bob's, which makes it the newer of the two on
				// the photo moment.
				String bob = store().savePerson(11, "Bob", null), cat = store().savePerson(12, "Cat", null);
				store().addComment(1, "Nice", "Sat Jan 02 10:00:00 +0000 2021", "photo", bob, true);
				store().addComment(2, "Great", "Sun Jan 03 10:00:00 +0000 2021", "photo", cat, true);
				// ann.uuid is already set here, because moment has swapped in the stored Ann.
				store().addAlbum("ann", "Ann", Arrays.asList(ann.uuid), null, 0, 0);
			}
		});
		GridView grid = (GridView) home.findViewById(R.id.sidebar_grid);
		int at = cell(grid, "Ann");
		assertNull(((PhotoItem) grid.getAdapter().getItem(at)).coverPath);
		grid.performItemClick(grid.getChildAt(at), at, at);
		AlbumActivity screen = AppRun.next(home);
		assertEquals("Ann", text(screen, R.id.album_name_label));

		// the first page: 10 of Ann's 12 moments, oldest first; scrolling to the end loads the rest
		ListView list = (ListView) screen.findViewById(R.id.moments);
		assertEquals(10, screen.moments.size());
		// Each drag pulls the list up by half its height. Up to six are tried, stopping as soon as
		// all twelve moments are loaded.
		for (int i = 0; i < 6 && screen.moments.size() < 12; i++)
			drag(list, 0, -list.getHeight() / 2);
		assertEquals(12, screen.moments.size());
		for (Object m : screen.moments)
			assertFalse("other".equals(((TimeRecord) m).uuid));

		// the photo row: time, text, caption, photo and the newest comment
		View row = row(list, 1);
		assertEquals(MediaUtils.formatTime(day(2021, 1, 1)), text(row, R.id.album_cover_date));
		assertEquals("Beach", text(row, R.id.album_moment_text));
		assertTrue(text(row, R.id.album_people).contains("Ann"));
		View media = row.findViewById(R.id.album_cover_media);
		assertEquals(View.VISIBLE, media.getVisibility());
		assertNotNull(((ImageView) media).getDrawable());
		View comments = row.findViewById(R.id.album_detail_view);
		assertEquals(View.VISIBLE, comments.getVisibility());
		TextView comment = (TextView) row.findViewById(R.id.sns_comment_text);
		assertEquals("Cat: Great", comment.getText().toString());
		// A quick left drag across half the view steps from the newest comment to the older one.
		drag(comments, -comments.getWidth() / 2, 20);
		assertEquals("Bob: Nice", comment.getText().toString());
		// a slow swipe, held past the slide, moves one comment on
		long t = SystemClock.uptimeMillis();
		// Event times run from t to t + 610, and the idle between the two moves lets the clock
		// advance as those times claim.
		comments.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
		comments.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 150, 30, 0));
		AppRun.idle(500);
		comments.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 100, 40, 0));
		comments.dispatchTouchEvent(MotionEvent.obtain(t, t + 610, MotionEvent.ACTION_UP, 100, 40, 0));
		AppRun.idle(1000);
		assertEquals("Cat: Great", comment.getText().toString());

		media.performClick();
		// getNextStartedActivity consumes the recorded intent, so each later check sees only the
		// launch made by the click just before it.
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(PhotoViewActivity.class.getName(), opened.getComponent().getClassName());
		// The photo viewer is opened on a path ending in photo.jpg, the moment's uuid, not on the
		// beach.jpg file the moment was made from.
		assertTrue(opened.getData().getPath().endsWith("photo.jpg"));
		row.findViewById(R.id.album_detail_background).performClick();
		opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(FeedCommentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("photo", opened.getStringExtra("uuid"));

		row = row(list, 2);
		assertEquals(View.VISIBLE, row.findViewById(R.id.video_hit).getVisibility());
		// The video moment has no comments, so its comment strip is gone.
		assertEquals(View.GONE, row.findViewById(R.id.album_detail_view).getVisibility());
		row.findViewById(R.id.album_cover_media).performClick();
		opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getData().getPath().endsWith("video.mp4"));

		// the cover, picked from the header: saved as the album's cover and shown in the grid
		list.setSelection(0);
		AppRun.settle();
		screen.findViewById(R.id.coverImage).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
		// receiveResult hands the chooser a RESULT_OK carrying a cover.jpg file uri, as if the
		// user had picked it.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file("cover.jpg")))));
		AppRun.settle();
		// The cover path is keyed by the album's uuid, the first argument given to addAlbum.
		String cover = AlbumActivity.getCoverPath("ann");
		assertTrue(new File(cover).exists());
		assertEquals(cover, ((PhotoItem) grid.getAdapter().getItem(at)).coverPath);

		// the title bar: back closes, export opens the export chooser
		screen.findViewById(R.id.left_btn).performClick();
		// Under Robolectric, finish only marks the activity as finishing, so the export button can
		// still be clicked on the same screen.
		assertTrue(screen.isFinishing());
		screen.findViewById(R.id.right_btn).performClick();
		opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(AlbumExportActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("ann", opened.getStringExtra("albumUUID"));
	}
}
