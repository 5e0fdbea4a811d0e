/*
 * Holds a server reply decoded by Gson, which fills each field from the JSON key with exactly the
 * same name, so renaming a field stops that key from being read. ActivityCheckListAdapter reads
 * only result and message, and compares result against the strings "1", "2" and "3", not numbers.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

public class RegisterCheckBean implements Serializable {

    private String result;
    private String message;
    private String yhjf;
    /**
     * Each element of the JSON array under this key is decoded into a Lists entry; the value stays
     * null when the key is absent.
     */
    private List<Lists> ulist;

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

    public String getYhjf() {
        return yhjf;
    }

    public void setYhjf(String yhjf) {
        this.yhjf = yhjf;
    }

    public List<Lists> getUlist() {
        return ulist;
    }

    public void setUlist(List<Lists> ulist) {
        this.ulist = ulist;
    }

    /**
     * Lists defines no toString, so ulist entries print as default object identities.
     */
    @Override
    public String toString() {
        return "RegisterCheckBean{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", yhjf='" + yhjf + '\'' +
                ", ulist=" + ulist +
                '}';
    }

    /**
     * Field names keep underscores so that they match the JSON keys Gson maps them from.
     */
    public class Lists {
        private String user_createtime;
        private String unit_name;
        private String base_name;

        public String getBase_name() {
            return base_name;
        }

        public void setBase_name(String base_name) {
            this.base_name = base_name;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getUser_createtime() {
            return user_createtime;
        }

        public void setUser_createtime(String user_createtime) {
            this.user_createtime = user_createtime;
        }
    }
}
