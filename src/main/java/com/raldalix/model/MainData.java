/*
 * Groups one section of data under a type string with lists of Product, PromotionData and
 * SafariCard. The constructor and setters store the given list references without copying, so
 * later changes to those lists show through the getters.
 */
package com.raldalix.model;

import java.util.List;

public class MainData {

    /**
     * Nothing here ties type to which of the three lists is filled, and any of them may be null.
     */
    private String type;
    List<Product> productList;
    List<PromotionData> promotionDataList;
    List<SafariCard> safariCardList;

    public MainData(String type, List<Product> productList, List<PromotionData> promotionDataList, List<SafariCard> safariCardList) {
        this.type = type;
        this.productList = productList;
        this.promotionDataList = promotionDataList;
        this.safariCardList = safariCardList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public List<PromotionData> getPromotionDataList() {
        return promotionDataList;
    }

    public void setPromotionDataList(List<PromotionData> promotionDataList) {
        this.promotionDataList = promotionDataList;
    }

    public List<SafariCard> getSafariCardList() {
        return safariCardList;
    }

    public void setSafariCardList(List<SafariCard> safariCardList) {
        this.safariCardList = safariCardList;
    }
}
