/* Stand-in for the native RTMP uploader behind com.drarilin.forcexlive.streamer.NetRtmpUpload ("netsdk").
 * startUpload connects to the host and port of rtmp://host[:port]/app/stream (port 1935 if none) and speaks plain RTMP:
 * the handshake, then connect(app), createStream and publish(stream); it returns 0, or -1 when any of it fails. A host
 * name is looked up first in the hosts file the JVM was given (-Djdk.net.hosts.file, which getaddrinfo does not read),
 * then by getaddrinfo. Each frame goes out as one RTMP audio (8) or video (9) message on stream 1 (0 when sent, -1
 * when not connected or the send fails); nothing is queued, so both sizes are 0. Answers from the server are not read. */
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define CHUNK 4096
#define HANDSHAKE 1536

static int sock = -1;
static pthread_mutex_t sending = PTHREAD_MUTEX_INITIALIZER; /* audio and video frames come from two threads */

static int send_all(const unsigned char *b, size_t n) {
    while (n > 0) {
        ssize_t w = send(sock, b, n, MSG_NOSIGNAL);
        if (w <= 0) return -1;
        b += w;
        n -= (size_t) w;
    }
    return 0;
}

static int recv_all(unsigned char *b, size_t n) {
    while (n > 0) {
        ssize_t r = recv(sock, b, n, 0);
        if (r <= 0) return -1;
        b += r;
        n -= (size_t) r;
    }
    return 0;
}

/* One message on a chunk stream: a type-0 header, then type-3 headers for each further chunk of CHUNK bytes. */
static int send_message(int csid, int type, unsigned int timestamp, int stream, const unsigned char *body, size_t len) {
    unsigned char h[12];
    size_t off = 0;
    h[0] = (unsigned char) (csid & 0x3f);
    h[1] = (timestamp >> 16) & 0xff; h[2] = (timestamp >> 8) & 0xff; h[3] = timestamp & 0xff;
    h[4] = (len >> 16) & 0xff; h[5] = (len >> 8) & 0xff; h[6] = len & 0xff;
    h[7] = (unsigned char) type;
    h[8] = stream & 0xff; h[9] = (stream >> 8) & 0xff; h[10] = (stream >> 16) & 0xff; h[11] = (stream >> 24) & 0xff;
    if (send_all(h, 12) != 0) return -1;
    do {
        size_t n = len - off > CHUNK ? CHUNK : len - off;
        if (off > 0) {
            unsigned char c = (unsigned char) (0xc0 | (csid & 0x3f));
            if (send_all(&c, 1) != 0) return -1;
        }
        if (n > 0 && send_all(body + off, n) != 0) return -1;
        off += n;
    } while (off < len);
    return 0;
}

/* AMF0 values */
static size_t amf_string(unsigned char *p, const char *s) {
    size_t n = strlen(s);
    p[0] = 0x02; p[1] = (n >> 8) & 0xff; p[2] = n & 0xff;
    memcpy(p + 3, s, n);
    return n + 3;
}

static size_t amf_number(unsigned char *p, double d) {
    unsigned long long v;
    int i;
    memcpy(&v, &d, 8);
    p[0] = 0x00;
    for (i = 0; i < 8; i++) p[1 + i] = (v >> (56 - 8 * i)) & 0xff;
    return 9;
}

static size_t amf_key(unsigned char *p, const char *k) {
    size_t n = strlen(k);
    p[0] = (n >> 8) & 0xff; p[1] = n & 0xff;
    memcpy(p + 2, k, n);
    return n + 2;
}

/* The address the JVM's hosts file gives the host, copied to ip; 0 if the file names it. */
static int hosts_lookup(JNIEnv *env, const char *host, char *ip, size_t size) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = system ? (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;") : NULL;
    jstring key, value;
    const char *path;
    FILE *f;
    char line[512];
    int found = -1;
    if (get == NULL) return -1;
    key = (*env)->NewStringUTF(env, "jdk.net.hosts.file");
    value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
    if (value == NULL) return -1;
    path = (*env)->GetStringUTFChars(env, value, NULL);
    f = fopen(path, "r");
    (*env)->ReleaseStringUTFChars(env, value, path);
    if (f == NULL) return -1;
    while (found != 0 && fgets(line, sizeof(line), f) != NULL) {
        char *save = NULL, *addr, *name;
        char *hash = strchr(line, '#');
        if (hash != NULL) *hash = '\0';
        addr = strtok_r(line, " \t\r\n", &save);
        while (addr != NULL && (name = strtok_r(NULL, " \t\r\n", &save)) != NULL) {
            if (strcasecmp(name, host) == 0 && strlen(addr) < size) {
                strcpy(ip, addr);
                found = 0;
                break;
            }
        }
    }
    fclose(f);
    return found;
}

static int handshake(void) {
    unsigned char c[1 + HANDSHAKE], s[1 + 2 * HANDSHAKE];
    memset(c, 0, sizeof(c));
    c[0] = 3;
    if (send_all(c, sizeof(c)) != 0 || recv_all(s, sizeof(s)) != 0 || s[0] != 3) return -1;
    return send_all(s + 1, HANDSHAKE); /* C2 echoes S1 */
}

