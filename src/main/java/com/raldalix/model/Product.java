/*
 * Holds one product as a name, an int image value, a like count kept as text, a validity string
 * and a like flag, all in plain mutable fields.
 */
package com.raldalix.model;

public class Product {

    private String name;
    private int productImage;
    /**
     * Text, not a number, so incrementing it means parsing it and writing the result back through
     * setNumOfLikes.
     */
    private String numOfLikes;
    private String validity;
    /**
     * Not a constructor argument: each new Product starts unliked and changes only through
     * setLikeStastus. Setting the flag leaves numOfLikes unchanged.
     */
    private boolean likeStastus = false;

    public Product(String name, int productImage, String numOfLikes, String validity) {
        this.name = name;
        this.productImage = productImage;
        this.numOfLikes = numOfLikes;
        this.validity = validity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductImage() {
        return productImage;
    }

    public void setProductImage(int productImage) {
        this.productImage = productImage;
    }

    public String getNumOfLikes() {
        return numOfLikes;
    }

    public void setNumOfLikes(String numOfLikes) {
        this.numOfLikes = numOfLikes;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public boolean isLikeStastus() {
        return likeStastus;
    }

    public void setLikeStastus(boolean likeStastus) {
        this.likeStastus = likeStastus;
    }
}
