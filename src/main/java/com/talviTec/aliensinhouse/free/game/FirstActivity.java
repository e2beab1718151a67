/*
 * Full-screen start menu that shows an ad splash and a banner, loops background music and leads to
 * the game, an options dialog and the sound controls. Music is on or off by the MUSIC_STATUS flag
 * stored in the MUSIC_PREFERENCE file, which defaults to true, and by the session-only checkSound
 * flag. The single MediaPlayer in mp is released whenever the screen pauses and is recreated in
 * onRestart, so it only plays while this screen is in front. Every path that releases the player
 * sets mp back to null, and the create paths test that null.
 */
package com.talviTec.aliensinhouse.free.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

public class FirstActivity extends Activity implements OnClickListener{
	private ImageView playButton;
	Button optionButton;
	String shareMessage;
	private SharedPreferences sharePreferences;
	private ImageView musicSettingButton,unmuteButton,muteButton;
	/**
	 * Session-only mute set by the sound2 and sound3 buttons. It is never stored, so the persisted
	 * MUSIC_STATUS is left as it was.
	 */
	private Boolean checkSound=true;
	private boolean condition=false;
	/**
	 * Null whenever no music is playing.
	 */
	private MediaPlayer mp=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The ad SDK is initialised before the splash is shown.
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID","YOUR_APP_ID", false);
		StartAppAd.showSplash(this, savedInstanceState,
		        new SplashConfig()
		                .setTheme(SplashConfig.Theme.GLOOMY)
		                .setLogo(R.drawable.ic_launcher) // resource ID
		                .setAppName("Aliens and Ghost Killer")		        );
	
		
		setContentView(R.layout.first_activity);
		 AdView mAdView = findViewById(R.id.adView);
		   AdRequest adRequest = new AdRequest.Builder()
	            .build();
		     mAdView.loadAd(adRequest);
		// The app name followed by the store listing address for this package, which shareThisApp
		// sends as the message body.
		shareMessage = getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + getPackageName();
		InitializeAll();
	}
	private void InitializeAll(){
		muteButton=findViewById(R.id.sound2);
		unmuteButton=findViewById(R.id.sound3);
		optionButton=findViewById(R.id.optionButton);
		optionButton.setOnClickListener(this);
		musicSettingButton=findViewById(R.id.sound4);
		 playButton=findViewById(R.id.playButton);
		 muteButton.setOnClickListener(this);
		 unmuteButton.setOnClickListener(this);
		 musicSettingButton.setOnClickListener(this);
		 playButton.setOnClickListener(this);
		 sharePreferences=getSharedPreferences(Constants_Class.MUSIC_PREFERENCE, MODE_PRIVATE);
			// MUSIC_STATUS defaults to true, so a fresh install starts with music on.
			if(sharePreferences.getBoolean(Constants_Class.MUSIC_STATUS, true)){
				try{
					// The null check keeps a second looping player from being created.
					if (mp == null) {
						mp = MediaPlayer.create(FirstActivity.this,R.raw.main_sound);
						mp.seekTo(0);
						mp.start();
						mp.setLooping(true);
						// Music is playing, so the mute control is shown and the unmute control is
						// hidden. When the stored setting is off, both keep their layout
						// visibility.
						unmuteButton.setVisibility(View.GONE);
						muteButton.setVisibility(View.VISIBLE);
					}
				}catch(Exception e){}
				}
			// The sound4 icon follows the stored setting even if the player failed to start.
			if(sharePreferences.getBoolean(Constants_Class.MUSIC_STATUS, true)){
				 musicSettingButton.setBackgroundResource(R.drawable.sound_on);
			 }else{
				 musicSettingButton.setBackgroundResource(R.drawable.sound_off);
			 }
	}
	@Override
	protected void onPause() {
		condition=true;
		super.onPause();
		// Releasing here stops the music when the game or another activity covers this screen.
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;	
		}
	}
	@Override
	protected void onDestroy() {
		// onPause has normally run first and set mp to null, so this only releases a player that
		// is still held.
		super.onDestroy();
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;	
		}
	}
	@	Override
	protected void onRestart() {
		super.onRestart();
			
			// Both flags must allow music. For example, after sound2 sets checkSound to false,
			// returning from the game stays silent even though MUSIC_STATUS is still true.
			if(sharePreferences.getBoolean(Constants_Class.MUSIC_STATUS, true)  && checkSound){
				if (mp == null) {
		mp = MediaPlayer.create(FirstActivity.this,R.raw.main_sound);
		mp.seekTo(0);
		mp.start();
		mp.setLooping(true);
				}
				}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.optionButton :
			AlertDiloge_display();
			break;
		case R.id.sound4:
			// sound4 flips the persisted setting. commit writes it synchronously before the player
			// is changed.
			if(sharePreferences.getBoolean(Constants_Class.MUSIC_STATUS, true)){
				 musicSettingButton.setBackgroundResource(R.drawable.sound_off);
				 SharedPreferences.Editor editor= sharePreferences.edit();
			 		editor.putBoolean(Constants_Class.MUSIC_STATUS, false);
			 		editor.commit();
			 	if (mp != null) {
					mp.stop();
					mp.release();
					mp = null;	
				}
			}else{
				 musicSettingButton.setBackgroundResource(R.drawable.sound_on);
				 SharedPreferences.Editor editor= sharePreferences.edit();
			 		editor.putBoolean(Constants_Class.MUSIC_STATUS, true);
			 		editor.commit();
			 		
			 		// Turning the stored setting on starts music only if the session is not muted
			 		// by sound2.
			 		if (mp == null && checkSound) {
				mp = MediaPlayer.create(FirstActivity.this,R.raw.main_sound);
				mp.seekTo(0);
				mp.start();
				mp.setLooping(true);
			 		}
			}
			break;
		
		case R.id.sound2:
			
			
			// sound2 mutes for this session only: it releases the player and swaps the two
			// buttons.
			if (mp != null) {
				mp.stop();
				mp.release();
				mp = null;	
			}
			unmuteButton.setVisibility(View.VISIBLE);
			muteButton.setVisibility(View.GONE);
			checkSound=false;
			break;
		case R.id.sound3:
			// sound3 plays music again only when the stored setting allows it. It then shows the
			// mute button and sets checkSound back to true either way.
			if(
					sharePreferences.getBoolean(Constants_Class.MUSIC_STATUS, true)){
				mp = MediaPlayer.create(FirstActivity.this,R.raw.main_sound);
				mp.seekTo(0);
				mp.start();
				mp.setLooping(true);
			}
			unmuteButton.setVisibility(View.GONE);
			muteButton.setVisibility(View.VISIBLE);
			checkSound=true;
			break;
		case R.id.playButton:
			
			// Starting the game pauses this activity, and onPause stops the music.
			Intent i=new Intent(FirstActivity.this,MainGhost_Activity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	private void AlertDiloge_display(){
		 final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialoge_other);
		dialog.setTitle("Options");
		Button rateButton = dialog.findViewById(R.id.rateButton);
		Button shareButton = dialog.findViewById(R.id.shareButton);
		Button moreButton = dialog.findViewById(R.id.moreApps);
		// Rate leaves the dialog open, while share and more apps dismiss it.
		rateButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				rateThisApp();
			}
		});
		shareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareThisApp();
				dialog.dismiss();
			}
		});
		moreButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				moreApps();
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	private void rateThisApp(){
		// The market scheme hands the package id to a store app.
		startActivity(new Intent(Intent.ACTION_VIEW).setData(
				Uri.parse("market://details?id=" + getPackageName())));
	}
	private void shareThisApp(){
		// The heading markup is turned into a styled Spanned that goes into EXTRA_TEXT.
		Spanned fBody = Html.fromHtml("<h2>:</h2>\n" + shareMessage);
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);        
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "question");
		emailIntent.putExtra(Intent.EXTRA_TEXT, fBody);
		// A mailto: URI with ACTION_SENDTO resolves to email apps. setData also clears the type
		// set above, so resolution goes by the scheme.
		emailIntent.setData(Uri.parse("mailto:"));
		// This flag starts the mail app in a new task.
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	     
		startActivity(emailIntent);
	}
	private void moreApps() {
		// The store search is opened in whatever app handles the view action.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/search?q=exampleStudio&hl=en"));
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		// Every key, back included, goes on to the default Activity handling.
		return super.onKeyDown(keyCode, event);
		}
	

}
