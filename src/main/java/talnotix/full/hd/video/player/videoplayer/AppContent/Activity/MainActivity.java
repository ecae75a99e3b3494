/*
 * Runs the main screen of a video player: it lists the device's videos grouped by folder as
 * albums, and offers search, multi-select delete, a properties summary, resuming the last played
 * video and ad display. onCreate first queries MediaStore for the video count and total size, then
 * builds the toolbar and views. initViews calls loadVideos, which creates a VideoLoader when
 * storage access is granted or else requests it; onRequestPermissionsResult creates the loader
 * after a grant. The loader's onVideosLoaded callback refills the VideoStore and calls
 * populateAlbums, which writes the shared static VideoGroups.albums and albumAdapter that the
 * selection, delete and back-press code all read. Ads come from a native ad loaded at start, a
 * com.facebook.ads interstitial shown on back press, and a Google Mobile Ads interstitial shown
 * before settings opens.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AlbumAdapter;
import app.adapters.SearchAdapter;
import app.video.VideoBucket;
import app.video.VideoData;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import talnotix.full.hd.video.player.videoplayer.R;
import talnotix.full.hd.video.player.videoplayer.AppContent.views.ClearableAutoCompleteTextView;
import talnotix.full.hd.video.player.videoplayer.AppContent.views.CustomTextView;
import talnotix.full.hd.video.player.videoplayer.Splash.AdUnitIds;
import talnotix.full.hd.video.player.videoplayer.Splash.MyApplication;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import utils.DatabaseHelper;
import utils.MediaUtils;
import utils.Preferences;
import utils.VideoGroups;
import utils.VideoStore;

/**
 * Implements VideoLoadListener so that a VideoLoader can hand its VideoStore to onVideosLoaded.
 */
