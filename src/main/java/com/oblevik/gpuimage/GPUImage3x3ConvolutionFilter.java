/*
 * Exposes the library's 3x3 convolution filter under this package, with nothing added.
 */
package com.oblevik.gpuimage;

public class GPUImage3x3ConvolutionFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter {
}
