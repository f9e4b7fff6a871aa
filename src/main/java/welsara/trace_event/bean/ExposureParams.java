/*
 * Collects one column of values per field. withKeys pairs each source key with a target key as a
 * field holding an empty list. addValues appends, for every field, the value under its source key
 * in one parameter map. copyValuesTo writes each list under its target key. Without a prior
 * withKeys, addValues records nothing.
 */
package welsara.trace_event.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExposureParams {

    private boolean noValues = true;

    public static void copyValuesTo(ExposureParams exposureParams, Map<String, Object> params) {
        Map<ExposureField, List<Object>> fieldMap = exposureParams.getFieldMap();
        // The list itself is put rather than a copy, so later addValues calls still show up in
        // params.
        for (ExposureField field : fieldMap.keySet()) {
            params.put(field.targetKey, fieldMap.get(field));
        }
    }

    public void addValues(Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return;
        }
        Set<ExposureField> ebParamsCode = fieldMap.keySet();
        Set<String> paramsCode = params.keySet();
        // Only the counts are compared, so a same-sized map with other keys still passes and
        // appends whatever get returns for each source key.
        if (ebParamsCode.size() != paramsCode.size()) {
            return;
        }
        for (ExposureField code : ebParamsCode) {
            String key = code.sourceKey;
            List<Object> list = fieldMap.get(code);
            if (list != null) {
                list.add(params.get(key));
                // Set as soon as one value is appended, even a null one.
                noValues = false;
            }
        }
    }

    /**
     * No equals or hashCode override here, so map keys match by identity and two fields with equal
     * keys stay separate entries.
     */
    public static class ExposureField {

        private String sourceKey;
        private String targetKey;

        public ExposureField(String sourceKey, String targetKey) {
            this.sourceKey = sourceKey;
            this.targetKey = targetKey;
        }

        public String getSourceKey() {
            return sourceKey;
        }

        public String getTargetKey() {
            return targetKey;
        }

        public void setSourceKey(String sourceKey) {
            this.sourceKey = sourceKey;
        }

        public void setTargetKey(String targetKey) {
            this.targetKey = targetKey;
        }
    }

    private Map<ExposureField, List<Object>> fieldMap = new HashMap<>();
    private String[] keys;

    private ExposureParams() {}

    public ExposureParams withKeys(String[] ebParamsCode, String[] paramsCode) {
        // Arrays of unequal length add no fields and leave keys unset. e.g. ({"a"}, {"x"})
        // followed by addValues calls with a=1 and then a=2 yields x → [1, 2].
        if (ebParamsCode.length == paramsCode.length) {
            for (int i = 0; i < ebParamsCode.length; i++) {
                keys = ebParamsCode;
                addField(new ExposureField(ebParamsCode[i], paramsCode[i]));
            }
        }
        return this;
    }

    public static ExposureParams create() {
        return new ExposureParams();
    }

    private ExposureParams addField(ExposureField field) {
        fieldMap.put(field, new ArrayList<>());
        return this;
    }

    public Map<ExposureField, List<Object>> getFieldMap() {
        return fieldMap;
    }


    public String[] getKeys() {
        return keys;
    }

    public boolean hasValues() {
        return !noValues;
    }
}
