/*
 * A plain mutable holder for one game role's report: an int act plus the string fields uid, gid,
 * serverid, rolename, roleid, level and power, each with a getter and setter. Nothing here checks
 * or converts the values; callers fill in what they have and read back exactly what they set.
 */
package com.sydenex.qhlibrary.bean;

/**
 * 角色信息, sent to the SDK server's gamelog.
 */
public class GameRoleBean {
    /**
     * act is the only numeric field; it is 0 until setAct is called, while every string field
     * stays null until it is set.
     */
    private int act;
    private String uid;
    private String gid;
    private String serverid;
    private String rolename;
    private String roleid;
    /**
     * level and power are strings, so callers format any numbers themselves before setting them.
     */
    private String level;
    private String power;

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
