/*
 * Pager adapter that shows one full-size, center-cropped ImageView for each URL, loaded through
 * the shared image loader.
 */
package com.qihoo.litegame.person.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo.litegame.helper.ImageLoaderProvider;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private List<String> urls;
    private Context context;

    public ImagePagerAdapter(Context context, List<String> urls) {
        this.urls = urls;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough here and destroyItem can remove the object directly.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is created for every page instantiated, and none is reused.
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = urls.get(position);
        ImageLoaderProvider.getImageLoader().display(iv, url);
        container.addView(iv);
        return iv;
    }
}
