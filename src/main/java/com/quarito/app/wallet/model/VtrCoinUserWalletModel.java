/*
 * Eagerly created singleton that keeps one UserWallet, starting from the zeroed wallet built by
 * UserWallet's no-argument constructor. setUserWallet replaces the whole object, so references
 * taken from an earlier getUserWallet keep the old wallet.
 */
package com.quarito.app.wallet.model;

import com.quarito.app.wallet.entry.UserWallet;

public class VtrCoinUserWalletModel {
    private static VtrCoinUserWalletModel ourInstance = new VtrCoinUserWalletModel();

    public static VtrCoinUserWalletModel getInstance() {
        return ourInstance;
    }

    private VtrCoinUserWalletModel() {
    }

    private UserWallet userWallet = new UserWallet();

    public UserWallet getUserWallet() {
        return userWallet;
    }

    public void setUserWallet(UserWallet userWallet) {
        this.userWallet = userWallet;
    }


}
