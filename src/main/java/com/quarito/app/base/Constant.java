/*
 * Holds two string keys and four distinct integer status codes, -1 through 2, as shared constants.
 */
package com.quarito.app.base;

public class Constant {

    public static final String SP_USERDATA = "abs_user_data";
    public static final String SP_LAY_STATUS = "abs_lay_status";


    public static final int STATUS_SUCESS = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_WAIT_AUD = 0;
    public static final int STATUS_NO_SUMBIT = -1;
}
