/*
 * Holds one category as parsed by CategoryFragment from the cat_list answer: its id, display name
 * and image reference, all kept as text.
 */
package com.example.item;

public class ItemCategory {

    /**
     * Copied into Constant.CATEGORY_IDD on a tap, where it becomes the cat_id query value.
     */
    private String categoryId;
    private String categoryName;
    private String categoryImageUrl;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImageUrl() {
        return categoryImageUrl;
    }

    public void setCategoryImageUrl(String categoryImageUrl) {
        this.categoryImageUrl = categoryImageUrl;
    }
}
