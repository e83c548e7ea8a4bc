/*
 * Declares an empty class with no fields or methods.
 */
package com.miveto.meetoutsideapp;

public class capturevideo {
}
