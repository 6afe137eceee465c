/*
 * Declares one shared object implementing Marker, with no members of its own.
 */
package com.prilerix.edtpatient.marker

object DefaultMarker : Marker
