/*
 * Serializable record with an icoid, supportnum and getcoin as doubles, a username, an int
 * getscore, a time string, and a reward with its rewardtype text.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;

public class IcoRecordModel implements Serializable {
    private int icoid;
    private double supportnum;
    private String username;
    /**
     * Because these field names begin with get, their accessors are getGetcoin and getGetscore;
     * renaming the fields changes those method names and any bean property built from them.
     */
    private double getcoin;
    private int getscore;
    private String time;
    /**
     * reward is an int and rewardtype is separate text; nothing ties one to the other.
     */
    private int reward;
    private String rewardtype;

    public double getSupportnum() {
        return supportnum;
    }

    public void setSupportnum(double supportnum) {
        this.supportnum = supportnum;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public double getGetcoin() {
        return getcoin;
    }

    public void setGetcoin(double getcoin) {
        this.getcoin = getcoin;
    }

    public int getGetscore() {
        return getscore;
    }

    public void setGetscore(int getscore) {
        this.getscore = getscore;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getIcoid() {
        return icoid;
    }

    public void setIcoid(int icoid) {
        this.icoid = icoid;
    }

    public String getRewardtype() {
        return rewardtype;
    }

    public void setRewardtype(String rewardtype) {
        this.rewardtype = rewardtype;
    }
}
