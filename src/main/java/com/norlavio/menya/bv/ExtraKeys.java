/*
 * Shared string keys for Intent extras and an action, a first-launch flag and tab tags. Also holds
 * the request codes 1000 to 1003, which pair with the works, draft and temp tabs, plus a misc code
 * that has no tab.
 */
package com.norlavio.menya.bv;

public class ExtraKeys {
    public static final String videoPathKey = "video_path";
    public static final String videoNameKey = "video_name";
    public static final String videoCoverKey = "video_cover";

    public static final String videoTokenKey = "video_token";


    public static final String dataKey = "data";
    public static final String typeKey = "type";
    public static final String changeVideoAction = "change_video";
    public static final String videoPathAudioKey = "video_path_audio";
    public static final String firstLaunchFlag = "FIRST_LAUNCH";

    public static final String tabMe = "Me";


    public static final int REQUEST_WORKS = 1000;
    public static final String tabWorks = "WORKS";
    public static final int REQUEST_DRAFT = 1001;
    public static final String tabDraft = "DRAFT";
    public static final int REQUEST_TEMP = 1002;
    public static final String tabTemp = "TEMP";
    public static final int REQUEST_MISC = 1003;
}
