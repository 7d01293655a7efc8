/*
 * Adapter for the overlay picker grid. Each row shows an item's name plus an icon that depends on
 * whether a file with that name exists in a folder under the app folder on external storage. The
 * folder is fixed when the adapter is built, with .studio as the default, and is checked again
 * each time a row is bound.
 */
package themes.list.studio;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlatra.musicvideo.musically.R;

import java.io.File;
import java.util.List;

/**
 * The picker grid: each overlay's name, marked present when it is in its folder on the device and
 * to download when it is not.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    private final List<? extends ThemeItem> items;
    /**
     * Resolved once in the constructor, so every row checks the same directory.
     */
    private final File folder;

    public ThemeAdapter(Context context, List<? extends ThemeItem> items) {
        // The two-argument constructor serves the studio list; other lists pass their own folder
        // name.
        this(context, items, ".studio");
    }

    public ThemeAdapter(Context context, List<? extends ThemeItem> items, String folderName) {
        this.items = items;
        folder = new File(Environment.getExternalStorageDirectory().getPath() + "/"
                + context.getString(R.string.app_folder_name) + "/" + folderName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycle_view_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        String name = items.get(position).getName();
        holder.name.setText(name);
        // The existence check runs on every bind, so an overlay downloaded after the list appeared
        // shows as present once its row is bound again.
        holder.status.setImageResource(new File(folder, name).exists() ? R.mipmap.music_images : R.mipmap.down_music);
    }

    /**
     * Holds the row's name and status views so they are looked up once per inflated row rather
     * than on every bind.
     */
    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView status;

        ThemeViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.text);
            status = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
