// Part of the back end's stand-in server (see StandInServer): one account. Passwords are kept as
// the lower-case MD5 hex both front ends send (Q MD5Util.encrypt, V MD5Util.stringToMD5).
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class User {
    public final long id;
    /** The number shown as UID (fshowid). */
    public final long showId;
    public String loginName;
    public String nickname = "";
    public String areaCode = "86";
    public String phone = "";
    public String email = "";
    public String loginPassword = "";
    /** "" while no trade password is set. */
    public String tradePassword = "";
    public boolean phoneBound;
    public boolean emailBound;
    /** The Google authenticator key once one is prepared (preperGoogle); bound only after bindGoogle. */
    public String googleKey = "";
    public boolean googleBound;
    /** Real-name (KYC), as the V screens read it: 0 none, 1 passed, 2 under review, 3 rejected. */
    public int kycStatus;
    public String realName = "";
    public String idNumber = "";
    /** The identity document type: "0" ID card, "1" passport, ... as the app sends it. */
    public String idType = "0";
    /** Advanced (photo) certification: 0 none, 1 submitted, 2 passed, 3 rejected. */
    public int advancedCertification;
    public int level;
    public long score;
    public long inviterId;
    public final long registeredAt = System.currentTimeMillis();
    public long lastLoginAt;
    /** Login history: time, ip, front end. */
    public final List<Map<String, Object>> logins = new ArrayList<>();
    /** Other areas keep what else they need about a user here (e.g. "area", "hideAssets"). */
    public final Map<String, Object> extra = new LinkedHashMap<>();

    User(long id, String loginName) {
        this.id = id;
        this.showId = 100000 + id;
        this.loginName = loginName;
        this.nickname = loginName;
    }

    public boolean loginPasswordMatches(String md5) {
        return md5 != null && !loginPassword.isEmpty() && loginPassword.equalsIgnoreCase(md5.trim());
    }

    /** False while no trade password is set. */
    public boolean tradePasswordMatches(String md5) {
        return md5 != null && !tradePassword.isEmpty() && tradePassword.equalsIgnoreCase(md5.trim());
    }

    public boolean hasRealName() {
        return kycStatus == 1;
    }

    /** The name an OTC counterparty sees: the real name, else the phone. */
    public String otcName() {
        return realName.isEmpty() ? phone : realName;
    }

    // otcassets: made a merchant by the back office (StandInServer.makeMerchant)
    public boolean merchant;
}
