/*
 * Declares a member-less interface implemented by the DefaultMarker and EmptyMarker objects.
 */
package com.prilerix.edtpatient.marker

interface Marker
