/* Stand-in for the native x264 H.264 encoder behind com.drarilin.forcexlive.encoder.X264Encoder ("x264jni").
 * It opens and closes like the real one but codes no picture: every frame gives an empty access unit, an H.264 access
 * unit delimiter alone (6 bytes), so that each frame still goes out as one video message. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct {
    int width, height, bitrate, fps;
} encoder_t;

JNIEXPORT jlong JNICALL Java_com_drarilin_forcexlive_encoder_X264Encoder_native_1x264open(
        JNIEnv *env, jobject obj, jint width, jint height, jint bitrate, jint fps) {
    encoder_t *e = malloc(sizeof(encoder_t));
    if (e == NULL) return 0;
    e->width = width;
    e->height = height;
    e->bitrate = bitrate;
    e->fps = fps;
    return (jlong) (intptr_t) e;
}

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_encoder_X264Encoder_native_1x264setbitrate(
        JNIEnv *env, jobject obj, jlong encoder, jint bitrate) {
    ((encoder_t *) (intptr_t) encoder)->bitrate = bitrate;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_encoder_X264Encoder_native_1x264encode(
        JNIEnv *env, jobject obj, jlong encoder, jbyteArray in, jint inSize, jbyteArray out) {
    static const jbyte delimiter[] = {0, 0, 0, 1, 9, (jbyte) 0xf0};
    if (out == NULL || (*env)->GetArrayLength(env, out) < (jsize) sizeof(delimiter)) return 0;
    (*env)->SetByteArrayRegion(env, out, 0, sizeof(delimiter), delimiter);
    return sizeof(delimiter);
}

/* 1 is a P frame (Encoder.FRAME_TYPE_P). */
JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_encoder_X264Encoder_native_1x264frametype(
        JNIEnv *env, jobject obj, jlong encoder) {
    return 1;
}

JNIEXPORT void JNICALL Java_com_drarilin_forcexlive_encoder_X264Encoder_native_1x264close(
        JNIEnv *env, jobject obj, jlong encoder) {
    free((encoder_t *) (intptr_t) encoder);
}
