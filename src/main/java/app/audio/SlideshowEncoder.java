/*
 * Encodes a slideshow into an H.264 MP4 with MediaCodec and MediaMuxer. The constructor sizes the
 * frames, counts them at 28 per slide-second, wraps the slideshow renderer in an offscreen
 * renderer and starts the encoder, while the muxer waits. Each encodeFrame call converts one
 * bitmap to NV12 and queues it, draining encoded output whenever no input buffer is free.
 * drainEncoder(true) must follow the last frame and release() must come last, because the muxer
 * only starts once the encoder reports its output format.
 */
package app.audio;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import app.callbacks.EncoderProgressCallback;
import app.gl.offscreen.OffscreenRenderer;
import app.slideshow.render.SlideShowRenderer;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * H.264 encoder and MP4 muxer for the export: VideoExportTask asks frameSource for each frame and
 * hands it to encodeFrame, 28 frames per slide-second.
 */
public class SlideshowEncoder {
    /**
     * Frame timestamps are frameCount * 1,000,000 / 28 microseconds, so frame 1 sits at 35714 us
     * and frame 28 at exactly one second.
     */
    public static final int FPS = 28;
    /**
     * How long each dequeue call waits, in microseconds (10 ms).
     */
    public static final long TIMEOUT_US = 10000L;

    public ArrayList<ImageSlideObj> slides;
    public OffscreenRenderer frameSource;
    public EncoderProgressCallback listener;
    public int currentIndex;
    public int framesLeft;
    public int totalFrames;
    public boolean zoomIn = true;
    public float progress;

    public MediaCodec encoder;
    public MediaMuxer muxer;
    public MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /**
     * The muxer's track index, -1 until the encoder's output format arrives in drainEncoder.
     */
    public int track = -1;
    /**
     * Set when the muxer starts; release() stops the muxer only when it is true.
     */
    public boolean muxerStarted;
    public int width;
    public int height;
    /**
     * Frames queued so far; it gives each frame its timestamp and also stamps the end-of-stream
     * buffer.
     */
    public long frameCount;

    public SlideshowEncoder(String outputPath, ArrayList<ImageSlideObj> slides, SlideShowRenderer renderer,
                            int width, int height, EncoderProgressCallback listener) throws IOException {
        this.slides = slides;
        this.listener = listener;
        // AVC encoders take even sizes only
        this.width = width / 2 * 2;
        // Integer division rounds down, so a 721-pixel height becomes 720; toNv12 needs even sizes
        // for its 2x2 chroma blocks.
        this.height = height / 2 * 2;
        for (ImageSlideObj slide : slides) {
            // Each slide's count is truncated on its own: slides of 2.5 s and 1.02 s add 70 and 28
            // frames.
            totalFrames += (int) (slide.duration * FPS);
        }
        // An empty slide list makes get(0) throw here, so at least one slide is required.
        framesLeft = (int) (slides.get(0).duration * FPS);

        // The renderer draws again in the pbuffer's own context, mirrored because glReadPixels
        // returns the rows bottom-up.
        frameSource = new OffscreenRenderer(this.width, this.height);
        frameSource.setRenderer(renderer);
        renderer.mirrored = true;
        // The surface callbacks are invoked directly, with null for the GL arguments, to set the
        // renderer up at the export size.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, this.width, this.height);

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.width, this.height);
        // This layout must match toNv12: a full Y plane, then interleaved U and V bytes.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // About 6 bits per pixel per second: 1280x720 gives 5,529,600 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, this.width * this.height * 6);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FPS);
        // One key frame per second of video.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        // The muxer is only created here; it gets its track and starts in drainEncoder.
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /** Converts the frame to NV12 and queues it at the next frame time. */
    public void encodeFrame(Bitmap bitmap) {
        int index;
        // Draining output while waiting lets the encoder hand input buffers back.
        while ((index = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            drainEncoder(false);
        }
        byte[] yuv = toNv12(bitmap);
        ByteBuffer input = encoder.getInputBuffer(index);
        input.clear();
        input.put(yuv);
        // The post-increment stamps this frame with the old count, so the first frame is at 0 us.
        encoder.queueInputBuffer(index, 0, yuv.length, frameCount++ * 1000000L / FPS, 0);
    }

    /**
     * Needs a bitmap of at least width x height. The result has width*height luma bytes, then one
     * U,V pair per 2x2 block taken from the block's top-left pixel; 4x2 pixels give 8 + 4 = 12
     * bytes.
     */
    public byte[] toNv12(Bitmap bitmap) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                // BT.601 studio-range integer formulas: white (255, 255, 255) gives Y 235, U 128
                // and V 128.
                yuv[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    yuv[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    /** Moves the encoded output into the muxer; with endOfStream it ends the stream and waits for its end. */
    public void drainEncoder(boolean endOfStream) {
        // The end of stream is an empty input buffer flagged END_OF_STREAM, stamped just after the
        // last frame.
        if (endOfStream) {
            int index;
            while ((index = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                drainEncoder(false);
            }
            encoder.queueInputBuffer(index, 0, 0, frameCount * 1000000L / FPS, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            // Without end of stream, no output ready means everything pending is out; at the end
            // the loop keeps polling until the flagged buffer comes.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A track can only be added once the encoder reports its real format, which
                // carries the codec config, so the muxer starts here and not in the constructor.
                track = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                // Config data is already in the format given to the muxer, so its buffer is not
                // written as a sample.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                // Samples that arrive before the muxer starts are released without being written.
                if (info.size > 0 && muxerStarted) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(track, data, info);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    public void release() {
        encoder.stop();
        encoder.release();
        // MediaMuxer.stop throws on a muxer that never started, for example when no output format
        // ever arrived.
        if (muxerStarted) {
            muxer.stop();
        }
        muxer.release();
        frameSource.release();
    }
}
