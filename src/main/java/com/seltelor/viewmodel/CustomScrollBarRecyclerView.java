/*
 * Declares a class with no fields or methods, so nothing here affects behavior.
 */
package com.seltelor.viewmodel;

public class CustomScrollBarRecyclerView {
}
