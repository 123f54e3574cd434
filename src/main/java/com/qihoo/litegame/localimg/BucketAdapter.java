/*
 * Feeds a ListView of image folders, showing for each row the folder's first image as a 150 by 150
 * thumbnail, its name, its image count and a tick when the folder is selected. Rows are recycled
 * through a BucketViewHolder kept as the view's tag. The adapter reads the list it was given
 * directly, so changes to that list appear after notifyDataSetChanged.
 */
package com.qihoo.litegame.localimg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.yalantis.ucrop.R;

import java.util.List;

public class BucketAdapter extends BaseAdapter {
	Activity context;
	List<ImageBucket> buckets;

	public BucketAdapter(Activity context, List<ImageBucket> buckets) {
		this.context = context;
		this.buckets = buckets;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return buckets != null ? buckets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Row data is read in getView through buckets.get(position), not through this method.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BucketViewHolder vh;
		if (convertView == null) {
			vh = new BucketViewHolder();
			convertView = View.inflate(context, R.layout.local_bucket_item, null);
			vh.imageView = (ImageView) convertView.findViewById(R.id.image);
			vh.selectIcon = (ImageView) convertView.findViewById(R.id.isselected);
			vh.nameText = (TextView) convertView.findViewById(R.id.name);
			vh.countText = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(vh);
		} else {
			// A recycled row already carries the view references stored in its tag when it was
			// first inflated.
			vh = (BucketViewHolder) convertView.getTag();
		}

		ImageBucket bucket = buckets.get(position);
		vh.countText.setText(context.getString(R.string.local_image_pic_count, bucket.count));
		vh.nameText.setText(bucket.name);

		updateSelectState(bucket.selected, vh);

		// A null or empty image list clears the thumbnail, so a recycled row does not keep another
		// folder's picture.
		if (bucket.images != null && bucket.images.size() > 0) {
			String path = bucket.images.get(0).path;
			ImageLoaderProvider.getImageLoader().displayThumbnail(vh.imageView, path, 150, 150);
		} else {
			vh.imageView.setImageDrawable(null);
		}
		return convertView;
	}

	public void updateSelectState(boolean selected, BucketViewHolder vh) {
		if (selected) {
			vh.selectIcon.setImageResource(R.drawable.local_icon_data_select);
		} else {
			vh.selectIcon.setImageResource(-1);
		}
	}

	class BucketViewHolder {
		private ImageView imageView;
		private ImageView selectIcon;
		private TextView nameText;
		private TextView countText;
	}
}
