/*
 * Holds one coin's name and id with the count of addresses under it. Plain getters and setters;
 * serializable.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;

/**
 * 币种及其下面的地址数量
 */
public class Mine_CoinAddress_list_Model implements Serializable {

    /**
     * Fields start with a capital, so setters assign them by bare name. The parameter, such as
     * coin_name, differs in case and does not shadow Coin_name.
     */
    private String Coin_name;//币种名称
    private int Coin_id;//id
    private int Coin_address_count;//地址数量

    public String getCoin_name() {
        return Coin_name;
    }

    public void setCoin_name(String coin_name) {
        Coin_name = coin_name;
    }

    public int getCoin_id() {
        return Coin_id;
    }

    public void setCoin_id(int coin_id) {
        Coin_id = coin_id;
    }

    public int getCoin_address_count() {
        return Coin_address_count;
    }

    public void setCoin_address_count(int coin_address_count) {
        Coin_address_count = coin_address_count;
    }
}
