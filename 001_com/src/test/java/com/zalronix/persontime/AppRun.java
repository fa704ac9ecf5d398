/*
 * Drives the app under Robolectric the way a user would. launch() or start() resolves an activity
 * and sets it up, next() follows the intent an activity started, and back() and press() hand a
 * finished child's result to its parent. settle(), waitFor(), await() and idle() combine
 * main-looper idling with real sleeps, because the app does work on its own threads that only real
 * time lets finish. The touch helpers dispatch whole event streams and then idle. server()
 * rewrites static URL fields of the app, so it runs before the app reaches those URLs, and the
 * server is stopped afterwards.
 */
package com.zalronix.persontime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Plays the timeline app under Robolectric the way a user meets it: from the launcher, screen by screen. */
public final class AppRun {
	/** Set by -Dshow=true: each screen is printed as the run reaches it. */
	public static boolean print = Boolean.getBoolean("show");

	private AppRun() {
	}

	/** A device with its external storage in place (the host's default is "removed"). */
	public static void mountStorage() {
		// Call this before anything reads external storage paths, as BackupTest's setUp does.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Starts the stand-in server and points the app's URL settings at it; stop it when done. */
	public static standin.StandInServer server() {
		standin.StandInServer server = new standin.StandInServer();
		try {
			// Each field below becomes start(0)'s base plus a path, so the app's Weibo auth and
			// API, place search, static map and feedback requests all reach this server.
			String base = server.start(0);
			com.zalronix.persontime.weibo.auth.Weibo.AUTHORIZE_URL = base + "oauth2/authorize";
			com.zalronix.persontime.weibo.auth.Weibo.API_URL = base + "2/";
			PlaceService.SEARCH_URL = base + "v1/locations/search";
			PlaceService.STATIC_MAP_URL = base + "maps/api/staticmap";
			com.zalronix.persontime.activities.FeedbackActivity.FEEDBACK_URL = base + "design/feedback";
		} catch (java.io.IOException e) {
			// Wrapping the IOException lets callers use server() without a throws clause, while
			// the test still fails here.
			throw new AssertionError(e);
		}
		return server;
	}

	/** Starts the launcher activity that the manifest declares. */
	public static Activity launch() {
		// Limiting the intent to the app's package means only this app's launcher activity can
		// answer it.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(main);
	}

	/** Starts the activity that the app's own intent resolves to, as the platform would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		ComponentName component = intent.getComponent();
		// An explicit component is used as it stands; an implicit intent is matched against the
		// manifest's filters.
		if (component == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			// A null match means no activity accepts the intent, and the test fails naming it.
			if (info == null)
				throw new AssertionError("no activity for " + intent);
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		try {
			Class<T> cls = (Class<T>) Class.forName(component.getClassName());
			// setup() takes the activity through create, start, resume and visible, with the given
			// intent as its getIntent().
			ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
			// Settling before returning lets work started in onCreate or onResume post its
			// results, so callers see a finished screen.
			settle();
			T activity = controller.get();
			show(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity that {@code from} started, started in its turn. */
	public static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity removes the intent from the queue, so successive calls follow
		// activities in start order and never follow the same intent twice.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		return start(intent);
	}

