// Stand-in for the app's native FFmpeg wrapper (JNI, not buildable here): runs Debian's ffmpeg program with the same arguments.
package com.norlavio.menya.controller;

import org.wysaid.nativePort.NativeCallBack;

import java.io.IOException;
import java.util.Arrays;

import standin.host.Ffmpeg;

public class FfmpegJni {
    private static volatile NativeCallBack sCallBack;
    private static volatile Process sProcess;

    public static void setCallBack(NativeCallBack callBack) {
        sCallBack = callBack;
    }

    /**
     * Runs ffmpeg with argv[1..argc) on the calling thread, as the native call does (argv[0] is the
     * program name and is ignored), and returns its exit code; OnStart and OnComplete(exit code) go
     * to the callback set last.
     */
    public static int ffmpegcore(int argc, String[] argv) {
        NativeCallBack callBack = sCallBack;
        if (callBack != null) {
            callBack.OnStart();
        }
        int result;
        try {
            sProcess = Ffmpeg.start(Arrays.asList(argv).subList(1, argc));
            result = Ffmpeg.finish(sProcess, null);
        } catch (IOException e) {
            result = -1;
        }
        sProcess = null;
        callBack = sCallBack;
        if (callBack != null) {
            callBack.OnComplete(result);
        }
        return result;
    }

    /** Stops the running command, if any; its ffmpegcore call then returns. */
    public static void exit() {
        Process process = sProcess;
        if (process != null) {
            process.destroy();
        }
    }
}
