package com.selnelor.dlna.dmr;

/**
 * The player's side of the renderer: it reports its state back through this callback.
 */
interface IDMRCallback {
    void setProcValue(String strEntryName, String strParaType, String value);
    void openNotify();
    void playNotify();
    void pauseNotify();
    void seekNotify(int pos);
    void stopNotify();
    void openActivityNotify(int contentType);
    void openningActivityNotify(int contentType);
    void destroyActivityNotify(int contentType);
    void setCurTime(int curTime);
    int getCurTime();
    void setAllTime(int allTime);
    int getAllTime();
}
