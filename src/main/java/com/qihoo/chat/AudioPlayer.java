/*
 * Plays one local audio file at a time through a single shared MediaPlayer and reports state
 * changes to a listener supplied by the caller. play() tells the old and new listeners that the
 * previous path paused, stores the new path and listener, resets the player and feeds it the
 * file's descriptor. It then picks the stream type from earpieceMode, prepares synchronously and
 * registers callbacks for preparation and completion. isPlaying and pause act only when the given
 * path equals currentPath, while release frees the player and clears path and listener, after
 * which getPlayer builds a new one.
 */
package com.qihoo.chat;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 音频播放类
 */

public class AudioPlayer {

    /**
     * 音乐播放核心类
     */
    private MediaPlayer player;

    /**
     * 当前播放路径
     */
    private String currentPath;

    /**
     * 是否使用听筒模式播放,默认是扬声器模式
     */
    private boolean earpieceMode;


    /**
     * Listener from the latest play() call; it is told IN_PAUSE when a different path starts and
     * is dropped by release.
     */
    private PlayStateListener listener;

    /**
     * The JVM initializes this holder class, and so the single instance, once, on the first
     * getInstance call.
     */
    private static class PlayerHolder {
        private static final AudioPlayer instance = new AudioPlayer();
    }

    public static AudioPlayer getInstance() {
        return PlayerHolder.instance;
    }

    /**
     * 播放状态监听
     */
    public interface PlayStateListener {
        int IN_PLAY = 0;//播放中
        int PLAY_END = 1;//播放完毕
        int PLAY_ERROR = 2;//播放异常
        int IN_PAUSE = 3;//播放暂停


        /**
         * playState is one of the four constants above; path says which file the change belongs
         * to, since one listener can see several paths.
         */
        void onPlayStateChanged(int playState, String path);
    }

    /**
     * 是否正在播放
     *
     * @param path 播放的音频路径
     * @return true：播放 false：没播放
     */
    public boolean isPlaying(String path) {
        // TextUtils.equals accepts null on either side, so a null path matches only while
        // currentPath is also null.
        return player != null && player.isPlaying() && TextUtils.equals(path, currentPath);
    }

    /**
     * 开始文件播放
     * @param path     播放路径
     * @param listener 播放状态回调
     */
    @SuppressWarnings("ConstantConditions")
    public void play(final String path, final PlayStateListener listener) {
        FileInputStream fis = null;
        try {
            // No IN_PAUSE is sent on the first play or when the same path is replayed. Both the
            // new and the stored listener are told, so one listener passed twice hears it twice.
            if (!TextUtils.isEmpty(currentPath) && !TextUtils.equals(path, currentPath)) {
                //开启新路径播放前,上一个播放路径停止播放
                if (listener != null) {
                    listener.onPlayStateChanged(PlayStateListener.IN_PAUSE, currentPath);
                }
                if (this.listener != null) {
                    this.listener.onPlayStateChanged(PlayStateListener.IN_PAUSE, currentPath);
                }
            }

            currentPath = path;
            this.listener = listener;
            // reset returns the shared player to the idle state, which setDataSource requires.
            getPlayer().reset();
            //设置音频文件路径
            fis = new FileInputStream(path);

            FileDescriptor fd = fis.getFD();

            getPlayer().setDataSource(fd);

            if (earpieceMode) {//听筒模式
                getPlayer().setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }
            else {//扬声器
                getPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            //准备
            getPlayer().prepare();

            //播放准备完成监听
            getPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPlayStateChanged(PlayStateListener.IN_PLAY, path);
                    }

                    //开始
                    getPlayer().start();
                }
            });

            //播放完毕监听
            getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resetting on completion leaves the player idle, ready for the next play().
                    mp.reset();
                    if (listener != null) {
                        listener.onPlayStateChanged(PlayStateListener.PLAY_END, path);
                    }
                }
            });
        }
        catch (Exception e) {
            // Any failure, such as a missing file or a prepare error, is reported as PLAY_ERROR
            // for the new path.
            if (listener != null) {
                listener.onPlayStateChanged(PlayStateListener.PLAY_ERROR, path);
            }
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 暂停文件播放
     */
    public void pause(String path) {
        // Pausing sends no listener callback; a path that is not the one playing is ignored.
        if (isPlaying(path)) {
            player.pause();
        }
    }

    /**
     * 停止文件播放
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            // Clearing the reference makes getPlayer build a fresh MediaPlayer on the next play.
            player = null;
        }
        currentPath = null;
        listener = null;
    }

    private MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }
}
