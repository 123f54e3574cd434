/*
 * Shows a GIF through GifDrawable and falls back to a static image load when decoding fails.
 * loadImage passes http URLs to the shared image loader, whose callback result is turned into a
 * string and handed to loadGif; any other string goes straight to loadGif as a file path. loadGif
 * reuses the current drawable when the path is unchanged and the drawable is not recycled;
 * otherwise it recycles the old one and decodes again. The gifDrawable field is kept in step by
 * the setImageDrawable override. Attach starts the GIF, detach stops it, and a draw that finds it
 * recycled releases it.
 */
package com.qihoo.litegame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.norretro.imageview.RoundImageView;
import com.bratenix.ImageLoadCallback;
import com.qihoo.litegame.helper.ImageLoaderProvider;

import pl.droidsonroids.gif.GifDrawable;

public class GifImageView extends RoundImageView {

	private GifDrawable gifDrawable;
	private String gifPath;
	private String imageUrl;

	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		loadImage(url, 0, 0);
	}

	public void loadImage(final String url, final int width, final int height) {
		if (!TextUtils.isEmpty(url)) {
			imageUrl = url;
			if (url.startsWith("http")) {
				setImageDrawable(ImageLoaderProvider.getImageLoader().getPlaceholder(this));
				ImageLoaderProvider.getImageLoader().load(getContext(), url, new ImageLoadCallback() {

					@Override
					public void onResult(int result, Object extra) {
						// The callback arrives later, so its result is used only if imageUrl still
						// equals this url; a newer loadImage call makes older callbacks do
						// nothing.
						if (imageUrl != null && imageUrl.equals(url) && extra != null) {
							loadGif(extra.toString(), width, height);
						}

					}
				});
			} else {
				loadGif(url, width, height);
			}

		}
	}

	public void loadGif(String path, int width, int height) {
		if (!TextUtils.isEmpty(path)) {
			// Same path as last time: the live drawable is shown again, or, if it is gone or
			// recycled, the path goes to the static loader.
			if (this.gifPath != null && this.gifPath.equals(path)) {
				if (gifDrawable != null && !gifDrawable.isRecycled()) {
					setImageDrawable(gifDrawable);
					startGif();
				} else {
					loadStatic(path, width, height);
				}
			} else {
				try {
					releaseGif();
					GifDrawable drawable = new GifDrawable(path);
					// A freshly built drawable that is already recycled is treated as a decode
					// failure, so the catch loads the path statically.
					if (drawable != null && drawable.isRecycled()) {
						throw new Exception("gif drawable is recycled");
					}
					setImageDrawable(drawable);
					startGif();
				} catch (Throwable e) {
					loadStatic(path, width, height);
				}
			}
			// gifPath is recorded even after a static fallback, so a repeat call with the same
			// path takes the reuse branch and, with no live GIF, loads it statically again.
			this.gifPath = path;
		}

	}

	public void loadStatic(String path, int width, int height) {
		releaseGif();
		ImageLoaderProvider.getImageLoader().loadInto(this, path, width, height);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Only GIF drawables are recorded; setting any other drawable leaves gifDrawable pointing
		// at the previous GIF.
		if (drawable instanceof GifDrawable) {
			this.gifDrawable = (GifDrawable) drawable;
		}
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		try {
			// Tries to decode the resource as a GIF; if that throws, the plain drawable is set
			// through super, which bypasses the override.
			setImageDrawable(new GifDrawable(getResources(), resId));
		} catch (Throwable e) {
			super.setImageDrawable(getResources().getDrawable(resId));
		}
	}

	public void computeHeight() {
		// Stops a live GIF without freeing it; releaseGif calls this first and then recycles the
		// drawable.
		if (gifDrawable instanceof GifDrawable && !gifDrawable.isRecycled()) {
			gifDrawable.stop();
		}
	}

	private void releaseGif() {
		computeHeight();
		if (gifDrawable instanceof GifDrawable) {
			gifDrawable.recycle();
			gifDrawable = null;
			// Passing null through the override records nothing, so gifDrawable stays null.
			setImageDrawable(null);
		}
	}

	public void startGif() {
		if (gifDrawable instanceof GifDrawable && !gifDrawable.isRecycled()) {
			gifDrawable.start();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A drawable recycled elsewhere is never drawn; the view is released instead of calling
		// super.onDraw.
		if (gifDrawable != null && gifDrawable.isRecycled()) {
			releaseGif();
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startGif();
	}

	public void playGif(int loopCount) {
		setVisibility(VISIBLE);
		if (gifDrawable instanceof GifDrawable) {
			gifDrawable.setLoopCount(loopCount);
			scheduleHide();
		}
		startGif();
	}

	private Runnable hideRunnable;

	private void scheduleHide() {
		if (gifDrawable instanceof GifDrawable) {
			int loopCount = gifDrawable.getLoopCount();
			if (loopCount > 0) {
				if (hideRunnable == null) {
					hideRunnable = new Runnable() {
						@Override
						public void run() {
							setVisibility(GONE);
						}
					};
				}
				// Removing first means repeated playGif calls restart the countdown instead of
				// stacking hides.
				removeCallbacks(hideRunnable);
				// The delay is loop count times one loop's duration; for example, 3 loops of a
				// 1200 ms GIF hide the view after 3600 ms. A loop count of 0 schedules no hide.
				postDelayed(hideRunnable, loopCount * gifDrawable.getDuration());
			}
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(hideRunnable);
		computeHeight();
		super.onDetachedFromWindow();
	}
}
