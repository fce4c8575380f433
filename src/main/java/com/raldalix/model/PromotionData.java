/*
 * Carries one promotion record parsed from JSON, where each Gson @SerializedName binds a server
 * key to a camel-case field. Besides the promotion's name, code, dates, description, images and
 * type, it holds location details, a customer id, a Liked value and Likes and Shares counts, all
 * as Strings. The class implements Serializable, so a whole record can be written through Java
 * serialization. The only code is the twenty-two getter and setter pairs, so any parsing or
 * checking of these values happens outside this class.
 */
package com.raldalix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, and String is itself Serializable, so a record serializes with no
 * further work. No serialVersionUID is declared, so changing the fields changes the derived id and
 * stops older serialized records from being read.
 */
public class PromotionData implements Serializable {

    @SerializedName("PromotionId")
    private String promotionId;
    /**
     * The key LocationID uses a capital ID and must match exactly. Gson matches names
     * case-sensitively, so a LocationId key in the JSON would leave this field null.
     */
    @SerializedName("LocationID")
    private String locationId;
    @SerializedName("PromotionName")
    private String promotionName;
    @SerializedName("PromotionUsageCount")
    private String promotionUsageCount;
    @SerializedName("PromotionCode")
    private String promotionCode;
    @SerializedName("PromotionStart")
    private String promotionStart;
    @SerializedName("PromotionEnd")
    private String promotionEnd;
    @SerializedName("PromotionDesc")
    private String promotionDesc;
    @SerializedName("PromotionTypeId")
    private String promotionTypeId;
    /**
     * The key is Orderby with a lower-case b, while the field is orderBy. The value is text, so
     * sorting on it compares strings, which puts "10" before "9", unless callers parse it first.
     */
    @SerializedName("Orderby")
    private String orderBy;
    @SerializedName("PromotionImageMain")
    private String promotionImageMain;
    /**
     * The plural key PromotionDetailsImages feeds a single String field. If the server sent a JSON
     * array here, Gson would fail with a JsonSyntaxException rather than pick one element.
     */
    @SerializedName("PromotionDetailsImages")
    private String promotionDetailsImage;
    @SerializedName("PromotionMethod")
    private String promotionMethod;
    @SerializedName("Recycle")
    private String recycle;
    @SerializedName("Location")
    private String location;
    @SerializedName("PromotionType")
    private String promotionType;
    /**
     * Liked is text held apart from the Likes count below. The setters are independent, so
     * changing one leaves the other as it was.
     */
    @SerializedName("Liked")
    private String liked;
    @SerializedName("CustomerID")
    private String customerId;
    @SerializedName("LocationName")
    private String locationName;
    @SerializedName("PromotionTypeName")
    private String promotionTypeName;
    /**
     * Likes and Shares are counts held as text: a JSON number such as 12 is read into the string
     * "12". Arithmetic on them needs Integer.parseInt, which throws on an empty value.
     */
    @SerializedName("Likes")
    private String likes;
    @SerializedName("Shares")
    private String shares;

    /**
     * Takes twenty-two String arguments in field order, several of them neighbouring ids and
     * names, so a swapped pair still compiles. Gson does not call this constructor, since the
     * class has no no-argument one.
     */
    public PromotionData(String promotionId, String locationId, String promotionName, String promotionUsageCount, String promotionCode, String promotionStart, String promotionEnd, String promotionDesc, String promotionTypeId, String orderBy, String promotionImageMain, String promotionDetailsImage, String promotionMethod, String recycle, String location, String promotionType, String liked, String customerId, String locationName, String promotionTypeName, String likes, String shares) {
        this.promotionId = promotionId;
        this.locationId = locationId;
        this.promotionName = promotionName;
        this.promotionUsageCount = promotionUsageCount;
        this.promotionCode = promotionCode;
        this.promotionStart = promotionStart;
        this.promotionEnd = promotionEnd;
        this.promotionDesc = promotionDesc;
        this.promotionTypeId = promotionTypeId;
        this.orderBy = orderBy;
        this.promotionImageMain = promotionImageMain;
        this.promotionDetailsImage = promotionDetailsImage;
        this.promotionMethod = promotionMethod;
        this.recycle = recycle;
        this.location = location;
        this.promotionType = promotionType;
        this.liked = liked;
        this.customerId = customerId;
        this.locationName = locationName;
        this.promotionTypeName = promotionTypeName;
        this.likes = likes;
        this.shares = shares;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public String getPromotionUsageCount() {
        return promotionUsageCount;
    }

    public void setPromotionUsageCount(String promotionUsageCount) {
        this.promotionUsageCount = promotionUsageCount;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getPromotionStart() {
        return promotionStart;
    }

    public void setPromotionStart(String promotionStart) {
        this.promotionStart = promotionStart;
    }

    public String getPromotionEnd() {
        return promotionEnd;
    }

    public void setPromotionEnd(String promotionEnd) {
        this.promotionEnd = promotionEnd;
    }

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public void setPromotionDesc(String promotionDesc) {
        this.promotionDesc = promotionDesc;
    }

    public String getPromotionTypeId() {
        return promotionTypeId;
    }

    public void setPromotionTypeId(String promotionTypeId) {
        this.promotionTypeId = promotionTypeId;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getPromotionImageMain() {
        return promotionImageMain;
    }

    public void setPromotionImageMain(String promotionImageMain) {
        this.promotionImageMain = promotionImageMain;
    }

    public String getPromotionDetailsImage() {
        return promotionDetailsImage;
    }

    public void setPromotionDetailsImage(String promotionDetailsImage) {
        this.promotionDetailsImage = promotionDetailsImage;
    }

    public String getPromotionMethod() {
        return promotionMethod;
    }

    public void setPromotionMethod(String promotionMethod) {
        this.promotionMethod = promotionMethod;
    }

    public String getRecycle() {
        return recycle;
    }

    public void setRecycle(String recycle) {
        this.recycle = recycle;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getPromotionTypeName() {
        return promotionTypeName;
    }

    public void setPromotionTypeName(String promotionTypeName) {
        this.promotionTypeName = promotionTypeName;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }
}
