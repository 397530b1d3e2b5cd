/*
 * Drives the shot list, the camera screen and the video editor together at 360x640dp xxhdpi, a
 * screen 1080 pixels wide, which the pixel sums in the drag tests rely on. setUp registers a back
 * camera as id 0 and a front camera as id 1 so the switch button can be checked through
 * ShadowCamera. tearDown closes every screen opened through the ShotListTest helpers and empties
 * the camera list, so neither carries over into the next test. The ffmpeg shadows and Ffmpeg.probe
 * let the tests check the duration and size of the files that were actually written.
 */
package com.norlavio.menya.bv.common.module.activity;

import static com.norlavio.menya.bv.common.module.activity.ShotListTest.item;
import static com.norlavio.menya.bv.common.module.activity.ShotListTest.open;
import static com.norlavio.menya.bv.common.module.activity.ShotListTest.shotListIntent;
import static com.norlavio.menya.bv.common.module.activity.ShotListTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVEffect;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.bean.FilterAdapter;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.model.db.greendao.manager.BaseDao;
import com.norlavio.menya.bv.presenter.VideoEditPresenter;
import com.norlavio.menya.bv.util.PathUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.wysaid.view.CameraRecordGLSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import nicevideoplayer.NiceVideoPlayer;
import standin.host.Ffmpeg;
import standin.host.ShadowFfmpegMediaMetadataRetriever;
import standin.host.ShadowFfmpegMediaPlayer;

