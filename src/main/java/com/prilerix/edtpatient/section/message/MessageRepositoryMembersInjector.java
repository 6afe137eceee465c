/*
 * A Dagger members injector that fills MessageRepository's apiService and dateFormat fields from
 * two providers. create builds it from those providers. injectMembers rejects null, then asks each
 * provider for a value at injection time, so each call gets whatever instance the provider returns
 * then.
 */
package com.prilerix.edtpatient.section.message;


import com.prilerix.framework_model.patient.api.PatientApi;


import java.text.SimpleDateFormat;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class MessageRepositoryMembersInjector implements MembersInjector<MessageRepository> {
  private final Provider<PatientApi> apiServiceProvider;

  private final Provider<SimpleDateFormat> dateFormatProvider;

  public MessageRepositoryMembersInjector(Provider<PatientApi> apiServiceProvider, Provider<SimpleDateFormat> dateFormatProvider) {  
    this.apiServiceProvider = apiServiceProvider;
    this.dateFormatProvider = dateFormatProvider;
  }

  public static MembersInjector<MessageRepository> create(Provider<PatientApi> apiServiceProvider, Provider<SimpleDateFormat> dateFormatProvider) {  
      return new MessageRepositoryMembersInjector(apiServiceProvider, dateFormatProvider);
  }

  @Override
  public void injectMembers(MessageRepository instance) {  
    // Fails at once with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.dateFormat = dateFormatProvider.get();
  }
  
}
