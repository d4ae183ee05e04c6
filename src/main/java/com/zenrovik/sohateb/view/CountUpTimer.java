/*
 * Declares an empty class that has no fields or methods.
 */
package com.zenrovik.sohateb.view;

public class CountUpTimer {
}
