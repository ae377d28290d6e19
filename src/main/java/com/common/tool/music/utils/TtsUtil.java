/*
 * Creates one shared TextToSpeech engine lazily on the first request and reuses it afterwards. The
 * first text is held until the engine reports its initialization result.
 */
package com.common.tool.music.utils;

import android.speech.tts.TextToSpeech;

import com.common.tool.music.player.MusicPlayerManager;

/**
 * Speaks a short text (the new play mode) through the system text-to-speech engine.
 */
public class TtsUtil {
    private static TextToSpeech tts;
    private static boolean ready;
    private static String pending;

    public static void speak(int resId) {
        final String text = MusicPlayerManager.getContext().getString(resId);
        if (tts == null) {
            // Only the text of the call that creates the engine is kept. Calls made before
            // initialization finishes find tts set but ready false, and are dropped.
            pending = text;
            tts = new TextToSpeech(MusicPlayerManager.getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    ready = status == TextToSpeech.SUCCESS;
                    if (ready && pending != null) {
                        // QUEUE_FLUSH cuts off any earlier announcement, so only the latest text
                        // is spoken.
                        tts.speak(pending, TextToSpeech.QUEUE_FLUSH, null, "music_mode");
                    }
                    pending = null;
                }
            });
        } else if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "music_mode");
        }
    }
}
