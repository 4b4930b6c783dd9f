package cn.miteren.bean;

import java.util.List;

/**
 * A province, city or district with the areas inside it.
 */
public class AreaList {
    public int Id;
    public String Name;
    public List<AreaList> Chirldren;
}
