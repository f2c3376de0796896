/*
 * Keeps the game's sounds and music tracks in static arrays indexed by the int constants below,
 * and routes playback through the nested M (music) and S (sound) classes. Every M and S call is
 * gated by isMusicOn or isSoundOn. initSound and initMusic must run before addSound, addMusic or
 * any playback, because every method indexes arrays that those two allocate. Looping sounds are
 * tracked so saveLoopingSound can stop them and playLoopingSound can restart them. One music track
 * can likewise be paused, remembered in pRestoreIDFile and resumed as a loop.
 */
package com.jalnoza.zombies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundMaster {
	private SoundMaster(){}

	// размер максимального уровня громкости
	public static final float volumeMusic = 1f;
	public static int volumeSound;

	/**
	 * The bulk loops use these counts as array bounds: 6 music slots cover MUSIC_MENU 0 plus
	 * MUSIC_GAME 1 to 5, and 15 sound slots cover SOUND_CLICK 0 through SOUND_ZOMBIE_5 14.
	 */
	public static final byte COUNT_MUSIC_FILE = 6; // количество файлов музыки
	public static final byte COUNT_SOUND_FILE = 15; // количество файлов звуков

	public static final int MUSIC_GAME[] = {1,2,3,4,5};
	public static final int MUSIC_MENU = 0;

	public static final int SOUND_CLICK = 0;
	public static final int SOUND_START = 1;
	public static final int SOUND_THUNDER = 2;
	public static final int SOUND_SMASH = 3;
	public static final int SOUND_STONE = 4;
	public static final int SOUND_GO = 5;
	public static final int SOUND_BEAT = 6;
	public static final int SOUND_SLIDE_1 = 7;
	public static final int SOUND_ZOMBIES = 8;
	public static final int SOUND_PANIC = 9;
	public static final int SOUND_ZOMBIE_1 = 10;
	public static final int SOUND_ZOMBIE_2 = 11;
	public static final int SOUND_ZOMBIE_3 = 12;
	public static final int SOUND_ZOMBIE_4 = 13;
	public static final int SOUND_ZOMBIE_5 = 14;

	/**
	 * Read at the moment of each M or S call, so switching a flag off does not stop audio that is
	 * already playing.
	 */
	public static boolean isSoundOn = true;
	public static boolean isMusicOn = true;
	public static boolean isVibroOn = true;

	private static Sound[] sound; //список звуков
	private static Music[] music; //список музыки
	/**
	 * For one index, isPlayLoopingSound and saveRestoreSound are never both set by
	 * saveLoopingSound or playLoopingSound, since each moves the flag from one array to the other.
	 */
	private static boolean[] isPlaySound; //какие звуки воспроизводятся
	private static boolean[] isPlayLoopingSound; //какие звуки воспроизводятся бесконечно
	private static boolean[] saveRestoreSound; //какие бесконечные звуки следует восстановить

	/**
	 * A value of -1 means no track is saved; playRestoringFile and stopRestoringFile do nothing in
	 * that state.
	 */
	public static int pRestoreIDFile = -1; // номер сохраняемой музыки

	// инициализация массива звуков
	public static void initSound(int NSOUNDS) {
		// The sizes come from the caller, but saveLoopingSound and playLoopingSound walk
		// COUNT_SOUND_FILE entries, so NSOUNDS must be at least 15.
		sound = new Sound[NSOUNDS];

		isPlaySound = new boolean[NSOUNDS];
		for (int i = 0; i < NSOUNDS; i++)
			isPlaySound[i] = false;

		isPlayLoopingSound = new boolean[NSOUNDS];
		for (int i = 0; i < NSOUNDS; i++)
			isPlayLoopingSound[i] = false;

		saveRestoreSound = new boolean[NSOUNDS];
		for (int i = 0; i < NSOUNDS; i++)
			saveRestoreSound[i] = false;
	}

	// инициализация массива музыки
	public static void initMusic(int NMUSICS) {
		music = new Music[NMUSICS];
		// Clears any saved track index, because it pointed into the previous array.
		pRestoreIDFile = -1;
	}

	// добавляем звук в массив
	public static void addSound(Sound mSound, int pIndex) {
		sound[pIndex] = mSound;
	}

	// добавляем музыку в массив
	public static void addMusic(Music mMusic, int pIndex) {
		music[pIndex] = mMusic;
	}

	// сохранить определенную композицию
	public static void saveRestoringFile(int pFile) {
		// The index is stored even when the slot is empty. The pause goes through M, so nothing is
		// paused while music is off, yet the index is still kept for playRestoringFile.
		pRestoreIDFile = pFile;
		if(pFile != -1 && music[pFile] != null)
			M.pause(pFile);
	}
	// возобновить сохраненную композицию
	public static void playRestoringFile()
	{
		// The track restarts as a loop. The index is cleared even when M skips the play because
		// music is off.
		if(pRestoreIDFile != -1) {
			M.setLooping(pRestoreIDFile, true);
			M.play(pRestoreIDFile);
			pRestoreIDFile = -1;
		}
	}
	// Останавливаюем сохраненную композицию
	public static void stopRestoringFile()
	{
		if(pRestoreIDFile != -1) {
			M.stop(pRestoreIDFile);
			pRestoreIDFile = -1;
		}
	}

	// сохранить все бесконечные по времени звуки
	public static void saveLoopingSound() {
		for (int i = 0; i < COUNT_SOUND_FILE; i++)
			if (isPlayLoopingSound[i]) {
				// Sound.stop() stops every instance of that sound, then the flag moves to
				// saveRestoreSound. A second call in a row therefore finds nothing to save and
				// loses nothing.
				sound[i].stop();
				saveRestoreSound[i] = true;
				isPlayLoopingSound[i] = false;
			}
	}

	// Воспроизведение бесконечных по времени звуков
	public static void playLoopingSound() {
		for (int i = 0; i <COUNT_SOUND_FILE; i++)
			if (saveRestoreSound[i]) {
				// loop() is called directly rather than through S.loop, so saved sounds restart
				// even if isSoundOn was switched off in between.
				sound[i].loop();
				isPlayLoopingSound[i] = true;
				saveRestoreSound[i] = false;
			}
	}

	// Воспроизведение вибрации
	public static void playVibration(int msec){
		if(isVibroOn)
			Gdx.input.vibrate(msec);
	}

	public static void disposeMusic(){
		// M.dispose skips the work if the array was never allocated, but once it is allocated it
		// must hold at least 6 slots.
		for(int i = 0; i < COUNT_MUSIC_FILE; i++)
			M.dispose(i);
	}

	public static void disposeSound(){
		for(int i = 0; i < COUNT_SOUND_FILE; i++)
			S.dispose(i);
	}

	// Управление музыкой
	public static class M{
		private M(){}

		// Воспроизведение музыки
		public static void play(int pMusicFile){
			if(isMusicOn && music[pMusicFile] != null) {
				// Volume is set right after play, to the fixed level volumeMusic of 1.
				music[pMusicFile].play();
				music[pMusicFile].setVolume(volumeMusic);
			}
		}

		// Остановка воспроизведения музыки
		public static void stop(int pMusicFile){
			if(isMusicOn && music[pMusicFile] != null)
				music[pMusicFile].stop();
		}

		public static void stop(int pMusicFile, boolean settings){
			// When settings is true, the track is stopped even while music is switched off.
			if((isMusicOn || settings) && music[pMusicFile] != null)
				music[pMusicFile].stop();
		}

		// Текущая позиция воспроизведения в секундах
		public static float getPosition(int pMusicFile){
			// Returns 0 while music is off, without reading the array.
			if(isMusicOn)
				return music[pMusicFile].getPosition();
			else return 0;
		}

		// Независимо от того, ведется ли воспроизведение в цикле или нет
		public static boolean isLooping(int pMusicFile){
			if(isMusicOn)
				return music[pMusicFile].isLooping();
			else return false;
		}

		// Воспроизводиться или нет
		public static boolean isPlaying(int pMusicFile){
			if(isMusicOn && music[pMusicFile] != null)
				return music[pMusicFile].isPlaying();
			else return false;
		}

		//Пауза музыки
		public static void pause(int pMusicFile){
			if(isMusicOn && music[pMusicFile] != null)
				music[pMusicFile].pause();
		}

		//Устанавливаем зацикленность
		public static void setLooping(int pMusicFile, boolean pLoop){
			if(isMusicOn && music[pMusicFile] != null)
				music[pMusicFile].setLooping(pLoop);
		}

		public static void setVolume(int pMusicFile, float pVolume){
			if(isMusicOn && music[pMusicFile] != null)
				music[pMusicFile].setVolume(pVolume);
		}

		public static void dispose(int pMusicFile){
			// The slot is set to null after disposal, so a second dispose of the same index skips
			// it.
			if(music != null && music[pMusicFile]!=null){
				music[pMusicFile].dispose();
				music[pMusicFile] = null;
			}
		}
	}

	// Управление звуками
	public static class S{
		private S(){}

		public static long play(int pSoundFile){
			// The returned id stays 0 when sound is off or the slot is empty. Callers pass it back
			// to stop(int, long).
			long id = 0;
			if (isSoundOn && (sound[pSoundFile] != null)) {
				id = sound[pSoundFile].play();
				isPlaySound[pSoundFile] = true;
			}
			return id;
		}

		public static void stop(int pSoundFile, long id){
			if (isSoundOn) {
				// Both flags are cleared, so a sound stopped this way is not saved by
				// saveLoopingSound.
				sound[pSoundFile].stop(id);
				if (isPlaySound[pSoundFile])
					isPlaySound[pSoundFile] = false;
				if (isPlayLoopingSound[pSoundFile])
					isPlayLoopingSound[pSoundFile] = false;
			}
		}

		public static void stop(int pSoundFile){
			if (isSoundOn) {
				sound[pSoundFile].stop();
				if (isPlaySound[pSoundFile])
					isPlaySound[pSoundFile] = false;
				if (isPlayLoopingSound[pSoundFile])
					isPlayLoopingSound[pSoundFile] = false;
			}
		}

		public static long loop(int pSoundFile, boolean pLoop /*not supported*/){
			long id = 0;
			if (isSoundOn) {
				id = sound[pSoundFile].loop();
				// The flag marks this sound for saveLoopingSound to stop and remember.
				isPlayLoopingSound[pSoundFile] = true;
			}
			return id;
		}

		public static void dispose(int pSoundFile){
			// Like M.dispose, this does nothing if the array or slot is empty and nulls the slot
			// afterwards.
			if(sound != null && sound[pSoundFile]!=null){
				sound[pSoundFile].dispose();
				sound[pSoundFile] = null;
			}
		}
	}


}
