package com.gardatra.core.xmpp.bean;

import org.jivesoftware.smack.roster.packet.RosterPacket;

import java.util.List;

/**
 * One group of the contact list (roster) and its contacts.
 */
public class UserBean {
    private String groupName;
    private List<UserBeanDetails> details;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setDetails(List<UserBeanDetails> details) {
        this.details = details;
    }

    /** One contact: its address, the name it is shown under and its subscription state. */
    public static class UserBeanDetails {
        private String userIp;
        private String pickName;
        private RosterPacket.ItemType type;
        private RosterPacket.ItemStatus status;

        public void setUserIp(String userIp) {
            this.userIp = userIp;
        }

        public void setPickName(String pickName) {
            this.pickName = pickName;
        }

        public void setType(RosterPacket.ItemType type) {
            this.type = type;
        }

        public void setStatus(RosterPacket.ItemStatus status) {
            this.status = status;
        }
    }
}
