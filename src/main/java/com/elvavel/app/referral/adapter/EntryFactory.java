/*
 * Supplies a fresh MyReferralsAdapter from its no-argument constructor each time get() is called.
 */
package com.elvavel.app.referral.adapter;

public final class EntryFactory implements dagger.internal.Factory<MyReferralsAdapter> {
  @Override
  public MyReferralsAdapter get() {
    return create();
  }

  public static MyReferralsAdapter create() {
    return new MyReferralsAdapter();
  }
}
