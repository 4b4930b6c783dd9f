package cn.miteren.bean;

import java.util.List;

/**
 * A node of the class-hours tree; lengths are in minutes.
 */
public class ClassHoursList {
    public String Id;
    public String Title;
    public int VideoLength;
    public int HasStudyLength;
    public int pBuy;
    public int TotalGraspCount;
    public int TotalHasGraspCount;
    public int ClassHoursType;
    public String VideoUnique;
    public boolean HasBuy;
    public List<ClassHoursList> Children;
}
