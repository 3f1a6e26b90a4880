/*
 * Empty type passed to each DigitusCallback method; carries no state.
 */
package com.melvenix.android.digitus;

public class Digitus {

}
