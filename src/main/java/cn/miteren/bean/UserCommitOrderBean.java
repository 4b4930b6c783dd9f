/*
 * Holds an order's coupon entries: amount, title, expiry, limit, unit and whether the coupon can
 * be used.
 */
package cn.miteren.bean;

public class UserCommitOrderBean {

    public static class Data {

        public static class VyhList {
            public double YhMoney;
            public String Title;
            public String ExpiresTime;
            public int YhLimit;
            public String Unit;
            public boolean CanUse;
        }
    }
}
