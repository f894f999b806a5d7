/*
 * Holds a coin's market snapshot for trading, with the same fields as HallCoinInfo except the two
 * length fields, and can be serialized. Unlike HallCoinInfo, every value including volume is
 * stored exactly as passed, with no NUtil step.
 */
package com.quarito.app.hallcoin.entry;

import java.io.Serializable;

public class TradeCoinInfo implements Serializable{

	/**
	 * Part of the serialized form; changing it breaks deserialization of instances written before
	 * the change.
	 */
	private static final long serialVersionUID = 1L;
	private int id=0;
	private String name="";//电子钱包名
	private String shortname="";//电子货币名
	private Double last=0.0;//最后成交价
	private Double high=0.0;//24h内最高价
	private Double low =0.0;//24h内最低价
	private Double vol =0.0;//24h内交易量
	private Double result=0.0;//涨跌值
	/**
	 * isShare is an int, not a boolean; neither constructor sets it to anything but 0, so only
	 * setIsShare changes it.
	 */
	private int isShare=0;
	private boolean m_isSelected=false;//是否选择了
	private String m_url="";
	

	
	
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
	 * Takes vol as given and explicitly resets isShare, m_isSelected and m_url to the same values
	 * their initializers hold.
	 */
	public TradeCoinInfo(int id, String name, String shortname,
			Double last, Double high, Double low, Double vol,
			Double result)

	{
		super();		
		this.id = id;
		this.name = name;
		this.shortname = shortname;
		this.last = last;
		this.high = high;
		this.low = low;
		this.vol = vol;
		this.result = result;
		this.isShare=0;
		this.m_isSelected=false;
		this.m_url="";

	}

	/**
	 * Gives an all-default instance: zero numbers, empty strings and not selected, matching the
	 * field initializers.
	 */
	public TradeCoinInfo() {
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
}
