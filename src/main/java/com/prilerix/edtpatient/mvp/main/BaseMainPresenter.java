/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.prilerix.edtpatient.mvp.main;

public class BaseMainPresenter {
}
