/*
 * A serializable holder for the fields of one payment order. Every field is a String with a plain
 * getter and setter. Nothing is checked, converted or given a default: amounts, times and flags
 * read back exactly as they were set, and a field that was never set reads back as null. Because
 * it implements Serializable, an instance can be put into an Intent or Bundle extra and read back
 * with a cast. toString renders most fields on one line in its own order, for logging.
 */
package com.pay.nft.paytypelibrary.base;

import java.io.Serializable;

/**
 * 订单信息
 */
public class OrderInfo implements Serializable {
    /**
     * Stored as text like every other field. This is one of the two fields that toString does not
     * print.
     */
    private String accountPaySuccess;
    private String accsplitFlag;        //分账标志
    private String activityNo;          //活动编号
    /**
     * Money values such as this one and orderAmt are Strings, so no number format, scale or sign
     * is checked here. The text a caller sets is the text a reader gets back.
     */
    private String benefitAmount;       //商家优惠金额
    private String channelMid;          //通道商户号
    private String clearCycle;          //清算模式
    private String createIp;            //终端ip地址
    /**
     * createTime and expireTime are also plain text. No date format is parsed or enforced, and
     * nothing here compares the two times.
     */
    private String createTime;          //创建时间
    private String expireTime;          //订单失效时间
    private String extend;
    private String extendParams;        //扩展业务参数
    private String goodsName;           //商品名称
    private String h5PayResAction;      //H5支付结果返回到SDK的action
    private String jumpScheme;          //跳转地址
    private String limitPay;            //限制支付参数
    private String merKey;              //商户秘钥
    private String merNo;               //商户编号
    private String merOrderNo;          //商户订单号
    private String notifyUrl;           //异步通知地址
    /**
     * orderAmt is kept next to benefitAmount as separate text. No relation between the two amounts
     * is computed or enforced in this class.
     */
    private String orderAmt;            //订单金额
    private String payExtra;            //附加信息
    private String productCode;         //产品编号
    private String returnUrl;           //页面回调地址
    /**
     * sign and signType are only stored here. No signature is computed or checked in this class.
     */
    private String sign;                //签名
    private String signType;            //签名类型
    private String storeId;             //门店号
    /**
     * version is free text. Nothing here compares versions or supplies a value when none is set.
     */
    private String version;             //版本号

    /**
     * Each getter returns its field as stored. The result is null if the setter was never called
     * or was given null.
     */
    public String getAccountPaySuccess() {
        return accountPaySuccess;
    }

    public String getAccsplitFlag() {
        return accsplitFlag;
    }

    public String getActivityNo() {
        return activityNo;
    }

    public String getBenefitAmount() {
        return benefitAmount;
    }

    public String getChannelMid() {
        return channelMid;
    }

    public String getClearCycle() {
        return clearCycle;
    }

    public String getCreateIp() {
        return createIp;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getExtend() {
        return extend;
    }

    public String getExtendParams() {
        return extendParams;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getH5PayResAction() {
        return h5PayResAction;
    }

    public String getJumpScheme() {
        return jumpScheme;
    }

    public String getLimitPay() {
        return limitPay;
    }

    public String getMerKey() {
        return merKey;
    }

    public String getMerNo() {
        return merNo;
    }

    public String getMerOrderNo() {
        return merOrderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public String getPayExtra() {
        return payExtra;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Setters overwrite with no checks, so null, empty text and repeated calls are all accepted,
     * and the last value wins.
     */
    public void setAccountPaySuccess(String accountPaySuccess) {
        this.accountPaySuccess = accountPaySuccess;
    }

    public void setAccsplitFlag(String accsplitFlag) {
        this.accsplitFlag = accsplitFlag;
    }

    public void setActivityNo(String activityNo) {
        this.activityNo = activityNo;
    }

    public void setBenefitAmount(String benefitAmount) {
        this.benefitAmount = benefitAmount;
    }

    public void setChannelMid(String channelMid) {
        this.channelMid = channelMid;
    }

    public void setClearCycle(String clearCycle) {
        this.clearCycle = clearCycle;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setH5PayResAction(String h5PayResAction) {
        this.h5PayResAction = h5PayResAction;
    }

    public void setJumpScheme(String jumpScheme) {
        this.jumpScheme = jumpScheme;
    }

    public void setLimitPay(String limitPay) {
        this.limitPay = limitPay;
    }

    public void setMerKey(String merKey) {
        this.merKey = merKey;
    }

    public void setMerNo(String merNo) {
        this.merNo = merNo;
    }

    public void setMerOrderNo(String merOrderNo) {
        this.merOrderNo = merOrderNo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public void setPayExtra(String payExtra) {
        this.payExtra = payExtra;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Builds one line from 25 of the 27 fields, each wrapped in single quotes, in an order that
     * differs from the declaration order. A null field prints as 'null' because string
     * concatenation turns null into that text. accountPaySuccess and h5PayResAction are not
     * included.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "version='" + version + '\'' +
                ", merNo='" + merNo + '\'' +
                ", merKey='" + merKey + '\'' +
                ", merOrderNo='" + merOrderNo + '\'' +
                ", createTime='" + createTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", orderAmt='" + orderAmt + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", returnUrl='" + returnUrl + '\'' +
                ", createIp='" + createIp + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", storeId='" + storeId + '\'' +
                ", productCode='" + productCode + '\'' +
                ", clearCycle='" + clearCycle + '\'' +
                ", payExtra='" + payExtra + '\'' +
                ", accsplitFlag='" + accsplitFlag + '\'' +
                ", jumpScheme='" + jumpScheme + '\'' +
                ", signType='" + signType + '\'' +
                ", sign='" + sign + '\'' +
                ", activityNo='" + activityNo + '\'' +
                ", benefitAmount='" + benefitAmount + '\'' +
                ", extend='" + extend + '\'' +
                ", limitPay='" + limitPay + '\'' +
                ", channelMid='" + channelMid + '\'' +
                ", extendParams='" + extendParams + '\'' +
                '}';
    }
}
