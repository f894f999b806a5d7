/*
 * Holds one coin's market snapshot: identifiers, last, high and low prices, volume, change value,
 * a share flag, a selected flag, a URL and two int lengths, and can be serialized. Four
 * constructors fill different subsets of the fields, and any field not passed keeps its
 * initializer value. The volume argument of every parameterized constructor goes through
 * NUtil.getPot4f before it is stored.
 */
package com.quarito.app.hallcoin.entry;

import com.quarito.app.util.NUtil;

import java.io.Serializable;

public class HallCoinInfo implements Serializable{

	/**
	 * Part of the serialized form; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int id=0;
	private String name="";//电子钱包名
	private String shortname="";//电子货币名
	/**
	 * The price fields are boxed Double, so a setter or constructor can store null, and a caller
	 * unboxing the getter's result to double would then get a NullPointerException.
	 */
	private Double last=0.0;//最后成交价
	private Double high=0.0;//24h内最高价
	private Double low =0.0;//24h内最低价
	private Double vol =0.0;//24h内交易量
	private Double result=0.0;//涨跌值
	private int isShare=0;
	private boolean m_isSelected=false;//是否选择了
	private String m_url="";
	/**
	 * Unlike the fields above, moneylen and coinlen have no initializer and stay 0 unless the
	 * twelve-argument constructor or their setters assign them.
	 */
	private int moneylen;
	private int coinlen;
	

	
	
	public int getMoneylen() {
		return moneylen;
	}
	public void setMoneylen(int moneylen) {
		this.moneylen = moneylen;
	}
	public int getCoinlen() {
		return coinlen;
	}
	public void setCoinlen(int coinlen) {
		this.coinlen = coinlen;
	}
	public int getIsShare() {
		return isShare;
	}
	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}
	public String getM_url() {
		return m_url;
	}
	public void setM_url(String m_url) {
		this.m_url = m_url;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShortname() {
		return shortname;
	}
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	
	public Double getLast() {
		return last;
	}
	public void setLast(Double last) {
		this.last = last;
	}
	public Double getHigh() {
		return high;
	}
	public void setHigh(Double high) {
		this.high = high;
	}
	public Double getLow() {
		return low;
	}
	public void setLow(Double low) {
		this.low = low;
	}
	public Double getVol() {
		return vol;
	}
	/**
	 * Stores vol as given, without the NUtil.getPot4f step that the constructors apply to volume.
	 */
	public void setVol(Double vol) {
		this.vol = vol;
	}
	public Double getResult() {
		return result;
	}
	public void setResult(Double result) {
		this.result = result;
	}
	public boolean isM_isSelected() {
		return m_isSelected;
	}
	public void setM_isSelected(boolean m_isSelected) {
		this.m_isSelected = m_isSelected;
	}
	/**
	 * Leaves isShare at 0, m_isSelected false, m_url empty and both lengths at 0.
	 */
	public HallCoinInfo(int id, String name, String shortname,
			Double last, Double high, Double low, Double volume,
			Double result)

	{
		super();
		this.id = id;
		this.name = name;
		this.shortname = shortname;
		this.last = last;
		this.high = high;
		this.low = low;
		this.vol =NUtil.getPot4f(volume);
		this.result = result;

	}

	/**
	 * Reassigns the same defaults the field initializers already set; moneylen and coinlen are not
	 * touched and stay 0.
	 */
	public HallCoinInfo() {
		super();
		this.id = 0;
		this.name = "";
		this.shortname = "";
		this.last = 0.0;
		this.high = 0.0;
		this.low = 0.0;
		this.vol =0.0;
		this.result = 0.0;
		this.isShare=0;
		this.m_isSelected=false;
		this.m_url="";
	}
	
	public HallCoinInfo(int id, String name, String shortname,
			Double last, Double high, Double low, Double volume,
			Double result,String m_url) {
		super();
		this.id = id;
		this.name = name;
		this.shortname = shortname;
		this.last = last;
		this.high = high;
		this.low = low;
		this.vol =NUtil.getPot4f(volume);
		this.result = result;
		this.m_url=m_url;
	}
	/**
	 * The two leading int parameters are moneylen then coinlen, followed by id; swapping any of
	 * them still compiles, so callers must keep this order.
	 */
	public HallCoinInfo(int moneylen,int coinlen,int id, String name, String shortname,
			Double last, Double high, Double low, Double volume,
			Double result,int isShare,String m_url) {
		super();
		this.id = id;
		this.name = name;
		this.shortname = shortname;
		this.last = last;
		this.high = high;
		this.low = low;
		this.vol =NUtil.getPot4f(volume);
		this.result = result;
		this.isShare=isShare;
		this.m_url=m_url;
		this.moneylen=moneylen;
		this.coinlen=coinlen;
	}
}
