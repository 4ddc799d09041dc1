/*
 * Holds a single cart item: cover, name, id, quantity-like count and the suk string. Each accessor
 * pair reads or writes one field directly. The class has no validation, so unset strings stay null
 * and unset ints stay 0.
 */
package org.quavirix.free.json;

public class OrderItemChildBean {
    private String goodsCover;
    private String goodsName;
    private int id;
    private int pleaseNum;
    private String suk;

    public String getGoodsCover() {
        return this.goodsCover;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public int getId() {
        return this.id;
    }

    public int getPleaseNum() {
        return this.pleaseNum;
    }

    public String getSuk() {
        return this.suk;
    }

    public void setGoodsCover(String goodsCover) {
        this.goodsCover = goodsCover;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * The parameter is named goodsId, but it is written to the field id, which getId returns.
     */
    public void setId(int goodsId) {
        this.id = goodsId;
    }

    public void setPleaseNum(int pleaseNum) {
        this.pleaseNum = pleaseNum;
    }

    public void setSuk(String suk) {
        this.suk = suk;
    }
}
