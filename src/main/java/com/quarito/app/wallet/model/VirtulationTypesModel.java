/*
 * Holds one virtual coin type for a picker list: an id, a full and a short name, a url, and a
 * selection flag. Only the flag carries screen state; the other fields are plain values set and
 * read through the getters and setters.
 */
package com.quarito.app.wallet.model;

/**
 * One virtual coin type, with whether it is the selected one in the picker.
 */
public class VirtulationTypesModel {

    private int id;
    private String name;
    private String shortName;
    private String url;
    /**
     * Nothing here clears the flag on other items, so whoever drives the picker keeps at most one
     * set.
     */
    private boolean m_isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isM_isSelected() {
        return m_isSelected;
    }

    public void setM_isSelected(boolean m_isSelected) {
        this.m_isSelected = m_isSelected;
    }
}
