/*
 * Plays one video file in a loop on a SurfaceView child by demuxing it with MediaExtractor and
 * decoding it with MediaCodec on a background thread. start() prepares the extractor and codec and
 * launches the thread. The codec is configured against the surface right away if it exists, or
 * later from surfaceCreated, and the thread waits for that before it feeds samples and renders
 * frames paced by their timestamps. At end of stream the thread rewinds and flushes. The volatile
 * playing and decoding flags are shared between the UI thread and the decode thread, and the
 * decode thread releases the extractor and codec when its loop ends. Listener events reach the
 * main looper through handler as message codes 0 (start), 1 (new loop) and 2 (stop).
 */
package com.rentenia.dash.app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.nio.ByteBuffer;

public class LoopingVideoPlayer extends FrameLayout
{
    /**
     * Receives playback events on the main thread; each method is invoked from handler for message
     * code 0, 1 or 2.
     */
    public interface PlaybackListener
    {
        void onStart();

        void onNewLoop();

        void onStop();
    }

    private MediaExtractor extractor;
    private MediaCodec decoder;
    private MediaFormat format;

    /**
     * playing is set by start() and cleared by stop() or when the decode thread ends; decoding is
     * true only while the codec is configured and started against a surface, and the decode loop
     * waits for it.
     */
    private volatile boolean playing;
    private volatile boolean decoding;

    private String videoPath;
    private SurfaceView surfaceView;

    private int videoWidth;
    private int videoHeight;
    private PlaybackListener listener;
    private Thread decodeThread;

    /**
     * Registered in prepare(): creating the surface configures the codec, and destroying it ends
     * playback before the codec can render to a surface that is gone.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
    {
        @Override
        public void surfaceCreated(final SurfaceHolder surfaceHolder)
        {
            startDecoding();
        }

        @Override
        public void surfaceChanged(final SurfaceHolder surfaceHolder, final int i, final int i1, final int i2)
        {
        }

        @Override
        public void surfaceDestroyed(final SurfaceHolder surfaceHolder)
        {
            stop();

            // stop() clears only playing; clearing decoding as well makes every playing &&
            // decoding guard in runDecodeLoop fail, so the thread stops touching the codec at
            // once.
            decoding = false;
        }
    };

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread sent
     * the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(final Message msg)
        {
            // Events that arrive while no listener is set are dropped.
            if (listener == null)
            {
                return;
            }

            switch (msg.what)
            {
                case 0:
                    listener.onStart();
                    break;
                case 1:
                    listener.onNewLoop();
                    break;
                case 2:
                    listener.onStop();
                    break;
                default:
                    timber.log.Timber.w("unhandled message what in video listener handler: %d", msg.what);
            }
        }
    };

    public LoopingVideoPlayer(final Context context)
    {
        super(context);
        addSurfaceView(context);
    }

    public LoopingVideoPlayer(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        addSurfaceView(context);
    }

    public LoopingVideoPlayer(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        addSurfaceView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoopingVideoPlayer(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        addSurfaceView(context);
    }

    /**
     * The surface view is the only child; updateVideoSize later replaces its layout params to fit
     * the video's aspect ratio.
     */
    private void addSurfaceView(final Context context)
    {
        surfaceView = new SurfaceView(context);

        addView(surfaceView);
    }

    public void setListener(final PlaybackListener playbackListener)
    {
        // handleMessage reads the listener field at delivery time, so queued events are discarded
        // here rather than delivered to the new listener.
        handler.removeCallbacksAndMessages(null);

        listener = playbackListener;
    }

    /**
     * Takes effect on the next start(), because prepare() is what reads the path.
     */
    public void setVideoPath(final String videoFile)
    {
        videoPath = videoFile;
    }

    public String getVideoPath()
    {
        return videoPath;
    }

