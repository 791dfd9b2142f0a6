package com.brasanor.dto.mapping;

import cn.hutool.core.lang.Pair;

public class YxFieldRef extends Pair<YxField,YxField> {
    private YxClassRef subTypeRef;
    /**
     * Only when both sides are present and collection types is an element-level mapping created;
     * it starts with no field mappings, and otherwise packSubTypeRef returns null.
     */
    public YxFieldRef(YxField left, YxField right) {
        super(left, right);
        if(!isEmpty() && left.getType().collectionType && right.getType().collectionType){
            subTypeRef = new YxClassRef(left.getSubType(),right.getSubType());
        }
    }

    public boolean isEmpty() {
        return  getKey() == null || getValue() == null ;
    }

    public YxField from() {
        return  getKey();
    }

    public YxField to() {
        return  getValue();
    }
    public YxClassRef packSubTypeRef() {
        return   subTypeRef;
    }
}
