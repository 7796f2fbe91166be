package eu.jaltador.nibe.android.adapters;

/**
 * Empty package-private class with no fields, methods or constructors.
 */
class PumpListMarker {
}
