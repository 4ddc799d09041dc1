/*
 * Carries the card fields a caller fills in: id, area, card type, number, name, birth time,
 * address and two image values. These mirror part of IdentifyDetailBean, but every field here is
 * an object type, so any field can be left null. Copying values from here into
 * IdentifyDetailBean's primitive setters unboxes them and throws NullPointerException when a value
 * is null.
 */
package com.lorrefen.common.net.params;

public class IdentifyParams {

    /**
     * Integer rather than int, so an unset id stays null instead of reading as 0 the way
     * IdentifyDetailBean's id does.
     */
    private Integer id;
    private Integer areaId;
    private String cardType;
    private String cardNo;
    private String cardName;
    private Long cardBirthTime;
    private String cardAddr;
    private String cardImgF;
    private String cardImgZ;


    public Integer getAreaId() {
        return areaId;
    }

    public String getCardAddr() {
        return cardAddr;
    }

    public Long getCardBirthTime() {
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

    public Integer getId() {
        return id;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public void setCardAddr(String cardAddr) {
        this.cardAddr = cardAddr;
    }

    public void setCardBirthTime(Long cardBirthTime) {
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

    public void setId(Integer id) {
        this.id = id;
    }
}
