/*
 * A points record kept entirely as Strings, so score must be parsed before summing, and each field
 * reads null until it is set.
 */
package com.quarito.app.newadd.model;

/**
 * One score (points) record: points won, time and reason.
 */
public class ScoreRecord {

    private String score;
    /**
     * time is stored as given and never parsed here.
     */
    private String time;
    private String type;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
