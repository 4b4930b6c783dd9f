package com.iflytek.cloud;

/**
 * Stand-in for the speech engine's error; the stand-in never fails, so completion passes null.
 */
public class SpeechError extends Exception {
}
