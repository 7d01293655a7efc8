/*
 * Lists transition choices with an icon and a title, and highlights the one marked selected.
 * Selection goes through setSelection, which clears the previous choice stored under "position" in
 * the "person" preferences, records the new index there, marks the new item and rebinds every row
 * so the bold blue style moves with it.
 */
package app.transition;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renlatra.musicvideo.musically.R;

import java.util.ArrayList;

public class TransitionAdapter extends RecyclerView.Adapter<TransitionAdapter.TransitionViewHolder> {

    /**
     * Icons are picked by adapter position, so the item list must be no longer than these 15
     * entries and must be in the same order.
     */
    public Integer[] transitionIcons = {
        R.drawable.transition_1,
        R.drawable.transition_3,
        R.drawable.transition_4,
        R.drawable.transition_5,
        R.drawable.transition_6,
        R.drawable.transition_7,
        R.drawable.transition_8,
        R.drawable.transition_9,
        R.drawable.transition_10,
        R.drawable.transition_12,
        R.drawable.transition_13,
        R.drawable.transition_14,
        R.drawable.transition_15,
        R.drawable.transition_16,
        R.drawable.transition_17
    };

    private ArrayList<TransitionItem> items;
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public TransitionAdapter(ArrayList<TransitionItem> items,Context context) {
        this.items = items;
        prefs = context.getSharedPreferences("person", Context.MODE_PRIVATE);
        this.context = context;
        // One editor is created here and reused by every setSelection call.
        editor = prefs.edit();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TransitionViewHolder transitionViewHolder, int position) {
        transitionViewHolder.title.setText(items.get(position).getTitle());
        Glide.with(this.context).load(transitionIcons[position]).into(transitionViewHolder.icon);
        Log.e("selection", position+""+items.get(position).isSelected());
        // Every row is restyled on each bind because holders are reused across positions.
        if (items.get(position).isSelected()) {
            transitionViewHolder.title.setTypeface(transitionViewHolder.title.getTypeface(), Typeface.BOLD);
            transitionViewHolder.title.setTextColor(Color.parseColor("#303F9F"));
        } else {
            transitionViewHolder.icon.setBackgroundResource(R.color.trans);
            // A recycled row may hold the bold face, which setTypeface(face, NORMAL) would keep.
            transitionViewHolder.title.setTypeface(Typeface.create(transitionViewHolder.title.getTypeface(), Typeface.NORMAL));
            transitionViewHolder.title.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public TransitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext()).inflate(R.layout.row_recycle_view_list, parent, false);
        return new TransitionViewHolder(itemView);
    }


    /**
     * Example: with 2 stored, a tap on 5 clears item 2, stores 5 and selects item 5. With a single
     * item the stored index is neither cleared nor updated. If the new index is out of range, the
     * old item is already cleared and the new index already stored when the exception is caught
     * and printed.
     */
    public void setSelection(int position) {
        try {
            if (items.size() > 1) {
                ( this.items.get(prefs.getInt("position", 0)) ).setSelected(false);
                editor.putInt("position", position);
                // commit writes synchronously, so the index is saved before the rows are rebound.
                editor.commit();
            }
            ( this.items.get( position ) ).setSelected(true);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Finds the title and icon views once per inflated row.
     */
    public class TransitionViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;

        public TransitionViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.text);
            icon= (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
