/*
 * Resolves binding classes for DataBindingUtil by delegating every lookup to the app mapper added
 * at construction.
 */
package androidx.databinding;

/**
 * Root mapper that DataBindingUtil instantiates; merges the app's mapper (which adds its own
 * dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixrato.kalliope.DataBinderMapperImpl());
  }
}
