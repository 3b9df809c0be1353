package androidx.databinding;

/**
 * The app's binder mapper, which the data-binding compiler generates in a Gradle build and DataBindingUtil
 * creates by this name: it hands on to the mapper of the package that holds the data-binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.belvelor.common.DataBinderMapperImpl());
    }
}
