/*
 * Stand-in, not the box's code: libimagedec, the native image decoder behind DecodeUtil. A handle
 * names http://host:port/path; HI_Decode_HTTP_Image fetches that image over plain HTTP and
 * decodes it with android.graphics.BitmapFactory.decodeByteArray and the options handed in
 * (bounds only, or sampled). HI_ImageDeocde_Interrupt stops a fetch under way and every later one
 * on that handle.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

typedef struct {
    char *host;
    char port[16];
    char *path;
    int fd;
    int interrupted;
    pthread_mutex_t lock;
} image_handle;

static int inited;

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_util_imagedecode_DecodeUtil_HI_1ImageDeocde_1Init(JNIEnv *env, jclass cls)
{
    inited = 1;
    return 0;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_util_imagedecode_DecodeUtil_HI_1ImageDeocde_1DeInit(JNIEnv *env, jclass cls)
{
    inited = 0;
    return 0;
}

/* 0 when it can't make one: before init, or without a host or path */
JNIEXPORT jlong JNICALL Java_com_selnelor_dlna_util_imagedecode_DecodeUtil_HI_1ImageDeocde_1CreateHandle(JNIEnv *env, jclass cls,
        jstring host, jint port, jstring path)
{
    if (!inited || host == NULL || path == NULL)
        return 0;
    image_handle *h = calloc(1, sizeof *h);
    const char *s = (*env)->GetStringUTFChars(env, host, NULL);
    h->host = strdup(s);
    (*env)->ReleaseStringUTFChars(env, host, s);
    s = (*env)->GetStringUTFChars(env, path, NULL);
    h->path = strdup(s[0] != '\0' ? s : "/");
    (*env)->ReleaseStringUTFChars(env, path, s);
    snprintf(h->port, sizeof h->port, "%d", port > 0 ? port : 80);
    h->fd = -1;
    pthread_mutex_init(&h->lock, NULL);
    return (jlong)(intptr_t)h;
}

JNIEXPORT jlong JNICALL Java_com_selnelor_dlna_util_imagedecode_DecodeUtil_HI_1ImageDeocde_1DestroyHandle(JNIEnv *env, jclass cls,
        jlong handle)
{
    image_handle *h = (image_handle *)(intptr_t)handle;
    if (h == NULL)
        return -1;
    pthread_mutex_destroy(&h->lock);
    free(h->host);
    free(h->path);
    free(h);
    return 0;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_util_imagedecode_DecodeUtil_HI_1ImageDeocde_1Interrupt(JNIEnv *env, jclass cls,
        jlong handle)
{
    image_handle *h = (image_handle *)(intptr_t)handle;
    if (h == NULL)
        return -1;
    pthread_mutex_lock(&h->lock);
    h->interrupted = 1;
    if (h->fd >= 0)
        shutdown(h->fd, SHUT_RDWR);
    pthread_mutex_unlock(&h->lock);
    return 0;
}

/* the whole HTTP response, or NULL */
static char *fetch(image_handle *h, size_t expected, size_t *len)
{
    struct addrinfo hints = {0}, *addr;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(h->host, h->port, &hints, &addr) != 0)
        return NULL;
    int fd = socket(addr->ai_family, addr->ai_socktype, addr->ai_protocol);
    pthread_mutex_lock(&h->lock);
    h->fd = fd;
    int go = fd >= 0 && !h->interrupted;
    pthread_mutex_unlock(&h->lock);
    char *buf = NULL;
    if (go && connect(fd, addr->ai_addr, addr->ai_addrlen) == 0) {
        size_t cap = expected + 4096;
        buf = malloc(cap);
        int n = snprintf(buf, cap, "GET %s HTTP/1.0\r\nHost: %s:%s\r\nConnection: close\r\n\r\n",
                         h->path, h->host, h->port);
        ssize_t got = n > 0 && (size_t)n < cap ? send(fd, buf, n, MSG_NOSIGNAL) : -1;
        *len = 0;
        while (got > 0 && (got = recv(fd, buf + *len, cap - *len, 0)) > 0) {
            *len += got;
            if (cap - *len < 4096)
                buf = realloc(buf, cap *= 2);
        }
        if (got < 0) {
            free(buf);
            buf = NULL;
        }
    }
    freeaddrinfo(addr);
    pthread_mutex_lock(&h->lock);
    h->fd = -1;
    if (h->interrupted) {
        free(buf);
        buf = NULL;
    }
    pthread_mutex_unlock(&h->lock);
    if (fd >= 0)
        close(fd);
    return buf;
}

JNIEXPORT jobject JNICALL Java_com_selnelor_dlna_util_imagedecode_DecodeUtil_HI_1Decode_1HTTP_1Image(JNIEnv *env, jclass cls,
        jlong handle, jlong fileLength, jobject options)
{
    image_handle *h = (image_handle *)(intptr_t)handle;
    size_t len;
    char *response = h != NULL ? fetch(h, fileLength > 0 ? (size_t)fileLength : 0, &len) : NULL;
    if (response == NULL)
        return NULL;
    char *body = memmem(response, len, "\r\n\r\n", 4);
    jobject bitmap = NULL;
    if (body != NULL && len > 12 && memcmp(response, "HTTP/1.", 7) == 0 && memcmp(response + 9, "200", 3) == 0) {
        body += 4;
        jsize size = (jsize)(response + len - body);
        jbyteArray bytes = (*env)->NewByteArray(env, size);
        (*env)->SetByteArrayRegion(env, bytes, 0, size, (const jbyte *)body);
        jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
        jmethodID decode = (*env)->GetStaticMethodID(env, factory, "decodeByteArray",
                "([BIILandroid/graphics/BitmapFactory$Options;)Landroid/graphics/Bitmap;");
        bitmap = (*env)->CallStaticObjectMethod(env, factory, decode, bytes, 0, size, options);
        (*env)->DeleteLocalRef(env, bytes);
    }
    free(response);
    return bitmap;
}
