/*
 * Feeds AudioItem rows to a list view and reuses inflated rows through a ViewHolder kept in each
 * row's tag. Each bind sets the row's shade and the item's name. It also attaches fresh listeners
 * to the row and to its button, and both listeners hand the item back to the host activity and
 * finish it.
 */
package com.renlatra.supportedaudio.audiolist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatra.musicvideo.musically.R;
import com.renlatra.supportedaudio.model.AudioItem;

import java.util.ArrayList;

public final class AudioListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<AudioItem> items;

    public AudioListAdapter(Context context, ArrayList<AudioItem> list) {
        this.context = context;
        // Copies the caller's entries into a new list, so later changes to the list passed in do
        // not reach the adapter.
        this.items = new ArrayList<>();
        this.items.addAll(list);
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AudioListAdapter getItem(int position) {
        items.get(position);
        return null;
    }

    @Override
    public long getItemId(int itemPosition) {
        return itemPosition;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflation and the three lookups happen only for a new row. A recycled row gets its
            // views from the holder stored in its tag.
            row = inflater.inflate(R.layout.row_audio_list, null);
            holder.title = (TextView) row.findViewById(R.id.tvDisplayName);
            holder.row = (LinearLayout) row.findViewById(R.id.rlGridCell);
            holder.downloadButton = (ImageButton) row.findViewById(R.id.ivBtnDownload);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Even positions get the darker shade and odd ones the lighter, so rows 0 and 2 match and
        // row 1 differs.
        if (position % 2 == 0)
            holder.row.setBackgroundColor(Color.parseColor("#eae8e8"));
        else
            holder.row.setBackgroundColor(Color.parseColor("#f1f0f0"));


        holder.title.setText(items.get(position).audioName());
        // Listeners are replaced on every bind because a recycled row may now show a different
        // position.
        holder.row.setOnClickListener(new AudioSelectListener(this, position));
        holder.downloadButton.setOnClickListener(new AudioButtonSelectListener(this, position));
        return row;
    }

    public class ViewHolder {
        TextView title;
        LinearLayout row;
        ImageButton downloadButton;
    }
}
