package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: the app's own bindings.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.drarorex.DataBinderMapperImpl());
  }
}
