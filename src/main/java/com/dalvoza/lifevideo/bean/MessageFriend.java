/*
 * Holds a code string and a list of friend requests. Each MsgFriend carries the requester's id,
 * user, image, time and a status type.
 */
package com.dalvoza.lifevideo.bean;

import java.util.List;

/**
 * 好友请求列表；MsgFriend.type 1 已同意，2 已拒绝，3 已过期，4 已是好友，其它为待处理
 */
public class MessageFriend {

    private String code;
    /**
     * getList returns this list object itself, not a copy, so callers that change it change this
     * object.
     */
    private List<MsgFriend> list;

    public String getCode() {
        return code;
    }

    public List<MsgFriend> getList() {
        return list;
    }

    /**
     * Inner class, so every MsgFriend instance is bound to an enclosing MessageFriend.
     */
    public class MsgFriend {

        private String userid;
        private String user;
        private String uimg;
        private String time;
        private int type;

        public String getUserid() {
            return userid;
        }

        public String getUser() {
            return user;
        }

        public String getUimg() {
            return uimg;
        }

        public String getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        /**
         * The only setter in MsgFriend, so type is the one field that can change once the object
         * exists.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
