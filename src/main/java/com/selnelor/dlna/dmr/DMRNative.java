/*
 * Bridges a native media-renderer library and the Java player. The native side calls the static
 * controledByDMC with an event code and a text payload. Each handler parses that payload, updates
 * the static playback state, and then either broadcasts an Intent through the registered
 * IDMRServer or calls its IDMRPlayerController directly. An open event classifies the item,
 * extracts the URI, duration and metadata, and builds playPath, which later play and seek events
 * reuse. The activity notify methods record whether a player activity is opening or open, and that
 * state decides how play and seek are delivered. registerDMRBinder must run before events arrive,
 * because every event returns null while no callback is set.
 */
package com.selnelor.dlna.dmr;

import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.selnelor.dlna.dmr.action.BaseAction;
import com.selnelor.dlna.dmr.action.Controller;
import com.selnelor.dlna.dmr.action.OpenAction;
import com.selnelor.dlna.dmr.action.PauseAction;
import com.selnelor.dlna.dmr.action.PlayAction;
import com.selnelor.dlna.dmr.action.SeekAction;
import com.selnelor.dlna.dmr.action.SetURLAction;
import com.selnelor.dlna.dmr.action.StopAction;
import com.selnelor.dlna.dmr.util.DMRFileHandler;
import com.selnelor.dlna.dmr.util.DMRFileInfo;
import com.selnelor.dlna.dmr.util.ResNode;
import com.selnelor.dlna.file.FileType;
import com.selnelor.dlna.util.CommonDef;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The native methods are instance methods reached through getInstance. The Java entry points
 * called from native code are static and share the static fields below.
 */
public class DMRNative implements DMRAbstractNative {

    static {
        // Runs when the class is initialised, so the JNI library is loaded before any native
        // method below can be called.
        System.loadLibrary("dmr_jni");
    }

    public static final int    CALLED_BY_OTHER      = 0x0203;

    public static final int    START_DMR            = 0x0200;

    public static final int    STOP_DMR             = 0x0201;

    public static final int    RESET_NAME           = 0x0202;

    // playback events
    public static final byte   EV_PLAY_OPEN        = 0;
    public static final byte   EV_PLAY_CLOSE       = 1;
    public static final byte   EV_PLAY_PLAYing     = 2;
    public static final byte   EV_PLAY_PAUSE       = 3;
    public static final byte   EV_PLAY_JUMP        = 4;
    public static final byte   EV_PLAY_NEXT        = 5;
    public static final byte   EV_PLAY_PRE         = 6;
    public static final byte   EV_PLAY_STOPPED     = 7;
    public static final byte   EV_PLAY_FASTFORWARD = 8;
    public static final byte   EV_PLAY_SEEK        = 9;
    public static final byte   EV_PLAY_VOL         = 10;
    public static final byte   EV_PLAY_MUTE        = 11;
    public static final byte   EV_PLAY_CURTIME     = 12;
    public static final byte   EV_PLAY_ALLTIME     = 13;
    public static final byte   EV_PLAY_GETVOL      = 14;
    public static final byte   EV_PLAY_GETJAVATIME = 15;
    public static final byte   EV_PLAY_IPTV_TRANS  = 16;

    public static final byte   EV_PLAY_ERROR       = 0x7f;

    private static final String TAG                 = "DMRNative";

    private static final int    EVENT_BY_FILETYPE   = 0x0101;

    public static final String DEVICE_NAME          = "device_name";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DMRNative   instance             = null;

    /**
     * URL handed to play, seek and set-URL actions. The open event builds it, and it may become an
     * "lpcm-" URL, gain a "?range=no" suffix, or be replaced by a resource URL from the metadata.
     */
    private static String      playPath            = null;

    /**
     * Metadata of the current item parsed during the open event. It is passed along with every
     * play, seek and set-URL action.
     */
    private static DMRFileInfo dmrFileInfo          = null;

    /**
     * Set only by registerDMRBinder. controledByDMC returns null for every event while it is null.
     */
    private static IDMRServer callback             = null;

    /**
     * Set by openActivityNotify and cleared by destroyActivityNotify. When false, play and seek
     * events broadcast a start-activity Intent instead of calling the player directly.
     */
    private static boolean     mIsActivityOpened   = false;

    /**
     * True between a start-activity broadcast or openningActivityNotify and the open or destroy
     * notification. For video without certification, it keeps seek from broadcasting a second
     * start.
     */
    private static boolean     mIsActivityOpenning = false;
    /**
     * When false, the open event appends "?range=no" to playPath.
     */
    private static boolean     hasRangeSeekFlag    = true;
    /**
     * Set when an IPTV transfer is broadcast and cleared by the next open event. While it is set,
     * PLAYING events are dropped.
     */
    private static boolean     mIsIPTVTrans        = false;
    /**
     * Type of the current item. The open event resets it to UNKNOW, and doFileTypeDispose and
     * setMediaType then fill it in. It chooses the resource-selection branch and whether the open
     * event itself starts an activity.
     */
    private static FileType    DmrfileType         = FileType.UNKNOW;
    /**
     * Parsed from the header text by setContent and sent with every action broadcast. Neither
     * field is reset between items, so a header without these keys keeps the previous values.
     */
    private static String ContentType;
    private static String ContentLength;

    // converts milliseconds to seconds
    private static final int MSEC_TO_SEC = 1000;
    /**
     * Used twice when formatting times, as seconds per minute and as minutes per hour.
     */
    private static final int TIME_STEP_UNIT = 60;

    @Override
    public native byte HI_DmrCreate(String name, String path);

    @Override
    public native byte HI_DmrResetName(String name);

    @Override
    public native byte HI_DmrDeInit();

    @Override
    public native byte HI_DmrInit();

    @Override
    public native byte HI_DmrDestroy();

