/*
 * Plain holder of a token string and a logged-in flag; setting one never changes the other, and
 * they start as null and false.
 */
package com.prilerix.edtpatient.entity;

public class LoginState {
    private String token;
    private boolean loggedIn;
    public void setToken(String token) {
        this.token = token;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getToken() {
        return token;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
