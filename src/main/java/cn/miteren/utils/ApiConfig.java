package cn.miteren.utils;

/**
 * The server settings. BASE_URL is the one setting that points the app at its server: here the
 * stand-in server of stubs/ on this machine.
 */
public class ApiConfig {

    public static final int STAND_IN_PORT = 8089;

    public static String BASE_URL = "http://127.0.0.1:" + STAND_IN_PORT + "/";

    public static final String KEY = "topicsstudy";
}
