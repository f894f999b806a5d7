/*
 * Keeps one static list of CoinBase entries shared across the process and looks entries up in it:
 * id to coinsimbol, id to short name, and short name to id. The list comes from setInstance or is
 * created empty by getInstance, while the three lookups only read it and return "" or 0 when it is
 * null or holds no match.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CoinBaseMessageModel implements Serializable {
    private static List<CoinBase> instance;

    public static List<CoinBase> getInstance() {
        if (instance == null) {
            instance = new ArrayList<>();
        }
        return instance;
    }

    public static void setInstance(List<CoinBase> instance) {
        CoinBaseMessageModel.instance = instance;
    }

    /**
     * Scans the whole list without stopping, so with duplicate ids the last match wins: entries
     * (1, "A") then (1, "B") give "B" for id 1.
     */
    public static String getSymbol(int id) {

        String simbol = "";

        if (instance != null) {


            for (int i = 0; i < instance.size(); i++) {
                if (instance.get(i).getCoinid() == id) {
                    simbol = instance.get(i).getCoinsimbol();
                }

            }
        }
        return simbol;
    }

    /**
     * Objects.equals lets a null symbol match an entry whose short name is null; a miss returns 0,
     * which looks the same as a coin whose id is 0.
     */
    public static int getCoinId(String symbol) {
        int coinid = 0;

        if (instance != null) {


            for (int i = 0; i < instance.size(); i++) {
                if (Objects.equals(instance.get(i).getCoinshortname(), symbol)) {
                    coinid = instance.get(i).getCoinid();
                }

            }
        }
        return coinid;
    }

    public static String getCoinShortName(int id) {

        String simbol = "";

        if (instance != null) {


            for (int i = 0; i < instance.size(); i++) {
                if (instance.get(i).getCoinid() == id) {
                    simbol = instance.get(i).getCoinshortname();
                }

            }
        }
        return simbol;
    }
}