	/** Lets background work finish and runs what it posted to the UI thread. */
	public static void settle() {
		// Each of the 20 rounds advances the main looper's clock by 100 ms, running what falls
		// due, then sleeps 20 ms of real time so app threads can post. That is 2 s of looper time
		// and about 400 ms of real time.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the settling early.
				return;
			}
		}
	}

	/** Waits real time for the app's own threads (which sleep), then settles. */
	public static void waitFor(long millis) {
		try {
			// The looper clock does not move during this sleep; only settle() afterwards runs what
			// the threads posted.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			return;
		}
		settle();
	}

	/** Waits (real time: the app's threads and the stand-in server), settling, until the condition holds; fails after ten seconds. */
	public static void await(java.util.function.BooleanSupplier condition) {
		// The condition is checked first, so one that already holds costs no waiting.
		boolean met = condition.getAsBoolean();
		// There are at most 100 rounds of waitFor(100), each of which also settles, so the
		// condition is checked up to 101 times before assertTrue fails.
		for (int i = 0; i < 100 && !met; i++) {
			waitFor(100);
			met = condition.getAsBoolean();
		}
		assertTrue(met);
	}

	/** Moves the app's clock on, running what falls due on the UI thread. */
	public static void idle(long millis) {
		// The whole span is advanced in one step, so delayed posts such as animations fall due,
		// and the settle then runs what they triggered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	/** A finger swipe across a view, right to left when {@code dx} is negative. */
	public static void swipe(View view, int dx) {
		// Example: with dx = -200 on a view 500 wide, the finger starts at x = 490, moves through
		// 450, 410, 370, 330 and 290, and lifts at 290. A positive dx starts 10 px from the left
		// edge. y is always mid-height.
		int x = dx < 0 ? view.getWidth() - 10 : 10, y = view.getHeight() / 2;
		// All events share the down time t; the moves are 10 ms apart and the lift comes at t +
		// 60.
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
		idle(1000);
	}

	/** A finger drag across a view from (x0, y0) to (x1, y1). */
	public static void drag(View view, int x0, int y0, int x1, int y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// There are ten moves, 30 ms apart, along a straight line, with integer division. From
		// (0,0) to (100,50) the first move is at (10,5), and the lift comes at t + 330.
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x1, y1, 0));
		idle(1000);
	}

	/** Opens home's sidebar and taps the item at {@code item} in its menu; the screen the item starts. */
	public static <T extends Activity> T sidebarItem(Activity home, int item) {
		home.findViewById(R.id.menu_button).performClick();
		// Idling lets the sidebar open and lay out its rows before a child is looked up.
		idle(1000);
		ListView menu = (ListView) home.findViewById(R.id.sidebar_listview);
		// getChildAt(item) takes the child at that index, so the row must be visible without
		// scrolling; the same number serves as position and id.
		menu.performItemClick(menu.getChildAt(item), item, item);
		return next(home);
	}

	/** The platform hands the finished child's result back to the activity that started it. */
	public static void back(Activity parent, Activity child) {
		// This fails unless the child has called finish().
		assertTrue(child.isFinishing());
		// The child's own intent serves as the request, so the shadow can match it to the parent's
		// startActivityForResult; the code and data are what the child set.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** The open dialog's content, answered with one of its buttons (R.id.confirm or R.id.cancel) and handed back to {@code from}. */
	public static String press(Activity from, com.zalronix.persontime.activities.DialogActivity dialog, int button) {
		// The content is read before the click, because the click finishes the dialog.
		String content = text(dialog, R.id.dialog_content);
		assertTrue(dialog.findViewById(button).performClick());
		back(from, dialog);
		return content;
	}

	/** The app's own store, as the app opens it. */
	public static TimelineStore store() {
		return TimelineStore.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The text that a TextView of the screen shows. */
	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View parent, int id) {
		// An id that is missing, or that names a view other than a TextView, throws here.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A content provider of the device that holds nothing; a test's provider answers what the app asks of it. */
	public abstract static class Provider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** What the screen shows: its visible texts and controls, one a line. */
	public static String describe(Activity activity) {
		// Output is a header line with the class name, then one line per shown view of the decor
		// tree.
		StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
		describe(activity.getWindow().getDecorView(), out, "  ");
		return out.toString();
	}

	private static void describe(View view, StringBuilder out, String indent) {
		// INVISIBLE and GONE views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = "";
		// Views without an id carry View.NO_ID, which is -1. An id whose resource name cannot be
		// found leaves the label blank instead of failing.
		if (view.getId() > 0) {
			try {
				id = "#" + view.getResources().getResourceEntryName(view.getId()) + " ";
			} catch (RuntimeException e) {
				id = "";
			}
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Buttons and EditTexts count as TextViews here; a TextView with no text and no id is
			// left out.
			if (text.length() > 0 || id.length() > 0)
				out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(id).append('"').append(text).append("\"\n");
		} else if (view instanceof ImageView && id.length() > 0) {
			out.append(indent).append("image ").append(id).append('\n');
		} else if (view instanceof AdapterView) {
			// An AdapterView prints its item count, for example "list #list 3 items".
			out.append(indent).append("list ").append(id).append(((AdapterView<?>) view).getCount()).append(" items\n");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				describe(group.getChildAt(i), out, view instanceof AdapterView ? indent + "  " : indent);
		}
	}

	/** Prints the screen when the run was asked to show what it does. */
	public static void show(Activity activity) {
		// print comes from the "show" system property.
		if (print)
			System.out.print(describe(activity));
	}
}
