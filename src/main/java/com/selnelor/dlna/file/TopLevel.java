package com.selnelor.dlna.file;

/**
 * Marks what stands at the top of a browse, such as a DLNA device.
 */
public interface TopLevel {
}
