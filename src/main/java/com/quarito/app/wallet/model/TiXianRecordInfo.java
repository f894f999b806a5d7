/*
 * Holds one record with an integer order id, account, bank name, creation time and status strings,
 * and amount and fees as doubles. The seven-argument constructor sets every field unchanged, and
 * each field has a plain getter and setter.
 */
package com.quarito.app.wallet.model;

public class TiXianRecordInfo {
	private int m_orderid;
	private String m_account;
	private double m_amount;
	private String m_bankName;
	private String m_createTime;
	private double m_fees;
	private String m_statu;
	
	/**
	 * Amount and fees are both doubles, and account, bankName, createTime and statu are all
	 * strings, so swapped arguments of the same type still compile; callers must follow this
	 * parameter order.
	 */
	public TiXianRecordInfo(int orderid, String account, double amount, String bankName, 
			String createTime, double fees, String statu){
		m_orderid = orderid;
		m_account = account;
		m_amount = amount;
		m_bankName = bankName;
		m_createTime = createTime;
		m_fees = fees;
		m_statu = statu;
	}

	public int getM_orderid() {
		return m_orderid;
	}

	public void setM_orderid(int m_orderid) {
		this.m_orderid = m_orderid;
	}

	public String getM_account() {
		return m_account;
	}

	public void setM_account(String m_account) {
		this.m_account = m_account;
	}

	public double getM_amount() {
		return m_amount;
	}

	public void setM_amount(double m_amount) {
		this.m_amount = m_amount;
	}

	public String getM_bankName() {
		return m_bankName;
	}

	public void setM_bankName(String m_bankName) {
		this.m_bankName = m_bankName;
	}

	public String getM_createTime() {
		return m_createTime;
	}

	public void setM_createTime(String m_createTime) {
		this.m_createTime = m_createTime;
	}

	public double getM_fees() {
		return m_fees;
	}

	public void setM_fees(double m_fees) {
		this.m_fees = m_fees;
	}

	public String getM_statu() {
		return m_statu;
	}

	public void setM_statu(String m_statu) {
		this.m_statu = m_statu;
	}
}
