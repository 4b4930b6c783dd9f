/*
 * Declares one callback, onTrialEnd, taking no arguments and returning nothing.
 */
package cn.miteren.listener;

public interface OnRecordVodGoodListener {

    void onTrialEnd();
}
