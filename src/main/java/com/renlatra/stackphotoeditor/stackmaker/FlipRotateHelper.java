package com.renlatra.stackphotoeditor.stackmaker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.edmodo.cropper.CropImageView;

import editor.core.common.util.EditorState;

/**
 * The crop ratios and the orientation tool's turns and mirrors of EditorState.currentBitmap.
 */
class FlipRotateHelper {
	final StackMakerEditor editor;

	FlipRotateHelper(StackMakerEditor editor) {
		this.editor = editor;
	}

	/**
	 * Fixes the crop frame to the ratio that EditorState.cropRatios[i] names, "Free" freeing it.
	 */
	static void applyCropRatio(int i, CropImageView cropImageView) {
		String[] ratio = EditorState.cropRatios[i].split(":");
		if (ratio.length < 2) {
			cropImageView.setFixedAspectRatio(false);
			return;
		}
		cropImageView.setAspectRatio(Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1]));
		cropImageView.setFixedAspectRatio(true);
	}

	/**
	 * 1 turns the picture right, 2 left.
	 */
	static Bitmap rotate(int direction) {
		Matrix matrix = new Matrix();
		matrix.postRotate(direction == 1 ? 90 : -90);
		return transform(matrix);
	}

	/**
	 * 1 mirrors the picture top to bottom, 2 left to right.
	 */
	static Bitmap flip(int axis) {
		Matrix matrix = new Matrix();
		if (axis == 1) {
			matrix.postScale(1, -1);
		} else {
			matrix.postScale(-1, 1);
		}
		return transform(matrix);
	}

	private static Bitmap transform(Matrix matrix) {
		Bitmap source = EditorState.currentBitmap;
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
}
