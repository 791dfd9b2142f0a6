/*
 * Maps one YxClass, held as the pair key, to another, held as the value, as an ordered list of
 * field pairs. addFieldRef checks that both attributes are declared on their classes and refuses
 * to send one source attribute to two different targets. DataCopier copies field values along
 * these pairs and registers a flipped copy for the reverse direction.
 */
package com.brasanor.dto.mapping;

import cn.hutool.core.lang.Pair;

import com.brasanor.exceptions.BizException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YxClassRef  extends Pair<YxClass,YxClass> {

    /**
     * Stays null until the first addFieldRef; isEmpty treats null like an empty list.
     */
    private  List<YxFieldRef> fieldRef;
    /**
     * Maps each source field's canonical name to the target field canonical name it was first
     * paired with.
     */
    private Map<String, String> dupCheckMap;

    /**
     * reverse ref left -> right to  right -> left
     */
    public YxClassRef flip() {
        // Swaps both classes and every field pair. Rebuilding through addFieldRef reruns the
        // attribute checks against the swapped classes; a mapping without pairs flips empty.
        YxClassRef classRef = new YxClassRef(getValue(), getKey());
        for (YxFieldRef ref : fieldRef == null ? new ArrayList<YxFieldRef>() : fieldRef) {
            classRef.addFieldRef(ref.to().code, ref.from().code);
        }
        return classRef;
    }

    public YxClassRef(YxClass from, YxClass to) {
        super(from, to);
    }
    public YxClassRef addSameFieldRef(String fieldName) {
        return addFieldRef(fieldName,fieldName);
    }
    public YxClassRef addFieldRef(String leftClassAttr, String rightClassAttr) {
        // Both collections are created together on the first pair.
        if (fieldRef == null) {
            fieldRef = new ArrayList<>();
            dupCheckMap = new HashMap<>();
        }
        // An undeclared attribute on either side throws BizException before anything is recorded.
        YxField left = from().getAttr(leftClassAttr);
        if(left==null){
            throw  new BizException("源对象属性不存在,class:"+from().readCanonicalName()+"@"+leftClassAttr);
        }
        YxField right = to().getAttr(rightClassAttr);
        if(right==null){
            throw  new BizException("目标对象属性不存在,class:"+to().readCanonicalName()+"@"+rightClassAttr);
        }
        String leftKey =left.readCanonicalName();
        String leftValue = dupCheckMap.get(leftKey);
        // Repeating the same pair passes and is appended again; pairing a#x with b#y and then with
        // b#z throws.
        if (leftValue != null) {
            String rightKey =right.readCanonicalName();
            if(!leftValue.equals(rightKey)){
                throw  new BizException("对象属于已定义,不能覆盖. 左侧:"+leftKey+",现有右侧:"+leftValue+",待覆盖右侧:"+rightKey);
            }
        }
        dupCheckMap.put(leftKey, right.readCanonicalName());
        fieldRef.add(new YxFieldRef(left, right));
        return this;
    }

    public boolean isEmpty() {
        // True when either class is missing or no pair was added; DataCopier then falls back to
        // sub-property mapping.
        return getKey() == null || getValue() == null || fieldRef == null || fieldRef.isEmpty();
    }

    public YxClass from() {
        return getKey();
    }

    public YxClass to() {
        return getValue();
    }

    public List<YxFieldRef> ref() {
        return getFieldRef();
    }

    public List<YxFieldRef> getFieldRef() {
        return fieldRef;
    }

    public YxClassRef setFieldRef(List<YxFieldRef> fieldRef) {
        // Replaces the pair list without updating the duplicate record.
        this.fieldRef = fieldRef;
        return this;
    }
}
