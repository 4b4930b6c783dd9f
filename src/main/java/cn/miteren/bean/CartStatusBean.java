/*
 * Carries the ResultCode and Message of a cart request's reply.
 */
package cn.miteren.bean;

public class CartStatusBean {
    public int ResultCode;
    public String Message;
}
