/*
 * Drives the home timeline screen: a list of moment records paged in from TimelineStore under a
 * cover header, a sliding sidebar with a menu and an album grid, and a bottom menu whose buttons
 * fly out of a plus button. onCreate builds the views and checks external storage. It then either
 * starts a first-run background task or shows the saved cover and loads a first page, and
 * registers storage and sync receivers that onDestroy unregisters only when initialized is set.
 * The moments list, bitmapCache and selectedIndexes are all keyed by list position, so replacing
 * moments goes together with releasing the cached bitmaps. Capture and pick actions are launched
 * with request codes and handled by the matching branch of onActivityResult.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalronix.persontime.Animations;
import com.zalronix.persontime.MomentInfo;
import com.zalronix.persontime.Person;
import com.zalronix.persontime.PhotoGridAdapter;
import com.zalronix.persontime.PhotoItem;
import com.zalronix.persontime.R;
import com.zalronix.persontime.ResultClickListener;
import com.zalronix.persontime.TimeRecord;
import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.views.AnimationLayout;
import com.zalronix.persontime.views.CircularImage;
import com.zalronix.persontime.views.SidebarListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Helper objects for clicks, gestures, touches, receivers and background tasks are each
 * constructed with this activity, so many fields stay package-private rather than private.
 */
public class HomeActivity extends Activity implements OnScrollListener, SidebarListener {

    static String TAG = "HomeActivity";

    /**
     * Both are taken from the default display metrics in onCreate, before the storage check, so
     * they are set even when the activity exits for missing storage.
     */
    int screenHeight;
    int screenWidth;

    /**
     * A row whose caption, time and avatar showNextPerson rewrites; it is set back to null after
     * one update, and the update is skipped while it is null.
     */
    View pendingView;
    /**
     * Holds visibleItemCount from the latest onScroll, not a position; recycleBitmaps adds 2 to it
     * to get the half-width of the window of bitmaps it keeps.
     */
    int scrollIndex;
    /**
     * onScrollStateChanged clears this before starting a page load, so one idle-at-bottom event
     * starts at most one load until it is set again.
     */
    boolean canLoadMore;

    ListView listView;
    View headerView;
    View footerView;
    ImageView headerImageView;
    /**
     * Guards addFooter so the footer view goes into the list at most once until removeFooter
     * clears the flag.
     */
    boolean footerAdded;

    View loadingView;
    View emptyView;
    /**
     * Set by reloadMoments to the timestamp of the last loaded record.
     */
    long lastMomentTime;
    static int pageSize = 12;

    MomentAdapter adapter;

    /**
     * Bottom padding in dp given to the bottom bar while the unread badge is showing;
     * MediaUtils.dpToPx turns it into pixels.
     */
    private static int paddingDp = 30;

    public static int[] iconIds = new int[] {
            R.drawable.flower_sticker,
            R.drawable.scooter_sticker,
            R.drawable.coffee_sticker,
            R.drawable.cloud_sticker,
            R.drawable.train_sticker,
    };

    // sidebar album related
    PhotoGridAdapter photoGridAdapter;
    /**
     * Album grid inside the sidebar, fed by photoGridAdapter.
     */
    GridView gridView;
    /**
     * Back press, the sidebar finishing its opening, and refreshAlbums finding no albums all turn
     * this off and tell photoGridAdapter.
     */
    boolean editMode;
    /**
     * Uuid of the album removed from the store when the requestCode1014 result comes back
     * RESULT_OK; it is also compared with the default album uuid stored in SP_ALBUM.
     */
    String selectedUuid;

    /**
     * Items are cast to PhotoItem; the list from getAlbums may be null, which onCreate reads as no
     * albums yet and refreshAlbums passes to the adapter unchanged.
     */
    List albums;

    // bottom menu related
    View bottomBar;

    /**
     * Visible only while the bottom menu is open.
     */
    View overlayView;
    /**
     * The five menu buttons have clickListener attached only while the menu is open; toggleMenu
     * adds and removes it.
     */
    ImageButton addPhotoButton;
    ImageButton addMomentButton;
    ImageButton shareButton;
    ImageButton addPlaceButton;
    ImageButton addVideoButton;
    /**
     * The window position of this button is the point the menu buttons travel from when opening
     * and back to when closing.
     */
    ImageView plusButton;

    /**
     * The "mask" view; it handles clicks through clickListener and is made visible again on each
     * resume.
     */
    View menuView;
    boolean menuCollapsed = true;

    /**
     * Stays null when storage was missing in onCreate, which is why onBackPressed tests it before
     * use.
     */
    AnimationLayout sidebarLayout;
    /**
     * The animation most recently loaded by startItemAnimation.
     */
    Animation animation;

    /**
     * Becomes true only after both receivers are registered; onResume and onDestroy test it so
     * store access and teardown happen only after full setup.
     */
    boolean initialized = false;
    /**
     * Set only on a first install; when the default album is created while this is set, the album
     * cover path is handed to the task instead of being copied at once.
     */
    HomeBackgroundTask firstRunTask;
    BroadcastReceiver storageReceiver;
    /**
     * Built with the field but registered only in onCreate's storage-present branch, for the five
     * sync actions listed there.
     */
    private BroadcastReceiver syncReceiver = new HomeActionReceiver(this);

    /**
     * Passed to the update call in onActivityResult when requestCode1018 returns RESULT_OK.
     */
    com.umeng.b.g updateInfo;

