/*
 * Deletes a listed video once the user confirms: the row position captured when the dialog opened
 * selects the cursor row whose file path is read.
 */
package app.video.list;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final VideoListAdapter owner;
    final int position;
   DeleteConfirmListener(VideoListAdapter owner, int position) {
       this.owner = owner;
       this.position = position;
   }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.cursor.moveToPosition( position );
        String url = owner.getString(owner.cursor, MediaStore.Video.Media.DATA);
        File file = new File( url );
        if ( file.exists() ) {
            file.delete();
            // Scanning the removed path lets the media store drop its entry; the activity's
            // deleteVideo runs even when no file existed.
            MediaScannerConnection.scanFile(owner.context, new String[]{url}, new String[]{"mp4"}, null);
        }
        owner.activity.deleteVideo();
        dialog.dismiss();
    }
}
