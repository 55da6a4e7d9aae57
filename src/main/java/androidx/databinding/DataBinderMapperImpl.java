// The mapper a data-binding build generates, kept by hand: the Maven build runs no data-binding
// compiler, and DataBindingUtil needs this class. No layout uses <layout>, so it maps nothing.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
