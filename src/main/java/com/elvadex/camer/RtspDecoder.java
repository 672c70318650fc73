/*
 * Decodes an H.264 stream onto a Surface with Android's MediaCodec. initial() builds a video/avc
 * format sized from the stored SPS and creates the codec; after that each onFrame() call queues
 * one frame and renders whatever output is ready. stop() releases the codec and dd() releases the
 * surface.
 */
package com.elvadex.camer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.elvadex.camer.tools.AvcUtils;

import java.nio.ByteBuffer;

public class RtspDecoder {
	
	private Surface surface = null;
	private MediaCodec mMC = null;
	
	private boolean isReady = false;
	private int fps = 0;
	private int state = -1;
	private int rotation = 0;
	   // sps & pps 头
    private byte[] sps = new byte[]{};
    private byte[] sps_hd = new byte[]{};
    private byte[] pps = new byte[]{};


    MediaFormat format = null;
    private long iBUFFER_TIMEOUT = -1;   // here we pass -1 so it will block until iBuffer available
    private long oBUFFER_TIMEOUT = 0;   // here we pass 0 so it will never block,

	public RtspDecoder(Surface surface, int state, int rotation) {
		super();
		this.surface = surface;
		this.state = state;
		this.rotation = rotation;
	}

	public void dd() {
		if (surface != null) {
			surface.release();
		}
	}
	
	public int getFPS() {
		return fps;
	}
	
	/**
	 * Must run before onFrame(): width and height come back through one-element arrays filled by
	 * AvcUtils.parseSPS, then feed the format and rotation used to configure the codec.
	 */
	public void initial() throws Exception {

		int[] width  = new int[1];
		int[] height = new int[1];
		AvcUtils.parseSPS(sps_hd, width, height);
		format = MediaFormat.createVideoFormat("video/avc", width[0], height[0]);
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
		format.setByteBuffer("", ByteBuffer.wrap(sps_hd));
		format.setByteBuffer("", ByteBuffer.wrap(pps));
		format.setInteger(MediaFormat.KEY_ROTATION, rotation);

		initDecoder();
	}

	/**
	 * 初始化视频解码器
	 */
	public void initDecoder() throws Exception {
		// A previous codec is stopped and released first, so calling this again replaces the
		// decoder rather than leaking it.
		if (mMC != null) {
            mMC.stop();
            mMC.release();
            mMC = null;
        }
		mMC = MediaCodec.createDecoderByType("video/avc");

		if (mMC == null) {

			return;
		}
		// Passing the surface makes the codec render decoded frames to it directly, so output()
		// never reads pixel data.
		mMC.configure(format, surface, null, 0);
		mMC.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
		mMC.start();
	}

	public boolean onFrame(byte[] buf, int offset, int length) {

		try {
			// Timestamps are microseconds derived from nanoTime; any exception, such as a null
			// codec before initial() or after stop(), ends as false.
			if (input(buf, offset, length, System.nanoTime() / 1000)) {
				return output();
			}
		} catch (Exception ex) {}
		return false;

	}

    public boolean input(byte[] data, int offset, int len, long stamp) {
        int index = 0;
        index = mMC.dequeueInputBuffer(iBUFFER_TIMEOUT);
        if (index >= 0) {
            ByteBuffer buffer = mMC.getInputBuffers()[index];
            buffer.clear();
            buffer.put(data, offset, len);
            mMC.queueInputBuffer(index, 0, len, stamp, 0);
            return true;
        }
        return false;
    }

    public boolean output() {
        int index = 0;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        index = mMC.dequeueOutputBuffer(info, oBUFFER_TIMEOUT);
        // Drains each output buffer that is ready now without waiting; releasing with true renders
        // it to the surface, and true is returned even when none was ready.
        while (index >= 0) {
            ByteBuffer buffer = mMC.getOutputBuffers()[index];

            mMC.releaseOutputBuffer(index, true);
            index = mMC.dequeueOutputBuffer(info, oBUFFER_TIMEOUT);

        }
        return true;
    }

	public void stop() {
		try {
				if (mMC != null) {
					// Flushing before stop discards queued input; errors here are printed, not
					// thrown.
					mMC.flush();
					mMC.stop();
					mMC.release();
					mMC = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
