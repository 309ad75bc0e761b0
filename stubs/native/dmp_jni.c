/*
 * Stand-in, not the box's code: libdmp_jni, the native media player/browser behind DMPNative.
 * No UPnP and no network: the servers it finds are those of the shared registry (registry.h),
 * and it browses their shared folders on this machine. While created it tells DMPNative of each
 * server that comes (notifyAddDevice, with its record) or goes (notifyRemoveDevice, its UUID).
 */
#define _GNU_SOURCE
#include <dirent.h>
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <time.h>

#include "registry.h"

static int created;
static JavaVM *jvm;
static jclass dmp_class;
static jmethodID add_method, remove_method;
static volatile int browsing, break_requested;

static void on_change(const dlna_device *dev, int added)
{
    JNIEnv *env;
    if (strcmp(dev->type, "DMS") != 0 || (*jvm)->GetEnv(jvm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
        return;
    strbuf b = {0};
    if (added)
        dlna_record(&b, dev);
    else
        sb_add(&b, dev->uuid);
    jstring value = (*env)->NewStringUTF(env, b.s);
    (*env)->CallStaticVoidMethod(env, dmp_class, added ? add_method : remove_method, value);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, value);
    free(b.s);
}

JNIEXPORT jint JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpCreate(JNIEnv *env, jobject thiz,
        jstring adapter, jstring mac)
{
    if (created)
        return 10;
    created = 1;
    (*env)->GetJavaVM(env, &jvm);
    if (dmp_class == NULL) {
        dmp_class = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, thiz));
        add_method = (*env)->GetStaticMethodID(env, dmp_class, "notifyAddDevice", "(Ljava/lang/String;)V");
        remove_method = (*env)->GetStaticMethodID(env, dmp_class, "notifyRemoveDevice", "(Ljava/lang/String;)V");
    }
    dlna_lock();
    dlna_set_listener(on_change);
    for (dlna_device *d = dlna_first(); d != NULL; d = d->next)
        on_change(d, 1);
    dlna_unlock();
    return 0;
}

JNIEXPORT jint JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpDestroy(JNIEnv *env, jobject thiz)
{
    if (!created)
        return 9;
    dlna_set_listener(NULL);
    created = 0;
    return 0;
}

/* the records of all devices in the registry, or NULL before DmpCreate */
static char *device_list(void)
{
    if (!created)
        return NULL;
    strbuf b = {0};
    sb_add(&b, "");
    dlna_lock();
    for (dlna_device *d = dlna_first(); d != NULL; d = d->next)
        dlna_record(&b, d);
    dlna_unlock();
    return b.s;
}

JNIEXPORT jstring JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpGetDeviceList(JNIEnv *env, jobject thiz)
{
    char *list = device_list();
    jstring s = list != NULL ? (*env)->NewStringUTF(env, list) : NULL;
    free(list);
    return s;
}

JNIEXPORT jbyteArray JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpGetDeviceList2(JNIEnv *env, jobject thiz)
{
    char *list = device_list();
    if (list == NULL)
        return NULL;
    jsize len = (jsize)strlen(list);
    jbyteArray bytes = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *)list);
    free(list);
    return bytes;
}

/* FileHandler's TYPE: 1 video, 2 audio, 3 image, by extension; 0 for no media file */
static int media_type(const char *name)
{
    static const char *kinds[] = {
        "mp4 mkv avi wmv rmvb rm mpg mpeg ts mov flv 3gp dat",
        "mp3 wma aac m4a flac wav ogg",
        "jpg jpeg png gif bmp",
    };
    const char *dot = strrchr(name, '.');
    if (dot == NULL || dot[1] == '\0')
        return 0;
    for (int k = 0; k < 3; k++) {
        for (const char *w = kinds[k]; *w != '\0';) {
            size_t n = strcspn(w, " ");
            if (strlen(dot + 1) == n && strncasecmp(dot + 1, w, n) == 0)
                return k + 1;
            w += n + (w[n] == ' ');
        }
    }
    return 0;
}

/* 4 for a folder, the media type of a file, 0 for what isn't listed */
static int entry_type(const char *path, const char *name, struct stat *st)
{
    if (name[0] == '.' || stat(path, st) != 0)
        return 0;
    return S_ISDIR(st->st_mode) ? 4 : S_ISREG(st->st_mode) ? media_type(name) : 0;
}

static int visible(const struct dirent *e) { return e->d_name[0] != '.'; }

/* the folders and media files directly in a folder, by name; -1 when it can't be read */
static int list_folder(const char *path, char ***paths)
{
    struct dirent **names;
    int n = scandir(path, &names, visible, alphasort), count = 0;
    if (n < 0)
        return -1;
    *paths = malloc((n + 1) * sizeof **paths);
    for (int i = 0; i < n; i++) {
        char *child;
        struct stat st;
        if (asprintf(&child, "%s/%s", strcmp(path, "/") == 0 ? "" : path, names[i]->d_name) < 0)
            child = NULL;
        if (child != NULL && entry_type(child, names[i]->d_name, &st) != 0)
            (*paths)[count++] = child;
        else
            free(child);
        free(names[i]);
    }
    free(names);
    return count;
}

