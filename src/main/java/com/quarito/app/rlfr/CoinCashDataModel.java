/*
 * Holds one shared pair of maximum and minimum withdrawal amounts, created on the first
 * getInstance call and kept in a static field. Both limits are unchecked ints that read zero until
 * set.
 */
package com.quarito.app.rlfr;

public class CoinCashDataModel {
    private static CoinCashDataModel m_instance = null;
    public static CoinCashDataModel getInstance() {
        if (m_instance == null) {
            m_instance = new CoinCashDataModel();
        }
        return m_instance;
    }

    /**
     * Unlike getInstance, this returns null if no instance has been created or set yet.
     */
    public static CoinCashDataModel getM_instance() {
        return m_instance;
    }

    public static void setM_instance(CoinCashDataModel m_instance) {
        CoinCashDataModel.m_instance = m_instance;
    }

    /**
     * 最大提现金额
     */
    private int maxWithdraw;
    /**
     * 最小提现金额
     */
    private int minWithdraw;

    public int getMaxWithdraw() {
        return maxWithdraw;
    }

    public void setMaxWithdraw(int maxWithdraw) {
        this.maxWithdraw = maxWithdraw;
    }

    public int getMinWithdraw() {
        return minWithdraw;
    }

    public void setMinWithdraw(int minWithdraw) {
        this.minWithdraw = minWithdraw;
    }


}
