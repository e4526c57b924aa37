/*
 * Groups a User holding name and mobile with a Session holding sid and uid. Each is a nested
 * static class read only through getters.
 */
package com.alvovik.model.data.response;

public class DataLoginUser extends data {
    private User user;
    private Session session;

    public User getUser() {
        return user;
    }

    public Session getSession() {
        return session;
    }

    /**
     * User and Session don't override toString, so they print as class name and hash code, not
     * their fields.
     */
    @Override
    public String toString() {
        return "DataLoginUser{" +
                "user=" + user +
                ", session=" + session +
                '}';
    }

    public static class User {
        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }
    }

    public static class Session {
        private String sid;
        private String uid;

        public String getSid() {
            return sid;
        }

        public String getUid() {
            return uid;
        }
    }
}