    @Override
    public native byte HI_DmrSetName(String name);

    @Override
    public native void HI_DmrSetDescriptionPath(String path);

    @Override
    public native byte HI_DmrSetDeviceName(String header, String name);

    @Override
    public native byte HI_DmrSetProcValue(String item, String procfile, String value);

    @Override
    public native byte HI_MediaPlayerStateNotify(byte event, String value);

    /**
     * Declared here but not part of DMRAbstractNative.
     */
    public native String HI_DmrGetHead(String value);

    /**
     * Item length as "HH:mm:ss". The value "00:00:00" means unknown; it is set on open and stop
     * and preferred by doGetAllTimeEvent over the player's own duration.
     */
    private static String duration = "00:00:00";
    // ms
    private static long mlPreTime = 0;
    
    /**
     * construction.
     */
    private DMRNative() {
    }

    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static DMRNative getInstance() {
        Log.d(TAG, "getInstance");
        if (null == instance) {
            instance = new DMRNative();
        }
        return instance;
    }

    /**
     * native call Action callback java fun
     * <p>
     * take care attention:
     * <p>
     * function name and signature must be kept as the JNI side calls them.
     * 
     * @param operation
     *            Action
     * @param URL
     *            video address/stop/Alltime/ CurrentTime
     * @return the reply for the action, or null
     */
    public static String controledByDMC(int operation, String URL, String MediaType) {

        // The payload is logged before the callback check, so unhandled events are still visible
        // in the log.
        Log.d(TAG, "action=" + operation + ",URL=" + URL);
        String strRet = null;

        // Escapes raw ampersands so that later decoding by replaceHTMLSpecialEntities turns them
        // back into '&' along with the other entities. For example, "a.mp4?x=1&y=2" becomes
        // "a.mp4?x=1&amp;y=2" here and "a.mp4?x=1&y=2" again in playPath.
        String strURL = URL.replaceAll("&", "&amp;");

        if (null == callback) {
            return null;
        }

        // Only the open, stop, current-time, total-time, get-volume and Java-time events produce a
        // reply string. Every other event returns null to the native caller.
        switch (operation) {
        case EV_PLAY_OPEN:
            strRet = doPlayOpenEvent(MediaType, strURL, callback);
            break;
        case EV_PLAY_STOPPED:
            strRet = doPlayStopEvent(callback);
            break;
        case EV_PLAY_PAUSE:
            doPlayPauseEvent(callback);
            break;
        case EV_PLAY_PLAYing:
            doPlayStartEvent(callback);
            break;
        case EV_PLAY_CURTIME:
            strRet = doGetCurrentTimeEvent(callback);
            break;
        case EV_PLAY_ALLTIME:
            strRet = doGetAllTimeEvent(callback);
            break;
        case EV_PLAY_SEEK:
            doPlaySeekEvent(strURL, callback);
            break;
        case EV_PLAY_VOL:
            doSetVolumeEvent(strURL, callback);
            break;
        case EV_PLAY_GETVOL:
            strRet = doGetVolumeEvent(callback);
            break;
        case EV_PLAY_MUTE:
            doPlayMuteEvent(strURL, callback);
            break;
        case EV_PLAY_GETJAVATIME:
            strRet = doGetJavaTimeEvent();
            break;
        case EV_PLAY_IPTV_TRANS:
            doPlayIptvTrans(strURL);
            break;
        default:
            Log.d(TAG, "current do not dispose action: " + operation);
            break;
        }

        return strRet;
    }

    /**
     * Classifies the item, first from UPnP class names in the payload, then from the header via
     * setMediaType, and last from the URL text. Returns "716" when nothing identifies the item;
     * the open event then returns that value at once. Returns null once a type is set.
     */
    private static String doFileTypeDispose(String MediaType, String strURL) {
        if (strURL.contains("object.item.audioItem")) {
            DmrfileType = FileType.AUDIO;
        } else if (strURL.contains("object.item.videoItem")) {
            DmrfileType = FileType.VIDEO;
        } else {
            // hasRangeSeekFlag is static and is reset only on this path and in
            // doRangeSeekFlagDispose. For audio and video it keeps its last value unless a matching
            // resource changes it.
            Log.d(TAG, "hasRangeSeekFlag = true");
            hasRangeSeekFlag = true;
            if (strURL.contains("object.item.imageItem")) {
                DmrfileType = FileType.IMAGE;
            }
        }
        // begin:setMediaType
        if (!(setMediaType(MediaType)) && DmrfileType == FileType.UNKNOW) {
            // The URL checks run in order: "mp3" means audio, then CommonDef.isVideo, then "jpg"
            // means image. A URL matching none of them is rejected.
            if (strURL.contains("mp3")) {
                Log.v(TAG, "DmrfileType = FileType.AUDIO");
                DmrfileType = FileType.AUDIO;
            } else {
                if (CommonDef.isVideo(strURL)) {
                    Log.v(TAG, "DmrfileType = FileType.VIDEO");
                    DmrfileType = FileType.VIDEO;
                } else if (!strURL.contains("jpg")) {
                    return "716";
                } else {
                    Log.v(TAG, "DmrfileType = FileType.IAMGE");
                    DmrfileType = FileType.IMAGE;
                }
            }
        }
        // end:setMediaType
        return null;
    }

