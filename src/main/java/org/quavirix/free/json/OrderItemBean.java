/*
 * Holds one order entry as a list of cart items plus an id, an order number and a status code. Its
 * getters and setters read and write the fields directly, with no validation.
 */
package org.quavirix.free.json;

import java.util.List;

public class OrderItemBean {
    /**
     * The item type is shared with OrderDetailBean, so the same item objects can appear in both
     * kinds of order data.
     */
    private List<OrderItemChildBean> carts;
    private int id;
    private String orderNo;
    private int orderStatus;

    public List<OrderItemChildBean> getCarts() {
        return this.carts;
    }

    public int getId() {
        return this.id;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    public void setCarts(List<OrderItemChildBean> carts) {
        this.carts = carts;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