static int publish(const char *app, const char *tc_url, const char *stream) {
    unsigned char b[1024], size[4] = {0, 0, CHUNK >> 8, CHUNK & 0xff};
    size_t n = 0;
    if (strlen(app) + strlen(tc_url) + strlen(stream) > 700) return -1;
    if (send_message(2, 1, 0, 0, size, 4) != 0) return -1; /* set chunk size */
    n += amf_string(b + n, "connect");
    n += amf_number(b + n, 1);
    b[n++] = 0x03;
    n += amf_key(b + n, "app"); n += amf_string(b + n, app);
    n += amf_key(b + n, "type"); n += amf_string(b + n, "nonprivate");
    n += amf_key(b + n, "tcUrl"); n += amf_string(b + n, tc_url);
    b[n++] = 0; b[n++] = 0; b[n++] = 0x09;
    if (send_message(3, 20, 0, 0, b, n) != 0) return -1;
    n = amf_string(b, "createStream");
    n += amf_number(b + n, 2);
    b[n++] = 0x05;
    if (send_message(3, 20, 0, 0, b, n) != 0) return -1;
    n = amf_string(b, "publish");
    n += amf_number(b + n, 0);
    b[n++] = 0x05;
    n += amf_string(b + n, stream);
    n += amf_string(b + n, "live");
    return send_message(8, 20, 0, 1, b, n);
}

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_streamer_NetRtmpUpload_startUpload(
        JNIEnv *env, jobject obj, jstring url) {
    char host[256], port[8] = "1935", app[256] = "", stream[256] = "", tc_url[600], ip[64];
    const char *u, *path;
    int n;
    struct addrinfo hints, *res, *ai;
    struct timeval timeout = {5, 0};

    if (sock >= 0 || url == NULL) return -1;
    u = (*env)->GetStringUTFChars(env, url, NULL);
    n = sscanf(u, "rtmp://%255[^:/]:%7[0-9]", host, port);
    path = strchr(u + (strncmp(u, "rtmp://", 7) == 0 ? 7 : 0), '/');
    if (path != NULL) sscanf(path, "/%255[^/]/%255s", app, stream);
    snprintf(tc_url, sizeof(tc_url), "rtmp://%s:%s/%s", host, port, app);
    (*env)->ReleaseStringUTFChars(env, url, u);
    if (n < 1) return -1;
    memset(&hints, 0, sizeof(hints));
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(hosts_lookup(env, host, ip, sizeof(ip)) == 0 ? ip : host, port, &hints, &res) != 0) return -1;
    pthread_mutex_lock(&sending); /* no frame goes out before the stream is published */
    for (ai = res; ai != NULL && sock < 0; ai = ai->ai_next) {
        sock = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (sock < 0) continue;
        setsockopt(sock, SOL_SOCKET, SO_SNDTIMEO, &timeout, sizeof(timeout));
        setsockopt(sock, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof(timeout));
        if (connect(sock, ai->ai_addr, ai->ai_addrlen) != 0) {
            close(sock);
            sock = -1;
        }
    }
    freeaddrinfo(res);
    if (sock >= 0 && (handshake() != 0 || publish(app, tc_url, stream) != 0)) {
        close(sock);
        sock = -1;
    }
    pthread_mutex_unlock(&sending);
    return sock >= 0 ? 0 : -1;
}

/* A frame as one message: the FLV tag's first byte(s) (AAC raw / AVC NALU, key frame when type is 1), then the data. */
static int push_frame(JNIEnv *env, int video, jbyteArray buffer, jint length, jint timestamp, int key) {
    unsigned char *body;
    size_t head = video ? 5 : 2;
    int ret;
    if (sock < 0 || buffer == NULL || length < 0 || length > (*env)->GetArrayLength(env, buffer)) return -1;
    body = malloc(head + (size_t) length);
    if (body == NULL) return -1;
    if (video) {
        body[0] = key ? 0x17 : 0x27; body[1] = 1; body[2] = 0; body[3] = 0; body[4] = 0;
    } else {
        body[0] = 0xaf; body[1] = 1;
    }
    (*env)->GetByteArrayRegion(env, buffer, 0, length, (jbyte *) (body + head));
    pthread_mutex_lock(&sending);
    ret = sock < 0 ? -1 : send_message(video ? 6 : 4, video ? 9 : 8, (unsigned int) timestamp, 1, body, head + (size_t) length);
    pthread_mutex_unlock(&sending);
    free(body);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_streamer_NetRtmpUpload_pushFrameVideo(
        JNIEnv *env, jobject obj, jbyteArray buffer, jint length, jint timestamp, jint type) {
    return push_frame(env, 1, buffer, length, timestamp, type == 1);
}

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_streamer_NetRtmpUpload_pushFrameAudio(
        JNIEnv *env, jobject obj, jbyteArray buffer, jint length, jint timestamp, jint sampleRate, jint channelSize) {
    return push_frame(env, 0, buffer, length, timestamp, 0);
}

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_streamer_NetRtmpUpload_stopUpload(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&sending);
    if (sock >= 0) {
        close(sock);
        sock = -1;
    }
    pthread_mutex_unlock(&sending);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_streamer_NetRtmpUpload_getListSize(JNIEnv *env, jobject obj) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_drarilin_forcexlive_streamer_NetRtmpUpload_getBufSize(JNIEnv *env, jobject obj) {
    return 0;
}
