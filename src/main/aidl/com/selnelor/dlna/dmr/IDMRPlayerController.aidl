package com.selnelor.dlna.dmr;

/**
 * Implemented by the player app and registered with the renderer, which forwards the commands of
 * a controller on the network to it.
 */
interface IDMRPlayerController {
    int getCurrentPosition();
    int getDuration();
    int getVolume();
    void dmcPlayAction(String url);
    void dmcPauseAction();
    void dmcStopAction();
    void dmcSeekAction(int mode, int type, String data, String url);
    void dmcSetVol(int vol);
    void dmcSetMute(boolean mute);
}
