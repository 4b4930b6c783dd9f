/*
 * Holds one subject as an ID string and a Name.
 */
package cn.miteren.bean;

public class NewSubjectGetBean {

    public static class Data {
        public String ID;
        public String Name;
    }
}
