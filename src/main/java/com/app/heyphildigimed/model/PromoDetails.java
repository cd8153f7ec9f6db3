/*
 * Holds one promo's text data as twelve public strings: disclaimer, how-to-claim text, two IDs,
 * code, long and short descriptions, remarks, valid location, validity, terms and the merchant
 * name. All values are given to the constructor and may afterwards be read or replaced through the
 * fields or the accessors, which assign without checks.
 */
package com.app.heyphildigimed.model;

public class PromoDetails {
    public String disclaimer;
    public String howToClaim;
    /**
     * merchantpromoID and promoID are separate fields, and nothing here ties either one to the
     * other or to merchantName.
     */
    public String merchantpromoID;
    /**
     * The promo code is stored exactly as passed, so its case and whitespace are not normalised.
     */
    public String promoCode;
    /**
     * The long and short descriptions are independent strings; neither is derived from the other.
     */
    public String promoDescLong;
    public String promoDescShort;
    public String promoID;
    public String promoRmrks;
    public String promoValidLoc;
    /**
     * Validity is kept as text, so no date range is parsed or enforced here.
     */
    public String promoValidity;
    public String termsCond;
    /**
     * The merchant name is stored alongside the promo rather than looked up, so it stays whatever
     * the constructor or setter last received.
     */
    public String merchantName;

    /**
     * Takes twelve String parameters in a fixed order; merchantName comes last here even though
     * its accessors come first, and any two swapped arguments still compile.
     */
    public PromoDetails(String disclaimer, String howToClaim, String merchantpromoID, String promoCode, String promoDescLong, String promoDescShort, String promoID, String promoRmrks, String promoValidLoc, String promoValidity, String termsCond, String merchantName) {
        this.disclaimer = disclaimer;
        this.howToClaim = howToClaim;
        this.merchantpromoID = merchantpromoID;
        this.promoCode = promoCode;
        this.promoDescLong = promoDescLong;
        this.promoDescShort = promoDescShort;
        this.promoID = promoID;
        this.promoRmrks = promoRmrks;
        this.promoValidLoc = promoValidLoc;
        this.promoValidity = promoValidity;
        this.termsCond = termsCond;
        this.merchantName = merchantName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getHowToClaim() {
        return howToClaim;
    }

    public void setHowToClaim(String howToClaim) {
        this.howToClaim = howToClaim;
    }

    public String getMerchantpromoID() {
        return merchantpromoID;
    }

    public void setMerchantpromoID(String merchantpromoID) {
        this.merchantpromoID = merchantpromoID;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getPromoDescLong() {
        return promoDescLong;
    }

    public void setPromoDescLong(String promoDescLong) {
        this.promoDescLong = promoDescLong;
    }

    public String getPromoDescShort() {
        return promoDescShort;
    }

    public void setPromoDescShort(String promoDescShort) {
        this.promoDescShort = promoDescShort;
    }

    public String getPromoID() {
        return promoID;
    }

    public void setPromoID(String promoID) {
        this.promoID = promoID;
    }

    public String getPromoRmrks() {
        return promoRmrks;
    }

    public void setPromoRmrks(String promoRmrks) {
        this.promoRmrks = promoRmrks;
    }

    public String getPromoValidLoc() {
        return promoValidLoc;
    }

    public void setPromoValidLoc(String promoValidLoc) {
        this.promoValidLoc = promoValidLoc;
    }

    public String getPromoValidity() {
        return promoValidity;
    }

    public void setPromoValidity(String promoValidity) {
        this.promoValidity = promoValidity;
    }

    public String getTermsCond() {
        return termsCond;
    }

    public void setTermsCond(String termsCond) {
        this.termsCond = termsCond;
    }
}
