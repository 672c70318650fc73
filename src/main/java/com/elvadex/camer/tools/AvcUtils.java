package com.elvadex.camer.tools;

/**
 * H.264 (AVC) helpers for the decoder.
 */
public class AvcUtils {

    /**
     * Reads the picture size from an H.264 sequence parameter set (SPS). The SPS may start with an
     * Annex B start code (00 00 01 or 00 00 00 01) and must then carry the NAL header (type 7);
     * emulation prevention bytes (00 00 03) are removed before parsing. The frame cropping of the
     * SPS is applied, so a 1920x1088 coded picture cropped by 8 lines gives 1920x1080.
     * width[0] and height[0] are set only when an SPS could be parsed; otherwise (empty or
     * truncated data, or another NAL type) they are left as they were.
     */
    public static void parseSPS(byte[] sps, int[] width, int[] height) {
        if (sps == null || width == null || height == null || width.length < 1 || height.length < 1) {
            return;
        }
        int start = skipStartCode(sps);
        if (start >= sps.length) {
            return;
        }
        // NAL header: forbidden bit, nal_ref_idc, nal_unit_type (7 = SPS)
        if ((sps[start] & 0x1F) != 7) {
            return;
        }
        byte[] rbsp = unescape(sps, start + 1, sps.length);
        BitReader br = new BitReader(rbsp);
        try {
            int profileIdc = br.readBits(8);
            br.readBits(8); // constraint_set flags + reserved_zero_2bits
            br.readBits(8); // level_idc
            br.readUE();    // seq_parameter_set_id

            int chromaFormatIdc = 1;
            boolean separateColourPlane = false;
            if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244
                    || profileIdc == 44 || profileIdc == 83 || profileIdc == 86 || profileIdc == 118
                    || profileIdc == 128 || profileIdc == 138 || profileIdc == 139
                    || profileIdc == 134 || profileIdc == 135) {
                chromaFormatIdc = br.readUE();
                if (chromaFormatIdc == 3) {
                    separateColourPlane = br.readBit() == 1;
                }
                br.readUE();  // bit_depth_luma_minus8
                br.readUE();  // bit_depth_chroma_minus8
                br.readBit(); // qpprime_y_zero_transform_bypass_flag
                if (br.readBit() == 1) { // seq_scaling_matrix_present_flag
                    int count = chromaFormatIdc != 3 ? 8 : 12;
                    for (int i = 0; i < count; i++) {
                        if (br.readBit() == 1) { // seq_scaling_list_present_flag[i]
                            skipScalingList(br, i < 6 ? 16 : 64);
                        }
                    }
                }
            }
            br.readUE(); // log2_max_frame_num_minus4
            int picOrderCntType = br.readUE();
            if (picOrderCntType == 0) {
                br.readUE(); // log2_max_pic_order_cnt_lsb_minus4
            } else if (picOrderCntType == 1) {
                br.readBit(); // delta_pic_order_always_zero_flag
                br.readSE();  // offset_for_non_ref_pic
                br.readSE();  // offset_for_top_to_bottom_field
                int cycle = br.readUE();
                for (int i = 0; i < cycle; i++) {
                    br.readSE(); // offset_for_ref_frame[i]
                }
            }
            br.readUE();  // max_num_ref_frames
            br.readBit(); // gaps_in_frame_num_value_allowed_flag
            int picWidthInMbsMinus1 = br.readUE();
            int picHeightInMapUnitsMinus1 = br.readUE();
            int frameMbsOnly = br.readBit();
            if (frameMbsOnly == 0) {
                br.readBit(); // mb_adaptive_frame_field_flag
            }
            br.readBit(); // direct_8x8_inference_flag
            int cropLeft = 0, cropRight = 0, cropTop = 0, cropBottom = 0;
            if (br.readBit() == 1) { // frame_cropping_flag
                cropLeft = br.readUE();
                cropRight = br.readUE();
                cropTop = br.readUE();
                cropBottom = br.readUE();
            }

            int w = (picWidthInMbsMinus1 + 1) * 16;
            int h = (2 - frameMbsOnly) * (picHeightInMapUnitsMinus1 + 1) * 16;
            int cropUnitX;
            int cropUnitY;
            if (chromaFormatIdc == 0 || separateColourPlane) {
                cropUnitX = 1;
                cropUnitY = 2 - frameMbsOnly;
            } else {
                int subWidthC = chromaFormatIdc == 3 ? 1 : 2;
                int subHeightC = chromaFormatIdc == 1 ? 2 : 1;
                cropUnitX = subWidthC;
                cropUnitY = subHeightC * (2 - frameMbsOnly);
            }
            w -= cropUnitX * (cropLeft + cropRight);
            h -= cropUnitY * (cropTop + cropBottom);
            if (w > 0 && h > 0) {
                width[0] = w;
                height[0] = h;
            }
        } catch (IndexOutOfBoundsException e) {
            // Truncated SPS: the size stays unknown.
        }
    }

    /**
     * Returns the index after a leading 00 00 01 or 00 00 00 01, or 0 if there is none.
     */
    private static int skipStartCode(byte[] data) {
        if (data.length >= 4 && data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1) {
            return 4;
        }
        if (data.length >= 3 && data[0] == 0 && data[1] == 0 && data[2] == 1) {
            return 3;
        }
        return 0;
    }

    /**
     * Copies data[from, to) dropping each emulation prevention byte (the 03 of 00 00 03).
     */
    private static byte[] unescape(byte[] data, int from, int to) {
        byte[] out = new byte[Math.max(0, to - from)];
        int n = 0;
        int zeros = 0;
        for (int i = from; i < to; i++) {
            int b = data[i] & 0xFF;
            if (zeros >= 2 && b == 3) {
                zeros = 0;
                continue;
            }
            out[n++] = (byte) b;
            zeros = b == 0 ? zeros + 1 : 0;
        }
        byte[] result = new byte[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }

    private static void skipScalingList(BitReader br, int size) {
        int lastScale = 8;
        int nextScale = 8;
        for (int j = 0; j < size; j++) {
            if (nextScale != 0) {
                int deltaScale = br.readSE();
                nextScale = (lastScale + deltaScale + 256) % 256;
            }
            lastScale = nextScale == 0 ? lastScale : nextScale;
        }
    }

    /**
     * Reads bits MSB first; reading past the end throws IndexOutOfBoundsException.
     */
    private static class BitReader {
        private final byte[] data;
        private int bitPos;

        BitReader(byte[] data) {
            this.data = data;
        }

        int readBit() {
            int byteIndex = bitPos >> 3;
            if (byteIndex >= data.length) {
                throw new IndexOutOfBoundsException("end of SPS");
            }
            int bit = (data[byteIndex] >> (7 - (bitPos & 7))) & 1;
            bitPos++;
            return bit;
        }

        int readBits(int n) {
            int value = 0;
            for (int i = 0; i < n; i++) {
                value = (value << 1) | readBit();
            }
            return value;
        }

        /** Unsigned Exp-Golomb code ue(v). */
        int readUE() {
            int leadingZeros = 0;
            while (readBit() == 0) {
                leadingZeros++;
                if (leadingZeros > 31) {
                    throw new IndexOutOfBoundsException("bad Exp-Golomb code");
                }
            }
            if (leadingZeros == 0) {
                return 0;
            }
            return (int) ((1L << leadingZeros) - 1 + readBits(leadingZeros));
        }

        /** Signed Exp-Golomb code se(v). */
        int readSE() {
            int k = readUE();
            return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
        }
    }
}
