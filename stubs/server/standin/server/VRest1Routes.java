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
            String bad = SecurityRoutes.realName(c, 4, 4, 4);
            return bad != null ? Reply.fail(bad) : Reply.ok("Submitted, please wait for the review", "");
        }, "identityByPassport");
    }
}
