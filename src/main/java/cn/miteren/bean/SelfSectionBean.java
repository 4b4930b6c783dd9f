package cn.miteren.bean;

import java.io.Serializable;

/**
 * A section of a course with the status of the sections before and after it: 0 open, 1 and 2
 * locked until a rating or share, 3 locked until the course is joined, 4 none.
 */
public class SelfSectionBean {
    public int ResultCode;
    public String Message;
    public Data Data;

    public static class Data implements Serializable {
        public String CourseTitle;
        public String ChapterTile;
        public String SectionTile;
        public String Content;
        public Neighbour Prev;
        public Neighbour Next;
    }

    public static class Neighbour implements Serializable {
        public String SysClassId;
        public int Status;
    }
}
