/*
 * Parent of every row source; each subclass reports which row view type to use.
 */
package com.zenleMex.checkin.itemsource;

public abstract class BaseRecyclerSource {
    public abstract int getItemType();
}
