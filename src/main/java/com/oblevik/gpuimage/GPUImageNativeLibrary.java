/*
 * Loads a native library when the class is first used and declares two native YUV conversion
 * methods that write into a caller-supplied int array.
 */
package com.oblevik.gpuimage;

public class GPUImageNativeLibrary
{


    static
    {

        System.loadLibrary("com.photostudio.gpuimage-library");
    }

    public static native void YUVtoARBG(byte[] yuv, int width, int height, int[] out);
    public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);
}
