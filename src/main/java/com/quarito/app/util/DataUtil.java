package com.quarito.app.util;

import com.google.gson.Gson;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.Constant;
import com.quarito.app.rlfr.UserInfoModel;

import java.util.Map;

/**
 * Reading values out of parsed answers, and keeping the session.
 */
public class DataUtil {

    /**
     * The value under the key as text; "" when it is absent or null.
     */
    public static String getDataValue(Map<String, ?> map, String key) {
        return getDataValue(map, key, "");
    }

    /**
     * The value under the key as text; the default when the map, or the value, is absent or null.
     */
    public static String getDataValue(Map<String, ?> map, String key, String defaultValue) {
        if (map == null || map.get(key) == null) {
            return defaultValue;
        }
        return String.valueOf(map.get(key));
    }

    /**
     * Stores the current session (UserInfoModel) the way the login screen does, to be restored at
     * the next start.
     */
    public static void saveUserInfo() {
        BaseApplication.spManager.saveUserData(Constant.SP_USERDATA,
                new Gson().toJson(UserInfoModel.getInstance()));
    }
}
