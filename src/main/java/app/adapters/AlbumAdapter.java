/*
 * Binds each VideoBucket of its list to a row showing title, video count, the first video's image
 * and a selection background, and routes taps either to selection or to opening the album.
 * Selection state is a position-keyed SparseBooleanArray. Every change goes through setSelected or
 * clearSelection, which rebind all rows, recompute selectionMode and call
 * MainActivity.updateSelectionUi so the screen can follow. Outside selection mode a tap builds an
 * intent for VideoListActivity carrying the row position and hands it to the activity's
 * showAdThenStart.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.video.VideoBucket;
import talnotix.full.hd.video.player.videoplayer.AppContent.Activity.MainActivity;
import talnotix.full.hd.video.player.videoplayer.AppContent.Activity.VideoListActivity;
import talnotix.full.hd.video.player.videoplayer.AppContent.views.CustomTextView;
import talnotix.full.hd.video.player.videoplayer.R;

/**
 * Adapter for the album rows of MainActivity. Selection works as in VideoListAdapter: by position,
 * started by a long press, toggled by a tap while selecting.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private final MainActivity activity;
    private final Context context;
    private ArrayList<VideoBucket> albums;
    /**
     * Public and writable, but setSelected and clearSelection recompute it after each change: true
     * exactly when at least one position is selected.
     */
    public boolean selectionMode = false;
    /**
     * Keys are adapter positions. Deselecting deletes the key rather than storing false, so size()
     * is the number of selected rows.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        FrameLayout mainLayout;
        RelativeLayout selectionBackground;
        ImageView albumImage;
        CustomTextView nameView;
        CustomTextView countView;

        public AlbumViewHolder(View view) {
            super(view);
            this.mainLayout = view.findViewById(R.id.mainlayout);
            this.selectionBackground = view.findViewById(R.id.selection_bg);
            this.albumImage = view.findViewById(R.id.album_img);
            this.nameView = view.findViewById(R.id.album_name);
            this.countView = view.findViewById(R.id.album_count);
        }
    }

    public AlbumAdapter(MainActivity activity) {
        // Starts with an empty list and uses the activity as its Context; updateAlbums supplies
        // the data later.
        this(activity, activity, new ArrayList<>());
    }

    public AlbumAdapter(MainActivity activity, Context context, ArrayList<VideoBucket> albums) {
        this.activity = activity;
        this.context = context;
        this.albums = albums;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public void setSelected(int position, boolean isSelected) {
        if (isSelected) {
            selectedItems.put(position, true);
        } else {
            selectedItems.delete(position);
        }
        notifyDataSetChanged();
        // Deselecting the last position (count 1 to 0) turns selection mode off, so the next tap
        // opens an album again.
        selectionMode = getSelectedCount() > 0;
        activity.updateSelectionUi(context);
    }

    public void clearSelection() {
        // A new array is made instead of clearing, so a SparseBooleanArray obtained earlier from
        // getSelectedItems keeps its old entries.
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        selectionMode = false;
        activity.updateSelectionUi(context);
    }

    /**
     * Selection keys are left untouched, so selected positions now refer to whatever albums sit at
     * them in the new list.
     */
    public void updateAlbums(ArrayList<VideoBucket> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AlbumViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_album_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int i) {
        VideoBucket album = albums.get(i);
        holder.nameView.setText(album.getTitle());
        // populateAlbums stores the number of videos in the thumbnail field.
        holder.countView.setText(album.thumbnail + " Videos");
        // Each album needs at least one video here: the row image is the first video's file,
        // loaded by Glide from its path.
        Glide.with(context).load(album.getVideos().get(0).path).into(holder.albumImage);
        // Both branches set a background because holders are recycled; a reused row would
        // otherwise keep the previous row's highlight.
        if (selectedItems.get(i)) {
            holder.selectionBackground.setBackgroundResource(R.drawable.bg_video_selected);
        } else {
            holder.selectionBackground.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    // While selecting, a tap flips this row; removing the last selection switches
                    // selectionMode off inside setSelected.
                    setSelected(i, !selectedItems.get(i));
                } else {
                    Intent intent = new Intent(context, VideoListActivity.class);
                    // VideoListActivity reads this as an index into VideoGroups.albums, so this
                    // adapter's order has to match that list for the right album to open.
                    intent.putExtra("position", i);
                    activity.showAdThenStart(intent, context);
                }
            }
        });
        holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press toggles in either mode and returns true, consuming the gesture so
                // the click listener does not fire as well.
                setSelected(i, !selectedItems.get(i));
                return true;
            }
        });
    }
}
