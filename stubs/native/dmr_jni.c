/*
 * Stand-in, not the box's code: libdmr_jni, the native media renderer behind DMRNative. No UPnP
 * and no network: while created, the renderer stands in the shared registry (registry.h) as a
 * DMR, where the dmp_jni stand-in lists it. It keeps its name, description path, proc values and
 * the player's state, and writes one line to standard error for each call it takes. Codes as
 * DMRManager reads them: 9 before init or create, 10 when a renderer already runs, 8 on deinit
 * while one runs, 7 for a call it can't do, 0 otherwise.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "registry.h"

static int inited;
static dlna_device *renderer;
static char *pending_name, *description_path, *proc_entry, *proc_type, *proc_value;
static const char *player_state = "no media";
static long seek_position;

static char *dup_string(JNIEnv *env, jstring s)
{
    if (s == NULL)
        return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

static jbyte logged(jbyte ret, const char *call, const char *arg)
{
    fprintf(stderr, "dmr_jni: %s(%s) -> %d\n", call, arg != NULL ? arg : "", ret);
    return ret;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrInit(JNIEnv *env, jobject thiz)
{
    inited = 1;
    return logged(0, "HI_DmrInit", NULL);
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrDeInit(JNIEnv *env, jobject thiz)
{
    jbyte ret = !inited ? 9 : renderer != NULL ? 8 : 0;
    if (ret == 0)
        inited = 0;
    return logged(ret, "HI_DmrDeInit", NULL);
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrSetName(JNIEnv *env, jobject thiz, jstring name)
{
    char *n = dup_string(env, name);
    jbyte ret = !inited ? 9 : (n == NULL || n[0] == '\0') ? 7 : 0;
    if (ret == 0) {
        free(pending_name);
        pending_name = strdup(n);
    }
    logged(ret, "HI_DmrSetName", n);
    free(n);
    return ret;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrCreate(JNIEnv *env, jobject thiz,
        jstring inetType, jstring mac)
{
    jbyte ret = !inited ? 9 : renderer != NULL ? 10 : pending_name == NULL ? 7 : 0;
    if (ret == 0) {
        renderer = dlna_add("DMR", pending_name);
        player_state = "no media";
    }
    return logged(ret, "HI_DmrCreate", pending_name);
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrDestroy(JNIEnv *env, jobject thiz)
{
    jbyte ret = (!inited || renderer == NULL) ? 9 : 0;
    if (ret == 0) {
        dlna_remove(renderer);
        renderer = NULL;
    }
    return logged(ret, "HI_DmrDestroy", NULL);
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrResetName(JNIEnv *env, jobject thiz, jstring name)
{
    char *n = dup_string(env, name);
    jbyte ret = renderer == NULL ? 9 : (n == NULL || n[0] == '\0') ? 7 : 0;
    if (ret == 0)
        dlna_rename(renderer, n);
    logged(ret, "HI_DmrResetName", n);
    free(n);
    return ret;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrSetDeviceName(JNIEnv *env, jobject thiz,
        jstring oldName, jstring newName)
{
    char *o = dup_string(env, oldName), *n = dup_string(env, newName);
    jbyte ret = renderer == NULL ? 9
            : (o == NULL || strcmp(o, renderer->name) != 0 || n == NULL || n[0] == '\0') ? 7 : 0;
    if (ret == 0)
        dlna_rename(renderer, n);
    logged(ret, "HI_DmrSetDeviceName", n);
    free(o);
    free(n);
    return ret;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrSetProcValue(JNIEnv *env, jobject thiz,
        jstring entry, jstring type, jstring value)
{
    char *e = dup_string(env, entry);
    jbyte ret = renderer == NULL ? 9 : e == NULL ? 7 : 0;
    if (ret == 0) {
        free(proc_entry);
        free(proc_type);
        free(proc_value);
        proc_entry = strdup(e);
        proc_type = dup_string(env, type);
        proc_value = dup_string(env, value);
    }
    logged(ret, "HI_DmrSetProcValue", e);
    free(e);
    return ret;
}

JNIEXPORT void JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrSetDescriptionPath(JNIEnv *env, jobject thiz,
        jstring path)
{
    free(description_path);
    description_path = dup_string(env, path);
    logged(0, "HI_DmrSetDescriptionPath", description_path);
}

/* the player's state, by DMRNative's EV_PLAY_* codes */
JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1MediaPlayerStateNotify(JNIEnv *env, jobject thiz,
        jbyte event, jstring param)
{
    char *p = dup_string(env, param);
    jbyte ret = renderer == NULL ? 9 : 0;
    if (ret == 0) {
        switch (event) {
        case 0: player_state = "open"; break;
        case 2: player_state = "playing"; break;
        case 3: player_state = "paused"; break;
        case 7: player_state = "stopped"; break;
        case 9:
            if (p != NULL)
                seek_position = strtol(p, NULL, 10);
            else
                ret = 7;
            break;
        default: ret = 7;
        }
    }
    char arg[128];
    snprintf(arg, sizeof arg, "%d, %s: %s at %ld", event, p != NULL ? p : "null", player_state, seek_position);
    logged(ret, "HI_MediaPlayerStateNotify", arg);
    free(p);
    return ret;
}
