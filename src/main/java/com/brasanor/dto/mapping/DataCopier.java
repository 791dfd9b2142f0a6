/*
 * Converts YxData records from one YxClass definition to another, using mappings registered ahead
 * of time in two static concurrent registries. Registering a class mapping stores it under its
 * source and target canonical names, and also stores its flipped reverse. copy looks up the
 * input-to-output mapping and copies field pairs through copyInner, which calls copy again for
 * each element of a list field. When no usable mapping exists, copyFromSubInner maps the first
 * element of a registered list property instead. Mappings must be registered before copy is
 * called, or it throws.
 */
package com.brasanor.dto.mapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class DataCopier {

    private static Logger logger = LoggerFactory.getLogger(DataCopier.class);

    /**
     * Outer key is the source canonical name, inner key the target canonical name, value the
     * mapping between them.
     */
    private static Map<String, Map<String, YxClassRef>> classRefMap = new ConcurrentHashMap<String, Map<String, YxClassRef>>(16);
    /**
     * 主数据定义:映射数据定义名称
     */
    private static Map<String, Map<String, String>> subRefMap = new ConcurrentHashMap<String, Map<String, String>>(16);

    /**
     * 注册定义映射关系
     */
    public static void regeditClassRef(YxClassRef classRef) {
        String leftClass = classRef.from().readCanonicalName();
        String rightClass = classRef.to().readCanonicalName();
        // putIfAbsent keeps the first registration, so registering another mapping for the same
        // pair is silently ignored.
        classRefMap.putIfAbsent(leftClass, new ConcurrentHashMap<String, YxClassRef>(4));
        classRefMap.get(leftClass).putIfAbsent(rightClass, classRef);
        // A class mapped to itself is stored once, without a reversed copy.
        if (!leftClass.equals(rightClass)) {
            classRefMap.putIfAbsent(rightClass, new ConcurrentHashMap<String, YxClassRef>(4));
            classRefMap.get(rightClass).putIfAbsent(leftClass, classRef.flip());
        }
    }

    /**
     * @param mainData 主数据定义
     * @param prop4sub 从 主数据  读取映射关系对于的 属性
     * @param classRef 子属性类型到目标数据定义的映射
     */
    public static void regeditSubPropClassRef(YxClass mainData, String prop4sub, YxClassRef classRef) {
        // Unlike classRefMap, the inner put overwrites, so a later property for the same target
        // replaces the earlier one.
        subRefMap.putIfAbsent(mainData.readCanonicalName(), new ConcurrentHashMap<>(4));
        String rightClass = classRef.to().readCanonicalName();
        subRefMap.get(mainData.readCanonicalName()).put(rightClass, prop4sub);
        // The element mapping is also registered in both directions, which copyFromSubInner relies
        // on to find the element-to-output mapping.
        regeditClassRef(classRef);
    }

    /**
     * The input must carry its definition, for example one built with new YxData(yxClass); a
     * map-wrapped YxData has none and needs the three-argument overload.
     */
    public static YxData copy(YxData input, YxClass outputType) {
        if (input.getYxClass() == null) {
            throw new RuntimeException("需要指定输入数据的定义格式");
        }
        return copy(input, outputType, input.getYxClass());
    }

    public static YxData copy(YxData input, YxClass outputType, YxClass inputType) {
        // Each top-level copy starts its own trace list.
        return copy(input, outputType, inputType, new ArrayList<YxClassRef>(4));
    }

    public static YxData copy(YxData input, YxClass outputType, YxClass inputType, ArrayList<YxClassRef> traceStack) {
        // Same canonical names return the input instance itself, not a copy.
        if (outputType.readCanonicalName().equals(inputType.readCanonicalName())) {
            return input;
        }
        // An unknown source type gives an empty map, so classRef is null and the sub-property
        // route is taken.
        Map<String, YxClassRef> currentTypeMap = classRefMap.getOrDefault(inputType.readCanonicalName(), new HashMap<>());
        YxClassRef classRef = currentTypeMap.get(outputType.readCanonicalName());
        if (traceStack == null) {
            traceStack = new ArrayList<>();
        }
        // The mapping is recorded even when null, before the route is chosen.
        traceStack.add(classRef);
        // A mapping with no field pairs counts as missing; this route skips the depth check.
        if (classRef == null || classRef.isEmpty()) {
            return copyFromSubInner(input, outputType, inputType, classRef);
        }
        checkStack(traceStack);
        return copyInner(input, classRef);
    }

    private static YxData copyFromSubInner(YxData input, YxClass outputType, YxClass inputType, YxClassRef classRef) {
        // Keys are main type, then target type, giving the name of the property whose list
        // elements feed the output.
        Map<String, String> inputTypeSubRef = subRefMap.getOrDefault(inputType.readCanonicalName(), new HashMap<>());
        String propName4sub = inputTypeSubRef.get(outputType.readCanonicalName());
        if (StringUtils.isBlank(propName4sub)) {
            throw new RuntimeException("映射关系未定义: " + inputType.readCanonicalName() + "->" + outputType.readCanonicalName());
        }
        logger.debug("从子属性中提取值: 源:{} ,属性:{}, 目标:{}", inputType.readCanonicalName(), propName4sub,
                outputType.readCanonicalName());
        YxField subField = inputType.getAttr(propName4sub);
        if (subField == null) {
            throw new RuntimeException("输入对象" + inputType.readCanonicalName() + "未通过YxClass方式声明属性" + propName4sub + "的类型");
        }
        YxClass subType = subField.getSubType();
        if (subType == null) {
            throw new RuntimeException("输入对象" + inputType.readCanonicalName() + "未通过YxClass方式声明属性" + propName4sub + "对应的类型");
        }
        // A null or non-collection value gives null, not an empty record.
        Object propValue = input.get(propName4sub);
        if (!(propValue instanceof Collection)) {
            logger.warn("从非列表属性中应映射值,目前不支持");
            return null;
        }
        Collection collection = (Collection) propValue;
        // An empty list yields a typed record with no values.
        if (CollectionUtils.isEmpty(collection)) {
            return new YxData(outputType);
        }
        // Only the first element is mapped; a list of three maps produces output from the first
        // map alone.
        Object firstElement = collection.iterator().next();
        if (!(firstElement instanceof Map)) {
            throw new RuntimeException("暂不支持从属性中复制 输入对象" + inputType.readCanonicalName() + "的" + propName4sub + ".对应的类型为" + firstElement.getClass());
        }
        // The element map's entries are copied into a record typed with the list's declared
        // element class.
        YxData subItem = new YxData(subType);
        subItem.putAll((Map) firstElement);
        // This mapping was registered by regeditSubPropClassRef from the element class to the
        // target class.
        Map<String, YxClassRef> subTypeRefMap = classRefMap.getOrDefault(subType.readCanonicalName(), new HashMap<>());
        YxClassRef subClassRef = subTypeRefMap.get(outputType.readCanonicalName());
        return copyInner(subItem, subClassRef);
    }

    private static YxData copyInner(YxData input, YxClassRef classRef) {
        // The output is typed with the mapping's target class and starts with no values.
        YxData output = new YxData(classRef.to());
        for (YxFieldRef ref : classRef.ref()) {
            // Only the source field's type decides list handling; each element is copied by its
            // own sub types through a fresh trace list, a plain map element wrapped as YxData.
            if (ref.from().getType().isCollection()) {
                //copy list
                List<Map<String, Object>> inputSubValues = (List<Map<String, Object>>) input.get(ref.from().code);
                // A missing list leaves the output key absent rather than set to an empty list.
                if (inputSubValues != null) {
                    // The mapped list keeps the input order and size.
                    List<YxData> outSubValues = inputSubValues.stream().map(inputSubValue -> copy(inputSubValue instanceof YxData ? (YxData) inputSubValue : new YxData(inputSubValue), ref.to().subType, ref.from().subType)).collect(Collectors.toList());
                    output.put(ref.to().getCode(), outSubValues);
                }
            } else {
                Object inputValue = input.get(ref.from().code);
                // Nulls are skipped, so absent source values stay absent; other values are shared,
                // not cloned.
                if (inputValue != null) {
                    output.put(ref.to().code, inputValue);
                }
            }
        }
        return output;
    }

    private static void checkStack(ArrayList<YxClassRef> traceStack) {
        // More than three recorded mappings throw; with four entries the message lists each
        // from->to, indented one tab deeper per level.
        if (traceStack.size() > 3) {
            String stackMsg = "\n";
            String tab = "";
            for (YxClassRef ref : traceStack) {
                stackMsg += tab + ref.from().readCanonicalName() + "->" + ref.to().readCanonicalName() + "\n";
                tab += "\t";
            }

            throw new RuntimeException("复制层次过深:" + stackMsg);
        }
    }
}
