/*
 * Holds one user's wallet balances as doubles (cash total, frozen cash, coin total, frozen coin
 * and a capital total) plus an in-use flag. Both constructors set the five balances but never the
 * flag. Only the two coin setters pass their argument through NUtil.getPot4f; every other setter,
 * and the five-argument constructor, stores values exactly as given.
 */
package com.quarito.app.wallet.entry;

import com.quarito.app.util.NUtil;

public class UserWallet {
	private double m_totalRmb;
	private double m_frozeRmb;
	private double m_totalCoin;
	private double m_frozeCoin;
	private double m_totalCapital;
	/**
	 * Starts false and is never set by either constructor; only setM_isUse changes it.
	 */
	private boolean m_isUse = false;
	
	public UserWallet(){
		m_totalRmb = 0;
		m_frozeRmb = 0;
		m_totalCoin = 0;
		m_frozeCoin = 0;
		m_totalCapital = 0;
	}
	
    public UserWallet(double m_totalRmb, double m_frozeRmb, double m_totalCoin, double m_frozeCoin, double m_totalCapital) {
        this.m_totalRmb = m_totalRmb;
        this.m_frozeRmb = m_frozeRmb;
        this.m_totalCoin = m_totalCoin;
        this.m_frozeCoin = m_frozeCoin;
        this.m_totalCapital = m_totalCapital;
    }

	public boolean isM_isUse() {
		return m_isUse;
	}

	public void setM_isUse(boolean m_isUse) {
		this.m_isUse = m_isUse;
	}


	public double getM_totalRmb() {
		return m_totalRmb;
	}


	public void setM_totalRmb(double m_totalRmb) {
		this.m_totalRmb = m_totalRmb;
	}


	public double getM_frozeRmb() {
		return m_frozeRmb;
	}


	public void setM_frozeRmb(double m_frozeRmb) {
		this.m_frozeRmb = m_frozeRmb;
	}


	public double getM_totalCoin() {
		return m_totalCoin;
	}


	public void setM_totalCoin(double totalCoin) {
		// Stores the result of NUtil.getPot4f rather than the raw argument, whereas the
		// five-argument constructor stores the same field unchanged.
		this.m_totalCoin = NUtil.getPot4f(totalCoin);
	}


	public double getM_frozeCoin() {
		return m_frozeCoin;
	}


	public void setM_frozeCoin(double frozeCoin) {
		this.m_frozeCoin = NUtil.getPot4f(frozeCoin);
	}


	public double getM_totalCapital() {
		return m_totalCapital;
	}


	public void setM_totalCapital(double m_totalCapital) {
		this.m_totalCapital = m_totalCapital;
	}
	
	
}
