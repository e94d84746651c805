/*
 * Checks the convolution kernel GPUImageEmbossFilter passes on during initialisation. An anonymous
 * subclass records each kernel given to `setConvolutionKernel` and then calls the real method, and
 * `ifNeedInit` triggers the initialisation.
 */
package com.oblevik.gpuimage;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GPUImageEmbossFilterTest {
    private float[] kernel;

    private float[] kernelAfterInit(float intensity) {
        // Cleared first, so a filter that sets no kernel returns null and fails the comparison.
        kernel = null;
        new GPUImageEmbossFilter(intensity) {
            @Override
            public void setConvolutionKernel(float[] k) {
                kernel = k;
                super.setConvolutionKernel(k);
            }
        }.ifNeedInit();
        return kernel;
    }

    @Test
    public void onInitHandsTheEmbossKernelScaledByIntensity() {
        assertArrayEquals(new float[]{-2, -1, 0, -1, 1, 1, 0, 1, 2}, kernelAfterInit(1f), 0f);
        // Every entry except the centre scales with intensity: at 2, -2 becomes -4 and 1 becomes
        // 2, but the centre stays 1.
        assertArrayEquals(new float[]{-4, -2, 0, -2, 1, 2, 0, 2, 4}, kernelAfterInit(2f), 0f);
    }
}
