/*
 * Click listener created for each bound category row; it keeps the item and position from bind
 * time and reads the adapter's listener when clicked, doing nothing while that listener is null.
 */
package com.pelrovan.score.app_live.adapter;

import android.view.View;

import com.pelrovan.score.app_live.model.Category;

class ItemClickHandler implements View.OnClickListener {
    final CategoryAdapter adapter;
    final Category item;
    final int position;

    ItemClickHandler(CategoryAdapter adapter, Category item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(view, this.item, this.position);
        }
    }
}
