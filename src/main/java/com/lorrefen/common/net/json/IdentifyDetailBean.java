/*
 * Holds one identity-card verification record: owner and area ids, card type, number and name,
 * birth time, address, two image values, a temple id, and the verification status, time and
 * description, plus update and creation times. Most numeric fields are primitives, so an absent
 * value reads as 0 rather than null. The exception is areaId, which is an Integer and can be null.
 * The time fields are plain longs, and no unit is fixed here.
 */
package com.lorrefen.common.net.json;

public class IdentifyDetailBean {

    private int id;
    private int userId;
    /**
     * Boxed, unlike the other ids, so it can be null. Assigning getAreaId() to an int while it is
     * null throws NullPointerException on unboxing.
     */
    private Integer areaId;
    private String cardType;
    private String cardNo;
    private String cardName;
    /**
     * A primitive long here but a Long in IdentifyParams, so passing a null
     * IdentifyParams.getCardBirthTime() into setCardBirthTime throws NullPointerException on
     * unboxing.
     */
    private long cardBirthTime;
    private String cardAddr;
    private String cardImgF;
    private String cardImgZ;
    private int templeId;
    /**
     * Stays 0 when the value was never set, and a real status of 0 reads the same, so the two
     * cannot be told apart.
     */
    private int authStatus;
    private long authTime;
    private String authDesc;
    private long updateTime;
    private long createTime;

    public Integer getAreaId() {
        return areaId;
    }

    public String getAuthDesc() {
        return authDesc;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public long getAuthTime() {
        return authTime;
    }

    public String getCardAddr() {
        return cardAddr;
    }

    public long getCardBirthTime() {
        return cardBirthTime;
    }

    public String getCardImgF() {
        return cardImgF;
    }

    public String getCardImgZ() {
        return cardImgZ;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getTempleId() {
        return templeId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }

    public void setCardAddr(String cardAddr) {
        this.cardAddr = cardAddr;
    }

    public void setCardBirthTime(long cardBirthTime) {
        this.cardBirthTime = cardBirthTime;
    }

    public void setCardImgF(String cardImgF) {
        this.cardImgF = cardImgF;
    }

    public void setCardImgZ(String cardImgZ) {
        this.cardImgZ = cardImgZ;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTempleId(int templeId) {
        this.templeId = templeId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
