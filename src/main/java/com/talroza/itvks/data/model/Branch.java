package com.talroza.itvks.data.model;

/**
 * data.branch of NetworkService.getInfo. No field of it is read.
 */
public class Branch {
}
