/*
 * Holds six string values, partnerid, prepayid, _package, noncestr, timestamp and sign, as a plain
 * bean. Nothing here builds or checks sign from the other fields; each value is set and read on
 * its own. timestamp is kept as text, so it is never converted to a time here.
 */
package com.alvovik.model.newbrach;

public class Sign {
    private String partnerid;
    private String prepayid;
    /**
     * package is a reserved word in Java, so the field carries a leading underscore, and its
     * accessors are get_package and set_package; anything that matches this value by name must use
     * _package.
     */
    private String _package;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String get_package() {
        return _package;
    }

    public void set_package(String _package) {
        this._package = _package;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The output includes the sign value and every other field in plain text.
     */
    @Override
    public String toString() {
        return "Sign{" +
                "partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", _package='" + _package + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
