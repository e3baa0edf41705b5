/*
 * Mutable holder for one purchase: the goods, the price, the uid, role and server it is for, plus
 * ext, gid and sign, each behind a getter and setter. SdkPayActivity rebuilds it from JSON, shows
 * the goods name and price, and forwards every field as a request parameter.
 */
package com.sydenex.qhlibrary.bean;

/**
 * 支付信息, handed to the pay screen as JSON; money is in 元.
 */
public class PayBean {
    private String goodsName;
    /**
     * money is a float in 元; SdkPayActivity sends it through String.valueOf and shows it with 元
     * appended, so 6 becomes "6.0" and "6.0元".
     */
    private float money;
    private String goodsId;
    private String uid;
    private String roleId;
    private String roleName;
    private String serverId;
    private String ext;
    private String gid;
    /**
     * sign is carried through unchanged; this class neither computes nor checks it.
     */
    private String sign;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
