/*
 * Plays game audio from asset or file paths. A single MediaPlayer carries one background track,
 * and short effects go through a SoundPool that is built on demand. An effect plays when its load
 * completes, and later requests for the same path replay the cached sample id. pauseAll and
 * stopAll release the pool and clear the cache and the background path, so the next playSound
 * rebuilds the pool and restarts even the same track. stopAll also releases the MediaPlayer.
 */
package com.qihoo.litegame.game;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.TextUtils;

import com.qihoo.productdatainfo.base.GameSoundInfo;
import com.qihoo.utils.AppContextHolder;

import java.util.concurrent.ConcurrentHashMap;

public class GameSoundPlayer {

    // 加载的音频id
    private ConcurrentHashMap<String, Integer> loadedSoundIds = new ConcurrentHashMap<>();
    /**
     * Built on first use; set to null by pauseAll and stopAll after release.
     */
    private SoundPool soundPool;
    private MediaPlayer mediaPlayer;
    /**
     * Path of the track now set on the MediaPlayer; null when none is set or setup failed.
     */
    private volatile String backgroundPath;

    public static GameSoundPlayer getInstance() {
        return SoundPlayerHolder.INSTANCE;
    }

    private void putSoundId(String path, int id) {
        loadedSoundIds.put(path, id);
    }

    private int getSoundId(String path) {
        return loadedSoundIds.get(path);
    }

    private SoundPool getSoundPool() {
        if (soundPool == null) {
            // Up to 4 simultaneous streams on the music stream.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Every completed load starts playback at once, so the first request for an
                    // effect is heard through this callback rather than from playSound.
                    soundPool.play(sampleId, 1, 1, 0, 0, 1);
                }
            });

        }
        return soundPool;
    }

    private MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

        }
        return mediaPlayer;
    }

    private boolean isSoundLoaded(String path) {
        return loadedSoundIds.containsKey(path);
    }


    /**
     * Pauses the background track but fully releases the pool; effects are reloaded on their next
     * request.
     */
    public final void pauseAll() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            if (soundPool != null) {
                soundPool.release();
            }
        } catch (Throwable ignored) {
        }
        // Sample ids belong to the released pool, so the cache is emptied with it.
        loadedSoundIds.clear();
        // Cleared so that replaying the same background path is not skipped by playSound's
        // same-track check.
        backgroundPath = null;
        soundPool = null;
    }

    /**
     * Restarts a paused track; does nothing after stopAll, since the player is then null.
     */
    public final void resumeMusic() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Throwable ignored) {
        }
    }

    public final void stopAll() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            if (soundPool != null) {
                soundPool.release();
            }
        } catch (Throwable ignored) {
        }
        loadedSoundIds.clear();
        backgroundPath = null;
        soundPool = null;
        mediaPlayer = null;
    }

    public final void playSound(GameSoundInfo sound) {
        if (sound == null || TextUtils.isEmpty(sound.soundpath)) {
            return;
        }

        if (sound.isBackground) {
            // The same path, compared case-insensitively, keeps the current track playing instead
            // of restarting it.
            if (sound.soundpath.equalsIgnoreCase(backgroundPath)) {
                return;
            }

            // Stored before setup; the catch resets it so a track that failed can be requested
            // again.
            backgroundPath = sound.soundpath;

            try {
                getMediaPlayer().reset();
                // Paths starting with "assets/" are opened from the app assets with that prefix
                // removed, so "assets/bgm.mp3" opens "bgm.mp3"; other paths are read as files.
                if (backgroundPath.startsWith("assets/")) {
                    AssetFileDescriptor assetFileDescriptor = AppContextHolder.getContext().getResources().getAssets().openFd(backgroundPath.replace("assets/", ""));
                    getMediaPlayer().setDataSource(assetFileDescriptor.getFileDescriptor(),
                            assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    assetFileDescriptor.close();
                } else {
                    getMediaPlayer().setDataSource(backgroundPath);
                }

                getMediaPlayer().setLooping(sound.loopback);
                // prepare is synchronous, so the calling thread waits until the track is ready.
                getMediaPlayer().prepare();
                getMediaPlayer().start();

            } catch (Exception e) {
                backgroundPath = null;
            }
        } else {
            if (isSoundLoaded(sound.soundpath)) {
                // A cached path plays its stored sample id directly on the current pool.
                getSoundPool().play(getSoundId(sound.soundpath), 1, 1, 0, 0, 1f);
            } else {
                try {
                    int soundId;
                    if (sound.soundpath.startsWith("assets/")) {
                        AssetFileDescriptor assetFileDescriptor = AppContextHolder.getContext().getResources().getAssets().openFd(sound.soundpath.replace("assets/", ""));
                        // load is asynchronous; playback happens in the load-complete listener,
                        // not here.
                        soundId = getSoundPool().load(assetFileDescriptor, 1);
                        assetFileDescriptor.close();
                    } else {
                        soundId = getSoundPool().load(sound.soundpath, 1);
                    }
                    // The id is cached as soon as loading starts, so later requests replay it
                    // instead of loading again.
                    putSoundId(sound.soundpath, soundId);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Holds the single instance, created when getInstance first loads this class.
     */
    private static class SoundPlayerHolder {
        private static final GameSoundPlayer INSTANCE = new GameSoundPlayer();
    }
}
