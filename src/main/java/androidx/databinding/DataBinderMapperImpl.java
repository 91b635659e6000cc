/*
 * Makes DataBindingUtil resolve layouts through the app's generated mapper, which the constructor
 * registers once; lookups then go through the merged chain.
 */
package androidx.databinding;

/**
 * Generated per app by Android's data binding build step and found in no published artifact.
 * DataBindingUtil creates it by this name; it merges the app's mapper, which in turn lists the base
 * adapters mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.talroza.itvks.DataBinderMapperImpl());
  }
}
