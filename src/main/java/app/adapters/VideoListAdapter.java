/*
 * Binds a list of videos to RecyclerView rows showing a thumbnail, duration, name, resolution,
 * date, size and path. How rows look depends on the stored preferences "thumbnail",
 * "file_extention" and "size", and on a per-folder title saved under each bucket name. Selections
 * are stored in selectedItems, keyed by adapter position. setSelected, toggleSelection and
 * clearSelection change that set, switch selectionMode, and then call activity.updateSelectionUi.
 * A tap outside selection mode calls activity.openPlayer with the position, the category and a
 * Bundle holding the whole list. A long press always toggles the row, so it also starts selection
 * mode.
 */
package app.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import talnotix.full.hd.video.player.videoplayer.AppContent.Activity.VideoListActivity;
import talnotix.full.hd.video.player.videoplayer.AppContent.views.CustomTextView;
import talnotix.full.hd.video.player.videoplayer.AppContent.views.roundedimageview.RoundedImageView;
import talnotix.full.hd.video.player.videoplayer.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import utils.Preferences;
import app.video.VideoData;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<VideoData> videos;
    /**
     * Not used for display; it is only passed on to openPlayer.
     */
    int category = 0;
    public boolean selectionMode = false;
    /**
     * Only selected positions are stored, because deselecting deletes the key, so size() equals
     * the number of selected rows.
     */
    private SparseBooleanArray selectedItems;

    VideoListActivity activity;

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView thumbnail;
        ImageView defaultImage;
        CustomTextView nameView;
        CustomTextView sizeView;
        CustomTextView durationView;

        CustomTextView dateView;

        private final FrameLayout mainLayout;
        private final RelativeLayout selectionBackground;
        CustomTextView resolutionView;
        CustomTextView locationView;

        public VideoViewHolder(View view) {
            super(view);
            this.durationView = (CustomTextView) view.findViewById(R.id._time);
            this.selectionBackground = (RelativeLayout) view.findViewById(R.id.selection_bg);
            this.mainLayout = (FrameLayout) view.findViewById(R.id.mainlayout);
            this.thumbnail = (RoundedImageView) view.findViewById(R.id.video_img);
            this.defaultImage = (ImageView) view.findViewById(R.id.default_img);
            this.nameView = (CustomTextView) view.findViewById(R.id.video_name);
            this.sizeView = (CustomTextView) view.findViewById(R.id.size);
            this.dateView = (CustomTextView) view.findViewById(R.id.date);
            this.locationView = (CustomTextView) view.findViewById(R.id.location);
            this.resolutionView = (CustomTextView) view.findViewById(R.id.resolution);
        }
    }

    public VideoListAdapter(VideoListActivity activity, Context context, ArrayList<VideoData> videos, int category) {
        this.context = context;
        this.videos = videos;
        this.category = category;
        this.activity = activity;
        this.selectedItems = new SparseBooleanArray();
        // Ids come from each video's path (see getItemId), so an id follows the video, not the
        // slot.
        setHasStableIds(true);
    }

    /**
     * For 3,725,000 ms: seconds 5, minutes 2, hours 1, giving "1:02:05"; for 65,000 ms: "01:05".
     * An input such as -1000 ms has hours 0 and seconds -1, so it yields an empty string.
     */
    public static String formatDuration(int milliseconds) {
        int seconds = (milliseconds / 1000) % 60;
        int minutes = (milliseconds / (1000 * 60)) % 60;
        int hours = milliseconds / (1000 * 60 * 60);
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        return ((hours > 0) ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds) : (seconds == -1) ? mFormatter.format("")
                : mFormatter.format("%02d:%02d", minutes, seconds)).toString();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * A new array replaces the old one, so an array fetched earlier through getSelectedItems keeps
     * its old contents. selectionMode is reset before the activity refreshes its selection UI.
     */
    public void clearSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        selectionMode = false;
        activity.updateSelectionUi(context);
    }

    /**
     * Selection mode turns on with any change and turns off again once no position is left
     * selected; the activity is told after the mode is settled.
     */
    public void setSelected(int position, boolean isSelected) {
        if (isSelected) {
            selectedItems.put(position, isSelected);
        } else {
            selectedItems.delete(position);
        }
        notifyDataSetChanged();
        if (!selectionMode) {
            selectionMode = true;
        }
        if (getSelectedCount() <= 0) {
            selectionMode = false;
        }
        activity.updateSelectionUi(context);

    }

    public void toggleSelection(int position) {
        // An unset position reads as false, so the first toggle selects it.
        setSelected(position, !selectedItems.get(position));
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoData> list = this.videos;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        // The id comes from the VideoData object's hashCode, so two entries with equal hash codes
        // share an id.
        return (long) this.videos.get(i).hashCode();
    }

    @Override
    public int getItemViewType(int i) {
        // The view type is the entry's mode; onCreateViewHolder inflates a row only for type 1 and
        // returns null for any other type.
        return this.videos.get(i).getMode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        String name;
        VideoData videoData = this.videos.get(i);
        VideoViewHolder vh = (VideoViewHolder) holder;
        // The file path is loaded with Glide into defaultImage only when the "thumbnail"
        // preference is 0.
        if (Preferences.getInt(this.context, "thumbnail") == 0) {
            Glide.with(this.context).load(videoData.path).into(vh.defaultImage);
        }
        vh.durationView.setVisibility(View.VISIBLE);
        try {
            // A MediaPlayer is created for every bind just to read the duration and is released at
            // once. If create returns null or throws, the exception is caught and "00:00" is
            // shown.
            MediaPlayer mp = MediaPlayer.create(this.context, Uri.parse(videos.get(i).path));
            int duration = mp.getDuration();
            mp.release();
            vh.durationView.setText(formatDuration(duration));
        } catch (Exception exception) {
            vh.durationView.setText("00:00");
        }
        // With "file_extention" set to 2 the extension is kept and only a leading character is
        // dropped; replaceFirst takes a regex, so "." matches that first character, and
        // ".clip.mp4" becomes "clip.mp4". Otherwise the text from the last dot is removed:
        // "clip.v2.mp4" becomes "clip.v2", while ".mp4" stays whole because indexOf returns 0.
        if (Preferences.getInt(this.context, "file_extention") == 2) {
            name = this.videos.get(i).title;
            if (name.startsWith(".")) {
                name = name.replaceFirst(".", "");

            }
        } else {
            name = this.videos.get(i).title;
            if (name != null && name.indexOf(".") > 0) {
                int pos = name.lastIndexOf(".");
                name = name.substring(0, pos);
            }
        }
        vh.nameView.setText(name);
        vh.resolutionView.setVisibility(View.VISIBLE);
        vh.resolutionView.setText(videos.get(i).width + "x" + videos.get(i).height);
        vh.dateView.setText(this.videos.get(i).dateAdded);
        // The "size" preference must be 5 to show the size. The stored size string is parsed as a
        // byte count.
        if (Preferences.getInt(context, "size") == 5) {
            vh.sizeView.setVisibility(View.VISIBLE);
            vh.sizeView.setText(String.valueOf(formatFileSize(Long.parseLong(videos.get(i).size))));
        } else {
            vh.sizeView.setVisibility(View.GONE);
        }
        vh.dateView.setText(this.videos.get(i).dateAdded);
        if (Preferences.getInt(this.context, "size") == 5) {
            vh.sizeView.setVisibility(View.VISIBLE);
            vh.sizeView.setText(String.valueOf(formatFileSize(Long.parseLong(videos.get(i).size))));
        } else {
            vh.sizeView.setVisibility(View.GONE);
        }
        // The video stored for this folder is shown highlighted
        if (Preferences.getString(this.context, this.videos.get(i).bucketName).equals(this.videos.get(i).title)) {
            vh.durationView.setTextColor(ContextCompat.getColor(this.context, R.color.materialBlue));
            vh.nameView.setTextColor(ContextCompat.getColor(this.context, R.color.materialBlue));
            vh.sizeView.setTextColor(ContextCompat.getColor(this.context, R.color.materialBlue));
            vh.dateView.setTextColor(ContextCompat.getColor(this.context, R.color.materialBlue));
            vh.locationView.setTextColor(ContextCompat.getColor(this.context, R.color.materialBlue));
            vh.resolutionView.setTextColor(ContextCompat.getColor(this.context, R.color.materialBlue));
        } else {
            vh.durationView.setTextColor(ContextCompat.getColor(this.context, R.color.white));
            vh.nameView.setTextColor(ContextCompat.getColor(this.context, R.color.white));
            vh.sizeView.setTextColor(ContextCompat.getColor(this.context, R.color.white));
            vh.dateView.setTextColor(ContextCompat.getColor(this.context, R.color.white));
            vh.locationView.setTextColor(ContextCompat.getColor(this.context, R.color.white));
            vh.resolutionView.setTextColor(ContextCompat.getColor(this.context, R.color.white));
        }
        vh.locationView.setText(this.videos.get(i).path);
        // The listener captures i from this bind. Outside selection mode it hands the full videos
        // list to the player under the key "Data", together with the tapped index.
        vh.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    toggleSelection(i);
                } else {
                    selectionMode = false;
                    ArrayList<VideoData> videoAllDataList = new ArrayList<>();
                    for (VideoData videoData : videos) {
                        if (videoData.path != null) {
                            videoAllDataList.add(videoData);
                        }
                    }
                    Bundle args = new Bundle();
                    args.putSerializable("Data", videos);
                    activity.openPlayer(i, category, args);
                }
            }
        });
        // SparseBooleanArray.get returns a primitive false for an unset position, so check is
        // never null and unselected rows always get a white background.
        Boolean check = selectedItems.get(i);
        if (check != null) {
            if (check) {
                vh.selectionBackground.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                vh.selectionBackground.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        // Long press goes through setSelected, so it enters selection mode even when the mode is
        // off.
        vh.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleSelection(i);
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        Log.d("TAG", "onCreateViewHolder: " + i);
        if (i != 1) {
            return null;
        }
        return new VideoViewHolder(from.inflate(R.layout.row_video_item, viewGroup, false));
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    /**
     * Each unit is tested with a strict greater-than: 1,572,864 bytes gives mb 1.5, so "1.5 MB",
     * while exactly 1024 bytes gives kb 1.0, which fails the test, so "1024.0 B". DecimalFormat
     * uses the default locale's decimal separator.
     */
    public String formatFileSize(long bytes) {
        double byteCount = (double) bytes;
        double kb = byteCount / 1024.0d;
        double mb = kb / 1024.0d;
        double gb = mb / 1024.0d;
        double tb = gb / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String result = tb > 1.0d ? decimalFormat.format(tb) + " TB" : gb > 1.0d ? decimalFormat.format(gb) + " GB" : mb > 1.0d ? decimalFormat.format(mb) + " MB" : kb > 1.0d ? decimalFormat.format(kb) + " KB" : decimalFormat.format(byteCount) + " B";
        return result;
    }


}
