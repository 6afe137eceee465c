/*
 * Declares a class with no members or behavior of its own.
 */
package com.prilerix.edtpatient.entity

class EmptyHolder
