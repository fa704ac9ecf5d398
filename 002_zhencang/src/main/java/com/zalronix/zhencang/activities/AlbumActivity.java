/*
 * Shows a scrolling list of moments under a header that holds a cover image, a title and prompt
 * buttons, and AlbumAdapter draws the rows from the shared moments list. onCreate builds the
 * header and footer views, binds the adapter, loads the cover and starts the first
 * MomentsFetchTask. Later fetches start from onScrollStateChanged when the list comes to rest on
 * its last item and hasMore is set. The listener classes and tasks in this package work directly
 * on its package-private fields: bitmapCache holds thumbnails by position, selectedTagIndex picks
 * each row's comment, and currentView and animating coordinate the comment slide.
 */
package com.zalronix.zhencang.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.zhencang.Comment;
import com.zalronix.zhencang.Moment;
import com.zalronix.zhencang.Person;
import com.zalronix.zhencang.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumActivity extends Activity implements
		AbsListView.OnScrollListener {

	static String TAG = AlbumActivity.class.getSimpleName();
	static String APK_URL = "http://www.download.example/static/apk/album.apk";

	/**
	 * Once bitmapCache holds at least this many entries, AlbumAdapter.getView prunes entries far
	 * from the row it is drawing.
	 */
	static int MAX_CACHED_BITMAPS = 12;

	AlbumAdapter adapter;
	Animation animation;
	ImageView coverView;
	Context appContext;
	String coverPath;

	/**
	 * Set by AlbumTouchListener to the comment area last touched; AlbumGestureListener animates
	 * it, and AlbumAnimationListener clears it only if it is still the view that slid.
	 */
	View currentView;
	View footerView;
	View promptView;
	View headerView;
	View loadingView;
	View emptyView;

	ListView listView;

	long lastTimestamp;
	/**
	 * True from onAnimationStart until onAnimationEnd, so gestures cannot start a second slide
	 * while one is running.
	 */
	boolean animating;
	/**
	 * Lets showFooter add footerView at most once.
	 */
	boolean footerAdded;
	/**
	 * Cleared before each scroll-triggered fetch, so repeated idle events at the bottom start
	 * nothing more until it is set again.
	 */
	boolean hasMore;
	/**
	 * Refreshed on every scroll callback; AlbumAdapter sizes the range of thumbnails it keeps from
	 * this value.
	 */
	int visibleItemCount;

	/**
	 * Thumbnails keyed by list position; a key may map to null when decoding gave no bitmap.
	 */
	HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	/**
	 * Maps a moment's position to the index of the comment shown for it. CommentLoadTask seeds it
	 * with 0, and AlbumAnimationListener advances it and wraps it back to 0.
	 */
	Map<Integer, Integer> selectedTagIndex = new HashMap<Integer, Integer>();

	/**
	 * The adapter reads rows from this list, not from the list passed to its constructor.
	 */
	public List<Moment> moments = new ArrayList<Moment>();
	GestureDetector gestureDetector = new GestureDetector(
			new AlbumGestureListener(this));

	View.OnTouchListener touchListener = new AlbumTouchListener(this);
	View.OnClickListener clickListener = new AlbumClickListener(this);

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// requestWindowFeature must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		appContext = this.getApplicationContext();

		setContentView(R.layout.album);
		headerView = getLayoutInflater().inflate(R.layout.album_header, null);

		View addView = headerView.findViewById(R.id.add);
		addView.setOnClickListener(clickListener);

		TextView title = (TextView) headerView.findViewById(R.id.album_title);
		title.setText(getApplicationInfo().nonLocalizedLabel);
		title.setVisibility(View.VISIBLE);

		coverView = (ImageView) headerView.findViewById(R.id.photo_cover);
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.INVISIBLE);

		emptyView = headerView.findViewById(R.id.empty);
		emptyView.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.moments);
		// The header is added before setAdapter, because older ListView versions reject headers
		// that are added after an adapter is set.
		listView.addHeaderView(headerView);
		listView.setOnScrollListener(this);

		footerView = getLayoutInflater().inflate(R.layout.album_list_footer,
				null);
		promptView = getLayoutInflater().inflate(R.layout.album_list_prompt,
				null);

		TextView emptyText = (TextView) headerView.findViewById(R.id.empty_text);
		emptyText.setText(R.string.empty_album_prompt);

		TextView promptMoreButton = (TextView) promptView.findViewById(R.id.more);
		TextView headerMoreButton = (TextView) headerView
				.findViewById(R.id.header_more);

		promptMoreButton.setOnClickListener(clickListener);
		headerMoreButton.setOnClickListener(clickListener);

		// This list stays empty, because AlbumAdapter overrides getCount and getItem to read
		// moments.
		ArrayList<Moment> items = new ArrayList<Moment>();

		adapter = new AlbumAdapter(this, items);
		listView.setAdapter(adapter);

		// The cover comes from cover/photo_cover.jpg under the app's external files directory; if
		// that file is absent, the launcher icon is decoded instead.
		coverPath = getExternalFilesDir(null).getAbsolutePath()
				+ File.separator + "cover" + File.separator + "photo_cover.jpg";
		File coverFile = new File(coverPath);
		Bitmap coverBitmap = coverFile.exists() ? BitmapFactory
				.decodeFile(coverPath) : BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_launcher);

		coverView.setImageBitmap(coverBitmap);

		loadMoments();

		MobclickAgent.onEvent(this, " event_browse_album");
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");

		// Only non-null bitmaps that are not yet recycled are recycled and removed; other entries
		// stay in the map.
		Set<Map.Entry<Integer, Bitmap>> items = bitmapCache.entrySet();
		Iterator<Map.Entry<Integer, Bitmap>> itr = items.iterator();

		while (itr.hasNext()) {
			Map.Entry<Integer, Bitmap> item = itr.next();
			Bitmap photo = item.getValue();

			if (photo != null && !photo.isRecycled()) {
				photo.recycle();
				itr.remove();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fetches more only when scrolling has come to rest and the last item is
		// visible.
		if (scrollState != SCROLL_STATE_IDLE
				|| view.getLastVisiblePosition() != view.getCount() - 1)
			return;

		if (this.hasMore) {
			Log.d(TAG, "retreive new moment...");
			this.hasMore = false;
			loadMoments();
		}
	}

	/**
	 * Formats the timestamp of the comment now selected for this moment; returns null when the
	 * moment has no comments list. Needs a selectedTagIndex entry for index, because unboxing a
	 * missing entry throws NullPointerException.
	 */
	final String getLabelText(int index) {
		String label = null;
		int selectedIndex = selectedTagIndex.get(index);
		List<Comment> comments = moments.get(index).comments;

		if (comments != null) {
			Comment comment = comments.get(selectedIndex);
			label = ImageUtils.formatTimestamp(comment.timestamp);
		}

		return label;
	}

	/**
	 * Builds "name: text" for the selected comment, with the same precondition and null result as
	 * getLabelText.
	 */
	final String getTitleText(int i) {
		String title = null;
		int index = selectedTagIndex.get(i);

		if (moments.get(i).comments != null) {
			Comment comment = moments.get(i).comments.get(index);
			title = comment.person.name + ": " + comment.text;
		}

		return title;
	}

	/**
	 * Decodes the avatar of the selected comment's author: a content URI is read through the
	 * contacts photo stream, and any other URI is read as a file path. Returns null when there are
	 * no comments or no avatar URI.
	 */
	final Bitmap loadAvatar(int i) {
		Bitmap avatar = null;
		int index = selectedTagIndex.get(i);
		List<Comment> comments = moments.get(i).comments;

		if (comments == null) {
			return avatar;
		}

		Uri avatarUri = comments.get(index).person.avatarUri;
		ContentResolver contentResolver = this.getApplicationContext()
				.getContentResolver();

		if (avatarUri == null) {
			return avatar;
		}

		if (avatarUri.getScheme().equals("content")) {
			// Retrieve photo from address book.
			InputStream is = ContactsContract.Contacts
					.openContactPhotoInputStream(contentResolver, avatarUri);
			avatar = BitmapFactory.decodeStream(is);
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		} else {
			avatar = BitmapFactory.decodeFile(avatarUri.getPath());
		}

		return avatar;
	}

	/**
	 * Each call starts a new MomentsFetchTask.
	 */
	private void loadMoments() {
		new MomentsFetchTask(this).execute();
	}

	static void hideFooter(AlbumActivity activity) {
		activity.footerAdded = false;
		activity.listView.removeFooterView(activity.footerView);
	}

	static void showFooter(AlbumActivity activity) {
		if (!activity.footerAdded) {
			activity.listView.addFooterView(activity.footerView);
		}
		activity.footerAdded = true;
	}

	/**
	 * For people A and B and place P, the result is the people prefix + "A" + comma + "B" + suffix
	 * + the "and" string + the place prefix + "P". Returns null when there are no people and no
	 * place name.
	 */
	public static String buildDescription(Context context, Moment moment) {
		String desc = null;
		String places = null;
		String comma = context.getString(R.string.comma);
		String prefixWithPeople = context
				.getString(R.string.description_prefix_with_people);

		List<Person> people = moment.people;

		if (people != null && people.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(prefixWithPeople);

			for (int j = 0; j < people.size(); j++) {
				Person person = people.get(j);
				buffer.append(person.name);

				// A comma goes between names and the suffix goes after the last one, so a single
				// person gets the prefix, the name and then the suffix.
				if (j < people.size() - 1) {
					buffer.append(comma);
				} else {
					buffer.append(context
							.getString(R.string.description_suffix));
				}
			}
			desc = buffer.toString();
		}

		if (moment.place != null && moment.place.name != null) {
			StringBuffer placeBuffer = new StringBuffer();
			placeBuffer.append(context
					.getString(R.string.description_prefix_place));
			placeBuffer.append(moment.place.name);

			places = placeBuffer.toString();
		}

		// If only one part exists, that part is returned alone.
		if (desc != null && places != null) {
			desc = desc + context.getString(R.string.description_and)
					+ places;
		} else if (desc == null) {
			desc = places;
		}
		return desc;
	}
}
