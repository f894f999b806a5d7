/*
 * Single shared holder for a list of TiXianRecordInfo items and a current page number, starting
 * from an empty list and page 1. reset restores exactly that state by clearing the list in place
 * and setting the page back to 1.
 */
package com.quarito.app.wallet.model;

import java.util.ArrayList;
import java.util.List;

public class TiXianRecordsModel {
	private static TiXianRecordsModel m_instance = null;
	
	private int m_currentPage;

	private List m_records;
	
	private TiXianRecordsModel(){
		m_currentPage = 1;
		m_records = new ArrayList<TiXianRecordInfo>();
	}
	
	public static TiXianRecordsModel getInstance(){
		if(m_instance == null)
			m_instance = new TiXianRecordsModel();
		
		synchronized(m_instance){
			return m_instance;
		}
	}

	public void reset(){
		m_records.clear();
		m_currentPage = 1;
	}
	
	public int getM_currentPage() {
		return m_currentPage;
	}

	public void setM_currentPage(int m_currentPage) {
		this.m_currentPage = m_currentPage;
	}

	/**
	 * Returns the stored list itself, so records a caller adds to it are held by the model until
	 * reset or setM_records.
	 */
	public List<TiXianRecordInfo> getM_records() {
		return m_records;
	}

	public void setM_records(List m_records) {
		this.m_records = m_records;
	}
	
}
