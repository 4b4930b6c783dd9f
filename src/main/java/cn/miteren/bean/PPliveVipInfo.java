/*
 * Carries a list of VIP entries, each with counts, next time, course dates and prices as strings;
 * entries are Serializable, so they can be passed in an Intent or Bundle.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * VIP courses and products. The dates are "/Date(ms)/" strings.
 */
public class PPliveVipInfo {
    public List<PPliveVipData> Data;

    public static class PPliveVipData implements Serializable {
        public String Title;
        public int EndCount;
        public int ActivityCount;
        public String NextTime;
        public String CourseBegin;
        public String CourseEnd;
        public String CurrentPrice;
        public String Price;
        public String ProductIntro;
    }
}
