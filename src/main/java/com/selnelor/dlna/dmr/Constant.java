package com.selnelor.dlna.dmr;

public class Constant {
    
    /**
     *  Action which DMR notifys play activity
     */
    public static final String START_PLAYER_ACTIVITY_ACTION = "com.selnelor.dlna.dmr.action.player";
    
    /**
     *  Action which DMP notifys play activity
     */
    public static final String START_PLAYER_ACTIVITY_ACTION_FOR_DMP = "com.selnelor.dlna.dmp.action.player";

    /**
     *  Action which DMR notifys video activity
     */
    public static final String START_VIDEO_ACTIVITY_ACTION = "com.selnelor.dlna.dmr.action.video";
    
    /**
     *  Action which DMR notifys image activity
     */
    public static final String START_IMAGE_ACTIVITY_ACTION = "com.selnelor.dlna.dmr.action.image";
    
    /**
     * The uri of the file, file is in device and play by dmr
     */
    public static final String FILE_PLAY_PATH = "fileName";
    
    /**
     * The file play type, audio, video or image
     */
    public static final String FILE_PLAY_TYPE = "fileType";
    
    /**
     * The file content type sent by dmc
     */
    public static final String FILE_CONTENT_TYPE = "contentType";
    
    /**
     * The file length sent by dmc
     */
    public static final String FILE_CONTENT_LENGTH = "contentLength";
    
    /**
     * Type codes come in three groups of three by source (local, DMS, DMC), each ordered video,
     * audio, image, so the value minus the group base gives the media kind.
     */
    public static final int FILE_TYPE_LOCAL_VIDEO = 0x00;
    public static final int FILE_TYPE_LOCAL_AUDIO = 0x01;
    public static final int FILE_TYPE_LOCAL_IMAGE = 0x02;
    public static final int FILE_TYPE_DMS_VIDEO   = 0x03;
    public static final int FILE_TYPE_DMS_AUDIO   = 0x04;
    public static final int FILE_TYPE_DMS_IMAGE   = 0x05;
    public static final int FILE_TYPE_VIDEO_BY_DMC= 0x06;
    public static final int FILE_TYPE_AUDIO_BY_DMC= 0x07;
    public static final int FILE_TYPE_IMAGE_BY_DMC= 0x08;
    
    /**
     * Action name followed by the key names "action", "param" and "url" that travel with it.
     */
    public static final String DMR_CONTROLLED_ACTION      = "com.selnelor.dlna.dmr.CALLED_ACTION";
    public static final String DMR_CONTROLLED_ACTION_CODE = "action";
    public static final String DMR_CONTROLLED_PARAM       = "param";
    public static final String DMR_CONTROLLED_URL         = "url";
    
    /**
     * Action codes start at 0x100, so they never overlap the file type codes 0x00 to 0x08 or the
     * state values 0 to 6.
     */
    public static final int DMR_ACTION_START         = 0x100;
    public static final int DMR_ACTION_PLAY          = 0x101;
    public static final int DMR_ACTION_PAUSE         = 0x102;
    public static final int DMR_ACTION_STOP          = 0x103;
    
    /**
     * Playback states numbered 0 to 6 in this order; the spelling RECODING is kept as it stands.
     */
    public static final int DMR_STATE_NO_MEDIA_PRESENT = 0;
    public static final int DMR_STATE_STOPPED          = 1;
    public static final int DMR_STATE_PLAYING          = 2;
    public static final int DMR_STATE_PAUSED_PLAYBACK  = 3;
    public static final int DMR_STATE_TRANSITIONING    = 4;
    public static final int DMR_STATE_RECORDING        = 5;
    public static final int DMR_STATE_PAUSED_RECODING  = 6;
}
