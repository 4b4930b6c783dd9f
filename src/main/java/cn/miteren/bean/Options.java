package cn.miteren.bean;

/**
 * An option of a choice question; IsRight is 1 for a right option.
 */
public class Options {
    public String Name;
    public String Content;
    public int IsRight;
}
