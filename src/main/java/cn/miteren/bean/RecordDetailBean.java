/*
 * Holds the gifts of a record detail, each an image and title.
 */
package cn.miteren.bean;

public class RecordDetailBean {

    public static class RecordDetailData {

        public static class Gifts {
            public String Img;
            public String Title;
        }
    }
}
