/*
 * Holds a configured module: its icon, title and ModuleAction target.
 */
package cn.miteren.bean;

public class AppConfigBean {

    public static class Data {

        public static class Modules {
            public String Ico;
            public String Title;
            public String ModuleAction;
        }
    }
}
