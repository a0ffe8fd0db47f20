/*
 * Declares an empty public class with no fields or methods.
 */
package com.landato.kiwattems;

public class DataBindingTriggerClass {}
