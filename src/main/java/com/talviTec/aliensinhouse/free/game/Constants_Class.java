/*
 * Shared-preference file and key names for the music setting and highest score, plus a static
 * score counter.
 */
package com.talviTec.aliensinhouse.free.game;

public class  Constants_Class {
	
    public static int GAMES_SCOR=0;	
	public static String MUSIC_PREFERENCE="musicPreference";
	public static String MUSIC_STATUS="musicStatus";
	
	//for highest score
	public static String HIGHEST_SCORE="highestScore";
		

}
