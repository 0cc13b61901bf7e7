/*
 * Drives a looping tutorial video in the activity's videoTutorialView. The constructor attaches a
 * media controller, restarts playback on each completion, starts playing and wires a button that
 * hides or shows the video. setVideo switches the clip to a packaged resource by id.
 */
package com.calrania.hools.view;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calrania.hools.R;

public class FilmAdapter {
	VideoView video_player_view;
	MediaController media_Controller;

	void setVideo(Activity activity, int id) {
		video_player_view.stopPlayback();
		String VdoPath = "android.resource://"
				+ activity.getPackageName() + "/" + id;
		video_player_view.setVideoURI(Uri.parse(VdoPath));
	}
	
	public VideoView getVideo_player_view() {
		return video_player_view;
	}

	public FilmAdapter(Activity activity) {
		video_player_view = (VideoView) activity.findViewById(R.id.videoTutorialView);
		media_Controller = new MediaController(activity);
		video_player_view.setMediaController(media_Controller);
		video_player_view
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						video_player_view.start();
					}
				});
		video_player_view.start();
		ImageButton videoSize = (ImageButton) activity.findViewById(R.id.videoSize);
		videoSize.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// GONE also frees the video's layout space, not just its pixels.
				if(video_player_view.getVisibility()==View.VISIBLE){
					video_player_view.setVisibility(View.GONE);
				}else{
					video_player_view.setVisibility(View.VISIBLE);
				}
			}
		});
	}

}
