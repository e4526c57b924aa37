/*
 * Holds a single read-only nick_name string. toString prints a missing one as 'null'.
 */
package com.alvovik.model.newbrach;

public class User_Info {
    private String nick_name;

    public String getNick_name() {
        return nick_name;
    }

    @Override
    public String toString() {
        return "User_Info{" +
                "nick_name='" + nick_name + '\'' +
                '}';
    }
}
