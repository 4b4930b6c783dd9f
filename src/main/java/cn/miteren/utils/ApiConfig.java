package cn.miteren.utils;

/**
 * The server settings. BASE_URL is the one setting that points the app at its server: here the
 * stand-in server of stubs/ on this machine, at the port it listens on by default.
 */
public class ApiConfig {

    public static String BASE_URL = "http://127.0.0.1:8089/";

    public static final String KEY = "topicsstudy";
}
