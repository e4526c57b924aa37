/*
 * Holds a user's profile as read-only strings: email, mobile, sex, user name and birthday.
 */
package com.alvovik.model.newbrach;

public class UserMessage {
    private String email;
    private String mobile_phone;
    private String sex;
    private String user_name;
    private String birthday;

    public String getEmail() {
        return email;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getSex() {
        // Sex and birthday are returned exactly as stored, with no decoding or date parsing.
        return sex;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getBirthday() {
        return birthday;
    }

    @Override
    public String toString() {
        return "UserMessage{" +
                "email='" + email + '\'' +
                ", mobile_phone='" + mobile_phone + '\'' +
                ", sex='" + sex + '\'' +
                ", user_name='" + user_name + '\'' +
                ", birthday='" + birthday + '\'' +
                '}';
    }
}
