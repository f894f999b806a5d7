// Part of the back end's stand-in server (see StandInServer): the plain web pages that the app's links
// open: the download of the version on sale (V getInviteInfo's androidDownloadUrl, Q NetUtil.UPDATEADDRESS
// on the web host), the invite link's sign-up page (VAccountRoutes "register" opened as a page) and the
// authenticator app's page (V preperGoogle's googleAppUrl).
package standin.server;

import java.util.List;
import java.util.Map;

public final class PagesRoutes implements Routes {
    @Override
    public void register(Registry r) {
        Handler download = PagesRoutes::download;
        r.v(download, "android");
        r.q(download, "/dowload/mobile.html");

        r.v(c -> page("Google 身份验证器", "<p>在手机的应用商店搜索并安装“Google Authenticator”（谷歌身份验证器），"
                + "打开后扫描绑定页的二维码或输入其中的密钥，再把它显示的六位验证码填入绑定页。</p>"), "google-authenticator");
    }

    /** The version the back office put on sale, with the link of its APK. */
    private static Reply download(Call c) {
        List<Map<String, Object>> all = c.state().table(SigninRoutes.VERSIONS).all();
        if (all.isEmpty()) return page("下载应用", "<p>暂无可下载的版本</p>");
        Map<String, Object> v = all.get(all.size() - 1);
        String base = c.front == Front.Q ? c.server().qUrl() : c.server().vUrl();
        return page("下载应用", "<p>最新版本：" + escape(v.get("version")) + "</p><p>" + escape(v.get("remark"))
                + "</p><p><a href=\"" + base + "/files/" + v.get("file") + "\">下载 Android 版</a></p>");
    }

    /** The invite link's page: the inviter's code to give at sign-up, and the app to sign up in. */
    static Reply signUp(Call c) {
        User inviter = c.state().findUser(c.param("inviteCode"));
        if (inviter == null) return page("注册", "<p>邀请码无效</p>");
        return page("注册", "<p>" + escape(inviter.nickname) + " 邀请您注册</p><p>邀请码：" + inviter.showId
                + "</p><p>在应用中注册时填写此邀请码。<a href=\"" + c.server().vUrl() + "/download/android\">下载应用</a></p>");
    }

    static Reply page(String title, String body) {
        return Reply.raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>");
    }

    private static String escape(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
