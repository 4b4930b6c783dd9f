/*
 * Groups upcoming live classes by day: each RcentLive holds one LiveDate and its classes, each
 * with teacher portrait and name, title, time, status code, appointment count and whether it is
 * free.
 */
package cn.miteren.bean;

import java.util.List;

public class LiveNewBean {

    public static class Data {

        /**
         * The live classes of one day.
         */
        public static class RcentLive {
            public String LiveDate;
            public List<RcentLiveList> List;

            /**
             * ClassHoursStatus: 2 live now, 3 and 4 booking, 5 and 6 replay.
             */
            public static class RcentLiveList {
                public String TeacherPortrait;
                public String TeacherName;
                public String ActivityTitle;
                public String LiveTime;
                public int ClassHoursStatus;
                public int AppointmentCount;
                public boolean IsFree;
            }
        }
    }
}
