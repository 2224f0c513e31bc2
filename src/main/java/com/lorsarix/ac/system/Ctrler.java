/*
 * Declares an empty class with no fields or methods.
 */
package com.lorsarix.ac.system;

public class Ctrler {
}
