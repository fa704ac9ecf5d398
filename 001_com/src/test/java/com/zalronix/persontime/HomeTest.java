/*
 * Exercises the home screen under Robolectric: seeded TimelineStore data drives the timeline list,
 * the header cover, the sidebar menu and album grid, settings, the update check, the storage
 * watcher and the crash handler. Tests start home through StartTest, seed or read the store
 * through AppRun, and step the UI with clicks, synthetic touch events and looper idling. The
 * helpers row, longPress and deleteAlbum wrap the steps that need scrolling or timing. The store
 * is released after every test. The crash test runs CrashingApp in a separate JVM because the
 * crash handler ends its process, then reads the result from the child's printed output and exit
 * code.
 */
package com.zalronix.persontime;

import static com.zalronix.persontime.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalronix.persontime.activities.AboutActivity;
import com.zalronix.persontime.activities.AddAlbumActivity;
import com.zalronix.persontime.activities.AlbumActivity;
import com.zalronix.persontime.activities.DataManagerActivity;
import com.zalronix.persontime.activities.DialogActivity;
import com.zalronix.persontime.activities.HomeActivity;
import com.zalronix.persontime.activities.MediaUtils;
import com.zalronix.persontime.activities.PhotoViewActivity;
import com.zalronix.persontime.activities.SettingActivity;
import com.zalronix.persontime.activities.VideoPlayActivity;
import com.zalronix.persontime.views.AnimationLayout;
import com.zalronix.persontime.views.swipeview.ui.SwipeView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Home: the timeline, its cover, the sidebar's menu and album grid, settings, and the watchers around them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Releases the store after each test so seeded moments and albums do not reach the next one.
	 */
	@After
	public void tearDown() {
		TimelineStore.release();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A small photo in the app's cache, as a camera or gallery would leave it. */
	private static String photo(String name, int color) throws Exception {
		File file = new File(app().getCacheDir(), name);
		// Every photo is 64 by 48, the size the cover test checks. eraseColor fills it with one
		// colour, so its centre pixel tells pictures apart.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}

	private static int moments(ListView list) {
		// Header and footer views count as list items, so they are subtracted; 20 moments with one
		// header and one footer give a count of 22, and 20 here.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row of the given moment, scrolled to the top of the list. */
	private static View row(ListView list, int moment) {
		// setSelection takes an adapter position, so the header count is added; getChildAt indexes
		// visible children, so the first visible position is subtracted. With one header, moment 2
		// selects position 3, and if position 3 is first visible it is child 0.
		list.setSelection(moment + list.getHeaderViewsCount());
		AppRun.settle();
		return list.getChildAt(moment + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	@Test
	public void timelinePagesInShowsRowsSwipesCommentsOpensMediaAndSidebar() throws Exception {
		AppRun.mountStorage();
		TimelineStore store = AppRun.store();
		// Moment times are in seconds; subtracting 60 * i makes each moment a minute older, so m0
		// is newest and first in the list.
		long now = System.currentTimeMillis() / 1000;
		List people = new ArrayList();
		for (String name : new String[] { "Ann", "Bob" }) {
			Person person = new Person();
			person.name = name;
			people.add(person);
		}
		Place place = new Place();
		place.name = "Lakeside";
		store.addMoment("m0", "picnic", photo("picnic.jpg", Color.GREEN), null, people, place, now);
		File clip = new File(app().getCacheDir(), "clip.mp4");
		new FileOutputStream(clip).close();
		// m1 has a video path and no photo, and its row shows photo_video_icon.
		store.addMoment("m1", "a clip", null, clip.getAbsolutePath(), null, null, now - 60);
		store.addMoment("m2", "shared", null, null, null, null, now - 120);
		// saveMomentSns marks m2 as posted, and its row shows the delete button and comment strip
		// in place of the media overlay.
		store.saveMomentSns("m2", 555);
		// Comment times are stored as strings, and the row shows them through
		// MediaUtils.formatTime, as checked further down.
		store.addComment(901, "first!", "Tue May 01 10:00:00 +0000 2012", "m2", store.savePerson(11, "Cat", null), false);
		store.addComment(902, "nice", "Tue May 01 11:00:00 +0000 2012", "m2", store.savePerson(12, "Dan", null), false);
		// 25 moments in all, more than the 20 the list shows at first.
		for (int i = 3; i < 25; i++)
			store.addMoment("m" + i, "moment " + i, null, null, null, null, now - 60 * i);

		HomeActivity home = StartTest.home();
		ListView list = (ListView) home.findViewById(R.id.list);
		assertEquals(20, moments(list));
		// Each drag pulls from near the bottom to near the top; up to 30 drags are made until the
		// remaining moments page in.
		for (int i = 0; i < 30 && moments(list) < 25; i++)
			AppRun.drag(list, 100, list.getHeight() - 10, 100, 10);
		assertEquals(25, moments(list));

		View photoRow = row(list, 0);
		assertEquals(MediaUtils.formatTime(now), text(photoRow, R.id.logo));
		assertEquals("picnic", text(photoRow, R.id.feed_avatar));
		assertEquals("With Ann, Bob together, at Lakeside", text(photoRow, R.id.feed_content));
		assertEquals(View.GONE, photoRow.findViewById(R.id.button_delete_container).getVisibility());
		assertEquals(View.GONE, photoRow.findViewById(R.id.moment_container).getVisibility());
		assertEquals(View.GONE, photoRow.findViewById(R.id.photo_video_icon).getVisibility());
		assertTrue(photoRow.findViewById(R.id.overlay_content).performClick());
		// Opening the photo targets the copy under zhencang/media, named by the moment's uuid, not
		// the cache file it was added from.
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "zhencang/media/m0.jpg")),
				shadowOf(home).peekNextStartedActivity().getData());
		assertTrue(AppRun.next(home) instanceof PhotoViewActivity);

		View videoRow = row(list, 1);
		assertEquals(View.VISIBLE, videoRow.findViewById(R.id.photo_video_icon).getVisibility());
		assertTrue(videoRow.findViewById(R.id.overlay_content).performClick());
		assertTrue(AppRun.next(home) instanceof VideoPlayActivity);

		View sharedRow = row(list, 2);
		assertEquals(View.GONE, sharedRow.findViewById(R.id.overlay_content).getVisibility());
		assertEquals(View.VISIBLE, sharedRow.findViewById(R.id.button_delete_container).getVisibility());
		View comments = sharedRow.findViewById(R.id.moment_container);
		assertEquals(View.VISIBLE, comments.getVisibility());
		// The newest comment shows first; a sideways drag across the strip moves to the earlier
		// one.
		assertEquals("Dan: nice", text(comments, R.id.sns_comment_text));
		AppRun.drag(comments, 20, 10, comments.getWidth() - 20, 30);
		assertEquals("Cat: first!", text(comments, R.id.sns_comment_text));
		assertEquals(MediaUtils.formatTime(1335866400), text(comments, R.id.sns_comment_time));

		AnimationLayout sidebar = (AnimationLayout) home.findViewById(R.id.sidebar_layout);
		ListView menu = (ListView) home.findViewById(R.id.sidebar_listview);
		home.findViewById(R.id.menu_button).performClick();
		AppRun.idle(1000);
		assertTrue(sidebar.isOpened());
		assertEquals(View.VISIBLE, home.findViewById(R.id.sidebar_grid).getVisibility());
		AppRun.show(home);
		assertEquals(home.getString(R.string.title_home), text(menu.getChildAt(0), R.id.text_info));
		// The first menu item, home, only closes the sidebar.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		AppRun.idle(1000);
		assertFalse(sidebar.isOpened());
		home.findViewById(R.id.menu_button).performClick();
		AppRun.idle(1000);
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		// The data manager is started for a result, so it is taken from the result queue and
		// started by hand.
		assertTrue(AppRun.start(shadowOf(home).getNextStartedActivityForResult().intent) instanceof DataManagerActivity);
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		assertTrue(AppRun.next(home) instanceof SettingActivity);
	}

	@Test
	public void coverPickedFromTheHeaderShowsAndIsSaved() throws Exception {
		HomeActivity home = StartTest.home();
		String picked = photo("beach.jpg", Color.BLUE);
		// exit_delete_btn in the header starts a chooser for a result, whose wrapped intent asks
		// for JPEG content.
		assertTrue(home.findViewById(R.id.exit_delete_btn).performClick());
		ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(1005, picker.requestCode);
		Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/jpeg", pick.getType());
		// The result goes straight to home as a file URI, so no picker screen runs.
		shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));

		Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.cover_image)).getDrawable()).getBitmap();
		Bitmap saved = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "zhencang/cover/photo_cover.jpg").getPath());
		// Both the shown and the saved cover keep the picked photo's 64×48 size and its blue
		// centre.
		for (Bitmap cover : new Bitmap[] { shown, saved }) {
			assertEquals(64, cover.getWidth());
			assertEquals(48, cover.getHeight());
			assertTrue(Color.blue(cover.getPixel(32, 24)) > 200 && Color.red(cover.getPixel(32, 24)) < 50);
		}
		// a gallery entry whose row is gone gives no path, and home stays
		assertTrue(home.findViewById(R.id.exit_delete_btn).performClick());
		picker = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		assertFalse(home.isFinishing());
	}

	/** A long press on a cell, as a finger held down past the long-press time. */
	private static void longPress(View cell) {
		// Touch events go to the parent grid in its own coordinates, so the cell's centre is
		// worked out from its left and top.
		View grid = (View) cell.getParent();
		int x = cell.getLeft() + cell.getWidth() / 2, y = cell.getTop() + cell.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding for the long-press timeout plus 200 ms lets the grid's delayed long-press check
		// fire before the finger lifts.
		AppRun.idle(ViewConfiguration.getLongPressTimeout() + 200);
		t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		AppRun.settle();
	}

	/** Taps the album's delete badge and answers the confirm dialog with one of its buttons. */
	private static void deleteAlbum(HomeActivity home, GridView grid, int button) {
		longPress(grid.getChildAt(0));
		// The long press puts the grid into edit mode, which shows the delete badge on the cell.
		View badge = grid.getChildAt(0).findViewById(R.id.deleteButton);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertTrue(badge.performClick());
		Activity dialog = AppRun.next(home);
		assertTrue(dialog instanceof DialogActivity);
		// button is the dialog's R.id.cancel or R.id.confirm; press hands the answer back to home.
		AppRun.press(home, (DialogActivity) dialog, button);
	}

	@Test
	public void albumGridOpensAlbumsAddsAndDeletesThroughTheConfirmDialog() {
		HomeActivity home = StartTest.home();
		home.findViewById(R.id.menu_button).performClick();
		AppRun.idle(1000);
		GridView grid = (GridView) home.findViewById(R.id.sidebar_grid);
		// the default album, then the add cell
		assertEquals(2, grid.getCount());
		assertEquals(home.getString(R.string.all_album), text(grid.getChildAt(0), R.id.textView));
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.plusIcon).getVisibility());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity album = AppRun.next(home);
		assertTrue(album instanceof AlbumActivity);
		assertEquals(home.getString(R.string.all_album), album.getIntent().getStringExtra("albumName"));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ShadowActivity.IntentForResult add = shadowOf(home).getNextStartedActivityForResult();
		// Adding an album is started for a result with request code 1006.
		assertEquals(1006, add.requestCode);
		assertTrue(AppRun.start(add.intent) instanceof AddAlbumActivity);

		deleteAlbum(home, grid, R.id.cancel);
		// Cancelling leaves both cells: the default album and the add cell.
		assertEquals(2, grid.getCount());
		// a tap beside the cells leaves edit mode
		home.findViewById(R.id.bottom_album).performClick();
		AppRun.settle();
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.deleteButton).getVisibility());
		deleteAlbum(home, grid, R.id.confirm);
		// Only the add cell is left, and getAlbums returns null when the store holds no album.
		assertEquals(1, grid.getCount());
		assertEquals(null, AppRun.store().getAlbums());

		// the deleted default album is not made again on the next start
		home.finish();
		HomeActivity again = (HomeActivity) StartTest.passSplash();
		assertEquals(1, ((GridView) again.findViewById(R.id.sidebar_grid)).getCount());
	}

	private static int image(Activity activity, int id) {
		// Drawables are compared by the resource they were built from, because the toggle's on and
		// off states are separate drawables.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingsSendFeedbackOpenContactAndAboutAndShowTheBoundAccount() {
		standin.StandInServer server = AppRun.server();
		try {
			HomeActivity home = StartTest.home();
			SettingActivity settings = AppRun.sidebarItem(home, 2);
			// The version text shown in settings is "1.0".
			assertEquals("1.0", text(settings, R.id.text_version));
			assertEquals(R.drawable.togglebutton_off, image(settings, R.id.img_switch));

			assertTrue(settings.findViewById(R.id.feedback_button).performClick());
			Activity feedback = AppRun.next(settings);
			EditText input = (EditText) feedback.findViewById(R.id.feedback_input);
			View send = feedback.findViewById(R.id.right_button);
			assertEquals(View.GONE, send.getVisibility());
			// Typing and then clearing shows that send stays hidden for empty text, not just
			// before the first edit.
			input.setText("x");
			input.setText("");
			assertEquals(View.GONE, send.getVisibility());
			input.setText("More albums, please");
			assertEquals(View.VISIBLE, send.getVisibility());
			assertTrue(send.performClick());
			// The feedback is sent off the main thread, so the test waits in real time for the
			// server to record it.
			AppRun.await(() -> !server.feedback().isEmpty());
			assertEquals("More albums, please", server.feedback().get(0).get("text"));
			// the thanks come once the app has read the server's answer, a moment after the server has the text
			AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(feedback.getString(R.string.feedback_thank), ShadowToast.getTextOfLatestToast());
			// The feedback screen closes by itself a while after the thanks; 2.5 seconds of
			// waiting covers that.
			AppRun.waitFor(2500);
			assertTrue(feedback.isFinishing());

			assertTrue(settings.findViewById(R.id.contact_button).performClick());
			Activity contact = AppRun.next(settings);
			assertTrue(contact.findViewById(R.id.weiboUrlInput).performClick());
			Intent link = shadowOf(contact).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals("http", link.getData().getScheme());

			assertTrue(settings.findViewById(R.id.about_button).performClick());
			AboutActivity about = AppRun.next(settings);
			SwipeView pages = (SwipeView) about.findViewById(R.id.swipeView);
			// Three half-width swipes to the left page forward through the guide before OK is
			// pressed.
			for (int i = 0; i < 3; i++)
				AppRun.swipe(pages, -pages.getWidth() / 2);
			assertTrue(about.findViewById(R.id.ok_btn).performClick());
			assertTrue(about.isFinishing());
			// opened from settings, OK only closes the guide
			assertEquals(null, shadowOf(about).getNextStartedActivity());

			// bound, the account's picture shows in home's header from the next start on
			assertTrue(settings.findViewById(R.id.unbind_button).performClick());
			WeiboTest.authorizePage();
			settings.finish();
			home.finish();
			home = (HomeActivity) StartTest.passSplash();
			assertNotNull(((ImageView) home.findViewById(R.id.avatar)).getDrawable());
			assertEquals(R.drawable.togglebutton_on, image(AppRun.sidebarItem(home, 2), R.id.img_switch));
		} finally {
			server.stop();
		}
	}

	@Test
	public void updateCheckAtHomeStartFindsNoUpdateAndShowsNoDialog() {
		HomeActivity home = StartTest.home();
		boolean checked = false;
		// The update check's result is seen only in the log under the UpdateAgent tag; any message
		// containing "no update" counts.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UpdateAgent"))
			checked |= item.msg.contains("no update");
		assertTrue(checked);
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void storageWatchLeavesHomeWhenStorageGoesAway() {
		HomeActivity home = StartTest.home();
		// A mount broadcast while storage is present must leave home open, even 2.5 seconds later.
		app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		AppRun.waitFor(2500);
		assertFalse(home.isFinishing());

		// The storage state is set to removed before the broadcast, so the state and the broadcast
		// agree.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
		AppRun.settle();
		assertEquals(home.getString(R.string.sdcard_unavailable), ShadowToast.getTextOfLatestToast());
		// After the toast, home finishes within 2.5 seconds.
		AppRun.waitFor(2500);
		assertTrue(home.isFinishing());
	}

	/** The app with a crash on one of its threads; run only in a process of its own, which the crash handler ends. */
	@RunWith(RobolectricTestRunner.class)
	public static class CrashingApp {
		@Test
		public void crash() throws Exception {
			AppRun.mountStorage();
			// The thread's exception is left uncaught, so it reaches the app's crash handler.
			AppRun.launch();
			new Thread(() -> {
				throw new IllegalStateException("boom");
			}).start();
			// Polls up to 100 times 50 ms, about 5 seconds, until there is both a report and a
			// toast.
			for (int i = 0; i < 100 && (MobclickAgent.reports.isEmpty() || ShadowToast.shownToastCount() == 0); i++)
				Thread.sleep(50);
			// These lines go to the child's output, which the parent test reads back from its
			// file.
			System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
			System.out.println("REPORT " + MobclickAgent.reports);
			// The long sleep keeps this test running so the crash handler can end the process; if
			// it doesn't, JUnitCore exits normally and the parent's exit code check fails.
			Thread.sleep(30000);
		}
	}

	@Test
	public void crashShowsItsToastIsReportedAndEndsTheProcess() throws Exception {
		List<String> command = new ArrayList<String>();
		// The child JVM gets the same JVM arguments and classpath, so Robolectric runs there as it
		// does here.
		command.add(System.getProperty("java.home") + "/bin/java");
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", CrashingApp.class.getName()));
		File out = File.createTempFile("crash", ".txt");
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
		// A child still running after 300 seconds is forcibly destroyed.
		if (!process.waitFor(300, TimeUnit.SECONDS))
			process.destroyForcibly();
		String printed = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		out.delete();
		// The crash handler must end the process with exit code 10; the child's whole output is
		// the failure message.
		assertEquals(printed, 10, process.exitValue());
		assertTrue(printed, printed.contains("TOAST " + app().getString(R.string.crash_message)));
		// The report must carry the thrown exception under STACK_TRACE.
		assertTrue(printed, printed.contains("STACK_TRACE=java.lang.IllegalStateException: boom"));
	}
}
