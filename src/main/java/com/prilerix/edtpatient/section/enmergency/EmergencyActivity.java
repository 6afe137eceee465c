package com.prilerix.edtpatient.section.enmergency;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;

/**
 * Injection target of the emergency screens (AppComponent.inject): the api service, user and
 * Gson, which EhcapBaseActivity holds.
 */
public class EmergencyActivity extends EhcapBaseActivity {
}
