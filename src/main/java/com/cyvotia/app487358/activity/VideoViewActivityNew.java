/*
 * Plays the video named by the "url" extra full-screen in landscape, with an overlay of controls
 * that fades out after an idle delay and fades back in through showControls. onCreate attaches
 * listener objects for prepare, error, completion, touch, seeking, play/pause and back, each built
 * with this activity. It also starts an AudioPlayerClient with no track. A single daemon Timer
 * runs the hide task, and the controlsVisible flag keeps repeated show or hide calls from
 * restarting animations. onDestroy stops the poller, the timer, playback and the audio binding.
 */
package com.cyvotia.app487358.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.media.audio.AudioPlayerClient;
import com.cyvotia.app487358.media.video.VideoPositionPoller;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

/**
 * A basic activity which plays back video.
 * <p/>
 * This activity plays the URL passed in the "url" extra.
 * <p/>
 */
public class VideoViewActivityNew extends BaseActivity {

    VideoView videoView;
    
    /**
     * Null until something assigns it; onDestroy cancels it only when set.
     */
    VideoPositionPoller progressTracker;
    
    private HideControlsTimerTask hideControlsTask;
    
    AudioPlayerClient audioPlayer;   
    
    /**
     * The "#0" pattern prints at least one integer digit and no decimals. For example, 7.6 formats
     * as "8".
     */
    final NumberFormat timeFormat = new DecimalFormat("#0");

    boolean controlsVisible = true;
    /**
     * A daemon timer thread does not keep the process alive. Once onDestroy cancels it, any
     * further schedule call throws IllegalStateException.
     */
    final private Timer hideTimer = new Timer(true);
    
    private final int hideDelayMs = 5000;
    
    boolean playbackStarted = false;
    
    /**
     * Read from the "video.buffer.percent" config value in onCreate.
     */
    float bufferPercent = 0;

    ImageButton playButton = null;
    
    /**
     * Always returns true after setting the flag.
     */
    static boolean markPlaybackStarted(VideoViewActivityNew activity) {
        activity.playbackStarted = true;
        return true;
    }
    
    /**
     * Hide the video controls overlay
     */
    static void hideControls(VideoViewActivityNew activity) {
        // Guarding on the flag means a second hide while the controls are already hidden does not
        // run another fade-out.
        if(activity.controlsVisible) {
            View overlay = activity.findViewById(R.id.video_controls);
            View top = activity.findViewById(R.id.video_navigation);
            
            activity.fadeOut(overlay);
            activity.fadeOut(top);
            
            activity.controlsVisible = false;
        }
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // i want to control the behavior of the volume buttons ...
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.videoview);
        
        audioPlayer = new AudioPlayerClient();
        // Started without feed, title, entry or audio URL; only the init listener receives this
        // activity.
        audioPlayer.start(this, null, null, null, null, new PlayerInitListener(this));

        bufferPercent = SystemManager.getInstance().getConfigModule().getConfigManager().getFloat("video.buffer.percent");        
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Translucent window format so the video surface can composite with the overlaid controls.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

	    SeekBar progressBar = (SeekBar) findViewById(R.id.video_progress);
	    
	    playButton =  (ImageButton) findViewById(R.id.btn_video_play);
	    Button backButton = (Button) findViewById(R.id.btn_video_back);
	    
        // Throws if the Intent has no extras bundle.
        final Uri videoUri = Uri.parse(getIntent().getExtras().getString("url"));

        // Indeterminate and cancelable; cancelling it goes to VideoCancelListener.
        final ProgressDialog progDialog = ProgressDialog.show(this, "", "Loading...", true, true);
        progDialog.setOnCancelListener(new VideoCancelListener(this));
        
        videoView = (VideoView) findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);
        videoView.setOnErrorListener(new VideoErrorListener(this, progDialog));
        playButton.setOnClickListener(new VideoPlayPauseListener(this));
        backButton.setOnClickListener(new VideoBackClickListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this, progressBar, progDialog));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        
        // All listeners are registered before the source is set, so the prepare and error
        // callbacks that loading triggers reach them.
        videoView.setVideoURI(videoUri); //Set the source
        
        progressBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
    }

    @Override
    protected void onDestroy() {

        if(progressTracker != null ) { 
            progressTracker.cancel();
        }
        // Stops the hide task along with the timer, so no fade runs on a destroyed activity.
        hideTimer.cancel();
        if(videoView != null) {
            videoView.stopPlayback();
        }
        if(audioPlayer != null) {
            audioPlayer.unbindFromService();
        }            
       
        playbackStarted = false;
        
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(videoView != null) {
            videoView.pause();            
            // Pausing resets the button to the play icon so that resuming shows the paused state.
            playButton.setImageResource(R.drawable.play_icon);            
        }
        
        super.onPause();
    }

    @Override
    protected void onResume() {
        
        // make sure the controls are displayed
        showControls();
        // Each resume shows the controls and restarts the full 5000 ms countdown.
        scheduleHideControls();
        
        super.onResume();
    }
    
    final void cancelHideControls() {
        // Cancelling a task that has already run or been cancelled has no effect.
        if(hideControlsTask != null) { 
            hideControlsTask.cancel();
        }
    }
    
    final void scheduleHideControls() {
        cancelHideControls();
        // A TimerTask can be scheduled only once, so every call creates a new task after
        // cancelling the previous one.
        hideControlsTask = new HideControlsTimerTask(this);
        hideTimer.schedule(hideControlsTask, hideDelayMs);
    }
    
    /**
     * Show the video controls overlay
     */
    final void showControls() {
        // Guarding on the flag means only a transition from hidden starts the fade-in animations.
        if(!controlsVisible) {            
            View overlay = findViewById(R.id.video_controls);
            View top = findViewById(R.id.video_navigation);
                        
            fadeIn(overlay);
            fadeIn(top);
            
            controlsVisible = true;
        }
    }
    
    private final void fadeIn(View v) {

        // Moves the view to the end of its parent's child order so it draws above the video
        // surface.
        v.getParent().bringChildToFront(v);
        
        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeIn.reset();
        fadeIn.setAnimationListener(new ViewShowAnimationListener(this, v));
        // Fill-after keeps the end state once the animation finishes.
        fadeIn.setFillAfter(true);
        
        v.startAnimation(fadeIn);
    }
    
    /**
     * Fade out the layout.
     * @param overlay
     */
    final void fadeOut(View overlay) {
                
        Animation fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);        
        fadeOut.reset();
        fadeOut.setAnimationListener(new FadeOutListener(this, overlay));
        // Keeps the faded-out overlay invisible after the animation, until a fade-in replaces it.
        fadeOut.setFillAfter(true);
        
        overlay.startAnimation(fadeOut);
    }
}
