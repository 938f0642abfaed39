/*
 * Wraps one MediaPlayer for streamed audio. setData resets the player and starts an asynchronous
 * prepare, and the prepared callback marks it ready, reports the duration and starts playback on
 * its own. isPrepared gates start, pause, stop and seekTo. setPlayerState keeps isPlayer, the
 * once-a-second progress task and the state listener in step. Completion and errors both clear the
 * playing state. release must be the last call, since a released MediaPlayer cannot be reset for
 * another setData.
 */
package com.minolor.onekey.babybase.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * MediaPlayer 封装：异步准备，准备好后自动播放；播放中每秒回调一次进度
 */
public class MediaPlayerUtils {

    public interface OnPlayerProgressListener {
        void onPrepared();

        void onDuration(int duration);

        void onProgress(int currentPosition);
    }

    public interface OnBufferingListener {
        void onBufferStart(MediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onBufferCompletion(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        void onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnPlayerStateListener {
        void onMediaPlayerState(boolean isPlayer);
    }

    private static final long PROGRESS_INTERVAL = 1000;

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Bound to the main looper, so progress ticks run on the UI thread whichever thread created
     * this helper.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isPrepared = false;
    private boolean isPlayer = false;
    /**
     * When true, a finished seek resumes playback through start, which still returns early if the
     * player is not prepared or is already playing.
     */
    private boolean isSeekCompleterAutoPlay = false;

    private OnPlayerProgressListener mProgressListener;
    private OnBufferingListener mBufferingListener;
    private OnCompletionListener mCompletionListener;
    private OnErrorListener mErrorListener;
    private OnPlayerStateListener mStateListener;

    /**
     * Stops rescheduling itself once isPlayer is false, so a run that slips through after a pause
     * does nothing.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (!isPlayer) return;
            if (mProgressListener != null) mProgressListener.onProgress(mMediaPlayer.getCurrentPosition());
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public MediaPlayerUtils() {
        mMediaPlayer.setOnPreparedListener(mp -> {
            isPrepared = true;
            if (mProgressListener != null) {
                mProgressListener.onPrepared();
                mProgressListener.onDuration(mp.getDuration());
            }
            // Playback begins as soon as preparation ends, after the listener has had onPrepared
            // and the duration, so a new track needs no separate start call.
            start();
        });
        mMediaPlayer.setOnSeekCompleteListener(mp -> {
            if (isSeekCompleterAutoPlay) start();
        });
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mBufferingListener != null) mBufferingListener.onBufferingUpdate(mp, percent);
        });
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (mBufferingListener != null) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) mBufferingListener.onBufferStart(mp);
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) mBufferingListener.onBufferCompletion(mp);
            }
            // Returning false leaves the info event unhandled, so the platform treats it as it
            // would with no listener.
            return false;
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            setPlayerState(false);
            if (mCompletionListener != null) mCompletionListener.onCompletion(mp);
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // 出错后只能 reset 或 release
            isPrepared = false;
            setPlayerState(false);
            if (mErrorListener != null) mErrorListener.onError(mp, what, extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
    }

    /**
     * 设置音频地址并异步准备
     *
     * @param streamType AudioManager.STREAM_*
     */
    public void setData(String url, int streamType) throws IOException {
        // Clearing isPrepared first keeps start, pause, stop and seekTo away from the player while
        // it resets and prepares again.
        isPrepared = false;
        setPlayerState(false);
        // reset brings the player back to the idle state from any state, which setDataSource
        // requires.
        mMediaPlayer.reset();
        mMediaPlayer.setAudioStreamType(streamType);
        // An IOException from setDataSource goes to the caller; then prepareAsync is skipped,
        // isPrepared stays false and nothing plays.
        mMediaPlayer.setDataSource(url);
        mMediaPlayer.prepareAsync();
    }

    /**
     * 未准备好时不做事，准备好后会自动播放
     */
    public void start() {
        // Calls made before preparation are dropped rather than queued, and the check on isPlaying
        // keeps a second start from running while already playing.
        if (!isPrepared || mMediaPlayer.isPlaying()) return;
        mMediaPlayer.start();
        setPlayerState(true);
    }

    public void pause() {
        if (!isPrepared || !mMediaPlayer.isPlaying()) return;
        mMediaPlayer.pause();
        setPlayerState(false);
    }

    public void stop() {
        // The playing state is cleared even when not prepared, so the progress ticks stop in every
        // case.
        setPlayerState(false);
        if (!isPrepared) return;
        mMediaPlayer.stop();
        // After stop the player has to be prepared again, and here that happens only through
        // setData.
        isPrepared = false;
    }

    public void seekTo(int position) {
        // A seek leaves the playing state unchanged; whether playback resumes afterwards depends
        // on isSeekCompleterAutoPlay.
        if (!isPrepared) return;
        mMediaPlayer.seekTo(position);
    }

    public void release() {
        setPlayerState(false);
        mMediaPlayer.release();
        isPrepared = false;
    }

    public boolean isPlayer() {
        return isPlayer;
    }

    public void setSeekCompleterAutoPlay(boolean autoPlay) {
        isSeekCompleterAutoPlay = autoPlay;
    }

    private void setPlayerState(boolean playing) {
        // Removing pending runs first keeps at most one progress task queued.
        mHandler.removeCallbacks(mProgressTask);
        boolean changed = isPlayer != playing;
        isPlayer = playing;
        // Posted at once, so the first progress value arrives right away and then every 1000 ms.
        if (playing) mHandler.post(mProgressTask);
        // The listener hears only real changes; for example, pause followed by stop reports false
        // once.
        if (changed && mStateListener != null) mStateListener.onMediaPlayerState(playing);
    }

    public void setPlayerProgressListener(OnPlayerProgressListener listener) {
        mProgressListener = listener;
    }

    public void setBufferingListener(OnBufferingListener listener) {
        mBufferingListener = listener;
    }

    public void setCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setPlayerStateListener(OnPlayerStateListener listener) {
        mStateListener = listener;
    }
}
