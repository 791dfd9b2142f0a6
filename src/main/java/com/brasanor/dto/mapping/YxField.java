/*
 * Describes one attribute: code, display name, value type, owning class and, for list attributes,
 * the element class. The owning class is set by YxClass when the field is added, and the canonical
 * name built from it identifies the field in mapping duplicate checks.
 */
package com.brasanor.dto.mapping;

import org.apache.commons.lang3.StringUtils;

public class YxField {
    YxClass parent;
    String code;
    String name;
    ValueType type;
    YxClass subType;

    /**
     * Package-private; fields are created through YxClass add methods, which set the parent.
     */
    YxField(String code, String name, ValueType type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }

    YxField setSubType(YxClass subType) {
        this.subType = subType;
        return this;
    }

    public YxClass getSubType() {
        return subType;
    }

    /**
     * Needs a parent, so these work only after the field was added to a class.
     */
    public String getPkg() {
        return parent.pkg;
    }

    public String getClassCode() {
        return parent.code;
    }

    public String getCode() {
        return code;
    }

    public YxField setCode(String code) {
        this.code = code;
        return this;
    }

    public String getName() {
        return name;
    }

    public YxField setName(String name) {
        this.name = name;
        return this;
    }

    public ValueType getType() {
        return type;
    }

    public YxField setType(ValueType type) {
        this.type = type;
        return this;
    }
    public String  readCanonicalName(){
        // With package "sales", class "Order" and code "id" this gives "sales.Order#id"; a blank
        // package gives "Order#id".
        if (StringUtils.isNoneBlank(getPkg())) {
            return getPkg()+"."+getClassCode()+"#"+getCode();
        }
        return getClassCode()+"#"+getCode();
    }

    @Override
    public String toString() {
        return "YxField-"+readCanonicalName();
    }
}
