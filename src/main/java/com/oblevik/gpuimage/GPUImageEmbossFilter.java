/*
 * Emboss filter built as a 3x3 convolution whose corner and edge weights scale with intensity
 * while the centre stays 1. With intensity 1 the kernel is -2,-1,0 / -1,1,1 / 0,1,2. The weights
 * always add up to 1, so flat areas keep their brightness. onInit re-applies the stored intensity.
 */
package com.oblevik.gpuimage;

/**
 * Creates a bumpmap or embossed effect image by highlighting edges
 */
public class GPUImageEmbossFilter extends GPUImage3x3ConvolutionFilter {

    private float mIntensity;

    public GPUImageEmbossFilter() {
        this(1.0f);
    }

    public GPUImageEmbossFilter(final float intensity) {
        mIntensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The constructors only store the intensity; the kernel is set after super.onInit has run.
        setIntensity(mIntensity);
    }

    public void setIntensity(final float intensity) {
        mIntensity = intensity;
        float[] mat = new float[9];
        mat[0] = mIntensity * (-2.0f);
        mat[1] = -intensity;
        mat[2] = 0.0f;
        mat[3] = -intensity;
        mat[4] = 1.0f;
        mat[5] = intensity;
        mat[6] = 0.0f;
        mat[7] = intensity;
        mat[8] = mIntensity * 2.0f;
        setConvolutionKernel(mat);
    }

    public float getIntensity() {
        return mIntensity;
    }
}
