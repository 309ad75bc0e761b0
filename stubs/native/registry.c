/*
 * Stand-in, not the box's code: the shared device registry of the native stand-ins; see
 * registry.h. Built as libdlnaregistry.so, which each stand-in links, so all share one list.
 */
#define _GNU_SOURCE
#include "registry.h"

#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP;
static dlna_device *devices;
static dlna_listener listener;

void dlna_lock(void) { pthread_mutex_lock(&lock); }
void dlna_unlock(void) { pthread_mutex_unlock(&lock); }

static void make_uuid(char *out)
{
    unsigned char r[16];
    FILE *f = fopen("/dev/urandom", "rb");
    if (f == NULL || fread(r, 1, sizeof r, f) != sizeof r) {
        for (int i = 0; i < 16; i++)
            r[i] = (unsigned char)rand();
    }
    if (f != NULL)
        fclose(f);
    r[6] = (r[6] & 0x0f) | 0x40;
    r[8] = (r[8] & 0x3f) | 0x80;
    sprintf(out, "uuid:%02x%02x%02x%02x-%02x%02x-%02x%02x-%02x%02x-%02x%02x%02x%02x%02x%02x",
            r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8], r[9], r[10], r[11], r[12],
            r[13], r[14], r[15]);
}

dlna_device *dlna_add(const char *type, const char *name)
{
    dlna_device *dev = calloc(1, sizeof *dev);
    snprintf(dev->type, sizeof dev->type, "%s", type);
    dev->name = strdup(name);
    make_uuid(dev->uuid);
    dlna_lock();
    dlna_device **tail = &devices;
    while (*tail != NULL)
        tail = &(*tail)->next;
    *tail = dev;
    if (listener != NULL)
        listener(dev, 1);
    dlna_unlock();
    return dev;
}

void dlna_remove(dlna_device *dev)
{
    dlna_lock();
    for (dlna_device **p = &devices; *p != NULL; p = &(*p)->next) {
        if (*p == dev) {
            if (listener != NULL)
                listener(dev, 0);
            *p = dev->next;
            break;
        }
    }
    dlna_unlock();
    for (int i = 0; i < dev->ndirs; i++)
        free(dev->dirs[i]);
    free(dev->dirs);
    free(dev->name);
    free(dev);
}

dlna_device *dlna_first(void) { return devices; }

/* a device of that type, by name when name is given, else by UUID */
dlna_device *dlna_find(const char *type, const char *name, const char *uuid)
{
    for (dlna_device *d = devices; d != NULL; d = d->next) {
        if (strcmp(d->type, type) != 0)
            continue;
        if (name != NULL ? strcmp(d->name, name) == 0 : uuid != NULL && strcmp(d->uuid, uuid) == 0)
            return d;
    }
    return NULL;
}

void dlna_rename(dlna_device *dev, const char *name)
{
    dlna_lock();
    free(dev->name);
    dev->name = strdup(name);
    dlna_unlock();
}

int dlna_dir_index(const dlna_device *dev, const char *path)
{
    for (int i = 0; i < dev->ndirs; i++) {
        if (strcmp(dev->dirs[i], path) == 0)
            return i;
    }
    return -1;
}

void dlna_add_dir(dlna_device *dev, const char *path)
{
    dlna_lock();
    dev->dirs = realloc(dev->dirs, (dev->ndirs + 1) * sizeof *dev->dirs);
    dev->dirs[dev->ndirs++] = strdup(path);
    dlna_unlock();
}

void dlna_del_dir(dlna_device *dev, int index)
{
    dlna_lock();
    free(dev->dirs[index]);
    memmove(dev->dirs + index, dev->dirs + index + 1, (dev->ndirs - index - 1) * sizeof *dev->dirs);
    dev->ndirs--;
    dlna_unlock();
}

void dlna_set_listener(dlna_listener l)
{
    dlna_lock();
    listener = l;
    dlna_unlock();
}

static void sb_addn(strbuf *b, const char *s, size_t n)
{
    if (b->len + n + 1 > b->cap) {
        b->cap = (b->len + n + 1) * 2;
        b->s = realloc(b->s, b->cap);
    }
    memcpy(b->s + b->len, s, n);
    b->len += n;
    b->s[b->len] = '\0';
}

void sb_add(strbuf *b, const char *s) { sb_addn(b, s, strlen(s)); }

void sb_add_xml(strbuf *b, const char *s)
{
    for (; *s != '\0'; s++) {
        switch (*s) {
        case '&': sb_add(b, "&amp;"); break;
        case '<': sb_add(b, "&lt;"); break;
        case '>': sb_add(b, "&gt;"); break;
        case '"': sb_add(b, "&quot;"); break;
        case '\'': sb_add(b, "&apos;"); break;
        default: sb_addn(b, s, 1);
        }
    }
}

/* the record that the DMP hands out for a device, as DeviceHandler reads it */
void dlna_record(strbuf *b, const dlna_device *dev)
{
    sb_add(b, "<dev><type>");
    sb_add(b, dev->type);
    sb_add(b, "</type><name>");
    sb_add_xml(b, dev->name);
    sb_add(b, "</name><UUID>");
    sb_add(b, dev->uuid);
    sb_add(b, "</UUID></dev>");
}
