/*
 * A second MediaCodec H.264 decoder rendering to a Surface, using a fixed 1920x1088 format instead
 * of one parsed from an SPS. initial() or initial(byte[]) creates the codec; onFrame() then queues
 * each frame and renders ready output in one call, logging every step to standard output. stop()
 * releases the codec and dd() the surface.
 */
package com.elvadex.camer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

public class RtspDecoder1 {

	private Surface surface = null;
	private MediaCodec video_decoder;
	
	private boolean isReady = false;
	private int fps = 0;
	private int state = -1;
	private int rotation = 0;

	MediaFormat format = null;

	public RtspDecoder1(Surface surface, int state, int rotation) {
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
	
	public void initial() throws Exception {

		format = MediaFormat.createVideoFormat("video/avc", 1920, 1088);
		format.setByteBuffer("", ByteBuffer.wrap(new byte[]{}));
		format.setByteBuffer("", ByteBuffer.wrap(new byte[]{}));
		format.setInteger(MediaFormat.KEY_ROTATION, rotation);

		initDecoder();
	}

	/**
	 * Chooses the format by checking whether data begins with the bytes in pps; on a match the
	 * format also carries pps and caps input buffers at 230400 bytes, otherwise neither is set.
	 */
	public void initial(byte [] data) throws Exception {
		byte [] pps = new byte[]{};
		boolean flag = true;

		for(int i=0; i<pps.length; i++){
			if(pps[i]!=data[i]){
				flag = false;
				break;
			}
		}

		if(flag){
			format = MediaFormat.createVideoFormat("video/avc", 1920, 1088);
			format.setByteBuffer("", ByteBuffer.wrap(pps));
			format.setByteBuffer("", ByteBuffer.wrap(new byte[]{}));
			format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 230400);
		}else{
			format = MediaFormat.createVideoFormat("video/avc", 1920, 1088);
			format.setByteBuffer("", ByteBuffer.wrap(new byte[]{}));
			format.setByteBuffer("", ByteBuffer.wrap(new byte[]{}));
		}
		// Rotation applies to both branches and is set before the codec is created.
		format.setInteger(MediaFormat.KEY_ROTATION, rotation);
		initDecoder();
	}

	/**
	 * 初始化视频解码器
	 */
	public void initDecoder() throws Exception {
		// Stops and releases any earlier codec first, so repeated initial calls swap in a fresh
		// decoder.
		if (video_decoder != null) {
            video_decoder.stop();
            video_decoder.release();
            video_decoder = null;
        }
		video_decoder = MediaCodec.createDecoderByType("video/avc");

		if (video_decoder == null) {

			return;
		}
		video_decoder.configure(format, surface, null, 0);
		video_decoder.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
		video_decoder.start();
	}

	public boolean onFrame(byte[] buf, int offset, int length) {

		try {
			System.out.printf("[%s] onFrame\n", Thread.currentThread().getName());
			// Returns false until an initial call has created a codec, and again after stop().
			if(video_decoder==null) return false;

			System.out.printf("[%s] inputBufferIndex = video_decoder.dequeueInputBuffer(System.currentTimeMillis())\n", Thread.currentThread().getName());
			// Unlike RtspDecoder this never waits: with no free input buffer the frame is dropped
			// and false is returned.
			int inputBufferIndex = video_decoder.dequeueInputBuffer(0); // dequeueInputBuffer time out 0
			if(inputBufferIndex>=0){
				System.out.printf("[%s]  ByteBuffer inputBuffer = video_decoder.getInputBuffer(inputBufferIndex)\n", Thread.currentThread().getName());
				ByteBuffer inputBuffer = video_decoder.getInputBuffer(inputBufferIndex);
				System.out.printf("[%s] inputBuffer.clear()\n", Thread.currentThread().getName());
				inputBuffer.clear();
				System.out.printf("[%s] inputBuffer.put\n", Thread.currentThread().getName());
				inputBuffer.put(buf, offset, length);
				System.out.printf("[%s]  video_decoder.queueInputBuffer\n", Thread.currentThread().getName());
				// The presentation time passed here is wall-clock milliseconds from
				// currentTimeMillis.
				video_decoder.queueInputBuffer(inputBufferIndex, 0, length, System.currentTimeMillis(), 0);

				System.out.printf("[%s] new MediaCodec.BufferInfo\n", Thread.currentThread().getName());
				MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
				System.out.printf("[%s] video_decoder.dequeueOutputBuffer\n", Thread.currentThread().getName());
				int outIndex = video_decoder.dequeueOutputBuffer(info, 0);
				// Renders every decoded frame ready now to the surface; true is returned once the
				// frame was queued, even if no output came out.
				while (outIndex >= 0) {
					System.out.printf("[%s]  video_decoder.releaseOutputBuffer\n", Thread.currentThread().getName());
					video_decoder.releaseOutputBuffer(outIndex, true);
					System.out.printf("[%s] video_decoder.dequeueOutputBuffer\n", Thread.currentThread().getName());
					outIndex = video_decoder.dequeueOutputBuffer(info, 0);
				}
				return true;
			}
		} catch (Exception ex) {
			System.out.printf("[%s] Exception\n", Thread.currentThread().getName());
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Unlike RtspDecoder.stop, this neither flushes nor catches, so codec errors reach the caller
	 * and the field stays set if stop throws.
	 */
	public void stop() {
		if (video_decoder != null) {
			video_decoder.stop();
			video_decoder.release();
			video_decoder = null;
		}
	}
}
