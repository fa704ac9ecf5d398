/*
 * Exercises TimelineStore against its SQLite file timeline.db and the media and cover folders
 * under the zhencang directory on external storage. Each test mounts storage and gets the store in
 * open, then releases it in close. Helpers write source files to the cache dir, build minimal
 * Person and Place values, and count rows through a separate read-only connection. The tests cover
 * a full save and reload, album filters, and deletion cascading to rows and files.
 */
package com.zalronix.persontime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TimelineStore through its real SQLite database and the files under external storage. */
@RunWith(RobolectricTestRunner.class)
public class TimelineStoreTest {
	private TimelineStore store;
	/**
	 * Root the store writes under; paths such as media/m1.mp4 and cover/all.jpg are checked
	 * relative to it.
	 */
	private File root;

	@Before
	public void open() {
		AppRun.mountStorage();
		store = TimelineStore.getInstance(RuntimeEnvironment.getApplication());
		root = new File(Environment.getExternalStorageDirectory(), "zhencang");
	}

	@After
	public void close() {
		TimelineStore.release();
	}

	/**
	 * Writes the text as UTF-8 into the cache dir; the store copies this file, and tests read the
	 * copy back.
	 */
	private static File file(String name, String content) throws IOException {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), content.getBytes("UTF-8"));
		return f;
	}

	/**
	 * A null uuid makes the store create a new person; an existing uuid refers back to that
	 * person, as m2 does with Ann.
	 */
	private static Person person(String uuid, String name) {
		Person p = new Person();
		p.uuid = uuid;
		p.name = name;
		return p;
	}

	/**
	 * Every place gets the same coordinates, so places differ only by name and uuid.
	 */
	private static Place place(String name) {
		Place p = new Place();
		p.name = name;
		p.latitude = 39.9;
		p.longitude = 116.4;
		return p;
	}

	/**
	 * Opens its own read-only connection and closes it in finally, so counts come from the file on
	 * disk.
	 */
	private long rows(String table) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(root, "timeline.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, table);
		} finally {
			db.close();
		}
	}

	/**
	 * Joins uuids with spaces in list order; a null list gives an empty string, so order and
	 * emptiness compare as text.
	 */
	private static String uuids(List moments) {
		StringBuilder sb = new StringBuilder();
		for (Object m : moments == null ? new ArrayList() : moments)
			sb.append(((TimeRecord) m).uuid).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void momentComesBackWithEveryField() throws IOException {
		Person ann = person(null, "Ann");
		ann.contactId = 7;
		Place park = place("Park");
		park.mapBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		assertEquals(0, store.addMoment("m1", "first", file("p.jpg", "photo").getPath(),
				file("v.mp4", "video").getPath(), Arrays.asList(ann), park, 1000));
		// Uuids assigned on save are read back so the second moment can reuse Ann and the place
		// instead of creating new rows.
		String annUuid = ((Person) store.getMoment("m1").people.get(0)).uuid;
		String parkUuid = store.getMoment("m1").place.uuid;
		store.addMoment("m2", "second", null, null, Arrays.asList(person(annUuid, "Ann"), person(null, "Bob")),
				store.getMoment("m1").place, 2000);
		// The created_at text is parsed to epoch seconds with its zone offset applied, as the
		// timestamp check below expects.
		store.addComment(42, "nice", "Tue May 05 10:00:00 +0800 2015", "m1", annUuid, false);

		// Newest first; the argument is an exclusive upper bound with 0 meaning none: 0 gives m2
		// m1, and 2000 drops m2, whose timestamp is 2000.
		List recent = store.getRecentMoments(0);
		assertEquals("m2 m1", uuids(recent));
		assertEquals("m1", uuids(store.getRecentMoments(2000)));
		TimeRecord m1 = (TimeRecord) recent.get(1);
		assertEquals("first", m1.text);
		assertEquals(1000, m1.timestamp);
		// A new moment's lastModified starts equal to its timestamp.
		assertEquals(1000, m1.lastModified);
		assertEquals("photo", new String(Files.readAllBytes(new File(m1.photoPath).toPath()), "UTF-8"));
		// The video copy is named after the moment uuid with the source's extension.
		assertEquals(new File(root, "media/m1.mp4").getPath(), m1.videoPath);
		assertEquals("video", new String(Files.readAllBytes(new File(m1.videoPath).toPath()), "UTF-8"));
		Person a = (Person) m1.people.get(0);
		assertEquals("Ann", a.name);
		assertEquals(7, a.contactId);
		// mentionedCount counts the moments naming the person: m1 and m2 give 2.
		assertEquals(2, a.mentionedCount);
		assertEquals("Park", m1.place.name);
		assertEquals(39.9, m1.place.latitude, 1e-4);
		assertEquals(116.4, m1.place.longitude, 1e-4);
		// The place's map bitmap is saved to a file whose path comes back as mapPath.
		assertTrue(new File(m1.place.mapPath).exists());
		MomentInfo c = (MomentInfo) m1.comments.get(0);
		assertEquals("nice", c.text);
		assertEquals(42, c.snsId);
		// snsType 1 is what this addComment call, with its last argument false, stores.
		assertEquals(1, c.snsType);
		assertEquals("m1", c.momentUuid);
		assertEquals(1430791200L, c.timestamp);
		assertEquals("Ann", c.person.name);

		// the second moment mentions Ann again: she counts twice and comes before Bob
		TimeRecord m2 = store.getMoment("m2");
		assertEquals("Ann", ((Person) m2.people.get(0)).name);
		assertEquals("Bob", ((Person) m2.people.get(1)).name);
		// Passing the stored place back reuses its row: same uuid, and PLACES holds one row.
		assertEquals(parkUuid, m2.place.uuid);
		// A moment saved without media or comments reads back with null paths and a null comment
		// list, not an empty one.
		assertNull(m2.photoPath);
		assertNull(m2.videoPath);
		assertNull(m2.comments);
		assertEquals(1, rows("PLACES"));
	}

	@Test
	public void albumFiltersSelectMoments() {
		// Timestamps 100 to 400: m1 and m3 name Ann, m2 and m3 are at place B, m4 has neither.
		store.addMoment("m1", "a", null, null, Arrays.asList(person(null, "Ann")), place("A"), 100);
		String ann = ((Person) store.getMoment("m1").people.get(0)).uuid;
		store.addMoment("m2", "b", null, null, Arrays.asList(person(null, "Bob")), place("B"), 200);
		Place b = store.getMoment("m2").place;
		store.addMoment("m3", "c", null, null, Arrays.asList(person(ann, "Ann")), b, 300);
		store.addMoment("m4", "d", null, null, null, null, 400);

		// Filters by people, by places, by both (which must all match), by the range 150..350, and
		// a range 1..0 that selects every moment.
		store.addAlbum("people", "People", Arrays.asList(ann), null, 0, 0);
		store.addAlbum("places", "Places", null, Arrays.asList(b.uuid), 0, 0);
		store.addAlbum("both", "Both", Arrays.asList(ann), Arrays.asList(b.uuid), 0, 0);
		store.addAlbum("dates", "Dates", null, null, 150, 350);
		store.addAlbum("all", "All", null, null, 1, 0);
		// Results are oldest first and the second argument is an exclusive lower bound: after 200
		// leaves m3 and m4, after 400 leaves nothing, which, like an unknown album, is null.
		assertEquals("m1 m3", uuids(store.getAlbumMomentsAfter("people", 0)));
		assertEquals("m2 m3", uuids(store.getAlbumMomentsAfter("places", 0)));
		assertEquals("m3", uuids(store.getAlbumMomentsAfter("both", 0)));
		assertEquals("m2 m3", uuids(store.getAlbumMomentsAfter("dates", 0)));
		assertEquals("m1 m2 m3 m4", uuids(store.getAlbumMomentsAfter("all", 0)));
		assertEquals("m3 m4", uuids(store.getAlbumMomentsAfter("all", 200)));
		assertNull(store.getAlbumMomentsAfter("all", 400));
		assertNull(store.getAlbumMomentsAfter("missing", 0));

		// Once flagged, the album's coverPath is cover/<uuid>.jpg under the root.
		store.setAlbumHasCover("all");
		PhotoItem all = null;
		for (Object o : store.getAlbums())
			if ("all".equals(((PhotoItem) o).uuid))
				all = (PhotoItem) o;
		assertEquals("All", all.name);
		assertEquals(new File(root, "cover/all.jpg").getPath(), all.coverPath);
		// Deleting one of the five albums leaves four.
		store.deleteAlbum("people");
		assertEquals(4, store.getAlbums().size());
	}

	@Test
	public void deleteMomentRemovesRowsAndMedia() throws IOException {
		// m1 has media, Ann, a comment and sns id 11; m3 also names Ann, so her row must survive
		// m1's removal.
		store.addMoment("m1", "a", file("p.jpg", "photo").getPath(), file("v.3gp", "video").getPath(),
				Arrays.asList(person(null, "Ann")), null, 100);
		String ann = ((Person) store.getMoment("m1").people.get(0)).uuid;
		store.addComment(1, "hi", "", "m1", ann, false);
		store.saveMomentSns("m1", 11);
		// a shared moment without people must lose its Weibo link too
		store.addMoment("m2", "b", null, null, null, null, 200);
		store.saveMomentSns("m2", 22);
		store.addMoment("m3", "c", null, null, Arrays.asList(person(ann, "Ann")), null, 300);

		// Deleting m1 must drop its media copies, comments, sns link and its own PEOPLE_IN_MOMENT
		// row, leaving m3's.
		store.deleteMoment("m1");
		assertNull(store.getMoment("m1"));
		assertFalse(new File(root, "media/m1.jpg").exists());
		assertFalse(new File(root, "media/m1.3gp").exists());
		assertNull(store.getCommentsForMoment("m1"));
		assertNull(store.getMomentUuidBySnsId(11));
		assertEquals(1, rows("PEOPLE_IN_MOMENT"));
		store.deleteMoment("m2");
		assertNull(store.getMomentUuidBySnsId(22));
		// No MOMENT_SNS rows remain, so the link goes even for a moment without people.
		assertEquals(0, rows("MOMENT_SNS"));
		assertEquals("m3", uuids(store.getRecentMoments(0)));
		// The media folder ends empty, since only m1 had files.
		assertArrayEquals(new String[0], new File(root, "media").list());
	}
}
