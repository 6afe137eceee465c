/*
 * Binds the views of the BaseMainActivity home layout into its public fields, and clears them
 * again. inject looks up each required view by resource id through the ButterKnife Finder and
 * casts it to the field's widget type. reset sets the same nineteen fields to null. The two
 * methods cover the same field list, so a field added to one must be added to the other.
 */
package com.prilerix.edtpatient;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.core.widget.LazyNoScrollViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class BaseMainActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets the field description as its last argument, which ButterKnife
   * puts into the exception it throws when the id is not found in source. A layout whose view has
   * a different widget type fails here with a ClassCastException rather than later at first use.
   */
  public static void inject(ButterKnife.Finder finder, final BaseMainActivity target, Object source) {
    target.mVpHome = (LazyNoScrollViewPager) finder.findRequiredView(source, R.id.vp_home, "field 'mVpHome'");
    target.mIvMainHome = (ImageView) finder.findRequiredView(source, R.id.iv_main_home, "field 'mIvMainHome'");
    target.mTvMainHome = (TextView) finder.findRequiredView(source, R.id.tv_main_home, "field 'mTvMainHome'");
    target.mLlMainHome = (LinearLayout) finder.findRequiredView(source, R.id.ll_main_home, "field 'mLlMainHome'");
    target.mIvMainRecord = (ImageView) finder.findRequiredView(source, R.id.iv_main_record, "field 'mIvMainRecord'");
    target.mCivMainChatUnread = (CircleImageView) finder.findRequiredView(source, R.id.civ_main_chat_unread, "field 'mCivMainChatUnread'");
    target.mTvMainRecord = (TextView) finder.findRequiredView(source, R.id.tv_main_record, "field 'mTvMainRecord'");
    target.mLlMainRecord = (LinearLayout) finder.findRequiredView(source, R.id.ll_main_record, "field 'mLlMainRecord'");
    target.mIvMainMessage = (ImageView) finder.findRequiredView(source, R.id.iv_main_message, "field 'mIvMainMessage'");
    target.mCivMainMessageUnread = (CircleImageView) finder.findRequiredView(source, R.id.civ_main_message_unread, "field 'mCivMainMessageUnread'");
    target.mTvMainMessage = (TextView) finder.findRequiredView(source, R.id.tv_main_message, "field 'mTvMainMessage'");
    target.mLlMainMessage = (LinearLayout) finder.findRequiredView(source, R.id.ll_main_message, "field 'mLlMainMessage'");
    target.mIvMainAboutme = (ImageView) finder.findRequiredView(source, R.id.iv_main_aboutme, "field 'mIvMainAboutme'");
    target.mTvMainMine = (TextView) finder.findRequiredView(source, R.id.tv_main_mine, "field 'mTvMainMine'");
    target.mLlMainAboutme = (LinearLayout) finder.findRequiredView(source, R.id.ll_main_aboutme, "field 'mLlMainAboutme'");
    target.mLlMain = (LinearLayout) finder.findRequiredView(source, R.id.ll_main, "field 'mLlMain'");
    target.mIvMainShop = (ImageView) finder.findRequiredView(source, R.id.iv_main_shop, "field 'mIvMainShop'");
    target.mTvMainShop = (TextView) finder.findRequiredView(source, R.id.tv_main_shop, "field 'mTvMainShop'");
    target.mLlMainShop = (LinearLayout) finder.findRequiredView(source, R.id.ll_main_shop, "field 'mLlMainShop'");
  }

  /**
   * Drops every view reference that inject set, so the activity no longer holds its views. Until
   * inject runs again, reading any of these fields gives null.
   */
  public static void reset(BaseMainActivity target) {
    target.mVpHome = null;
    target.mIvMainHome = null;
    target.mTvMainHome = null;
    target.mLlMainHome = null;
    target.mIvMainRecord = null;
    target.mCivMainChatUnread = null;
    target.mTvMainRecord = null;
    target.mLlMainRecord = null;
    target.mIvMainMessage = null;
    target.mCivMainMessageUnread = null;
    target.mTvMainMessage = null;
    target.mLlMainMessage = null;
    target.mIvMainAboutme = null;
    target.mTvMainMine = null;
    target.mLlMainAboutme = null;
    target.mLlMain = null;
    target.mIvMainShop = null;
    target.mTvMainShop = null;
    target.mLlMainShop = null;
  }
}
