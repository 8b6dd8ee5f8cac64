/* Stand-in for the native beauty filter behind com.drarilin.forcexlive.filter.YuvFilter ("YuvFilter").
 * It leaves every frame as it is and reports success. */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_drarilin_forcexlive_filter_YuvFilter_nativeInit(
        JNIEnv *env, jobject obj, jint width, jint height, jint sigema, jfloat whiteLevel) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_drarilin_forcexlive_filter_YuvFilter_nativeFilter(
        JNIEnv *env, jobject obj, jbyteArray frame) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_drarilin_forcexlive_filter_YuvFilter_nativeDestroy(JNIEnv *env, jobject obj) {
    return JNI_TRUE;
}
