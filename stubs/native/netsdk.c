/* Stand-in for the native RTMP uploader behind com.drarilin.forcexlive.streamer.NetRtmpUpload ("netsdk").
 * startUpload opens a TCP connection to the host and port of the rtmp:// URL (port 1935 if none) and returns 0, or -1
 * when it cannot; it speaks no RTMP. Frames are accepted (0) while connected and dropped (-1) otherwise; nothing is
 * queued, so both sizes are 0. */
#include <jni.h>
#include <netdb.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

static int sock = -1;

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_streamer_NetRtmpUpload_startUpload(
        JNIEnv *env, jobject obj, jstring url) {
    char host[256], port[8] = "1935";
    const char *u;
    int n;
    struct addrinfo hints, *res, *ai;
    struct timeval timeout = {5, 0};

    if (sock >= 0 || url == NULL) return -1;
    u = (*env)->GetStringUTFChars(env, url, NULL);
    n = sscanf(u, "rtmp://%255[^:/]:%7[0-9]", host, port);
    (*env)->ReleaseStringUTFChars(env, url, u);
    if (n < 1) return -1;
    memset(&hints, 0, sizeof(hints));
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &res) != 0) return -1;
    for (ai = res; ai != NULL && sock < 0; ai = ai->ai_next) {
        sock = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (sock < 0) continue;
        setsockopt(sock, SOL_SOCKET, SO_SNDTIMEO, &timeout, sizeof(timeout));
        if (connect(sock, ai->ai_addr, ai->ai_addrlen) != 0) {
            close(sock);
            sock = -1;
        }
    }
    freeaddrinfo(res);
    return sock >= 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_streamer_NetRtmpUpload_pushFrameVideo(
        JNIEnv *env, jobject obj, jbyteArray buffer, jint length, jint timestamp, jint type) {
    return sock >= 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_streamer_NetRtmpUpload_pushFrameAudio(
        JNIEnv *env, jobject obj, jbyteArray buffer, jint length, jint timestamp, jint sampleRate, jint channelSize) {
    return sock >= 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_streamer_NetRtmpUpload_stopUpload(JNIEnv *env, jobject obj) {
    if (sock >= 0) {
        close(sock);
        sock = -1;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_streamer_NetRtmpUpload_getListSize(JNIEnv *env, jobject obj) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_streamer_NetRtmpUpload_getBufSize(JNIEnv *env, jobject obj) {
    return 0;
}
