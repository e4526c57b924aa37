/*
 * Customer service account settings: app key, target user id, logo, welcome message, secret key
 * and a switch, all kept as strings. The class extends the empty data base class like the response
 * payloads and offers only plain accessors. Values are stored and returned exactly as given.
 */
package com.alvovik.model.newbrach;

import com.alvovik.model.data.response.data;

/**
 * 客服账户信息
 */

public class ImUser extends data {

    private String kf_appkey;
    private String kf_touid;
    private String kf_logo;
    private String kf_welcomeMsg;
    private String kf_secretkey;
    /**
     * The switch is text, so callers decide its meaning by comparing the string. It is null until
     * set.
     */
    private String kf_im_switch;

    public String getKf_appkey() {
        return kf_appkey;
    }

    public void setKf_appkey(String kf_appkey) {
        this.kf_appkey = kf_appkey;
    }

    public String getKf_touid() {
        return kf_touid;
    }

    public void setKf_touid(String kf_touid) {
        this.kf_touid = kf_touid;
    }

    public String getKf_logo() {
        return kf_logo;
    }

    public void setKf_logo(String kf_logo) {
        this.kf_logo = kf_logo;
    }

    public String getKf_welcomeMsg() {
        return kf_welcomeMsg;
    }

    public void setKf_welcomeMsg(String kf_welcomeMsg) {
        this.kf_welcomeMsg = kf_welcomeMsg;
    }

    public String getKf_secretkey() {
        return kf_secretkey;
    }

    public void setKf_secretkey(String kf_secretkey) {
        this.kf_secretkey = kf_secretkey;
    }

    public String getKf_im_switch() {
        return kf_im_switch;
    }

    public void setKf_im_switch(String kf_im_switch) {
        this.kf_im_switch = kf_im_switch;
    }
}
