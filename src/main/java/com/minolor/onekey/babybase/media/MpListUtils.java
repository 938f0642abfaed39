/*
 * Keeps one shared registry of MediaPlayerUtils players. getMediaPlayerUtils creates and registers
 * each player. start pauses every other registered player that reports playing, then starts the
 * given one. stopAllMp stops, releases and forgets all of them.
 */
package com.minolor.onekey.babybase.media;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有播放器，同一时间只播放一个
 */
public class MpListUtils {

    /**
     * A player stays in this list until stopAllMp clears it; no single player is ever removed.
     */
    private final List<MediaPlayerUtils> mPlayers = new ArrayList<>();

    /**
     * The holder class loads only on the first getInstance call, so the single instance is created
     * lazily, once.
     */
    private static class Holder {
        private static final MpListUtils instance = new MpListUtils();
    }

    public static MpListUtils getInstance() {
        return Holder.instance;
    }

    public MediaPlayerUtils getMediaPlayerUtils() {
        MediaPlayerUtils mpu = new MediaPlayerUtils();
        mPlayers.add(mpu);
        return mpu;
    }

    /**
     * 暂停其它播放器，再播放这一个
     */
    public void start(MediaPlayerUtils mpu) {
        for (MediaPlayerUtils other : mPlayers) {
            if (other != mpu && other.isPlayer()) other.pause();
        }
        mpu.start();
    }

    public void seekTo(MediaPlayerUtils mpu, int position) {
        mpu.seekTo(position);
    }

    /**
     * 停止并释放全部播放器
     */
    public void stopAllMp() {
        for (MediaPlayerUtils mpu : mPlayers) {
            mpu.stop();
            mpu.release();
        }
        mPlayers.clear();
    }
}
