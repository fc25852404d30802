/*
 * Called by list adapters with a tapped row's position and a type code.
 */
package com.telletro.listener;

/**
 * Receives taps on list rows: the row's position and a type code.
 */
public interface OnCustomItemClicListener {
    void onItemClickListener(int position, int type);
}
