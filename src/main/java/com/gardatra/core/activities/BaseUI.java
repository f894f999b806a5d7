/*
 * Declares the hooks a screen implements: view and data setup, showing and hiding a loading
 * dialog, short messages and finishing.
 */
package com.gardatra.core.activities;

public interface BaseUI {
    void initView();

    void initData();

    void Loading();

    void hideDialog();

    void Toast(String content);

    void finishs();
}
