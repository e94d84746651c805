/* JNI library for GPUImageNativeLibrary: NV21 camera frames to ARGB / RGBA ints (BT.601 integer formulas). */
#include <jni.h>

static int clamp(int v)
{
    return v < 0 ? 0 : v > 255 ? 255 : v;
}

/* NV21: Y plane, then V,U pairs, one per 2x2 block. rgba: bytes R,G,B,A in memory, else 0xAARRGGBB. */
static void convert(JNIEnv *env, jbyteArray yuv, int width, int height, jintArray out, int rgba)
{
    jbyte *in = (*env)->GetByteArrayElements(env, yuv, NULL);
    jint *px = (*env)->GetIntArrayElements(env, out, NULL);
    const unsigned char *y = (const unsigned char *) in, *vu = y + width * height;
    int i, j;

    for (j = 0; j < height; j++) {
        for (i = 0; i < width; i++) {
            const unsigned char *p = vu + (j >> 1) * width + (i & ~1);
            int c = y[j * width + i] - 16, d = p[1] - 128, e = p[0] - 128;
            int r = clamp((298 * c + 409 * e + 128) >> 8);
            int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
            int b = clamp((298 * c + 516 * d + 128) >> 8);
            jint *o = px + j * width + i;
            if (rgba) {
                unsigned char *q = (unsigned char *) o;
                q[0] = r;
                q[1] = g;
                q[2] = b;
                q[3] = 255;
            } else {
                *o = (jint) (0xff000000u | r << 16 | g << 8 | b);
            }
        }
    }
    (*env)->ReleaseIntArrayElements(env, out, px, 0);
    (*env)->ReleaseByteArrayElements(env, yuv, in, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_oblevik_gpuimage_GPUImageNativeLibrary_YUVtoARBG(
        JNIEnv *env, jclass cls, jbyteArray yuv, jint width, jint height, jintArray out)
{
    convert(env, yuv, width, height, out, 0);
}

JNIEXPORT void JNICALL Java_com_oblevik_gpuimage_GPUImageNativeLibrary_YUVtoRBGA(
        JNIEnv *env, jclass cls, jbyteArray yuv, jint width, jint height, jintArray out)
{
    convert(env, yuv, width, height, out, 1);
}
