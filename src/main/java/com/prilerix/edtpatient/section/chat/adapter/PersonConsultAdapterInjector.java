/*
 * Dagger members injector that sets PersonConsultAdapter's dateFormat field from a Provider.
 * create is a static factory, and injectMembers rejects a null instance with a
 * NullPointerException.
 */
package com.prilerix.edtpatient.section.chat.adapter;


import java.text.SimpleDateFormat;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class PersonConsultAdapterInjector implements MembersInjector<PersonConsultAdapter> {

    private final Provider<SimpleDateFormat> dateFormatProvider;

    public PersonConsultAdapterInjector(Provider<SimpleDateFormat> dateFormatProvider) {
        this.dateFormatProvider = dateFormatProvider;
    }

    public static MembersInjector<PersonConsultAdapter> create(Provider<SimpleDateFormat> dateFormatProvider) {
        return new PersonConsultAdapterInjector(dateFormatProvider);
    }


    @Override
    public void injectMembers(PersonConsultAdapter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get() once per injection; whether instances are shared depends on the provider's
        // scope.
        instance.dateFormat = dateFormatProvider.get();
    }
}
