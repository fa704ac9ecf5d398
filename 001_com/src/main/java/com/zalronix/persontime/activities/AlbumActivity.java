/*
 * Shows one album: a header with the album name and cover image, then a list of its moments. Each
 * moment has a lazily loaded photo or video thumbnail and shows one comment at a time. A
 * background task pages in more moments when the idle list reaches its end and hasMore is set,
 * while reloadMoments rereads every page. Bitmaps are cached by position and recycled around the
 * scroll position, or all at once on reload and destroy. A cover picked through the system chooser
 * is decoded, saved as a JPEG, recorded in the store and announced by broadcast.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.persontime.MomentInfo;
import com.zalronix.persontime.Person;
import com.zalronix.persontime.R;
import com.zalronix.persontime.TimeRecord;
import com.zalronix.persontime.TimelineStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists an album's moments. Loaded bitmaps are cached by list position, and each moment's current
 * item index is kept in selectedIndexes, also keyed by position.
 */
public class AlbumActivity extends Activity implements AbsListView.OnScrollListener {
	/**
	 * Maps a position to a Bitmap. A value may be null when a moment has neither photo nor video;
	 * the recycle methods neither recycle nor remove such entries.
	 */
	HashMap bitmapCache;
	/**
	 * Mirrors whether footerView is in the list, so addFooter never adds it twice.
	 */
	boolean footerAdded;
	View headerView;
	View footerView;
	AlbumAdapter adapter;
	/**
	 * Timestamp of the last loaded moment, or 0 when reloadMoments finds none.
	 */
	long lastLoadTime;
	int visibleItemCount;
	/**
	 * Gate for scroll-triggered loading; it is cleared before each load so that one idle event
	 * starts at most one load.
	 */
	boolean hasMore;
	View placeholderView;
	View progressView;
	ListView listView;
	ImageView coverImageView;
	View detailView;
	Animation slideAnimation;
	/**
	 * While true, startItemAnimation does nothing.
	 */
	boolean animating;
	static int pageSize;

	String albumName;

	Context appContext;
	String coverPath;
	String albumUuid;
	/**
	 * Maps a list position to an index into that moment's comments. Readers unbox the value
	 * directly, so an entry must exist before a position is read.
	 */
	Map selectedIndexes;
	static String TAG = "AlbumActivity";

	Object lock;

	/**
	 * Loaded moments in list order; the same positions index bitmapCache and selectedIndexes.
	 */
	public List moments;

	static {
		pageSize = 12;
	}

	private BroadcastReceiver momentDeletedReceiver;

	public AlbumActivity() {
		bitmapCache = new HashMap();
		selectedIndexes = new HashMap();

		lock = new Object();
		moments = new ArrayList();

		momentDeletedReceiver = new AlbumMomentDeletedReceiver(this); 
	}
	
	GestureDetector gestureDetector = new GestureDetector(new AlbumGestureListener(this));

	View.OnTouchListener touchListener = new AlbumTouchListener(this);

	View.OnClickListener clickListener = new AlbumClickListener(this);

	/**
	 * The caption is "<person name>: <text>". It is null when the moment has no comments.
	 */
	private String getMomentCaption(int positionInAlbum) {
		String caption = null;
		// imgIndex picks which comment is shown and must lie inside the comment list when comments
		// exist.
		int imgIndex = (Integer) selectedIndexes.get(positionInAlbum);
		if (((TimeRecord) moments.get(positionInAlbum)).comments != null) {
			MomentInfo moment = (MomentInfo) ((TimeRecord) moments
					.get(positionInAlbum)).comments.get(imgIndex);
			caption = moment.person.name + ": " + moment.text;
		}

		return caption;
	}
	
	/**
	 * Builds a sentence from string resources. For people A and B, it gives people_only + "A" +
	 * people_separater + "B" + people_at. The place part is place_only + name, and the two parts
	 * are joined with people_at when both exist. Returns null when there are no people and no
	 * named place.
	 */
	public static String buildPeopleAndLocation(Context context, TimeRecord timeRecord) {
		List people = timeRecord.people;
		String peopleStr = null;
		if (people != null && people.size() > 0) {
			StringBuffer sb = new StringBuffer();
			String peopleSep = context.getString(R.string.people_separater);
			sb.append(context.getString(R.string.moment_view_people_only));
			
			for (int i = 0; i < people.size(); i++) {
				sb.append(((Person)people.get(i)).name );
				if (i < people.size() - 1) {
					sb.append(peopleSep);
				} else {
					sb.append(context.getString(R.string.moment_view_people_at));
				}
			}
			
			peopleStr = sb.toString();
		}
		
		String placeStr = null;
		if (timeRecord.place != null && timeRecord.place.name != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(context.getString(R.string.moment_view_place_only));
			sb.append(timeRecord.place.name);
			placeStr = sb.toString();
		}

		if (peopleStr != null && placeStr != null) {
			return peopleStr + context.getString(R.string.people_at) + placeStr;
		} else if (peopleStr != null) {
			return peopleStr;
		} else if (placeStr != null){
			return placeStr;
		}
		return null;
	}

