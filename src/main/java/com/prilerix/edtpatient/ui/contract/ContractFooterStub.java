/*
 * Declares an empty class with no fields or methods.
 */
package com.prilerix.edtpatient.ui.contract;

public class ContractFooterStub {
}
