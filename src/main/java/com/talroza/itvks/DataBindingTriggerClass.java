/*
 * Empty class with no members; it holds no state and runs nothing.
 */
package com.talroza.itvks;

public class DataBindingTriggerClass {
}
