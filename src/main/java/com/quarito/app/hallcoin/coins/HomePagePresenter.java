/*
 * Presenter contract: start a coin list request and expose the stored coins.
 */
package com.quarito.app.hallcoin.coins;

import java.util.List;

public interface HomePagePresenter {
    void requestCoinsDataV();
    List getHallCoins();
}
