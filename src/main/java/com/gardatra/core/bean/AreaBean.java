/*
 * Holds a list of entries, each carrying four string fields (ename, cname, areanum, name) with
 * plain getters and setters.
 */
package com.gardatra.core.bean;

import java.util.List;

public class AreaBean {

    /**
     * Public, and also reachable through getData/setData; it stays null until set.
     */
    public List<asda> data;

    public List<asda> getData() {
        return data;
    }

    public void setData(List<asda> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing AreaBean; the no-argument
     * constructor leaves all four fields null.
     */
    public class asda {
        private String ename;

        private String cname;

        private String areanum;

        private String name;

        public asda(){

        }

        public String getEname() {
            return ename;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getAreanum() {
            return areanum;
        }

        public void setAreanum(String areanum) {
            this.areanum = areanum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
