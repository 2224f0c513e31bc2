/*
 * Declares an empty class with no fields or methods.
 */
package com.lorsarix.ac.utils;

public class Vitamio {
}
