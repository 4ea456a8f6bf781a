/*
 * Plays short sounds from a SoundPool keyed by indexes the caller chooses. init must run first,
 * because loadSound and playSound use the pool, map and context it creates. loadSound registers a
 * resource under an index, and playSound plays it only when the "setting_has_sound" preference is
 * true.
 */
package com.belvodex.menu.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.dortefen.android.lib.util.commons.PreferenceUtil;

/**
 * 声音播放器
 * 
 */
public final class SoundPlayer {

    private Context context;

    private SoundPool soundPool;

    private SparseIntArray soundIds;

    private AudioManager audioManager;

    /**
     * 播放声音
     */
    public final void playSound(int index) {
        // 根据配置文件里是否能播放声音判断
        if (PreferenceUtil.getBoolean(context, "setting_has_sound")) {
            if (audioManager == null) {
                return;
            }
            float audioCurrentVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            float audioMaxVolume = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Full volume on both sides, priority 1, no loop, normal rate. An index never loaded
            // maps to sound id 0, which plays nothing, and a sound still loading may also stay
            // silent.
            soundPool.play(soundIds.get(index), 1, 1, 1, 0, 1);
        }
    }

    /**
     * 加载声音
     */
    public final void loadSound(int index, int sound) {
        try {
            // SoundPool loads asynchronously. A failed load is swallowed and leaves the index
            // unmapped.
            soundIds.put(index, soundPool.load(context, sound, 1));
        } catch (Exception e) {

        }
    }

    // 新建声音
    public final void init(Context applicationContext) {
        this.context = applicationContext;
        // At most 4 streams play at once, on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundIds = new SparseIntArray();
        audioManager = (AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
    }
}
