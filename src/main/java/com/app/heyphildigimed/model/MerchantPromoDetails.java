/*
 * Holds a merchant's promo display data as eleven public strings: a description, three images and
 * one logo (each as a URL plus an Sm counterpart), the merchant ID and a name. Values are set
 * together by the constructor and can later be read or replaced through the fields or the matching
 * getters and setters, which only assign.
 */
package com.app.heyphildigimed.model;

public class MerchantPromoDetails {

    public String descTx;
    /**
     * Each numbered image has its own separate Sm field and nothing links the two, so updating one
     * leaves the other unchanged.
     */
    public String imgUrl1;
    public String imgUrl1Sm;
    public String imgUrl2;
    public String imgUrl2Sm;
    public String imgUrl3;
    public String imgUrl3Sm;
    public String logoUrl1;
    public String logoUrl1Sm;
    /**
     * The merchant ID is a String, so IDs compare as text; for example, "07" and "7" are different
     * values.
     */
    public String merchantID;
    public String name;

    /**
     * With eleven String parameters, a shifted argument still compiles; the order is descTx, the
     * three image pairs, the logo pair, merchantID, and name.
     */
    public MerchantPromoDetails(String descTx, String imgUrl1, String imgUrl1Sm, String imgUrl2, String imgUrl2Sm, String imgUrl3, String imgUrl3Sm, String logoUrl1, String logoUrl1Sm, String merchantID, String name) {
        this.descTx = descTx;
        this.imgUrl1 = imgUrl1;
        this.imgUrl1Sm = imgUrl1Sm;
        this.imgUrl2 = imgUrl2;
        this.imgUrl2Sm = imgUrl2Sm;
        this.imgUrl3 = imgUrl3;
        this.imgUrl3Sm = imgUrl3Sm;
        this.logoUrl1 = logoUrl1;
        this.logoUrl1Sm = logoUrl1Sm;
        this.merchantID = merchantID;
        this.name = name;
    }

    public String getDescTx() {
        return descTx;
    }

    public void setDescTx(String descTx) {
        this.descTx = descTx;
    }

    public String getImgUrl1() {
        return imgUrl1;
    }

    public void setImgUrl1(String imgUrl1) {
        this.imgUrl1 = imgUrl1;
    }

    public String getImgUrl1Sm() {
        return imgUrl1Sm;
    }

    public void setImgUrl1Sm(String imgUrl1Sm) {
        this.imgUrl1Sm = imgUrl1Sm;
    }

    public String getImgUrl2() {
        return imgUrl2;
    }

    public void setImgUrl2(String imgUrl2) {
        this.imgUrl2 = imgUrl2;
    }

    public String getImgUrl2Sm() {
        return imgUrl2Sm;
    }

    public void setImgUrl2Sm(String imgUrl2Sm) {
        this.imgUrl2Sm = imgUrl2Sm;
    }

    public String getImgUrl3() {
        return imgUrl3;
    }

    public void setImgUrl3(String imgUrl3) {
        this.imgUrl3 = imgUrl3;
    }

    public String getImgUrl3Sm() {
        return imgUrl3Sm;
    }

    public void setImgUrl3Sm(String imgUrl3Sm) {
        this.imgUrl3Sm = imgUrl3Sm;
    }

    public String getLogoUrl1() {
        return logoUrl1;
    }

    public void setLogoUrl1(String logoUrl1) {
        this.logoUrl1 = logoUrl1;
    }

    public String getLogoUrl1Sm() {
        return logoUrl1Sm;
    }

    public void setLogoUrl1Sm(String logoUrl1Sm) {
        this.logoUrl1Sm = logoUrl1Sm;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
