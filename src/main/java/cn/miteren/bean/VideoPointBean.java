package cn.miteren.bean;

public class VideoPointBean {

    /**
     * A time point of a video, at Time seconds.
     */
    public static class Data {
        public int Time;
    }
}
