/*
 * Extends the NFT library's order fields with what the payment steps hand back, each stored
 * through a setter and shown by toString after the parent's text. The fields hold tokens, trade
 * numbers, a trade URL, the digital-currency result code and the mini-program target: app id,
 * original id, page path and type.
 */
package com.pay.paytypelibrary.base;

/**
 * 订单信息
 *
 * The order fields of the NFT library's OrderInfo, plus what this library's payment steps hand
 * back: tokens, trade numbers, URLs, the mini-program target and the digital-currency result code.
 */
public class OrderInfo extends com.pay.nft.paytypelibrary.base.OrderInfo {
    private String tokenId;             //支付token
    private String tradeNo;             //银联交易流水号
    private String sandTn;              //杉德交易号
    private String tradeUrl;            //交易链接
    private String h5UrlTokenId;        //H5支付token
    private String dcpRetCode;          //数字人民币支付结果码
    private String wxAppId;             //小程序appid
    private String ghOriId;             //小程序原始id
    private String pathUrl;             //小程序页面路径
    private String miniProgramType;     //小程序类型

    /**
     * The fields are private, and toString is the only method in this class that reads them.
     */
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setSandTn(String sandTn) {
        this.sandTn = sandTn;
    }

    public void setTradeUrl(String tradeUrl) {
        this.tradeUrl = tradeUrl;
    }

    public void setH5UrlTokenId(String h5UrlTokenId) {
        this.h5UrlTokenId = h5UrlTokenId;
    }

    public void setDcpRetCode(String dcpRetCode) {
        this.dcpRetCode = dcpRetCode;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setGhOriId(String ghOriId) {
        this.ghOriId = ghOriId;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public void setMiniProgramType(String miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    @Override
    public String toString() {
        // The parent's text comes first, then these fields in braces. A null field prints inside
        // the quotes, for example tokenId='null', so it cannot be told apart from the text null.
        return super.toString() +
                "{tokenId='" + tokenId + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                ", sandTn='" + sandTn + '\'' +
                ", tradeUrl='" + tradeUrl + '\'' +
                ", h5UrlTokenId='" + h5UrlTokenId + '\'' +
                ", dcpRetCode='" + dcpRetCode + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", ghOriId='" + ghOriId + '\'' +
                ", pathUrl='" + pathUrl + '\'' +
                ", miniProgramType='" + miniProgramType + '\'' +
                '}';
    }
}
