/*
 * Attribute value kinds, where only LIST reports itself as a collection.
 */
package com.brasanor.dto.mapping;

public enum ValueType {
    STR,NUM,DATE,BOOL,LIST(true);
    boolean  collectionType = false;
    ValueType(){
    }
    ValueType(boolean collectionType){
        this.collectionType = collectionType;
    }
    public boolean isCollection(){
        return  collectionType;
    }
}
