/*
 * Defines a callback that receives a selected category's name and image URL.
 */
package com.selmevel.rainonleaves.ui.callbacks;

public interface CategorySelectionListener {
    public void onCategorySelected(String categoryName, String imageUrl);
}
