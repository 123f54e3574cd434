/*
 * Runs a hold-to-talk voice recorder from the button's own touch events. A press creates a
 * MediaRecorder that writes an AMR file in the app cache. Moves track whether the finger has left
 * the button. Release or a cancelled gesture stops the recorder and either deletes the file or
 * hands it and its length to the finish listener. The recorder field doubles as the recording flag
 * that all three steps share, and init redraws the button and tips from it and from the canceling
 * flag.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.chat.keyboard.XhsEmoticonsKeyBoard;
import com.qihoo.res.R;

import java.io.File;

/**
 * Hold to record a voice clip: press starts the recorder, release sends the file, sliding off the
 * button cancels. A clip under one second is dropped and reported as status 1.
 */
public class RecordVoiceButton extends Button {

    public static final int STATUS_TOO_SHORT = 1;
    private static final long MIN_DURATION = 1000;

    private TextView tipsView;
    private RecordStatusListener statusListener;
    private XhsEmoticonsKeyBoard.RecordFinishListener recordFinishListener;
    /**
     * Non-null only between a successful start and the next stop; move handling and stopRecording
     * treat null as no recording.
     */
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * Taken from elapsedRealtime, so a wall-clock change cannot skew the measured length.
     */
    private long startTime;
    private boolean canceling;

    public RecordVoiceButton(Context context) {
        super(context);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipsTextView(TextView tipsView) {
        this.tipsView = tipsView;
    }

    public void setRecordStatusListener(RecordStatusListener listener) {
        this.statusListener = listener;
    }

    public void setRecordFinishListener(XhsEmoticonsKeyBoard.RecordFinishListener listener) {
        this.recordFinishListener = listener;
    }

    /** Shows the button and tips for a recording under way, or for none. */
    public void init(boolean recording) {
        setPressed(recording);
        setText(recording ? R.string.record_voice_release : R.string.record_voice_hold);
        if (tipsView != null) {
            tipsView.setText(canceling ? R.string.record_voice_release_cancel : R.string.record_voice_slide_cancel);
            tipsView.setVisibility(recording ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canceling = false;
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recorder != null) {
                    // Any point outside the view's bounds marks a cancel, e.g. y = -10; sliding
                    // back inside clears it again, so the choice is fixed only at release.
                    canceling = event.getY() < 0 || event.getY() > getHeight() || event.getX() < 0 || event.getX() > getWidth();
                    init(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                stopRecording(canceling);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecording(true);
                break;
        }
        // Consuming every event keeps the following move, up and cancel events coming to this
        // view.
        return true;
    }

    private void startRecording() {
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        voiceFile = new File(dir, System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs the source, format, encoder and output file set in this order
            // before prepare and start.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // no microphone or no permission: nothing is recorded
            e.printStackTrace();
            recorder.release();
            // Clearing it turns the later up event into a no-op in stopRecording.
            recorder = null;
            voiceFile.delete();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        init(true);
    }

    private void stopRecording(boolean cancel) {
        if (recorder == null) {
            return;
        }
        // Measured before stop so the time the stop call takes is not counted.
        long duration = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after start: no valid data
            cancel = true;
        }
        recorder.release();
        recorder = null;
        // Reset before init so the tips go back to the slide-to-cancel text for the next press.
        canceling = false;
        init(false);
        // A 700 ms clip fails the 1000 ms floor, is reported once and is then deleted like a
        // cancel; an already cancelled clip reports nothing.
        if (!cancel && duration < MIN_DURATION) {
            cancel = true;
            if (statusListener != null) {
                statusListener.onRecordStatus(STATUS_TOO_SHORT);
            }
        }
        if (cancel) {
            voiceFile.delete();
        } else if (recordFinishListener != null) {
            recordFinishListener.onFileChosen(voiceFile, (int) duration);
        }
    }

    public interface RecordStatusListener {
        void onRecordStatus(int status);
    }
}
