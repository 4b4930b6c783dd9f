/*
 * Holds answer statistics per option: option name, selection share and count.
 */
package cn.miteren.bean;

public class LivingQuestionResultBean {

    public static class Data {

        public static class OptionStatistics {
            public String OptionName;
            public double SelectPercent;
            public int SelectCount;
        }
    }
}
