/*
 * Decodes an H.264 ("video/avc") stream with Android MediaCodec and renders the frames straight
 * onto the Surface given to the constructor. A caller first runs one of the initial methods, which
 * build a MediaFormat and hand it to initDecoder. After that, each encoded frame goes through
 * onFrame, which queues it and drains any finished output to the surface. stop releases the codec,
 * and onFrame then returns false until the decoder is set up again. The surface itself is released
 * separately through dd.
 */
package com.elvadex.devicebase.camera;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class RtspDecoder {
    /**
     * Null before initDecoder and after stop; onFrame checks this to refuse frames.
     */
    private MediaCodec video_decoder;
    private boolean isReady=false;
    private int fps=0;
    /**
     * Built by an initial method and read by initDecoder, so one of the initial methods must run
     * before initDecoder is called directly.
     */
    MediaFormat format = null;
    private Surface surface;
    private int state;
    /**
     * Copied into the format's rotation-degrees key by both initial methods, so a change only
     * takes effect on the next decoder setup.
     */
    private int rotation;

    public RtspDecoder(Surface surface, int state, int rotation) {
        this.surface = surface;
        this.state = state;
        this.rotation = rotation;
    }

    /**
     * Releases the caller's Surface when one is set; it does not touch the codec, so stop is a
     * separate call.
     */
    public void dd(){
        if(surface!=null)
            surface.release();
    }
    public int getFPS(){
        return fps;
    }

    /**
     * Builds a fixed 1920x1088 AVC format with the configured rotation, then creates or replaces
     * the decoder.
     */
    public void initial() throws Exception {
        format = MediaFormat.createVideoFormat("video/avc", 1920, 1088);
        format.setByteBuffer("", ByteBuffer.wrap(new byte[]{}));
        format.setByteBuffer("", ByteBuffer.wrap(new byte[]{}));
        format.setInteger("rotation-degrees", rotation);
        initDecoder();
    }

    /**
     * Chooses between two formats by comparing the leading bytes of frameBuf with the NaluFirst
     * pattern; frameBuf must be at least as long as that pattern.
     */
    public void initial(byte[] frameBuf) throws Exception {
        boolean isTypeNaluFirst=true;
        byte[] NaluFirst = new byte[]{};
        for (int i = 0; i < NaluFirst.length; i++){
            if(NaluFirst[i]!=frameBuf[i]) {
                isTypeNaluFirst=false;
                break;
            }
        }
        if(isTypeNaluFirst) {
            format = MediaFormat.createVideoFormat("video/avc", 1920,1088);
            format.setByteBuffer("", ByteBuffer.wrap(NaluFirst));
            format.setByteBuffer("", ByteBuffer.wrap(new byte[]{}));
            // Only this branch sets a maximum input size of 230400 bytes, which bounds the codec's
            // input buffers; a larger frame then fails in onFrame's put and that call returns
            // false.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 230400);
        }else {
            format = MediaFormat.createVideoFormat("video/avc", 1920,1088);
            format.setByteBuffer("", ByteBuffer.wrap(new byte[]{}));
            format.setByteBuffer("", ByteBuffer.wrap(new byte[]{}));
        }
        format.setInteger("rotation-degrees", rotation);
        initDecoder();
    }

    /**
     * Any existing codec is stopped and released first, so a second initial call replaces the
     * decoder instead of leaving the old one running. The current format field must be non-null.
     */
    public void initDecoder() throws Exception {
        if (null != video_decoder) {
            video_decoder.stop();
            video_decoder.release();
            video_decoder = null;
        }
        //init decoder
        video_decoder = MediaCodec.createDecoderByType("video/avc");
        if (null != video_decoder) {
            // Passing the surface makes the codec render decoded frames onto it; no crypto object
            // and no flags are used.
            video_decoder.configure(format, surface, null, 0);
            // Set between configure and start so that each frame fills the surface, cropping the
            // overflow rather than letterboxing.
            video_decoder.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            video_decoder.start();
        }
    }

    /**
     * Nulling the field makes later onFrame calls return false and lets initDecoder or a repeated
     * stop skip the release.
     */
    public void stop() {
        if (null != video_decoder) {
            video_decoder.stop();
            video_decoder.release();
            video_decoder = null;
        }
    }
    /**
     * Feeds one encoded frame from buf[offset, offset+length) to the codec and renders whatever
     * output is ready; returns true only when the frame was queued. Every call is non-blocking, so
     * if no input buffer is free the frame is dropped and false is returned. Any exception is
     * printed and also yields false.
     */
    public boolean onFrame(byte[] buf, int offset, int length) {
        try {
            System.out.printf("[%s] onFrame\n",Thread.currentThread().getName());
            if (null == video_decoder){
                return false;
            }
            System.out.printf("[%s] inputBufferIndex = video_decoder.dequeueInputBuffer(System.currentTimeMillis())\n",Thread.currentThread().getName());
            // A timeout of 0 returns at once; a negative index means the codec still holds every
            // input buffer.
            int inputBufferIndex = video_decoder.dequeueInputBuffer(0);
            if (inputBufferIndex >= 0) {
                System.out.printf("[%s]  ByteBuffer inputBuffer = video_decoder.getInputBuffer(inputBufferIndex)\n",Thread.currentThread().getName());
                ByteBuffer inputBuffer = video_decoder.getInputBuffer(inputBufferIndex);
                System.out.printf("[%s] inputBuffer.clear()\n",Thread.currentThread().getName());
                ((Buffer) inputBuffer).clear();
                System.out.printf("[%s] inputBuffer.put\n",Thread.currentThread().getName());
                inputBuffer.put(buf, offset, length);
                System.out.printf("[%s]  video_decoder.queueInputBuffer\n",Thread.currentThread().getName());
                // The timestamp is the wall-clock time in milliseconds at queue time, not a time
                // taken from the stream.
                video_decoder.queueInputBuffer(inputBufferIndex, 0, length, System.currentTimeMillis(), 0);
                System.out.printf("[%s] new MediaCodec.BufferInfo\n",Thread.currentThread().getName());
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                System.out.printf("[%s] video_decoder.dequeueOutputBuffer\n",Thread.currentThread().getName());
                int outputBufferIndex = video_decoder.dequeueOutputBuffer(bufferInfo, 0);
                // Drains until the codec reports no ready buffer; format-change and try-again
                // codes are negative and also end the loop. Passing true renders each released
                // buffer to the surface.
                while (outputBufferIndex >= 0) {
                    System.out.printf("[%s]  video_decoder.releaseOutputBuffer\n",Thread.currentThread().getName());
                    video_decoder.releaseOutputBuffer(outputBufferIndex, true);
                    System.out.printf("[%s] video_decoder.dequeueOutputBuffer\n",Thread.currentThread().getName());
                    outputBufferIndex = video_decoder.dequeueOutputBuffer(bufferInfo, 0);
                }

                return  true;
            }
            return false;
        } catch (Exception e) {
            System.out.printf("[%s] Exception\n",Thread.currentThread().getName());
            e.printStackTrace();
            return false;
        }
    }
}
