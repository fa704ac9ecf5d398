/*
 * Exercises data management's backup and restore end to end. setUp points both activities' backup
 * folder at this run's external storage. backUp() and restore() walk the screen through its
 * confirm and result dialogs, and files() snapshots a folder so the tests can compare contents
 * byte for byte. The first test checks the copy, the second that a restore replaces later data and
 * closes home, and the third that a backup without its database is refused and the data stays.
 * Each test reaches home through StartTest, and tearDown releases the store.
 */
package com.zalronix.persontime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.persontime.activities.DataManagerActivity;
import com.zalronix.persontime.activities.DialogActivity;
import com.zalronix.persontime.activities.HomeActivity;
import com.zalronix.persontime.activities.RecoveryListActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 19 and 20: back up the data folder from the sidebar's data management, and restore a backup. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	/**
	 * This is the app's data folder under this run's storage, the one backups are compared with.
	 */
	File data;

	@Before
	public void setUp() {
		// Storage is mounted first, so the paths below lie on mounted storage.
		AppRun.mountStorage();
		// The backup folder is read once, when the class loads; each run's device has its own storage.
		File root = Environment.getExternalStorageDirectory();
		// Both fields get the same path, so the restore list reads exactly where the backup
		// writes.
		DataManagerActivity.backupDir = RecoveryListActivity.backupDirPath = new File(root, "zhencang_bak").getPath();
		data = new File(root, "zhencang");
	}

	@After
	public void tearDown() {
		// Releasing the store lets the next test's fresh device open its own.
		TimelineStore.release();
	}

	/** Backup item, confirm; returns the result dialog's text and leaves the backup on disk. */
	static String backUp(DataManagerActivity manager) {
		// performClick returns true only when a click listener ran, so this also proves the button
		// is wired.
		assertTrue(manager.findViewById(R.id.data_manager_export_button).performClick());
		DialogActivity ask = AppRun.next(manager);
		assertEquals(manager.getString(R.string.dialog_data_export_content), AppRun.press(manager, ask, R.id.confirm));
		// The copy runs on a thread of the app; 500 ms of real time plus a settle let it finish
		// before the result dialog is looked for.
		AppRun.waitFor(500);
		// The second dialog reports the outcome, success or failure; cancel closes it and its text
		// is returned.
		return AppRun.press(manager, (DialogActivity) AppRun.next(manager), R.id.cancel);
	}

	/** Restore item, the only backup (shown by its date and time), confirm; returns the result dialog's text. */
	static String restore(DataManagerActivity manager, String folder) {
		assertTrue(manager.findViewById(R.id.data_manager_import_button).performClick());
		RecoveryListActivity list = AppRun.next(manager);
		ListView points = (ListView) list.findViewById(R.id.recovery_list);
		// Exactly one backup must be listed, so callers make only one.
		assertEquals(1, points.getAdapter().getCount());
		// Example: folder 20200101120000 shows as "2020", R.string.year, "01", R.string.month,
		// "01", R.string.day, then " 12:00". The seconds are not shown.
		String shown = folder.substring(0, 4) + list.getString(R.string.year) + folder.substring(4, 6) + list.getString(R.string.month)
				+ folder.substring(6, 8) + list.getString(R.string.day) + " " + folder.substring(8, 10) + ":" + folder.substring(10, 12);
		assertEquals(shown, ((TextView) points.getAdapter().getView(0, null, points)).getText().toString());
		// Tapping row 0 finishes the list with its pick; back() hands that to the manager, which
		// then asks for confirmation.
		points.performItemClick(null, 0, 0);
		AppRun.back(manager, list);
		DialogActivity ask = AppRun.next(manager);
		assertEquals(manager.getString(R.string.data_manager_recovery_dialog_content), AppRun.press(manager, ask, R.id.confirm));
		AppRun.waitFor(500);
		return AppRun.press(manager, (DialogActivity) AppRun.next(manager), R.id.cancel);
	}

	/** Every file under a folder, by its path there, with its bytes. */
	static TreeMap<String, byte[]> files(File dir) throws Exception {
		TreeMap<String, byte[]> all = new TreeMap<>();
		// The walk includes subfolders but keeps only regular files, so empty folders leave no
		// key. Keys are relative paths such as "cover/photo_cover.jpg", kept sorted by the
		// TreeMap.
		for (File f : Files.walk(dir.toPath()).map(p -> p.toFile()).toArray(File[]::new))
			if (f.isFile())
				all.put(dir.toPath().relativize(f.toPath()).toString(), Files.readAllBytes(f.toPath()));
		return all;
	}

	@Test
	public void backupCopiesTheDataFolderIntoAFolderNamedByTheTime() throws Exception {
		HomeActivity home = StartTest.home();
		// Sidebar row 1 opens data management.
		DataManagerActivity manager = AppRun.sidebarItem(home, 1);
		// The snapshot is taken before backing up, so the copy can be compared with it.
		TreeMap<String, byte[]> before = files(data);

		assertEquals(manager.getString(R.string.dialog_data_export_successual), backUp(manager));
		String[] backups = new File(DataManagerActivity.backupDir).list();
		assertEquals(1, backups.length);
		// The name is 14 digits beginning with 20, such as 20200101120000; the assert message
		// shows the name if it fails.
		assertTrue(backups[0], backups[0].matches("20\\d{12}"));
		File copy = new File(DataManagerActivity.backupDir, backups[0]);
		for (String part : new String[] { "timeline.db", "media", "avatar", "map", "cover" })
			assertTrue(part, new File(copy, part).exists());
		TreeMap<String, byte[]> saved = files(copy);
		assertEquals(before.keySet(), saved.keySet());
		for (String name : before.keySet())
			assertArrayEquals(name, before.get(name), saved.get(name));
		assertTrue(saved.containsKey("cover/photo_cover.jpg"));
		assertEquals(1, new File(copy, "media").list().length); // the welcome photo
		manager.onBackPressed();
		assertTrue(manager.isFinishing());
	}

	@Test
	public void restoreReplacesTheDataWithTheChosenBackupAndHomeCloses() throws Exception {
		HomeActivity home = StartTest.home();
		DataManagerActivity manager = AppRun.sidebarItem(home, 1);
		assertTrue(manager.findViewById(R.id.data_manager_import_button).performClick());
		// With no backup yet, import only shows a toast and starts nothing.
		assertEquals(manager.getString(R.string.message_toast_data_import_no_datas), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(manager).getNextStartedActivity());

		backUp(manager);
		String folder = new File(DataManagerActivity.backupDir).list()[0];
		TreeMap<String, byte[]> saved = files(new File(DataManagerActivity.backupDir, folder));
		// a moment made after the backup, with its photo
		String later = UUID.randomUUID().toString();
		// This moment is added after the backup, dated a minute ahead, with the cover picture as
		// its photo; the next line checks that the app copied it into media under the moment's
		// uuid.
		TimelineStore.getInstance(home.getApplicationContext()).addMoment(later, "after the backup",
				new File(data, "cover").listFiles()[0].getPath(), null, null, null, System.currentTimeMillis() / 1000 + 60);
		assertTrue(new File(data, "media/" + later + ".jpg").exists());

		assertEquals(manager.getString(R.string.dialog_data_recovery_export_successual), restore(manager, folder));

		// the data folder holds the backup again, and the store reopened on it
		assertFalse(new File(data, "media/" + later + ".jpg").exists());
		TreeMap<String, byte[]> now = files(data);
		// retainAll drops files the backup lacks, so extra files are ignored while every backed-up
		// file must still be there.
		now.keySet().retainAll(saved.keySet());
		assertEquals(saved.keySet(), now.keySet());
		for (String name : saved.keySet())
			if (!name.equals("timeline.db"))
				assertArrayEquals(name, saved.get(name), now.get(name));
		assertEquals(2, TimelineStore.getInstance(home.getApplicationContext()).countMoments());

		// home closes on the restore; the next start shows the restored moments
		assertTrue(manager.isFinishing());
		// The manager's result reaches home, which finishes.
		AppRun.back(home, manager);
		assertTrue(home.isFinishing());
		// Releasing the store makes the next start open it on the restored files.
		TimelineStore.release();
		HomeActivity again = (HomeActivity) StartTest.passSplash();
		AppRun.waitFor(500);
		ListView moments = (ListView) again.findViewById(R.id.list);
		// Adapter count minus footers is 3: one row at position 0 plus the two restored moments at
		// 1 and 2, neither of them the moment added after the backup.
		assertEquals(1 + 2, moments.getAdapter().getCount() - moments.getFooterViewsCount());
		for (int i = 1; i < 3; i++)
			assertFalse(String.valueOf(moments.getAdapter().getItem(i)),
					"after the backup".equals(((TimeRecord) moments.getAdapter().getItem(i)).text));
	}

	@Test
	public void restoreFromABackupWithoutItsDatabaseFailsAndKeepsTheData() throws Exception {
		HomeActivity home = StartTest.home();
		TreeMap<String, byte[]> before = files(new File(data, "media"));
		// The folder is named like a real backup, so the list shows it, but it holds only a media
		// folder and no timeline.db.
		File broken = new File(DataManagerActivity.backupDir, "20200101120000");
		assertTrue(new File(broken, "media").mkdirs());
		DataManagerActivity manager = AppRun.sidebarItem(home, 1);
		assertEquals(manager.getString(R.string.dialog_data_recovery_export_unsuccessful), restore(manager, broken.getName()));
		// The refusal leaves the media files and the two moments as they were.
		assertEquals(before.keySet(), files(new File(data, "media")).keySet());
		assertEquals(2, TimelineStore.getInstance(home.getApplicationContext()).countMoments());
	}
}
