/*
 * Drives a cold launch in Robolectric. passSplash polls until the splash starts its next screen,
 * passIntro pages through the intro and presses OK, and home chains both after mounting storage.
 * The test checks home's seeded list and first album cover after a first run, then relaunches to
 * see the intro skipped.
 */
package com.zalronix.persontime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.GridView;
import android.widget.ListView;

import com.zalronix.persontime.activities.AboutActivity;
import com.zalronix.persontime.activities.HomeActivity;
import com.zalronix.persontime.activities.SplashActivity;
import com.zalronix.persontime.views.swipeview.ui.SwipeView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: splash, then on a first run the intro pages and home with its seeded moments and default album. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void tearDown() {
		// Runs after every test, even a failed one, so the store the launch opened is released
		// before the next test.
		TimelineStore.release();
	}

	/** Splash until it moves on by itself: the logo spins, then the app decides where to go. */
	static Activity passSplash() {
		Activity splash = AppRun.launch();
		assertTrue(splash instanceof SplashActivity);
		AppRun.await(() -> {
			// Each poll idles 500 ms before checking, giving the logo time to spin; the loop stops
			// at the first requested activity start, whichever screen it is.
			AppRun.idle(500);
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		// The splash picks the target, so callers check its type: AboutActivity on a first run,
		// HomeActivity afterwards.
		return AppRun.next(splash);
	}

	/** The intro's pages, swiped through to the last one, whose OK button goes home. */
	static HomeActivity passIntro(AboutActivity intro) {
		SwipeView pages = (SwipeView) intro.findViewById(R.id.swipeView);
		// Three left swipes of half the view's width each bring the last page, the one with OK,
		// into view.
		for (int i = 0; i < 3; i++)
			AppRun.swipe(pages, -pages.getWidth() / 2);
		AppRun.show(intro);
		assertTrue(intro.findViewById(R.id.ok_btn).performClick());
		assertTrue(intro.isFinishing());
		return AppRun.next(intro);
	}

	/** A first run from the launcher: the splash, the intro, then home once its start has settled. */
	static HomeActivity home() {
		// Mounted before launch, because the first run writes its database and cover files to
		// external storage.
		AppRun.mountStorage();
		Activity intro = passSplash();
		assertTrue(intro instanceof AboutActivity);
		HomeActivity home = passIntro((AboutActivity) intro);
		// The extra half second lets home's first-run seeding finish before anything is read from
		// it.
		AppRun.waitFor(500);
		return home;
	}

	@Test
	public void firstRunShowsIntroThenHomeLaterRunsGoStraightHome() {
		HomeActivity home = home();
		home.findViewById(R.id.menu_button).performClick();
		AppRun.idle(1000);
		AppRun.show(home);
		ListView list = (ListView) home.findViewById(R.id.list);
		// the header, the two welcome moments
		assertEquals(1 + 2, list.getAdapter().getCount() - list.getFooterViewsCount());
		GridView albums = (GridView) home.findViewById(R.id.sidebar_grid);
		PhotoItem album = (PhotoItem) albums.getAdapter().getItem(0);
		assertEquals(home.getString(R.string.all_album), album.name);
		// its cover is a whole copy of the home cover that the first run wrote
		File homeCoverFile = new File(new File(album.coverPath).getParent(), "photo_cover.jpg");
		// Equal byte lengths plus equal decoded sizes show the album cover is a full copy, not a
		// truncated or rescaled one.
		assertEquals(homeCoverFile.length(), new File(album.coverPath).length());
		Bitmap cover = BitmapFactory.decodeFile(album.coverPath);
		Bitmap homeCover = BitmapFactory.decodeFile(homeCoverFile.getPath());
		assertEquals(homeCover.getWidth() + "x" + homeCover.getHeight(), cover.getWidth() + "x" + cover.getHeight());

		// Relaunching in the same test keeps the first run's storage, so the splash now goes
		// straight to HomeActivity.
		home.finish();
		Activity again = passSplash();
		assertTrue(again instanceof HomeActivity);
	}
}
