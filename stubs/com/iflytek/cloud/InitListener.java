package com.iflytek.cloud;

/**
 * Stand-in for the speech engine's start-up callback.
 */
public interface InitListener {

    void onInit(int code);
}
