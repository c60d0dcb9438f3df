/*
 * Shows the camera preview and records one video per screen visit, using the recorder field as its
 * only state: null means idle, so the button starts a recording, and otherwise it stops one. The
 * camera is opened in onCreate before any surface exists, and surfaceCreated later points its
 * preview at the SurfaceView. While recording, the camera is unlocked and owned by the
 * MediaRecorder, and releaseRecorder gives it back. onDestroy releases whatever is still held, so
 * leaving mid-recording sends no event and sets no result.
 */
package com.privera.joysuch;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.joysuch.wwyt.R;
import com.privera.joysuch.tools.EventUtil;

import java.io.File;
import java.io.IOException;

/**
 * The recording screen RecordVideoTool starts: the camera's preview and one button. The first press
 * records a video into the app's storage, the second stops, hands the file's path to EventUtil and
 * finishes with the path as the result.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Opened once in onCreate and shared by the preview and the recorder; every other method
     * assumes it is non-null until onDestroy releases it.
     */
    private Camera camera;
    private SurfaceHolder holder;
    private Button button;
    /**
     * Non-null exactly while a recording runs, since releaseRecorder nulls it on both the
     * prepare-failure and the stop paths.
     */
    private MediaRecorder recorder;
    /**
     * Set by each startRecording and read by stopRecording, so it always names the file of the
     * recording being stopped.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        holder = ((SurfaceView) findViewById(R.id.preview)).getHolder();
        holder.addCallback(this);
        button = findViewById(R.id.record);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        // Opened here rather than in surfaceCreated, which runs after onCreate returns and needs
        // the camera already open.
        camera = Camera.open();
    }

    private void startRecording() {
        File folder = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        folder.mkdirs();
        filePath = new File(folder, System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // The recording size is taken from the current preview size, so the video has the same
        // frame size as the preview.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The MediaRecorder can use the camera only once it is unlocked; releaseRecorder locks it
        // again on every exit path.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder requires the sources before the output format, and the format before the
        // size, encoders and output file; reordering these calls makes the setters throw
        // IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoSize(size.width, size.height);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        recorder.setPreviewDisplay(holder.getSurface());
        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e("MainActivity", "prepare failed: " + e.getMessage());
            // After a failed prepare the recorder is released and nulled, so the button stays on
            // its start text and the next press tries again.
            releaseRecorder();
            return;
        }
        recorder.start();
        button.setText(R.string.stop);
    }

    private void stopRecording() {
        recorder.stop();
        releaseRecorder();
        // The listener registered with EventUtil is called directly, before the result is set and
        // the screen finishes.
        EventUtil.getInstance().sendEvent(filePath);
        setResult(RESULT_OK, new Intent().putExtra("filePath", filePath));
        finish();
    }

    /**
     * Locking the camera takes it back from the recorder for the preview, or before onDestroy
     * releases it.
     */
    private void releaseRecorder() {
        recorder.release();
        recorder = null;
        camera.lock();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("MainActivity", "preview failed: " + e.getMessage());
        }
    }

    /**
     * Size changes are ignored, so the preview keeps the size it started with.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running here is released without stop, so no event is sent and no
        // result is set.
        if (recorder != null) {
            releaseRecorder();
        }
        camera.release();
    }
}
