/*
 * Dialog button listener that finishes the RecordFragment's host activity, through the fragment's
 * mContext, whatever button was pressed.
 */
package com.prilerix.ecg.fragment;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final RecordFragment fragment;

    FinishOnClickListener(RecordFragment recordFragment)
    {
        fragment = recordFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        fragment.mContext.finish();
    }
}
