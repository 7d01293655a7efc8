package com.renlatra.stackphotoeditor.stackmaker;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The editor's photo load: the loaded picture becomes the working picture and the tool strip is
 * built; either way the progress dialog closes.
 */
class ImageLoadListener implements ImageLoadingListener {
	final StackMakerEditor editor;

	ImageLoadListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		editor.workingBitmap = bitmap;
		editor.imgPhoto.setImageBitmap(bitmap);
		editor.progressDialog.dismiss();
		editor.addFilterViews();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		editor.progressDialog.dismiss();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		editor.progressDialog.dismiss();
	}
}