    /**
     * Decides hasRangeSeekFlag from the resources whose URL appears inside playPath. Each match
     * overwrites the flag, so the last matching resource wins. Non-audio and non-video items are
     * never changed here. An empty list leaves the flag as doFileTypeDispose set it.
     */
    private static void doRangeSeekFlagDispose(List<ResNode> currentResInfs, String MediaType) {
        if (currentResInfs != null) {

            Log.d(TAG, "currentResInfs size= " + currentResInfs.size());
            for (ResNode i : currentResInfs) {
                String resUrl = i.getResUrl();
                Log.d(TAG, "resUrl = " + resUrl);

                // The match is by substring because playPath may carry an "lpcm-" prefix and
                // parameter suffix around the resource URL.
                if (resUrl != null && playPath.contains(resUrl)) {
                    Log.d(TAG, "temPlayPath contains resUrl = " + playPath);
                    String protocolInfo = i.getProtocolInfo();
                    if ((protocolInfo != null)
                            && (protocolInfo.contains("DLNA.ORG_OP=10") || protocolInfo
                                    .contains("DLNA.ORG_OP=00"))) {
                        if ((DmrfileType == FileType.AUDIO) || (DmrfileType == FileType.VIDEO)) {
                            Log.d(TAG, "protocolInfo con DLNA.ORG_OP ");
                            hasRangeSeekFlag = false;
                        }
                    } else if ((protocolInfo != null) && !(protocolInfo.contains("DLNA.ORG_OP"))) {
                        if ((DmrfileType == FileType.AUDIO) || (DmrfileType == FileType.VIDEO)) {
                            Log.d(TAG, "protocolInfo without DLNA.ORG_OP ");
                            if (MediaType.contains("can_seek")) {
                                Log.d(TAG, " but can seek");
                                hasRangeSeekFlag = true;
                            } else {
                                hasRangeSeekFlag = false;
                            }
                        }
                    } else {
                        if ((DmrfileType == FileType.AUDIO) || (DmrfileType == FileType.VIDEO)) {
                            Log.d(TAG, "protocolInfo not con ORG_OP ");
                            hasRangeSeekFlag = true;
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "currentResInfs is null");
            hasRangeSeekFlag = true;
        }
    }

    /**
     * Builds playPath from the quoted URI between file_url_s and file_url_e, and reads the
     * duration text. An L16 item whose every DLNA.ORG_PN entry names LPCM gets an "lpcm-" URL that
     * carries its rate, channels, sample size and duration. An item with no profile entry also
     * counts as LPCM.
     */
    private static void doAudioDataDispose(String strURL, int file_url_s, int file_url_e) {
        int rateBeginPos = 0;
        int rateEndPos = 0;
        int channelBeginPos = 0;
        int channelEndPos = 0;
        int lpcmBeginPos = 0;
        int sizeBeginPos = 0;
        int sizeEndPos = 0;
        int secTimeBeginPos = 0;
        int secTimeEndPos = 0;
        boolean lpcmflag = false;
        String strTmp;

        {
            if (strURL.contains("audio/L16")) {
                lpcmflag = true;
                // stays LPCM unless a DLNA.ORG_PN entry names another profile
                while (true) {
                    strTmp = "DLNA.ORG_PN=";
                    // Each search starts after the previous match, so every DLNA.ORG_PN entry is
                    // checked. The profile comparison ignores case.
                    lpcmBeginPos = strURL.indexOf(strTmp, (lpcmBeginPos));
                    if (lpcmBeginPos < 0) {
                        break;
                    }
                    lpcmBeginPos += strTmp.length();
                    if (!strURL.regionMatches(true, lpcmBeginPos, "LPCM", 0, 4)) {
                        lpcmflag = false;
                        break;
                    }
                }
            }
        }

        // Each start index is indexOf plus the key length. A missing key therefore gives a small
        // start that fails the range check unless the closing search also misses.
        if (lpcmflag) {
            strTmp = "rate=";
            rateBeginPos = strURL.indexOf(strTmp) + strTmp.length();
            rateEndPos = strURL.indexOf(";", rateBeginPos);

            strTmp = "channels=";
            channelBeginPos = strURL.indexOf(strTmp) + strTmp.length();
            channelEndPos = strURL.indexOf(":", channelBeginPos);
            strTmp = "size=\"";
            sizeBeginPos = strURL.indexOf(strTmp) + strTmp.length();
            sizeEndPos = strURL.indexOf("\"", sizeBeginPos);

            strTmp = "duration=\"";
            secTimeBeginPos = strURL.indexOf(strTmp) + strTmp.length();
            secTimeEndPos = strURL.indexOf("\"", secTimeBeginPos);

            // indexOf returns -1 when "rate=" is absent, and -1 + 5 = 4. So 4 means the MIME-style
            // parameters are missing, and the values are taken from the attribute-style keys
            // instead.
            if (rateBeginPos == 4) {
                // L16 standard

                strTmp = "sampleFrequency=\"";
                rateBeginPos = strURL.indexOf(strTmp) + strTmp.length();
                rateEndPos = strURL.indexOf("\"", rateBeginPos);

                strTmp = "nrAudioChannels=\"";
                channelBeginPos = strURL.indexOf(strTmp) + strTmp.length();
                channelEndPos = strURL.indexOf("\"", channelBeginPos);

                strTmp = "bitsPerSample=\"";
                sizeBeginPos = strURL.indexOf(strTmp) + strTmp.length();
                sizeEndPos = strURL.indexOf("\"", sizeBeginPos);

                strTmp = "duration=\"";
                secTimeBeginPos = strURL.indexOf(strTmp) + strTmp.length();
                secTimeEndPos = strURL.indexOf("\"", secTimeBeginPos);

            }
            // A range check that fails leaves playPath empty. The open event then stops, because
            // it tests for an empty playPath.
            if (!isValidRange(strURL, file_url_s, file_url_e)
                    || !isValidRange(strURL, rateBeginPos, rateEndPos)
                    || !isValidRange(strURL, channelBeginPos, channelEndPos)
                    || !isValidRange(strURL, sizeBeginPos, sizeEndPos)
                    || !isValidRange(strURL, secTimeBeginPos, secTimeEndPos)) {
                Log.e(TAG, "malformed LPCM description");
                playPath = "";
                return;
            }
            playPath = "lpcm-" + replaceHTMLSpecialEntities(strURL.substring(file_url_s, file_url_e))
                    + "?#audio=L16;#rate=" + strURL.substring(rateBeginPos, rateEndPos)
                    + ";#channels=" + strURL.substring(channelBeginPos, channelEndPos)
                    + ";#size=" + strURL.substring(sizeBeginPos, sizeEndPos)
                    + ";duration=" + strURL.substring(secTimeBeginPos, secTimeEndPos);

            Log.d(TAG, "playPath:" + playPath);
            // Kept raw. A value without ':' is later read as milliseconds by doPlayOpenEvent.
            duration = strURL.substring(secTimeBeginPos, secTimeEndPos);
        } else {
            String strTmpt = "duration=\"";
            int tmpStartPos = strURL.indexOf(strTmpt);
            // A marker at index 0 is ignored, and a missing closing quote leaves the duration
            // that the open event reset.
            if (tmpStartPos > 0) {
                int tmpEndPos = strURL.indexOf("\"", tmpStartPos
                            + strTmpt.length());
                if (tmpEndPos >= 0) {
                    duration = strURL.substring(tmpStartPos + strTmpt.length(), tmpEndPos);
                }
            }

            // The URI is decoded before it is stored, so later substring matching against resource
            // URLs compares decoded text.
            playPath = replaceHTMLSpecialEntities(strURL.substring(file_url_s, file_url_e));
            Log.d(TAG, "playPath:" + playPath);
        }
    }

    /**
     * Handles the set-URI event. The payload holds a quoted URI followed by metadata XML. Returns
     * the value from doFileTypeDispose, or "200" when no activity should be started now, or "206"
     * after starting an image viewer. In the remaining cases it returns null, including audio
     * after a set-URL broadcast and any malformed input.
     */
    private static String doPlayOpenEvent(String MediaType, String strURL, IDMRServer callback) {
        if (null == strURL) {
            return null;
        }
        Log.d(TAG, "open action");
        // Reset so setMediaType, which returns early once a type is known, classifies this URI
        // afresh; a new item also has no duration yet, and ends an IPTV transfer.
        DmrfileType = FileType.UNKNOW;
        duration = "00:00:00";
        mIsIPTVTrans = false;
        int file_url_s = strURL.indexOf('\'');
        file_url_s += 1;
        int file_url_e = strURL.indexOf('>');
        file_url_e -= 1;
        int strMetaDataBegin = file_url_e + 2;
        int strMetaDataEnd = strURL.lastIndexOf('<');
        if (!isValidRange(strURL, file_url_s, file_url_e)
                || !isValidRange(strURL, strMetaDataBegin, strMetaDataEnd)) {
            Log.e(TAG, "setURI URL is malformed");
            return null;
        }

        doAudioDataDispose(strURL, file_url_s, file_url_e);

        // A duration without ':' is taken as milliseconds and formatted in UTC. For example,
        // "125000" becomes "00:02:05". Text that is not a number falls back to "00:00:00".
        if (!duration.contains(":")) {
            try {
                long t = Long.parseLong(duration);
                String strTimeFormat = "HH:mm:ss";
                SimpleDateFormat sdf = new SimpleDateFormat(strTimeFormat);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                duration = sdf.format(t);
            } catch (NumberFormatException e) {
                Log.e(TAG, "invalid duration: " + duration);
                duration = "00:00:00";
            }
        }

        // Only doAudioDataDispose can empty playPath at this point, when an LPCM description fails
        // its range checks.
        if (playPath.length() == 0) {
            Log.d(TAG, "setURI URL is empty");
            return null;
        }
        
        String strRet = doFileTypeDispose(MediaType, strURL);
        if (null != strRet) {
            return strRet;
        }

        String fileInfoString = strURL.substring(strMetaDataBegin, strMetaDataEnd);

        DMRFileHandler xmlHandler = new DMRFileHandler();
        xmlHandler.parse(fileInfoString);

        // create a tempory info to get the ResInfor
        dmrFileInfo = xmlHandler.getFileInfo();
        List<ResNode> currentResInfs = null;
        if (dmrFileInfo != null) {
            currentResInfs = dmrFileInfo.getCurrentResInfs();

            // Takes the content headers from the header text only when metadata parsed. The
            // null-metadata path further down calls it too.
            setContent(MediaType);

            if (dmrFileInfo.getUpnpClass() == null) {
                Log.d(TAG, "UnppClass is null, use Http Head info");
                dmrFileInfo.setUpnpClass(MediaType);
            } else {
                String tmpUpnpClass = dmrFileInfo.getUpnpClass();

                // A parsed class naming none of image, video, audio or "unknow" is replaced by the
                // whole header string. That gives the player a type word it can read.
                boolean bCheckFlag = !((tmpUpnpClass.contains("image"))
                        || (tmpUpnpClass.contains("video")) || (tmpUpnpClass
                        .contains("audio")));
                if (bCheckFlag) {
                    bCheckFlag = !(tmpUpnpClass.contains("unknow"));
                }

                if (bCheckFlag) {
                    dmrFileInfo.setUpnpClass(MediaType);
                }
            }
        }
        // begin:rangeSeekFlagDispose
        doRangeSeekFlagDispose(currentResInfs, MediaType);

        Log.d(TAG, "hasRangeSeekFlag is " + hasRangeSeekFlag);
        
        // The suffix survives only if neither resource loop below replaces playPath.
        if (!hasRangeSeekFlag) {
            playPath = playPath + "?range=no";
        }

        // end:rangeSeekFlagDispose

        boolean bCheckFlag = (currentResInfs != null) && (DmrfileType == FileType.IMAGE);
        if (bCheckFlag) {
            for (ResNode i : currentResInfs) {
                String resUrl = i.getResUrl();
                String protocolInfo = i.getProtocolInfo();
                Log.d(TAG, "original image Url = " + resUrl);

                // take the first resource that is not converted content
                if (protocolInfo == null || !protocolInfo.contains("DLNA.ORG_CI=1")) {
                    bCheckFlag = (resUrl != null) && (resUrl.length() > 0);
                    if (bCheckFlag) {
                        playPath = resUrl;
                    }
                    break;
                }
            }
        }

        // choice proper video/audio url
        bCheckFlag = (currentResInfs != null)
                && ((DmrfileType == FileType.VIDEO) || (DmrfileType == FileType.AUDIO));
        if (bCheckFlag) {
            for (ResNode i : currentResInfs) {
                String resUrl = i.getResUrl();
                String protocolInfo = i.getProtocolInfo();

                // Picks the first http-get resource whose protocolInfo has DLNA.ORG_OP=01 and is
                // not an image. When no resource qualifies, playPath stays as built above.
                if (protocolInfo != null && ((protocolInfo.contains("DLNA.ORG_OP=01")) ? protocolInfo.contains("http-get")
                        : false)
                        && !(protocolInfo.contains("http-get:*:image"))) {
                    bCheckFlag = (resUrl != null) && (resUrl.length() > 0);
                    if (bCheckFlag) {
                        playPath = resUrl;
                    }
                    break;
                }
            }
            Log.d(TAG, "chose:" + playPath);
        }

        // Decodes entities again, because resource URLs taken from the metadata were not decoded.
        playPath = replaceHTMLSpecialEntities(playPath);
        if (null == dmrFileInfo) {
            Log.d(TAG, "null == dmrFileInfo");
            dmrFileInfo = new DMRFileInfo();
            dmrFileInfo.setUpnpClass(MediaType);
            setContent(MediaType);
        }
        // Any path that reaches here leaves dmrFileInfo set, so play and seek actions never get
        // null metadata from this event.
        dmrFileInfo.setDuration(duration);
        
        // Video starts no activity here. The activity is started by the PLAYING or seek event that
        // follows.
        if (DmrfileType == FileType.VIDEO) {
            return "200";
        }
        
        if (CommonDef.isSupportCertification()) {
            bCheckFlag = (DmrfileType == FileType.IMAGE) || (DmrfileType == FileType.AUDIO);
            if (bCheckFlag) {
                return "200";
            }
        }
        Log.d(TAG, "start Image/Audio PlayerActivity from setURLAction dmrFileInfo :" + dmrFileInfo);
        BaseAction setURLAction = new SetURLAction(Controller.DMR, playPath, dmrFileInfo);
        // For image and audio items without certification, the player activity is started at open,
        // carrying the chosen URL and metadata.
        sendAction(callback, Constant.START_PLAYER_ACTIVITY_ACTION, setURLAction, ContentType, ContentLength);
        
        if (DmrfileType == FileType.IMAGE) {
            Log.d(TAG, "DmrfileType == FileType.IMAGE, return 206");
            return "206";
        }
        return null;
    }

    /**
     * Splits the payload the same way as an open event. Here the URI ends at the quote before "'>"
     * instead of one character before '>'. It broadcasts the URI and its metadata for IPTV
     * handling, and no player action is sent.
     */
    private static void doPlayIptvTrans(String strURL) {
        if (null == strURL) {
            Log.e(TAG, "EV_PLAY_IPTV_TRANS error: URL is null");
            return;
        }

        int file_url_s = strURL.indexOf('\'');
        file_url_s += 1;
        int file_url_e = strURL.indexOf("'>");
        int metaUri_s = file_url_e + 2;
        int metaUri_e = strURL.lastIndexOf('<');
        if (!isValidRange(strURL, file_url_s, file_url_e)
                || !isValidRange(strURL, metaUri_s, metaUri_e)) {
            Log.e(TAG, "EV_PLAY_IPTV_TRANS error: URL is malformed");
            return;
        }
        String currentUri = strURL.substring(file_url_s, file_url_e);
        String metaUri = strURL.substring(metaUri_s, metaUri_e);

        Log.d(TAG, "CurrentURI:" + currentUri);
        Log.d(TAG, "metaUri:" + metaUri);

        Intent iptvIntent = new Intent();
        iptvIntent.setAction("com.selnelor.dlna.iptv.trans");
        iptvIntent.putExtra("current_url", currentUri);
        iptvIntent.putExtra("current_url_metadata", metaUri);
        Log.d(TAG, "sendBroadCast with url/meta");
        // Until the next open event clears the flag, every PLAYING event is ignored by
        // doPlayStartEvent.
        mIsIPTVTrans = true;
        try {
            callback.sendBroadcast(iptvIntent);
        } catch (RemoteException e) {
            Log.e(TAG, "callback.sendBroadcast()", e);
        }
    }

    /**
     * Starts playback of playPath. With certification, it broadcasts a PlayAction when no activity
     * is open and calls the running player otherwise. Without certification, it calls the running
     * player directly only for an open non-video activity. Video, or any item with no activity
     * open, gets a start-activity broadcast.
     */
    private static void doPlayStartEvent(IDMRServer callback) {
        if (mIsIPTVTrans) {
            Log.d(TAG, "recv PLAYING: IPTV Trans, so ignore.");
            return;
        }
        if (null == playPath || playPath.length() == 0) {
            Log.e(TAG, "doPlayStartEvent playPath==null");
            return;
        } else {

            BaseAction playAction = new PlayAction(Controller.DMR, playPath, dmrFileInfo);

            if (CommonDef.isSupportCertification()) {
                if (false == mIsActivityOpened) {
                    Log.d(TAG, "SupportCertification and start DMRPlayerActivity from playAction");
                    // Marked before the broadcast so that a seek arriving before the activity
                    // reports open does not broadcast a second start.
                    mIsActivityOpenning = true;
                    sendAction(callback, Constant.START_PLAYER_ACTIVITY_ACTION, playAction, ContentType, ContentLength);
                } else {
                    // if support DA, mIsActivityOpened should be true to enter
                    // here
                    try {
                        IDMRPlayerController playerController = callback.getDMRPlayerController();
                        if (null != playerController) {
                            Log.d(TAG, "direct call playAction from DMRnative!");
                            playerController.dmcPlayAction(playPath);
                        }
                    } catch (RemoteException e) {
                        Log.e(TAG, "doPlayStartEvent dmr callback", e);
                    }
                }
            } else if ((mIsActivityOpened == true) && CommonDef.isSupportCertification()
                    || ((mIsActivityOpened == true) && (DmrfileType != FileType.VIDEO))) {
                try {
                    IDMRPlayerController playerController = callback.getDMRPlayerController();
                    if (null != playerController) {
                        Log.d(TAG, "direct call playAction from DMRnative!");
                        playerController.dmcPlayAction(playPath);
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "doPlayStartEvent dmr callback", e);
                }
            } else {
                Log.d(TAG, "start DMRPlayerActivity from playAction");
                mIsActivityOpenning = true;
                sendAction(callback, Constant.START_PLAYER_ACTIVITY_ACTION, playAction, ContentType, ContentLength);
            }
        }
    }

    /**
     * Acts only through the controller. If no player is running, the pause is logged and dropped.
     */
    private static void doPlayPauseEvent(IDMRServer callback) {
        Log.d(TAG, "pause action");
        try {
            IDMRPlayerController playerController = callback.getDMRPlayerController();
            if (null != playerController) {
                Log.d(TAG, "direct pauseAction from DMRnative!");
                playerController.dmcPauseAction();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "doPlayPauseEvent dmr callback", e);
        }
    }

    /**
     * Clears the duration so the next item does not report this one's length. Returns "200" only
     * when no player activity is open; otherwise it returns null.
     */
    private static String doPlayStopEvent(IDMRServer callback) {
        Log.d(TAG, "stop action");
        duration = "00:00:00";
        try {
            IDMRPlayerController playerController = callback.getDMRPlayerController();
            if (null != playerController) {
                Log.d(TAG, "direct stopAction from DMRnative!");
                playerController.dmcStopAction();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "doPlayStopEvent dmr callback", e);
        }

        if (false == mIsActivityOpened) {
            return "200";
        }

        return null;
    }

    /**
     * Reads the position in milliseconds, with 0 when no controller exists or a call fails, and
     * formats it as "HH:mm:ss". For example, 3725000 ms gives 3725 s, 62 minutes and 5 seconds,
     * then 1 hour and 2 minutes, so "01:02:05".
     */
    private static String doGetCurrentTimeEvent(IDMRServer callback) {
        int curTime = 0;
        try {
            IDMRPlayerController playerController = callback.getDMRPlayerController();
            if (null != playerController) {
                curTime = playerController.getCurrentPosition();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "doGetCurrentTimeEvent dmr callback", e);
        } catch (IllegalStateException e) {
            Log.e(TAG, "doGetCurrentTimeEvent getCurrentPosition", e);
        }

        Log.d(TAG, "curTime: " + curTime);
        // ms to s
        curTime = curTime / MSEC_TO_SEC;
        int minute = curTime / TIME_STEP_UNIT;
        curTime = curTime % TIME_STEP_UNIT;
        int hour = minute / TIME_STEP_UNIT;
        minute = minute % TIME_STEP_UNIT;

        return String.format("%02d:%02d:%02d", hour, minute, curTime);
    }

    /**
     * Returns the metadata duration when one is known; otherwise it formats the player's duration
     * the same way as the current time. When both are zero it returns "00:00:00".
     */
    private static String doGetAllTimeEvent(IDMRServer callback) {
        int allTime = 0;
        try {
            IDMRPlayerController playerController = callback.getDMRPlayerController();
            if (null != playerController) {
                allTime = playerController.getDuration();
            } else {
                Log.e(TAG, "IDMRPlayerController is null");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "doGetAllTimeEvent dmr callback", e);
        }

        Log.d(TAG, "allTime: " + allTime);
        // ms to s
        allTime = allTime / MSEC_TO_SEC;
        int minute = allTime / TIME_STEP_UNIT;
        allTime = allTime % TIME_STEP_UNIT;
        int hour = minute / TIME_STEP_UNIT;
        minute = minute % TIME_STEP_UNIT;

        String strTmp;
        if (!duration.equals("00:00:00")) {
            strTmp = duration;
        } else if (allTime != 0) {
            strTmp = (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" + minute : minute)
                    + ":" + (allTime < 10 ? "0" + allTime : allTime);
        } else {
            strTmp = duration;
        }

        return strTmp;
    }

    private static void doPlaySeekEvent(String strURL, IDMRServer callback) {
        Log.d(TAG, "seek action");
        // Takes the first digit run as the seek mode, the next digit run directly before "'>" as
        // the data type, and the text up to "</seek>" as the target. For example, "<seek mode='1'
        // type='2'>00:01:00</seek>" gives 1, 2 and "00:01:00".
        Pattern p = Pattern.compile("(\\d+)[^\\d]*(\\d+)'>(.+)</seek>");
        Matcher m = p.matcher(strURL);
        if (m.find()) {
            int spos;
            int spos2;
            try {
                spos = Integer.parseInt(m.group(1));
                spos2 = Integer.parseInt(m.group(2));
            } catch (NumberFormatException e) {
                Log.e(TAG, "wrong seek value :" + strURL);
                return;
            }
            // Values that map to no mode or data type end the event without a seek.
            SeekAction.SeekMode mode = SeekAction.SeekMode.getSeekModeByValue(spos);
            if (null == mode) {
                return;
            }
            SeekAction.DataType type = SeekAction.DataType.getDataTypeByValue(spos2);
            if (null == type) {
                Log.e(TAG, "wrong seek data type :" + spos2);
                return;
            }
            String segString = m.group(3);
            SeekAction seekAction = new SeekAction(Controller.DMR, mode, type,
                    segString, playPath, dmrFileInfo);

            if (CommonDef.isSupportCertification()) {
                if (false == mIsActivityOpened) {
                    sendAction(callback, Constant.START_PLAYER_ACTIVITY_ACTION, seekAction, ContentType, ContentLength);
                } else {
                    // if support DA, mIsActivityOpened should be true to enter
                    // here
                    try {
                        IDMRPlayerController playerController = callback
                                .getDMRPlayerController();
                        if (null != playerController) {
                            Log.d(TAG, "direct call seekAction from DMRnative!");
                            playerController.dmcSeekAction(spos, spos2, segString, playPath);
                        }
                    } catch (RemoteException e) {
                        Log.e(TAG, "dmr callback", e);
                    }
                }
            } else {

                // Without certification, only a video with no activity open or opening starts the
                // player with this seek. All other cases seek in the running player.
                if ((DmrfileType == FileType.VIDEO) && (!mIsActivityOpened)
                        && (mIsActivityOpenning == false)) {
                    sendAction(callback, Constant.START_PLAYER_ACTIVITY_ACTION,
                            seekAction, ContentType, ContentLength);
                } else {
                    try {
                        IDMRPlayerController playerController = callback.getDMRPlayerController();
                        if (null != playerController) {
                            Log.d(TAG, "direct call seekAction from DMRnative!");
                            playerController.dmcSeekAction(spos, spos2, segString, playPath);
                        }
                    } catch (RemoteException e) {
                        Log.e(TAG, "dmr callback", e);
                    }
                }
            }
        } else {
            Log.e(TAG, "not found Pattern:" + strURL);
        }
    }

    private static void doSetVolumeEvent(String strURL, IDMRServer callback) {
        Log.d(TAG, "play vol action");
        // The volume is the first digit run anywhere in the payload. A run too long for an int
        // fails parsing and is dropped.
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(strURL);
        boolean found = m.find();
        if (!found) {
            Log.e(TAG, "Set Volume num is not exist");
            return;
        }
        int vol;
        try {
            vol = Integer.parseInt(m.group());
        } catch (NumberFormatException e) {
            Log.e(TAG, "Set Volume num is invalid");
            return;
        }

        // The volume is applied only when the payload names the Master, LF or RF channel.
        if (strURL.contains("Master") || strURL.contains("LF") || strURL.contains("RF")) {
            try {
                IDMRPlayerController playerController = callback.getDMRPlayerController();
                if (null != playerController) {
                    playerController.dmcSetVol(vol);
                } else {
                    Log.e(TAG, "IDMRPlayerController is null");
                }
            } catch (RemoteException e) {
                Log.e(TAG, "dmr callback", e);
            }
        } else {
            Log.e(TAG, "Set Volume Type is unknown:" + strURL);
        }
    }

    /**
     * Returns the player's volume as decimal text, or null when there is no controller or the call
     * fails.
     */
    private static String doGetVolumeEvent(IDMRServer callback) {
        String strVolume = null;
        Log.d(TAG, "get vol action");
        try {
            IDMRPlayerController playerController = callback.getDMRPlayerController();
            if (null != playerController) {
                int volume = playerController.getVolume();
                Log.v(TAG, "getVolume : " + volume);
                strVolume = String.valueOf(volume);
            } else {
                Log.e(TAG, "IDMRPlayerController is null");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "dmr callback", e);
        }
        return strVolume;
    }

    private static void doPlayMuteEvent(String strURL, IDMRServer callback) {
        Log.d(TAG, "mute action");
        if (strURL.contains("Master") || strURL.contains("LF") || strURL.contains("RF")) {

            boolean isMute = false;
            // Any '1' character in the payload selects mute; otherwise it unmutes.
            if (strURL.contains("1")) {
                isMute = true;
            }
            try {
                IDMRPlayerController playerController = callback.getDMRPlayerController();
                if (null != playerController) {
                    playerController.dmcSetMute(isMute);
                    Log.v(TAG, "setMute");
                } else {
                    Log.e(TAG, "IDMRPlayerController is null");
                }
            } catch (RemoteException e) {
                Log.e(TAG, "doPlayMuteEvent dmr callback", e);
            }
        } else {
            Log.e(TAG, "Set Volume Type is unknown:" + strURL);
        }
    }

    /**
     * Formats the device's current wall-clock time in the default time zone, with millisecond
     * precision.
     */
    private static String doGetJavaTimeEvent() {
        String strTime = null;
        Log.d(TAG, "get java time action");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        Date datetime = new Date();
        strTime = sdf.format(datetime);
        Log.d(TAG, "get java time action:" + strTime);
        return strTime;
    }

    @Override
    public void openActivityNotify(int type) {
        Log.d(TAG, "mIsActivityOpened = true");
        // Opening is over once the activity reports open, so both flags are updated together.
        mIsActivityOpened = true;
        mIsActivityOpenning = false;
    }

    @Override
    public void openningActivityNotify(int type) {
        Log.d(TAG, "mIsActivityOpenning = true");
        mIsActivityOpenning = true;
    }

    @Override
    public void destroyActivityNotify(int type) {
        Log.d(TAG, "mIsActivityOpened = false");
        mIsActivityOpened = false;
        mIsActivityOpenning = false;
    }

    /**
     * True when substring(begin, end) cannot throw. The range may be empty (begin equal to end),
     * and a begin of 0 from an indexOf miss plus one still passes.
     */
    private static boolean isValidRange(String str, int begin, int end) {
        return (begin >= 0) && (begin <= end) && (end <= str.length());
    }

    /**
     * Each entity is replaced across the whole string, in the order shown.
     */
    private static String replaceHTMLSpecialEntities(String original) {
        return original.replaceAll("&quot;", "\"").replaceAll("&amp;", "&")
                .replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&nbsp;", " ");
    }

    /**
     * Broadcasts an action Intent carrying the action object and the content headers. When the
     * previous broadcast was under 15 ms ago, it first sleeps 10 ms. The timestamp is updated even
     * if sending fails.
     */
    private static void sendAction(IDMRServer callback, String action, BaseAction actionInfo, String ContentType, String ContentLength) {

        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("action", actionInfo);
        intent.putExtra("ContentType", ContentType);
        intent.putExtra("ContentLength", ContentLength);
        if ((SystemClock.elapsedRealtime() - mlPreTime) < 15) {
            SystemClock.sleep(10);
        }
        try {
            callback.sendBroadcast(intent);
        } catch (RemoteException e) {
            Log.e(TAG, "callback.sendBroadcast()", e);
        }
        mlPreTime = SystemClock.elapsedRealtime();
    }

    /**
     * create actions according to the actionCode.
     * 
     * @param actionCode
     *            event code of the action
     * @param playPath
     *            path to play, used by the play action
     * @return the action, or null if the code has no action class
     */
    public static BaseAction constructAction(int actionCode, String playPath) {
        BaseAction action = null;
        switch (actionCode) {
        case EV_PLAY_OPEN:
            action = new OpenAction(Controller.DMR);
            break;
        case EV_PLAY_PLAYing:
            action = new PlayAction(Controller.DMR, playPath);
            break;
        case EV_PLAY_PAUSE:
            action = new PauseAction(Controller.DMR);
            break;
        case EV_PLAY_STOPPED:
            action = new StopAction(Controller.DMR);
            break;
        default:
            Log.e(TAG, "actionCode:" + actionCode + "has no Action Class");
        }
        return action;
    }

    /**
     * Sets DmrfileType from the header text. The checks match case, and image is tested before
     * video and video before audio, so "image/png;video" counts as an image.
     */
    public static boolean setMediaType(String MediaType) {
        Log.e(TAG, "in setMediaType");

        // Once a type is set, the header is not consulted again. A header naming none of image,
        // video or audio returns false, which leaves the type to the URL fallback in
        // doFileTypeDispose.
        if (DmrfileType != FileType.UNKNOW) {
            return true;
        }

        if (null == MediaType) {
            Log.d(TAG, "setMediaType is null");
            return false;
        }
        if (MediaType.contains("image")) {
            Log.d(TAG, "MediaType contains = image");
            DmrfileType = FileType.IMAGE;
        } else {
            if (MediaType.contains("video")) {
                Log.e(TAG, "MediaType contains = video");
                DmrfileType = FileType.VIDEO;
            } else if (MediaType.contains("audio")) {
                Log.d(TAG, "MediaType contains = audio");
                DmrfileType = FileType.AUDIO;
            } else {
                if (MediaType.contains("unknow")) {
                    Log.e(TAG, "DmrfileType = FileType.UNKNOW");
                    DmrfileType = FileType.UNKNOW;
                    return false;
                }
            }
        }
        return DmrfileType != FileType.UNKNOW;
    }

    public static void setContent(String MediaType) {
        int keyEndPos;
        int valueBeginPos;
        int valueEndPos;
        Log.d(TAG, "setContent MediaType : " + MediaType);
        // Finds each key by lowercasing, so any capitalisation in the header matches.
        if (MediaType.toLowerCase().contains("content-type")) {

            String key = "content-type";
            // Both values are lowercased. Each runs from after its colon up to the next ';', so
            // for "content-type:video/mp4;" the type is "video/mp4", and is left unchanged when no
            // ';' follows.
            keyEndPos = MediaType.toLowerCase().indexOf(key)+key.length();
            valueBeginPos = MediaType.toLowerCase().indexOf(":", keyEndPos) + 1;
            valueEndPos = MediaType.toLowerCase().indexOf(";", valueBeginPos);
            if (isValidRange(MediaType.toLowerCase(), valueBeginPos, valueEndPos)) {
                Log.d(TAG, "setConten type : " + MediaType.toLowerCase().substring(valueBeginPos, valueEndPos) );
                ContentType = MediaType.toLowerCase().substring(valueBeginPos, valueEndPos);
            }
        } 
        // This field is parsed the same way as the content type, starting from the first
        // "content-length" in the text.
        if (MediaType.toLowerCase().contains("content-length")) {
            String key = "content-length";
            keyEndPos = MediaType.toLowerCase().indexOf(key)+key.length();
            valueBeginPos = MediaType.toLowerCase().indexOf(":", keyEndPos) + 1;
            valueEndPos = MediaType.toLowerCase().indexOf(";", valueBeginPos);
            if (isValidRange(MediaType.toLowerCase(), valueBeginPos, valueEndPos)) {
                Log.d(TAG, "setConten length : " + MediaType.toLowerCase().substring(valueBeginPos, valueEndPos) );
                ContentLength = MediaType.toLowerCase().substring(valueBeginPos, valueEndPos);
            }
        }
    }

    /**
     * Every event handler uses this binder for broadcasts and player control. It must be
     * registered before native events arrive, and a later call replaces it.
     */
    public static void registerDMRBinder(DMRBinder dmrBinder) {
        callback = dmrBinder;
    }
}
