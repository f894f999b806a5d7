/*
 * Runs as a bound Android service that owns one Smack XMPP TCP connection and offers chat, roster,
 * subscription, registration and group-invite operations on it. getConnection builds the
 * connection once with a TLS context and SASL PLAIN, isConnected opens it on demand, and login
 * chains both on a worker thread before adding the chat listener, authenticating, loading the user
 * from the database and draining offline messages. Incoming chat and offline bodies are parsed as
 * JSON, their data field is stored through DbHelper, and live messages are republished on RxBus.
 * The service monitor makes the chat listener wait until a login in progress has set the user.
 * onStartCommand must run before login or any message storage, since it creates the DbHelper.
 */
package com.gardatra.core.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.azhon.appupdate.utils.LogUtil;
import com.gardatra.core.db.DbHelper;
import com.gardatra.core.db.bean.User;
import com.gardatra.core.xmpp.bean.UserBean;
import com.gardatra.core.xmpp.rxbus.RxBus;
import com.gardatra.core.xmpp.rxbus.event.FriendListenerEvent;
import com.gardatra.core.xmpp.rxbus.event.HandleEvent;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.sasl.provided.SASLPlainMechanism;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionService extends Service {

    /**
     * Host and service name read the same system property with the same fallback, so they are
     * equal unless set apart in code; addFriend also builds contact addresses from SERVER_IP.
     */
    public static final String SERVER_IP = System.getProperty("quarito.xmpp", "203.0.113.10");
    public static final String SERVER_NAME = System.getProperty("quarito.xmpp", "203.0.113.10");
    public static final int PORT = Integer.getInteger("quarito.xmpp.port", 5222);
    private final IBinder mBinder = new LocalBinder();
    private final String TAG = "12345";
    private XMPPTCPConnection connection;
    private SSLContext mSSLContext;
    private DbHelper dbHelper;
    private User user;
    /**
     * Holds the connection that already carries the chat listener, so initListener attaches it
     * once per connection object; a connection rebuilt after a failed login differs by identity
     * and gets its own listener.
     */
    private XMPPTCPConnection listenedConnection;

    public User GetUser() {
        if (this.user != null)
            return this.user;
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Created on every start command; methods that store messages or load the user depend on
        // it being set here first.
        dbHelper = new DbHelper(this);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the connection lazily and caches it. If the SSL setup fails, the RuntimeException
     * reaches the outer catch, which returns the still-null connection, so callers must handle
     * null.
     */
    public XMPPTCPConnection getConnection() {
        try {
            if (connection == null) {
                // 注册安全证书
                try {
                    mSSLContext = SSLContext.getInstance("TLS");
                    mSSLContext.init(null, new TrustManager[]{new ConnectionService.MyTrustManager()}, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException("connecting failed", e);
                }

                // 进行连接配置
                XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();

                // A failure setting host, port or name is only logged, and the builder continues
                // with its defaults.
                try {
                    builder.setHost(SERVER_IP);
                    builder.setPort(PORT);
                    builder.setServiceName(SERVER_NAME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                builder.setCompressionEnabled(false);
                builder.setSendPresence(true);
                // With TLS required, the handshake must pass MyTrustManager and
                // MyHostnameVerifier, or connect fails.
                builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);//安全强制
                builder.setCustomSSLContext(mSSLContext);

                builder.setHostnameVerifier(new ConnectionService.MyHostnameVerifier());
                // These SASL calls change Smack's static registry, so they affect every connection
                // in the process and rerun on each rebuild. Blacklisting SCRAM-SHA-1 and
                // DIGEST-MD5 while registering PLAIN leaves PLAIN for login, sent inside the
                // required TLS session.
                SASLAuthentication.blacklistSASLMechanism("SCRAM-SHA-1");
                SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
                SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
                SASLAuthentication.registerSASLMechanism(new SASLPlainMechanism());

                // 创建连接对象（尚未连接）
                connection = new XMPPTCPConnection(builder.build());
                return connection;
            } else {
                return connection;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return connection;
        }
    }


    /**
     * 设置消息监听
     */
    public void initListener() {
        // Compared by identity, so calling it again for the same connection does not stack
        // duplicate listeners.
        if (listenedConnection == connection) {
            return;
        }
        listenedConnection = connection;
        //初始化ChatManager类
        ChatManager chatManager = ChatManager.getInstanceFor(connection);

        //创建消息处理类
        ChatMessageListener chatMessageListener = new ChatMessageListener() {
            @Override
            public void processMessage(Chat chat, Message message) {
                // Entering and leaving the monitor also makes login's write of user visible to
                // this listener thread before user is read below.
                synchronized (ConnectionService.this) { } // until a login in progress has set the user
                if (!TextUtils.isEmpty(message.getBody())) {
                    try {
                        // The body must be JSON with string fields "type" and "data"; if either is
                        // missing, getString throws and the message is dropped. For example
                        // {"type":"text","data":"hi"} stores and posts "hi".
                        JSONObject object = new JSONObject(message.getBody());
                        object.getString("type");
                        String data = object.getString("data");

                        LogUtil.d("TAG", data);
                        // Strips the resource, so "bob@host/phone" becomes "bob@host" before it is
                        // stored and posted.
                        message.setFrom(message.getFrom().split("/")[0]);
                        message.setBody(data);



                        // The bare sender is stored both as the peer and as the from field, with
                        // the current time in milliseconds as a string.
                        dbHelper.insertOneMsg(user.getUser_id(), message.getFrom(),
                                data, System.currentTimeMillis() + "", message.getFrom(), 2);
                        // Subscribers receive the same Message object, with its sender and body
                        // already rewritten above.
                        RxBus.getInstance().post(message);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        };

        // Every chat gets the shared listener, whether this side or the peer opened it.
        chatManager.addChatListener(new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                chat.addMessageListener(chatMessageListener);
            }
        });

    }

    /**
     * 判断OpenFire服务器是否处于连接状态，未连接时尝试连接
     */
    public boolean isConnected() {

        // Has a side effect: when a connection exists but is closed, it connects; a null
        // connection or a failed connect returns false.
        if (connection == null) {
            Log.e("111111", "连接失败");
            return false;
        } else if (!connection.isConnected()) {
            try {
                connection.connect();
                Log.e("111111", "连接成功");
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return true;
        }
    }

    public void login(final String userName, final String password) {
        // Network calls run off the caller's thread; the outcome reaches the UI only through
        // HandleEvent on RxBus.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getConnection();
                // If connecting fails, the thread ends without posting any HandleEvent.
                if (!isConnected()) {
                    return;
                }
                try {
                    // The listener is in place before the login, so the messages the server hands over
                    // at login reach it; it waits for the user set below.
                    synchronized (ConnectionService.this) {
                        // Runs while the monitor is held, so chat messages delivered during login
                        // block in the listener until user is assigned.
                        initListener();
                        // Throws on rejected credentials, which goes to the catch below and posts
                        // a failure event.
                        connection.login(userName, password);// 登录
                        if (connection.isAuthenticated()) {
                            Log.i("12345", "登录成功");
                        } else {
                            Log.i("12345", "登录失败");
                        }

                        user = dbHelper.SetUser(userName, password);
                    }


                    // Runs after the monitor is released, since user is already set for storing
                    // offline messages.
                    getOfflineMessage();//离线消息
                    RxBus.getInstance().post(new HandleEvent("LoginActivity", true));


                } catch (Exception e) {
                    e.printStackTrace();
                    // the failed connection is dropped: the next login connects anew
                    connection.disconnect();
                    connection = null;
                    RxBus.getInstance().post(new HandleEvent("LoginActivity", false));
                }
            }
        }).start();

    }

    /**
     * 获取离线消息
     */
    private void getOfflineMessage() {
        // Called only after login sets user, since each stored message is keyed by its id.
        OfflineMessageManager offlineMessageManager = new OfflineMessageManager(connection);

        try {
            List<Message> messages = offlineMessageManager.getMessages();
            for (Message msg : messages) {
                msg.setFrom(msg.getFrom().split("/")[0]);
                // The resource is stripped first, so even skipped messages have a bare sender.
                if (TextUtils.isEmpty(msg.getBody())) {
                    continue;
                }
                try {
                    JSONObject object = new JSONObject(msg.getBody());
                    object.getString("type");
                    String data = object.getString("data");

                    dbHelper.insertOneMsg(user.getUser_id(), msg.getFrom(),
                            data, System.currentTimeMillis() + "", msg.getFrom(), 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Deletes every offline message, including those skipped for an empty body or bad
            // JSON. An exception while fetching skips both the deletion and the presence below.
            offlineMessageManager.deleteMessages();//删除离线消息
            Presence presence = new Presence(Presence.Type.available);
            connection.sendStanza(presence);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 得到好友列表
     */
    public List<UserBean> getContact() {
        // Returns one UserBean per roster group; contacts in no group do not appear, and a null
        // connection yields an empty list.
        List<UserBean> userList = new ArrayList<>();
        if (connection != null) {
            // 得到账户roster 对象
            Roster roster = Roster.getInstanceFor(connection);
            // 得到所有分组
            Collection<RosterGroup> groups = roster.getGroups();
            UserBean userBean;
            // 循环遍历分组
            for (RosterGroup rosterGroup : groups) {
                userBean = new UserBean();
                userBean.setGroupName(rosterGroup.getName());
                List<UserBean.UserBeanDetails> beans = new ArrayList<>();

                Collection<RosterEntry> entries = rosterGroup.getEntries();
                // 循环遍历条目
                for (RosterEntry entry : entries) {
                    UserBean.UserBeanDetails userBeanDetails = new UserBean.UserBeanDetails();
                    userBeanDetails.setUserIp(entry.getUser());
                    userBeanDetails.setPickName(entry.getName());
                    userBeanDetails.setType(entry.getType());
                    userBeanDetails.setStatus(entry.getStatus());
                    beans.add(userBeanDetails);
                    // Reassigns the same list on each entry, so a group with no entries never gets
                    // setDetails called.
                    userBean.setDetails(beans);
                }
                userList.add(userBean);
            }
            return userList;
        }
        return userList;
    }

    /**
     * 获取用户信息， 用户名，联系人
     */
    public RosterEntry getUserInfo(String message) {

        // May open the connection; throws when it can't, and getEntry returns null for an address
        // not in the roster.
        if (!isConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        Roster roster = Roster.getInstanceFor(connection);

        return roster.getEntry(message);
    }

    /**
     * 添加好友
     */
    public boolean addFriend(String account, String nick_name, String[] tags) {
        boolean bl = false;
        try {
            Roster roster = Roster.getInstanceFor(connection);
            // Builds the address as account@SERVER_IP with an empty roster name; the result is
            // true only if createEntry does not throw.
            roster.createEntry(account + "@" + ConnectionService.SERVER_IP, "", tags);
            Log.e("TAG", account + "@" + ConnectionService.SERVER_IP + "/smack");

            bl = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bl;
    }

    public void requestListener() {
        // An AndFilter with no filters accepts every stanza, so the type check below does the
        // filtering. Needs a non-null connection when called.
        AndFilter andFilter = new AndFilter();

        StanzaListener packetListener = new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                // 过滤器接收所有数据包，只处理 Presence
                if (!(stanza instanceof Presence)) {
                    return;
                }
                Presence presence = (Presence) stanza;
                Log.e("TAG", "--" + presence.getFrom() + "--" + presence.getType());

                // Types are matched by their string form; other presence types such as
                // unsubscribed or available post nothing.
                if (presence.getType().toString().equals("subscribe")) {
                    RxBus.getInstance().post(new FriendListenerEvent(presence.getFrom(), "subscrib", "MainActivity"));
                } else if (presence.getType().toString().equals("subscribed")) {
                    RxBus.getInstance().post(new FriendListenerEvent(presence.getFrom(), "subscribed", "MainActivity"));
                } else if (presence.getType().toString().equals("unsubscribe")) {
                    RxBus.getInstance().post(new FriendListenerEvent(presence.getFrom(), "unsubscribe", "MainActivity"));
                }
            }
        };
        connection.addAsyncStanzaListener(packetListener, andFilter);
    }


    /**
     *
     拒绝好友请求
     */
    public void refuse(String s) {
        // Sending unsubscribe to the requester declines it; a closed connection is only logged.
        Presence presence2 = new Presence(Presence.Type.unsubscribe);
        presence2.setTo(s);
        try {
            connection.sendStanza(presence2);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接受好友请求
     */
    public void accept(String s) {
        // subscribed grants the requester's subscription, then subscribe asks for the reverse,
        // making it mutual; both are sent in that order on one try, so a failure on the first
        // skips the second.
        Presence presence2 = new Presence(Presence.Type.subscribed);
        presence2.setTo(s);
        Presence presence3 = new Presence(Presence.Type.subscribe);
        presence3.setTo(s);
        try {
            connection.sendStanza(presence2);
            connection.sendStanza(presence3);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }


    public boolean registerAccount(String userName, String password, Map<String, String> p) {
        //连接服务器
        getConnection();
        // The result is ignored; if not connected, createAccount throws and the method returns
        // false.
        isConnected();
        AccountManager accountManager = AccountManager.getInstance(connection);

        try {
            // A null map creates the account with only a name and password; otherwise the map
            // supplies the extra registration attributes.
            if (p == null) {
                accountManager.createAccount(userName, password);
            } else {
                accountManager.createAccount(userName, password, p);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 邀请好友入群的邀请通知
     */
    public void setGroupInviteListener() {
        // Invitations are only logged; no room is joined.
        MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(connection);
        InvitationListener invitationListener = new InvitationListener() {
            @Override
            public void invitationReceived(XMPPConnection xmppConnection, MultiUserChat multiUserChat, String from, String password, String s1, Message message) {
                Log.e("2222", "收到邀请");
            }
        };

        manager.addInvitationListener(invitationListener);
    }

    //这个类实现了HostnameVerifier接口，其中一个方法为验证主机名，这里交给系统默认的主机名校验；
    private class MyHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // When SERVER_IP is a loopback address any hostname is accepted; otherwise the
            // platform default verifier decides.
            return isLoopback() || HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }

    //服务器在本机（quarito.xmpp 指向回环地址）时不经过网络，其自签名证书照旧接受
    private static boolean isLoopback() {
        try {
            return InetAddress.getByName(SERVER_IP).isLoopbackAddress();
        } catch (UnknownHostException e) {
            return false;
        }
    }

    /**
     * Initializing with a null KeyStore loads the platform's default CA certificates; the first
     * X509TrustManager found is used. Any setup error becomes a CertificateException so the
     * handshake fails instead of passing.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("no default trust manager");
    }

    //这个类实现了X509TrustManager接口，服务器证书交给系统默认的信任管理器校验，并记录日志
    private class MyTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            // Client certificates are only logged, never rejected.
            Log.i("12345", "checkClientTrusted:" + s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            Log.i("12345", "checkServerTrusted:" + s);
            // For a loopback server the chain is accepted without checks; otherwise the default
            // trust manager throws on an untrusted chain.
            if (!isLoopback()) {
                defaultTrustManager().checkServerTrusted(x509Certificates, s);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            Log.i("12345", "getAcceptedIssuers");
            // Advertises no accepted issuers to the peer.
            return new X509Certificate[0];
        }
    }

    /**
     * Lets clients in the same process that bind to the service reach this instance directly.
     */
    public class LocalBinder extends Binder {
        public ConnectionService getService() {
            return ConnectionService.this;
        }
    }
}
