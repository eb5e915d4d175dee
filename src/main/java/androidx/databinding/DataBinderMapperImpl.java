package androidx.databinding;

/**
 * What the data-binding compiler generates for the app: the mapper DataBindingUtil uses, merging
 * the app's mapper with the ones it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new cn.telneno.angus999.DataBinderMapperImpl());
    }
}
