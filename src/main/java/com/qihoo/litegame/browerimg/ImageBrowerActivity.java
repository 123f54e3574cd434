/*
 * Full-screen activity that pages through a list of image paths, starting at a chosen index. The
 * static open() packs the paths and start index into the intent. onCreate builds the pager and
 * adapter, then reads both extras back and hands the paths to the adapter. Tapping an image closes
 * the screen through the adapter.
 */
package com.qihoo.litegame.browerimg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowerActivity extends StatFragmentActivity {
	private ImageBrowerAdapter adapter;
	private ViewPager viewPager;

	public static void open(Context mContext,List<String> list,int position){
		Intent intent = new Intent(mContext, ImageBrowerActivity.class);
		// The list must really be an ArrayList, or this cast throws ClassCastException.
		intent.putStringArrayListExtra("image_paths", (ArrayList<String>) list);
		intent.putExtra("img_pos", position);
		ActivityLauncher.startActivityChecked(mContext, intent, false);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setScrollBackEnable(false);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.image_brower_activity);
		// initViews must come first, because loadImages uses the adapter and pager it creates.
		initViews();
		loadImages();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.image_page);
		adapter = new ImageBrowerAdapter();
		viewPager.setAdapter(adapter);
	}

	private void loadImages() {
		ArrayList<String> list = getIntent().getStringArrayListExtra(
				"image_paths");
		int position = getIntent().getIntExtra("img_pos", 0);
		adapter.setData(this, list);
		// A position of -1 is read as the first image. Any other value is passed to the pager
		// unchanged.
		viewPager.setCurrentItem(position == -1 ? 0 : position);
	}

}
