/*
 * Single shared holder for a page counter starting at 1 and an untyped list, reached through
 * getInstance, which builds the instance on its first call. reset clears the list in place and
 * puts the page back to 1, the same state the constructor leaves.
 */
package com.quarito.app.wallet.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Tran record list data model
 */
public class VtrCoinTXRecordsModel {

	private static VtrCoinTXRecordsModel m_instance = null;
	private int m_currentPage;

	private List m_listRecords;

	private VtrCoinTXRecordsModel() {
		m_listRecords = new ArrayList();
		m_currentPage = 1;
	}

	public static VtrCoinTXRecordsModel getInstance() {
		if (m_instance == null) {
			m_instance = new VtrCoinTXRecordsModel();
		}

		synchronized (m_instance) {
			return m_instance;
		}
	}

	/**
	 * Returns the model's own list, so additions by the caller stay in the model until reset or
	 * setM_listRecords.
	 */
	public List getM_listRecords() {
		return m_listRecords;
	}

	public void setM_listRecords(List m_listRecords) {
		this.m_listRecords = m_listRecords;
	}

	public void reset() {
		m_listRecords.clear();
		m_currentPage = 1;
	}

	public int getM_currentPage() {
		return m_currentPage;
	}

	public void setM_currentPage(int m_currentPage) {
		this.m_currentPage = m_currentPage;
	}

}
