// Stand-in for Agora RTC 3.x io.agora.rtc.video.VideoEncoderConfiguration: the local video encoder
// settings (held only; this stand-in encodes nothing).
package io.agora.rtc.video;

/**
 * Only stores encoder settings, the frame rate as its int value; unlike Agora's enum, FRAME_RATE
 * here has only 15 fps.
 */
public class VideoEncoderConfiguration {

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum FRAME_RATE {
        FRAME_RATE_FPS_15(15);

        private final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_ADAPTIVE
    }

    public VideoDimensions dimensions;
    public int frameRate;
    public int bitrate;
    public ORIENTATION_MODE orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate.getValue();
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }
}
