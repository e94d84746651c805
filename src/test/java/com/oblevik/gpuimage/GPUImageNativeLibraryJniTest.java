/*
 * Tests that GPUImageNativeLibrary converts an NV21 frame to colour in the right channel order.
 * `frame` builds a 4x4 image made of four solid 2x2 blocks. `check` compares each output pixel
 * with its block's expected colour, allowing a tolerance of 2 per channel, and requires full
 * alpha. One test reads ARGB from the int bits; the other reads RGBA from the ints' bytes in
 * native memory order.
 */
package com.oblevik.gpuimage;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

public class GPUImageNativeLibraryJniTest {
    // 4x4 NV21 of 2x2 blocks: white, black / red, blue; Y, U, V from BT.601 video range
    private static final int[][] YUV = {{235, 128, 128}, {16, 128, 128}, {81, 90, 240}, {41, 240, 110}};
    /**
     * The expected colours, in the same block order as `YUV`, written as 0xRRGGBB.
     */
    private static final int[] RGB = {0xffffff, 0x000000, 0xff0000, 0x0000ff};

    private static byte[] frame() {
        // Sixteen Y bytes, followed by four interleaved chroma pairs (one per 2x2 block), make 24
        // bytes.
        byte[] f = new byte[24];
        for (int i = 0; i < 16; i++) {
            f[i] = (byte) YUV[block(i)][0];
        }
        for (int b = 0; b < 4; b++) {
            // NV21 stores V before U in each chroma pair.
            f[16 + b * 2] = (byte) YUV[b][2];
            f[17 + b * 2] = (byte) YUV[b][1];
        }
        return f;
    }

    private static int block(int i) {
        // Pixel i lies at row i/4 and column i%4, and i/8 is row/2; for example, i = 6 is row 1,
        // column 2, which is block 0*2 + 1 = 1 (black).
        return i / 8 * 2 + i % 4 / 2;
    }

    private static void check(int i, int r, int g, int b, int a) {
        int want = RGB[block(i)];
        int[] got = {r & 255, g & 255, b & 255};
        for (int c = 0; c < 3; c++) {
            // The shift picks R, G and B out of 0xRRGGBB for c = 0, 1, 2.
            assertEquals("pixel " + i + " channel " + c, want >> (16 - 8 * c) & 255, got[c], 2);
        }
        assertEquals("alpha " + i, 255, a & 255);
    }

    @Test
    public void argbIsColorOrder() {
        int[] out = new int[16];
        GPUImageNativeLibrary.YUVtoARBG(frame(), 4, 4, out);
        for (int i = 0; i < 16; i++) {
            // In the ARGB output, the channels are read from the int's bits: alpha in the top
            // byte, then red, green and blue.
            check(i, out[i] >> 16, out[i] >> 8, out[i], out[i] >>> 24);
        }
    }

    @Test
    public void rgbaIsMemoryOrder() {
        int[] out = new int[16];
        GPUImageNativeLibrary.YUVtoRBGA(frame(), 4, 4, out);
        // Writing the ints in native byte order exposes their in-memory bytes, which are expected
        // to be R, G, B, A for each pixel.
        ByteBuffer buf = ByteBuffer.allocate(64).order(ByteOrder.nativeOrder());
        buf.asIntBuffer().put(out);
        byte[] m = buf.array();
        for (int i = 0; i < 16; i++) {
            check(i, m[4 * i], m[4 * i + 1], m[4 * i + 2], m[4 * i + 3]);
        }
    }
}
