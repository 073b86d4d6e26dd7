/*
 * Click callback for RecyclerView items, receiving a single int.
 */
package com.example.kuangsol.huayufengchi1;

public interface Listener_recyclerview_item {
    public void OnRecyclerViewClicked(int i);
}
