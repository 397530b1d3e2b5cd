/*
 * Plays a bundled welcome video full screen on the first launch only, then opens MainActivity;
 * later launches go straight to MainActivity. A shared-preferences flag marks the first launch,
 * and the player is built from an asset before the TextureView exists. The view's surface callback
 * then hands the player a surface and starts async preparation, onPrepared starts playback, and
 * completion or a back press leaves. Those exits and the asset-load failure all go through
 * toHomeActivity, which the isGoing flag limits to starting MainActivity and finishing once.
 */
package com.norlavio.menya.bv.common.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class WelcomeActivity extends Activity implements MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,TextureView.SurfaceTextureListener {

    private MediaPlayer player;
    private boolean isGoing = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("FIRST_LAUNCH",MODE_PRIVATE);
        // A missing flag defaults to true, so a fresh install counts as the first launch; the flag
        // is cleared right after the video is set up, so an interrupted video does not replay.
        if (preferences.getBoolean("FIRST_LAUNCH",true)){
            //第一次启动
            toVideoPlay();
            preferences.edit().putBoolean("FIRST_LAUNCH",false).apply();
        }else {
            //后续打开
            toHomeActivity();
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        toHomeActivity();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A surface exists only once the TextureView is laid out, so preparation starts here
        // rather than in initVideo.
        player.setSurface(new Surface(surface));
        player.prepareAsync();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // stop is only called while playing; release always runs once the surface is gone.
        if(player.isPlaying()){
            player.stop();
        }
        player.release();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onBackPressed() {
        toHomeActivity();
    }

    private void initVideo(){
        try {
            AssetFileDescriptor file = getResources().getAssets().openFd("video/welcome_video.mp4");
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(this);
            player.setOnPreparedListener(this);
            // The offset and length pick the video's bytes out of the packaged assets; the
            // descriptor is closed once the data source has them.
            player.setDataSource(file.getFileDescriptor(),file.getStartOffset(),file.getLength());
            file.close();
        }catch (IOException e){
            e.printStackTrace();
            toHomeActivity();
        }

        TextureView textureView = new TextureView(this);
        textureView.setSurfaceTextureListener(this);
        textureView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(textureView);
    }

    private void toVideoPlay(){
        initVideo();
    }

    private void toHomeActivity(){
        // After the first call, later ones do nothing, e.g. a completion that arrives after a back
        // press.
        if (isGoing){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
            isGoing = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page session is opened here and closed in onPause, so the two calls stay
        // paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
