/*
 * Declares a package-private class with no fields or methods.
 */
package eu.jaltador.nibe.android.activity;

class EmptyMarker {

}
