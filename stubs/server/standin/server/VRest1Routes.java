// Part of the back end's stand-in server (see StandInServer): the V real-name submission
// (AiccHomeService.identityByPassport, sent by ManualActivity). The status it leaves is read back
// through getRealAuthStatus (PersonalActivity, CertificationActivity).
package standin.server;

public final class VRest1Routes implements Routes {
    @Override
    public void register(Registry r) {
        // ManualActivity: name, code (document number), dateOfBirth, fcountry, ftype ("0" ID card,
        // "1" passport, "2" pass), imageAdd (the four uploaded photos, comma-separated) -> under review
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            String name = c.param("name").trim(), number = c.param("code").trim().toUpperCase();
            String type = c.param("ftype");
            if (u.kycStatus == 1) return Reply.fail("The real name is already verified");
            if (u.kycStatus == 2) return Reply.fail("The verification is under review");
            if (name.isEmpty()) return Reply.fail("Please enter the name");
            if (number.isEmpty()) return Reply.fail("Please enter the document number");
            if (!type.matches("[012]")) return Reply.fail("Please choose the document type");
            if ("0".equals(type) && !number.matches("\\d{17}[\\dX]")) return Reply.fail("Please enter a valid ID card number");
            String[] photos = c.param("imageAdd").split(",", -1);
            if (photos.length != 4) return Reply.fail("Please upload the four photos");
            for (String p : photos) if (p.trim().isEmpty()) return Reply.fail("Please upload the four photos");
            for (User x : s.users()) {
                if (x != u && (x.kycStatus == 1 || x.kycStatus == 2) && number.equals(x.idNumber)) {
                    return Reply.fail("The document is bound to another account");
                }
            }
            u.realName = name;
            u.idNumber = number;
            u.idType = type;
            u.extra.put("dateOfBirth", c.param("dateOfBirth"));
            u.extra.put("country", c.param("fcountry"));
            u.extra.put("identityImages", c.param("imageAdd"));
            u.kycStatus = 2;
            return Reply.ok("Submitted, please wait for the review", "");
        }, "identityByPassport");
    }
}
