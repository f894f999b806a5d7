/*
 * Process-wide holder for the asset list and the cash total and frozen cash, reached through
 * getInstance, which creates the single instance on its first call. addProperty appends an entry
 * and logs the new list size. resetPropertyData zeroes both cash values and empties the list.
 */
package com.quarito.app.wallet.model;

import com.quarito.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PropertyModel {
	private static PropertyModel m_instance = null;

	private double m_totalRmb;

	private double m_frozenRmb;


	private List<PropertyInfo> m_propertyDataset;
	
	private PropertyModel(){
		m_totalRmb = 0;
		m_frozenRmb = 0;
		m_propertyDataset = new ArrayList<PropertyInfo>();
	}

	public static PropertyModel getInstance(){
		if(m_instance == null)
			m_instance = new PropertyModel();
		
		return m_instance;
	}

	public void addProperty(PropertyInfo property){
		m_propertyDataset.add(property);
		LogUtil.d("property size : ", m_propertyDataset.size() + "");
	}

	public void resetPropertyData(){
		m_totalRmb = 0;
		m_frozenRmb = 0;
		
		// Clears the current list in place rather than replacing it, so a reference obtained
		// earlier from getM_propertyDataset also becomes empty, and so does a list installed
		// through setM_propertyDataset.
		m_propertyDataset.clear();
	}
	
	public double getM_totalRmb() {
		return m_totalRmb;
	}

	public void setM_totalRmb(double m_totalRmb) {
		this.m_totalRmb = m_totalRmb;
	}

	public double getM_frozenRmb() {
		return m_frozenRmb;
	}

	public void setM_frozenRmb(double m_frozenRmb) {
		this.m_frozenRmb = m_frozenRmb;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes show up in the model.
	 */
	public List<PropertyInfo> getM_propertyDataset() {
		return m_propertyDataset;
	}

	public void setM_propertyDataset(List<PropertyInfo> m_propertyDateset) {
		this.m_propertyDataset = m_propertyDateset;
	}

}
