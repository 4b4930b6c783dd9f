package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the speech engine, a device that is not rebuilt: it keeps the parameters and a
 * speaking/paused state and calls the listener on the main looper. Speaking a text "lasts" 100 ms a
 * character at speed 50, shorter when faster; then it completes.
 */
public class SpeechSynthesizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;
    private long remainingMs;
    private long resumedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            speaking = false;
            paused = false;
            listener.onCompleted(null);
        }
    };

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        if (initListener != null) initListener.onInit(0);
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        handler.removeCallbacksAndMessages(null);
        this.listener = listener;
        speaking = true;
        paused = false;
        int speed = Integer.parseInt(parameters.containsKey("speed") ? parameters.get("speed") : "50");
        // The length is taken from the text alone: 10 characters at the default speed 50 last 10 ×
        // 100 × 50 / 50 = 1000 ms. No audio is made, and onBufferProgress and onSpeakProgress are
        // never called, unlike the library, which reports both while it synthesizes and plays.
        remainingMs = text.length() * 100L * 50 / Math.max(speed, 1);
        resumedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        });
        handler.postDelayed(completion, remainingMs);
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (!speaking || paused) return;
        paused = true;
        handler.removeCallbacks(completion);
        remainingMs -= SystemClock.uptimeMillis() - resumedAt;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakPaused();
            }
        });
    }

    public void resumeSpeaking() {
        if (!paused) return;
        paused = false;
        resumedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakResumed();
            }
        });
        handler.postDelayed(completion, Math.max(remainingMs, 0));
    }

    public boolean destroy() {
        handler.removeCallbacksAndMessages(null);
        speaking = false;
        return true;
    }
}
