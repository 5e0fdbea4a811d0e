/*
 * Flat response holder of ten String fields, result and message plus values named jrxs, ljxs,
 * wdcf, image, name, bname, base and zfpwd, with no nested types or lists. Setters store the
 * reference as given, getters return it, and toString prints all ten in quotes, so an unset field
 * shows as 'null'.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the derived value and
 * earlier serialized instances can no longer be read.
 */
public class JideInfo implements Serializable{

    private String result;
    private String message;
    private String jrxs;
    private String ljxs;
    private String wdcf;
    /**
     * A single String here, not a list of image records as in the detail beans.
     */
    private String image;
    private String name;
    private String bname;
    private String base;
    private String zfpwd;

    @Override
    public String toString() {
        return "JideInfo{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", jrxs='" + jrxs + '\'' +
                ", ljxs='" + ljxs + '\'' +
                ", wdcf='" + wdcf + '\'' +
                ", image='" + image + '\'' +
                ", name='" + name + '\'' +
                ", bname='" + bname + '\'' +
                ", base='" + base + '\'' +
                ", zfpwd='" + zfpwd + '\'' +
                '}';
    }

    public String getZfpwd() {
        return zfpwd;
    }

    public void setZfpwd(String zfpwd) {
        this.zfpwd = zfpwd;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJrxs() {
        return jrxs;
    }

    public void setJrxs(String jrxs) {
        this.jrxs = jrxs;
    }

    public String getLjxs() {
        return ljxs;
    }

    public void setLjxs(String ljxs) {
        this.ljxs = ljxs;
    }

    public String getWdcf() {
        return wdcf;
    }

    public void setWdcf(String wdcf) {
        this.wdcf = wdcf;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
