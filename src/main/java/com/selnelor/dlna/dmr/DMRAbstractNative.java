/*
 * Declares the native DMR entry points that DMRManager drives: lifecycle calls (init, create,
 * destroy, deinit), naming, proc values and player state notifications return a byte status code,
 * while description-path and activity notifications return nothing.
 */
package com.selnelor.dlna.dmr;

public interface DMRAbstractNative {

    byte HI_DmrInit();

    byte HI_DmrDeInit();

    byte HI_DmrSetName(String strName);

    byte HI_DmrCreate(String inetType, String macAddress);

    byte HI_DmrDestroy();

    byte HI_MediaPlayerStateNotify(byte actionCode, String param);
    
    byte HI_DmrResetName(String strName);
    
    byte HI_DmrSetDeviceName(String strOldName, String strNewName);
    
    byte HI_DmrSetProcValue(String strEntryName, String strParaType, String value);

    void HI_DmrSetDescriptionPath(String description_path);
    
    void openActivityNotify(int contentType);
    
    void openningActivityNotify(int contentType);
    
    void destroyActivityNotify(int contentType);
}
