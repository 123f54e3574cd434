/*
 * Shows the device's images grouped by folder and lets the user pick up to maxCount of them, take
 * a photo or crop one. Once the storage permission result allows it, loadImages queries the media
 * store in the background, builds the folder list with a leading all-images folder and shows it in
 * the grid. Taps come back through onItemSelected, which keeps selectedImages and each item's flag
 * in step. confirmSelection then either crops, or compresses and returns the paths. Results go to
 * the static callback set by start when there is one, otherwise to setResult; camera and crop
 * results are routed through PhotoPicker to onPicked.
 */
package com.qihoo.litegame.localimg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.image.PhotoPicker;
import com.qihoo.litegame.widget.TopBar;
import com.qihoo.permission.PermissionManager;
import com.qihoo.permission.PermissionResultListener;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ToastUtils;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocalImageGridAty extends StatFragmentActivity implements View.OnClickListener, ImageGridAdapter.OnImageSelectListener, PhotoPicker.Callback {

	/**
	 * Starts at one; onCreate replaces it from the max extra and forces it back to one in crop
	 * mode.
	 */
	public int maxCount = 1;
	public boolean needCamera;
	public boolean showOkButton;
	private GridView gridView;
	private ListView bucketList;
	private View bottomMask;
	private TextView bucketNameText;
	/**
	 * Paths picked so far, in tap order; only the first entry is used for cropping.
	 */
	private ArrayList<String> selectedImages;
	private TopBar topBar;
	private ImageGridAdapter gridAdapter;
	/**
	 * The folder shown in the grid; its name decides whether the camera tile appears.
	 */
	public ImageBucket currentBucket;
	private List<ImageBucket> buckets;
	public String okBtnText;
	private PhotoPicker cameraHelper;
	public boolean needCrop;
	public int action;
	public boolean needCompress;
	/**
	 * Static so it outlives the launch made in start; returnResult consumes it, and onDestroy
	 * clears it when finishing.
	 */
	private static SelectResultCallback pendingCallback;

	/**
	 * 跳到选图后，可以从外面传一个Callback进来，在选图操作完成后会调用回来，注意此时intent中取不到choosed_image 的对象
	 */
	public static void start(Context ctx, boolean needCamera, boolean needCrop, int maxCount,
								 boolean showOkButton, String okBtnText, SelectResultCallback cb) {
		// The callback is stored before launching, so a second start before this screen returns
		// replaces the first one.
		pendingCallback = cb;
		Intent it = new Intent(ctx, LocalImageGridAty.class);
		it.putExtra("needCrop", needCrop);
		it.putExtra("needCamera", needCamera);
		it.putExtra("max", maxCount);
		it.putExtra("showOkBtn", showOkButton);
		it.putExtra("okBtnText", okBtnText);
		ActivityLauncher.startActivityChecked(ctx, it, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		needCrop = getIntent().getBooleanExtra("needCrop", true);
		needCamera = getIntent().getBooleanExtra("needCamera", true);
		maxCount = getIntent().getIntExtra("max", maxCount);
		// start sets no action extra, so it falls back to 33 there; the value is only handed on to
		// PhotoPicker.
		action = getIntent().getIntExtra("action", 33);
		showOkButton = getIntent().getBooleanExtra("showOkBtn", true);
		okBtnText = getIntent().getStringExtra("okBtnText");
		if (TextUtils.isEmpty(okBtnText)) {
			okBtnText = getString(R.string.local_image_ok);
		}
		// Only the first selected path is ever cropped, so crop mode allows a single pick and
		// hides the OK button, which makes any tap confirm at once.
		if (needCrop) {
			maxCount = 1;
			showOkButton = false;
		}

		setContentView(R.layout.local_image_grid);
		initViews();

		// 申请sdcard读取权限
		PermissionManager.getInstance().requestPermission(this, "android.permission.READ_EXTERNAL_STORAGE", new PermissionResultListener() {
			@Override
			public void onPermissionResult(String s, int i) {
				// A result code of 0 loads the images; any other code only shows a toast and
				// leaves the grid empty.
				if (i == 0) {
					loadImages();
				} else {
					ToastUtils.show(LocalImageGridAty.this, R.string.sdcard_no_premi);
				}
			}
		});
	}

	private void loadImages() {
		if (!isFinishing()) {
			showWaitDialog(getString(R.string.Downloading));
			ensureCameraHelper();

			new AsyncTask<Object, Object, Object>() {

				@Override
				protected Object doInBackground(Object... params) {
					if (!isFinishing()) {
						// On the first load the preselected paths are copied from the
						// choosed_image extra. A reload after taking a photo clears the list
						// instead, so earlier picks are dropped.
						if (selectedImages == null) {
							ArrayList<String> copySelected = (ArrayList<String>) getIntent().getSerializableExtra("choosed_image");
							selectedImages = new ArrayList<String>(); // 不要用同一个ArrayList对象
							if (copySelected != null) {
								for (String path : copySelected) {
									selectedImages.add(path);
								}
							}
						} else {
							selectedImages.clear();
						}

						buildBucketList();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Object o) {
					if (!isFinishing()) {
						// buildBucketList always puts the all-images folder at index 0, so the
						// grid opens on that folder.
						if (buckets.size() > 0) {
							updateOkButton();

							currentBucket = buckets.get(0);
							selectBucket(0);
						}
						dismissWaitDialog();
					}
				}
			}.execute();
		}
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.gridview);
		bucketList = (ListView) findViewById(R.id.listview);
		bottomMask = findViewById(R.id.mc_view);
		bucketNameText = (TextView) findViewById(R.id.change);
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle(getString(R.string.local_image_top));

		bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选择图片集
				((BaseAdapter) bucketList.getAdapter()).notifyDataSetChanged();
				selectBucket(position);
				// The list is open whenever a row can be tapped, so this call closes it.
				toggleBucketList();
			}
		});

		findViewById(R.id.yulan).setOnClickListener(this);
		bottomMask.setOnClickListener(this);
		bucketNameText.setOnClickListener(this);

		topBar.setLeftTextAction(getString(R.string.Cancel), this);
		topBar.setRightTextAction(okBtnText, this);
	}

	/**
	 * Clears the old folder's selected flag so only one row in the folder list is ticked, then
	 * swaps in a fresh grid adapter for the chosen folder.
	 */
	private void selectBucket(int postion) {
		bucketNameText.setText(buckets.get(postion).name);

		if (currentBucket != null) {
			currentBucket.selected = false;
		}
		buckets.get(postion).selected = true;
		currentBucket = buckets.get(postion);

		// currentBucket already points at the new folder here, so shouldShowCamera checks that
		// folder's name.
		gridAdapter = new ImageGridAdapter(this, buckets.get(postion).images, shouldShowCamera());
		gridView.setAdapter(gridAdapter);
		gridAdapter.setOnImageSelectListener(this);
	}

	private void toggleBucketList() {
		// The folder adapter is created on first open, after buckets has been built.
		if (bucketList != null && bucketList.getAdapter() == null) {
			bucketList.setAdapter(new BucketAdapter(this, buckets));
		}

		if (bucketList.getVisibility() == View.GONE) {
			bucketList.setVisibility(View.VISIBLE);
			bottomMask.setVisibility(View.VISIBLE);
			bucketList.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_bottom));
		} else {
			hideBucketList();
		}
	}

	/**
	 * Returns true only when it actually closed the list, which lets onBackPressed close the list
	 * instead of leaving the screen.
	 */
	private boolean hideBucketList() {
		if (bucketList.getVisibility() == View.VISIBLE) {
			bucketList.setVisibility(View.GONE);
			bottomMask.setVisibility(View.GONE);
			bucketList.startAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_to_bottom));
			return true;
		}
		return false;
	}

	@Override
	public void onItemSelected(ImageItem deselectedImage, ImageItem selectedImage) {
		// With no OK button, every tap picks that image and confirms immediately.
		if (!showOkButton) {
			addSelected(selectedImage.path);
			confirmSelection();
		} else {
			String selPath = selectedImage.path;
			// In multi-pick mode at the limit, only deselection is allowed. For example, with
			// maxCount 3 and three paths held, tapping a fourth image shows the limit toast, while
			// tapping a held one removes it.
			if (selectedImages.size() >= maxCount && maxCount != 1) {
				if (selectedImage.selected) {
					selectedImage.selected = false;
					selectedImages.remove(selPath);
				} else {
					ToastUtils.show(
							AppContextHolder.getContext(),
							getString(R.string.local_image_max_tip, maxCount));
				}
			} else {
				selectedImage.selected = !selectedImage.selected;
				// In single-pick mode the previous pick gets the opposite of the tapped image's
				// flag, so tapping B after A leaves B selected and A cleared. Tapping the same
				// image again passes one object twice, so it ends selected.
				if (maxCount == 1 && deselectedImage != null) {
					deselectedImage.selected = !selectedImage.selected;
				}
				if (selectedImage.selected) {
					// When maxCount is 1, addSelected clears the list first, so it then holds only
					// this path.
					addSelected(selPath);
				} else {
					selectedImages.remove(selPath);
				}
			}

			updateOkButton();
		}
	}

	private void updateOkButton() {
		if (!showOkButton) {
			topBar.rightTextView.setVisibility(View.GONE);
		} else {
			topBar.rightTextView.setVisibility(View.VISIBLE);

			// The count is added to the label only when more than one path is held; for example,
			// two picks format local_image_ok_c with the label and 2.
			if (selectedImages.size() <= 1) {
				topBar.rightTextView.setText(okBtnText);
			} else {
				topBar.rightTextView.setText(getString(R.string.local_image_ok_c, okBtnText, selectedImages.size()));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_left_text) {
			onBackPressed();
		} else if (v.getId() == R.id.mc_view || v.getId() == R.id.change) {
			toggleBucketList();
		} else if (v.getId() == R.id.yulan) {

		} else if (v.getId() == R.id.top_right_text) {
			confirmSelection();
		}
	}

	public boolean shouldShowCamera() {
		// The camera tile appears only on the all-images folder built in queryBuckets, which is
		// matched by its name.
		return currentBucket != null && needCamera
				&& "所有图片".equals(currentBucket.name);
	}

	public void confirmSelection() {
		// Crop mode hands only the first selected path to the crop step. With nothing selected, it
		// goes straight to returning.
		if (needCrop && selectedImages != null && selectedImages.size() > 0) {
			cameraHelper.cropImage(LocalImageGridAty.this, Uri.fromFile(new File(selectedImages.get(0))));
		} else {
			compressThenFinish();
		}
	}

	private void compressThenFinish() {
		if (needCompress) {
			new AsyncTask<Object, Object, Object>() {
				@Override
				protected void onPreExecute() {
					showWaitDialog(getString(R.string.local_image_compressing));
				}

				@Override
				protected Object doInBackground(Object... params) {
					// Each path is replaced in place by the path PhotoPicker.compressImage
					// returns, so the result carries the compressed files.
					if (selectedImages != null && !selectedImages.isEmpty()) {
						for (int i = 0; i < selectedImages.size(); i++) {
							String compressedFile = PhotoPicker.compressImage(selectedImages.get(i));
							selectedImages.set(i, compressedFile);
						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(Object o) {
					// Runs on the main thread once every file is done, and returnResult also
					// dismisses the dialog shown in onPreExecute.
					returnResult();
				}
			}.execute();
		} else {
			returnResult();
		}
	}

	private void returnResult() {
		dismissWaitDialog();
		// A callback from start receives the list and is then cleared, so it fires once; otherwise
		// the list goes back as the choosed_image extra.
		if (pendingCallback != null) {
			pendingCallback.onImagesChosen(selectedImages);
			pendingCallback = null;
		} else {
			Intent it = new Intent();
			it.putExtra("choosed_image", selectedImages);
			setResult(Activity.RESULT_OK, it);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		if (!hideBucketList()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the static reference so the caller's callback is not held after this screen
		// finishes; a recreated instance keeps using it.
		if (isFinishing()) {
			pendingCallback = null;
		}
		super.onDestroy();
	}

	public void addSelected(String path) {
		// Single-pick mode keeps at most one path by clearing the list before adding.
		if (maxCount == 1) {
			selectedImages.clear();
		}
		selectedImages.add(path);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The helper is created on demand before forwarding, since it may not exist yet if the
		// permission result has not arrived.
		ensureCameraHelper();
		cameraHelper.onActivityResult(LocalImageGridAty.this, requestCode, resultCode, data);

		// A successful camera shot reloads the media store, but loadImages does nothing if the
		// screen is already finishing.
		if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CAMERA) {
			loadImages();
		}
	}

	public void openCamera() {
		ensureCameraHelper();
		cameraHelper.takePhoto(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// State is saved only if a helper exists; on restore, it reaches only a helper that has
		// already been created by then.
		if (cameraHelper !=  null) {
			cameraHelper.saveState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (cameraHelper !=  null) {
			cameraHelper.restoreState(savedInstanceState);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void ensureCameraHelper() {
		// Created once, with needCrop and action copied at creation, so later changes to those
		// fields do not reach it.
		if (cameraHelper == null) {
			cameraHelper = new PhotoPicker();
			cameraHelper.setNeedCrop(needCrop);
			cameraHelper.setAction(action);
			cameraHelper.setCallback(this);
		}
	}

	@Override
	public void onPicked(int requestCode, File cameraFile) {
		if (cameraFile != null) {
			// Any result other than a crop is added to the gallery first; every non-null file then
			// becomes the pick and ends the screen.
			if (requestCode != PhotoPicker.REQUEST_CROP) {
				ensureCameraHelper();
				cameraHelper.addToGallery(this, cameraFile.getAbsolutePath());
			}
			addSelected(cameraFile.getAbsolutePath());
			compressThenFinish();
		}
	}

	private HashMap<String, ImageBucket> queryBuckets() {
		ensureCameraHelper();
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED };
		Cursor cursor = null;
		try {
			// Newest images come first. If the query throws, the cursor stays null and only the
			// empty all-images folder is returned.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC, "
					+ MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " DESC");
		} catch (Exception e) {
			e.printStackTrace();
		}

		HashMap<String, ImageBucket> results = new HashMap<String, ImageBucket>();

		// 先加一个虚拟的「所有图片」到最前面
		final String allImageBuckedKey = "###";
		ImageBucket pseuBucket = new ImageBucket();
		// buildBucketList looks for this same ### key to put this folder first.
		results.put(allImageBuckedKey, pseuBucket);
		pseuBucket.images = new ArrayList<ImageItem>();
		pseuBucket.name = "所有图片";
		pseuBucket.count = 0;

		if (cursor != null && cursor.moveToFirst()) {
			do {
				final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				final String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				final String dateAdded = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
				// Rows without a path or folder name are skipped and counted in no folder.
				if (TextUtils.isEmpty(path) || TextUtils.isEmpty(bucketName)) {
					continue;
				}

				ImageBucket bucket = results.get(bucketName);
				if (bucket == null) {
					bucket = new ImageBucket();
					results.put(bucketName, bucket);
					bucket.images = new ArrayList<ImageItem>();
					bucket.name = bucketName;
				}
				++bucket.count;

				ImageItem image = new ImageItem();
				image.path = path;
				image.dateAdded = dateAdded;

				// Paths already picked, such as those from the choosed_image extra, start ticked.
				if (selectedImages != null && selectedImages.size() != 0) {
					if (selectedImages.contains(path)) {
						image.selected = true;
					}
				}

				bucket.images.add(image);

				++pseuBucket.count;
				// The same ImageItem object goes into both folders, so picking it in one shows it
				// ticked in the other.
				pseuBucket.images.add(image);
			} while (cursor.moveToNext());
		}

		if (cursor != null) {
			cursor.close();
		}

		return results;
	}

	public void buildBucketList() {
		// HashMap order is unspecified, so only the all-images folder has a fixed place; inserting
		// it at index 0 keeps it first even when later entries are appended.
		buckets = new ArrayList<ImageBucket>();
		final HashMap<String, ImageBucket> bucketsMap = queryBuckets();
		if (bucketsMap != null) {
			Iterator<Map.Entry<String, ImageBucket>> iter = bucketsMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ImageBucket> entry = iter.next();
				if (entry.getKey().equals("###")) {
					buckets.add(0, entry.getValue());
				} else {
					buckets.add(entry.getValue());
				}
			}
		}
	}
}