	static String getCaption(AlbumActivity activity, int position) {
		return activity.getMomentCaption(position);
	}

	/**
	 * For uuid "abc", this gives <external storage>/zhencang/cover/abc.jpg; no directory is
	 * created here.
	 */
	public static String getCoverPath(String albumUuid) {
		StringBuffer sb = new StringBuffer();
		sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		sb.append(File.separator).append("zhencang");
		sb.append(File.separator).append("cover").append(File.separator);
		sb.append(albumUuid).append(".jpg");
		return sb.toString();
	}

	static void hideVideoIcon(View view) {
		setVideoIconVisible(view, false);
	}

	private static void setVideoIconVisible(View view, boolean makeVisible) {
		ImageView imageView = (ImageView) view.findViewById(R.id.video_hit);
		if (makeVisible) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	// Reloads all moments of the album page by page, each page starting after the last moment's time.
	static void reloadMoments(AlbumActivity activity) {
		// Cached bitmaps are keyed by position, so they are dropped before the list is rebuilt.
		activity.recycleBitmaps();
		activity.moments.clear();
		List loaded = new ArrayList();
		long time = 0L;
		while (true) {
			List page = TimelineStore.getInstance(activity.getApplicationContext())
					.getAlbumMomentsAfter(activity.albumUuid, time);
			// A null page ends the loop. Loaded moments are added only then, so the list stays
			// empty while pages are read.
			if (page == null) {
				if (loaded.size() <= 0) {
					activity.lastLoadTime = 0L;
				} else {
					activity.moments.addAll(loaded);
					activity.lastLoadTime = ((TimeRecord) activity.moments.get(activity.moments.size() - 1)).timestamp;
				}
				activity.adapter.notifyDataSetChanged();
				return;
			}
			// The next query starts from the last timestamp on this page.
			time = ((TimeRecord) page.get(page.size() - 1)).timestamp;
			loaded.addAll(page);
		}
	}

	static void startItemAnimation(AlbumActivity activity, View view, int animationId) {
		if (!activity.animating) {
			// The view's tag must hold its Integer list position, which is handed to the animation
			// listener.
			int position = (Integer) view.getTag();
			AlbumAnimationListener listener = new AlbumAnimationListener(activity, position);
			activity.slideAnimation = AnimationUtils.loadAnimation(activity, animationId);
			activity.slideAnimation.setAnimationListener(listener);
			view.startAnimation(activity.slideAnimation);
		}
	}

	static void loadItemImage(AlbumActivity activity, View view, ImageView imageView, int position) {
		TimeRecord record = (TimeRecord) activity.moments.get(position);
		try {
			Bitmap bitmap = null;
			// A cached null counts as a miss, so a moment with no image is retried on every call.
			if (activity.bitmapCache.containsKey(position)) {
				bitmap = (Bitmap) activity.bitmapCache.get(position);
			}
			if (bitmap == null) {
				int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
				if (record.photoPath != null) {
					bitmap = MediaUtils.decodeSampledBitmap(record.photoPath, widthPixels, Bitmap.Config.RGB_565);
				} else if (record.videoPath != null) {
					bitmap = ThumbnailUtils.createVideoThumbnail(record.videoPath, 1);
					// The icon is only ever shown here; a reused view that now holds a photo
					// relies on hideVideoIcon to clear it.
					setVideoIconVisible(view, true);
				}
				imageView.setImageBitmap(bitmap);
				activity.bitmapCache.put(position, bitmap);
			} else {
				if (record.videoPath != null) {
					setVideoIconVisible(view, true);
				}
				imageView.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formatted time of the comment chosen in selectedIndexes, or null when the moment has no
	 * comments.
	 */
	final String getCommentTime(int index) {
		int imgIndex = (Integer) selectedIndexes.get(index);
		List infos = ((TimeRecord) moments.get(index)).comments;

		String text = null;
		if (infos != null) {
			text = MediaUtils.formatTime(((MomentInfo) infos.get(imgIndex)).timestamp);
		}
		return text;
	}
	
	final void recycleBitmaps( ) {
		// Iterator.remove keeps the walk valid while entries are dropped; null or already recycled
		// entries stay in the map.
		Iterator iterator = bitmapCache.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			Bitmap bitmap = (Bitmap)entry.getValue();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				iterator.remove();
			}
		}
		
	}

	/**
	 * Loads the avatar of the person on the selected comment through its Uri; returns null when
	 * the moment has no comments.
	 */
	final Bitmap loadAvatar(int index) {
		int imgIndex = (Integer) selectedIndexes.get(index);
		List infos = ((TimeRecord) moments.get(index)).comments;
		android.net.Uri uri;
		android.graphics.Bitmap bitmap = null;

		if (infos != null) {
			uri = ((MomentInfo) infos.get(imgIndex)).person.avatar;
			bitmap = MediaUtils.loadBitmapFromUri(getApplicationContext(), uri);
		}

		return bitmap;
	}

	private void loadMoreMoments() {
		int countOfMoments = TimelineStore.getInstance(appContext)
				.countMoments();
		// For example, a store count of 30 against 12 loaded starts AlbumPageLoadTask, while 12
		// against 12 does nothing.
		if (countOfMoments > moments.size()) {
			(new AlbumPageLoadTask(this)).execute();
		}
	}

	static void removeFooter(AlbumActivity activity) {
		// The flag is cleared along with the removal so that a later addFooter adds the view
		// again.
		activity.footerAdded = false;
		activity.listView.removeFooterView(activity.footerView);
	}

	static void addFooter(AlbumActivity activity) {
		if (!activity.footerAdded) {
			activity.listView.addFooterView(activity.footerView);
		}
		activity.footerAdded = true;
	}

	// Recycles the cached bitmaps that lie outside the visible range around the given position.
	static void recycleBitmapsOutside(AlbumActivity activity, int position) {
		Log.d(TAG, "Start recycle bitmaps...");
		// Keeps the visible count plus two on each side: at position 20 with 5 visible, keys 13 to
		// 27 stay cached and all others are recycled.
		int range = activity.visibleItemCount + 2;
		Iterator iterator = activity.bitmapCache.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			int key = (Integer) entry.getKey();
			if (key >= position - range && key <= position + range) {
				continue;
			}
			Bitmap bitmap = (Bitmap) entry.getValue();
			if (bitmap != null && !bitmap.isRecycled()) {
				Log.d(TAG, "recycleImage: " + key);
				bitmap.recycle();
				iterator.remove();
			}
		}
	}

	/**
	 * True only when the moment exists and has at least one comment.
	 */
	static boolean hasMomentInfos(AlbumActivity activity, int position) {
		TimeRecord record = (TimeRecord) activity.moments.get(position);
		if (record != null) {
			List infos = record.comments;
			if (infos != null && !infos.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	static void pickCoverImage(AlbumActivity activity) {
		Intent intent = new Intent();
		intent.setType("image/jpeg");
		intent.setAction("android.intent.action.GET_CONTENT");
		// The chosen image comes back to onActivityResult as request 1005.
		activity.startActivityForResult(Intent.createChooser(intent, activity.getResources().getString(2131165262)),
				1005);
	}

	// Moves to the next item of the moment, wrapping to the first, and refreshes the shown item view.
	static void showNextInfo(AlbumActivity activity, int position) {
		// For example, with 3 comments and index 2, next is 3, which wraps to 0. The moment must
		// have a non-null comment list.
		int next = ((Integer) activity.selectedIndexes.get(position)).intValue() + 1;
		int index = next >= ((TimeRecord) activity.moments.get(position)).comments.size() ? 0 : next;
		activity.selectedIndexes.put(position, index);
		if (activity.detailView != null) {
			((TextView) activity.detailView.findViewById(2131296384)).setText(activity.getMomentCaption(position));
			((TextView) activity.detailView.findViewById(2131296385)).setText(activity.getCommentTime(position));
			((ImageView) activity.detailView.findViewById(2131296383)).setImageBitmap(activity.loadAvatar(position));
			// detailView is cleared after one refresh, so later calls only advance the index until
			// a view is set again.
			activity.detailView = null;
		}
	}

	static void openComments(AlbumActivity activity, int position) {
		Intent intent = new Intent();
		intent.setClass(activity, FeedCommentActivity.class);
		intent.putExtra("uuid", ((TimeRecord) activity.moments.get(position)).uuid);
		// Request 1003 has no case in onActivityResult, so the returned result is not acted on.
		activity.startActivityForResult(intent, 1003);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1005: {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();

				String path = MediaUtils.getRealPathFromUri(
						getApplicationContext(), uri);
				// A path that cannot be resolved skips the whole cover update.
				if (!TextUtils.isEmpty(path)) {
					WindowManager wm = this.getWindowManager();
					int width = wm.getDefaultDisplay().getWidth();
					Bitmap bm = null;
					try {
						// The display width is passed as the sampling target, with RGB_565 to
						// halve memory per pixel compared with ARGB_8888.
						bm = MediaUtils.decodeSampledBitmap(path, width,
								Bitmap.Config.RGB_565);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An image that does not decode leaves the cover as it was.
					if (bm == null) break;
					coverImageView.setImageBitmap(bm);
					
					OutputStream outputStream = null;
					try {
						// An album opened without a cover path gets the default path derived from
						// its uuid.
						if (coverPath == null) {
							coverPath = getCoverPath(albumUuid);
						}
						outputStream = new FileOutputStream(coverPath);
						
						// Saved at quality 100. The photo time is then read back from the new file
						// and written into its EXIF data.
						bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
						long createDate = MediaUtils.readPhotoTime(coverPath);
						MediaUtils.writeExifTime(coverPath, createDate, null);
						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// Breaking here skips the store update and the broadcast, although
						// coverImageView already shows the new image.
						break;
					} finally {
						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					
					// The store flag and the broadcast carrying the album uuid let other receivers
					// pick up the new cover.
					TimelineStore.getInstance(getApplicationContext()).setAlbumHasCover(albumUuid);
					
					Intent notifyIntent = new Intent("zalronix.intent.action.ALBUM_COVER_CHANGED");
					notifyIntent.putExtra("album_uuid", albumUuid);
					sendBroadcast(notifyIntent);
				}
			}

		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, as the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		albumUuid = getIntent().getStringExtra("albumUUID");
		coverPath = getIntent().getStringExtra("albumCoverPath");
		appContext = getApplicationContext();

		setContentView(R.layout.album);

		LayoutInflater inflater = getLayoutInflater();

		headerView = inflater.inflate(R.layout.album_header, null);

		View view = headerView.findViewById(R.id.add_cover_label_label);
		view.setOnClickListener(clickListener);
		TextView textView = (TextView) headerView
				.findViewById(R.id.album_name_label);

		albumName = getIntent().getStringExtra("albumName");
		textView.setText(albumName);
		textView.setVisibility(View.VISIBLE);

		coverImageView = (ImageView) headerView.findViewById(R.id.coverImage);
		coverImageView.setOnClickListener(clickListener);

		view = headerView.findViewById(2131296389);
		view.setVisibility(View.GONE);

		progressView = findViewById(R.id.spin_view);
		progressView.setVisibility(View.INVISIBLE);
		placeholderView = headerView.findViewById(R.id.cover_placeholder);
		placeholderView.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.moments);
		// The header is added before setAdapter, which older platform versions require.
		listView.addHeaderView(headerView);
		
		listView.setOnScrollListener(this);

		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		footerView = getLayoutInflater().inflate(R.layout.shadow, null);

		((TextView) findViewById(R.id.page_title))
				.setText(R.string.album_title);

		Button button = (Button) findViewById(R.id.left_btn);
		button.setText(getString(R.string.back_btn));
		button.setOnClickListener(clickListener);
		button.setVisibility(View.VISIBLE);

		button = (Button) findViewById(R.id.right_btn);
		button.setText(getString(R.string.add_photo_btn));
		button.setOnClickListener(clickListener);
		button.setVisibility(View.VISIBLE);

		List localList = new ArrayList();
		// The adapter receives its own empty list, not the moments field.
		AlbumAdapter adapter = new AlbumAdapter(this, localList);
		this.adapter = adapter;
		listView.setAdapter(adapter);

		
		Bitmap bitmap = null;
		// A stored cover path is decoded directly; without one, the placeholder drawable is shown.
		if (coverPath != null) {
			bitmap = BitmapFactory.decodeFile(coverPath);
		} else {
			Resources res = getResources();
			bitmap = BitmapFactory.decodeResource(res,
					R.drawable.cover_placeholder);
		}

		coverImageView.setImageBitmap(bitmap);
		
		
		// Starts the first load. The receiver registered next stays active until onDestroy
		// unregisters it.
		loadMoreMoments();
		IntentFilter filter = new IntentFilter();
		filter.addAction("zalronix.intent.action.MOMENT_DELETED");
		registerReceiver(momentDeletedReceiver, filter);
		
		
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		
		// Recycling here frees the cached bitmaps' pixel memory right away, before the activity is
		// torn down.
		recycleBitmaps( );

		if (momentDeletedReceiver != null) {
			unregisterReceiver(momentDeletedReceiver);
		}
		super.onDestroy();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		visibleItemCount = visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Only an idle list whose last visible row is its last row, header and footer
			// included, counts as reaching the end.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (hasMore) {
					Log.d(TAG, "retreive new moment...");
					// Cleared first so that repeated idle events start no further loads until
					// hasMore is set again.
					hasMore = false;
					loadMoreMoments();
				}
			}
		}
	}

}
