/*
 * Streams call.mp4 from the video/call path under GlobalParmeters.parminSoftURL in a VideoView
 * with standard playback controls, and starts playback as soon as the screen opens.
 */
package rsys.menueditor;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import classes.GlobalParmeters;

public class showvideo extends Activity {
	@Override
	   public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
			setContentView(R.layout.showvideo);
			Uri uri = Uri.parse(GlobalParmeters.parminSoftURL+"video/call/call.mp4");
			mVideoView = (VideoView)findViewById(R.id.surfaceView);
			mVideoView.setVideoURI(uri);
			mVideoView.setMediaController(new MediaController(this));
			mVideoView.start();
			mVideoView.requestFocus();

	}
	private String path="assets/video.mp4";
	private VideoView mVideoView;

}
