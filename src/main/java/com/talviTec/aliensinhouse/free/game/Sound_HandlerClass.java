/*
 * Static SoundPool holder for the game's effects: eight ghost approach sounds, a death sound, a
 * fire sound and a gun move sound. loadingSounds must run before any play method, since all_sounds
 * is null until then. pausesounds stops streams and releases the pool, so loadingSounds must run
 * again before more sounds play. playMovegun_sound and updateSounds together throttle the gun
 * sound: once it plays, further calls are ignored until updateSounds has added up more than 302 of
 * the caller's time units.
 */
package com.talviTec.aliensinhouse.free.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class Sound_HandlerClass {

	private static SoundPool all_sounds;	
	/**
	 * SoundPool sound ids, indexed 0 to 7. The index passed to playsounds must stay in that range.
	 */
	private static  int[] ghost_movingSound = new int[8];
	private static  int fire_sound,kill_sound,movegun_value;
	private static long movingGun_timeCounter;
	private static boolean isMoveingGun_playing;
	
	public static void loadingSounds(Context context ){
		// The pool can play up to 10 streams at once, on the music stream.
		all_sounds = new SoundPool(  10, AudioManager.STREAM_MUSIC, 0);	
		ghost_movingSound[0] = all_sounds.load(context ,R.raw.ghost_comming_1 , 1 );
		ghost_movingSound[1] = all_sounds.load(context ,R.raw.ghost_comming_2 , 1 );
		ghost_movingSound[2] = all_sounds.load(context ,R.raw.ghost_comming_3 , 1 );
		ghost_movingSound[3] = all_sounds.load(context ,R.raw.ghost_comming_4 , 1 );
		ghost_movingSound[4] = all_sounds.load(context ,R.raw.ghost_comming_5, 1 );
        ghost_movingSound[5] = all_sounds.load(context ,R.raw.ghost_comming_6 , 1 );
		ghost_movingSound[6] = all_sounds.load(context ,R.raw.ghost_comming_7 , 1 );
		ghost_movingSound[7] = all_sounds.load(context, R.raw.ghost_comming_8 , 1 );
        kill_sound  = all_sounds.load(context, R.raw.ghost_death, 1 );
        fire_sound = all_sounds.load(context , R.raw.fire_voice, 1);
        movegun_value = all_sounds.load(context , R.raw.move_gun, 1);
		all_sounds.autoPause();
		
	}
	
	
	public static final void pausesounds(){
		if (all_sounds == null) return; // the game was left before its first load
		// Stream ids 0 to 9 are stopped before the pool is released.
		for (int i = 0; i < 10; i++) {
			all_sounds.stop(i);
		}
		all_sounds.release();
	}
	public static void playsounds(int killGhostCounter){
		// Stops stream killGhostCounter-1, then plays the ghost sound at index killGhostCounter
		// once at full volume (loop 0, rate 1).
		all_sounds.stop(killGhostCounter-1);
		all_sounds.play(ghost_movingSound[killGhostCounter], 1f, 1f, 1, 0, 1f);
	}
	
	
	
	
	public static void playExplodingSound(int killGhostCounter){
		// exploding sound;
		all_sounds.stop(killGhostCounter);
		all_sounds.play(kill_sound, 1f, 1f, 1, 0, 1f);
		
	}
	
	public static void playFireSound(int killGhostCounter){
		//fire sound
		all_sounds.stop(killGhostCounter);
		all_sounds.play(fire_sound, 1f, 1f, 1, 0, 1f);
	}
	
	
	public static void  playMovegun_sound(){
		// The flag blocks repeats until updateSounds clears it.
		if(!isMoveingGun_playing){
			all_sounds.play(movegun_value, 1f, 1f, 1, 0, 1f);
			isMoveingGun_playing = true;
			movingGun_timeCounter = 0;
		}
	}
	
	
	public static void updateSounds(long time){
		if(isMoveingGun_playing){
			movingGun_timeCounter+=time;
			// For example, calls with time 100 bring the counter to 100, 200, 300 and then 400.
			// The fourth call passes 302, which clears the flag so the gun sound can play again.
			if(movingGun_timeCounter>302){
				isMoveingGun_playing = false;
				movingGun_timeCounter = 0;
			}
		}
	}
}