    /**
     * Maps a list position (Integer) to its decoded Bitmap; an entry may hold null when nothing
     * could be decoded, and loadMomentImage decodes again for such an entry.
     */
    HashMap bitmapCache = new HashMap();
    /**
     * Maps a list position to the index, within that record's comments list, of the comment
     * currently shown for the row.
     */
    Map selectedIndexes = new HashMap();
    Object lock = new Object(); 

    GestureDetector gestureDetector = new GestureDetector(new HomeGestureListener(this));
    View.OnTouchListener touchListener = new HomeTouchListener(this);

    /**
     * Application context used for preferences, the store and bitmap loading, so they do not hold
     * the activity itself.
     */
    Context appContext;

    /**
     * While true, startItemAnimation only logs and starts nothing.
     */
    boolean animating = false;
    
    /**
     * One shared listener handles the header, the mask view, the menu button, the unread badge and
     * the five menu buttons.
     */
    View.OnClickListener clickListener = new HomeClickListener(this);

    // titles of the sidebar menu entries
    int[] menuTitleIds = new int[] {
            2131165202,
            2131165223,
            2131165224,
    };

    String getMomentCaption(int viewIndex) {
        // selectedIndexes must hold an entry for viewIndex. The value is an index into that
        // record's comments list.
        int selectedIndex = (Integer)selectedIndexes.get(viewIndex);
        String text = null;
        // Returns null when the record has no comments list; otherwise the form is name + ": " +
        // text, so person "Ann" with text "hi" gives "Ann: hi".
        List people = ((TimeRecord)moments.get(viewIndex)).comments;
        if (people != null) {
            MomentInfo moment = (MomentInfo)people.get(selectedIndex);
            text = moment.person.name + ": " + moment.text;
        }
        return text;
    }

    /**
     * Same lookup as getMomentCaption but returns the comment's timestamp formatted by
     * MediaUtils.formatTime, or null when the record has no comments list.
     */
    String getCommentTime(int viewIndex) {
        int selectedIndex = (Integer)selectedIndexes.get(viewIndex);
        String text = null;
        List people = ((TimeRecord)moments.get(viewIndex)).comments;
        if (people != null) {
            MomentInfo moment = (MomentInfo)people.get(selectedIndex);
            text = MediaUtils.formatTime(moment.timestamp);
        }
        return text;
    }