public class MainActivity extends BaseActivity implements VideoLoadListener {
    /**
     * Static, so other code can reach it. initViews sets a placeholder, and populateAlbums
     * replaces it with an adapter bound to VideoGroups.albums, which also holds the current
     * selection.
     */
    public static AlbumAdapter albumAdapter;
    /**
     * totalSizeMb is set by queryVideoPathsAndSize each time onCreate runs.
     */
    public static int totalSizeMb, videoCount;
    /**
     * Loading spinner that populateAlbums hides once the albums are built.
     */
    private ProgressBar progressBar;
    public ImageView searchIcon;
    /**
     * bottomMenu is shown while albums are selected and fabButtonLayout is shown otherwise.
     * lastPlayLayout is the tap target that resumes the last video.
     */
    LinearLayout bottomMenu, fabButtonLayout, lastPlayLayout;
    /**
     * Set from the loader in onVideosLoaded and null before that.
     */
    VideoStore videoStore;
    /**
     * Created by loadVideos or onRequestPermissionsResult, always with this activity as its
     * listener.
     */
    VideoLoader videoLoader;
    ImageView selectAllButton, deleteButton, shareButton;
    public ClearableAutoCompleteTextView searchBox;
    SearchAdapter searchAdapter;
    /**
     * Backs the search adapter, and on a search pick it is also refilled as the play list sent to
     * the player.
     */
    ArrayList<VideoData> searchVideos;
    private Toolbar toolbar;
    public CustomTextView titleView;
    /**
     * Rebuilt in populateAlbums from the store's folder keys.
     */
    ArrayList<String> folderNames = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView videoCountText, fileSizeText;
    ArrayList<VideoData> videoList;
    DatabaseHelper databaseHelper;
    InterstitialAd interstitialAd;
    /**
     * Set by the interstitial listener's onAdLoaded. onBackPressed compares it with
     * interstitialAd.
     */
    Ad loadedAd;
    /**
     * Outer layout whose visibility follows the native ad result. The ad view itself goes into
     * native_ad_container.
     */
    RelativeLayout nativeAdContainerLayout;
    String tag = "MainActivity";
    /**
     * Collects the storage permissions not yet granted and requests them with request code 1. It
     * returns without a request when both are granted or the device is below M, because
     * checkPermission adds to the list only on M and above. Both branches below end in the same
     * request call, so the outcome does not depend on which checks returned false.
     */
    private void requestStoragePermissions() {
        ArrayList<String> permissionLabels = new ArrayList<>();
        ArrayList<String> permissionsNeeded = new ArrayList<>();
        if (!checkPermission(permissionsNeeded, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            permissionLabels.add("Read Storage");
        }
        if (!checkPermission(permissionsNeeded, "android.permission.READ_EXTERNAL_STORAGE")) {
            permissionLabels.add("Phone state");
        }
        if (permissionsNeeded.size() <= 0) {
            return;
        }
        if (permissionLabels.size() > 0) {
            for (int i = 0; i < 1; i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);
                }
            }
            return;
        }
        Log.e("outsiceforloop0", "forloop");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);
        }
    }

    /**
     * The lists must exist before initViews runs, because its loadVideos path can end in
     * populateAlbums adding to searchVideos.
     */
    private void initLists() {
        this.videoList = new ArrayList<>();
        this.searchVideos = new ArrayList<>();
        initViews();
    }

    /**
     * Binds the views, configures the list and wires the resume button. It then shows the video
     * count and total size, starts loading and wires the selection buttons.
     */
    @SuppressLint("WrongConstant")
    private void initViews() {
        this.bottomMenu = (LinearLayout) findViewById(R.id.lin_bottom_menu);
        this.progressBar = (ProgressBar) findViewById(R.id.images_loader);
        this.fabButtonLayout = (LinearLayout) findViewById(R.id.lin_fab_button);
        this.lastPlayLayout = (LinearLayout) findViewById(R.id.lin_last_play);
        this.selectAllButton = (ImageView) findViewById(R.id.menu_allselect);
        this.deleteButton = (ImageView) findViewById(R.id.menu_delete);
        this.shareButton = (ImageView) findViewById(R.id.menu_share);
        this.videoCountText = (TextView) findViewById(R.id.video_size);
        this.fileSizeText = (TextView) findViewById(R.id.file_size);
        recyclerView = findViewById(R.id.album_recyclerview);
        // A GridLayoutManager with span count 1 lays the albums out in a single column, and up to
        // 20 off-screen item views are kept cached.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Resuming needs at least one album and a saved position and group in preferences.
        // Otherwise a tap does nothing beyond the toast.
        this.lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                if (VideoGroups.albums.size() <= 0) {
                    Toast.makeText(MainActivity.this.getApplicationContext(), "No any video available for playback", Toast.LENGTH_SHORT).show();
                } else if (!Preferences.getString(MainActivity.this, "LAST_POSITON1").isEmpty() && !Preferences.getString(MainActivity.this, "LAST_GROUP_POSITON1").isEmpty()) {
                    Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                    intent.putExtra("position", Integer.valueOf(Preferences.getString(MainActivity.this, "LAST_POSITON1")));
                    intent.putExtra("group", Preferences.getString(MainActivity.this, "LAST_GROUP_POSITON1"));
                    intent.putExtra("type", "lastplay");
                    intent.putExtra("loadad",true);
                    startActivityForResult(intent, 200);
                }
            }
        });
        // Gives the static adapter an object before any videos load, so onBackPressed and the
        // selection code have something to call.
        albumAdapter = new AlbumAdapter(this);
        // The count comes from a fresh MediaStore query. totalSizeMb was filled earlier by the
        // queryVideoPathsAndSize call in onCreate.
        this.videoCount = queryVideoPaths(this).length;
        this.videoCountText.setText(this.videoCount + " Video");
        this.fileSizeText.setText(String.valueOf(this.totalSizeMb) + " MB");
        // The selection buttons read albumAdapter only when clicked, so wiring them after loading
        // starts is enough.
        loadVideos();
        setupSelectionButtons();
    }

    /**
     * Returns false only on M and above when the permission is missing and the system says no
     * rationale is due, as on a first request. A missing permission with a rationale due returns
     * true. Each missing permission is appended to list either way. Below M nothing is added and
     * the result is true.
     */
    private boolean checkPermission(List<String> list, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            list.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns each element that occurs more than once, judged by VideoData's equals and hashCode,
     * and includes it once. For [a, b, a, a] the result is {a}, and an empty list gives an empty
     * set.
     */
    public static Set<VideoData> findDuplicates(List<VideoData> list) {
        Set<VideoData> duplicates = new HashSet<>();
        Set<VideoData> seen = new HashSet<>();
        for (VideoData videoData : list) {
            if (!seen.add(videoData)) {
                duplicates.add(videoData);
            }
        }
        return duplicates;
    }

    /**
     * Reads the _data path column of every row in the external video collection. A null cursor
     * gives an empty array; otherwise the cursor is closed after reading.
     */
    private String[] queryVideoPaths(Context context) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor query = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        ArrayList<String> paths = new ArrayList<>();
        if (query != null) {
            while (query.moveToNext()) {
                paths.add(query.getString(0));
            }
            query.close();
        }
        return paths.toArray(new String[paths.size()]);
    }

    // Also sets totalSizeMb to the size of all videos together, in whole MB.
    private String[] queryVideoPathsAndSize(Context context) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor query = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        ArrayList<String> paths = new ArrayList<>();
        // With a null cursor totalSizeMb keeps its earlier value, because the sum is computed only
        // inside this branch.
        if (query != null) {
            while (query.moveToNext()) {
                paths.add(query.getString(0));
            }
            // The bytes of all files are summed first and the total truncated to whole MB, so two
            // 786,432-byte files give 1. A missing file has length 0 and adds nothing.
            long totalBytes = 0;
            for (int i = 0; i < paths.size(); i++) {
                totalBytes += new File(paths.get(i)).length();
            }
            totalSizeMb = (int) (totalBytes / 1048576L * 10L / 10L);
            query.close();
        }
        return paths.toArray(new String[paths.size()]);
    }

    /**
     * Formats a byte count with binary units from B to TB and at most one decimal place.
     */
    public static String formatSize(long bytes) {
        // Zero and negative sizes return "0" with no unit, which also keeps log10 away from zero
        // and negative input.
        if (bytes <= 0) {
            return "0";
        }
        // The unit index is floor(log1024(bytes)), so 1023 gives 0 (B) and 1024 gives 1 (KB).
        int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024.0d));
        // With this pattern 1536 bytes gives index 1, 1536 / 1024 = 1.5 and "1.5 KB". 1,000,000
        // bytes gives index 1, 976.5625 and "976.6 KB".
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        double pow = Math.pow(1024.0d, unitIndex);
        return decimalFormat.format(bytes / pow) + " " + new String[]{"B", "KB", "MB", "GB", "TB"}[unitIndex];
    }

    /**
     * Explains why write-settings access is needed, in a dialog that back and outside taps cannot
     * dismiss. OK opens the system write-settings screen for this package.
     */
    private void showSettingsPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Important!");
        builder.setCancelable(false);
        builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + MainActivity.this.getPackageName()));
                intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
                MainActivity.this.startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Binds the custom toolbar title, the search icon and the search box, and wires how search
     * opens and closes. The box starts hidden, and showBack decides whether the home-as-up arrow
     * is shown at first.
     */
    @Override
    public void setupToolbar(int titleRes, boolean showBack) {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.titleView = (CustomTextView) this.toolbar.findViewById(R.id.tv_tital);
        this.titleView.setText(getResources().getString(titleRes));
        setSupportActionBar(this.toolbar);
        this.toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_menu));
        this.searchIcon = (ImageView) this.toolbar.findViewById(R.id.search_icon);
        this.searchBox = (ClearableAutoCompleteTextView) this.toolbar.findViewById(R.id.search_box);
        this.searchBox.setVisibility(View.GONE);
        // Clearing only empties the text and leaves the box open.
        this.searchBox.setOnClearListener(new ClearableAutoCompleteTextView.OnClearListener() {
            public void onClear() {
                MainActivity.this.searchBox.setText("");
            }
        });
        // The navigation arrow closes search.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.toggleSearch(true);
            }
        });
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBar actionBar = getSupportActionBar();
        if (showBack) {
            actionBar.setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            actionBar.setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        this.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.toggleSearch(false);
            }
        });
        // A long press closes search. Returning false leaves the event unconsumed.
        this.searchBox.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                MainActivity.this.toggleSearch(true);
                return false;
            }
        });
        // Plays the picked suggestion. The list sent to the player starts with the tapped item,
        // followed by each item that appears more than once among the adapter's items, so a pick
        // with no repeats sends a one-item list. The adapter position goes as pos and the type is
        // file.
        this.searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                Log.e("positionofsearch", String.valueOf(MainActivity.this.videoList));
                MainActivity.this.searchAdapter.getFilter();
                VideoData videoData = MainActivity.this.searchAdapter.items.get(i);
                MainActivity.this.searchVideos.clear();
                MainActivity.this.searchVideos.add(videoData);
                MainActivity mainActivity = MainActivity.this;
                mainActivity.searchVideos.addAll(MainActivity.findDuplicates(mainActivity.searchAdapter.getItems()));
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.putExtra("pos", i);
                intent.putExtra("data", MainActivity.this.searchVideos);
                intent.putExtra("type", "file");
                MainActivity.this.startActivityForResult(intent, 200);
                // The flag is set after the player starts. The search UI is then closed by hand,
                // like toggleSearch(true) but without the action bar changes.
                VideoGroups.playedFromSearch = true;
                MainActivity.this.searchBox.setVisibility(View.GONE);
                MainActivity.this.searchIcon.setVisibility(View.VISIBLE);
                MainActivity.this.titleView.setVisibility(View.VISIBLE);
                ((InputMethodManager) MainActivity.this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MainActivity.this.searchBox.getWindowToken(), 0);
                MainActivity.this.searchBox.setText("");
            }
        });
    }

    /**
     * While anything is selected, the bottom menu is shown and the FAB layout is hidden. The title
     * then shows the selected count instead of the app name.
     */
    public void updateSelectionUi(Context context) {
        LinearLayout fabLayout;
        int fabVisibility;
        if (albumAdapter.getSelectedCount() > 0) {
            this.bottomMenu.setVisibility(View.VISIBLE);
            fabLayout = this.fabButtonLayout;
            fabVisibility = View.GONE;
        } else {
            this.bottomMenu.setVisibility(View.GONE);
            fabLayout = this.fabButtonLayout;
            fabVisibility = View.VISIBLE;
        }
        fabLayout.setVisibility(fabVisibility);
        // Reads the visibility set just above, so three selected albums give "3 selected" and none
        // restores the app name.
        this.titleView.setText(this.bottomMenu.getVisibility() == View.VISIBLE ? String.valueOf(albumAdapter.getSelectedCount()) + " selected" : getResources().getString(R.string.app_name));
    }

    /**
     * Deletes matching rows from the external MediaStore files table by their _data path. The
     * canonical path is tried first because it resolves links and dot segments. If it matches no
     * rows and the absolute path differs, the absolute path is tried too. When getCanonicalPath
     * throws, both paths are equal and the retry is skipped. Rows are removed through the content
     * resolver; File.delete is not called.
     */
    public void deleteFromMediaStore(File file) {
        String path;
        ContentResolver contentResolver = MyApplication.getInstance().getApplicationContext().getContentResolver();
        try {
            path = file.getCanonicalPath();
        } catch (Exception unused) {
            path = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        if (contentResolver.delete(contentUri, "_data=?", new String[]{path}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(path)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Wraps the path in a File for deleteFromMediaStore.
     */
    public void deleteVideoFile(String str) {
        deleteFromMediaStore(new File(str));
    }

    /**
     * Builds one VideoBucket per folder key in the store's folders. It then replaces
     * VideoGroups.albums and installs a new adapter and search adapter. Every group must hold at
     * least one video, because id, sort key and name come from its first entry.
     */
    public void populateAlbums() {
        this.folderNames = new ArrayList<>();
        // Both loops walk the same map with no change in between, so the key order here matches
        // the bucket order built below.
        this.folderNames.addAll(this.videoStore.getFolders().keySet());
        HashMap hashMap = new HashMap();
        HashMap<String, List<VideoData>> groupedVideos = this.videoStore.getFolders();
        ArrayList<VideoBucket> arrayList = new ArrayList<>();
        for (String next : groupedVideos.keySet()) {
            List<VideoData> list = groupedVideos.get(next);
            ArrayList<VideoData> videos = new ArrayList<>();
            videos.addAll(list);
            VideoBucket videoBucket = new VideoBucket();
            videoBucket.setTitle(next);
            videoBucket.setVideos(videos);
            videoBucket.setId(list.get(0).bucketId);
            videoBucket.setSortKey(list.get(0).bucketId);
            // The thumbnail field gets the video count as text, for example "12" for a folder of
            // 12 videos.
            videoBucket.setThumbnail(String.valueOf(list.size()));
            videoBucket.setName(list.get(0).bucketName);
            arrayList.add(videoBucket);
        }
        // A new list object replaces VideoGroups.albums, so code still holding the old list does
        // not see later changes.
        VideoGroups.albums = new ArrayList<>();
        VideoGroups.albums.clear();
        VideoGroups.albums.addAll(arrayList);
        this.progressBar.setVisibility(View.GONE);
        // The new adapter is bound before updateSelectionUi reads its selection count.
        albumAdapter = new AlbumAdapter(this, this, VideoGroups.albums);
        recyclerView.setAdapter(albumAdapter);
        updateSelectionUi(getApplicationContext());
        albumAdapter.refresh();
        this.videoList = new ArrayList<>();
        // Appends every store video to searchVideos, which the new SearchAdapter then wraps as its
        // data.
        this.searchVideos.addAll(this.videoStore.getVideos());
        this.searchAdapter = new SearchAdapter(getApplicationContext(), this.searchVideos);
        this.searchBox.setAdapter(this.searchAdapter);
    }

    /**
     * Returns true when a loader was created with this activity as listener, and false when
     * storage permissions had to be requested. Below M no runtime check is made. On M and above
     * both read and write storage must be granted; otherwise onRequestPermissionsResult creates
     * the loader after a grant.
     */
    public boolean loadVideos() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.videoLoader = new VideoLoader(this, 3);
        } else if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermissions();
            return false;
        } else {
            this.videoLoader = new VideoLoader(this, 3);
        }
        this.videoLoader.setListener(this);
        return true;
    }

    /**
     * Shows a progress HUD and requests an interstitial. The intent is started only from the
     * onAdClosed and onAdFailedToLoad overrides below; nothing else starts it.
     */
    public void showAdThenStart(final Intent intent, final Context context) {
        // The HUD is fixed at 90 of 100 as a busy indicator. It is dismissed when the ad loads or
        // fails.
        final KProgressHUD kProgressHUD = KProgressHUD.create(context);
        kProgressHUD.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);
        kProgressHUD.setLabel("Ad Loading...");
        kProgressHUD.setMaxProgress(100);
        kProgressHUD.show();
        kProgressHUD.setProgress(90);
        final com.google.android.gms.ads.InterstitialAd adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(AdUnitIds.admobInterstitialId);
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
        adMobInterstitial.setAdListener(new AdListener() {
            // Only the ad is shown here and the HUD dismissed; the intent waits for onAdClosed.
            public void onAdLoaded() {
                adMobInterstitial.show();
                kProgressHUD.dismiss();
                Log.e("admob AdLoaded", ":-");
            }

            public void onAdClosed() {
                MainActivity.this.startActivity(intent);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                kProgressHUD.dismiss();
                Log.e("admob Fail to load", ":-" + i);
                MainActivity.this.startActivity(intent);
            }

            public void onAdClicked() {
            }
        });
    }
    /**
     * Works like showAdThenStart but launches with startActivityForResult and requestCode, so the
     * result comes back to onActivityResult. The settings menu item passes 100.
     */
    public void showAdThenStartForResult(final Intent intent, final Context context, final int requestCode) {
        final KProgressHUD kProgressHUD = KProgressHUD.create(context);
        kProgressHUD.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);
        kProgressHUD.setLabel("Ad Loading...");
        kProgressHUD.setMaxProgress(100);
        kProgressHUD.show();
        kProgressHUD.setProgress(90);
        final com.google.android.gms.ads.InterstitialAd adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(AdUnitIds.admobInterstitialId);
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
        adMobInterstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                adMobInterstitial.show();
                kProgressHUD.dismiss();
                Log.e("admob AdLoaded", ":-");
            }

            public void onAdClosed() {
                MainActivity.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                kProgressHUD.dismiss();
                Log.e("admob Fail to load", ":-" + i);
                MainActivity.this.startActivityForResult(intent, requestCode);
            }

            public void onAdClicked() {
            }
        });
    }


    /**
     * Wires the three bottom-menu buttons, which all act on albumAdapter's selection and on
     * VideoGroups.albums.
     */
    public void setupSelectionButtons() {
        this.selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while every album is selected clears the selection. Otherwise each album
                // index is selected in turn.
                if (MainActivity.albumAdapter.getSelectedCount() == VideoGroups.albums.size()) {
                    MainActivity.albumAdapter.clearSelection();
                    return;
                }
                for (int i = 0; i < VideoGroups.albums.size(); i++) {
                    MainActivity.albumAdapter.setSelected(i, true);
                    // The menu and title are refreshed after each setSelected, so after the loop
                    // the title shows the final count, for example "5 selected" for five albums.
                    boolean hasSelection = MainActivity.albumAdapter.getSelectedCount() > 0;
                    if (hasSelection && MainActivity.this.bottomMenu.getVisibility() == View.GONE) {
                        MainActivity.this.bottomMenu.setVisibility(View.VISIBLE);
                    } else if (!hasSelection && MainActivity.this.bottomMenu.getVisibility() == View.VISIBLE) {
                        MainActivity.this.bottomMenu.setVisibility(View.GONE);
                    }
                    if (MainActivity.this.bottomMenu.getVisibility() == View.VISIBLE) {
                        MainActivity.this.titleView.setText(String.valueOf(MainActivity.albumAdapter.getSelectedCount()) + " selected");
                    }
                }
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(" Delete ");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Positions come from the adapter's SparseBooleanArray, and only entries
                        // whose value is true are copied into positions.
                        SparseBooleanArray selected = MainActivity.albumAdapter.getSelectedItems();
                        int size = selected.size();
                        int[] positions = new int[size];
                        StringBuilder keyBuilder = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                positions[i] = selected.keyAt(i);
                                keyBuilder.append(selected.keyAt(i));
                                keyBuilder.append(":");
                            }
                        }
                        // A snapshot of the albums, so positions keep pointing at the same buckets
                        // while VideoGroups.albums shrinks.
                        ArrayList arrayList = new ArrayList();
                        arrayList.addAll(VideoGroups.albums);
                        for (int i = 0; i < size; i++) {
                            int videoIndex = 0;
                            while (videoIndex < ((VideoBucket) arrayList.get(positions[i])).getVideos().size()) {
                                try {
                                    // Each video of the bucket is handled on its own. A missing
                                    // path shows a toast and any exception is logged, so one bad
                                    // file does not stop the rest.
                                    File file = new File(((VideoData) ((VideoBucket) arrayList.get(positions[i])).getVideos().get(videoIndex)).path);
                                    if (!file.exists() || !file.isFile()) {
                                        Toast.makeText(MainActivity.this.getApplicationContext(), "not exits ", Toast.LENGTH_SHORT).show();
                                    } else {
                                        MainActivity.this.deleteVideoFile(file.getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    Log.e("TAG", "onClick: errror " + e);
                                }
                                videoIndex++;
                            }
                            // Remove by object so earlier removals do not shift the remaining positions
                            VideoGroups.albums.remove(arrayList.get(positions[i]));
                        }
                        // The adapter gets the reduced list, and the bottom menu is hidden
                        // directly rather than through updateSelectionUi.
                        MainActivity.albumAdapter.updateAlbums(VideoGroups.albums);
                        MainActivity.this.bottomMenu.setVisibility(View.GONE);
                        if (VideoGroups.albums.size() > 0) {
                            MainActivity.albumAdapter.clearSelection();
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.create().show();
            }
        });
        // Shows a properties dialog with the number of videos and their summed size across the
        // selected albums, then clears the selection.
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparseBooleanArray selected = MainActivity.albumAdapter.getSelectedItems();
                int size = selected.size();
                int[] positions = new int[size];
                ArrayList arrayList = new ArrayList();
                StringBuilder keyBuilder = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        positions[i] = selected.keyAt(i);
                        keyBuilder.append(selected.keyAt(i));
                        keyBuilder.append(":");
                        arrayList.add(VideoGroups.albums.get(i));
                    }
                }
                long totalBytes = 0;
                int totalVideos = 0;
                for (int i = 0; i < size; i++) {
                    for (int k = 0; k < VideoGroups.albums.get(positions[i]).getVideos().size(); k++) {
                        // Each VideoData size is stored as text and must parse as a long byte
                        // count. The total goes through formatSize, so 1,536 bytes shows "1.5 KB".
                        totalBytes += Long.parseLong(((VideoData) VideoGroups.albums.get(positions[i]).getVideos().get(k)).size);
                    }
                    totalVideos += VideoGroups.albums.get(positions[i]).getVideos().size();
                }
                MaterialDialog.Builder builder = new MaterialDialog.Builder(MainActivity.this);
                builder.title("Properties");
                builder.customView(R.layout.multiselectitem_detail_dialog, true);
                builder.positiveText("Ok");
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    }
                });
                // The dialog is built first so its custom view fields can be filled before it is
                // shown.
                MaterialDialog dialog = builder.build();
                dialog.getActionButton(DialogAction.POSITIVE);
                TextView countView = dialog.findViewById(R.id.contain_name);
                TextView sizeView = dialog.findViewById(R.id.totalsize_name);
                countView.setText(String.valueOf(totalVideos) + " videos");
                sizeView.setText(MainActivity.formatSize(totalBytes));
                dialog.show();
                // The selection is cleared right after show, and updateSelectionUi then hides the
                // menu and restores the title.
                MainActivity.albumAdapter.clearSelection();
                MainActivity.this.updateSelectionUi(MainActivity.this.getApplicationContext());
            }
        });
    }

    /**
     * Requests one Google unified native ad and, on success, binds it into an inflated ad view
     * that becomes the only child of linearLayout. A load failure hides the outer container
     * layout. The video options are the builder defaults.
     */
    public void loadNativeAd(final LinearLayout linearLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(this, AdUnitIds.admobNativeId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                try {
                    MainActivity.this.nativeAdContainerLayout.setVisibility(View.VISIBLE);
                    UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) MainActivity.this.getLayoutInflater().inflate(R.layout.abc_admob_small, null);
                    VideoController videoController = nativeAd.getVideoController();
                    videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });
                    MediaView mediaView = (MediaView)  unifiedNativeAdView.findViewById(R.id.ad_media);
                    ImageView imageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);
                    // Video ads use the media view and hide the image. Otherwise the first image
                    // is shown and the media view is hidden.
                    if (videoController.hasVideoContent()) {
                        unifiedNativeAdView.setMediaView(mediaView);
                        imageView.setVisibility(View.GONE);
                    } else {
                        unifiedNativeAdView.setImageView(imageView);
                        mediaView.setVisibility(View.GONE);
                        imageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
                    }
                    unifiedNativeAdView.setHeadlineView( unifiedNativeAdView.findViewById(R.id.ad_headline));
                    unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
                    unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
                    unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
                    unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
                    unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
                    unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
                    unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
                    ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                    ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
                    ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                    // A missing icon collapses its view.
                    if (nativeAd.getIcon() == null) {
                        unifiedNativeAdView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                        unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
                    }
                    // Optional fields use INVISIBLE, not GONE, so they keep their space in the
                    // layout. The icon is the only field that collapses with GONE.
                    if (nativeAd.getPrice() == null) {
                        unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
                    }
                    if (nativeAd.getStore() == null) {
                        unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
                    }
                    if (nativeAd.getStarRating() == null) {
                        unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                        unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    if (nativeAd.getAdvertiser() == null) {
                        unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView)  unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                        unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                    // setNativeAd comes after every asset view is registered and filled, so all
                    // assets are bound when the ad is attached.
                    unifiedNativeAdView.setNativeAd(nativeAd);
                    linearLayout.removeAllViews();
                    linearLayout.addView(unifiedNativeAdView);
                } catch (Exception e) {
                    // Any binding exception is caught and printed here rather than passed back to
                    // the ad library.
                    e.printStackTrace();
                }
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(optionsBuilder.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("Dk's", "native closed : ");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Only failure changes visibility here. Success sets VISIBLE in the loaded
                // callback above.
                MainActivity.this.nativeAdContainerLayout.setVisibility(View.GONE);
                Log.e("Dk's", "Failed to load native: " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("Dk's", "native click : ");
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * close true hides the box, clears its text, restores the title and search icon, and hides
     * both the keyboard and the home arrow. close false does the reverse and asks for the
     * keyboard.
     */
    protected void toggleSearch(boolean close) {
        if (close) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.searchBox.setText("");
            this.titleView.setVisibility(View.VISIBLE);
            this.searchBox.setVisibility(View.GONE);
            this.searchIcon.setVisibility(View.VISIBLE);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchBox.getWindowToken(), 0);
        } else {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.searchIcon.setVisibility(View.GONE);
            this.searchBox.setVisibility(View.VISIBLE);
            // Focus must move to the box before showSoftInput, which works on the focused view.
            this.searchBox.requestFocus();
            this.titleView.setVisibility(View.GONE);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.searchBox, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Refills the store's folders and flat video list in place from its full
     * collections, sorts the folders, and rebuilds the album list.
     */
    @Override
    public void onVideosLoaded(VideoStore store) {
        this.videoStore = store;
        // getFolders and getVideos must not return null, because putAll and addAll below run
        // either way.
        if (this.videoStore.getFolders() != null) {
            this.videoStore.getFolders().clear();
        }
        this.videoStore.getFolders().putAll(this.videoStore.getAllFolders());
        if (this.videoStore.getVideos() != null) {
            this.videoStore.getVideos().clear();
        }
        this.videoStore.getVideos().addAll(this.videoStore.getAllVideos());
        // Sorting reads the folders, so it has to follow the refill above.
        this.videoStore.setSortedFolders(MediaUtils.sortFolders(this.videoStore.getFolders()));
        populateAlbums();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only delegates to super. Request codes 100 and 200, used by this activity, get no extra
        // handling here.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only after onAdLoaded has stored this same object in loadedAd.
        // Before that loadedAd is null and the check fails.
        Ad ad = this.loadedAd;
        InterstitialAd interstitialAd = this.interstitialAd;
        if (ad == interstitialAd) {
            interstitialAd.show();
        }
        // In selection mode back never leaves the activity. It clears the selection when albums
        // exist and otherwise just returns.
        if (albumAdapter.isSelectionMode()) {
            if (VideoGroups.albums.size() > 0) {
                albumAdapter.clearSelection();
                return;
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // The returned paths are not kept. The next call repeats the query and also sets
        // totalSizeMb, which initViews reads later.
        queryVideoPaths(this);
        queryVideoPathsAndSize(this);
        // The container layout is bound before loadNativeAd, whose callbacks change its
        // visibility.
        nativeAdContainerLayout = findViewById(R.id.native_ad_container_layout);
        loadNativeAd(findViewById(R.id.native_ad_container));
        this.databaseHelper = new DatabaseHelper(getApplicationContext());
        this.databaseHelper.open();
        // Toolbar setup comes before initLists because initViews ends in loadVideos, and
        // populateAlbums uses searchBox and titleView.
        setupToolbar(R.string.app_name, false);
        initLists();
        // The interstitial listener stores the loaded ad in loadedAd so that onBackPressed can
        // show it.
        interstitialAd = new InterstitialAd(this, AdUnitIds.facebookInterstitialId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(tag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(tag, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(tag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(tag, "Interstitial ad is loaded and ready to be displayed!");
                loadedAd = ad;
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(tag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(tag, "Interstitial ad impression logged!");
            }
        };

        // The listener is attached through the load config when loading starts.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from stacking duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_album_list_settings, menu);
        menu.setGroupVisible(R.id.my_move, true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The home arrow closes search and hides itself again. Settings opens SettingActivity
        // after an interstitial, with request code 100. Every item also falls through to super.
        if (itemId != android.R.id.home) {
            if (itemId == R.id.settings) {
                showAdThenStartForResult(new Intent(getApplicationContext(), SettingActivity.class), this, 100);
            }
        } else {
            toggleSearch(true);
            this.searchBox.clearComposingText();
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only the first result is checked. A grant creates the loader. An empty result array, as
     * from a cancelled request, skips it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        if (permissions.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.videoLoader = new VideoLoader(this, 3);
            this.videoLoader.setListener(this);
        }
        // Runs after every permission result, granted or not. On M and above it asks for
        // write-settings access whenever the app cannot yet write system settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            showSettingsPermissionDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
