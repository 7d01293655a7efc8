/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.renlatra.createdservice;

class EmptyMarker {}
