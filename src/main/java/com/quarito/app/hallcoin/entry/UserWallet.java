/*
 * Holds a user's balances: total and frozen RMB, total and frozen coin, total capital, two
 * leverage values and a total asset value, plus an in-use flag. Three constructors fill growing
 * subsets of these, and fields they skip stay 0.0 or false. The two coin setters pass their value
 * through NUtil.getPot4f, while the constructors store it raw.
 */
package com.quarito.app.hallcoin.entry;

import com.quarito.app.util.NUtil;

public class UserWallet {
	/**
	 * No constructor sets m_isUse, so it is false until setM_isUse is called.
	 */
	private boolean m_isUse = false;
	private double m_totalRmb = 0.0; //人民币总额
	private double m_frozeRmb = 0.0;
	private double m_totalCoin = 0.0;
	private double m_frozeCoin = 0.0;
	private double m_totalCapital=0.0;
	private double cnylever;//杠杆 人民币
	private double coinlever;//杠杆 数字币
	private double total_asset;//总资产 折合人民币
	
	
	
	
	public double getTotal_asset() {
		return total_asset;
	}

	public void setTotal_asset(double total_asset) {
		this.total_asset = total_asset;
	}

	public double getCnylever() {
		return cnylever;
	}

	public void setCnylever(double cnylever) {
		this.cnylever = cnylever;
	}

	public double getCoinlever() {
		return coinlever;
	}

	public void setCoinlever(double coinlever) {
		this.coinlever = coinlever;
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
	
	/**
	 * Leaves cnylever, coinlever and total_asset at 0.0.
	 */
	public UserWallet(double m_totalRmb, double m_frozeRmb,
			double totalCoin, double frozeCoin, double totalCapital) {
		super();
		this.m_totalRmb = m_totalRmb;
		this.m_frozeRmb = m_frozeRmb;
		m_totalCoin = totalCoin;
		m_frozeCoin = frozeCoin;
		m_totalCapital = totalCapital;
	}
	
	

	/**
	 * Stores totalCoin and frozeCoin as given, not through NUtil.getPot4f as setM_totalCoin and
	 * setM_frozeCoin do.
	 */
	public UserWallet(double m_totalRmb, double m_frozeRmb, double totalCoin,
			double frozeCoin, double totalCapital, double cnylever,
			double coinlever, double total_asset) {
		super();
		this.m_totalRmb = m_totalRmb;
		this.m_frozeRmb = m_frozeRmb;
		m_totalCoin = totalCoin;
		m_frozeCoin = frozeCoin;
		m_totalCapital = totalCapital;
		this.cnylever = cnylever;
		this.coinlever = coinlever;
		this.total_asset = total_asset;
	}

	/**
	 * 数字币 总资产
	 */
	public double getM_totalCoin() {
		return m_totalCoin;
	}
	
	/**
	 * Only the two coin setters apply NUtil.getPot4f; the RMB, capital, leverage and asset setters
	 * store raw values.
	 */
	public void setM_totalCoin(double totalCoin) {
		m_totalCoin = NUtil.getPot4f(totalCoin);
	}
	
	public double getM_frozeCoin() {
		return m_frozeCoin;
	}
	
	public void setM_frozeCoin(double frozeCoin) {
		m_frozeCoin = NUtil.getPot4f(frozeCoin);
	}
	
	public double getM_totalCapital() {
		return m_totalCapital;
	}
	
	public void setM_totalCapital(double m_totalCapital) {
		this.m_totalCapital = m_totalCapital;
	} 
	
	/**
	 * total_asset is not reassigned here but already holds the double default 0.0, so the result
	 * equals the five-argument constructor called with all zeros.
	 */
	public UserWallet() {
		super();
		this.m_totalRmb = 0.0;
		this.m_frozeRmb = 0.0;
		m_totalCoin = 0.0;
		m_frozeCoin = 0.0;
		this.m_totalCapital =0.0;
		
		this.cnylever = 0.0;
		this.coinlever = 0.0;
		
	}
}
