/*
 * Holds recommended products, each with its id, image and title.
 */
package cn.miteren.bean;

public class StudySelfRecommendBean {

    public static class Data {

        public static class Recommend {
            public String ProductsId;
            public String Img;
            public String Title;
        }
    }
}
