/*
 * Runs the Weibo flows end to end in Robolectric against standin.StandInServer, which tests script
 * to refuse authorization, expire tokens, add comments or stop. Helpers play the parts outside the
 * app: authorizePage answers the authorize dialog's WebView with the server's redirect, started
 * and run find and execute the services the app asked for, and wakeSync cuts short the comment
 * sync thread's sleep. sharedMoment drives the share screen and service until the store holds the
 * status id, and commentOn adds a server comment and waits for the sync to store it. Server, store
 * and any sync service are shut down after each test.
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
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalronix.persontime.activities.AlbumActivity;
import com.zalronix.persontime.activities.HomeActivity;
import com.zalronix.persontime.activities.NewCommentActivity;
import com.zalronix.persontime.activities.SettingActivity;
import com.zalronix.persontime.services.CommentSyncService;
import com.zalronix.persontime.services.ShareToSnsService;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 7-12 against the stand-in server: bind a Weibo account, share a moment to it, sync its comments,
 * the moment's detail and delete, the unread list, reply.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {
	/**
	 * Fresh for each test; tests read what the app posted through its statuses() and comments().
	 */
	standin.StandInServer server;
	/** The comment sync the run started, if any; its thread sleeps between passes. */
	ServiceController<CommentSyncService> sync;

	@Before
	public void setUp() {
		server = AppRun.server();
	}

	@After
	public void tearDown() {
		if (sync != null) {
			// Destroy first, then interrupt the sleeping thread, so it is not left asleep to wake
			// during a later test.
			sync.destroy();
			wakeSync();
		}
		TimelineStore.release();
		server.stop();
	}

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	static WebView webView(View view) {
		// Depth-first search of the view tree; returns the first WebView found, or null when there
		// is none.
		if (view instanceof WebView)
			return (WebView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Plays the WebView's part in the open authorize dialog: loads the page it was given from the stand-in
	 * and hands the redirect the stand-in answers to the dialog's own WebViewClient.
	 */
	static void authorizePage() {
		authorizePage("");
	}

	/** As above, with {@code added} appended to the redirect. */
	static void authorizePage(String added) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView web = webView(dialog.getWindow().getDecorView());
		// Robolectric's WebView loads nothing, so the URL it was told to load is read from its
		// shadow and fetched here.
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith(com.zalronix.persontime.weibo.auth.Weibo.AUTHORIZE_URL + "?"));
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(page).openConnection();
			// Redirects are not followed, so the 302's Location, the redirect carrying the code or
			// error, can be handed to the app.
			http.setInstanceFollowRedirects(false);
			assertEquals(302, http.getResponseCode());
			// Calling the dialog's own WebViewClient takes the same path a real WebView would on
			// that redirect; added appends extra parameters such as an empty state=.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, http.getHeaderField("Location") + added);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		// The dialog must close whether authorization was granted or refused.
		AppRun.settle();
		assertFalse(dialog.isShowing());
	}

	/** The app's latest request to start the service. */
	static Intent started(Class<? extends Service> cls) {
		Intent last = null;
		// Keeps the last match in start order, so a restart of the same service yields the newer
		// intent.
		for (Intent next : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
			if (next.getComponent().getClassName().equals(cls.getName()))
				last = next;
		assertNotNull(cls.getSimpleName() + " not started", last);
		return last;
	}

	/** The host's part: the service the app asked for, created and handed its start command. */
	static <T extends Service> ServiceController<T> run(Class<T> cls, Intent intent) {
		// Flags 0 and start id 1; the service's work may finish on other threads, so callers then
		// wait on the store or notifications.
		return Robolectric.buildService(cls, intent).create().startCommand(0, 1);
	}

	/**
	 * Another app shares a photo in; the user writes the text, picks a friend, ticks the Weibo box (binding
	 * through it when asked to) and publishes. Returns the share request the app made.
	 */
	static Intent sharePhoto(String text, boolean bind) {
		File file;
		try {
			file = ComposeTest.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg"), 0x3366cc);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		// An ACTION_SEND with an image stream opens the app's share screen, as another app's share
		// would.
		Activity share = AppRun.start(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
		((EditText) share.findViewById(R.id.share_content)).setText(text);
		share.findViewById(R.id.show_members).performClick();
		Activity people = AppRun.next(share);
		ListView contacts = (ListView) people.findViewById(R.id.person_list);
		// Contacts load asynchronously; waiting for more than one entry ensures position 1 exists
		// before it is clicked.
		AppRun.await(() -> contacts.getAdapter() != null && contacts.getCount() > 1);
		contacts.performItemClick(null, 1, 1);
		people.findViewById(R.id.head_right).performClick();
		// head_right confirms the pick, and the picker closes back to the share screen.
		AppRun.back(share, people);
		share.findViewById(R.id.share_to_sns).performClick();
		// Ticking the box opens the authorize dialog only when no account is bound, so callers
		// must pass bind to match.
		if (bind)
			authorizePage();
		share.findViewById(R.id.send).performClick();
		AppRun.settle();
		assertTrue(share.isFinishing());
		// The share screen does not post; it finishes and asks for ShareToSnsService, whose intent
		// the caller runs.
		return started(ShareToSnsService.class);
	}

	/** A photo moment shared to Weibo (binding on the way when asked to); returns its uuid. */
	static String sharedMoment(String text, boolean bind) {
		Intent request = sharePhoto(text, bind);
		// The request carries the new moment's uuid; a nonzero sns id in the store marks the
		// status as posted.
		String uuid = request.getStringExtra("uuid");
		run(ShareToSnsService.class, request);
		AppRun.await(() -> store().getMomentSnsId(uuid) > 0);
		AppRun.settle();
		return uuid;
	}

	/** Ends the comment sync thread's sleep, so it makes its next pass now. */
	static void wakeSync() {
		// Matches threads by class simple name and interrupts every match, whichever test started
		// it.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getSimpleName().equals("CommentSyncThread"))
				thread.interrupt();
	}

	/** A friend comments on the shared moment on Weibo, and the app's comment sync brings it in. */
	void commentOn(String uuid, String who, String text) {
		// The server returns the new comment's id, which the store records once the sync brings it
		// in.
		long id = server.addComment(store().getMomentSnsId(uuid), who, text);
		// The first comment starts the sync from the intent the app requested on binding; later
		// comments only wake its thread.
		if (sync == null)
			sync = run(CommentSyncService.class, started(CommentSyncService.class));
		else
			wakeSync();
		AppRun.await(() -> store().getCommentUuidBySnsId(id) != null);
		AppRun.settle();
	}

	/** The home row of the moment with the given text, scrolled to the top. */
	static View row(HomeActivity home, String text) {
		ListView list = (ListView) home.findViewById(R.id.list);
		// Walks data positions between headers and footers; setSelection scrolls each to the top,
		// so its view is child i minus the first visible position.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			list.setSelection(i);
			AppRun.settle();
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			// The moment text is shown in the row's feed_avatar view.
			if (text.equals(text(row, R.id.feed_avatar)))
				return row;
		}
		throw new AssertionError("no moment " + text + " on home");
	}

	@Test
	public void bindFromSettingsStoresAccountAndSelfThenUnbinds() {
		HomeActivity home = ComposeTest.home();
		// Opens settings from the third sidebar item; clearing starts means the sync start checked
		// later must come from this binding.
		SettingActivity settings = AppRun.sidebarItem(home, 2);
		TimelineStore store = TimelineStore.getInstance(settings);
		shadowOf(settings.getApplication()).clearStartedServices();

		// refused: nothing is stored
		server.refuseAuthorization(true);
		// While no account is bound, unbind_button opens the authorize dialog.
		settings.findViewById(R.id.unbind_button).performClick();
		authorizePage();
		assertFalse(store.hasSnsAccount());

		// an OAuth error with no error_code: nothing is stored, the dialog closes
		settings.findViewById(R.id.unbind_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = webView(dialog.getWindow().getDecorView());
		// The error redirect goes straight to the app's WebViewClient without asking the server.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, com.zalronix.persontime.weibo.auth.Weibo.REDIRECT_URL + "?error=invalid_request");
		AppRun.settle();
		assertFalse(dialog.isShowing());
		assertFalse(store.hasSnsAccount());

		// a parameter with an empty value in the redirect
		server.refuseAuthorization(false);
		settings.findViewById(R.id.unbind_button).performClick();
		authorizePage("&state=");
		// Binding stores the account, an unexpired token, the server's user id and a self person
		// with a downloaded avatar, and starts the comment sync.
		assertTrue(store.hasSnsAccount());
		assertFalse(store.isTokenExpired());
		assertEquals(standin.StandInServer.USER_ID, store.getSelfUid());
		Person self = store.getSelfPerson();
		// The self person gets a fixed name, the same one replies are later stored under.
		assertEquals("我", self.name);
		assertTrue(new File(self.avatar.getPath()).length() > 0);
		started(CommentSyncService.class);

		// bound: the same item unbinds
		settings.findViewById(R.id.unbind_button).performClick();
		assertFalse(store.hasSnsAccount());
		assertEquals(settings.getString(R.string.remove_sns_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareMomentPostsStatusWithPictureAndHomeShowsBadge() {
		HomeActivity home = ComposeTest.home();
		String uuid = sharedMoment("野餐", true);
		assertTrue(store().hasSnsAccount());
		// The first status is the moment text plus a fixed suffix, posted with an uploaded
		// picture.
		standin.StandInServer.Status status = server.statuses().get(0);
		assertEquals("野餐 (和朋友在一起)", status.text);
		assertTrue(status.pic.length > 0);
		assertEquals(status.id, store().getMomentSnsId(uuid));
		// A shared moment's home row shows button_delete_container, and a successful share leaves
		// no notification.
		assertEquals(View.VISIBLE, row(home, "野餐").findViewById(R.id.button_delete_container).getVisibility());
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void expiredTokenAsksToRebindThenSharesOtherFailuresOfferRetry() {
		ComposeTest.home();
		// Binds and shares once, so the second share finds a stored token the server has now
		// expired.
		sharedMoment("一", true);
		server.expireTokens();
		Intent second = sharePhoto("二", false);
		String uuid = second.getStringExtra("uuid");
		run(ShareToSnsService.class, second);
		// Expiry is reported as notification 2, whose intent carries the moment uuid under the key
		// UUID rather than the share request's uuid key.
		AppRun.await(() -> shadowOf(notifications()).getNotification(2) != null);
		Intent rebind = shadowOf(shadowOf(notifications()).getNotification(2).contentIntent).getSavedIntent();
		assertEquals(uuid, rebind.getStringExtra("UUID"));
		// Opening it leads to settings with the authorize dialog; rebinding finishes settings and
		// requests the same moment's share again with a new intent.
		Activity settings = AppRun.start(rebind);
		authorizePage();
		assertTrue(settings.isFinishing());
		Intent again = started(ShareToSnsService.class);
		assertTrue(again != second && uuid.equals(again.getStringExtra("uuid")));
		run(ShareToSnsService.class, again);
		AppRun.await(() -> store().getMomentSnsId(uuid) > 0);
		assertEquals("二 (和朋友在一起)", server.statuses().get(1).text);

		// A stopped server makes the share fail differently: notification 1 offers a retry intent
		// for ShareToSnsService and the failed moment, whose sns id stays 0.
		server.stop();
		Intent third = sharePhoto("三", false);
		String failed = third.getStringExtra("uuid");
		run(ShareToSnsService.class, third);
		AppRun.await(() -> shadowOf(notifications()).getNotification(1) != null);
		Intent retry = shadowOf(shadowOf(notifications()).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(ShareToSnsService.class.getName(), retry.getComponent().getClassName());
		assertEquals(failed, retry.getStringExtra("uuid"));
		assertEquals(0, store().getMomentSnsId(failed));
		// another failure while that notice is pending: the notice now retries the other moment
		Intent fourth = sharePhoto("四", false);
		run(ShareToSnsService.class, fourth);
		// Notification 1 is reused, so its intent is polled until it names the fourth moment.
		AppRun.await(() -> fourth.getStringExtra("uuid").equals(shadowOf(shadowOf(notifications()).getNotification(1).contentIntent).getSavedIntent().getStringExtra("uuid")));
	}

	@Test
	public void syncStoresFriendsCommentAndHomeShowsUnreadCount() {
		HomeActivity home = ComposeTest.home();
		String uuid = sharedMoment("野餐", true);
		commentOn(uuid, "小明", "真好看");
		// The synced comment is unread, tied to the moment, and its commenter's avatar was
		// downloaded.
		MomentInfo comment = (MomentInfo) store().getUnreadComments().get(0);
		assertEquals("真好看", comment.text);
		assertEquals(uuid, comment.momentUuid);
		assertEquals("小明", comment.person.name);
		assertTrue(new File(comment.person.avatar.getPath()).length() > 0);
		// Home shows the unread button with a count of 1.
		assertEquals(View.VISIBLE, home.findViewById(R.id.new_comment_btn).getVisibility());
		assertEquals("1", text(home, R.id.unread_count));
	}

	@Test
	public void momentDetailShowsPhotoTextPeopleAndCommentsDeleteDropsItEverywhere() {
		HomeActivity home = ComposeTest.home();
		String uuid = sharedMoment("野餐", true);
		commentOn(uuid, "小明", "真好看");
		String photo = store().getMoment(uuid).photoPath;
		// the album screen and the unread list stay open behind the detail
		((GridView) home.findViewById(R.id.sidebar_grid)).performItemClick(null, 0, 0);
		AlbumActivity album = AppRun.next(home);
		int inAlbum = album.moments.size();
		home.findViewById(R.id.new_comment_btn).performClick();
		Activity unread = AppRun.next(home);
		ListView list = (ListView) home.findViewById(R.id.list);
		// Counts taken now let the later checks see one moment fewer on home and in the album.
		int onHome = list.getAdapter().getCount();

		row(home, "野餐").findViewById(R.id.headerview).performClick();
		Activity detail = AppRun.next(home);
		assertNotNull(((ImageView) detail.findViewById(R.id.feed_image_view)).getDrawable());
		assertEquals("野餐", text(detail, R.id.feed_title));
		// The place line names the friend picked on the share screen.
		assertTrue(text(detail, R.id.place_view).contains(((Person) store().getMoment(uuid).people.get(0)).name));
		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.comments_container);
		assertEquals(1, comments.getChildCount());
		// Comment rows read as commenter, colon, text.
		assertEquals("小明: 真好看", text(comments.getChildAt(0), R.id.comment_name));

		// right_button opens a separate confirm screen; only its confirm deletes.
		detail.findViewById(R.id.right_button).performClick();
		Activity confirm = AppRun.next(detail);
		confirm.findViewById(R.id.confirm).performClick();
		AppRun.back(detail, confirm);
		assertTrue(detail.isFinishing());
		assertNull(store().getMoment(uuid));
		// Deletion removes the photo file and reaches every open screen: home and the album each
		// drop the moment, and the emptied unread list finishes.
		assertFalse(new File(photo).exists());
		assertEquals(onHome - 1, list.getAdapter().getCount());
		assertEquals(inAlbum - 1, album.moments.size());
		assertTrue(unread.isFinishing());
	}

	/** The unread list's row for the moment with the given text. */
	static int unreadRow(ListView list, String text) {
		// Settles first so rows are laid out; returns the child index of the row whose
		// comment_text shows the moment text, for use with getChildAt.
		AppRun.settle();
		for (int i = 0; i < list.getChildCount(); i++)
			if (text.equals(text(list.getChildAt(i), R.id.comment_text)))
				return i;
		throw new AssertionError("no unread row " + text);
	}

	@Test
	public void unreadListGroupsByMomentOpeningOneMarksItReadAndClosesWhenEmpty() {
		HomeActivity home = ComposeTest.home();
		String picnic = sharedMoment("野餐", true);
		String lunch = sharedMoment("午饭", false);
		// Three comments: two on the picnic and one on lunch.
		commentOn(picnic, "小明", "真好看");
		commentOn(picnic, "小红", "羡慕");
		commentOn(lunch, "小明", "好吃吗");
		assertEquals("3", text(home, R.id.unread_count));
		home.findViewById(R.id.new_comment_btn).performClick();
		Activity unread = AppRun.next(home);
		ListView list = (ListView) unread.findViewById(R.id.comment_list);
		// Unread comments are grouped into one row per moment, each showing its own count.
		assertEquals(2, list.getCount());
		assertEquals("2", text(list.getChildAt(unreadRow(list, "野餐")), R.id.new_comment_number));
		assertEquals("1", text(list.getChildAt(unreadRow(list, "午饭")), R.id.new_comment_number));

		int row = unreadRow(list, "野餐");
		list.performItemClick(list.getChildAt(row), row, row);
		Activity detail = AppRun.next(unread);
		assertEquals("野餐", text(detail, R.id.feed_title));
		// Opening the detail marks that moment's comments read, leaving lunch's one; back on the
		// list its row is gone.
		assertEquals(1, store().getUnreadComments().size());
		detail.onBackPressed();
		AppRun.back(unread, detail);
		assertEquals(1, list.getCount());

		// the other moment is deleted from its detail: the row goes, the empty list closes
		row = unreadRow(list, "午饭");
		list.performItemClick(list.getChildAt(row), row, row);
		detail = AppRun.next(unread);
		detail.findViewById(R.id.right_button).performClick();
		Activity confirm = AppRun.next(detail);
		confirm.findViewById(R.id.confirm).performClick();
		AppRun.back(detail, confirm);
		AppRun.back(unread, detail);
		// With its last row gone the unread screen finishes, and an empty unread set comes back
		// from the store as null.
		assertTrue(unread.isFinishing());
		assertNull(store().getMoment(lunch));
		assertNull(store().getUnreadComments());
		// opened and closed, the screen stops listening for deleted moments
		int listening = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		// Equal receiver counts before and after show the screen unregisters what it registered.
		Robolectric.buildActivity(NewCommentActivity.class).setup().destroy();
		assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void replyPostsToWeiboStoresItAndClosesOfflineItWarns() {
		HomeActivity home = ComposeTest.home();
		String uuid = sharedMoment("野餐", true);
		commentOn(uuid, "小明", "真好看");
		// The comment row's comment_delete view opens the reply screen for that comment.
		row(home, "野餐").findViewById(R.id.headerview).performClick();
		Activity detail = AppRun.next(home);
		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.comments_container);
		comments.getChildAt(0).findViewById(R.id.comment_delete).performClick();
		Activity reply = AppRun.next(detail);
		// The reply screen quotes the comment and starts with all 140 characters left and send
		// hidden until there is text.
		assertEquals("小明: 真好看", text(reply, R.id.text));
		assertEquals("140/140", text(reply, R.id.text_remaining));
		View send = reply.findViewById(R.id.button_share);
		assertEquals(View.GONE, send.getVisibility());
		((EditText) reply.findViewById(R.id.edit_text)).setText("谢谢you");
		// The five characters take only 4 off the limit, so the counter is not a plain length
		// count.
		assertEquals("136/140", text(reply, R.id.text_remaining));
		assertEquals(View.VISIBLE, send.getVisibility());

		ConnectivityManager network = (ConnectivityManager) reply.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network, send only warns: the server still holds just the friend's
		// comment.
		shadowOf(network).setActiveNetworkInfo(null);
		send.performClick();
		assertEquals(reply.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.comments().size());

		// Back online, the reply is posted linked to the friend's comment id, stored under the
		// self person, and the screen closes.
		shadowOf(network).setActiveNetworkInfo(online);
		send.performClick();
		AppRun.await(reply::isFinishing);
		standin.StandInServer.Comment sent = server.comments().get(1);
		assertEquals("谢谢you", sent.text);
		assertEquals(server.comments().get(0).id, sent.replyTo);
		assertEquals(reply.getString(R.string.send_comment_success), ShadowToast.getTextOfLatestToast());
		MomentInfo stored = null;
		for (Object comment : store().getCommentsForMoment(uuid))
			if ("谢谢you".equals(((MomentInfo) comment).text))
				stored = (MomentInfo) comment;
		assertEquals("我", stored.person.name);
		AppRun.settle();
		// The detail behind the reply now lists both comments.
		assertEquals(2, comments.getChildCount());
	}
}
