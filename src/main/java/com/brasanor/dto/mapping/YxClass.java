/*
 * Describes a record type by code, optional package and attributes keyed by attribute code. Each
 * add method builds a YxField of one value type, links it back to this class as its parent and
 * returns this, so definitions can be chained. The canonical name is the key used by the mapping
 * registries and in field canonical names.
 */
package com.brasanor.dto.mapping;

import java.util.HashMap;
import java.util.Map;

public class YxClass {
    String code;
    String name;
    String pkg;
    Map<String,YxField> attrs;

    //add attr function
    public YxClass addNumAttr(String code,String name){
        return  addAttr(new YxField(code,name,ValueType.NUM));
    }
    public YxClass addStrAttr(String code,String name){
        return  addAttr(new YxField(code,name,ValueType.STR));
    }

    public YxClass addBoolAttr(String code,String name){
        return  addAttr(new YxField(code,name,ValueType.BOOL));
    }
    public YxClass addDateAttr(String code,String name){
        return  addAttr(new YxField(code,name,ValueType.DATE));
    }

    public YxClass addSimpleAttr(String code,String name,ValueType valueType){
        return  addAttr(new YxField(code,name,valueType));
    }

    /**
     * The element class is kept on the field; list copying and sub-property mapping build element
     * records from it.
     */
    public YxClass addListAttr(String code,String name,YxClass subType){
        return  addAttr(new YxField(code,name,ValueType.LIST).setSubType(subType));
    }
    private YxClass addAttr( YxField attr){
        if(attrs==null){
            attrs= new HashMap<>(8);
        }
        // Setting the parent lets the field report its package and class in its canonical name.
        attr.parent = this;
        // Adding a code that already exists replaces the earlier field.
        attrs.put(attr.getCode(),attr);
        return  this;
    }
    public  String readCanonicalName(){
        // With package "sales" and code "Order" the result is "sales.Order"; with no package it is
        // just "Order".
        if(getPkg()==null){
            return getCode();
        }
        return getPkg()+"."+getCode();
    }
    /**
     * attrs stays null until the first attribute is added; a missing attribute gives null.
     */
    public YxField getAttr(String code){
        return  attrs == null ? null : attrs.get(code);
    }

    public Map<String, YxField> getAttrs() {
        return attrs;
    }

    public String getCode() {
        return code;
    }

    public YxClass setCode(String code) {
        this.code = code;
        return this;
    }

    public String getName() {
        return name;
    }

    public YxClass setName(String name) {
        this.name = name;
        return this;
    }

    public String getPkg() {
        return pkg;
    }

    public YxClass setPkg(String pkg) {
        this.pkg = pkg;
        return this;
    }

    @Override
    public String toString() {
        return "YxClass-"+readCanonicalName();
    }
}
