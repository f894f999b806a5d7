/*
 * Plain bean that pairs a title string with a count string; both are kept as text and exposed
 * through getters and setters with no validation.
 */
package com.quarito.app.hallcoin.homepage_model;

public class Coin_output_model {
    private String output_title;
    private String output_count;

    public String getOutput_title() {
        return output_title;
    }

    public void setOutput_title(String output_title) {
        this.output_title = output_title;
    }

    public String getOutput_count() {
        return output_count;
    }

    public void setOutput_count(String output_count) {
        this.output_count = output_count;
    }
}