    /**
     * Names come from record.people, whose entries are cast to Person. With names A and B the
     * result is "with" + A + glue + B + suffix, followed by "and" + "at" + place when a place name
     * exists. Returns null when there are neither names nor a place.
     */
    public static String buildPeopleAndLocation(Context context, TimeRecord timeRecord) {
        String peopleText = null, placeText = null;
        List people = timeRecord.people;
        if (people != null && people.size() > 0) {
            StringBuffer sb = new StringBuffer();
            String glue = context.getString(R.string.people_glue);
            sb.append(context.getString(R.string.with));
            for (int j = 0; j < people.size(); j++) {
                sb.append(((Person)people.get(j)).name);
                // Glue goes only between names and the suffix only after the last one, so a single
                // name gives with + A + suffix.
                if (j < people.size() - 1) {
                    sb.append(glue);
                }
                else {
                    sb.append(context.getString(R.string.people_suffix));
                }
            }
            peopleText = sb.toString();
        }
        // A place whose name is null yields no place text, same as no place.
        if (timeRecord.place != null && timeRecord.place.name != null) {
            placeText = context.getString(R.string.at) + timeRecord.place.name;
        }
        if (peopleText != null && placeText != null) {
            return peopleText + context.getString(R.string.and) + placeText;
        }
        else {
            if (peopleText != null) {
                return peopleText;
            }
            if (placeText != null) {
                return placeText;
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to getCoverFilePath, then reads the photo time back
     * from that path and writes it as the file's EXIF time. If the stream cannot be opened, the
     * FileNotFoundException is printed and nothing is written.
     */
    static void saveCoverBitmap(Bitmap cover) {
        FileOutputStream fos = null;
        String cover_file = getCoverFilePath();
        try {
            fos = new FileOutputStream(cover_file);
            cover.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            long date = MediaUtils.readPhotoTime(cover_file);
            MediaUtils.writeExifTime(cover_file, date, null);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden icon takes no room in the row layout.
     */
    static void setVideoIconVisible(View view, boolean isVideo) {
        ImageView cameraIcon = (ImageView)view.findViewById(R.id.photo_video_icon);
        if (isVideo) {
            cameraIcon.setVisibility(View.VISIBLE);
        }
        else {
            cameraIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The view's tag must be an Integer id, which ItemAnimationListener receives; the loaded
     * animation is kept in the animation field.
     */
    void startItemAnimation(View view, int animResId) {
        if (animating) {
            Log.d(TAG, "already start animation.");
        }
        else {
            int id = (Integer)view.getTag();
            Log.d(TAG, "start animation, id:" + id);
            ItemAnimationListener listener = new ItemAnimationListener(this, id);
            animation = AnimationUtils.loadAnimation(this, animResId);
            animation.setAnimationListener(listener);
            view.startAnimation(animation);
        }
    }

    /**
     * Returns without loading when getExternalCacheDir is null, and any exception is printed and
     * leaves the image view as it was.
     */
    void loadMomentImage(View view, ImageView imageView, int viewIndex) {
        TimeRecord record = (TimeRecord)moments.get(viewIndex);
        File externalCacheDir = getExternalCacheDir();
        try {
            if (externalCacheDir != null) {
                Bitmap bitmap = null;
                // A missing key and a cached null both lead to decoding below.
                if (bitmapCache.containsKey(viewIndex)) {
                    bitmap = (Bitmap)bitmapCache.get(viewIndex);
                }
                if (bitmap == null) {
                    int widthPixels = getResources().getDisplayMetrics().widthPixels;
                    // A photo is decoded to fit the screen width in RGB_565; otherwise a mini
                    // video thumbnail is made. With neither path, bitmap stays null and null is
                    // cached for the position.
                    if (record.photoPath != null) {
                        bitmap = MediaUtils.decodeSampledBitmap(record.photoPath, widthPixels, Bitmap.Config.RGB_565);
                    }
                    else if (record.videoPath != null) {
                        bitmap = ThumbnailUtils.createVideoThumbnail(record.videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                        setVideoIconVisible(view, true);
                    }
                    imageView.setImageBitmap(bitmap);
                    bitmapCache.put(viewIndex, bitmap);
                }
                else {
                    // A cache hit skips decoding, so the video icon is set here from the record's
                    // videoPath.
                    if (record.videoPath != null) {
                        setVideoIconVisible(view, true);
                    }
                    imageView.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the five buttons gets a 200 ms scale around its own centre; only the selected one
     * carries MenuAnimationListener, so that listener alone reacts when the animations end.
     */
    void animateMenuButtons(ImageButton selected) {
        ArrayList buttons = new ArrayList();
        buttons.add(addPhotoButton);
        buttons.add(addMomentButton);
        buttons.add(shareButton);
        buttons.add(addPlaceButton);
        buttons.add(addVideoButton);
        for (int i = 0; i < buttons.size(); i++) {
            ImageButton menuButton = (ImageButton)buttons.get(i);
            if (menuButton == selected) {
                // the selected button grows, the others shrink away
                ScaleAnimation scale = new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setAnimationListener(new MenuAnimationListener(this, menuButton));
                scale.setDuration(200);
                scale.setInterpolator(new AccelerateDecelerateInterpolator());
                menuButton.startAnimation(scale);
            }
            else {
                ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(200);
                menuButton.startAnimation(scale);
            }
        }
    }

    /**
     * The video request (code 1002) sets quality extra 1 and a 30 second limit and gives no output
     * file, so its result Uri arrives in the returned intent. The photo request (code 1000) writes
     * to photo_tmp.jpg in the external cache dir, which must be non-null, and onActivityResult
     * reads the same path back.
     */
    void startCapture(boolean isVideo) {
        File externalCacheDir = getExternalCacheDir();
        if (isVideo) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
            startActivityForResult(Intent.createChooser(intent, getResources().getString(2131165259)), 1002);
        }
        else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(externalCacheDir.getAbsolutePath() + "/photo_tmp.jpg")));
            startActivityForResult(Intent.createChooser(intent, getResources().getString(2131165258)), 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays false if storage is not mounted, which skips the sidebar setup below and most of
        // the teardown in onDestroy.
        initialized = false;
        Log.d(TAG, "onCreate");

        // Window features must be requested before setContentView, which comes next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        appContext = getApplicationContext();

        setContentView(R.layout.activity_home);

        // Inflated with no parent and added to the list before setAdapter, which older platform
        // versions require for header views.
        headerView = getLayoutInflater().inflate(R.layout.list_moment_header,null);

        View editView = headerView.findViewById(R.id.exit_delete_btn);
        editView.setOnClickListener(clickListener);

        headerImageView = (ImageView)headerView.findViewById(R.id.cover_image);
        headerImageView.setOnClickListener(clickListener);

        headerView.findViewById(2131296389).setOnClickListener(clickListener);

        emptyView = findViewById(R.id.empty);
        // Starts invisible; loadingView in the header starts visible instead.
        emptyView.setVisibility(View.INVISIBLE);

        loadingView = headerView.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        listView = (ListView)findViewById(R.id.list);
        listView.addHeaderView(headerView);
        listView.setOnScrollListener(this);
        List contents = new ArrayList();
        adapter = new MomentAdapter(this, contents);
        listView.setAdapter(adapter);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Inflated once here but put into the list only through addFooter.
        footerView = getLayoutInflater().inflate(R.layout.list_moment_footer,null);

        // init bottom bar and menu
        bottomBar = findViewById(R.id.bottom_bar);
        menuView = findViewById(R.id.mask);
        menuView.setOnClickListener(clickListener);

        overlayView = findViewById(R.id.menu_overlay);

        plusButton = (ImageView)findViewById(R.id.plus_button);

        addPhotoButton = (ImageButton)findViewById(R.id.add_photo_btn);
        addMomentButton = (ImageButton)findViewById(R.id.add_moment_btn);
        shareButton = (ImageButton)findViewById(R.id.share_btn);
        addPlaceButton = (ImageButton)findViewById(R.id.add_place_btn);
        addVideoButton = (ImageButton)findViewById(R.id.add_video_btn);

        TextView titleView = (TextView)findViewById(R.id.title_text);
        titleView.setText(R.string.all_global_location);

        Button mainMenuButton = (Button)findViewById(R.id.menu_button);
        mainMenuButton.setText("");
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
        // size first or the icon would not show.
        Drawable drawable = getResources().getDrawable(R.drawable.goback_icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mainMenuButton.setCompoundDrawables(null, null, drawable, null);
        mainMenuButton.setOnClickListener(clickListener);
        Button actionButton = (Button)findViewById(R.id.action_button);
        actionButton.setVisibility(View.INVISIBLE);

        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        String storage_state = Environment.getExternalStorageState();
        // Without mounted storage the activity shows a toast, starts its delayed finish, and skips
        // receivers, store setup and the sidebar.
        if(!Environment.MEDIA_MOUNTED.equals(storage_state)) {
            exitForNoStorage();
        }
        else {
            // The first-install flag is marked right after the task starts, so the task runs only
            // on the first launch; later launches decode the saved cover, and decodeFile gives
            // null, clearing the image, when the file is absent.
            if (SplashActivity.isFirstInstalled(appContext)) {
                firstRunTask = (HomeBackgroundTask)new HomeBackgroundTask(this).execute();
                SplashActivity.markFirstInstallDone(appContext);
            }
            else {
                Bitmap cover = BitmapFactory.decodeFile(getCoverFilePath());
                headerImageView.setImageBitmap(cover);

                // load more moments
                loadMoreMoments();
            }

            // register SD card receiver
            storageReceiver = new StorageReceiver(HomeActivity.this);
            IntentFilter pathFilter = new IntentFilter();
            pathFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            pathFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            pathFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            // Media mount and eject broadcasts carry a file: Uri, so without this data scheme the
            // filter would not match them.
            pathFilter.addDataScheme("file");
            registerReceiver(storageReceiver, pathFilter);

            // Run after registration; any state other than fully mounted read-write also leads to
            // exitForNoStorage.
            checkStorage();

            // register sync receiver
            IntentFilter syncFilter = new IntentFilter();
            syncFilter.addAction("com.zalronix.Moment.SHARED");
            syncFilter.addAction("com.zalronix.Comments.SYNCD");
            syncFilter.addAction("zalronix.intent.action.MOMENT_ADDED");
            syncFilter.addAction("zalronix.intent.action.MOMENT_DELETED");
            syncFilter.addAction("zalronix.intent.action.ALBUM_COVER_CHANGED");
            registerReceiver(syncReceiver, syncFilter);

            // Creates or fetches the shared store instance early; the returned value is not kept.
            TimelineStore.getInstance(getApplicationContext());

            initialized = true;
        }

        if (initialized) {
            sidebarLayout = (AnimationLayout)findViewById(R.id.sidebar_layout);
            sidebarLayout.setListener(this);

            ListView sidebarListview = (ListView)findViewById(R.id.sidebar_listview);

            sidebarListview.setAdapter(new SimpleAdapter(this, buildMenuItems(), 
                    R.layout.list_sidebar_menu, 
                    new String[] { "info" },
                    new int[] { R.id.text_info }));
            sidebarListview.setOnItemClickListener(new HomeItemClickListener(this));

            View sidebarShadow = new View(this);
            // gravity 117 = Gravity.RIGHT | Gravity.FILL_VERTICAL
            sidebarShadow.setLayoutParams(new FrameLayout.LayoutParams((int)getResources().getDimension(R.dimen.sidebar_width), android.view.ViewGroup.LayoutParams.FILL_PARENT, 117));
            sidebarShadow.setBackgroundResource(R.drawable.widget_bar_shadow);

            final ViewGroup sidebar = (ViewGroup)findViewById(R.id.sidebar);
            sidebar.addView(sidebarShadow);

            // Clamps 80% of the display width into the range width-120 to width-90. For 480 px:
            // 384 is within 360 to 390 and is kept; for 720 px: 576 is below 600 and becomes 600;
            // for 1080 px: 864 becomes 960.
            int sidebarWidth = getWindowManager().getDefaultDisplay().getWidth();
            int maxWidth = (int)(0.8 * sidebarWidth);
            if (maxWidth > sidebarWidth - 90) {
                maxWidth = sidebarWidth - 90;
            }
            else if (maxWidth < sidebarWidth - 120) {
                maxWidth = sidebarWidth - 120;
            }
            android.view.ViewGroup.LayoutParams slidingLayoutParam = new android.view.ViewGroup.LayoutParams(maxWidth, android.view.ViewGroup.LayoutParams.FILL_PARENT);
            sidebar.setLayoutParams(slidingLayoutParam);

            ((ImageView)findViewById(R.id.view_bottom_album)).setAlpha(150);
            
            // load album view
            gridView = (GridView)findViewById(R.id.sidebar_grid);

            albums = TimelineStore.getInstance(getApplicationContext()).getAlbums();
            
            // The default album is created only when the store holds no albums and SP_ALBUM does
            // not record that the default album was deleted; onActivityResult sets that flag when
            // it is deleted.
            if (albums == null && !appContext.getSharedPreferences("SP_ALBUM", Context.MODE_PRIVATE).getBoolean("SP_DEFAULT_ALBUM_DELETED", false)) {
                String albumUuid = UUID.randomUUID().toString();
                TimelineStore.getInstance(getApplicationContext()).addAlbum(albumUuid, getString(R.string.all_album), null, null, 1, 0);

                albums = TimelineStore.getInstance(getApplicationContext()).getAlbums();
                // Relies on the just-added album being the first entry getAlbums returns.
                PhotoItem photo = (PhotoItem)albums.get(0);
                // The current cover file, or a sticker image if none exists, is copied into the
                // album cover path; on a first run, once the background task has written the cover.
                String albumCover = AlbumActivity.getCoverPath(photo.uuid);
                if (firstRunTask != null) {
                    firstRunTask.albumCover = albumCover;
                }
                else {
                    copyCover(albumCover);
                }
                TimelineStore.getInstance(getApplicationContext()).setAlbumHasCover(photo.uuid);

                // Read again so the grid gets the album with its cover flag, then SP_ALBUM records
                // this uuid as the default album, not deleted.
                albums = TimelineStore.getInstance(getApplicationContext()).getAlbums();
                saveAlbumPrefs(albumUuid, false);
            }

            photoGridAdapter = new PhotoGridAdapter(this, albums, new ConfirmDialogClickListener(this));
            gridView.setAdapter(photoGridAdapter);

            // A transparent selector removes the grid's default press highlight.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setVerticalFadingEdgeEnabled(false);

            gridView.setOnItemClickListener(new AlbumItemClickListener(this));
            gridView.setOnItemLongClickListener(new AlbumItemLongClickListener(this));
            View bottomAlbum = findViewById(R.id.bottom_album);
            bottomAlbum.setOnClickListener(new ExitEditClickListener(this));

            com.umeng.b.a_2.a(new UpdateCheckListener(this));
            com.umeng.b.a_2.a(getApplicationContext());
        }
    }

    /**
     * Same lookup as getMomentCaption; returns the selected commenter's avatar loaded from its
     * Uri, or null when the record has no comments list.
     */
    final Bitmap loadAvatar(int viewIndex) {
        int selectedIndex = (Integer)selectedIndexes.get(viewIndex);
        Bitmap imgBmp = null;
        List people = ((TimeRecord)moments.get(viewIndex)).comments;
        if (people != null) {
            MomentInfo moment = (MomentInfo)people.get(selectedIndex);
            Uri avatar = moment.person.avatar;
            imgBmp = MediaUtils.loadBitmapFromUri(getApplicationContext(), avatar);
        }
        return imgBmp;
    }

    void addFooter() {
        if (!footerAdded) {
            listView.addFooterView(footerView);
        }
        footerAdded = true;
    }

    /**
     * Keeps entries within viewIndex ± (scrollIndex + 2) and recycles the rest: viewIndex 10 with
     * scrollIndex 5 keeps positions 3 to 17. Entries holding null or an already recycled bitmap
     * stay in the map. Removing through the iterator avoids a ConcurrentModificationException
     * during the walk.
     */
    void recycleBitmaps(int viewIndex) {
        Log.d(TAG, "Start recycle bitmaps...");
        // keep bitmaps of the visible rows plus a margin of two
        int range = scrollIndex + 2;
        Iterator iterator = bitmapCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            int index = (Integer)entry.getKey();
            if (index >= viewIndex - range && index <= viewIndex + range) {
                continue;
            }
            Bitmap bitmap = (Bitmap)entry.getValue();
            if (bitmap != null && !bitmap.isRecycled()) {
                Log.d(TAG, "recycleImage: " + index);
                bitmap.recycle();
                iterator.remove();
            }
        }
    }

    /**
     * For each loaded record the comments list is refilled in place from the store; a null result
     * leaves that record's comments untouched. A non-null result must have at least one entry,
     * since the log line reads entry 0.
     */
    void updateMomentPeople() {
        for (int i = 0; i < moments.size(); i++) {
            TimeRecord record = (TimeRecord)moments.get(i);
            List people = TimelineStore.getInstance(getApplicationContext()).getCommentsForMoment(record.uuid);
            if (people != null) {
                if (record.comments == null) {
                    record.comments = new ArrayList();
                }
                record.comments.clear();
                record.comments.addAll(people);
                Log.d(TAG, "update: " + ((MomentInfo)people.get(0)).text);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * True only for a non-null record with a non-empty comments list.
     */
    boolean hasPeople(int viewIndex) {
        TimeRecord record = (TimeRecord)moments.get(viewIndex);
        if (record != null) {
            List people = record.comments;
            if (people != null && !people.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * When edit mode is on and no albums remain, edit mode is switched off before the adapter gets
     * the (null) list.
     */
    final void refreshAlbums() {
        albums = TimelineStore.getInstance(getApplicationContext()).getAlbums();

        if (editMode && albums == null) {
            editMode = false;
            photoGridAdapter.setEditMode(false);
        }
        photoGridAdapter.setItems(albums);
        photoGridAdapter.notifyDataSetChanged();
    }

    void showNextPerson(int viewIndex) {
        // Advances to the next person and wraps to 0 after the last. The record's comments list must
        // be non-null.
        int next = ((Integer)selectedIndexes.get(viewIndex)).intValue() + 1;
        // With three comments and index 2 shown, next is 3, which is not below 3, so it wraps to
        // 0.
        int selectedIndex = next >= ((TimeRecord)moments.get(viewIndex)).comments.size() ? 0 : next;
        selectedIndexes.put(viewIndex, selectedIndex);
        if (pendingView != null) {
            ((TextView)pendingView.findViewById(2131296384)).setText(getMomentCaption(viewIndex));
            ((TextView)pendingView.findViewById(2131296385)).setText(getCommentTime(viewIndex));
            ((ImageView)pendingView.findViewById(2131296383)).setImageBitmap(loadAvatar(viewIndex));
            pendingView = null;
        }
    }

    /**
     * Starts the comment screen for the record's uuid under request code 1003.
     */
    void openComments(int viewIndex) {
        Intent intent = new Intent();
        intent.setClass(this, FeedCommentActivity.class);
        intent.putExtra("uuid", ((TimeRecord)moments.get(viewIndex)).uuid);
        startActivityForResult(intent, 1003);
    }

    /**
     * clear() wipes every key in SP_ALBUM before the uuid and deleted flag are written, and
     * commit() writes synchronously.
     */
    private void saveAlbumPrefs(String albumUuid, boolean isDefaultDeleted) {
        SharedPreferences sp = appContext.getSharedPreferences("SP_ALBUM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("UUID", albumUuid);
        editor.putBoolean("SP_DEFAULT_ALBUM_DELETED", isDefaultDeleted);
        editor.commit();
    }

    /**
     * Read-only media counts as readable but not writable; any state other than MEDIA_MOUNTED ends
     * in exitForNoStorage. The result is kept in storageReadable and storageWritable.
     */
    final void checkStorage() {
        String sd_state = android.os.Environment.getExternalStorageState();
        boolean sd_support_rw = false;
        boolean sd_support_r = false;

        if(android.os.Environment.MEDIA_MOUNTED.equals(sd_state)) {
            sd_support_rw = true;
            sd_support_r = true;
        }
        else if(android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(sd_state)) {
            sd_support_r = true;
            sd_support_rw = false;
        }
        else {
            sd_support_rw = false;
            sd_support_r = false;
        }

        this.storageReadable = sd_support_r;
        this.storageWritable = sd_support_rw;
        if (!storageReadable || !storageWritable) {
            Log.d(TAG, "SD card unavailable, exit app.");
            exitForNoStorage();
        }
    }
    
    /**
     * Shows the toast, then starts DelayedHomeFinishThread with this activity.
     */
    private void exitForNoStorage() {
        MediaUtils.showToast(getApplicationContext(), R.string.sdcard_unavailable);
        
        Thread t = new DelayedHomeFinishThread(this);
        t.start();
    }

    /**
     * Bitmaps must be released before moments is cleared, because cache keys are list positions.
     * lastMomentTime is the timestamp of the last loaded record, or 0 when nothing is loaded.
     */
    void reloadMoments() {
        releaseBitmaps();
        moments.clear();
        List records = loadAllMoments();
        if (records != null && records.size() > 0) {
            moments.addAll(records);
            lastMomentTime = ((TimeRecord)moments.get(moments.size() - 1)).timestamp;
        }
        else {
            lastMomentTime = 0;
        }
        // The adapter is told once, after the list is rebuilt.
        adapter.notifyDataSetChanged();
    }

    /**
     * Each button's offset is measured from its window position to a point one third of the plus
     * button's size above and left of the plus button's top-left. Example: plus at (400, 700)
     * sized 90 by 90 gives (370, 670); a button at (250, 500) gets x = 120 and y = 170. Opening
     * animates from that offset to 0, closing goes back out, with the last argument running 100 to
     * 20 on open and 20 to 100 on close. Sizes are 0 before layout.
     */
    void toggleMenu(boolean open) {
        int optionWidth = plusButton.getWidth();
        int optionHeight = plusButton.getHeight();
        Log.d(TAG, "optionWidth:" + optionWidth + ":optionHeight:" + optionHeight);
        int[] plusBtnLocation = new int[2];
        plusButton.getLocationInWindow(plusBtnLocation);
        Log.d(TAG, "plusBtn:" + plusBtnLocation[0] + ":" + plusBtnLocation[1]);
        int plusBtnCenterX = plusBtnLocation[0] - (optionWidth / 3);
        int plusBtnCenterY = plusBtnLocation[1] - (optionHeight / 3);

        int[] button1Location = new int[2];
        addPhotoButton.getLocationInWindow(button1Location);
        
        int[] button2Location = new int[2];
        addMomentButton.getLocationInWindow(button2Location);
        
        int[] button3Location = new int[2];
        shareButton.getLocationInWindow(button3Location);
        
        int[] button4Location = new int[2];
        addPlaceButton.getLocationInWindow(button4Location);
        
        int[] button5Location = new int[2];
        addVideoButton.getLocationInWindow(button5Location);

        int x5 = -(button5Location[0] - plusBtnCenterX);
        int y5 = -(button5Location[1] - plusBtnCenterY);
        
        int x4 = -(button4Location[0] - plusBtnCenterX);
        int y4 = -(button4Location[1] - plusBtnCenterY);
        
        int x3 = -(button3Location[0] - plusBtnCenterX);
        int y3 = -(button3Location[1] - plusBtnCenterY);
        
        int x2 = -(button2Location[0] - plusBtnCenterX);
        int y2 = -(button2Location[1] - plusBtnCenterY);
        
        int x1 = -(button1Location[0] - plusBtnCenterX);
        int y1 = -(button1Location[1] - plusBtnCenterY);
        // menuCollapsed is passed before it is flipped, so the animations see the state the menu
        // is leaving.
        if (open) {
            overlayView.setVisibility(View.VISIBLE);
            plusButton.startAnimation(Animations.createRotateAnimation(0, -270));
            addPhotoButton.startAnimation(Animations.createTranslateAnimation(menuCollapsed, x1, 0, y1, 0, 100));
            addMomentButton.startAnimation(Animations.createTranslateAnimation(menuCollapsed, x2, 0, y2, 0, 80));
            shareButton.startAnimation(Animations.createTranslateAnimation(menuCollapsed, x3, 0, y3, 0, 60));
            addPlaceButton.startAnimation(Animations.createTranslateAnimation(menuCollapsed, x4, 0, y4, 0, 40));
            addVideoButton.startAnimation(Animations.createTranslateAnimation(menuCollapsed, x5, 0, y5, 0, 20));

            addPhotoButton.setOnClickListener(clickListener);
            addMomentButton.setOnClickListener(clickListener);
            shareButton.setOnClickListener(clickListener);
            addPlaceButton.setOnClickListener(clickListener);
            addVideoButton.setOnClickListener(clickListener);

            menuCollapsed = false;
        } 
        else {
            overlayView.setVisibility(View.INVISIBLE);
            plusButton.startAnimation(Animations.createRotateAnimation(-270, 0));
            addPhotoButton.startAnimation(Animations.createTranslateAnimation(menuCollapsed, 0, x1, 0, y1, 20));
            addMomentButton.startAnimation(Animations.createTranslateAnimation(menuCollapsed, 0, x2, 0, y2, 40));
            shareButton.startAnimation(Animations.createTranslateAnimation(menuCollapsed, 0, x3, 0, y3, 60));
            addPlaceButton.startAnimation(Animations.createTranslateAnimation(menuCollapsed, 0, x4, 0, y4, 80));
            addVideoButton.startAnimation(Animations.createTranslateAnimation(menuCollapsed, 0, x5, 0, y5, 100));

            addPhotoButton.setOnClickListener(null);
            addMomentButton.setOnClickListener(null);
            shareButton.setOnClickListener(null);
            addPlaceButton.setOnClickListener(null);
            addVideoButton.setOnClickListener(null);

            menuCollapsed = true;
        }
    }

    /**
     * Shows the badge with the count when the store has unread comments, and hides it for a null
     * or empty list.
     */
    final void refreshUnreadCount() {
        List unread = TimelineStore.getInstance(getApplicationContext()).getUnreadComments();
        if (unread != null && unread.size() > 0) {
            int unreadSize = unread.size();
            Log.d(TAG, "unread size: " + unreadSize);
            updateUnreadBadge(true, unreadSize);
        }
        else {
            updateUnreadBadge(false, 0);
        }
    }

    /**
     * While visible, the bottom bar gets paddingDp of bottom padding to make room for the badge
     * button; hiding sets padding to 0 and the button to GONE.
     */
    private void updateUnreadBadge(boolean visible, int count) {
        View btn = findViewById(R.id.new_comment_btn);
        TextView unreadCount = (TextView)findViewById(R.id.unread_count);
        if (visible) {
            int padding = MediaUtils.dpToPx(this, paddingDp);
            bottomBar.setPadding(0, 0, 0, padding);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(clickListener);
            unreadCount.setText("" + count);
        }
        else {
            bottomBar.setPadding(0, 0, 0, 0);
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * Pages backwards by the timestamp of the last record in each batch, starting from 0. The loop
     * ends only when the store returns null, so an empty list instead would make get(-1) throw.
     * Each batch must move lastTime on or the loop never ends.
     */
    final List loadAllMoments() {
        List contents = new ArrayList();
        long lastTime = 0;
        while (true) {
            List records = TimelineStore.getInstance(getApplicationContext()).getRecentMoments(lastTime);
            if (records == null) {
                break;
            }
            int recordLength = records.size();
            lastTime = ((TimeRecord)records.get(recordLength - 1)).timestamp;
            contents.addAll(records);
        }
        return contents;
    }

    /**
     * Recycles every non-null, not yet recycled bitmap and drops its entry; entries holding null
     * or recycled bitmaps remain.
     */
    final void releaseBitmaps() {
        Log.d(TAG, "releaseBitmap");
        Iterator iterator = bitmapCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            int viewIndex = (Integer)entry.getKey();
            Bitmap bitmap = (Bitmap)entry.getValue();
            if (bitmap != null && !bitmap.isRecycled()) {
                Log.d(TAG, "recycleImage: " + viewIndex);
                bitmap.recycle();
                iterator.remove();
            }
        }
    }

    /**
     * Clears the flag so a later addFooter adds the footer again.
     */
    void removeFooter() {
        footerAdded = false;
        listView.removeFooterView(footerView);
    }

    /**
     * Picks a JPEG under request 1001; onActivityResult sends it to ImageFilterActivity as
     * moment_type 2.
     */
    void selectImage() {
        Intent intent = new Intent();
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(2131165261)), 1001);
    }

    /**
     * Picks a JPEG under request 1005; onActivityResult decodes it as the new cover.
     */
    void selectCoverImage() {
        Intent intent = new Intent();
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(2131165262)), 1005);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                System.gc();
                Intent changed = new Intent();
                changed.setClass(this, ImageFilterActivity.class);
                changed.putExtra("moment_type", 1);
                // Must match the photo_tmp.jpg path that startCapture gave the camera.
                changed.putExtra("media", getExternalCacheDir().getAbsolutePath() + "/photo_tmp.jpg");
                startActivity(changed);
            }
        }
        else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                // A recorded video is sent to the share action as moment_type 3, with its path
                // resolved from the returned Uri.
                Intent share = new Intent("zalronix.intent.action.SHARE");
                share.putExtra("moment_type", 3);
                String imagePath = MediaUtils.getRealPathFromUri(getApplicationContext(), data.getData());
                share.putExtra("media", imagePath);
                startActivity(share);
            }
        }
        else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                System.gc();
                Intent filtered = new Intent();
                filtered.setClass(this, ImageFilterActivity.class);
                filtered.putExtra("moment_type", 2);
                String imagePath = MediaUtils.getRealPathFromUri(getApplicationContext(), data.getData());
                filtered.putExtra("media", imagePath);
                startActivity(filtered);
            }
        }
        else if (requestCode == 1005) {
            if (resultCode == Activity.RESULT_OK) {
                String imagePath = MediaUtils.getRealPathFromUri(getApplicationContext(), data.getData());
                // This local hides the screenWidth field and reads the display width again.
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                Bitmap cover = null;
                try {
                    cover = MediaUtils.decodeSampledBitmap(imagePath, screenWidth, Bitmap.Config.RGB_565);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // An image that does not decode leaves the cover as it was.
                if (cover == null) return;
                headerImageView.setImageBitmap(cover);
                saveCoverBitmap(cover);
            }
        }
        else if (requestCode == DataManagerActivity.REQUEST_CODE_BACKUP_DIR) {
            // Only the restored result closes the screen; other results from the backup screen are
            // ignored.
            if (resultCode == DataManagerActivity.RESULT_RESTORED) {
                finish();
            }
        }
        else if (requestCode == 1006) {
            // Any result code refreshes the album grid.
            refreshAlbums();
        }
        else if (requestCode == ResultClickListener.requestCode1014) {
            if (resultCode == Activity.RESULT_OK) {
                TimelineStore.getInstance(getApplicationContext()).deleteAlbum(selectedUuid);
                // When the deleted album is the default one stored in SP_ALBUM, the deleted flag
                // is saved so onCreate does not create it again.
                if (selectedUuid.equals(appContext.getSharedPreferences("SP_ALBUM", Context.MODE_PRIVATE).getString("UUID", null))) {
                    saveAlbumPrefs(selectedUuid, true);
                }
                refreshAlbums();
            }
        }
        else if (requestCode == ResultClickListener.requestCode1018) {
            if (resultCode == Activity.RESULT_OK) {
                com.umeng.b.a_2.a(getApplicationContext(), updateInfo);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: edit mode first, then an open sidebar, then an open
        // menu, and only then the activity.
        if (editMode) {
            editMode = false;
            photoGridAdapter.setEditMode(false);
            photoGridAdapter.notifyDataSetChanged();
        }
        else {
            if (sidebarLayout != null && sidebarLayout.isOpened()) {
                sidebarLayout.closeSidebar();
            }
            else {
                if (!menuCollapsed) {
                    // menuCollapsed is false here, so this call closes the menu.
                    toggleMenu(menuCollapsed);
                }
                else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Bitmaps are released even when setup stopped early.
        releaseBitmaps();
        // The receivers were registered only when initialized became true, so unregistering is
        // limited to that case.
        if (initialized && storageReceiver != null) {
            unregisterReceiver(storageReceiver);
        }
        if (initialized && syncReceiver != null) {
            unregisterReceiver(syncReceiver);
        }
        if (initialized) {
            // Fetches the store instance before releasing the shared store.
            TimelineStore.getInstance(getApplicationContext());
            TimelineStore.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Pairs with the onResume call on the analytics agent.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The mask view is made visible again on every resume.
        menuView.setVisibility(View.VISIBLE);
        if (initialized) {
            // The self avatar and unread badge are refreshed on every resume, but only after full
            // setup.
            Person self = TimelineStore.getInstance(appContext).getSelfPerson();
            if (self != null) {
                Bitmap selfIcon = MediaUtils.loadBitmapFromUri(appContext, self.avatar);
                if (selfIcon != null) {
                    CircularImage avatarView = (CircularImage)findViewById(R.id.avatar);
                    avatarView.setImageBitmap(selfIcon);
                }
            }
            
            refreshUnreadCount();
        }
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Stores the visible row count, which recycleBitmaps reads as scrollIndex.
        scrollIndex = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and any footer, so this fires when the last list row,
        // footer included, is visible while scrolling stops.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && canLoadMore) {
            Log.d(TAG, "retreive new moment...");
            canLoadMore = false;
            loadMoreMoments();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    /**
     * Written by checkStorage.
     */
    boolean storageReadable = false;
    boolean storageWritable = false;

    /**
     * Starts LoadMomentsTask only when the store holds more moments than are loaded: 30 stored
     * with 24 loaded starts a load, 24 with 24 does nothing.
     */
    final void loadMoreMoments() {
        TimelineStore store = TimelineStore.getInstance(appContext);
        if (store.countMoments() > moments.size()) {
            new LoadMomentsTask(this).execute();
        }
    }

    /**
     * Builds <external storage root>/zhencang/cover/photo_cover.jpg; saveCoverBitmap, copyCover
     * and onCreate all use this one path.
     */
    static String getCoverFilePath() {
        String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zhencang";
        String path = sdCardRoot;
        String cover = "cover";
        path = path + File.separator + cover;
        String cover_file = path + File.separator + "photo_cover.jpg";
        return cover_file;
    }

    /**
     * Raw list of TimeRecord items; positions in it are the keys of bitmapCache and
     * selectedIndexes.
     */
    public List moments = new ArrayList();

    /**
     * Copies the current cover file into newFile in 1 KB chunks, or writes the flower_sticker
     * drawable as a quality-100 JPEG when no cover file exists. Exceptions are printed, and the
     * output stream is closed again in finally.
     */
    void copyCover(String newFile) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(newFile);
            String oldFile = getCoverFilePath();
            File cover = new File(oldFile);
            if (cover.exists()) {
                InputStream is  = new FileInputStream(oldFile);
                byte[] buffer = new byte[1024];
                int length = -1;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                os.close();
                is.close();
            }
            else {
                Bitmap cover_image = BitmapFactory.decodeResource(getResources(), R.drawable.flower_sticker);
                cover_image.compress(Bitmap.CompressFormat.JPEG, 100, os);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One map per title id with the single key "info", which the SimpleAdapter in onCreate binds
     * to text_info.
     */
    private ArrayList<Map<String, Object>> buildMenuItems() {
        int count = menuTitleIds.length;

        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < count; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("info", getString(menuTitleIds[i]));
            list.add(map);
        }
        return list;
    }

    @Override
    public final void onSidebarOpening() {
        Log.d(TAG, "opened");
    }

    /**
     * Opening the sidebar ends album edit mode.
     */
    @Override
    public final void onSidebarOpened() {
        Log.d(TAG, "opened");
        if (editMode) {
            editMode = false;
            photoGridAdapter.setEditMode(false);
            photoGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the sidebar itself and returns true to report the request as handled.
     */
    @Override
    public final boolean onSidebarCloseRequested() {
        Log.d(TAG, "going to close sidebar");
        sidebarLayout.closeSidebar();
        return true;
    }

}
