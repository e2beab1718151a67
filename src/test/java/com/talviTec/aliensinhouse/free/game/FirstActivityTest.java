/*
 * Robolectric tests for the menu screen. Each test builds FirstActivity through its full setup,
 * drives it by clicking its views, and checks the music, the stored music setting and the intents
 * the menu starts. The music setting lives in one shared-preferences file that the helpers both
 * read and write, so a value stored early in a test decides how the next openMenu behaves.
 * musicPlays reads the activity's private player field by reflection. The sound2 and sound3 views
 * act as a pair whose visibility shows whether music plays in this session.
 */
package com.talviTec.aliensinhouse.free.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	@Before
	public void hostKnowsTheMenuMusic() {
		// Gives every media source a 1000 ms duration and no preparation delay. The shadow
		// MediaPlayer needs this before it can prepare and play the menu music.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants_Class.MUSIC_PREFERENCE, Context.MODE_PRIVATE);
	}

	private static void storeMusicSetting(boolean on) {
		// commit writes synchronously, so the value is in place before the next menu is built and
		// reads it.
		settings().edit().putBoolean(Constants_Class.MUSIC_STATUS, on).commit();
	}

	private static FirstActivity openMenu() {
		// setup runs create, start, post-create, resume and visible, so the returned menu is
		// already resumed and its music already started.
		return Robolectric.buildActivity(FirstActivity.class).setup().get();
	}

	private static boolean musicPlays(FirstActivity menu) {
		MediaPlayer music = ReflectionHelpers.getField(menu, "mp");
		// A missing player, a paused one and a player that does not loop all count as not playing.
		return music != null && music.isPlaying() && music.isLooping();
	}

	private static int imageOf(FirstActivity menu, int id) {
		// Compares the sound icon by the drawable resource its background came from, not by
		// pixels.
		return shadowOf(menu.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static void assertPlayingToggle(FirstActivity menu, boolean playing) {
		// sound2 shows while music plays in this session and sound3 shows while it is muted.
		// Exactly one of them is visible and the other is gone.
		assertEquals(playing ? View.VISIBLE : View.GONE, menu.findViewById(R.id.sound2).getVisibility());
		assertEquals(playing ? View.GONE : View.VISIBLE, menu.findViewById(R.id.sound3).getVisibility());
	}

	@Test
	public void opensFullScreenWithTheBannerAndMusicWhenTheSettingIsOnOrUnset() {
		FirstActivity menu = openMenu();
		// Masks out the fullscreen bit, since other window flags may be set too.
		assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(((AdView) menu.findViewById(R.id.adView)).isLoading());
		assertTrue(musicPlays(menu));
		assertPlayingToggle(menu, true);
		assertEquals(R.drawable.sound_on, imageOf(menu, R.id.sound4));

		// The first menu ran with the key unset. Storing false and opening a second menu contrasts
		// that case with an explicit off.
		storeMusicSetting(false);
		FirstActivity silent = openMenu();
		assertFalse(musicPlays(silent));
		assertPlayingToggle(silent, false);
		assertEquals(R.drawable.sound_off, imageOf(silent, R.id.sound4));
	}

	@Test
	public void musicSettingFlipsTheStoredValueAndTheMusic() {
		FirstActivity menu = openMenu();
		menu.findViewById(R.id.sound4).performClick();
		// The default of true makes this fail if the click left the key unset, so only a stored
		// false passes.
		assertFalse(settings().getBoolean(Constants_Class.MUSIC_STATUS, true));
		assertFalse(musicPlays(menu));
		assertEquals(R.drawable.sound_off, imageOf(menu, R.id.sound4));
		// A freshly opened menu also shows the off icon, which proves the click stored the setting
		// and did not just change this screen.
		assertEquals(R.drawable.sound_off, imageOf(openMenu(), R.id.sound4));

		menu.findViewById(R.id.sound4).performClick();
		// The default of false here means only a stored true passes.
		assertTrue(settings().getBoolean(Constants_Class.MUSIC_STATUS, false));
		assertTrue(musicPlays(menu));
		assertEquals(R.drawable.sound_on, imageOf(menu, R.id.sound4));
	}

	@Test
	public void sessionMuteAndUnmuteLeaveTheSettingAlone() {
		FirstActivity menu = openMenu();
		menu.findViewById(R.id.sound2).performClick();
		assertFalse(musicPlays(menu));
		assertPlayingToggle(menu, false);
		// The session toggles never write the key at all, not even as true.
		assertFalse(settings().contains(Constants_Class.MUSIC_STATUS));

		menu.findViewById(R.id.sound3).performClick();
		assertTrue(musicPlays(menu));
		assertPlayingToggle(menu, true);
		assertFalse(settings().contains(Constants_Class.MUSIC_STATUS));
	}

	@Test
	public void unmuteWithTheSettingOffPlaysNothing() {
		storeMusicSetting(false);
		FirstActivity menu = openMenu();
		menu.findViewById(R.id.sound3).performClick();
		assertFalse(musicPlays(menu));
		// The toggle switches to its playing look even though the stored setting keeps the music
		// silent.
		assertPlayingToggle(menu, true);
	}

	@Test
	public void optionsRateStaysOpenWhileShareAndMoreAppsClose() {
		FirstActivity menu = openMenu();
		menu.findViewById(R.id.optionButton).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		assertEquals("Options", shadowOf(options).getTitle().toString());

		options.findViewById(R.id.rateButton).performClick();
		Intent rate = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.talviTec.aliensinhouse.free.game", rate.getDataString());
		// Rate leaves the dialog open, while share and more apps below each dismiss it.
		assertTrue(options.isShowing());

		options.findViewById(R.id.shareButton).performClick();
		Intent share = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, share.getAction());
		assertEquals("mailto:", share.getDataString());
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("details?id=com.talviTec.aliensinhouse.free.game"));
		assertFalse(options.isShowing());

		// Share closed the first dialog, so the options are opened again for the last button.
		menu.findViewById(R.id.optionButton).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.moreApps).performClick();
		Intent more = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().startsWith("https://play.google.com/store/search?"));
		assertFalse(again.isShowing());
	}

	@Test
	public void playOpensTheGameAndTheMusicIsBackOnReturnUnlessMuted() {
		ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
		FirstActivity menu = controller.get();
		menu.findViewById(R.id.playButton).performClick();
		Intent play = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainGhost_Activity.class.getName(), play.getComponent().getClassName());
		// Leaving the menu for the game stops the music, and coming back starts it again.
		controller.pause().stop();
		assertFalse(musicPlays(menu));
		controller.restart().resume();
		assertTrue(musicPlays(menu));

		// A session mute made before leaving is kept across the return, so resuming does not
		// restart the music.
		menu.findViewById(R.id.sound2).performClick();
		controller.pause().stop().restart().resume();
		assertFalse(musicPlays(menu));
	}
}
