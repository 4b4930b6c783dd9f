package cn.miteren.interf;

import cn.miteren.bean.VideoPointBean;

/**
 * Called when playback reaches a time point, with the point's x on screen and the bar's y.
 */
public interface OnVideoTimeNodeListenter {

    void arrivalTimeNode(int second, VideoPointBean.Data point, float x, float y);
}
