/*
 * Holds the data of one order: address, cart items, money amounts, id, number, status, time and
 * pay type. Each getter returns its field as stored. Each setter replaces the field with no checks
 * or conversion. The list setter keeps the caller's list reference, and the list getter hands back
 * that same reference, so changes to it are shared. Fields that are never set keep the Java
 * defaults: null for objects and 0 for numbers.
 */
package org.quavirix.free.json;

import java.util.List;

public class OrderDetailBean {
    private AddressBean address;
    private List<OrderItemChildBean> cartList;
    /**
     * The freight and goods amounts are kept as strings, so nothing in this class adds, rounds or
     * formats them.
     */
    private String freightMoney;
    private String goodsTotalMoney;
    private int orderId;
    private String orderNo;
    /**
     * The status is a plain int that is stored and returned with no meaning attached to its values
     * here.
     */
    private int orderStatus;
    /**
     * The order time is stored as a long with no unit or time-zone conversion in this class.
     */
    private long orderTime;
    private String payType;

    public AddressBean getAddress() {
        return this.address;
    }

    public List<OrderItemChildBean> getCartList() {
        return this.cartList;
    }

    public String getFreightMoney() {
        return this.freightMoney;
    }

    public String getGoodsTotalMoney() {
        return this.goodsTotalMoney;
    }

    public int getOrderId() {
        return this.orderId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    public long getOrderTime() {
        return this.orderTime;
    }

    public String getPayType() {
        return this.payType;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    /**
     * The list is stored by reference and not copied, so later changes by the caller show up
     * through getCartList.
     */
    public void setCartList(List<OrderItemChildBean> cartList) {
        this.cartList = cartList;
    }

    public void setFreightMoney(String freightMoney) {
        this.freightMoney = freightMoney;
    }

    public void setGoodsTotalMoney(String goodsTotalMoney) {
        this.goodsTotalMoney = goodsTotalMoney;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
