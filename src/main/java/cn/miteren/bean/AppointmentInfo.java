/*
 * Carries only the ResultCode of an appointment request's reply.
 */
package cn.miteren.bean;

public class AppointmentInfo {
    public int ResultCode;
}
