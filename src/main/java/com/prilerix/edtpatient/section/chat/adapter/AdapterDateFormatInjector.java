/*
 * Dagger members injector for TeamConsultAdapter: the constructor or create() captures a
 * SimpleDateFormat provider, which injectMembers() later reads to set the adapter's field.
 */
package com.prilerix.edtpatient.section.chat.adapter;


import java.text.SimpleDateFormat;
import javax.inject.Provider;
import dagger.MembersInjector;

/**
 * Fills TeamConsultAdapter's dateFormat from the provider; each call to injectMembers() reads the
 * provider once.
 */
public final class AdapterDateFormatInjector implements MembersInjector<TeamConsultAdapter> {
  private final Provider<SimpleDateFormat> dateFormatProvider;

  public AdapterDateFormatInjector(Provider<SimpleDateFormat> dateFormatProvider) {  
    this.dateFormatProvider = dateFormatProvider;
  }

  public static MembersInjector<TeamConsultAdapter> create(Provider<SimpleDateFormat> dateFormatProvider) {    
    return new AdapterDateFormatInjector(dateFormatProvider);
  }

  @Override
  public void injectMembers(TeamConsultAdapter instance) {    
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field assignment needs dateFormat to be at least package-visible in
    // TeamConsultAdapter, which shares this package; no setter is involved.
    instance.dateFormat = dateFormatProvider.get();
  }

}
