/*
 * Pager adapter that shows one zoomable PhotoView per image path. setData replaces the path list
 * and keeps the context used to close the screen. Each page is inflated when the pager asks for
 * it, loaded at full-screen size, and added to the container. The inflated view is itself the page
 * key. A tap on any image finishes the context if it is an Activity.
 */
package com.qihoo.litegame.browerimg;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ScreenUtils;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowerAdapter extends PagerAdapter implements OnViewTapListener {

    /**
     * Starts empty, so getCount is 0 before setData. setData may later store null, which getCount
     * also treats as 0.
     */
    private List<String> imagePaths = new ArrayList<String>();
	private Context context;

    /**
     * Keeps the given list reference rather than a copy, then asks the pager to refresh.
     */
    public void setData(Context context, List<String> items) {
        this.context = context;
        this.imagePaths = items;
        notifyDataSetChanged();
    }

    public Object instantiateItem(ViewGroup vp, int position) {
        return createItemView(vp, position);
    }

    public int getCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    public boolean isViewFromObject(View vp, Object object) {
        // Works because createItemView returns the page view itself as the key object.
        return vp == object;
    }

    public void destroyItem(ViewGroup vp, int position, Object obj) {
        View view = (View) obj;
        vp.removeView(view);
    }

    public View createItemView(ViewGroup root, int position) {
        // use inflation to make a sub layout
        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.image_brower_item, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.img);
        // position must lie within the list, since get() throws on an index out of range.
        String path = imagePaths.get(position);
        int width = ScreenUtils.getScreenWidth(AppContextHolder.getContext());
        int height = ScreenUtils.getScreenHeight(AppContextHolder.getContext());
        ImageLoaderProvider.getImageLoader().display(photoView, path, width, height);
        // A width and height of -1 both mean MATCH_PARENT, so each page fills the pager.
        root.addView(view, -1, -1);
        photoView.setOnViewTapListener(this);
        return view;
    }

	@Override
	public void onViewTap(View view, float x, float y) {
		// If setData received a non-Activity context, the tap does nothing.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
