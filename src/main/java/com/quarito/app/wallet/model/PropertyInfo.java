/*
 * Describes one asset entry: id, name and short name, total and frozen amounts, two price values,
 * a url, a borrow amount, a logo and withdraw/recharge flags. The twelve-argument constructor is
 * the only way to build one, and PropertyModel collects these entries in its list.
 */
package com.quarito.app.wallet.model;

import com.quarito.app.util.NUtil;

public class PropertyInfo{
	private int m_id;
	private String m_name;
	private String m_shortname;
	private double m_total;
	private double m_frozen;
	private double m_dealprize;
	private double m_allprize;
	private String m_url;
	private double borrow;
	private String flogo;
	private boolean iswithdraw;
	private boolean isrecharge;
	
	
	/**
	 * Order matters because neighbours share types: total, frozen, deal_prize, all_prize and
	 * borrow are all doubles, so swapping two still compiles. Only total and frozen pass through
	 * NUtil.getPot4f here; the other values are stored as given.
	 */
	public PropertyInfo(int id, String name, String short_name, double total, double frozen, double deal_prize,
                        double all_prize, String url, double borrow, String flogo, boolean iswithdraw, boolean isrecharge){
		m_id = id;
		m_name = name;
		m_shortname = short_name;
		m_total = NUtil.getPot4f(total);
		m_frozen = NUtil.getPot4f(frozen);
		m_dealprize = deal_prize;
		m_allprize = all_prize;
		m_url = url;
		this.borrow = borrow;
		this.flogo = flogo;
		this.iswithdraw = iswithdraw;
		this.isrecharge = isrecharge;
	}



	/**
	 * Boolean accessors here are named iswithdraw and isrecharge rather than the usual
	 * get/is-plus-capital form, so callers must use these exact names.
	 */
	public boolean iswithdraw() {
		return iswithdraw;
	}
	public void setIswithdraw(boolean iswithdraw) {
		this.iswithdraw = iswithdraw;
	}
	public boolean isrecharge() {
		return isrecharge;
	}
	public void setIsrecharge(boolean isrecharge) {
		this.isrecharge = isrecharge;
	}
	public String getFlogo() {
		return flogo;
	}
	public void setFlogo(String flogo) {
		this.flogo = flogo;
	}
	public double getBorrow() {
		return borrow;
	}
	public void setBorrow(double borrow) {
		this.borrow = borrow;
	}
	public String getM_url() {
		return m_url;
	}
	public void setM_url(String m_url) {
		this.m_url = m_url;
	}
	public int getM_id() {
		return m_id;
	}
	public void setM_id(int m_id) {
		this.m_id = m_id;
	}
	public String getM_name() {
		return m_name;
	}
	public void setM_name(String m_name) {
		this.m_name = m_name;
	}
	public String getM_shortname() {
		return m_shortname;
	}
	public void setM_shortname(String m_shortname) {
		this.m_shortname = m_shortname;
	}
	public double getM_total() {
		return m_total;
	}
	/**
	 * Stores the argument as given, without the NUtil.getPot4f call the constructor applies to
	 * this field; setM_frozen behaves the same way.
	 */
	public void setM_total(double m_total) {
		this.m_total = m_total;
	}
	public double getM_frozen() {
		return m_frozen;
	}
	public void setM_frozen(double m_frozen) {
		this.m_frozen = m_frozen;
	}
	public double getM_dealprize() {
		return m_dealprize;
	}
	public void setM_dealprize(double m_dealprize) {
		this.m_dealprize = m_dealprize;
	}
	public double getM_allprize() {
		return m_allprize;
	}
	public void setM_allprize(double m_allprize) {
		this.m_allprize = m_allprize;
	}
	
	
}
