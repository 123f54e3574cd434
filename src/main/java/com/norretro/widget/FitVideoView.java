/*
 * Wraps VideoView to fill whatever size its parent gives it and play on a loop. An optional image
 * covers the video until the first frame renders. start records the time that later decides
 * whether the image fades or vanishes at once. On a playback error or a pause the image is shown
 * again, and on an error the video view is hidden. release tears down the listeners and removes
 * the view from its parent.
 */
package com.norretro.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.VideoView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.qihoo.utils.Logger;

public class FitVideoView extends VideoView {

  private ImageView defaultBgView;
  private ObjectAnimator fadeAnimator;
  private long startTime;

  public FitVideoView(Context context) {
    // The superclass receives the application context rather than the caller's context.
    super(context.getApplicationContext());
    initListeners();
  }

  public FitVideoView(Context context, AttributeSet attrs) {
    super(context.getApplicationContext(), attrs);
    initListeners();
  }

  private void initListeners() {
    setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {
        if (Logger.isEnabled()) {
          Logger.log("FitVideoView", "onPrepared " + (System.currentTimeMillis() - startTime));
        }
        FitVideoView.this.setVisibility(View.VISIBLE);
        try {
          // Looping is set in a try block, so a failure here is only printed and does not crash.
          mp.setLooping(true);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    setOnInfoListener(new MediaPlayer.OnInfoListener() {
      @Override
      public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (Logger.isEnabled()) {
          Logger.log("FitVideoView", "onInfo " + what + "  " + extra + "  " + (System.currentTimeMillis() - startTime));
        }
        // Only the first rendered video frame removes the background image. Other info events are
        // just logged.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
          fadeOutDefaultBg();
        }
        return false;
      }
    });

    setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
        showDefaultBg();
        FitVideoView.this.setVisibility(View.GONE);
        // Returning true marks the error as handled, so VideoView skips its own error handling.
        return true;
      }
    });
  }

  public void setDefaultBgView(ImageView view) {
    defaultBgView = view;
  }

  private void showDefaultBg() {
    if (defaultBgView != null) {
      defaultBgView.setVisibility(View.VISIBLE);
      defaultBgView.setAlpha(1);
    }
  }

  private void fadeOutDefaultBg() {
    if (defaultBgView != null) {
      // If rendering begins within 300 ms of start, the image is hidden at once. A later start,
      // for example 800 ms, fades it out over 300 ms instead.
      if (System.currentTimeMillis() - startTime > 300) {
        // The fade animator is built once and then reused on later starts.
        if (fadeAnimator == null) {
          fadeAnimator = ObjectAnimator.ofFloat(defaultBgView, "alpha", new float[]{1, 0});
          fadeAnimator.setDuration(300L);
          fadeAnimator.setInterpolator(new DecelerateInterpolator());
        }
        fadeAnimator.start();
      } else {
        defaultBgView.setAlpha(0);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // With a size of 0 as the fallback, the view takes the spec size for both EXACTLY and AT_MOST.
    // It fills the offered space whatever the video's aspect ratio.
    int width = getDefaultSize(0, widthMeasureSpec);
    int height = getDefaultSize(0, heightMeasureSpec);
    setMeasuredDimension(width, height);
  }

  /////////   Video start  &  pause    //////////
  @Override
  public void start() {
    startTime = System.currentTimeMillis();
    try {
      super.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void pause() {
    // The image is shown before pausing, so it covers the frozen frame.
    showDefaultBg();
    try {
      super.pause();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Clears the image reference, suspends playback, unhooks every listener and controller, and
   * detaches the view from a ViewGroup parent.
   */
  public void release() {
    defaultBgView = null;
    suspend();
    setOnErrorListener(null);
    setOnPreparedListener(null);
    setOnCompletionListener(null);
    setOnInfoListener(null);
    setMediaController(null);
    setOnTouchListener(null);
    if (getParent() instanceof ViewGroup) {
      ((ViewGroup) getParent()).removeView(this);
    }
  }
}
