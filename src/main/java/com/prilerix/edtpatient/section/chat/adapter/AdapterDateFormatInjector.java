package com.prilerix.edtpatient.section.chat.adapter;

import f.a.a;

import java.text.SimpleDateFormat;

/**
 * Fills TeamConsultAdapter's dateFormat from the provider; each call to a() reads the provider
 * once.
 */
public final class AdapterDateFormatInjector implements c.b_2<TeamConsultAdapter> {
  private final a<SimpleDateFormat> dateFormatProvider;

  public AdapterDateFormatInjector(a<SimpleDateFormat> dateFormatProvider) {  
    this.dateFormatProvider = dateFormatProvider;
  }

  public static c.b_2<TeamConsultAdapter> create(a<SimpleDateFormat> dateFormatProvider) {    
    return new AdapterDateFormatInjector(dateFormatProvider);
  }

  @Override
  public void a(TeamConsultAdapter instance) {    
    // Rejects a null target before touching the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dateFormat = dateFormatProvider.get();
  }

}
