/*
 * Holds one market entry: an int type, a sort id, a price and an amount, each stored as given to
 * the constructor and changeable through setters.
 */
package com.quarito.app.hallcoin.entry;

public class MarketInfoItem
{
	private int m_type;
	private int m_sortID;
	private double m_price;   //price
	private double m_mount; //amount
	
	/**
	 * There is no no-argument constructor, so every instance needs all four values up front.
	 */
	public MarketInfoItem(int type,int sortID,double price,double mount)
	{
		m_type = type;
		m_sortID = sortID;
		m_price = price;
		m_mount = mount;
	}
	public int getM_type() {
		return m_type;
	}
	public void setM_type(int m_type) {
		this.m_type = m_type;
	}
	public int getM_sortID() {
		return m_sortID;
	}
	public void setM_sortID(int m_sortID) {
		this.m_sortID = m_sortID;
	}
	public double getM_price() {
		return m_price;
	}
	public void setM_price(double m_price) {
		this.m_price = m_price;
	}
	public double getM_mount() {
		return m_mount;
	}
	public void setM_mount(double m_mount) {
		this.m_mount = m_mount;
	} 
}
