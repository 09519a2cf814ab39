/*
 * Stand-in for Play services' exception of that name (this machine has no Play services).
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception
{
}