static void free_list(char **paths, int n)
{
    for (int i = 0; i < n; i++)
        free(paths[i]);
    free(paths);
}

static void add_item(strbuf *b, const char *path, int pos)
{
    struct stat st;
    const char *name = strrchr(path, '/') + 1;
    int type = entry_type(path, *name != '\0' ? name : "/", &st);
    char num[64];
    sb_add(b, "<item><OBJID>");
    sb_add_xml(b, path);
    sb_add(b, "</OBJID><NAME>");
    sb_add_xml(b, *name != '\0' ? name : "/");
    snprintf(num, sizeof num, "</NAME><TYPE>%d</TYPE>", type);
    sb_add(b, num);
    if (type == 4) {
        char **children;
        int n = list_folder(path, &children);
        snprintf(num, sizeof num, "<childCount>%d</childCount>", n < 0 ? 0 : n);
        sb_add(b, num);
        if (n >= 0)
            free_list(children, n);
    } else {
        sb_add(b, "<URL>file://");
        sb_add_xml(b, path);
        snprintf(num, sizeof num, "</URL><size>%lld</size>", (long long)st.st_size);
        sb_add(b, num);
    }
    strftime(num, sizeof num, "<date>%Y-%m-%d</date>", localtime(&st.st_mtime));
    sb_add(b, num);
    snprintf(num, sizeof num, "<POS>%d</POS></item>", pos);
    sb_add(b, num);
}

/* whether path is one of the shared folders or lies inside one */
static int shared(const dlna_device *dev, const char *path)
{
    for (int i = 0; i < dev->ndirs; i++) {
        size_t n = strlen(dev->dirs[i]);
        if (strncmp(path, dev->dirs[i], n) == 0 && (path[n] == '\0' || path[n] == '/' || n == 1))
            return 1;
    }
    return 0;
}

/* object "0" holds the shared folders, a folder's id (its path) its folders and media files */
static jstring browse(JNIEnv *env, const char *name, const char *uuid, jstring objectId,
        jshort start, jshort count)
{
    if (!created || objectId == NULL)
        return NULL;
    const char *id = (*env)->GetStringUTFChars(env, objectId, NULL);
    jstring result = NULL;
    browsing = 1;
    break_requested = 0;
    dlna_lock();
    dlna_device *dev = dlna_find("DMS", name, uuid);
    char **paths = NULL, *real = NULL;
    int n = -1;
    if (dev != NULL) {
        if (strcmp(id, "0") == 0) {
            paths = malloc((dev->ndirs + 1) * sizeof *paths);
            for (n = 0; n < dev->ndirs; n++)
                paths[n] = strdup(dev->dirs[n]);
        } else if ((real = realpath(id, NULL)) != NULL && shared(dev, real)) {
            n = list_folder(real, &paths);
        }
    }
    if (n >= 0) {
        strbuf b = {0};
        char head[64];
        int end = (count <= 0 || start + count > n) ? n : start + count;
        snprintf(head, sizeof head, "<rootmedia total=\"%d\">", n);
        sb_add(&b, head);
        for (int i = start < 0 ? 0 : start; i < end && !break_requested; i++)
            add_item(&b, paths[i], i);
        sb_add(&b, "</rootmedia>");
        if (!break_requested)
            result = (*env)->NewStringUTF(env, b.s);
        free(b.s);
        free_list(paths, n);
    }
    dlna_unlock();
    browsing = 0;
    free(real);
    (*env)->ReleaseStringUTFChars(env, objectId, id);
    return result;
}

/* browses the server of that name, or of that UUID */
static jstring search(JNIEnv *env, jstring server, int byUuid, jstring objectId, jshort start, jshort count)
{
    if (server == NULL)
        return NULL;
    const char *key = (*env)->GetStringUTFChars(env, server, NULL);
    jstring result = browse(env, byUuid ? NULL : key, byUuid ? key : NULL, objectId, start, count);
    (*env)->ReleaseStringUTFChars(env, server, key);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpObjectSearch(JNIEnv *env, jobject thiz,
        jstring dmsName, jstring objectId, jshort start, jshort count, jchar pos, jchar type)
{
    return search(env, dmsName, 0, objectId, start, count);
}

JNIEXPORT jstring JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpObjectSearch2(JNIEnv *env, jobject thiz,
        jstring dmsUuid, jstring objectId, jshort start, jshort count, jchar pos, jchar type)
{
    return search(env, dmsUuid, 1, objectId, start, count);
}

JNIEXPORT jint JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpBreakBrowse(JNIEnv *env, jobject thiz)
{
    if (browsing)
        break_requested = 1;
    return 0;
}
