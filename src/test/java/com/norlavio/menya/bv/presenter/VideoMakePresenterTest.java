/*
 * Runs VideoMakePresenter against real ffmpeg runs under Robolectric. Short clips made from lavfi
 * test sources go through modifyVideo, which turns each shot into a .ts segment in
 * TemplateCameraListActivity.mVideoList. saveVideo then joins the segments, the inner shots and a
 * music track into one file. The anonymous view turns each callback the tests care about into a
 * string in seen, or a file in saved, and the tests poll those while Host.settle lets background
 * and posted work run. The activity's lists and counter are static and shared by every test, so
 * setUp zeroes the counter and tearDown empties the lists after destroying the presenter.
 */
package com.norlavio.menya.bv.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.UploadTokenBean;
import com.norlavio.menya.bv.common.bean.UploadVideoBean;
import com.norlavio.menya.bv.common.module.activity.TemplateCameraListActivity;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.util.PathUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.host.Ffmpeg;
import standin.host.ShadowFfmpegMediaMetadataRetriever;
import standin.host.ShadowFfmpegMediaPlayer;

/** The ffmpeg hand-off of the shot list: a shot re-encoded into a segment, the segments and music joined. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFfmpegMediaPlayer.class, ShadowFfmpegMediaMetadataRetriever.class})
public class VideoMakePresenterTest {
    // Callbacks add to this list while the test thread's polling loop reads it, so a copy-on-write
    // list lets both sides use it without a ConcurrentModificationException.
    private final List<String> seen = new CopyOnWriteArrayList<>();
    // Set only by onSaveComplete, so a non-null value is the signal that a join has finished
    // writing its output.
    private File saved;
    private VideoMakePresenter presenter;

    // Only the modify, ready and save callbacks leave a trace; the others are kept empty because
    // no test checks them.
    private final com.norlavio.menya.bv.presenter.contract.BVContract.IVideoMakeView view =
            new com.norlavio.menya.bv.presenter.contract.BVContract.IVideoMakeView() {
                public void onModifyComplete(String path) {
                    seen.add("modified");
                }

                public void onEditComplete(int ret, int progress, String videoUrl, String message) {
                }

                public void getUploadTokenSuccess(UploadTokenBean bean) {
                }

                public void postVideoUploadSuccess(UploadVideoBean bean) {
                }

                public void onSaveComplete(String name, String path, File cover) {
                    saved = new File(path);
                    // The entry ends in "true" only when the cover file exists, which the join
                    // test checks with endsWith.
                    seen.add("saved " + name + " " + cover.isFile());
                }

                public void onReadyToSave() {
                    seen.add("ready");
                }

                public void toFinish() {
                }

                public void toastMsg(String msg) {
                }
            };

    @Before
    public void setUp() throws Exception {
        // Host.prepare comes first so the app singleton and paths exist before a user is set or
        // the presenter is built.
        Host.prepare();
        com.norlavio.menya.bv.common.bean.UserBean user = new com.norlavio.menya.bv.common.bean.UserBean();
        user.setCustno("170825218088");
        com.norlavio.menya.bv.BVApp.getInstance().setUser(user);
        // The counter is static and would carry over from an earlier test; the first test expects
        // exactly 2 after its shots.
        TemplateCameraListActivity.mCompleteVideoNumber = 0;
        presenter = new VideoMakePresenter(view, "EditVideo");
    }

    @After
    public void tearDown() {
        // The presenter is destroyed before the static lists are cleared, so the next test starts
        // with no segments.
        presenter.onActivityDestroy();
        TemplateCameraListActivity.mVideoList.clear();
        TemplateCameraListActivity.mAudioList.clear();
    }

    // Encodes a test-pattern video with a sine tone as H.264/AAC MP4 in the temp folder. The exit
    // code is asserted to be 0 so that a failed encode stops the test here, not later at an
    // unclear point.
    private static String clip(String name, String size, int seconds) {
        String path = PathUtil.getApplicationTempPath() + name;
        assertEquals(0, Ffmpeg.run("-y", "-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=25", "-f", "lavfi", "-i", "sine",
                "-t", String.valueOf(seconds), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", path));
        return path;
    }

    // The shot is inserted so that it has a database id, which modifyVideo's result is later
    // looked up by.
    private static BVFragment storedShot() {
        BVFragment shot = new BVFragment();
        DaoUtils.getBVFragmentInstance().insertObject(shot);
        return shot;
    }

    // Gives up after 150 rounds of 200 ms, so about 30 s. It returns whether the event arrived, so
    // the caller asserts on it.
    private boolean until(String event) {
        for (int i = 0; i < 150 && !seen.contains(event); i++) {
            Host.settle(200);
        }
        return seen.contains(event);
    }

    @Test
    public void eachShotBecomesOneSegmentAndTheLastMakesItReady() {
        BVFragment first = storedShot(), second = storedShot();
        // Shot index 0 out of a total of 2 shots. The total decides when "ready" fires, which here
        // is only after both indexes are done.
        presenter.modifyVideo(0, clip("a.mp4", "320x240", 1), "a.aac", 2, first);
        assertTrue(until("modified"));
        String segment = TemplateCameraListActivity.mVideoList.get(0);
        assertTrue(segment.endsWith(".ts") && new File(segment).length() > 0);
        // The segment path is also written back to the shot's stored record as its modify path.
        assertEquals(segment, DaoUtils.getBVFragmentInstance().QueryById(first.get_id(), BVFragment.class).getVideoModifyPath());
        // the same shot again replaces its segment; only the last shot makes the list ready
        seen.clear();
        presenter.modifyVideo(0, clip("b.mp4", "320x240", 1), "b.aac", 2, first);
        assertTrue(until("modified"));
        assertEquals(1, TemplateCameraListActivity.mVideoList.size());
        assertFalse(seen.contains("ready"));
        presenter.modifyVideo(1, clip("c.mp4", "320x240", 1), "c.aac", 2, second);
        assertTrue(until("ready"));
        assertEquals(2, TemplateCameraListActivity.mVideoList.size());
        // Three modifyVideo calls but only two distinct shots, so the finished count is 2 and not
        // 3.
        assertEquals(2, TemplateCameraListActivity.mCompleteVideoNumber);
    }

    @Test
    public void joinWaitsForTheInnerShotAndPutsItAtItsPlace() throws Exception {
        // The inner clip is 160 wide and the shot is 320 wide, so the joined file's width tells
        // which one comes first.
        String inner = clip("inner.mp4", "160x120", 1);
        presenter.modifyVideo(0, clip("shot.mp4", "320x240", 2), "shot.aac", 1, storedShot());
        assertTrue(until("ready"));
        String music = PathUtil.getApplicationTempPath() + "music.m4a";
        Ffmpeg.run("-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=5", "-c:a", "aac", music);
        Map<String, Object> innerShot = new HashMap<>();
        innerShot.put("position", 0);
        innerShot.put("path", inner);
        List<String> progress = new CopyOnWriteArrayList<>();
        // An inner shot is a map with a "position" and a "path"; the callback collects every
        // progress message the save reports.
        presenter.saveVideo(music, 1, Collections.singletonList((HashMap<String, Object>) innerShot),
                (ok, msg) -> progress.add(msg));
        // One second is long enough for a join that did not wait to pass its first step, so only
        // one message here proves it waited.
        Host.settle(1000);
        // the inner shot has no segment yet: the join waits until the conversion is done
        assertEquals(Collections.singletonList("初始化模板资源"), progress);
        assertTrue(seen.stream().noneMatch(s -> s.startsWith("saved")));
        // Converting the inner clip to a segment by hand is what releases the waiting join.
        new VideoChangeFormat(null, Collections.singletonList(inner), 960, 540).start();
        for (int i = 0; i < 150 && saved == null; i++) {
            Host.settle(200);
        }
        assertNotNull("joined", saved);
        Map<String, String> video = Ffmpeg.probe(saved.getPath());
        // 1 s of inner clip plus 2 s of shot gives 3000 ms, within 150 ms; the 5 s music track
        // does not lengthen the result.
        assertEquals(3000, Integer.parseInt(video.get("duration")), 150);
        // Probed width 160 matches the inner clip at position 0, not the 320-wide shot.
        assertEquals("inner shot first", "160", video.get("width"));
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.startsWith("saved") && s.endsWith("true")));
    }

    @Test
    public void aSaveStartedBeforeTheLastShotWaitsForIt() {
        String inner = clip("early.mp4", "160x120", 1);
        // The inner clip gets its .ts copy beside it up front (remuxed to Annex B MPEG-TS), so the
        // only thing missing is the shot that arrives later.
        Ffmpeg.run("-y", "-i", inner, "-c", "copy", "-bsf:v", "h264_mp4toannexb", "-f", "mpegts", inner.replace(".mp4", ".ts"));
        String music = PathUtil.getApplicationTempPath() + "music.m4a";
        Ffmpeg.run("-y", "-f", "lavfi", "-i", "sine=duration=5", "-c:a", "aac", music);
        Map<String, Object> innerShot = new HashMap<>();
        innerShot.put("position", 0);
        innerShot.put("path", inner);
        presenter.saveVideo(music, 1, Collections.singletonList((HashMap<String, Object>) innerShot), (ok, msg) -> {
        });
        Host.settle(1000);
        // The shot is sent one second after the save has started, so the save must pick it up
        // rather than join without it.
        presenter.modifyVideo(1, clip("late.mp4", "320x240", 1), "late.aac", 1, storedShot());
        // 300 rounds of 200 ms, about 60 s, because the shot's conversion and the join both run
        // inside this wait.
        for (int i = 0; i < 300 && saved == null; i++) {
            Host.settle(200);
        }
        assertNotNull("joined", saved);
        // 1 s inner clip plus 1 s late shot gives 2000 ms.
        assertEquals(2000, Integer.parseInt(Ffmpeg.probe(saved.getPath()).get("duration")), 150);
    }

    @Test
    public void aClipWhoseDurationCannotBeReadGetsSilenceOfItsOwnLength() {
        // A static flag, so it is reset in finally even when an assertion fails.
        TemplateCameraListActivity.mRecordVoice = true;
        try {
            // A 30 s silent AAC in the app root is the silence the conversion cuts from; the
            // result must be far shorter than this.
            Ffmpeg.run("-y", "-f", "lavfi", "-i", "anullsrc", "-t", "30", "-c:a", "aac", PathUtil.getApplicationRootPath() + "null.aac");
            String raw = PathUtil.getApplicationTempPath() + "raw.h264";
            // A bare H.264 stream with no container and no audio track, 1 s long at 25 fps.
            Ffmpeg.run("-y", "-f", "lavfi", "-i", "testsrc=rate=25", "-t", "1", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", raw);
            // The 2 s clip is converted first, so a wrong result would show up as its 2000 ms or
            // the 30 s source length, not the raw clip's 1000 ms.
            new VideoChangeFormat(null, java.util.Arrays.asList(clip("long.mp4", "160x120", 2), raw), 960, 540).start();
            File ts = new File(raw.replace(".h264", ".ts"));
            // The .ts next to the raw stream marks the end of its conversion.
            for (int i = 0; i < 150 && !ts.exists(); i++) {
                Host.settle(200);
            }
            // The audio written beside the raw stream must be about 1000 ms, the raw clip's own
            // length.
            assertEquals(1000, Integer.parseInt(Ffmpeg.probe(raw.replace(".h264", ".aac")).get("duration")), 150);
        } finally {
            TemplateCameraListActivity.mRecordVoice = false;
        }
    }
}
