/*
 * Holds one entrust order: coin id, order id, type, price, filled, ordered and remaining counts,
 * time, status, average price and fee. The single constructor fills every field, passing only the
 * ordered and remaining counts through NUtil.getPot4f, while the setters store their values as
 * given.
 */
package com.quarito.app.hallcoin.entry;

import com.quarito.app.util.NUtil;

public class TradeOrderInfo{

	/**
	 * 币种id
	 */
	private int coinid; 
	/**
	 * 委托编号
	 */
	private int m_id; 
	/**
	 * 委托类型
	 */
	private int m_fentrustType;
	/**
	 * 委托价格
	 */
	private double m_prize;
	/**
	 * 成交数量
	 */
	private double m_successAmount;
	/**
	 * 委托数量
	 */
	private double m_count;
	/**
	 * 剩余数量
	 */
	private double m_scount;
	/**
	 * 委托时间
	 */
	private String m_time; 
	/**
	 * 委托状态
	 */
	private String m_status; 
	
	/**
	 * 平均价格
	 */
	private double  averageprice; 
	
	/**
	 * Set only by the constructor or setFee; nothing here derives it from the price or the counts.
	 */
	private double fee; 
	
	
	
	
	/**
	 * Parameter order differs from field order: m_status comes fourth, before the price, and
	 * several double parameters follow one another, so a swapped argument compiles without error.
	 * There is no no-argument constructor.
	 */
	public TradeOrderInfo(int coinid,int m_id, int m_fentrustType,
			String m_status, double m_prize, double m_successAmount,
			double m_count, double m_scount, String m_time,double averageprice, double fee) {
		super();
		this.coinid = coinid;
		this.m_id = m_id;
		this.m_fentrustType = m_fentrustType;
		this.m_prize = m_prize;
		this.m_successAmount = m_successAmount;
		this.m_count = NUtil.getPot4f(m_count);
		this.m_scount = NUtil.getPot4f(m_scount);
		this.m_time = m_time;
		this.m_status = m_status;
		this.averageprice = averageprice;
		this.fee = fee;
	}
	public String getM_status() {
		return m_status;
	} 
	public void setM_status(String m_status) {
		this.m_status = m_status;
	}
	public int getM_id() {
		return m_id;
	}
	public void setM_id(int m_id) {
		this.m_id = m_id;
	}
	public int getM_fentrustType() {
		return m_fentrustType;
	}
	public void setM_fentrustType(int m_fentrustType) {
		this.m_fentrustType = m_fentrustType;
	}
	public double getM_prize() {
		return m_prize;
	}
	public void setM_prize(double m_prize) {
		this.m_prize = m_prize;
	}
	public double getM_successAmount() {
		return m_successAmount;
	}
	public void setM_successAmount(double m_successAmount) {
		this.m_successAmount = m_successAmount;
	}
	public double getM_count() {
		return m_count;
	}
	public void setM_count(double m_count) {
		// Unlike the constructor, setM_count and setM_scount skip NUtil.getPot4f, so a value
		// stored here is not passed through that step.
		this.m_count = m_count;
	}
	public double getM_scount() {
		return m_scount;
	}
	public void setM_scount(double m_scount) {
		this.m_scount = m_scount;
	}
	public String getM_time() {
		return m_time;
	}
	public void setM_time(String m_time) {
		this.m_time = m_time;
	}
	public double getAverageprice() {
		return averageprice;
	}
	public void setAverageprice(double averageprice) {
		this.averageprice = averageprice;
	}
	public double getFee() {
		return fee;
	}
	public void setFee(double fee) {
		this.fee = fee;
	}
	public int getCoinid() {
		return coinid;
	}
	public void setCoinid(int coinid) {
		this.coinid = coinid;
	} 
	
	
}
