/*
 * Shows video titles in a list and narrows them by a case-insensitive substring match typed by the
 * user. The first filter run copies the current items into allItems, and every later run searches
 * that copy. publishResults then replaces items with the matching list and tells the list view to
 * redraw. getView draws rows from items, so whatever the last filter published is what the user
 * sees. Rows whose position is set in highlightedPositions get a fixed tint.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import talnotix.full.hd.video.player.videoplayer.R;

import java.util.ArrayList;
import java.util.Locale;

import app.video.VideoData;

public class SearchAdapter extends BaseAdapter implements Filterable {

    public class SearchViewHolder {
        TextView title;
    }

    public ArrayList<VideoData> items;
    /**
     * Stays null until the first filtering, then holds the full list from that moment; changes
     * made to items afterwards are not seen by later searches.
     */
    ArrayList<VideoData> allItems;
    LayoutInflater inflater;
    private SparseBooleanArray highlightedPositions;

    public SearchAdapter(Context context, ArrayList<VideoData> items) {
        this.items = new ArrayList<>();
        // The caller's list is kept by reference, so until a filter publishes a new list, the
        // adapter and the caller share one list.
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        highlightedPositions = new SparseBooleanArray();

    }

    public ArrayList<VideoData> getItems() {
        return items;
    }

    SearchFilter filter;

    @Override
    public int getCount() {
        // items can be replaced by a filter result; if it is ever null, the NullPointerException
        // is caught so the list reads as empty.
        try {
            return items.size();
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public Filter getFilter() {
        // The filter is built once and reused, so allItems and the filter state persist across
        // searches.
        if (filter == null) {
            filter = new SearchFilter();
            notifyDataSetChanged();
        }

        return filter;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paramViewGroup) {
        SearchViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_item, null);
            holder = new SearchViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.search_title);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }
        // The background is set on every bind because recycled rows keep their previous color.
        convertView.setBackgroundColor(highlightedPositions.get(position) ? 0x9934B5E4 : Color.TRANSPARENT);
        holder.title.setText(items.get(position).title);
        return convertView;
    }

    private class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Locale locale = Locale.getDefault();
            FilterResults results = new FilterResults();
            // Keep a copy of the full list the first time a filter runs
            if (allItems == null) {
                allItems = new ArrayList<>(items);
            }
            // A null or empty query restores the whole snapshot.
            if (constraint == null || constraint.toString().length() <= 0) {
                synchronized (this) {
                    results.values = allItems;
                    results.count = allItems.size();
                }
            } else {
                ArrayList<VideoData> videoDataArrayList = new ArrayList<>();
                int j = allItems.size();
                for (int i = 0; i < j; i++) {
                    VideoData m = allItems.get(i);
                    // Both sides are lowercased with the default locale, so the query "Cat"
                    // matches the title "my cat clip".
                    if (allItems.get(i).title.toString().toLowerCase(locale).contains(constraint.toString().toLowerCase(locale)))
                        videoDataArrayList.add(m);
                }
                results.count = videoDataArrayList.size();
                results.values = videoDataArrayList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Log.e("published", "published");
            Log.i("publish result", "publish result");
            items = (ArrayList<VideoData>) results.values;
            // An empty result invalidates the list instead of only refreshing it.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }


}
