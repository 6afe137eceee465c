/*
 * Callback that receives the adapter position of a clicked row, as LengthAdapter invokes it.
 */
package com.prilerix.ecg.listener;

public interface OnItemClickListener {

    public void onItemClick(int position);

}
