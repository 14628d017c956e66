/*
 * Registers the app module's binding mapper in the merged mapper at construction, so that module's
 * layouts resolve.
 */
package androidx.databinding;

/**
 * The application-level mapper that DataBindingUtil loads by this name: it merges the app
 * module's mapper, which brings in its dependencies' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.samsung.android.app.fentavex.DataBinderMapperImpl());
  }
}
