/*
 * Package name holder; with no setter or constructor, only reflection fills it.
 */
package com.talroza.itvks.data.model;

public class AppModel {

    private String packageName;

    public String getPackageName() {
        return packageName;
    }
}
