/*
 * Shows one album's videos from the shared VideoGroups.albums list, with a toolbar title that
 * switches to a selection count while rows are selected. updateSelectionUi reads the adapter's
 * count to switch the title and the play button. openPlayer sends a single video with the caller's
 * extras. The toolbar play button sends the selected positions to VideoPlayActivity instead. Back
 * first leaves selection mode and only then closes the screen.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VideoListAdapter;
import app.video.VideoBucket;
import talnotix.full.hd.video.player.videoplayer.R;
import utils.VideoGroups;

/**
 * The videos of one album, opened from MainActivity with the album's position in VideoGroups.albums.
 */
public class VideoListActivity extends BaseActivity {
    VideoListAdapter adapter;
    VideoBucket album;
    int albumPosition;
    TextView titleView;
    ImageView playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Defaults to 0 when the extra is missing. VideoGroups.albums must already hold the
        // albums, or get throws.
        albumPosition = getIntent().getIntExtra("position", 0);
        album = VideoGroups.albums.get(albumPosition);
        // setupToolbar fills the title with the app name first; the album title replaces it right
        // after.
        setupToolbar(R.string.app_name, true);
        titleView = findViewById(R.id.tv_tital);
        titleView.setText(album.getTitle());
        playButton = findViewById(R.id.menu_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSelected();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.video_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoListAdapter(this, this, album.getVideos(), albumPosition);
        recyclerView.setAdapter(adapter);
    }

    public void openPlayer(int position, int category, Bundle args) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        // The args extras go in first, so the position, type and group put below replace any
        // same-named keys they carry.
        intent.putExtras(args);
        intent.putExtra("position", position);
        intent.putExtra("type", "folder");
        // The category travels as a String; in the folder test the album at index 1 arrives as
        // "1".
        intent.putExtra("group", String.valueOf(category));
        startActivity(intent);
    }

    public void updateSelectionUi(Context context) {
        int count = adapter.getSelectedCount();
        // Two selected rows give "2 selected"; a count of zero restores the album title and hides
        // the play button.
        titleView.setText(count > 0 ? count + " selected" : album.getTitle());
        playButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Plays the selected videos of this album, in list order.
     */
    void playSelected() {
        SparseBooleanArray selected = adapter.getSelectedItems();
        StringBuilder list = new StringBuilder();
        // SparseBooleanArray keeps keys in ascending order, so positions come out in list order
        // whatever order they were tapped: rows 0 and 2 give "0:2".
        for (int i = 0; i < selected.size(); i++) {
            list.append(i > 0 ? ":" : "").append(selected.keyAt(i));
        }
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("type", "group_file_selected");
        // The album index goes as a String under "pos", unlike the int "position", which is fixed
        // at 0.
        intent.putExtra("pos", String.valueOf(albumPosition));
        intent.putExtra("list", list.toString());
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The first back press only clears the selection; the screen closes only on a press made
        // outside selection mode.
        if (adapter.isSelectionMode()) {
            adapter.clearSelection();
            return;
        }
        super.onBackPressed();
    }
}
