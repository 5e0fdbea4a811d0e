/*
 * Holds a person reply as read-only string fields: the result and message of the call, plus the
 * person's identity, profile and account fields. PingjiatListAdapter reads getUid from the copy
 * held by App to tag its review request.
 */
package com.weldarex.e_card.bean;

/**
 * The logged-in person as the server sends it (login, upersonal, upuser...), stored as JSON under "user".
 */
public class PersonUser {

    private String result;
    private String message;
    /**
     * This is the value PingjiatListAdapter sends as the uid request parameter.
     */
    private String uid;
    private String uname;
    private String image;
    private String zfpwd;
    private String yhdj;
    private String age;
    private String sex;
    private String zy;
    private String rz;
    private String phone;
    private String state;
    private String base;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getImage() {
        return image;
    }

    public String getZfpwd() {
        return zfpwd;
    }

    public String getYhdj() {
        return yhdj;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getZy() {
        return zy;
    }

    public String getRz() {
        return rz;
    }

    public String getPhone() {
        return phone;
    }

    public String getState() {
        return state;
    }

    public String getBase() {
        return base;
    }
}
