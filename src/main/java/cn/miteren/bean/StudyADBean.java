package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ads of one ad type; flag identifies this set of ads, so a set once dismissed can be skipped.
 */
public class StudyADBean implements Serializable {
    public int State;
    public int flag;
    public List<Data> Data;

    public static class Data implements Serializable {
        public String Img;
        public String ModuleAction;
    }
}
