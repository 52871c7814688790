/*
 * Declares an empty public class with no members or behaviour.
 */
package com.seltelor;

public class DataBindingInfo {}
