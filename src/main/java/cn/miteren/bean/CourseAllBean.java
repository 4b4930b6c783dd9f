/*
 * Holds course categories, each an icon and title with a Searcher whose filter values are all kept
 * as strings.
 */
package cn.miteren.bean;

public class CourseAllBean {

    public static class CourseAllData {

        public static class CourseConfig {
            public String Ico;
            public String Title;
            public Searcher Searcher;
        }

        public static class Searcher {
            public String SubjectType;
            public String TaocanType;
            public String ProductsCourseType;
            public String ProOrder;
            public String ProductsTypes;
        }
    }
}
