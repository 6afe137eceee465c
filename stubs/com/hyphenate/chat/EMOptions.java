// Stand-in for the Hyphenate chat SDK (not served): options passed to EMClient.init.
package com.hyphenate.chat;

public class EMOptions {
    // The stand-in has no contacts, so no invitation ever arrives to be accepted.
    private boolean acceptInvitationAlways = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }
}
