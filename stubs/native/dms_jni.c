/*
 * Stand-in, not the box's code: libdms_jni, the native media server behind DMSNative. A plain
 * server with no UPnP and no network: it keeps its state and stands in the shared registry
 * (registry.h), where the dmp_jni stand-in finds and browses it. Codes as DMSManager reads them:
 * 9 before init, 10 when a server already runs, 8 on deinit while one runs, 7 for a call that
 * can't be done, 0 otherwise.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#include "registry.h"

static int inited;
static dlna_device *server;
static char *description_path;

static char *dup_string(JNIEnv *env, jstring s)
{
    if (s == NULL)
        return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

/* the canonical path of an existing folder, or NULL */
static char *folder(JNIEnv *env, jstring dir)
{
    char *path = dup_string(env, dir);
    char *real = path != NULL ? realpath(path, NULL) : NULL;
    struct stat st;
    free(path);
    if (real != NULL && (stat(real, &st) != 0 || !S_ISDIR(st.st_mode))) {
        free(real);
        real = NULL;
    }
    return real;
}

/* the running server when it is called dmsName */
static dlna_device *named(JNIEnv *env, jstring dmsName)
{
    char *name = dup_string(env, dmsName);
    dlna_device *dev = (server != NULL && name != NULL && strcmp(server->name, name) == 0) ? server : NULL;
    free(name);
    return dev;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsInit(JNIEnv *env, jobject thiz)
{
    inited = 1;
    return 0;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsDeInit(JNIEnv *env, jobject thiz)
{
    if (!inited)
        return 9;
    if (server != NULL)
        return 8;
    inited = 0;
    return 0;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsCreate(JNIEnv *env, jobject thiz,
        jstring adapter, jstring mac, jstring deviceName, jstring dir)
{
    if (!inited)
        return 9;
    if (server != NULL)
        return 10;
    char *path = folder(env, dir);
    char *name = dup_string(env, deviceName);
    if (path == NULL || name == NULL || name[0] == '\0') {
        free(path);
        free(name);
        return 7;
    }
    dlna_lock();
    server = dlna_add("DMS", name);
    dlna_add_dir(server, path);
    dlna_unlock();
    free(path);
    free(name);
    return 0;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsDestroy(JNIEnv *env, jobject thiz)
{
    if (!inited)
        return 9;
    if (server == NULL)
        return 7;
    dlna_remove(server);
    server = NULL;
    return 0;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsSetDeviceName(JNIEnv *env, jobject thiz,
        jstring dmsName, jstring newName)
{
    if (!inited)
        return 9;
    dlna_device *dev = named(env, dmsName);
    char *name = dup_string(env, newName);
    jbyte ret = 7;
    if (dev != NULL && name != NULL && name[0] != '\0') {
        dlna_rename(dev, name);
        ret = 0;
    }
    free(name);
    return ret;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsAddShareDir(JNIEnv *env, jobject thiz,
        jstring dmsName, jstring dir)
{
    if (!inited)
        return 9;
    dlna_device *dev = named(env, dmsName);
    char *path = folder(env, dir);
    if (dev == NULL || path == NULL) {
        free(path);
        return 7;
    }
    if (dlna_dir_index(dev, path) < 0)
        dlna_add_dir(dev, path);
    free(path);
    return 0;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsDelShareDir(JNIEnv *env, jobject thiz,
        jstring dmsName, jstring dir)
{
    if (!inited)
        return 9;
    dlna_device *dev = named(env, dmsName);
    char *path = folder(env, dir);
    int index = (dev != NULL && path != NULL) ? dlna_dir_index(dev, path) : -1;
    free(path);
    if (index < 0)
        return 7;
    dlna_del_dir(dev, index);
    return 0;
}

JNIEXPORT void JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsSetDescriptionPath(JNIEnv *env, jobject thiz,
        jstring path)
{
    free(description_path);
    description_path = dup_string(env, path);
}
