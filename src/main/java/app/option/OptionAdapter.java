/*
 * Shows a list of Selectable entries as rows of one text view each, drawing each entry whose own
 * flag is set in bold blue and the rest in plain black. The index of the last chosen entry is kept
 * so setSelection can clear that entry's flag, set the new one and redraw every row.
 */
package app.option;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlatra.musicvideo.musically.R;

import java.util.List;

/**
 * The movie maker's animation theme and studio frame lists: one titled row an entry, the
 * selected one in bold blue as in the transition list.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
    private final List<? extends Selectable> items;
    /**
     * Starts at entry 0, so the first setSelection clears entry 0's flag whatever entry was
     * flagged before it.
     */
    private int selected = 0;

    public OptionAdapter(List<? extends Selectable> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycle_view_list, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
        // The look comes from each item's own flag, not from the selected index.
        boolean isSelected = items.get(position).isSelected();
        // Passing the current typeface keeps the font family and changes only the style.
        holder.title.setTypeface(holder.title.getTypeface(), isSelected ? Typeface.BOLD : Typeface.NORMAL);
        holder.title.setTextColor(Color.parseColor(isSelected ? "#303F9F" : "#000000"));
    }

    /**
     * Clears the previous selection and marks the given position.
     */
    public void setSelection(int position) {
        // Unflags the previous entry before the index moves on; setting the same position again
        // ends with it flagged.
        items.get(selected).setSelected(false);
        selected = position;
        items.get(position).setSelected(true);
        // Redraws every row, so both the old and the new entry change look.
        notifyDataSetChanged();
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        OptionViewHolder(View itemView) {
            super(itemView);
            // The row layout's text view, looked up once per holder and reused on each bind.
            title = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
