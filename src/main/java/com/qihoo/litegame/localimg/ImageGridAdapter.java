/*
 * Feeds a three-column image grid for one folder. When the camera tile is shown, it sits at
 * position 0 and shifts every image index by one. Tapping an image calls the listener with the
 * previously recorded selection and the tapped item. It then records the item if it ended up
 * selected and redraws the tick and dark overlay from the item's flag, which the listener may have
 * changed.
 */
package com.qihoo.litegame.localimg;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.yalantis.ucrop.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	private List<ImageItem> images;
	private OnImageSelectListener listener = null;
	private LocalImageGridAty activity;
	/** 是否显示拍照 */
	private boolean showCamera;
	/** 上次选中的图片 */
	private ImageItem selectedImage;

	public ImageGridAdapter(LocalImageGridAty activity, List<ImageItem> images, boolean showCamera) {
		this.activity = activity;
		this.images = images;
		this.showCamera = showCamera;
	}

	/**
	 * 设置图片选定回调
	 */
	public void setOnImageSelectListener(OnImageSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		int count = images != null ? images.size() : 0;
		// For example, 10 images with the camera tile give 11 cells.
		return showCamera ? count + 1 : count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder vh;
		if (convertView == null) {
			vh = new ImageViewHolder();
			convertView = View.inflate(activity, R.layout.local_image_grid_item, null);

			vh.selectIcon = (ImageView) convertView.findViewById(R.id.isselected);
			vh.imageView = (ImageView) convertView.findViewById(R.id.image);
			vh.overlay = (TextView)convertView.findViewById(R.id.item_image_grid_text);
			//设置图片和overlay的高度
			int width = (int) ((activity.getResources().getDisplayMetrics().widthPixels - 4 * activity.getResources().getDisplayMetrics().density)/3);
			vh.imageView.getLayoutParams().height = width;
			vh.overlay.getLayoutParams().height = width;
			convertView.setTag(vh);
		} else {
			vh = (ImageViewHolder) convertView.getTag();
		}

		if (showCamera) {
			if (position == 0) {
				vh.imageView.setImageResource(R.drawable.local_camera_icon);

				// The camera cell never shows a tick or overlay, so a recycled cell drops any
				// selection look left from an image.
				updateSelected(false, vh);
				vh.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.openCamera();
					}
				});
			} else {
				bindItem(images.get(position - 1), vh);
			}
		} else {
			bindItem(images.get(position), vh);
		}
		return convertView;
	}

	private void bindItem(final ImageItem item, final ImageViewHolder vh) {
		ImageLoaderProvider.getImageLoader().displayImage(vh.imageView, item.path, 0, 300, 300);

		updateSelected(item.selected, vh);

		vh.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs first and still sees the old selectedImage, so it can clear
				// that image in single-pick mode. Only afterwards is the tapped item recorded, and
				// only if it is now selected.
				if (listener != null) {
					listener.onItemSelected(selectedImage, item);
				}
				if (item.selected) {
					selectedImage = item;
				}
				updateSelected(item.selected, vh);
				// Redraws every cell, so an image whose flag the listener cleared also loses its
				// tick.
				notifyDataSetChanged();
			}
		});
	}

	private void updateSelected(boolean selected, ImageViewHolder vh) {
		if (selected) {
			vh.selectIcon.setImageResource(R.drawable.local_icon_data_select);
			vh.overlay.setBackgroundColor(0x66000000);
		} else {
			// Resource 0 removes the tick image.
			vh.selectIcon.setImageResource(0);
			vh.overlay.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	class ImageViewHolder {
		private ImageView imageView;
		private ImageView selectIcon;
		private TextView overlay;
	}

	/**
	 * 选中回调
	 */
	public interface OnImageSelectListener {
		/**
		 * 选中
		 */
		void onItemSelected(ImageItem deselectedImage, ImageItem selectedImage);

	}

}
