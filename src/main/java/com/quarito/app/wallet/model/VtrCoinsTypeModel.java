/*
 * Single shared list of VirtulationTypesModel entries, reached through getInstance and emptied in
 * place by reset. getCoinInfo finds an entry by a linear scan over that list.
 */
package com.quarito.app.wallet.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VtrCoinsTypeModel {
	private static VtrCoinsTypeModel m_instance = null;
	
	private List m_typesList;
	private VtrCoinsTypeModel() {
		m_typesList = new ArrayList();
	}
	
	public static VtrCoinsTypeModel getInstance() {
		if(m_instance == null) {
			m_instance = new VtrCoinsTypeModel();
		}
		
		synchronized(m_instance) {
			return m_instance;
		}
	}
	
	public List<VirtulationTypesModel> getM_typesList() {
		return m_typesList;
	}

	public void setM_typesList(List m_typesList) {
		this.m_typesList = m_typesList;
	}
	
	public void reset() {
		m_typesList.clear();
	}
	
	/**
	 * 根据ID取币种的详细信息
	 * @param fId 币种ID
	 * @return 币种的记录
	 */
	public VirtulationTypesModel getCoinInfo(int fId) {
		// Stays null when the list is empty or no entry has the id, so callers must check the
		// result. With duplicate ids the break makes the first match in list order win: for ids 3,
		// 5, 5 and fId 5, the second entry is returned.
		VirtulationTypesModel vtTypeModel = null;
		Iterator iterator = m_typesList.iterator();
		while(iterator.hasNext()) {
			// The list is raw, so an element of another type placed through setM_typesList throws
			// ClassCastException here.
			VirtulationTypesModel vm = ((VirtulationTypesModel)iterator.next());
			if(vm.getId() == fId) {
				vtTypeModel = vm;
				break;
			}
		}
		
		return vtTypeModel;
	}
}
