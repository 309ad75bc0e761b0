/*
 * Stand-in, not the box's code: the in-process registry of the DLNA devices that the native
 * stand-ins (dms_jni, dmr_jni, dmp_jni) create and find in this process. No UPnP, no network:
 * a server or renderer is "on the network" while it stands in this list.
 */
#ifndef DLNA_REGISTRY_H
#define DLNA_REGISTRY_H

#include <stddef.h>

typedef struct dlna_device {
    char type[4];               /* "DMS" or "DMR" */
    char *name;
    char uuid[48];
    char **dirs;                /* a server's shared folders, canonical paths, create folder first */
    int ndirs;
    struct dlna_device *next;
} dlna_device;

/* told of each device added (added = 1) and of each one before it is removed (added = 0) */
typedef void (*dlna_listener)(const dlna_device *dev, int added);

/* a growing string */
typedef struct {
    char *s;
    size_t len, cap;
} strbuf;

void dlna_lock(void);
void dlna_unlock(void);
dlna_device *dlna_add(const char *type, const char *name);
void dlna_remove(dlna_device *dev);
dlna_device *dlna_first(void);
dlna_device *dlna_find(const char *type, const char *name, const char *uuid);
void dlna_rename(dlna_device *dev, const char *name);
int dlna_dir_index(const dlna_device *dev, const char *path);
void dlna_add_dir(dlna_device *dev, const char *path);
void dlna_del_dir(dlna_device *dev, int index);
void dlna_set_listener(dlna_listener listener);

void sb_add(strbuf *b, const char *s);
void sb_add_xml(strbuf *b, const char *s);
void dlna_record(strbuf *b, const dlna_device *dev);

#endif
