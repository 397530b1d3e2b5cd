/*
 * One Robolectric test of the save and share screen, launched with the extras an upload hands on.
 * The intent carries a remote clip URL, a file name, a template, a three-byte cover file and the
 * work's key under "video_token". The test taps the player and each of the five share targets,
 * copies the link, then presses the title bar's right button.
 */
package com.norlavio.menya.bv.common.module.activity;

import static com.norlavio.menya.bv.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVTemplate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import nicevideoplayer.NiceVideoPlayer;
import standin.host.ShadowFfmpegMediaMetadataRetriever;
import standin.host.ShadowFfmpegMediaPlayer;

/** Save/Share: the screen the shot list opens after an upload, with the uploaded work's key. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFfmpegMediaPlayer.class, ShadowFfmpegMediaMetadataRetriever.class})
public class VideoSaveActivityTest {
    // Application from Host.prepare, used for the cache folder and the clipboard service.
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
    }

    /** The extras TemplateCameraListActivity.postVideoUploadSuccess hands on. */
    private Intent saveIntent() throws Exception {
        File cover = new File(app.getCacheDir(), "cover.png");
        // Three bytes are enough for the cover path to name a real file.
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        BVTemplate template = new BVTemplate();
        template.setName("衬衫简约模板");
        template.setType("服装");
        return new Intent(app, VideoSaveActivity.class)
                .putExtra("video_path", Host.server.baseUrl() + "files/clip.mp4")
                .putExtra("video_name", "work-1.mp4")
                .putExtra("data", template)
                .putExtra("video_cover", cover.getPath())
                .putExtra("video_token", "work-1.mp4");
    }

    @Test
    public void playsSharesCopiesTheLinkAndGoesHome() throws Exception {
        VideoSaveActivity activity = Host.launch(VideoSaveActivity.class, saveIntent());
        NiceVideoPlayer player = activity.findViewById(R.id.video_view);
        ((ViewGroup) player.getChildAt(0)).getChildAt(0).performClick();
        Host.settle(500);
        assertTrue("the video plays after a tap", player.isPlaying());

        // Each of the five targets must show "分享成功" and then clear it again.
        int[] platforms = {R.id.layout_wx_share, R.id.layout_pyq_share, R.id.layout_wb_share,
                R.id.layout_qq_share, R.id.layout_zone_share};
        for (int platform : platforms) {
            activity.findViewById(platform).performClick();
            // After 300 ms the notice is showing; after 1500 ms more it must be gone.
            Host.settle(300);
            assertTrue(texts(activity.getWindow().getDecorView()).contains("分享成功"));
            Host.settle(1500);
            assertFalse("the notice goes away", texts(activity.getWindow().getDecorView()).contains("分享成功"));
        }

        activity.findViewById(R.id.layout_link_share).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the share address followed by the "video_token" value, "work-1.mp4".
        assertEquals("http://share.example/bv/video/work-1.mp4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((ViewGroup) activity.findViewById(com.pellerel.base.R.id.base_layout_title_right)).getChildAt(0).performClick();
        // The right-hand title button closes the screen after 300 ms.
        Host.settle(300);
        assertTrue("home closes the screen", activity.isFinishing());
    }
}
