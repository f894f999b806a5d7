package com.quarito.app.newadd.model;

import java.io.Serializable;

/**
 * One question type the user can pick (id and shown text); passed in intents.
 */
public class QuestionTypeModel implements Serializable {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
