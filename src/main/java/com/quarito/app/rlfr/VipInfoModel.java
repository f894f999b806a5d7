/*
 * Stores one shared set of VIP figures (a score, a level and a first-charge value) as plain ints
 * created lazily by getInstance. All three read zero until a setter runs.
 */
package com.quarito.app.rlfr;

public class VipInfoModel {
    private static VipInfoModel m_instance = null;
    public static VipInfoModel getInstance() {
        if (m_instance == null) {
            m_instance = new VipInfoModel();
        }
        return m_instance;
    }

    public static VipInfoModel getM_instance() {
        return m_instance;
    }

    /**
     * Passing null discards the stored values, and the next getInstance call starts again from
     * zeros.
     */
    public static void setM_instance(VipInfoModel m_instance) {
        VipInfoModel.m_instance = m_instance;
    }

    private int fscore;
    private int flevel;
    private int firstcharge;

    public int getFscore() {
        return fscore;
    }

    public void setFscore(int fscore) {
        this.fscore = fscore;
    }

    public int getFlevel() {
        return flevel;
    }

    public void setFlevel(int flevel) {
        this.flevel = flevel;
    }

    public int getFirstcharge() {
        return firstcharge;
    }

    public void setFirstcharge(int firstcharge) {
        this.firstcharge = firstcharge;
    }
}