/** The camera records the unlocked shot; the editor puts a sticker into the clip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {ShadowFfmpegMediaPlayer.class, ShadowFfmpegMediaMetadataRetriever.class})
public class CameraEditTest {

    @Before
    public void setUp() throws Exception {
        // prepare resets the database singletons and grants CAMERA and RECORD_AUDIO, which the
        // camera screen needs before it opens.
        Host.prepare();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registration order matters: after the switch button, getLastOpenedCameraId must be 1,
        // the front camera.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void tearDown() {
        ShotListTest.closeAll();
        ShadowCamera.clearCameraInfo();
    }

    private static void touch(View v, int action, float x, float y) {
        // Each event gets down time and event time 0 and is dispatched to the view directly, not
        // through the window.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void swipe(View v, float fromX, float toX) {
        // All three events share y 100, so only the x distance counts: 600 to 300 is a 300 pixel
        // swipe to the left.
        touch(v, MotionEvent.ACTION_DOWN, fromX, 100);
        touch(v, MotionEvent.ACTION_MOVE, toX, 100);
        touch(v, MotionEvent.ACTION_UP, toX, 100);
    }

    /** The camera of the first shot, opened from the shot list. */
    private static CameraActivity camera() {
        // Opens the list for template 102; clicking item 0, its first shot, starts the camera
        // intent that open then launches.
        TemplateCameraListActivity list = open(TemplateCameraListActivity.class, shotListIntent(102));
        item(list, 0).performClick();
        return open(CameraActivity.class, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void cameraCountsDownRecordsTheShotAndGoesToEdit() {
        CameraActivity camera = camera();
        TextView time = camera.findViewById(R.id.tv_recorder_time);
        // The label shows 2.0 before any take; the waits below watch it leave 2.0 when recording
        // starts and reach 0.0 when the take ends.
        assertEquals("2.0", time.getText().toString());

        assertEquals("正面半身镜头", ((TextView) camera.findViewById(R.id.tv_tips)).getText().toString());
        camera.findViewById(R.id.iv_tips).performClick();
        assertEquals(View.GONE, camera.findViewById(R.id.bl_tips).getVisibility());
        camera.findViewById(R.id.iv_tips).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.bl_tips).getVisibility());

        CameraRecordGLSurfaceView surface = camera.findViewById(R.id.filterGLSurfaceView);
        camera.findViewById(R.id.iv_light).performClick();
        // The flash mode is read back from the camera device's parameters, so each click must push
        // the new mode to the device.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, surface.cameraInstance().getCameraDevice().getParameters().getFlashMode());
        camera.findViewById(R.id.iv_light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, surface.cameraInstance().getCameraDevice().getParameters().getFlashMode());
        camera.findViewById(R.id.iv_exchange).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // a swipe left takes the next filter, right the one before, wrapping at the ends
        TextView filter = camera.findViewById(R.id.tv_filter_name);
        swipe(surface, 600, 300);
        // One swipe left moves from filter 0 to filter 1; the two swipes right then go from 1 to
        // 0, and from 0 wrap round to the last entry.
        assertEquals(FilterAdapter.text[1], filter.getText().toString());
        swipe(surface, 300, 600);
        swipe(surface, 300, 600);
        assertEquals(FilterAdapter.text[FilterAdapter.text.length - 1], filter.getText().toString());
        // A 50 pixel move is too short to count as a swipe, so the filter stays the same.
        swipe(surface, 300, 350);
        assertEquals(FilterAdapter.text[FilterAdapter.text.length - 1], filter.getText().toString());
        touch(surface, MotionEvent.ACTION_DOWN, 600, 100);
        touch(surface, MotionEvent.ACTION_UP, 600, 100);
        assertEquals("a tap keeps the filter", FilterAdapter.text[FilterAdapter.text.length - 1], filter.getText().toString());

        View record = camera.findViewById(R.id.iv_recorder);
        long tapped = SystemClock.uptimeMillis();
        record.performClick();
        // until polls for up to 10000 ms; the clock check shows the label changed only after the 3
        // second countdown.
        assertTrue(until(() -> !"2.0".contentEquals(time.getText()), 10000));
        assertTrue("3 s countdown first", SystemClock.uptimeMillis() - tapped >= 3000);
        assertTrue(until(() -> "0.0".contentEquals(time.getText()), 10000));
        // cancel drops the take: the next tap counts down and records again instead of going on
        camera.findViewById(R.id.iv_cancel).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_panel).getVisibility());
        // The tap after a cancel starts a new countdown, so no activity has been started yet; 5500
        // ms covers the 3 s countdown and the 2 s take, and the next tap then goes on to the
        // editor.
        record.performClick();
        assertEquals(null, shadowOf(camera).getNextStartedActivity());
        Host.settle(5500);
        record.performClick();

        Intent toEdit = shadowOf(camera).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), toEdit.getComponent().getClassName());
        assertTrue(camera.isFinishing());
        // video_path names the file actually recorded: a duration of 2000 ms, within 100, shows
        // that the countdown is not part of the clip.
        Map<String, String> clip = Ffmpeg.probe(toEdit.getStringExtra("video_path"));
        assertEquals(2000, Integer.parseInt(clip.get("duration")), 100);
        assertEquals("960", clip.get("width"));
    }

    @Test
    public void cameraCancelDropsTheCountdownAndTheTakeBeingRecorded() {
        CameraActivity camera = camera();
        TextView time = camera.findViewById(R.id.tv_recorder_time);
        View record = camera.findViewById(R.id.iv_recorder);
        // Cancelled 1000 ms into the 3 s countdown; the 4000 ms settle would have been long enough
        // to start the take, yet the label stays at 2.0.
        record.performClick();
        Host.settle(1000);
        camera.findViewById(R.id.iv_cancel).performClick();
        Host.settle(4000);
        assertEquals("no take after a cancelled countdown", "2.0", time.getText().toString());
        record.performClick();
        assertTrue(until(() -> !"2.0".contentEquals(time.getText()), 10000));
        // This cancel comes during the take itself; 3000 ms later the label is back at 2.0, so the
        // take is dropped rather than finished.
        camera.findViewById(R.id.iv_cancel).performClick();
        Host.settle(3000);
        assertEquals("the take being recorded is dropped", "2.0", time.getText().toString());
    }

    @Test
    public void cameraLeftDuringTheCountdownStopsListeningAndRecordsNothing() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer has to exist for the camera to register the one listener counted
        // below; the count of 0 after closing shows that it unregisters.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        CameraActivity camera = camera();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        camera.findViewById(R.id.iv_recorder).performClick();
        // Leaves while the countdown runs; the 6000 ms settle covers the countdown and the take,
        // and still no .mp4 may appear in the temp folder.
        ShotListTest.closeAll();
        assertEquals(0, shadowOf(sensors).getListeners().size());
        Host.settle(6000);
        // The temp folder must exist here, since File.list returns null for a folder that is not
        // there.
        assertEquals(0, new File(PathUtil.getApplicationTempPath()).list((d, n) -> n.endsWith(".mp4")).length);
    }

    @Test
    public void editorPlacesDragsAndScalesOneStickerAndRendersIt() {
        TemplateCameraListActivity list = open(TemplateCameraListActivity.class, shotListIntent(102));
        // Takes the shot from the template the list was opened with, so the editor gets the same
        // shot and its local clip path.
        BVFragment shot = ((com.norlavio.menya.bv.common.bean.BVTemplate) list.getIntent().getSerializableExtra("data")).getVideoFragments().get(0);
        String clip = shot.resourcesModel.getLocalPath();
        VideoEditActivity edit = open(VideoEditActivity.class, new Intent().putExtra("data", shot).putExtra("video_path", clip));

        NiceVideoPlayer player = edit.findViewById(R.id.video_view);
        ((android.view.ViewGroup) player.getChildAt(0)).getChildAt(0).performClick();
        Host.settle(500);
        assertTrue("clip plays", player.isPlaying());
        assertNotNull("effect overlay", ((ImageView) edit.findViewById(R.id.iv_tag)).getDrawable());

        View mark = edit.findViewById(R.id.rl_mark);
        // Item 0 places a sticker and delete hides its box; item 1 then places the sticker whose
        // box is measured.
        item(edit, 0).performClick();
        assertEquals(View.VISIBLE, mark.getVisibility());
        edit.findViewById(R.id.iv_mark_delete).performClick();
        assertEquals(View.GONE, mark.getVisibility());
        item(edit, 1).performClick();
        Host.settle(300);
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) mark.getLayoutParams();
        // box is the same LayoutParams object that the drag changes, so the assertions see the
        // updated margins without reading the params again.
        int width = box.width, left = box.leftMargin, top = box.topMargin;
        // dragged left and down; a drag past the right edge stops at the edge
        View sticker = edit.findViewById(R.id.iv_mark);
        // Moving from (500,100) to (400,130) shifts the box by -100 in x and +30 in y.
        touch(sticker, MotionEvent.ACTION_DOWN, 500, 100);
        touch(sticker, MotionEvent.ACTION_MOVE, 400, 130);
        assertEquals(left - 100, box.leftMargin);
        assertEquals(top + 30, box.topMargin);
        // A new touch down at the last point, then a move to x 2000, far past the 1080 pixel
        // screen: the left margin stops at 1080 minus the box width.
        touch(sticker, MotionEvent.ACTION_DOWN, 400, 130);
        touch(sticker, MotionEvent.ACTION_MOVE, 2000, 130);
        assertEquals(1080 - width, box.leftMargin);
        View scale = edit.findViewById(R.id.iv_mark_scale);
        // Pulling the scale handle 50 pixels to the left makes the box 50 pixels narrower.
        touch(scale, MotionEvent.ACTION_DOWN, 300, 300);
        touch(scale, MotionEvent.ACTION_MOVE, 250, 300);
        assertEquals(width - 50, box.width);
        Host.settle(300);

        edit.findViewById(R.id.tv_complete).performClick();
        // Rendering runs in the background; until allows up to 20000 ms for the editor to finish.
        assertTrue("rendered", until(edit::isFinishing, 20000));
        // mOutPath is static on the presenter and holds the output of the last render; a new path
        // with the same duration as the input shows the whole clip was rendered into a new file.
        String rendered = VideoEditPresenter.mOutPath;
        assertNotEquals(clip, rendered);
        assertEquals(Ffmpeg.probe(clip).get("duration"), Ffmpeg.probe(rendered).get("duration"));
        // the shot list took the report and re-encoded the shot into a segment for joining
        assertTrue(until(() -> !TemplateCameraListActivity.mVideoList.isEmpty(), 20000));
        assertTrue(TemplateCameraListActivity.mVideoList.get(0).endsWith(".ts"));
        assertTrue(new File(TemplateCameraListActivity.mVideoList.get(0)).length() > 0);
        // The row for shot 0 now shows the finished-state text.
        assertEquals("已完成", ((TextView) item(list, 0).findViewById(R.id.tv_state)).getText().toString());
    }

    private static BVFragment shot() {
        // Reads the first shot of template 102 from the list intent without opening the list
        // screen.
        return ((BVTemplate) shotListIntent(102).getSerializableExtra("data")).getVideoFragments().get(0);
    }

    /** Stores these effect frames for the shot. */
    private static void effect(BVFragment shot, List<String> frames) {
        // Reads the effect row stored for the shot, sets its frame paths and writes it back, so
        // the editor loads these frames from the database.
        BVEffect row = DaoUtils.getBVFragmentInstance().getEffect(shot);
        row.setPaths(frames);
        new BaseDao<BVEffect>().updateObject(row);
    }

    private static VideoEditActivity edit(BVFragment shot, String video) {
        return open(VideoEditActivity.class, new Intent().putExtra("data", shot).putExtra("video_path", video));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editorSkipsFramesThatDoNotDecode() throws Exception {
        // The file exists and has a .png name, but its bytes do not decode as an image.
        File text = File.createTempFile("frame", ".png");
        Files.write(text.toPath(), "not an image".getBytes());
        BVFragment shot = shot();
        String good = shot.getStickers().get(1).getPaths().get(0);
        // the effect's first frame and sticker 0's first frame are unreadable, sticker 1's second
        effect(shot, Arrays.asList(text.getPath(), good));
        shot.getStickers().get(0).setPaths(Arrays.asList(text.getPath() + ".missing"));
        shot.getStickers().get(1).setPaths(Arrays.asList(good, text.getPath()));
        String clip = shot.resourcesModel.getLocalPath();
        VideoEditActivity edit = edit(shot, clip);
        View mark = edit.findViewById(R.id.rl_mark);
        // Sticker 0 has only a missing frame, so tapping it shows no box; sticker 1 starts with a
        // good frame and does show one.
        item(edit, 0).performClick();
        assertEquals(View.GONE, mark.getVisibility());
        item(edit, 1).performClick();
        Host.settle(300);
        assertEquals(View.VISIBLE, mark.getVisibility());
        ImageView sticker = edit.findViewById(R.id.iv_mark);
        // The bitmap on show must still be usable, not recycled.
        assertFalse(((BitmapDrawable) sticker.getDrawable()).getBitmap().isRecycled());
        // a second tap replaces the sticker, so deleting it leaves none and the clip is kept as it is
        item(edit, 1).performClick();
        edit.findViewById(R.id.iv_mark_delete).performClick();
        edit.findViewById(R.id.tv_complete).performClick();
        assertTrue(until(edit::isFinishing, 20000));
        // With no sticker left, the editor hands back the input clip path itself as its output.
        assertEquals(clip, VideoEditPresenter.mOutPath);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editorRendersPastAFrameThatDoesNotDecode() {
        BVFragment shot = shot();
        // A new list, so adding to it leaves the list returned by getPaths as it was.
        List<String> frames = new ArrayList<>(DaoUtils.getBVFragmentInstance().getEffect(shot).getPaths());
        // the second batch of five starts on a missing frame, in the effect and in the sticker
        frames.add(frames.get(0) + ".missing");
        effect(shot, frames);
        // The sticker gets the same frames, so the effect and the sticker both reach the missing
        // frame while rendering.
        shot.getStickers().get(0).setPaths(frames);
        String clip = shot.resourcesModel.getLocalPath();
        VideoEditActivity edit = edit(shot, clip);
        item(edit, 0).performClick();
        edit.findViewById(R.id.tv_complete).performClick();
        assertTrue("rendered", until(edit::isFinishing, 20000));
        // A new output path shows that rendering went on past the missing frame instead of falling
        // back to the input clip.
        assertNotEquals(clip, VideoEditPresenter.mOutPath);
    }

    @Test
    public void stickerStaysInThePlayersBoxForAnyVideo() throws Exception {
        File portrait = File.createTempFile("portrait", ".mp4");
        // Makes a one second 540x960 portrait clip; exit code 0 means ffmpeg wrote it.
        assertEquals(0, Ffmpeg.run("-y", "-f", "lavfi", "-i", "color=size=540x960:duration=1", "-pix_fmt", "yuv420p", portrait.getPath()));
        BVFragment shot = shot();
        // a file the retriever cannot read opens the screen too
        edit(shot, File.createTempFile("clip", ".mp4").getPath());
        VideoEditActivity edit = edit(shot, portrait.getPath());
        item(edit, 1).performClick();
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) edit.findViewById(R.id.rl_mark).getLayoutParams();
        int width = box.width;
        View sticker = edit.findViewById(R.id.iv_mark);
        touch(sticker, MotionEvent.ACTION_DOWN, 800, 0);
        touch(sticker, MotionEvent.ACTION_MOVE, 300, 2000);
        // A drag down to y 2000 stops at the bottom of the player box: 1080 wide at 16:9 gives
        // 1080*9/16 = 607 pixels, whatever the shape of the clip.
        assertEquals("bottom of the 16:9 box", 1080 * 9 / 16, box.topMargin + box.height);
        touch(sticker, MotionEvent.ACTION_DOWN, 300, 2000);
        touch(sticker, MotionEvent.ACTION_MOVE, 300, 0);
        // grown in two moves; the second is checked against the size at the touch down
        View scale = edit.findViewById(R.id.iv_mark_scale);
        // From the touch down at x 300 the moves reach 400 and 500; measured from the size at the
        // down, the width ends at width + 200, whereas adding each offset to the already grown box
        // would give width + 300.
        touch(scale, MotionEvent.ACTION_DOWN, 300, 300);
        touch(scale, MotionEvent.ACTION_MOVE, 400, 300);
        touch(scale, MotionEvent.ACTION_MOVE, 500, 300);
        assertEquals(width + 200, box.width);
    }
}
