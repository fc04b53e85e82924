/*
 * Serializable login body pairing a phone number with a pwd value, both set by the constructor and
 * still changeable through setters. The class stores pwd as given and does not transform it.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

/**
 * 手机号登陆, pwd 是加密并编码后的密码
 */
public class PhoneLoginRequestEntity implements Serializable {
    private String phone;
    private String pwd;

    public PhoneLoginRequestEntity(String phone, String pwd) {
        this.phone = phone;
        this.pwd = pwd;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
