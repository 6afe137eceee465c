package com.prilerix.edtpatient.section.chat.adapter;

import f.a.a;

import java.text.SimpleDateFormat;

/**
 * Fills PersonConsultAdapter's dateFormat field from dateFormatProvider.
 */
public final class PersonConsultAdapterInjector implements c.b_2<PersonConsultAdapter> {

    private final a<SimpleDateFormat> dateFormatProvider;

    public PersonConsultAdapterInjector(a<SimpleDateFormat> dateFormatProvider) {
        this.dateFormatProvider = dateFormatProvider;
    }

    public static c.b_2<PersonConsultAdapter> create(a<SimpleDateFormat> dateFormatProvider) {
        return new PersonConsultAdapterInjector(dateFormatProvider);
    }


    @Override
    public void a(PersonConsultAdapter instance) {
        // A null instance is rejected before any field is assigned.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.dateFormat = dateFormatProvider.get();
    }
}
