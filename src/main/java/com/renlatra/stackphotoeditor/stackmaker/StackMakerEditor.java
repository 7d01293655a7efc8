/*
 * Runs a single-screen photo editor. onCreate sets up the shared image loader, binds the views and
 * loads the image named by the "imguri" extra behind a progress dialog. Tapping a filter item sets
 * currentMode, shows that mode's panel and stages a candidate bitmap in EditorState.currentBitmap.
 * Seek bar releases, the rotate and flip buttons and touches on the focus layer then replace that
 * candidate. leaveEditor, run on back press, either copies the candidate into workingBitmap or
 * shows workingBitmap again, and always returns to mode 99. saveImage writes workingBitmap as JPEG
 * to the "output" path.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import editor.core.common.util.EditorState;

import com.edmodo.cropper.CropImageView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renlatra.musicvideo.musically.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The activity is its own click, seek bar and touch listener. onClick first compares the tapped
 * view with the filter, crop ratio, stroke and color item lists, then checks its id against the
 * four orientation buttons. The seek bar drives the adjustment modes, and onTouch forwards
 * gestures to TouchMatrixHelper while a focus view exists.
 */
@SuppressLint("NewApi")
public class StackMakerEditor extends Activity implements OnClickListener,
		OnSeekBarChangeListener, OnTouchListener {

	Toolbar toolbar;
	TextView headerText;
	ImageButton btnBack,btnNext;
	ImageView imgPhoto;
	/**
	 * Static so captureEditAreaBitmap needs no instance. It holds whichever frame the latest
	 * bindViews call found.
	 */
	static FrameLayout captureEditArea;
	ListView fontList;
	ImageButton btnTextApply,btnTextCancel;
	/**
	 * onTouch ignores every touch while this is null, and leaving mode 13 removes it from
	 * captureEditArea.
	 */
	FocusView focusView;
	FrameLayout touchLayer,textWorkLayout;
	EditText textInput;
	LinearLayout cropRatioPanel, drawPanel, strokePanel, colorPanel,
			textPanel, focusPanel,fontPanel;
	ImageView btnBlurRect, btnBlurCircle, touchOverlay;
	ImageButton btnAddText, btnEditText, btnDeleteText, btnFontText,
			btnColorText;
	CropImageView cropImageView;
	private FirebaseAnalytics analytics;
	/**
	 * Recreated each time brightness, contrast or saturation mode is entered; applyEffect calls it
	 * from a background thread.
	 */
	ImageAdjuster adjustmentProcessor;
	/**
	 * Created on entering orientation mode; the flip buttons call this instance, while rotation
	 * goes through the static FlipRotateHelper.rotate.
	 */
	FlipRotateHelper flipRotateHelper;
	/**
	 * First built from a 100x100 thumbnail for the effect previews, then replaced by
	 * CaptureBitmapTask with a snapshot of the edit area.
	 */
	PhotoEffects thumbnailFactory;
	/**
	 * Commit flag for every mode. When leaveEditor finds it true, it keeps the current mode's
	 * result. When it is false, the edit is thrown away.
	 */
	boolean isApplyPending = false;

	boolean isRotatePending = false;

	/**
	 * The committed image. Each mode starts from it, leaveEditor either replaces it with the
	 * staged bitmap or shows it again, and saveImage writes it out.
	 */
	Bitmap workingBitmap;
	String imageUri = "";
	String outputPath = "";
	Animation slideAnimation;
	LinearLayout thumbImageStrip;
	LinearLayout filterList;
	LinearLayout resultThumbStrip;
	LinearLayout resultList;
	LinearLayout rotatePanel;
	/**
	 * Loading dialog, created once by loadImage and reused; AdjustTask uses its own dialog
	 * instead.
	 */
	ProgressDialog progressDialog = null;
	LinearLayout cropPanel;
	ImageLoader imageLoader;
	/**
	 * screenHeight is stored already reduced by a fixed dp margin, because loadImage uses it as
	 * the decode target.
	 */
	int screenWidth, screenHeight;
	ImageView btnRotateLeft, btnRotateRight, btnFlipHorizontal,
			btnFlipVertical;
	ImageView rotateImage, flipImage;
	FrameLayout rotateFrame, flipFrame;
	Uri outputUri;
	LinearLayout contrastPanel, drawContainer;
	SeekBar contrastSeekBar;
	/**
	 * Animation state for orientation mode: scaleX/scaleY are the y-scale pair for vertical flips,
	 * and flipX/flipXTarget the x-scale pair for horizontal flips. Each pair is swapped after
	 * every flip so the next tap animates back. flipTemp and scaleTemp are only swap scratch.
	 */
	Matrix matrix = new Matrix();
	float scaleX = 1.0f, scaleY = -1.0f;
	/**
	 * Start and end angles of the next right rotation, kept 90 apart; left rotation shifts both
	 * down first.
	 */
	float rotationAngle = 0;
	float rotationTarget;
	float flipX = 1.0f, flipTemp;
	float flipXTarget = -1.0f;
	float scaleTemp;
	/**
	 * isFlipped is true while flipFrame rather than rotateFrame shows the image. isFlipMode is set
	 * on entering orientation so the first flip tap resets the flip state.
	 */
	boolean isFlipped = false;
	boolean isFlipActive = false;
	boolean isOrientationMode = false;
	boolean isFlipMode = false;
	/**
	 * Vibrator pattern of alternating off and on durations in milliseconds; vibrate with repeat -1
	 * plays it once.
	 */
	private long vibratePattern[] = { 0, 4, 0, 4 };
	private Vibrator vibrator;

	// Modes: 0 effect, 1 crop, 2 orientation, 3 brightness, 4 contrast,
	// 5 saturation, 8 draw, 10 text, 13 focus, 99 none
	int currentMode = 99;

	/**
	 * Parallel to EditorState.filterModes: the view at index i selects mode filterModes[i].
	 */
	ArrayList<ImageView> filterViews = new ArrayList<ImageView>();
	/**
	 * Filled through ItemViewFactory. onClick reads a tapped view's tag as an index into these
	 * lists and checks identity before acting.
	 */
	ArrayList<LinearLayout> cropRatioViews = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> strokeViews = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> colorViews = new ArrayList<LinearLayout>();
	ArrayList<ImageView> resultViews = new ArrayList<ImageView>();

	OnClickListener onApplyClick = new ApplyClickListener(this);

	OnClickListener onAddTextClick = new AddTextClickListener(this);
	OnClickListener onAddTextButtonClick = new AddTextButtonListener(this);

	Boolean isTextEditing = false;
	TextOverlayView textOverlayView;
	DrawView drawView;

	OnClickListener onEditTextClick = new EditTextListener(this);
	OnClickListener onTextApplyClick = new TextApplyListener(this);
	OnClickListener onDeleteTextClick = new DeleteTextListener(this);
	OnClickListener onFontClick = new FontClickListener(this);
	OnClickListener onTextCancelClick = new TextCancelListener(this);
	LinearLayout textOptionsPanel;

	/**
	 * Builds the drawing cache of the edit frame, copies it with createBitmap so the result
	 * outlives destroyDrawingCache, then frees the cache. The result is whatever the frame and its
	 * children draw, at the frame's size. It touches a view, so it has to run on the UI thread.
	 */
	public static Bitmap captureEditAreaBitmap() {
		captureEditArea.postInvalidate();
		captureEditArea.setDrawingCacheEnabled(true);
		captureEditArea.buildDrawingCache();
		Bitmap bmp = Bitmap.createBitmap(captureEditArea.getDrawingCache());
		captureEditArea.destroyDrawingCache();
		return bmp;
	}

	/**
	 * Must run after setContentView and before any mode code, because all mode handling assumes
	 * these fields are non-null.
	 */
	private void bindViews() {

		btnBack = (ImageButton) findViewById(R.id.ivBtnBack);
		btnBack.setOnClickListener(new BackClickListener(this));
		btnNext=(ImageButton)findViewById(R.id.ivBtnNext);
		btnNext.setOnClickListener(onApplyClick);

		imgPhoto = (ImageView) findViewById(R.id.ivImgPhoto);
		captureEditArea = (FrameLayout) findViewById(R.id.flIImgEditor);
		rotateImage = (ImageView) findViewById(R.id.ivExtraSupport);
		rotateFrame = (FrameLayout) findViewById(R.id.flExtraSupport);
		flipImage = (ImageView) findViewById(R.id.ivExtraSupport1);
		flipFrame = (FrameLayout) findViewById(R.id.flExtraSupport1);
		thumbImageStrip = (LinearLayout) findViewById(R.id.hsThumbImage);
		filterList = (LinearLayout) findViewById(R.id.llhorizonList);
		resultThumbStrip = (LinearLayout) findViewById(R.id.hsThumbResult);
		resultList = (LinearLayout) findViewById(R.id.llhorizonresut);
		rotatePanel = (LinearLayout) findViewById(R.id.llRotate);
		btnRotateLeft = (ImageView) findViewById(R.id.btnRotateLeft);
		btnRotateRight = (ImageView) findViewById(R.id.btnRotateRight);
		btnFlipHorizontal = (ImageView) findViewById(R.id.btnFlipHorizantal);
		btnFlipVertical = (ImageView) findViewById(R.id.btnFlipVertical);
		btnRotateLeft.setOnClickListener(this);
		btnRotateRight.setOnClickListener(this);
		btnFlipHorizontal.setOnClickListener(this);
		btnFlipVertical.setOnClickListener(this);
		contrastPanel = (LinearLayout) findViewById(R.id.llContrast);
		contrastSeekBar = (SeekBar) findViewById(R.id.sbContrast);
		contrastSeekBar.setOnSeekBarChangeListener(this);
		cropPanel = (LinearLayout) findViewById(R.id.llCrop);
		cropRatioPanel = (LinearLayout) findViewById(R.id.llCropAspectRatio);
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		drawPanel = (LinearLayout) findViewById(R.id.llDraw);
		drawContainer = (LinearLayout) findViewById(R.id.llDrawView);
		strokePanel = (LinearLayout) findViewById(R.id.llDrawStroke);
		colorPanel = (LinearLayout) findViewById(R.id.llDrawColor);
		textPanel = (LinearLayout) findViewById(R.id.llText);
		textInput = (EditText) findViewById(R.id.edText);
        btnAddText=(ImageButton)findViewById(R.id.ivBtnAddText);
        btnAddText.setOnClickListener(onAddTextButtonClick);
		btnEditText = (ImageButton) findViewById(R.id.ivBtnEditText);
		btnEditText.setOnClickListener(onEditTextClick);
		btnDeleteText = (ImageButton) findViewById(R.id.ivBtnDeleteText);
		btnDeleteText.setOnClickListener(onDeleteTextClick);
		btnFontText = (ImageButton) findViewById(R.id.ivBtnFontText);
		btnFontText.setOnClickListener(onFontClick);
		btnColorText = (ImageButton) findViewById(R.id.ivBtnColorText);
		btnColorText.setOnClickListener(new TextColorListener(this));

		textOptionsPanel = (LinearLayout) findViewById(R.id.rlForText);
		fontPanel = (LinearLayout) findViewById(R.id.llForFont);
		textWorkLayout = (FrameLayout) findViewById(R.id.flTextWork);
		// Taps on the text work area go to the add-text listener, separately from the add-text
		// button.
		textWorkLayout.setOnClickListener(onAddTextClick);
		fontList = (ListView) findViewById(R.id.lvTextFont);
		btnTextApply = (ImageButton) findViewById(R.id.ivBtnTxtApply);
		btnTextApply.setOnClickListener(onTextApplyClick);
		btnTextCancel = (ImageButton) findViewById(R.id.ivBtnTxtCancel);
		btnTextCancel.setOnClickListener(onTextCancelClick);

		focusPanel = (LinearLayout) findViewById(R.id.llFocus);
		btnBlurRect = (ImageView) findViewById(R.id.btnBlurRect);
		btnBlurCircle = (ImageView) findViewById(R.id.btnBlurCircle);
		touchOverlay = (ImageView) findViewById(R.id.imageView);
		touchLayer = (FrameLayout) findViewById(R.id.flmatContenor);
		// Touches on this layer reach onTouch; the layer is only visible in focus mode.
		touchLayer.setOnTouchListener(this);
		btnBlurRect.setOnClickListener(new BlurRectClickListener(this));
		btnBlurCircle.setOnClickListener(new BlurCircleClickListener(this));
		fontList.setOnItemClickListener(new FontItemListener(this));
	}

	/**
	 * Adds one view per EditorState.colorValues entry and passes colorViews to the factory;
	 * onClick matches taps against that list. Callers empty colorPanel and colorViews first, or
	 * the panel would grow on each entry into draw mode.
	 */
	private void addColorViews() {
		ItemViewFactory itemFactory = new ItemViewFactory(this);
		int colorCount = EditorState.colorValues.length;
		for (int i = 0; i < colorCount; i++) {
			colorPanel.addView(itemFactory.createColorView(i, colorViews));
		}
	}

	/**
	 * Same as addColorViews, but for the stroke widths and strokeViews.
	 */
	private void addStrokeViews() {
		ItemViewFactory itemFactory = new ItemViewFactory(this);
		int strokeCount = EditorState.strokeWidths.length;
		for (int i = 0; i < strokeCount; i++) {
			strokePanel.addView(itemFactory.createStrokeView(i, strokeViews));
		}
	}

	/**
	 * Same pattern for crop ratios. Draw mode and crop mode both clear their list and panel before
	 * calling these methods.
	 */
	private void addCropRatioViews() {
		ItemViewFactory itemFactory = new ItemViewFactory(this);
		int ratioCount = EditorState.cropRatios.length;
		for (int i = 0; i < ratioCount; i++) {
			cropRatioPanel.addView(itemFactory
					.createCropRatioView(i, cropRatioViews));
		}
	}

	/**
	 * Builds the filter strip whose views onClick maps to modes through EditorState.filterModes.
	 */
	final void addFilterViews() {
		ItemViewFactory itemFactory = new ItemViewFactory(this);
		int filterCount = EditorState.filterTypes.length;
		for (int i = 0; i < filterCount; i++) {
			filterList.addView(itemFactory.createFilterView(i, filterViews));
		}
	}

	/**
	 * Configures the ImageLoader singleton once. Images are cached in memory and on disk, decoded
	 * as RGB_565 (2 bytes a pixel instead of 4 for ARGB_8888) and faded in over 400 ms. The memory
	 * cache holds weak references, so the system can reclaim cached bitmaps.
	 */
	private void initImageLoader() {
		if (imageLoader == null) {
			// Display options for loaded images
			DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
			optionsBuilder.cacheInMemory(true);
			optionsBuilder.cacheOnDisk(true);
			optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
			optionsBuilder.displayer(new FadeInBitmapDisplayer(400));
			DisplayImageOptions imageDisplayOptions = optionsBuilder.build();

			// Loader configuration using those options
			ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
			configBuilder.memoryCache(new WeakMemoryCache());
			configBuilder.defaultDisplayImageOptions(imageDisplayOptions);
			ImageLoaderConfiguration loaderConfig = configBuilder.build();

			imageLoader = ImageLoader.getInstance();
			imageLoader.init(loaderConfig);
		}
	}

	/**
	 * Requests imageUri decoded to fit inside the screen width by the reduced screenHeight.
	 * NonViewAware binds the load to no view, so the bitmap is handed to ImageLoadListener. The
	 * dialog is shown before the asynchronous load starts.
	 */
	private void loadImage() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels
				- EditorState.dpToPx(148);
		ImageSize imageSize = new ImageSize(screenWidth, screenHeight);
		NonViewAware imageAware = new NonViewAware(imageSize,
				ViewScaleType.FIT_INSIDE);

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Preparing...");
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
		}
		progressDialog.show();
		imageLoader.displayImage(imageUri, imageAware, new ImageLoadListener(this));
    }

	/**
	 * Writes workingBitmap as JPEG at quality 70. outputUri is parsed from the plain file path, so
	 * it has no scheme. Any failure, including a null outputPath, which makes the File constructor
	 * throw, is only printed.
	 */
	final void saveImage() {
		try {
			File file = new File(outputPath);
			outputUri = Uri.parse(file.getPath());
			FileOutputStream out = new FileOutputStream(file);
			workingBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps seek bar progress to one adjustment for currentMode and stages the result in
	 * EditorState.currentBitmap. Modes without an adjustment return and leave it unchanged. It
	 * runs on AdjustTask's background thread and touches no views. For saturation, with the 0..512
	 * range set on entry, progress 256 gives a factor of 1.0 and 512 gives 2.0.
	 */
	public void applyEffect(int level) {
		Bitmap fxBitMap = null;
		switch (currentMode) {
		case 4:
			fxBitMap = adjustmentProcessor.adjustContrast(level);
			break;

		case 3:
			fxBitMap = adjustmentProcessor.adjustBrightness(level);
			break;

		case 5:
			fxBitMap = adjustmentProcessor.adjustSaturation(level / 256.0f);
			break;

		// Progress 45..55 is a dead zone that returns without staging anything; AdjustTask shows
		// workingBitmap for it. Integer division shapes the arguments: level 20 gives (3, 10, 2,
		// 1), and level 80 gives (3, 1, 1, 20).
		case 6:
			if (level < 45) {
				fxBitMap = adjustmentProcessor.tintGrayscale(3, level / 2,
						level / 8, 1);
			} else if (level > 55) {
				fxBitMap = adjustmentProcessor.tintGrayscale(3, 1, 1, level / 4);
			} else {
				return;
			}
			break;

		case 7:
			fxBitMap = adjustmentProcessor.sharpen(level);
			break;

		default:
			return;
		}
		EditorState.currentBitmap = fxBitMap;
	}

	/**
	 * Runs in two stages. First it hides the panels of the current mode. Then it either commits
	 * the result into workingBitmap (isApplyPending) or shows workingBitmap again and discards the
	 * pending bitmaps. It always ends in mode 99, so a second back press reaches the finish
	 * branch.
	 */
	public void leaveEditor() {
		headerText.setText("Edit Photo");
		// This switch only hides the panels of the mode being left and empties its generated item
		// lists, so those lists are rebuilt on the next entry.
		switch (currentMode) {
		case 0:
			thumbImageStrip.setVisibility(View.VISIBLE);
			resultThumbStrip.setVisibility(View.GONE);
			resultViews.clear();
			resultList.removeAllViews();
                focusPanel.setVisibility(View.GONE);

			break;
		case 2:
			thumbImageStrip.setVisibility(View.VISIBLE);
			rotatePanel.setVisibility(View.GONE);
			imgPhoto.setVisibility(View.VISIBLE);
			break;

		case 3:
		case 4:
		case 6:
		case 7:
			thumbImageStrip.setVisibility(View.VISIBLE);
			contrastPanel.setVisibility(View.GONE);
			break;
		case 5:
			thumbImageStrip.setVisibility(View.VISIBLE);
			contrastPanel.setVisibility(View.GONE);
			// Restores the 0..100 range after saturation widened it to 512; contrast and
			// brightness only set progress 50 and rely on this range.
			contrastSeekBar.setMax(100);
			break;

        case 13:
            thumbImageStrip.setVisibility(View.VISIBLE);
            focusPanel.setVisibility(View.GONE);
            touchLayer.setVisibility(View.GONE);
            break;
		case 1:
			thumbImageStrip.setVisibility(View.VISIBLE);
			cropPanel.setVisibility(View.GONE);
			cropImageView.setVisibility(View.GONE);
			cropRatioViews.clear();
			cropRatioPanel.removeAllViews();
			break;

		case 10:
			thumbImageStrip.setVisibility(View.VISIBLE);
			textPanel.setVisibility(View.GONE);
			btnTextApply.setVisibility(View.GONE);
			btnTextCancel.setVisibility(View.GONE);
			textWorkLayout.setVisibility(View.GONE);
			textOptionsPanel.setVisibility(View.GONE);
			fontPanel.setVisibility(View.GONE);
			// Hides the soft keyboard that text mode may have opened for textInput.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
			break;

		case 8:
			thumbImageStrip.setVisibility(View.VISIBLE);
			drawPanel.setVisibility(View.GONE);
			strokePanel.removeAllViews();
			colorPanel.removeAllViews();
			colorViews.clear();
			strokeViews.clear();
			break;

		// finish only schedules the close, so the rest of this method still runs on the current
		// bitmaps.
		case 99:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}

		if (isApplyPending) {
			if (isOrientationMode) {
				imgPhoto.setImageBitmap(null);
				rotateImage.setImageBitmap(null);
				flipImage.setImageBitmap(null);
				rotateFrame.setVisibility(View.GONE);
				flipFrame.setVisibility(View.GONE);
				isOrientationMode = false;
				// A zero-degree rotation and a unit scale with fill-after replace the previous
				// fill-after animations, so the helper views lose their animated pose before the
				// next use.
				RotateAnimation rotateAnimation = new RotateAnimation(0f, 0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setDuration(300);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setFillEnabled(true);
				rotateImage.startAnimation(rotateAnimation);
				ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 1,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(500);
				scaleAnimation.setFillAfter(true);
				scaleAnimation.setFillEnabled(true);
				flipFrame.startAnimation(scaleAnimation);
			}
			switch (currentMode) {
			case 1:
				// If getCroppedImage throws, currentBitmap keeps the screen-sized bitmap staged on
				// entering crop, and that bitmap is committed below.
				try {
					EditorState.currentBitmap = cropImageView.getCroppedImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 8:
			case 9:
				// Draw strokes are flattened by snapshotting the edit frame, so the committed
				// image has the frame's size, not the original bitmap's size.
				EditorState.currentBitmap = captureEditAreaBitmap();
				drawContainer.setVisibility(View.GONE);
				if (drawView != null) {
					drawView.destroyDrawingCache();
					drawContainer.removeAllViews();
				}
				break;
			case 10:
				if (textOverlayView!=null) {
					// Called before the capture, so anything it changes on screen is included in
					// the snapshot.
					textOverlayView.finishEditing();
				}
				EditorState.currentBitmap = captureEditAreaBitmap();
				if (textOverlayView != null) {
					textOverlayView.destroyDrawingCache();
					drawContainer.removeAllViews();
				}
				drawContainer.setVisibility(View.GONE);
				break;
			case 13:
				if (focusView != null) {
					// The flag is set before the capture so the snapshot is taken with it; the
					// view is then taken out of the frame.
					focusView.setHideRect(true);	
				}
				EditorState.currentBitmap = captureEditAreaBitmap();
				captureEditArea.removeView(focusView);
				break;
			
			}
			// A null staged bitmap means there is nothing to commit and the old image stays.
			// Otherwise the staged bitmap becomes workingBitmap.
			if (EditorState.currentBitmap == null)
				imgPhoto.setImageBitmap(workingBitmap);
			else {
				imgPhoto.setImageBitmap(EditorState.currentBitmap);
				workingBitmap = EditorState.currentBitmap;
			}
			isApplyPending = false;
		} else {
			// On discard, currentBitmap is reset to workingBitmap so the next mode starts from the
			// committed image, and the focus snapshot in tempBitmap is dropped.
			if (isOrientationMode) {
				rotateImage.setImageBitmap(null);
				flipImage.setImageBitmap(null);
				rotateFrame.setVisibility(View.GONE);
				flipFrame.setVisibility(View.GONE);
				isOrientationMode = false;
				RotateAnimation rotateAnimation = new RotateAnimation(0f, 0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setDuration(300);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setFillEnabled(true);
				rotateImage.startAnimation(rotateAnimation);
				ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 1,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(500);
				scaleAnimation.setFillAfter(true);
				scaleAnimation.setFillEnabled(true);
				flipFrame.startAnimation(scaleAnimation);
				rotateFrame.setVisibility(View.GONE);
			}
			imgPhoto.setImageBitmap(workingBitmap);
			EditorState.currentBitmap = workingBitmap;
			EditorState.tempBitmap = null;
			// Overlays are torn down here as well as on commit, so the next draw, text or focus
			// session starts with an empty container.
			if (currentMode == 8
					|| currentMode == 9) {

				drawContainer.setVisibility(View.GONE);
				if (drawView != null) {
					drawView.destroyDrawingCache();
					drawContainer.removeAllViews();
				}
			} else if (currentMode == 13) {
				captureEditArea.removeView(focusView);
			} else if (currentMode == 10) {
				drawContainer.setVisibility(View.GONE);
				if (textOverlayView != null) {
					textOverlayView.destroyDrawingCache();
					drawContainer.removeAllViews();
				}
			}
		}

		currentMode = 99;
	}

	/**
	 * Never calls super; leaveEditor decides between leaving a mode and finishing.
	 */
	@Override
	public void onBackPressed() {
		leaveEditor();
	}

	/**
	 * Filter items are checked first and return right after their mode is set up. Otherwise the
	 * tag is read as an item index, and last the id is checked against the orientation buttons. A
	 * missing or non-numeric tag becomes 0, and the identity checks stop that from matching the
	 * wrong item.
	 */
	@Override
	public void onClick(View view) {

		for (int i = 0; i < filterViews.size(); i++) {
			if (view == filterViews.get(i)) {
				// A mode value with no case below still becomes currentMode, but no panel is shown
				// for it.
				currentMode = EditorState.filterModes[i];
				switch (EditorState.filterModes[i]) {
				case 0:
					headerText.setText("Effect");
					thumbImageStrip.setVisibility(View.GONE);
					resultThumbStrip.setVisibility(View.VISIBLE);
					// Previews come from a 100x100 centre-cropped thumbnail and are rendered in
					// the background. The staged bitmap is a snapshot of the frame as it is now.
					thumbnailFactory = new PhotoEffects(
							getApplicationContext(), ThumbnailUtils
									.extractThumbnail(workingBitmap, 100, 100));
					new EffectPreviewTask().execute();
					EditorState.currentBitmap = captureEditAreaBitmap();
					break;

				case 4:
					headerText.setText("Contrast");
					// Starts at the middle of the 0..100 range that leaveEditor restores.
					contrastSeekBar.setProgress(50);
					thumbImageStrip.setVisibility(View.GONE);
					contrastPanel.setVisibility(View.VISIBLE);
					EditorState.currentBitmap = workingBitmap;
					adjustmentProcessor = new ImageAdjuster(this);
					break;

				case 3:
					headerText.setText("Brightness");
					contrastSeekBar.setProgress(50);
					thumbImageStrip.setVisibility(View.GONE);
					contrastPanel.setVisibility(View.VISIBLE);
					EditorState.currentBitmap = workingBitmap;
					adjustmentProcessor = new ImageAdjuster(this);
					break;

				case 13:
					headerText.setText("Focus");
					thumbImageStrip.setVisibility(View.GONE);
					focusPanel.setVisibility(View.VISIBLE);
					touchLayer.setVisibility(View.VISIBLE);
					// Keeps the starting snapshot in tempBitmap and resets the shared touch matrix
					// so gestures start from identity.
					EditorState.tempBitmap = captureEditAreaBitmap();
					TouchMatrixHelper.matrix.reset();
					break;

				case 5:
					headerText.setText("Saturation");
					thumbImageStrip.setVisibility(View.GONE);
					contrastPanel.setVisibility(View.VISIBLE);
					EditorState.currentBitmap = workingBitmap;
					// The 0..512 bar starts at 256, which applyEffect's division by 256 turns into
					// a factor of 1.0.
					contrastSeekBar.setMax(512);
					contrastSeekBar.setProgress(256);
					adjustmentProcessor = new ImageAdjuster(this);
					break;

				case 10:
					headerText.setText("Edit Text");
					thumbImageStrip.setVisibility(View.GONE);
					textPanel.setVisibility(View.VISIBLE);
					drawContainer.setVisibility(View.VISIBLE);
					EditorState.currentBitmap = workingBitmap;
					// Any previous overlay is removed before a fresh one is added, so the
					// container never holds two.
					if (textOverlayView != null) {

						drawContainer.removeAllViews();
						textOverlayView.destroyDrawingCache();

					}
					textOverlayView = new TextOverlayView(this);
					textOverlayView.setDrawingCacheEnabled(true);
					drawContainer.addView(textOverlayView);
					break;

				case 2:
					headerText.setText("Orientation");
					thumbImageStrip.setVisibility(View.GONE);
					rotatePanel.setVisibility(View.VISIBLE);
                    // isOrientationMode tells leaveEditor to reset the helper views, and
                    // isFlipMode makes the first flip tap switch to flipFrame.
                    isOrientationMode = true;
                    flipRotateHelper = new FlipRotateHelper(this);
					imgPhoto.setVisibility(View.GONE);
					rotateFrame.setVisibility(View.VISIBLE);
					isFlipMode = true;
					EditorState.currentBitmap = workingBitmap;
					slideAnimation = AnimationUtils.loadAnimation(
							this, R.anim.r_left);
					// Each entry restarts rotation at 0 to 90 and the flip scales at +1 to -1.
					rotationAngle = 0;
					rotationTarget = 90.0f;
					scaleX = 1.0f;
					scaleY = -1.0f;
					flipX = 1.0f;
					flipXTarget = -1.0f;
					rotateImage.setImageBitmap(workingBitmap);
					EditorState.currentBitmap = workingBitmap;
					break;

				case 1:
					headerText.setText("Crop");
					thumbImageStrip.setVisibility(View.GONE);
					cropPanel.setVisibility(View.VISIBLE);
                    // currentBitmap is staged as workingBitmap stretched to the full screen size
                    // without keeping the aspect ratio; a 1000x1000 image on a 1080x1920 screen
                    // becomes 1080x1920. workingBitmap is then replaced by a snapshot of the
                    // frame, so that snapshot remains even if crop is cancelled.
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width = metrics.widthPixels, height = metrics.heightPixels;
					EditorState.currentBitmap = Bitmap.createScaledBitmap(workingBitmap, width, height, true);

					workingBitmap = captureEditAreaBitmap();
					cropImageView.setImageBitmap(workingBitmap);
					cropImageView.setVisibility(View.VISIBLE);
					if (cropRatioViews.size() > 0) {
						cropRatioViews.clear();
						cropRatioPanel.removeAllViews();
					}
					addCropRatioViews();
					break;

				case 8:
					headerText.setText("Draw");
					thumbImageStrip.setVisibility(View.GONE);
					drawPanel.setVisibility(View.VISIBLE);
					drawContainer.setVisibility(View.VISIBLE);
					if (strokeViews.size() > 0) {
						strokeViews.clear();
						strokePanel.removeAllViews();
					}
					if (colorViews.size() > 0) {
						colorViews.clear();
						colorPanel.removeAllViews();
					}
					addStrokeViews();
					addColorViews();
					EditorState.currentBitmap = workingBitmap;
					if (drawView != null) {
						drawContainer.removeAllViews();
						drawView.destroyDrawingCache();
					}
					drawView = new DrawView(this, 0);
					drawView.setDrawingCacheEnabled(true);
					drawContainer.addView(drawView);
					break;
				}
				return;
			}
		}
		int position;
		try {
			position = view.getTag() == null ? 0 : Integer
					.parseInt(view.getTag() + "");
		} catch (Exception e) {
			position = 0;
		}
		// The bounds check comes first so an out-of-range tag cannot index past the list. Only the
		// tapped item gets the tinted background; the others get 0, which is transparent.
		if (position < cropRatioViews.size() && view == cropRatioViews.get(position)) {
			for (int i = 0; i < cropRatioViews.size(); i++) {
				if (position == i) {
                    FlipRotateHelper.applyCropRatio(i, cropImageView);
					cropRatioViews.get(i).setBackgroundColor(Color.parseColor("#44000000"));
				} else {
					cropRatioViews.get(i).setBackgroundColor(0);
				}
			}
		}
		if (position < strokeViews.size() && view == strokeViews.get(position)) {
			for (int i = 0; i < strokeViews.size(); i++) {
				if (position == i) {
					drawView.setStroke(i);
					strokeViews.get(i).setBackgroundColor(Color.parseColor("#44000000"));
				} else {
					strokeViews.get(i).setBackgroundColor(0);
				}
			}
		}
		if (position < colorViews.size() && view == colorViews.get(position)) {
			for (int i = 0; i < colorViews.size(); i++) {
				if (position == i) {
					drawView.setPaintColor(i);
					colorViews.get(i).setBackgroundColor(Color.parseColor("#44000000"));
				} else {
					colorViews.get(i).setBackgroundColor(0);
				}
			}
		}
		// Left rotation shifts both angles down by 90 first and animates from the target to the
		// angle. From 0/90 they become -90/0 and the animation runs 0 to -90. Right rotation
		// animates angle to target and then advances, so 0/90 runs 0 to 90 and becomes 90/180.
		if (view.getId() == R.id.btnRotateLeft) {
            isFlipMode = false;
			// After a flip, the rotate frame shows the staged bitmap again and the angles restart,
			// because the flip frame's pose is left behind.
			if (isFlipped) {
				rotateFrame.setVisibility(View.VISIBLE);
				flipFrame.setVisibility(View.GONE);
                rotateImage.setImageBitmap(EditorState.currentBitmap);
                flipImage.setImageBitmap(null);
				isFlipped = false;
				rotationAngle = 0;
				rotationTarget = 90.0f;
			}
			rotationAngle = rotationAngle - 90;
			rotationTarget = rotationTarget - 90;
			RotateAnimation rotateAnimation = new RotateAnimation(rotationTarget,
					rotationAngle, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(300);
			rotateAnimation.setFillAfter(true);
			rotateAnimation.setFillEnabled(true);
			rotateImage.startAnimation(rotateAnimation);
			EditorState.currentBitmap = FlipRotateHelper.rotate(2);
		} else if (view.getId() == R.id.btnRotateRight) {
            isFlipMode = false;
			if (isFlipped) {
				rotateFrame.setVisibility(View.VISIBLE);
				flipFrame.setVisibility(View.GONE);
                rotateImage.setImageBitmap(EditorState.currentBitmap);
                flipImage.setImageBitmap(null);
				isFlipped = false;
				rotationAngle = 0;
				rotationTarget = 90.0f;
			}
			RotateAnimation rotateAnimation = new RotateAnimation(rotationAngle, rotationTarget,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(300);
			rotateAnimation.setFillAfter(true);
			rotationAngle += 90;
			rotationTarget = rotationAngle + 90;
			rotateAnimation.setFillEnabled(true);
			rotateImage.startAnimation(rotateAnimation);
			EditorState.currentBitmap = FlipRotateHelper.rotate(1);
		} else if (view.getId() == R.id.btnFlipHorizantal) {
			// The first flip after entering orientation or after a rotation moves the staged
			// bitmap onto flipFrame and resets the scales. Later flips animate on from the pose
			// the last flip left.
			if (!isFlipped || isFlipMode) {
				flipFrame.setVisibility(View.VISIBLE);
				rotateFrame.setVisibility(View.GONE);
                flipImage.setImageBitmap(EditorState.currentBitmap);
                rotateImage.setImageBitmap(null);
                isFlipMode = false;
				isFlipped = true;
				flipX = 1;
				flipXTarget = -1.0f;
				scaleX = 1;
				scaleY = -1.0f;
			}
			// x runs from flipX to flipXTarget, 1 to -1 after a reset, and y runs from scaleX to
			// -scaleY, 1 to 1 after a reset. The swap below makes the next tap animate x from -1
			// back to 1.
			ScaleAnimation scaleAnimation = new ScaleAnimation(flipX, flipXTarget,
					scaleX, -scaleY, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setFillEnabled(true);
			flipFrame.startAnimation(scaleAnimation);
			flipFrame.setSaveEnabled(true);
			flipTemp = flipXTarget;
			flipXTarget = flipX;
			flipX = flipTemp;
			EditorState.currentBitmap = flipRotateHelper.flip(2);
		} else if (view.getId() == R.id.btnFlipVertical) {
            if ((!isFlipped) || isFlipMode) {
                flipFrame.setVisibility(View.VISIBLE);
                rotateFrame.setVisibility(View.GONE);
                flipImage.setImageBitmap(EditorState.currentBitmap);
                rotateImage.setImageBitmap(null);
                isFlipMode = false;
                isFlipped = true;
                flipX = 1;
                flipXTarget = -1.0f;
                scaleX = 1;
                scaleY = -1.0f;
            }
			// y runs from scaleX to scaleY, 1 to -1 after a reset, and x runs from flipX to
			// -flipXTarget, 1 to 1. Swapping the y pair reverses the next vertical flip.
			ScaleAnimation scaleAnimation = new ScaleAnimation(flipX, -flipXTarget,
					scaleX, scaleY, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setFillEnabled(true);
			flipFrame.startAnimation(scaleAnimation);
			flipFrame.setSaveEnabled(true);
			scaleTemp = scaleY;
			scaleY = scaleX;
			scaleX = scaleTemp;
			EditorState.currentBitmap = flipRotateHelper.flip(1);

		}
	}

	/**
	 * Order matters: the loader must exist before loadImage, and bindViews must run after
	 * setContentView and before headerText is set. The "imguri" and "output" extras supply
	 * imageUri and outputPath.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lay_image_editor);

		if (imageLoader == null) {
			initImageLoader();
		}
		Intent intent = getIntent();
		imageUri = intent.getStringExtra("imguri");
		outputPath = intent.getStringExtra("output");

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		headerText = (TextView) findViewById(R.id.tvHeader);

		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
		}
		bindViews();
		headerText.setText("Edit Photo");
		vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		analytics = FirebaseAnalytics.getInstance(this);

		// Track Activity with Firebase Analytics.
		Bundle bundle = new Bundle();
		bundle.putString("photoeditor_screen", "StackMakerEditor");
		analytics.logEvent("PhotoEditor", bundle);

		loadImage();
	}

	/**
	 * Recycles the working, temp and staged bitmaps and clears the loader's memory and disk
	 * caches.
	 */
	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		if (workingBitmap != null)
			workingBitmap.recycle();
		if (EditorState.tempBitmap != null)
			EditorState.tempBitmap.recycle();
		if (EditorState.currentBitmap != null)
            EditorState.currentBitmap.recycle();
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
		}
	}

	/**
	 * Gives a short haptic tick for each progress change; the adjustment itself runs once, when
	 * the finger lifts.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		vibrator.vibrate(vibratePattern, -1);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	/**
	 * One AdjustTask runs per release, carrying the final progress.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		new AdjustTask(seekBar.getProgress()).execute();
	}

	/**
	 * Touches are consumed only while focusView exists. Each action updates TouchMatrixHelper's
	 * shared matrix, which is applied to the overlay image before focusView redraws. ACTION_MASK
	 * strips the pointer index bits so multi-touch actions match the POINTER cases. Returning
	 * false lets the event pass on.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (focusView != null) {
			touchOverlay.setVisibility(View.VISIBLE);

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				TouchMatrixHelper.touchDown(v, event);
				break;
			case MotionEvent.ACTION_MOVE:
				TouchMatrixHelper.move(v, event);
				break;
			case MotionEvent.ACTION_UP:
				TouchMatrixHelper.touchUp(v, event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				TouchMatrixHelper.pointerDown(v, event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				TouchMatrixHelper.pointerUp(v, event);
			}

			touchOverlay.setImageMatrix(TouchMatrixHelper.matrix);
			focusView.invalidate();
			return true;
		}
		return false;
	}

	/**
	 * Runs applyEffect off the UI thread behind its own dialog, then shows the staged bitmap on
	 * the UI thread in onPostExecute.
	 */
	private class AdjustTask extends AsyncTask<Void, Void, Bitmap> {
		int level;
		ProgressDialog progressDialog = null;

		public AdjustTask(int level) {
			this.level = level;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			applyEffect(level);
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Mirrors applyEffect's dead zone: for mode 6 at 45..55 nothing was staged, so the
			// committed image is shown.
			if (currentMode == 6
					&& level >= 45 && level <= 55) {
				imgPhoto.setImageBitmap(workingBitmap);
			} else {
				imgPhoto.setImageBitmap(EditorState.currentBitmap);
			}

			if (progressDialog.isShowing()) {
				// When the base context behind the dialog's context is not an Activity, the dialog
				// is dismissed without the finishing check.
				Context context = progressDialog.getContext();
				// Dismiss only while the owning activity is not finishing
				if (!(((ContextWrapper) context).getBaseContext() instanceof Activity)) {
					progressDialog.dismiss();
				} else {
					Activity activity = (Activity) ((ContextWrapper) context)
							.getBaseContext();
					if (!activity.isFinishing()) {
						progressDialog.dismiss();
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(StackMakerEditor.this);
				progressDialog.setMessage("Processing...");
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(false);
			}
			progressDialog.show();
		}
	}

	/**
	 * Does no background work; its only effect is that onPostExecute replaces thumbnailFactory's
	 * source with a full snapshot of the edit frame.
	 */
	class CaptureBitmapTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... p) {

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The edit area's drawing cache is built here, on the UI thread that owns the view.
			thumbnailFactory = new PhotoEffects(getApplicationContext(),
					captureEditAreaBitmap());
		}

	}

	/**
	 * Renders 15 effect previews one at a time in the background and posts each to the UI thread
	 * as soon as it is ready. Only after all are posted does onPostExecute start
	 * CaptureBitmapTask, so thumbnailFactory is replaced only after every preview has been
	 * rendered.
	 */
	class EffectPreviewTask extends AsyncTask<Void, Void, Boolean> {
		final StackMakerEditor editor = StackMakerEditor.this;

		private EffectPreviewTask() {
		}

		@Override
		protected Boolean doInBackground(Void... p) {
			for (int i = 0; i < 15; i++) {
				Bitmap bitmap = thumbnailFactory.applyEffect(i);
				runOnUiThread(new EffectThumbnailRunnable(this, bitmap, i));
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			new CaptureBitmapTask().execute();
		}

		@Override
		protected void onPreExecute() {

		}
	}

}