    /**
     * Selects the first track whose MIME type starts with "video", records its size and creates a
     * decoder for it; when no track matches, decoder and decoding are left unchanged.
     */
    private void prepare() throws IOException
    {
        extractor = new MediaExtractor();
        extractor.setDataSource(getContext(), Uri.parse(videoPath), null);

        for (int i = 0; i < extractor.getTrackCount(); i++)
        {
            // Kept in a field because startDecoding may run later from surfaceCreated and
            // configures the codec with it.
            format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);

            if (mime.startsWith("video"))
            {
                extractor.selectTrack(i);

                videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);

                // Reset so the new decode thread waits until the codec has been configured for
                // this source.
                decoding = false;

                decoder = MediaCodec.createDecoderByType(mime);

                // Removing before adding keeps a single registration across repeated starts.
                surfaceView.getHolder().removeCallback(surfaceCallback);
                surfaceView.getHolder().addCallback(surfaceCallback);

                // The view may already be laid out, so onSizeChanged may not fire again; the
                // surface is sized now that the video dimensions are known.
                updateVideoSize(getWidth(), getHeight());

                Surface surface = surfaceView.getHolder().getSurface();

                // If the surface already exists, surfaceCreated will not be called for it, so the
                // codec is configured immediately.
                if (surface != null && surface.isValid())
                {
                    startDecoding();
                }

                break;
            }
        }
    }

    /**
     * decoding is set only after start() returns, so the decode thread never dequeues buffers from
     * a codec that is still being configured.
     */
    private void startDecoding()
    {
        decoder.configure(format, surfaceView.getHolder().getSurface(), null, 0);
        decoder.start();

        decoding = true;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        updateVideoSize(w, h);
    }

    /**
     * Scales the video rectangle into the padded view area, keeping its aspect ratio and centring
     * it; e.g. a 1920x1080 video in a 1000x1000 view scales by 1000/1920, which maps to
     * 1000x562.5, so the surface gets 1000x562.
     */
    private void updateVideoSize(final int w, final int h)
    {
        // Skips the call before layout or before a track is known; stop() zeroes the video size,
        // so resizes after stop do nothing.
        if (w <= 0 || h <= 0 || videoWidth <= 0 || videoHeight <= 0)
        {
            return;
        }

        RectF rect = new RectF(0, 0, videoWidth, videoHeight);
        RectF viewRect = new RectF(0, 0, w - getPaddingStart() - getPaddingEnd(), h - getPaddingTop() - getPaddingBottom());

        Matrix matrix = new Matrix();
        matrix.setRectToRect(rect, viewRect, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(rect);

        timber.log.Timber.d("Set the video surface size to %.0fx%.0f. The view size is %dx%d. The video size is %dx%d",
                     rect.width(),
                     rect.height(),
                     w,
                     h,
                     videoWidth,
                     videoHeight);

        // Posted to the view's queue so the layout change runs after the current layout pass
        // instead of inside it.
        post(() -> surfaceView.setLayoutParams(new LayoutParams((int) rect.width(), (int) rect.height(), Gravity.CENTER)));
    }

    /**
     * Does nothing while already playing; otherwise it waits for the old thread, prepares, flags
     * playing, sends the start event and launches a new decode thread, in that order.
     */
    public void start()
    {
        if (playing)
        {
            return;
        }

        // The previous decode thread must finish its teardown before the shared fields are reused.
        if (decodeThread != null)
        {
            try
            {
                decodeThread.join();
            }
            catch (InterruptedException exception)
            {
                // Restores the interrupt flag and gives up without preparing.
                Thread.currentThread().interrupt();
                return;
            }
        }

        try
        {
            prepare();
        }
        catch (IOException exception)
        {
            timber.log.Timber.e(exception, "Failed to start playing %s", videoPath);
            // On failure playing stays false and no listener event is sent.
            return;
        }

        // On IllegalStateException the thread releases whichever of extractor and decoder still
        // exist and reports stop itself.
        Thread thread = new Thread(() -> {
            try
            {
                runDecodeLoop();
            }
            catch (IllegalStateException e)
            {
                // seems something went wrong. could be, that the surface was destroyed shortly after we
                // started playing.
                playing = false;
                decoding = false;

                if (extractor != null)
                {
                    extractor.release();
                    extractor = null;
                }

                if (decoder != null)
                {
                    decoder.release();
                    decoder = null;
                }

                handler.obtainMessage(2)
                       .sendToTarget();
            }
        }, "media decoder");

        // Must be true before the thread starts, otherwise its wait loop would exit at once and
        // tear everything down.
        playing = true;
        handler.obtainMessage(0)
               .sendToTarget();
        // Kept so the next start() can join this thread and stop() can tell whether it is still
        // running.
        decodeThread = thread;
        thread.start();
    }

    /**
     * Removes the surface callback so a later surface does not configure the codec, clears playing
     * so the decode loop ends, and zeroes the video size; releasing the codec is left to the
     * decode thread.
     */
    public void stop()
    {
        surfaceView.getHolder()
                   .removeCallback(surfaceCallback);

        playing = false;
        videoHeight = 0;
        videoWidth = 0;

        // A running decode thread sends the stop message itself when it exits.
        if (decodeThread == null || !decodeThread.isAlive())
        {
            handler.obtainMessage(2)
                   .sendToTarget();
        }
    }

    /**
     * After the wait, each pass queues at most one input sample, renders at most one output frame,
     * and rewinds on end of stream; flags are rechecked between codec calls because stop() or
     * surface destruction can clear them at any moment.
     */
    private void runDecodeLoop()
    {
        // Polls every 10 ms until a surface has configured the codec or playback is stopped.
        while (playing && !decoding)
        {
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }

        // If the wait ended because playing was cleared, decoding is false and the main loop below
        // is skipped.
        ByteBuffer[] inputBuffers = decoding ? decoder.getInputBuffers() : null;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Wall-clock base for pacing; it is reset at every loop restart so that timestamps count
        // from zero again.
        long startTime = System.currentTimeMillis();

        while (playing && decoding)
        {
            boolean eosReached = false;

            if (playing && decoding)
            {
                // Waits up to 10000 µs for a free input slot; a negative index means none was free
                // this pass.
                int inputBufferIndex = decoder.dequeueInputBuffer(10000);

                if (inputBufferIndex >= 0)
                {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    int sampleSize = extractor.readSampleData(inputBuffer, 0);

                    if (playing && decoding)
                    {
                        if (sampleSize > 0)
                        {
                            decoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                            // advance() returns false past the last sample, which triggers the
                            // rewind at the end of this pass.
                            eosReached = !extractor.advance();
                        }
                        else
                        {
                            // readSampleData gives a non-positive size when no sample is left; the
                            // slot is returned empty and the pass is flagged for a rewind.
                            decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, 0);
                            eosReached = true;
                        }
                    }
                }
            }

            if (playing && decoding)
            {
                int outputBufferIndex = decoder.dequeueOutputBuffer(info, 10000);

                if (outputBufferIndex >= 0)
                {
                    if (playing && decoding)
                    {
                        // The frame is rendered first and the wait follows, so pacing delays the
                        // next frame; e.g. with a timestamp of 500000 µs (500 ms) and 480 ms
                        // elapsed, the thread sleeps about two 10 ms steps.
                        decoder.releaseOutputBuffer(outputBufferIndex, true);

                        long sampleTime = info.presentationTimeUs / 1000;
                        long presentationTime = System.currentTimeMillis() - startTime;

                        while (playing && decoding && sampleTime > presentationTime)
                        {
                            try
                            {
                                Thread.sleep(10);
                            }
                            catch (InterruptedException e)
                            {
                                // An interrupt ends only this wait, not the decode loop.
                                break;
                            }

                            presentationTime = System.currentTimeMillis() - startTime;
                        }
                    }
                }
                else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                {
                    if (playing && decoding)
                    {
                        // Stores the codec's new output format in the same field that
                        // startDecoding configures with.
                        format = decoder.getOutputFormat();
                    }
                }
            }

            if (playing && decoding)
            {
                if (eosReached)
                {
                    // Seeks to the first sync frame and flushes the codec so buffers from the old
                    // pass are discarded before decoding restarts.
                    extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    decoder.flush();

                    startTime = System.currentTimeMillis();

                    handler.obtainMessage(1)
                           .sendToTarget();

                }
            }
        }

        // Reached once stop() or surface destruction clears a flag; teardown happens on this
        // thread so the codec is not released while the loop still uses it, and the next start()
        // joins this thread before reusing the fields.
        playing = false;
        decoding = false;

        extractor.release();
        extractor = null;

        // No codec exists when the source had no video track.
        if (decoder != null)
        {
            decoder.stop();
            decoder.release();
            decoder = null;
        }

        // Signals stop for this exit, which is why stop() skips its own message while this thread
        // is alive.
        handler.obtainMessage(2)
               .sendToTarget();
    }
}
