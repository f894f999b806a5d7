package com.quarito.app.newadd.model;

/**
 * A trade pair id from the favourites list.
 */
public class Trade_Type {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
