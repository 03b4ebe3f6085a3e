/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry serves: IjkMediaPlayer wraps a
 * native decoder (FFmpeg via JNI), so this is a plain stand-in that decodes and renders nothing.
 * It keeps the player states the app's video code relies on:
 * - prepareAsync checks the source (a local file must exist, else onError) and reports onPrepared, with
 *   duration and video size read from an MP4 file's header when it has one (else 0, and the clip never
 *   completes on its own);
 * - start/pause/seekTo move a position counted by elapsed time; at the end it completes (or loops);
 * - start/pause on a player that is not prepared do nothing (the app calls them on a fresh player).
 * Listeners are called on the main thread.
 */
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

/**
 * Time here comes from SystemClock.uptimeMillis and a main-looper Handler rather than from a
 * decoder. A source that is readable but has no MP4 header, such as a network stream, prepares
 * with duration 0 and never completes.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_STOPPED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_RELEASED = 9;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mState = STATE_IDLE;
    private String mDataSource;
    private long mDuration;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mLooping;
    private boolean mRenderingStartSent;
    /** Position at the last start/pause/seek, and the clock time of that start while playing. */
    private long mBasePosition;
    private long mStartedAt;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_STARTED) {
                return;
            }
            if (mLooping) {
                mBasePosition = 0;
                mStartedAt = SystemClock.uptimeMillis();
                scheduleCompletion();
                return;
            }
            mBasePosition = mDuration;
            mState = STATE_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
    }

    /** Nothing is rendered. */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    /** Nothing is rendered. */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        setDataSource(path, null);
    }

    /** The headers would go with a network request; nothing is fetched here. */
    @Override
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        if (mState != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mDataSource = path;
        mState = STATE_INITIALIZED;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (mState != STATE_INITIALIZED && mState != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = STATE_PREPARING;
        final File file = localFile(mDataSource);
        // A network source, for which localFile gives null, always counts as readable and is never
        // contacted, so it prepares at once. ijkplayer opens the stream before it calls
        // onPrepared.
        final boolean readable = file == null || (file.isFile() && file.canRead());
        if (readable && file != null) {
            readMp4Header(file);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != STATE_PREPARING) {
                    return;
                }
                if (!readable) {
                    mState = STATE_ERROR;
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                    return;
                }
                mState = STATE_PREPARED;
                mBasePosition = 0;
                mRenderingStartSent = false;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                // A single buffering update of 100 percent is sent right after prepare. ijkplayer
                // reports buffering progress as data loads.
                if (mState != STATE_RELEASED && mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                }
                if (mState != STATE_RELEASED && mVideoWidth > 0 && mVideoHeight > 0
                        && mOnVideoSizeChangedListener != null) {
                    // The sample aspect ratio is fixed at 1:1 here, whereas ijkplayer passes the
                    // stream's own values.
                    mOnVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this,
                            mVideoWidth, mVideoHeight, 1, 1);
                }
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        if (mState == STATE_COMPLETED) {
            mBasePosition = 0;
        } else if (mState != STATE_PREPARED && mState != STATE_PAUSED) {
            return;
        }
        mState = STATE_STARTED;
        mStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!mRenderingStartSent) {
            mRenderingStartSent = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mState == STATE_STARTED && mOnInfoListener != null) {
                        mOnInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (mState != STATE_STARTED) {
            return;
        }
        mBasePosition = getCurrentPosition();
        mState = STATE_PAUSED;
        mHandler.removeCallbacks(mCompletion);
    }

    @Override
    public void stop() throws IllegalStateException {
        if (mState == STATE_IDLE || mState == STATE_RELEASED) {
            return;
        }
        mHandler.removeCallbacks(mCompletion);
        mBasePosition = 0;
        mState = STATE_STOPPED;
    }

    @Override
    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_IDLE;
        mDataSource = null;
        mDuration = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mBasePosition = 0;
        mRenderingStartSent = false;
    }

    @Override
    public void release() {
        reset();
        mState = STATE_RELEASED;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    /** True once prepared (until stopped, reset or released). */
    @Override
    public boolean isPlayable() {
        // ijkplayer's IjkMediaPlayer answers true in every state. This stub answers by state, and
        // seekTo and getDuration depend on that answer.
        return mState == STATE_PREPARED || mState == STATE_STARTED || mState == STATE_PAUSED
                || mState == STATE_COMPLETED;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (!isPlayable()) {
            return;
        }
        long position = Math.max(0, msec);
        if (mDuration > 0) {
            position = Math.min(position, mDuration);
        }
        mBasePosition = position;
        if (mState == STATE_COMPLETED) {
            mState = STATE_PAUSED;
        }
        if (mState == STATE_STARTED) {
            mStartedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        long position = mBasePosition;
        if (mState == STATE_STARTED) {
            position += SystemClock.uptimeMillis() - mStartedAt;
        }
        if (mDuration > 0 && position > mDuration) {
            position = mDuration;
        }
        return position;
    }

    @Override
    public long getDuration() {
        return isPlayable() ? mDuration : 0;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    /** No audio is played. */
    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (mDuration > 0) {
            mHandler.postDelayed(mCompletion, Math.max(0, mDuration - mBasePosition));
        }
    }

    /** The file behind a path or file:// URI; null for a network source. */
    private static File localFile(String source) {
        if (source == null) {
            return new File("");
        }
        if (source.startsWith("file:")) {
            String path = Uri.parse(source).getPath();
            return new File(path != null ? path : "");
        }
        if (source.contains("://")) {
            return null;
        }
        return new File(source);
    }

    /** Duration from "moov/mvhd" and picture size from the first "moov/trak/tkhd" that has one. */
    private void readMp4Header(File file) {
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(file, "r");
            long moov = findBox(in, 0, in.length(), "moov");
            if (moov < 0) {
                return;
            }
            long moovEnd = moov + boxSize(in, moov);
            long body = moov + 8;
            long mvhd = findBox(in, body, moovEnd, "mvhd");
            if (mvhd >= 0) {
                in.seek(mvhd + 8);
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                if (timescale > 0 && duration > 0) {
                    mDuration = duration * 1000 / timescale;
                }
            }
            long trak = findBox(in, body, moovEnd, "trak");
            while (trak >= 0 && mVideoWidth == 0) {
                long trakEnd = trak + boxSize(in, trak);
                long tkhd = findBox(in, trak + 8, trakEnd, "tkhd");
                if (tkhd >= 0) {
                    in.seek(tkhd + 8);
                    int version = in.readUnsignedByte();
                    in.skipBytes(3 + (version == 1 ? 32 : 20) + 8 + 8 + 36);
                    mVideoWidth = in.readInt() >>> 16;
                    mVideoHeight = in.readInt() >>> 16;
                }
                trak = findBox(in, trakEnd, moovEnd, "trak");
            }
        } catch (IOException e) {
            // not an MP4 header: duration and size stay unknown
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Offset of the first box of the given type between from and to, or -1. */
    private static long findBox(RandomAccessFile in, long from, long to, String type) throws IOException {
        long offset = from;
        while (offset + 8 <= to) {
            long size = boxSize(in, offset);
            in.seek(offset + 4);
            byte[] name = new byte[4];
            in.readFully(name);
            if (type.equals(new String(name, "ISO-8859-1"))) {
                return offset;
            }
            if (size < 8) {
                return -1;
            }
            offset += size;
        }
        return -1;
    }

    private static long boxSize(RandomAccessFile in, long offset) throws IOException {
        in.seek(offset);
        long size = in.readInt() & 0xffffffffL;
        if (size == 1) {
            in.seek(offset + 8);
            size = in.readLong();
        } else if (size == 0) {
            size = in.length() - offset;
        }
        return size;
    }
}
