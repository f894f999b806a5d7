/*
 * Carries one coin transaction record with creation time, status, amount, fees and address as
 * strings plus an integer id. The constructor sets all six fields, and each field has a plain
 * getter and setter.
 */
package com.quarito.app.wallet.entry;

public class VtrCoinTXRecordInfo{
	public String getM_amount() {
		return m_amount;
	}
	public void setM_amount(String m_amount) {
		this.m_amount = m_amount;
	}
	public String getM_fees() {
		return m_fees;
	}
	public void setM_fees(String m_fees) {
		this.m_fees = m_fees;
	}
	private String m_createTime;
	private String m_statue;
	private String m_amount;
	private String m_fees;
	private String m_addr;
	private int fid;
	
	/**
	 * Arguments map to the fields in order; the last one, id, is stored in fid, the only field
	 * without the m_ prefix.
	 */
	public VtrCoinTXRecordInfo(String createTime, String statue, String amount, String fees, String addr,int id) {
		m_createTime = createTime;
		m_statue = statue;
		m_amount = amount;
		m_fees = fees;
		m_addr = addr;
		fid=id;
	}
	
	public int getFid() {
		return fid;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public String getM_createTime() {
		return m_createTime;
	}
	public void setM_createTime(String m_createTime) {
		this.m_createTime = m_createTime;
	}
	public String getM_statue() {
		return m_statue;
	}
	public void setM_statue(String m_statue) {
		this.m_statue = m_statue;
	}
	public String getM_addr() {
		return m_addr;
	}
	public void setM_addr(String m_addr) {
		this.m_addr = m_addr;
	}
	
}
