/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrato.kalliope;

public class DataBindingTriggerClass {
}
