// Stand-in for com.github.CymChad:BaseRecyclerViewAdapterHelper (MultiItemEntity), which no registry serves.
package com.chad.library.adapter.base.entity;

/**
 * An item that tells a multi-type adapter which kind of row it is.
 */
public interface MultiItemEntity {

    int getItemType();
}
