/*
 * Holds the gateway address for method-based calls and the login method name under API_MOVIE.
 */
package com.ih.impl.constants;

public class Urls {

    //网关地址，按方法名调用
    public static final String GATEWAY = "http://api.ih.example/router";

    public interface API_MOVIE {
        String METHOD_LOGIN = "ih.filmticket.user.login";
    }
}
