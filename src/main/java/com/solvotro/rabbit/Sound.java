/*
 * Static audio helper built around one stored Context. init must run first: it keeps the context,
 * builds a SoundPool holding four short effects keyed 1 to 4 and reads the music stream's maximum
 * volume. Longer clips play through MediaPlayers cached per resource id, and background music
 * through a single bgPlayer whose track playBack chooses. Volumes are given from 0 to 100 and
 * divided by gameMaxVolumn; stopAllSound releases every player and empties both maps.
 */
package com.solvotro.rabbit;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;

import com.solvotro.rabbiten.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 音乐播放类
 * 此类提供给类中的方法无延迟的播放音乐的功能
 */
public final class Sound
{
	/**
	 * One MediaPlayer per resource id, reused by playSound and emptied by stopAllSound.
	 */
	static Map<Integer, MediaPlayer> players = new HashMap<Integer, MediaPlayer>();
	static Context context;
	static int gameMaxVolumn = 100;
	static int systemMaxVolumn = 20;
	static int gameBackgroundMusic = -1;
	/**
	 * -1 means no background volume has been set yet, so playBackgroundMusic keeps the player's
	 * default.
	 */
	static float bgVolumn = -1;
	static MediaPlayer bgPlayer;
	/**
	 * Handler() binds to the Looper of the thread that first loads this class, and the
	 * two-argument playSound runs its work there.
	 */
	static Handler handler = new Handler();
	static SoundPool soundPool;
	static Map<Integer, Integer> soundPoolMap;
/**
 * 在游戏开始时进行音乐初始化
 * @param context 上下文环境
 */
	public static void init(Context context)
	{
		if (Sound.context != context)
			Sound.context = context;

		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		systemMaxVolumn = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(1, soundPool.load(context, R.raw.props, 1));
		soundPoolMap.put(2, soundPool.load(context, R.raw.bomb, 1));
		soundPoolMap.put(3, soundPool.load(context, R.raw.hurt, 1));
		soundPoolMap.put(4, soundPool.load(context, R.raw.vegetable, 1));

	}
/**
 * 播放音乐
 * @param resid 音乐资源ID
 * @param volumn 音量大小
 */
	public static void playSound(final int resid,final int volumn)
	{

		// Posting lets the caller return at once; the clip plays later on the handler's thread,
		// without looping.
		Runnable r = new Runnable() {

			@Override
			public void run() {
				playSound(resid, volumn, false);
				
			}
		};
		handler.post(r);

	}
	/**
	 * 播放SoundPool音乐  迅速 短 且 多个 音乐合一
	 * @param sound 音乐资源ID
	 * @param volumn 音乐大小
	 */
	public static void playSoundPool(int sound, int volumn) {
		// The game's 0 to 100 becomes a gain from 0.0 to 1.0: volumn 50 gives 0.5.
		float _volumn = (float) volumn / gameMaxVolumn;
		// sound must be a key put by init (1 to 4), and init must have run again after
		// stopAllSound cleared the map.
		soundPool.play(soundPoolMap.get(sound), _volumn, _volumn, 1, 0, 1f);

	}

	/**
	 * Any current playback of this id is paused first; a cached player is rewound to the start,
	 * otherwise a new one is created and cached.
	 */
	public static void playSound(int resid, int volumn, boolean looping)
	{
		stopSound(resid);
		MediaPlayer player = players.get(resid);
		if (player == null)
		{
			try
			{
				player = MediaPlayer.create(context, resid);
				players.put(resid, player);
			} catch (Exception e)
			{
				e.printStackTrace();
				player = null;
			}

			try
			{
				player.prepare();

			} catch (Exception e)
			{
			}

		} else
		{
			try
			{
				player.seekTo(0);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (player != null)
		{
			try
			{
				float _volumn = (float) volumn / gameMaxVolumn;
				player.setVolume(_volumn, _volumn);
				player.setLooping(looping);
				player.start();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The scaled value is also kept in bgVolumn so the next playBackgroundMusic applies it; if
	 * bgPlayer is null or released, the exception is swallowed.
	 */
	public static void setBackgroundVolumn(int volumn)
	{
		AudioManager mAudioManager = (AudioManager) Sound.context
				.getSystemService(Context.AUDIO_SERVICE);
		systemMaxVolumn = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float _volumn = (float) volumn / gameMaxVolumn;
		bgVolumn = _volumn;
		try
		{
			bgPlayer.setVolume(bgVolumn, bgVolumn);
		} catch (Exception e)
		{
		}

	}

	/**
	 * Only records the id; it plays on the next playBackgroundMusic.
	 */
	public static void setBackgroundMusic(int resid)
	{
		gameBackgroundMusic = resid;
	}

	public static void playBackgroundMusic()
	{
		// The previous background player is stopped, reset and released before it is replaced.
		stopBackgroundMusic();
		try
		{
			bgPlayer = MediaPlayer.create(context, gameBackgroundMusic);
			if (bgVolumn != -1)
				bgPlayer.setVolume(bgVolumn, bgVolumn);
			bgPlayer.prepare();
		} catch (Exception e)
		{
		}

		if (bgPlayer != null)
		{
			try
			{
				bgPlayer.setLooping(true);
				bgPlayer.start();
				bgPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						
						
					}
				});
			
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * bgPlayer is not cleared, so it still refers to the released player until playBackgroundMusic
	 * replaces it.
	 */
	public static void stopBackgroundMusic()
	{
		if (bgPlayer != null)
		{
			try
			{
				bgPlayer.stop();
				bgPlayer.reset();
				bgPlayer.release();
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * Pauses instead of stopping, so the cached player can be rewound and restarted by playSound.
	 */
	public static void stopSound(int resid)
	{
		MediaPlayer player = players.get(resid);
		if (player != null)
		{
			try
			{
				if (player.isPlaying())
					player.pause();
			} catch (Exception e)
			{
			}
		}
	}
	public static void stopAllSound() {
		Sound.stopBackgroundMusic();
		Collection<MediaPlayer> all = players.values();
		for (Iterator<MediaPlayer> it = all.iterator(); it.hasNext();)
		{
			MediaPlayer player = it.next();
			try
			{
				player.stop();
				player.release();
			} catch (Exception e)
			{
			}
		}
		players.clear();

		for (int i = 0; i < soundPoolMap.size(); i++)
		{
			soundPool.stop(i);
		}
		soundPoolMap.clear();
	}
/**
 * 调起浏览器链接
 * @param url 要调起的链接
 */
	public static void openUrl(String url) {

		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}

	/**
	 * Switches between the in-game track and the other background track, then starts the chosen
	 * one from the beginning.
	 */
	public static void playBack(boolean isGaming)
	{
		Sound.stopBackgroundMusic();
		if (isGaming)
			Sound.setBackgroundMusic(R.raw.game_bgmusic);
		else
			Sound.setBackgroundMusic(R.raw.background);
		Sound.playBackgroundMusic();
	}

}
